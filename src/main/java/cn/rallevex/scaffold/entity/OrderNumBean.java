/*
 * Serializable order reference linking an order number to its task id and picked item count.
 */
package cn.rallevex.scaffold.entity;

import java.io.Serializable;

public class OrderNumBean implements Serializable {

    public String orderNo; //订单编码
    public int skuCount; //订单下商品的总数(销售转拣货生成订单的，并且只是针对当前拣货信息去算的)
    public String taskId;// 任务id
}
