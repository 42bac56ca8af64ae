package cn.rallevex.scaffold.listener;

import java.util.List;

/**
 * Posted by the order-adjust page: eventType says what to do (4 = check the printer), contentMsg
 * carries the task id and orderIds the orders concerned.
 */
public class OrderModifyEvent {

    /**
     * There is no constructor: set eventType, then contentMsg or orderIds as that type needs.
     */
    public int eventType;
    public String contentMsg;
    public List<String> orderIds;
}
