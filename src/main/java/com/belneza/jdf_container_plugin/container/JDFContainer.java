/*
 * A process-wide static registry of components keyed by name, together with a weakly held context
 * that each component is initialised with. initContainer must come first: it stores the context
 * and then calls the lifecycle's onRegister, so registrations made in that callback already see
 * the context. registerComponent stores each component and at once passes it the context through
 * init, and getComponent looks one up and logs when it is missing. unRegisterComponent drops the
 * context and every component and clears the flag, so initContainer can run again.
 */
package com.belneza.jdf_container_plugin.container;

import android.content.Context;

import com.belneza.jdf_container_plugin.assistant.JDFLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public class JDFContainer implements IJDFContainer {
    /**
     * 组件容器
     */
    private static ConcurrentHashMap<String, IJDFComponent> components = new ConcurrentHashMap<>();

    /**
     * 持有的上下文
     */
    private static WeakReference<Context> contextRef;

    /**
     * 容器是否把context拿到手
     * context初始化完成才可以注册容器
     * 宿主初始化完成才可以持有context
     */
    private static boolean initialized = false;

    /**
     * 获取application的上下文
     * @return
     */
    public static Context getApplicationContext(){
        // Returns whatever context initContainer stored, which need not be an Application; it is
        // null before init, after unRegisterComponent, or once the referent has been
        // garbage-collected.
        if(contextRef != null){
            return contextRef.get();
        }
        return null;
    }

    /***
     * 获取的组件一般是有功能的模块
     * @param componentName
     * @return
     */
    public static IJDFComponent getComponent(String componentName) {
        IJDFComponent component = components.get(componentName);
        if (component != null){
            return component;
        }else{
            // Logs and returns null instead of throwing, so callers must check for null.
            JDFLogger.getJDFLogger().e("please register component " + componentName + " first ");
            return null;
        }
    }


    /**
     * 初始化容器
     * @param context
     * @param lifeCycle
     */
    public static void initContainer(Context context, IJDFContainerLifeCycle lifeCycle){
        if(context == null){
            JDFLogger.getJDFLogger().e("context is necessary otherwise some funtions will not be available");
            return;
        }
        // A repeat call is ignored even when it passes a different context; only
        // unRegisterComponent sets the flag back to false.
        if(initialized){
            JDFLogger.getJDFLogger().i("JDFContainer is already inited");
            return;
        }
        // Held weakly, so the container does not keep the context alive; if nothing else holds it,
        // later lookups get null.
        contextRef = new WeakReference<>(context);
        if(lifeCycle != null) {
            lifeCycle.onRegister();
        }else{
            JDFLogger.getJDFLogger().e("IJDFContainerLifeCycle is Not Implemented");
        }
        // Set even when lifeCycle was null, so a later call cannot supply the missing lifecycle.
        initialized = true;
    }

    /**
     * Same as initContainer but without the already-initialised guard, so each call replaces the
     * context and runs onRegister again.
     */
    @Deprecated
    public static void initFlutterComponent(Context context, IJDFContainerLifeCycle lifeCycle){
        if(context == null){
            JDFLogger.getJDFLogger().e("context is necessary otherwise some funtions will not be available");
            return;
        }
        contextRef = new WeakReference<>(context);
        if(lifeCycle != null) {
            lifeCycle.onRegister();
        }else{
            JDFLogger.getJDFLogger().e("IJDFContainerLifeCycle is Not Implemented");
        }
        initialized = true;
    }

    public static boolean isInited(){
        return initialized;
    }

    /**
     * 默认未进行context初始化时候不可进行注册
     * @param componentName
     * @param component
     */
    public static void registerComponent(String componentName, IJDFComponent component) {
        // Registration before initContainer is refused and only logged, which is why registrations
        // belong in onRegister or later.
        if (contextRef == null) {
            JDFLogger.getJDFLogger().e("please initContainer and context first");
            return;
        }
        if (component == null) {
            JDFLogger.getJDFLogger().e("component" + componentName + "requires not null");
            return;
        }
        // ConcurrentHashMap lets threads register and look up at the same time; put replaces any
        // component already under this name and calls nothing on the old one.
        components.put(componentName, component);
        if (contextRef != null) {
            // init receives the current referent, which is null if the context has already been
            // collected.
            component.init(contextRef.get());
        } else {
            JDFLogger.getJDFLogger().e("please init context first");
        }
    }

    /**
     * 提供主动释放容器组件的资源
     */
    public static void unRegisterComponent() {
        // Components get no callback here; removing them from the map is the only release done.
        contextRef = null;
        components.clear();
        // After this, components is an empty map, so the container can be initialized and used again.
        components = new ConcurrentHashMap<>();
        initialized = false;
    }
}
