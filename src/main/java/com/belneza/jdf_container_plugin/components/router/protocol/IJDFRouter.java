/*
 * Defines the router contract a host app uses around an embedded Flutter engine: setup from
 * settings and a route map, registration of native routes and their interceptors, opening pages by
 * URL and parameters, fragments, engine access, reading maps from Intents and snapshots.
 * initSettings turns an Application into an IJDFRouterSettings of the kind that initRouter
 * accepts.
 */
package com.belneza.jdf_container_plugin.components.router.protocol;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.belneza.jdf_container_plugin.components.router.internal.DowngradeInterceptor;
import com.belneza.jdf_container_plugin.components.router.internal.IJDFActivityManager;
import com.belneza.jdf_container_plugin.components.router.internal.IJDFFragmentManager;
import com.belneza.jdf_container_plugin.components.router.internal.IJDFRouterDowngradeListener;
import com.belneza.jdf_container_plugin.components.router.internal.IJDFRouterInterceptor;
import com.belneza.jdf_container_plugin.components.router.internal.IJDFRouterPageIntercept;
import com.belneza.jdf_container_plugin.components.router.internal.IJDFRouterReadyListener;
import com.belneza.jdf_container_plugin.components.router.internal.IJDFRouterSettings;
import com.belneza.jdf_container_plugin.components.router.internal.JDFRouterParam;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IJDFRouter {
   
    /**
     * 获取设置
     * @return
     */
    public IJDFRouterSettings getSettings();

    /**
     * 初始化路由
     * @param routerSettings
     * @param routerMap
     */
    public void initRouter(IJDFRouterSettings routerSettings, HashMap<String, String> routerMap, IJDFRouterReadyListener routerReadyListener);
    /**
     * Takes the same settings and URL-to-string route map as the overload above, but no ready
     * listener.
     */
    public void initRouter(IJDFRouterSettings routerSettings, HashMap<String, String> routerMap);
    public boolean isInited();
   
    /**
     * 添加降级监听器
     * @param listener
     */
    public void setDowngradeListener(IJDFRouterDowngradeListener listener);
    /**
     * 根据参数匹配路由
     * @param routerParam
     * @param callBack
     * @return
     */
    public boolean matchDowngrade(JDFRouterParam routerParam, DowngradeInterceptor.CallBack callBack);

    /**
     * 设置后台模式
     * @param backgroundMode
     */
    public void setBackgroundMode(int backgroundMode);


    /**
     * Activity的路由操作
     */
    public IJDFActivityManager getActivityManager(Activity context);
    /**
     * A URL can be mapped to native code in two ways, through an IJDFRouterPageIntercept object
     * or, in the next overload, an Activity subclass; getNativeRoutes reports the URLs as plain
     * strings.
     */
    public void addNativeRoute(String url, IJDFRouterPageIntercept intercept);
    public void addNativeRoute(String url, Class<? extends Activity> clazz);
    public List<String> getNativeRoutes();
    /**
     * Varargs parameter, so one call can attach any number of interceptors to a single URL,
     * including none.
     */
    public void bindJDFRouterInterceptor(String url, IJDFRouterInterceptor ...bindJDFRouterInterceptor);
    /**
     * The openPage overloads differ only in which of url, params and requestCode are given, and
     * the last one takes all three; params is a raw Map, so its keys and values are not
     * type-checked.
     */
    public boolean openPage(Context context);
    public boolean openPage(Context context, Map params);
    public boolean openPage(Context context, String url);
    public boolean openPage(Context context, Map params, int requestCode);
    public boolean openPage(Context context, String url, int requestCode);
    public boolean openPage(Context context, String url, Map params);
    public boolean openPage(Context context, String url, Map params, int requestCode);
    /**
     * Returns Object, so callers must cast it to the fragment type they use; getFragmentManager
     * likewise takes an untyped context.
     */
    public Object getFragment(String url,Map params);
    public IJDFFragmentManager getFragmentManager(Object context);
    public boolean initFlutterEngine();
    public boolean isFlutterEngineInited();
    public boolean isReady();
    /**
     * Both this and getResultMap read a string-keyed map out of an Intent.
     */
    public Map<String,Object> getParams(Intent intent);
    public Map<String,Object> getResultMap(Intent intent);
    /**
     * resultInfo must be a HashMap, unlike the plain Map that openPage accepts.
     */
    public void setResult(final Activity activity, final int requestCode, HashMap<String, Object> resultInfo);
    public void init(Context context, IJDFRouterReadyListener readyListener);
    public String getFlutterHomeRoute();
    public String getFlutterWebRoute();
    public String getFlutterDefaultRoute();
    public List<String> getFlutterNormalRoutes();
    public FlutterEngine getFlutterEngine();


    public void removeFlutterRoute();
    public void removeFlutterRoute(String routeName);

    /**
     * 快照
     * @return
     */
    public Drawable snapshot();
    /**
     * Neither toggle takes an argument or returns a value, so any effect stays inside the
     * implementation.
     */
    public void enableSnapshot();
    public void disableSnapshot();


    /**
     * 初始化
     * @param application 必须是Application
     * @return
     */
    public IJDFRouterSettings initSettings(Application application);
}
