package cn.rallevex.scaffold.listener;

/**
 * Asks the refund detail screen to close, after the refund was handled on another page.
 */
public class CloseRefundDetailEvent {
}
