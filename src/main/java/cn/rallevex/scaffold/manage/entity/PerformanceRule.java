package cn.rallevex.scaffold.manage.entity;

/**
 * 一条绩效规则：minNum < ruleName ≤ maxNum 时每 ruleUnit 奖励或扣罚 ruleMoney（分）
 */
public class PerformanceRule {
    public String ruleName;
    public long minNum;
    public long maxNum;
    public long ruleMoney;
    public String ruleUnit;
}
