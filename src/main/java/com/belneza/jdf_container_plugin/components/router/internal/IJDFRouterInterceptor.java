package com.belneza.jdf_container_plugin.components.router.internal;

/**
 * 路由拦截器，按url前缀绑定（JDFRouterHelper.bindJDFRouterInterceptor）
 */
public interface IJDFRouterInterceptor {
}
