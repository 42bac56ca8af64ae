/*
 * Event object for print-log messages, holding a type, an order id, an action and an optional
 * request id. The three-argument constructor leaves requestId null.
 */
package cn.rallevex.scaffold.manage.entity;

public class SendAutoPrintLogsEvent {
    public int type;
    public String orderId;// 订单ID
    public String action;
    public String requestId;// 唯一标示符

    public SendAutoPrintLogsEvent(int type, String orderId, String action) {
        this.type = type;
        this.orderId = orderId;
        this.action = action;
    }

    public SendAutoPrintLogsEvent(int type, String orderId, String action, String requestId) {
        this.type = type;
        this.orderId = orderId;
        this.action = action;
        this.requestId = requestId;
    }
}
