/*
 * Event holder with an order id and a scan flag, both set in the constructor.
 */
package cn.rallevex.scaffold.listener;

/**
 * 扫码拣货的订单：orderId 订单号，isScan 是否扫码
 */
public class SaomaEvent {
    public String orderId;
    public boolean isScan;

    public SaomaEvent(String orderId, boolean isScan) {
        this.orderId = orderId;
        this.isScan = isScan;
    }
}
