/*
 * The weights are doubles while skuRealNum is an integer count; both order ids are strings.
 */
package cn.rallevex.scaffold.entity;

/**
 * 批量返差价计算的一项：订单、渠道、实拣与应拣重量
 */
public class SkuBatchBackProduct {
    public String orderId;
    public String sOrderId;
    public SourceTitle sourceTitle;
    public int skuRealNum;
    public double realPickWeight;
    public double shouldPickWeight;
}
