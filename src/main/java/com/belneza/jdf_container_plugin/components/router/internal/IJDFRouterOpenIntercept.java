package com.belneza.jdf_container_plugin.components.router.internal;

import android.content.Context;

import java.util.Map;

/**
 * 路由拦截器接口
 */
public interface IJDFRouterOpenIntercept {

    /**
     * 拦截器的名字
     *
     * @return
     */
    String getName();


    /**
     * 拦截页面打开
     *
     * @param context     上下文
     * @param url
     * @param params      解析参数
     * @param requestCode 请求码
     * @return 是否拦截
     */
    boolean intercept(Context context, String url, Map params, int requestCode);
}
