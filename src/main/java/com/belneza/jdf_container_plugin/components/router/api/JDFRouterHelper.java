/*
 * Static entry point to the router. Each call looks up the component registered in JDFContainer
 * under "jdrouter", casts it to IJDFRouter and forwards the call, so callers never hold the router
 * implementation. Call init first, because it starts the container when needed and registers the
 * router component. Until a router is registered, every forwarding call does nothing and returns
 * false or null. Some calls also depend on the router's own isInited state: initRouter runs only
 * before it, while initFlutterEngine and isFlutterEngineInited act only after it.
 */
package com.belneza.jdf_container_plugin.components.router.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.belneza.jdf_container_plugin.components.router.internal.DowngradeInterceptor;
import com.belneza.jdf_container_plugin.components.router.internal.IJDFActivityManager;
import com.belneza.jdf_container_plugin.components.router.internal.IJDFFragmentManager;
import com.belneza.jdf_container_plugin.components.router.internal.IJDFRouterDowngradeListener;
import com.belneza.jdf_container_plugin.components.router.internal.IJDFRouterInterceptor;
import com.belneza.jdf_container_plugin.components.router.internal.IJDFRouterPageIntercept;
import com.belneza.jdf_container_plugin.components.router.internal.IJDFRouterReadyListener;
import com.belneza.jdf_container_plugin.components.router.internal.IJDFRouterSettings;
import com.belneza.jdf_container_plugin.components.router.internal.JDFRouterParam;
import com.belneza.jdf_container_plugin.components.router.protocol.IJDFRouter;
import com.belneza.jdf_container_plugin.container.IJDFComponent;
import com.belneza.jdf_container_plugin.container.IJDFContainerLifeCycle;
import com.belneza.jdf_container_plugin.container.JDFContainer;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JDFRouterHelper与具体实现解耦
 */
public class JDFRouterHelper {

    /**
     * The router is looked up on each call rather than cached, so a router registered later is
     * still found. The component under "jdrouter" must implement IJDFRouter, or this cast throws
     * ClassCastException.
     */
    private static IJDFRouter getRouter() {
        return (IJDFRouter) JDFContainer.getComponent("jdrouter");
    }

    /**
     * Returns false both when no router is registered and when the registered router is not ready
     * yet.
     */
    public static boolean isReady() {
        if (getRouter() != null) {
            return getRouter().isReady();
        }
        return false;
    }

    public static void init(Context context, IJDFComponent routerComponent) {
        JDFRouterHelper.init(context, routerComponent, null);
    }

    /**
     * @param context
     * @param routerComponent      路由组件
     * @param readyCallbackContext 路由初始化完成回调
     */
    public static void init(Context context, IJDFComponent routerComponent, IJDFRouterReadyListener readyCallbackContext) {
        // A null context makes init do nothing at all: the container is not started, nothing is
        // registered and the router is not initialised.
        if (context == null) {
            return;
        }
        // Only the application context is passed on, so an Activity given as context is never what
        // the container or router receives.
        Context appContext = context.getApplicationContext();
        //container未初始化，优先初始化
        if (JDFContainer.getApplicationContext() == null) {
            // The container is started only if it has no application context yet, using a
            // lifecycle whose onRegister is empty. An earlier container setup is left as it was.
            JDFContainer.initContainer(appContext, new IJDFContainerLifeCycle() {
                @Override
                public void onRegister() {
                }
            });
        }
        //router未注册，优先注册
        if (JDFContainer.getComponent("jdrouter") == null) {
            // Registers only when nothing sits under "jdrouter" yet. If a component is already
            // there, the routerComponent argument is ignored and the existing router is the one
            // initialised below.
            JDFContainer.registerComponent("jdrouter", routerComponent);
        }
        if (getRouter() != null) {
            // Runs on every init call, not only the first; readyCallbackContext is null when
            // reached through the two-argument overload.
            getRouter().init(appContext, readyCallbackContext);
        }
    }

