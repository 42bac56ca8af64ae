/*
 * Plain holder keyed by order, sub-order and SKU ids, carrying the real count and the entered
 * codes as strings.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 扫码返差价：一个渠道订单下某商品录入的退货码
 */
public class BackPriceFinishCodeInfo {
    public String orderId;
    public String sOrderId;
    public String outSkuId;
    public String skuId;
    public String skuName;
    public List<Long> yztSkuIds;
    public int skuRealNum;
    public List<String> skuCodes;
}
