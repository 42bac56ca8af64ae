/*
 * Mutable holder that pairs a URL with an array of router interceptors.
 */
package com.belneza.jdf_container_plugin.components.router.internal;

/**
 * 操作配置
 */
public class JDFRouterConfigure {
    public String url;
    public IJDFRouterInterceptor[] interceptors;
}
