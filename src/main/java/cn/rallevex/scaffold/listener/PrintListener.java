/*
 * Single-method callback passing the operation type and the print type.
 */
package cn.rallevex.scaffold.listener;

/**
 * 补打小票：handleType 操作类型，printType 打印类型
 */
public interface PrintListener {
    void onHandle(int handleType, int printType);
}
