/*
 * Flat holder of one order's detail: identity and channel, status and timing, logistics and rider,
 * recipient, money totals, int switches, and nested lists of tags, invoices, products, deliveries,
 * logs and payments. Times are kept as strings, while amounts are longs.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 订单详情（金额单位：分）
 */
public class OrderDetailVO {
    public long orderId;
    public long stationId;
    public String stationNo;
    public String channelOrderId;
    public String channelViewOrderId;
    public SourceTitle channel;
    public String channelDesc;
    public int daySeq;
    public int status;
    public String statusDesc;
    public int orderPickerStatus;
    public int orderAgingType;
    public String orderPayTime;
    public String orderLogisticsTime;
    public String logisticsPreEnd;
    public int logisticsType;
    public int logisticsStatus;
    public int carrier;
    public String carrierDesc;
    public String carrierNo;
    public String logisticsDispatcherName;
    /**
     * Each _encr_ field sits beside the plain field of the same base name, for the dispatcher, the
     * recipient and the address.
     */
    public String logisticsDispatcherName_encr_;
    public String logisticsDispatcherMobile;
    public String logisticsDispatcherMobile_encr_;
    public String recipientName;
    public String recipientName_encr_;
    public String recipientPhone;
    public String recipientPhone_encr_;
    public String recipientAddress;
    public String recipientAddress_encr_;
    public String caution;
    /**
     * skuWeightTotal is a string, unlike the long money fields below.
     */
    public String skuWeightTotal;
    public long totalPrice;
    public long totalPay;
    public long freightPay;
    public long calculatedPackPay;
    public long orderDiscount;
    public long orderBalanceUsed;
    public int cancelOrderButton;
    public int mtImBtn;
    public int orderSharedWin;
    public int secondaryDeliveryFlag;
    public List<Integer> buttonShowTagList;
    public List<Tag> tags;
    public List<InvoiceInfo> invoices;
    public List<OrderProductVO> products;
    public List<OrderDeliverInfo> deliveryInfoList;
    /**
     * logs and paymentDetails are Object lists, so their elements carry no declared type.
     */
    public List<Object> logs;
    public List<Object> paymentDetails;
}
