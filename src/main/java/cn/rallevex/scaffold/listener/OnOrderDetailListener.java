/*
 * Single-method callback locating a row by group index, then by position.
 */
package cn.rallevex.scaffold.listener;

/**
 * 订单明细中条目点击：index 分组，position 位置
 */
public interface OnOrderDetailListener {
    void onClick(int index, int position);
}
