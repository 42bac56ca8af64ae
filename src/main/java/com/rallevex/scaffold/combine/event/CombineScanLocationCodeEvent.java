/*
 * Single-field event whose packFlag is set once through the constructor and read by receivers.
 */
package com.rallevex.scaffold.combine.event;

/**
 * 扫货位码合流完成（模式4），packFlag：是否进入打包
 */
public class CombineScanLocationCodeEvent {
    public boolean packFlag;

    public CombineScanLocationCodeEvent(boolean packFlag) {
        this.packFlag = packFlag;
    }
}
