package com.belneza.jdf_container_plugin.components.router.internal;

/**
 * 路由降级监听
 */
public interface IJDFRouterDowngradeListener {
}
