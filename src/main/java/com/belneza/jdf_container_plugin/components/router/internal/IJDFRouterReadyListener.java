/*
 * Callback passed to JDFRouterHelper.init or initRouter and invoked when the router finishes
 * starting up.
 */
package com.belneza.jdf_container_plugin.components.router.internal;

/**
 * 路由启动成功回调
 */
public interface IJDFRouterReadyListener {
    void onReady();
}
