package com.rallevex.scaffold.combine.entity;

/**
 * 包裹上墙状态轮询请求
 */
public class ContainerCodePollingRequest {
}
