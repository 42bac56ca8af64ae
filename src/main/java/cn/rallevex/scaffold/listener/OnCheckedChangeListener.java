/*
 * No-argument callback; implementers must read the new checked state themselves.
 */
package cn.rallevex.scaffold.listener;

/**
 * 选中状态变化
 */
public interface OnCheckedChangeListener {
    void onCheckedChanged();
}
