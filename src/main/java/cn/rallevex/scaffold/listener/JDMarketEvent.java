/*
 * Event holder; the constructor sets only type, so orderId starts as null until the sender assigns
 * it.
 */
package cn.rallevex.scaffold.listener;

/**
 * 京东到家订单相关提示：type 类型，orderId 订单号
 */
public class JDMarketEvent {
    public int type;
    public String orderId;

    public JDMarketEvent(int type) {
        this.type = type;
    }
}
