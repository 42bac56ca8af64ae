/*
 * Plain holder for one order id inside DeliveryCoalitionResult's orderInfoSet list.
 */
package cn.rallevex.scaffold.entity;

public class DeliveryCoalitionInfoOrder {
    public String orderId;
}
