/*
 * Pick task state: limits, suspend amount, unDoTaskList and a page of waiting orders.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;

public class WaitPickTaskInfo {
    public int limitOrdersCount;
    public int limitTaskCount;
    public int suspendAmount;
    public ArrayList<UnDoTaskInfo> unDoTaskList;
    public WaitingOrderPageBean waitingTasks;
}
