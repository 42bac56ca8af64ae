/*
 * Sign-up precheck result: an eligibility flag, a rule id and the rule text.
 */
package cn.rallevex.scaffold.entity;

public class PreSignUpResult {
    public boolean isCanSignUp;//是否满足报名条件

    public String ruleId; //报名规则id

    public String content; // 报名规则
}
