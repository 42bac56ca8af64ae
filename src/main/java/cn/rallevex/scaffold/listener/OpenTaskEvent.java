package cn.rallevex.scaffold.listener;

/**
 * 打开任务列表
 */
public class OpenTaskEvent {
}
