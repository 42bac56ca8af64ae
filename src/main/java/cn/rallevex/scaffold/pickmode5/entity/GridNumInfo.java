/*
 * Serializable so it can travel as an Intent extra; PackOrderDetailActivity reads it under the key
 * gridInfo and shows orderId and combineTaskId.
 */
package cn.rallevex.scaffold.pickmode5.entity;

import java.io.Serializable;

/**
 * 待打包（或合流任务）列表中的一个订单：订单号、合流任务号、合流拣货任务号
 */
public class GridNumInfo implements Serializable {
    public long orderId;
    public String combineTaskId;
    public String combinePickTaskIdList;
}
