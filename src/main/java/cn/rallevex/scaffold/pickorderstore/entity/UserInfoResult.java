/*
 * Response wrapper that adds one ContactUserInfo result to BaseResult.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

public class UserInfoResult extends BaseResult {
	public ContactUserInfo result;
}
