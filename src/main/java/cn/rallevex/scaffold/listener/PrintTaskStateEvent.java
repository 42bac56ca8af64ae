/*
 * Event holder; the constructor sets only code and errorMsg.
 */
package cn.rallevex.scaffold.listener;

/**
 * 打印任务状态：code 状态，errorMsg 失败原因，printType 打印类型
 */
public class PrintTaskStateEvent {
    public int code;
    public String errorMsg;
    /**
     * Left at 0 unless the sender assigns it after construction.
     */
    public int printType;

    public PrintTaskStateEvent(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }
}
