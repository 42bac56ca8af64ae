/*
 * Request body for adjusting order product counts: channel order, reason code, station, and one
 * product entry per SKU. orderProductId and transId share names with OrderProductVO's id-like
 * fields.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 售后调整订单商品数量（部分退款）
 */
public class OrderDetailAdjustRequest {
    public String channelOrderId;
    public int channel;
    public String reasonCode;
    public String yztStationNo;
    public List<OrderDetailAdjustRequestProduct> products;

    public static class OrderDetailAdjustRequestProduct {
        public String skuId;
        public int productCount;
        public String activityType;
        public long orderProductId;
        public String transId;
    }
}
