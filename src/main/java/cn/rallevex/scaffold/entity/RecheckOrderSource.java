/*
 * Pairs an order id string with a numeric long order number.
 */
package cn.rallevex.scaffold.entity;

public class RecheckOrderSource {
    public String orderId;
    public long orderNo;
}
