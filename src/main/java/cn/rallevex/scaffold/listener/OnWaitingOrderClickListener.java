/*
 * Two callbacks, one per button, each passing the row position.
 */
package cn.rallevex.scaffold.listener;

/**
 * 待抢/待拣订单列表中的按钮：抢单（拣货）、立即抢单
 */
public interface OnWaitingOrderClickListener {
    void grabOrder(int position);

    void grabOrderImmediately(int position);
}
