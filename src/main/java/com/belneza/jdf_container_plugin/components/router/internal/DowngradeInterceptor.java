package com.belneza.jdf_container_plugin.components.router.internal;

/**
 * 路由降级拦截
 */
public class DowngradeInterceptor {

    /**
     * 降级匹配回调
     */
    public interface CallBack {
    }
}
