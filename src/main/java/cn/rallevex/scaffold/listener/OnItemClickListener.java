/*
 * Single-method callback passing only the clicked position.
 */
package cn.rallevex.scaffold.listener;

/**
 * 列表项/选项点击
 */
public interface OnItemClickListener {
    void onClick(int position);
}
