/*
 * Response wrapper whose result is the logged-in user's UserInfo.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class LoginResult extends BaseResult {
    public UserInfo result;
}
