/*
 * One-field event whose guide type is fixed at construction.
 */
package cn.rallevex.scaffold.listener;

/**
 * 新手引导事件：type 为引导类型
 */
public class GuideEvent {
    public int type;

    public GuideEvent(int type) {
        this.type = type;
    }
}
