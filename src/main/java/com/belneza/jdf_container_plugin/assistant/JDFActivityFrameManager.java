/*
 * Holds, for the whole process, the Activity that shows Flutter. It keeps only a weak reference so
 * the Activity can still be collected.
 */
package com.belneza.jdf_container_plugin.assistant;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 持有当前显示的Flutter页面所在的Activity（弱引用）
 */
public class JDFActivityFrameManager {
    private static WeakReference<Activity> currentFlutterActivity;

    public static void setCurrentFlutterActivity(Activity activity) {
        currentFlutterActivity = new WeakReference<>(activity);
    }

    public static Activity getCurrentFlutterActivity() {
        // Returns null both before any set call and after the Activity has been collected.
        return currentFlutterActivity != null ? currentFlutterActivity.get() : null;
    }
}
