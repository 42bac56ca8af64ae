/*
 * One statistics row per status, with order count plus SKU kind and quantity totals.
 */
package cn.rallevex.stockmanager.entity;

/**
 * 描    述：盘仓各个状态的统计
 */
public class StockTakingOrderStatisticsDTO {
    public int status;
    public int num;
    public int skuKind;
    //待盘仓处理状态或者待复核状态的时候需要统计该字段
    public int skuCount;
}
