/*
 * Event holder; the no-argument constructor leaves type at 0.
 */
package cn.rallevex.scaffold.listener;

/**
 * 拣货完成：type 为完成后要跳转的去处
 */
public class PickCompleteEvent {
    public int type;

    public PickCompleteEvent() {
    }

    public PickCompleteEvent(int type) {
        this.type = type;
    }
}
