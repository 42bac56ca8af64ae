package cn.rallevex.scaffold.listener;

/**
 * 待抢订单列表中点击抢单
 */
public interface OnWaitingOrderClickListener {
    void grabOrder(int position);
}
