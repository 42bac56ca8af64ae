/*
 * Plain field holder for one row of the result list in CompletedOrderListInfo; it has no logic.
 */
package cn.rallevex.scaffold.order.model;

import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.entity.Tag;

import java.util.List;

/**
 * 订单列表项（金额单位：分）
 */
public class CompletedOrderListItem {
    public String orderId;
    public long stationId;
    public String stationName;
    public String channelOrderId;
    public String channelViewOrderId;
    public SourceTitle channel;
    public int daySeq;
    public int status;
    public String statusDesc;
    public String abnormalDesc;
    public String abnormalReason;
    public String afterSaleOrder;
    public String reason;
    public String createTime;
    public String orderCancelTime;
    public String orderCompletedTime;
    public String orderLogisticsTime;
    public String logisticsPreEnd;
    public int logisticsType;
    public int carrier;
    public String logisticsDispatcherName;
    /**
     * The contact fields come in pairs, one plain and one ending in _encr_, each filled as the
     * response provides it.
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
    // 1 顾客信息已显示明文
    public int showRealStatus;
    // 1 配送员信息已显示明文
    public int showDeliverRealStatus;
    public int productCategoryNums;
    public int productsNum;
    public int productTotalCount;
    /**
     * Money is kept as a long count of fen, so a totalPrice of 1250 means 12.50; preIncome and the
     * margin fields are strings instead.
     */
    public long totalPrice;
    public long refundMoney;
    public String preIncome;
    public String preGrossMargin;
    public String preGrossMarginDesc;
    public long countDown;
    public int mtImBtn;
    public int waitScheduleButton;
    /**
     * Null when the response has no tags, and OrderTagRecyclerAdapter treats a null list as empty.
     */
    public List<Tag> tags;
}
