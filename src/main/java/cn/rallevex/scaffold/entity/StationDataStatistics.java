/*
 * Two lists: dashboard ZbInfo metrics and OrderSummary counts, read as public fields.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 门店数据统计：看板指标与订单状态汇总
 */
public class StationDataStatistics {
    public List<ZbInfo> statisticsSummaryList;
    public List<OrderSummary> orderSummaryList;
}