    public static void bindJDFRouterInterceptor(String urlPrefix, IJDFRouterInterceptor... interceptor) {
        if (getRouter() != null) {
            getRouter().bindJDFRouterInterceptor(urlPrefix, interceptor);
        }
    }

    public static void addNativeRoute(String route, IJDFRouterPageIntercept interceptor) {
        if (getRouter() != null) {
            getRouter().addNativeRoute(route, interceptor);
        }
    }

    public static void addNativeRoute(String route, Class<? extends Activity> nativeClass) {
        if (getRouter() != null) {
            getRouter().addNativeRoute(route, nativeClass);
        }
    }

    public static void disableSnapshot() {
        if (getRouter() != null) {
            getRouter().disableSnapshot();
        }
    }

    public static void enableSnapshot() {
        if (getRouter() != null) {
            getRouter().enableSnapshot();
        }
    }

    public static void initRouter(IJDFRouterSettings settings, HashMap<String, String> startRouteConfig) {
        // Skipped once the router reports isInited, so settings and start routes passed in a later
        // call are dropped without any error. Call this once, after init.
        if (getRouter() != null && !isInited()) {
            getRouter().initRouter(settings, startRouteConfig);
        }
    }

    public static void initRouter(IJDFRouterSettings settings, HashMap<String, String> startRouteConfig, IJDFRouterReadyListener readyCallbackContext) {
        // When this guard fails, readyCallbackContext is not handed to the router here.
        if (getRouter() != null && !isInited()) {
            getRouter().initRouter(settings, startRouteConfig, readyCallbackContext);
        }
    }

    /**
     * Every openPage overload returns false when no router is registered, so a caller cannot tell
     * a missing router from a router that declined to open the page.
     */
    public static boolean openPage(Context context) {
        if (getRouter() != null) {
            return getRouter().openPage(context);
        }
        return false;
    }

    public static boolean openPage(Context context, String url) {
        if (getRouter() != null) {
            return getRouter().openPage(context, url);
        }
        return false;
    }

    public static boolean openPage(Context context, Map params) {
        if (getRouter() != null) {
            return getRouter().openPage(context, params);
        }
        return false;
    }

    public static boolean openPage(Context context, String url, Map params) {
        if (getRouter() != null) {
            return getRouter().openPage(context, url, params);
        }
        return false;
    }

    public static boolean openPage(Context context, String url, int requestCode) {
        if (getRouter() != null) {
            return getRouter().openPage(context, url, requestCode);
        }
        return false;
    }

    public static boolean openPage(Context context, Map params, int requestCode) {
        if (getRouter() != null) {
            return getRouter().openPage(context, params, requestCode);
        }
        return false;
    }

    public static boolean openPage(Context context, String fullUrl, Map params, int requestCode) {
        if (getRouter() != null) {
            return getRouter().openPage(context, fullUrl, params, requestCode);
        }
        return false;
    }

    /**
     * Returns null when no router is registered, so callers must check before reading the map.
     */
    public static Map<String, Object> getParams(Intent data) {
        if (getRouter() != null) {
            return getRouter().getParams(data);
        }
        return null;
    }

    public static Map<String, Object> getResultMap(Intent data) {
        if (getRouter() != null) {
            return getRouter().getResultMap(data);
        }
        return null;
    }

    /**
     * Does nothing without a router, which leaves the Activity's result unset.
     */
    public static void setResult(Activity activity, int resultCode, HashMap<String, Object> resultMap) {
        if (getRouter() != null) {
            getRouter().setResult(activity, resultCode, resultMap);
        }
    }

    public static void removeFlutterRoute() {
        if (getRouter() != null) {
            getRouter().removeFlutterRoute();
        }
    }

    public static void removeFlutterRoute(String url) {
        if (getRouter() != null) {
            getRouter().removeFlutterRoute(url);
        }
    }

    public static void setDowngradeListener(IJDFRouterDowngradeListener listener) {
        if (getRouter() != null) {
            getRouter().setDowngradeListener(listener);
        }
    }

