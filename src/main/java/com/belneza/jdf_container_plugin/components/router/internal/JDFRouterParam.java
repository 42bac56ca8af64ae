package com.belneza.jdf_container_plugin.components.router.internal;

/**
 * 降级匹配用的路由参数
 */
public class JDFRouterParam {
}
