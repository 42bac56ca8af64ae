/*
 * Single-method callback taking an action code and the row position.
 */
package cn.rallevex.scaffold.listener;

/**
 * 配送信息操作：action 1 查看配送单详情，2 拨打配送员电话
 */
public interface DeliverInfoListener {
    void onDeliverClick(int action, int position);
}
