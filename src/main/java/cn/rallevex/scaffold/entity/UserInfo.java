/*
 * Logged-in user record with a store list and a permission tree; only userPin and dadaPin have
 * getters.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 登录用户信息
 */
public class UserInfo {
    public String userPin;
    public String userName;
    public String phone;
    public String orgCode;
    // 1 香橙（ERP）模式
    public int erpFlag;
    public String dadaPin;
    // 0 需要先校验设备
    public int checkDeviceStatus;
    /**
     * Sent as a count of its own, so it may differ from userStationList's size.
     */
    public int userStationCount;
    public List<StoreInfo> userStationList;
    // 权限资源
    public List<ResInfo> ress;

    public String getUserPin() {
        return userPin;
    }

    public String getDadaPin() {
        return dadaPin;
    }
}