    /**
     * 降级匹配
     *
     * @param param
     * @param callBack
     * @return 是否匹配到降级
     */
    public static boolean matchDowngrade(JDFRouterParam param, DowngradeInterceptor.CallBack callBack) {
        // A missing router counts as no downgrade matched, and callBack is then never passed on.
        if (getRouter() != null) {
            return getRouter().matchDowngrade(param, callBack);
        }
        return false;
    }

    /**
     * Like the getters below, this returns null rather than an empty list when no router is
     * registered.
     */
    public static List<String> getFlutterNormalRoutes() {
        if (getRouter() != null) {
            return getRouter().getFlutterNormalRoutes();
        }
        return null;
    }

    public static IJDFRouterSettings getSettings() {
        if (getRouter() != null) {
            return getRouter().getSettings();
        }
        return null;
    }

    public static String getFlutterHomeRoute() {
        if (getRouter() != null) {
            return getRouter().getFlutterHomeRoute();
        }
        return null;
    }

    public static String getFlutterWebRoute() {
        if (getRouter() != null) {
            return getRouter().getFlutterWebRoute();
        }
        return null;
    }

    public static List<String> getNativeRoutes() {
        if (getRouter() != null) {
            return getRouter().getNativeRoutes();
        }
        return null;
    }

    public static IJDFRouterSettings initSettings(Application application) {
        if (getRouter() != null) {
            // initSettings is the only call that reports a missing router, by logging through
            // JDFLogger. It still returns null, so the settings it returns must be checked before
            // use.
            return getRouter().initSettings(application);
        } else {
            JDFLogger.getJDFLogger().e("please register JDRouter");
        }
        return null;
    }

    public static void setBackgroundMode(int mode) {
        if (getRouter() != null) {
            getRouter().setBackgroundMode(mode);
        }
    }

    /**
     * Serializable holder for a string-keyed map. Serializing it succeeds only if the map and
     * every value in it are serializable; otherwise NotSerializableException is thrown. A null map
     * serializes without error.
     */
    public static class SerializableMap implements Serializable {
        private Map<String, Object> map;

        public Map<String, Object> getMap() {
            return map;
        }

        public void setMap(Map<String, Object> map) {
            this.map = map;
        }
    }

    public static Drawable snapshot() {
        if (getRouter() != null) {
            return getRouter().snapshot();
        }
        return null;
    }

    public static boolean isFlutterEngineInited() {
        // Returns false before the router is inited, without asking the router, so engine state is
        // only read after initRouter has taken effect.
        if (getRouter() != null && isInited()) {
            return getRouter().isFlutterEngineInited();
        } else {
            return false;
        }
    }

    public static FlutterEngine getFlutterEngine() {
        // Unlike initFlutterEngine and isFlutterEngineInited, this does not check isInited and
        // returns whatever the router gives.
        if (getRouter() != null) {
            return getRouter().getFlutterEngine();
        }
        return null;
    }

    public static void initFlutterEngine() {
        // Does nothing until the router is inited, so calling it before initRouter silently skips
        // engine setup.
        if (getRouter() != null && isInited()) {
            getRouter().initFlutterEngine();
        }
    }

    public static boolean isInited() {
        if (getRouter() != null) {
            return getRouter().isInited();
        }
        return false;
    }

    public static String getFlutterDefaultRoute() {
        if (getRouter() != null) {
            return getRouter().getFlutterDefaultRoute();
        }
        return null;
    }

    public static IJDFActivityManager getActivityManager(Activity activity) {
        if (getRouter() != null) {
            return getRouter().getActivityManager(activity);
        }
        return null;
    }

    public static Object getFragment(String url, Map params) {
        if (getRouter() != null) {
            // The result is typed as Object, so callers must cast it to the fragment type the
            // router builds.
            return getRouter().getFragment(url, params);
        }
        return null;
    }

    public static IJDFFragmentManager getFragmentManager(Object fragment) {
        if (getRouter() != null) {
            return getRouter().getFragmentManager(fragment);
        }
        return null;
    }
}
