/*
 * Response wrapper carrying a UserInfo as its result payload.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class LoginResult extends BaseResult {
    public UserInfo result;
}
