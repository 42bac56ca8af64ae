/*
 * Single-method callback receiving the new count as an int.
 */
package cn.rallevex.scaffold.listener;

/**
 * 数量加减输入框的数量变化
 */
public interface CountHandleEditTextListener {
    void countChangeInterface(int count);
}
