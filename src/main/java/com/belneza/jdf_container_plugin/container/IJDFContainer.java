package com.belneza.jdf_container_plugin.container;

/**
 * 组件容器（JDFContainer的注册与查找都是静态方法）
 */
public interface IJDFContainer {
}
