/*
 * Serializable bag record linking a bag number to an order and a task, with real and SKU counts.
 */
package cn.rallevex.scaffold.entity;

import java.io.Serializable;
public class BagInfo implements Serializable {
    public String bagNo;
    public String orderId;
    public String orderNum;
    public int realCount;
    public int skuCount;
    public String taskId;
}
