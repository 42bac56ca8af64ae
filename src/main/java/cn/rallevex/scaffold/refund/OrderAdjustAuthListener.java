/*
 * Callback that receives the list position of the adjustment method tapped in the popup.
 */
package cn.rallevex.scaffold.refund;

/**
 * 订单调整方式（退货、换货…）选择
 */
public interface OrderAdjustAuthListener {
    void onAuthItemClick(int position);
}
