/*
 * Event holder that keeps references to the list and the map it is given, without copying them.
 */
package cn.rallevex.scaffold.listener;

import cn.rallevex.scaffold.entity.Sku;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 缺货调整完成：outList 调整后的商品，orderId 订单，minusCount 各商品减少的数量（按位置）
 */
public class ModifyCompleteEvent {
    public ArrayList<Sku> outList;
    public String orderId;
    /**
     * Keys are item positions and values the amounts removed; for example, an entry 2→1 means the
     * item at position 2 lost one.
     */
    public HashMap<Integer, Integer> minusCount;

    public ModifyCompleteEvent(ArrayList<Sku> outList, String orderId, HashMap<Integer, Integer> minusCount) {
        this.outList = outList;
        this.orderId = orderId;
        this.minusCount = minusCount;
    }
}
