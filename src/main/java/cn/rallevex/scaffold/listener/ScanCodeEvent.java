/*
 * Event holder that keeps the scanned code private behind a getter and setter; code is null until
 * it is set.
 */
package cn.rallevex.scaffold.listener;

/**
 * 扫码结果（扫码页 originFlag 10）
 */
public class ScanCodeEvent {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
