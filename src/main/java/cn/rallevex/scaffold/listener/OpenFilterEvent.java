package cn.rallevex.scaffold.listener;

/**
 * 打开筛选页
 */
public class OpenFilterEvent {
}
