package cn.rallevex.scaffold.listener;

/**
 * Asks for the list of goods to put back for an order; type tells the caller kind.
 */
public class BackProductEvent {

    public int type;
    public String orderId;

    /**
     * orderId is the order whose goods to put back; type tells the caller kind.
     */
    public BackProductEvent(int type, String orderId) {
        this.type = type;
        this.orderId = orderId;
    }
}
