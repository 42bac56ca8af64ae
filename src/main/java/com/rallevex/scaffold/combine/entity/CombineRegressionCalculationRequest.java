/*
 * Pre-calculation request for weight differences at a station, with one CombineRegressionGoodsInfo
 * per order and SKU.
 */
package com.rallevex.scaffold.combine.entity;

import cn.rallevex.scaffold.entity.SourceTitle;

import java.util.List;

/**
 * 退差预计算请求：backPriceType 1 扫标签码，2 手工录重量
 */
public class CombineRegressionCalculationRequest {
    public long stationId;
    public int backPriceType;
    public List<CombineRegressionGoodsInfo> skuBackPriceRequestList;

    /**
     * One order's SKU to calculate: its ids, name, source title, ordered count, the SKU weight as
     * a string, and the weight codes picked for it.
     */
    public static class CombineRegressionGoodsInfo {
        public String orderId;
        public String orderNo;
        public List<String> yztSkuIds;
        public String skuId;
        public String skuName;
        public SourceTitle sourceTitle;
        public int skuCount;
        public String skuWeight;
        public List<PickedGoodsInfo> pickedList;

        /**
         * One scanned weight code and the weight picked under it, both kept as strings.
         */
        public static class PickedGoodsInfo {
            public String skuCode;
            public String pickWeight;
        }
    }
}
