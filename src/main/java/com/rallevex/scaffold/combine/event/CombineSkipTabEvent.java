package com.rallevex.scaffold.combine.event;

/**
 * 合单首页切换tab：1 待拣货，2 待合流，3 待打包
 */
public class CombineSkipTabEvent {
    public int type;

    /**
     * Per the class summary, only 1, 2 and 3 name tabs.
     */
    public CombineSkipTabEvent(int type) {
        this.type = type;
    }
}
