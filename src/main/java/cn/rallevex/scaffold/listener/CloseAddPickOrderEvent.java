package cn.rallevex.scaffold.listener;

/**
 * 关闭添加拣货任务页
 */
public class CloseAddPickOrderEvent {
}
