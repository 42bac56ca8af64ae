/*
 * Event carrying only packFlag, set once in the constructor, for list receivers to act on.
 */
package com.rallevex.scaffold.combine.event;

/**
 * 合流后刷新列表，packFlag：是否进入打包
 */
public class RefreshDataEvent {
    public boolean packFlag;

    public RefreshDataEvent(boolean packFlag) {
        this.packFlag = packFlag;
    }
}
