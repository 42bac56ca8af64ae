package cn.rallevex.scaffold.listener;

/**
 * 打开新版筛选页
 */
public class OpenFilterNewEvent {
}
