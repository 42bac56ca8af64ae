/*
 * Event object that carries only an order id.
 */
package cn.rallevex.scaffold.pickbyorder.entity;

public class AddPickBagEvent {
    public String orderId;
}
