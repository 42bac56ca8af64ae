/*
 * Single-method retry callback that locates the item by group and position.
 */
package cn.rallevex.scaffold.listener;

/**
 * 扫码回传对话框的重试回调：商品所在分组和位置
 */
public interface ScanRegressionListener {
    void retryCallBack(int parentPosition, int childPosition);
}
