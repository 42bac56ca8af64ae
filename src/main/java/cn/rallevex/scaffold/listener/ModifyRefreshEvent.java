package cn.rallevex.scaffold.listener;

/**
 * 订单调整后刷新
 */
public class ModifyRefreshEvent {
}
