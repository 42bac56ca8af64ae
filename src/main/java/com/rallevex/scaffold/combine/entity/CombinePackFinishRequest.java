/*
 * Packing-finish request: the order id plus one entry for each SKU.
 */
package com.rallevex.scaffold.combine.entity;

import java.util.List;

/**
 * 打包完成请求
 */
public class CombinePackFinishRequest {
    public String orderId;
    public List<PackFinishGoodsInfo> skuList;

    /**
     * Quantities for one SKU: ordered skuNum, picked skuRealNum and packed skuRealPackNum.
     */
    public static class PackFinishGoodsInfo {
        public String skuId;
        public String yztSkuId;
        public int skuNum;
        public int skuRealNum;
        public int skuRealPackNum;
    }
}
