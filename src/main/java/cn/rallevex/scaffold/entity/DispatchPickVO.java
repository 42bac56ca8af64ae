/*
 * Plain holder of dispatch state: an order limit and count, undone task ids, and a page of waiting
 * orders.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;

public class DispatchPickVO {
    public int limitOrdersCount;
    public int orderCount;
    public ArrayList<String> unDoTaskList;
    public WaitingForOrderPage waitingOrderList;
}
