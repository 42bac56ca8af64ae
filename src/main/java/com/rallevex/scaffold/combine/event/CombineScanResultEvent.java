/*
 * Event carrying one scan: its source type, the scanned code and the order it applies to, all set
 * by the constructor.
 */
package com.rallevex.scaffold.combine.event;

/**
 * 合流明细扫码结果：type 1 相机扫码，2 PDA扫码
 */
public class CombineScanResultEvent {
    public int type;
    public String scanCode;
    public String orderId;

    public CombineScanResultEvent(int type, String scanCode, String orderId) {
        this.type = type;
        this.scanCode = scanCode;
        this.orderId = orderId;
    }
}
