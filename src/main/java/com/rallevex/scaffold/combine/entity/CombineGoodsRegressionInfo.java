/*
 * Weight-difference data for one SKU of one order: ordered and real counts, the SKU weight as a
 * string, and the weight codes already picked in pickedList.
 */
package com.rallevex.scaffold.combine.entity;

import cn.rallevex.scaffold.entity.SourceTitle;

import java.util.List;

/**
 * 称重商品退差信息
 */
public class CombineGoodsRegressionInfo {
    public String orderId;
    public String orderNo;
    public List<String> yztSkuIds;
    public String skuId;
    public String skuName;
    public int skuCount;
    public int skuRealNum;
    public String skuWeight;
    public SourceTitle sourceTitle;
    public List<CombineRegressionWeightCodeInfo> pickedList;
}
