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
        public long skuId;
        public int productCount;
        public int activityType;
        public long orderProductId;
        public String transId;
    }
}
