package cn.rallevex.scaffold.listener;

/**
 * Posted when goods of an order were exchanged; the order screens reload, and the picking screens
 * also select the order with this id.
 */
public class GoodsExchangeEvent {

    public String orderId;

    /**
     * orderId picks which order the picking screens select after they reload.
     */
    public GoodsExchangeEvent(String orderId) {
        this.orderId = orderId;
    }
}
