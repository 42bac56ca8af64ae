package cn.rallevex.scaffold.listener;

/**
 * 重新初始化首页当前页签
 */
public class InitMainCurrentFragmentEvent {
}
