package com.belneza.jdf_container_plugin.components.router.internal;

import java.util.Map;

/**
 * 路由页面拦截器
 */
public interface IJDFRouterPageIntercept {

    /**
     * 拦截页面
     *
     * @param url url
     * @return 返回一个页面
     */
    Class interceptctivityClass(String url, Map params);


    /**
     * Receives the same url and params as interceptctivityClass.
     */
    Map interceptParams(String url, Map params);

}
