/*
 * Wraps the list of per-order refund groups as one value.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;

public class SkuBatchBackOrderVO {
    public ArrayList<SkuBatchBackOrder> refundedOrderDtos;
}
