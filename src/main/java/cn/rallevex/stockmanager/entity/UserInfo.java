/*
 * Login identity and phone number, with busiCode defaulting to 1, which its comment maps to stock
 * management.
 */
package cn.rallevex.stockmanager.entity;

public class UserInfo {

    public String userPin;

    public String phone;

    //业务编号 1 库存管理 2 门店
    public int busiCode = 1;

}
