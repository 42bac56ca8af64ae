/*
 * Carries one pick action as plain values set once by the constructor. fatherIndex gives the
 * category position and sonIndex the position inside that category, alongside skuId, the action
 * type and num.
 */
package com.rallevex.scaffold.combine.entity;

/**
 * 拣货操作事件：商品所在分类 fatherIndex、位置 sonIndex，操作类型 type 及数量 num
 */
public class EventPickOperation {
    public String skuId;
    public int fatherIndex;
    public int sonIndex;
    public int type;
    public int num;

    public EventPickOperation(String skuId, int fatherIndex, int sonIndex, int type, int num) {
        this.skuId = skuId;
        this.fatherIndex = fatherIndex;
        this.sonIndex = sonIndex;
        this.type = type;
        this.num = num;
    }
}
