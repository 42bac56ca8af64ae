/*
 * A named KPI with its count, held as a long.
 */
package cn.rallevex.scaffold.manage.entity;

/**
 * 一项考核指标及其数量
 */
public class PerformanceKpi {
    public String kpiName;
    public long kpiNum;
}
