/*
 * A store's monthly performance result: the assessed amount in yuan, per-KPI counts, and the rule
 * groups applied.
 */
package cn.rallevex.scaffold.manage.entity;

import java.util.List;

/**
 * 一个门店一个月的绩效考核成绩
 */
public class PerformanceData {
    public String stationName;
    // 考核金额（元）
    public String kpiResult;
    public List<PerformanceKpi> kpis;
    public List<PerformanceRuleType> kpiTypes;
}
