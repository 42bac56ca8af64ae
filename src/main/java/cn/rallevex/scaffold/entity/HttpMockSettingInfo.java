package cn.rallevex.scaffold.entity;

/**
 * 接口 mock 开关项：functionId 及其开关状态（1 开启，其他关闭）
 */
public class HttpMockSettingInfo {
    public String functionId;
    /**
     * switchState is an int flag, not a boolean, so compare it with 1.
     */
    public int switchState;
}
