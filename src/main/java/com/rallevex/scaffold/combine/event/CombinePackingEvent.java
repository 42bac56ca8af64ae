package com.rallevex.scaffold.combine.event;

/**
 * 打包完成，通知打包列表刷新
 */
public class CombinePackingEvent {
}
