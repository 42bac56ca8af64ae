/*
 * Carries one view-model event: an int type chosen by the sender and an optional payload, which
 * stays null with the one-argument constructor.
 */
package com.jd.appbase.arch;

/**
 * 视图模型发给页面的事件：type 为事件类型，param 为附带数据。
 */
public class BaseEventParam {

    public int type;

    public Object param;

    public BaseEventParam(int type) {
        this.type = type;
    }

    public BaseEventParam(int type, Object param) {
        this.type = type;
        this.param = param;
    }
}
