/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package cn.rallevex.scaffold.exception;

/**
 * 网络/业务异常，上报崩溃平台用
 */
public class NetWorkException extends Exception {

    public NetWorkException(String message) {
        super(message);
    }
}
