/*
 * An event carrying one order id. The constructor only stores it.
 */
package cn.rallevex.scaffold.xcpick.event;

/**
 * 合单拣货中追加订单：id 为要并入本次拣货的订单号
 */
public class AddOrderEvent {
    public String id;

    public AddOrderEvent(String id) {
        this.id = id;
    }
}
