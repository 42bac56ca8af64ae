/*
 * Event that wraps a CombineTaskCount so the three tab counts travel together; it holds the object
 * by reference, so later changes to it show through.
 */
package com.rallevex.scaffold.combine.event;

import com.rallevex.scaffold.combine.entity.CombineTaskCount;

/**
 * 合单首页顶部tab数量
 */
public class CombineTopCountEvent {
    public CombineTaskCount num;

    public CombineTopCountEvent(CombineTaskCount num) {
        this.num = num;
    }
}
