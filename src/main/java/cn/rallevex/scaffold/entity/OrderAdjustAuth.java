/*
 * Plain permission item. Its private fields sit behind getters and setters; authType is an int
 * code and authName its display text.
 */
package cn.rallevex.scaffold.entity;

/**
 * 订单调整权限项：类型和名称（商品退货、商品换货…）
 */
public class OrderAdjustAuth {
    private int authType;
    private String authName;

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }
}
