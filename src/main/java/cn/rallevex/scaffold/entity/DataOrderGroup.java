/*
 * Plain holder for one date group of the order list, with two list fields for its two kinds of
 * entry and three nested holder types. Only CombineTaskInfo has logic, a null-tolerant accessor
 * for its boxed flag.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 个人/门店订单列表的一组：拣货日期下的订单（订单模式）或配货组任务（区域模式）
 */
public class DataOrderGroup {
    public String pickDate;
    public List<OrderInfo> orderList;
    public List<CombineTaskInfo> combineTaskList;

    /** 一个已拣订单 */
    public static class OrderInfo {
        public long id;
        public String pickingNo;
        public String orderId;
        public String orderNo;
        public String channelOrderId;
        public long combineTaskId;
        public SourceTitle orderChannel;
        public List<SourceTitle> statusMsgList;
        public List<SourceTitle> pickingArea;
        public List<Picker> userList;
        public int categoryCount;
        public int skuCount;
        // 拣货总时长、接单时长（毫秒）
        public long pickTotalTime;
        public long acceptTime;
        /**
         * finishTime is a string, unlike the millisecond long fields above.
         */
        public String finishTime;
    }

    /** 一个配货组任务 */
    public static class CombineTaskInfo {
        public long combineTaskId;
        public String combineTaskNo;
        public int orderCount;
        public Boolean hasOrderDetail;

        /**
         * Returns false when hasOrderDetail is null, so a reply without the flag reads as having
         * no detail; unboxing the null field directly would throw NullPointerException.
         */
        public boolean getHasOrderDetail() {
            return hasOrderDetail != null && hasOrderDetail;
        }
    }

    /** 参与拣货的拣货员 */
    public static class Picker {
        public String userPin;
        public String userName;
    }
}
