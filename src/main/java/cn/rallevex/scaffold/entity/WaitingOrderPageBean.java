/*
 * Wraps one list of WaitingOrder items, with no paging counts.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;

public class WaitingOrderPageBean {
    public ArrayList<WaitingOrder> resultList;
}
