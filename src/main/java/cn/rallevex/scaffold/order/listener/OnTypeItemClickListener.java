/*
 * Single-method callback, so callers can pass it as a lambda.
 */
package cn.rallevex.scaffold.order.listener;

/**
 * 选择类型列表中的一项：位置、名称、值
 */
public interface OnTypeItemClickListener {
    void onTypeItemClick(int position, String name, String value);
}
