/*
 * Event carrying only the input type code, set once in the constructor.
 */
package com.rallevex.scaffold.combine.event;

/**
 * 退差弹框输入变化：type 1 条码录入，2 重量录入
 */
public class BarCodeWeightBtnEvent {
    public int type;

    public BarCodeWeightBtnEvent(int type) {
        this.type = type;
    }
}
