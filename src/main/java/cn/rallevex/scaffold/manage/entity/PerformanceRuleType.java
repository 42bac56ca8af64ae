/*
 * A group of performance rules, where kpiType 1 marks bonuses and any other value marks penalties.
 */
package cn.rallevex.scaffold.manage.entity;

import java.util.List;

/**
 * 一类绩效规则：kpiType 1 奖金，其它 扣罚
 */
public class PerformanceRuleType {
    public int kpiType;
    public String kpiTypeName;
    public List<PerformanceRule> kpiRules;
}
