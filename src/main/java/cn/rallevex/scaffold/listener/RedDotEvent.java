/*
 * Event holder pairing a tab type with a count, both set at construction.
 */
package cn.rallevex.scaffold.listener;

/**
 * 首页页签红点数量：type 为页签，num 为数量
 */
public class RedDotEvent {
    public int type;
    public int num;

    public RedDotEvent(int type, int num) {
        this.type = type;
        this.num = num;
    }
}
