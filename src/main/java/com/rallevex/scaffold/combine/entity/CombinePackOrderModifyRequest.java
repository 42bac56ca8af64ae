/*
 * Request to adjust an order during packing; oaList holds one PackModifyGoodsInfo per SKU.
 */
package com.rallevex.scaffold.combine.entity;

import java.util.List;

/**
 * 打包调整订单请求
 */
public class CombinePackOrderModifyRequest {
    public String orderId;
    public List<PackModifyGoodsInfo> oaList;

    /**
     * One SKU in the adjustment: its ids, name, promotion type and count.
     */
    public static class PackModifyGoodsInfo {
        public String skuId;
        public String yztSkuId;
        public String skuName;
        public int promotionType;
        public int skuCount;
    }
}
