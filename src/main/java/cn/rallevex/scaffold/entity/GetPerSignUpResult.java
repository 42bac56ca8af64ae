/*
 * Response wrapper delivering a PreSignUpResult with eligibility, a rule id and the rule text.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class GetPerSignUpResult extends BaseResult {
    public PreSignUpResult result;
}
