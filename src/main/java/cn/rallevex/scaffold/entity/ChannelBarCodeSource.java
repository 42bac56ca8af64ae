/*
 * Plain holder for one refunded SKU under one channel order: order and SKU ids, channel label,
 * real quantity and linked yztSkuIds. Return codes come twice, as raw strings in skuCodes and with
 * edit state in barCodeList.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 退款商品在某个渠道订单下的退货码
 */
public class ChannelBarCodeSource {
    public String orderId;
    public String sOrderId;
    public String skuId;
    public String outSkuId;
    public SourceTitle sourceTitle;
    public int skuRealNum;
    public List<Long> yztSkuIds;
    // 2 不可返差价
    public int canBackPrice;
    // 已录入的退货码
    public List<String> skuCodes;
    public List<BarCodeInfo> barCodeList;
}
