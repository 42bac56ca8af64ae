/*
 * Holds only the refund id of one pending after-sales order.
 */
package cn.rallevex.scaffold.entity;

public class AfterSalesPendingOrderInfo {
    public long refundId;
}
