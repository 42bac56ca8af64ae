package cn.rallevex.scaffold.entity;

/**
 * One bound account; isDefault holds 1 or 0, not a boolean.
 */
public class BindingAccountContentResult {
    public String accountId;      // 账户主键
    public String accountNo;     // 账户号
    public int isDefault;    // 是否默认 1  0
    public String accountName; // 账户名
    public String accountDesc; // 账户描述
    public int accountType; // 账户信息


}
