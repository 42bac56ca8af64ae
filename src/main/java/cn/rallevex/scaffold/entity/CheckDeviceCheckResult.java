/*
 * Response wrapper whose result is the same UserInfo type that LoginResult returns.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

/**
 * 新设备短信验证并登录的结果，成功时为登录用户信息
 */
public class CheckDeviceCheckResult extends BaseResult {
    public UserInfo result;
}
