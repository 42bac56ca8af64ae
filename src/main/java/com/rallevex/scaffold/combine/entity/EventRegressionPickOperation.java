/*
 * Carries one weight-difference pick action: the SKU's category and in-category positions, the
 * pick type, a count and an outcome code. All five values are set once by the constructor.
 */
package com.rallevex.scaffold.combine.entity;

/**
 * 退差拣货操作事件：商品位置、拣货状态 type、数量 skuCount 及退差结果 regressionResult
 */
public class EventRegressionPickOperation {
    public int fatherIndex;
    public int sonIndex;
    public int type;
    public int skuCount;
    public int regressionResult;

    public EventRegressionPickOperation(int fatherIndex, int sonIndex, int type, int skuCount, int regressionResult) {
        this.fatherIndex = fatherIndex;
        this.sonIndex = sonIndex;
        this.type = type;
        this.skuCount = skuCount;
        this.regressionResult = regressionResult;
    }
}
