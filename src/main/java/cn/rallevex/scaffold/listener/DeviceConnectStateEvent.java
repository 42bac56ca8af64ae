package cn.rallevex.scaffold.listener;

/**
 * 打印设备连接状态变化（云打印主设备被断开等）
 */
public class DeviceConnectStateEvent {
}
