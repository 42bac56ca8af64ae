/*
 * Event holder pairing a pick order with a progress value, both set in the constructor.
 */
package cn.rallevex.scaffold.listener;

import cn.rallevex.scaffold.entity.PickOrder;

/**
 * 多任务拣货明细刷新：pickorder 最新的拣货单，progressValue 拣货进度
 */
public class MultitaskDetailEvent {
    /**
     * Held by reference, so receivers see the poster's object itself.
     */
    public PickOrder pickorder;
    public int progressValue;

    public MultitaskDetailEvent(PickOrder pickorder, int progressValue) {
        this.pickorder = pickorder;
        this.progressValue = progressValue;
    }
}
