/*
 * Router configuration with fluent setters: each setter returns an IJDFRouterSettings so calls can
 * be chained, and each has a matching getter. It groups the Flutter home, default and webview
 * routes, the normal Flutter routes, and native Activity classes, both a single class and a
 * per-route map. It also holds the open interceptors, per-route page interceptors, downgrade
 * mapping, custom Flutter Activity and Fragment classes, and snapshot and splash display options.
 * JDFRouterHelper.initSettings obtains an instance and initRouter takes one.
 */
package com.belneza.jdf_container_plugin.components.router.internal;

import android.app.Activity;
import android.app.Application;

import java.util.List;
import java.util.Map;

/**
 * 路由配置项
 * fluent-builder风格
 */
public interface IJDFRouterSettings {
    /**
     * 获取Application
     */
    Application getApplication();

    /**
     * 获取Flutter第一个页面的路由
     */
    String getFlutterHomeRoute();

    String getFlutterDefaultRoute();

    /**
     * 设置页面跳转拦截
     */
    IJDFRouterSettings setAllInterceptList(List<IJDFRouterOpenIntercept> allInterceptList);

    /**
     * Returns the open interceptors given to setAllInterceptList; each interceptor's intercept
     * result tells whether a page open was intercepted.
     */
    List<IJDFRouterOpenIntercept> getAllInterceptList();

    /**
     * 快照开关
     *
     * @param snapshotEnable
     * @return
     */
    IJDFRouterSettings setSnapshotEnable(boolean snapshotEnable);

    boolean isSnapshotEnable();

    /**
     * 快照显示持续时间
     *
     * @param time
     * @return
     */
    IJDFRouterSettings setSnapshotShowTime(long time);

    long getSnapshotShowTime();


    /**
     * 快照是否只显示一次
     *
     * @param snapshotShowOnce
     * @return
     */
    IJDFRouterSettings setSnapshotShowOnce(boolean snapshotShowOnce);

    boolean isSnapshotShowOnce();


    /**
     * 普通路由功能
     */
    IJDFRouterSettings setFlutterNormalRoutes(List<String> normalRoutes);

    List<String> getFlutterNormalRoutes();


    /**
     * 设置Native的DefaultActivity
     *
     * @return
     */
    IJDFRouterSettings setNativeDefaultActivityClass(Class defaultNativeActivityClass);

    Class getNativeDefaultActivityClass();


    /**
     * 丰富的Native页面支持，Map方式优化
     *
     * @return
     */
    IJDFRouterSettings setNativeActivityClassMap(Map<String, Class> activityClassMap);

    Map<String, Class> getNativeActivityClassMap();


    /**
     * 设置降级配置
     */
    IJDFRouterSettings setDowngradeMap(Map<String, String> downgradeMap);

    Map<String, String> getDowngradeMap();


    /**
     * 设置默认的WebviewRoute
     *
     * @param defaultWebviewRoute
     * @return
     */
    IJDFRouterSettings setFlutterWebviewRoute(String defaultWebviewRoute);

    String getFlutterWebviewRoute();

    /**
     * 添加输入一个路由，返回一个Class Activity，其中可以对Extras进行操作
     *
     * @return
     */
    IJDFRouterSettings setPageInterceptMap(Map<String, IJDFRouterPageIntercept> pageInterceptMap);

    /**
     * Keyed by route; each IJDFRouterPageIntercept can return the Activity class to open for a URL
     * and rewrite that URL's parameters.
     */
    Map<String, IJDFRouterPageIntercept> getPageInterceptMap();


    /**
     * 自定义Activity 可设置自有的Activity
     *
     * @param activity
     * @return
     */
    IJDFRouterSettings setCustomFlutterActivity(Class<? extends Activity> activity);

    /**
     * Typed to Activity subclasses, unlike getCustomFlutterFragment, which takes any Class.
     */
    Class<? extends Activity> getCustomFlutterActivity();

    /**
     * 自定义Fragment 可设置自有的Fragment
     *
     * @param fragment
     * @return
     */
    IJDFRouterSettings setCustomFlutterFragment(Class fragment);


    Class getCustomFlutterFragment();


    IJDFRouterSettings setSplashShowTime(long millTimes);

    long getSplashShowTime();

    /**
     * 是否只显示一次
     */
    IJDFRouterSettings setSplashShowOnce(boolean isOnce);

    boolean splashShowOnce();
}
