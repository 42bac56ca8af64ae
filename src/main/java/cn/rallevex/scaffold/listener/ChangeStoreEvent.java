package cn.rallevex.scaffold.listener;

/**
 * 切换了门店
 */
public class ChangeStoreEvent {
}
