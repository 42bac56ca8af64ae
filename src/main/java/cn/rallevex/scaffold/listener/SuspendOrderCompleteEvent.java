/*
 * Event holder with a message and a type, both set at construction.
 */
package cn.rallevex.scaffold.listener;

/**
 * 挂起/恢复拣货完成：msg 提示，type 来源
 */
public class SuspendOrderCompleteEvent {
    public String msg;
    public int type;

    public SuspendOrderCompleteEvent(String msg, int type) {
        this.msg = msg;
        this.type = type;
    }
}
