package cn.rallevex.scaffold.listener;

/**
 * 列表回到顶部
 */
public class ScrollToTopEvent {
}
