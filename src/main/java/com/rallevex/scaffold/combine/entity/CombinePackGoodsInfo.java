/*
 * One SKU on the packing page, with its ids, price, quantities, status and promotion codes,
 * weight-difference values and weight codes.
 */
package com.rallevex.scaffold.combine.entity;

import cn.rallevex.scaffold.entity.CombineSku;

import java.util.List;

/**
 * 打包商品
 */
public class CombinePackGoodsInfo {
    public String skuId;
    public String yztSkuId;
    public String skuName;
    public String upcCode;
    public String iconUrl;
    public String goodsOrOutSkuId;
    public long skuPrice;
    public int skuNum;
    public int skuRealNum;
    public int pickSkuCount;
    public int signState;
    public int lackProduct;
    public int saleStatus;
    public int moreSpecFlag;
    public int combinationFlag;
    public int promotionType;
    public String backWeight;
    public String backPrice;
    /**
     * The nested lists let the structure nest: combinationDetails holds component SKUs, while
     * mzSkuList and exchangeSkuList hold further CombinePackGoodsInfo entries of this same type.
     */
    public List<CombineSku> combinationDetails;
    public List<CombineRegressionWeightCodeInfo> skuCodeDTOList;
    public List<CombinePackGoodsInfo> mzSkuList;
    public List<CombinePackGoodsInfo> exchangeSkuList;

    /**
     * Accessor returning the same value as the public iconUrl field.
     */
    public String getIconUrl() {
        return iconUrl;
    }
}
