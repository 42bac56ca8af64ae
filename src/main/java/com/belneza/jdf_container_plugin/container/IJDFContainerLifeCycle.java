/*
 * A callback with one method, onRegister, in which an implementer registers its components.
 */
package com.belneza.jdf_container_plugin.container;

/**
 * 容器初始化回调：容器拿到context后调用，在这里注册组件
 */
public interface IJDFContainerLifeCycle {
    void onRegister();
}
