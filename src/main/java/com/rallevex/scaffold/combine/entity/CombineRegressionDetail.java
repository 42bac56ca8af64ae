/*
 * Pre-calculated weight difference for one SKU of one order; CombineRegressionSubmitRequest reuses
 * this type for its backDetails.
 */
package com.rallevex.scaffold.combine.entity;

import cn.rallevex.scaffold.entity.SourceTitle;

import java.util.List;

/**
 * 退差预计算结果：单个订单的退差商品、重量与金额
 */
public class CombineRegressionDetail {
    public String orderId;
    public String orderNo;
    public SourceTitle sourceTitle;
    public String skuId;
    public String skuName;
    public List<String> yztSkuIds;
    public String backWeight;
    public String backPrice;
}
