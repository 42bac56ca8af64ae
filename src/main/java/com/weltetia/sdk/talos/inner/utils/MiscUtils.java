/*
 * Holds two static helpers. One finds the timestamp of local midnight for the current day; the
 * other loads a native library with a given class's ClassLoader by calling Runtime's non-public
 * loading methods through reflection.
 */
package com.weltetia.sdk.talos.inner.utils;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MiscUtils {

    public static String stringValue;
    public static int intValue;
    public static String secondStringValue;
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Formats the current time as yyyy-MM-dd and parses it back, which drops the time of day in
     * the default time zone; returns 0 if parsing throws.
     */
    public static long getTodayStartMillis(){
        long currentTimeMillis = System.currentTimeMillis();
        long startTimeMillis = 0;
        try {
            String today = dateFormat.format(new Date(currentTimeMillis));
            startTimeMillis = dateFormat.parse(today).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startTimeMillis;
    }

    /**
     * 加载so
     * @param name  // so的名称 例如：libxxx.so  需要传入xxx
     * @param clazz // 用于获取 ClassLoader 的 class 对象
     */
    public static boolean loadNativeLibrary(String name, Class clazz) {
        // Stays false unless the reflective invoke returns normally; an error thrown while loading
        // arrives wrapped in InvocationTargetException and is caught.
        boolean result = false;
        try {
            ClassLoader classLoader = clazz.getClassLoader();
            Class<?> runtimeClass = Runtime.getRuntime().getClass();
            // Above N (API 25 and up) the code calls loadLibrary0 with the loader first; on
            // earlier levels it calls loadLibrary with the name first.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                Method loadLibrary0 = runtimeClass.getDeclaredMethod("loadLibrary0", ClassLoader.class, String.class);
                loadLibrary0.setAccessible(true);
                loadLibrary0.invoke(Runtime.getRuntime(), classLoader, name);
            } else {
                Method loadLibrary = runtimeClass.getDeclaredMethod("loadLibrary", String.class, ClassLoader.class);
                loadLibrary.setAccessible(true);
                loadLibrary.invoke(Runtime.getRuntime(), name, classLoader);
            }
            result = true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return result;
    }
}
