/*
 * One SKU line of an order in a combine detail, with its price, ordered and real counts, sorting
 * state, weight-difference values and weight codes.
 */
package com.rallevex.scaffold.combine.entity;

import java.util.List;

/**
 * 合单明细中的商品
 */
public class CombineDetailSkuInfo {
    public String orderId;
    public String skuId;
    public String skuName;
    public String upcCode;
    public String iconUrl;
    public String goodsOrOutSkuId;
    public long skuPrice;
    public int skuCount;
    public int skuRealCount;
    public int sortingState;
    public int moreSpecFlag;
    public int combinationNum;
    public String backWeight;
    public String backPrice;
    public List<CombineRegressionWeightCodeInfo> skuCodeDTOList;

    /**
     * Accessor returning the same value as the public iconUrl field.
     */
    public String getIconUrl() {
        return iconUrl;
    }
}
