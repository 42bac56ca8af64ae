/*
 * Request body for deleting weight codes at a station, with one entry for each order and SKU to
 * clear.
 */
package com.rallevex.scaffold.combine.entity;

import java.util.List;

/**
 * 删除称重码请求
 */
public class CombineDelSkuWeightCodeRequest {
    public long stationId;
    public List<DelSkuInfo> backDetails;

    /**
     * Names one SKU of one order and the weight code skuCode to delete.
     */
    public static class DelSkuInfo {
        public String orderId;
        public List<String> yztSkuIds;
        public String skuId;
        public String skuCode;
    }
}
