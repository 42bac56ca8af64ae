/*
 * Mutable holder of one after-sale order: ids, channel, request type, audit result, reason,
 * counts, total, recipient contact, pictures, tags and products.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后单详情（金额单位：分）
 */
public class RefundOrderDetailVO {
    public long refundId;
    public String afterSaleOrder;
    public String orderId;
    public String yztOrderId;
    public long stationId;
    public String channel;
    public String channelName;
    public String channelOrderId;
    // 售后类型（40 退货退款）
    public int applyDeal;
    public int auditResult;
    public String reason;
    public String problemDescription;
    public int productTotalCount;
    /**
     * In fen, per the class note, so a value of 1234 means 12.34 yuan.
     */
    public long totalMoney;
    public int mtImBtn;
    public String recipientName;
    public String recipientName_encr_;
    public String recipientPhone;
    public String recipientPhone_encr_;
    public ArrayList<String> pictureList;
    public List<Tag> tags;
    public List<OrderProductVO> products;
}
