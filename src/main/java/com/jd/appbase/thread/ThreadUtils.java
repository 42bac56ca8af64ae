/*
 * Guards main-thread-only code by comparing the calling thread's Looper with the main Looper.
 */
package com.jd.appbase.thread;

import android.os.Looper;

/**
 * 线程检查。
 */
public class ThreadUtils {

    /**
     * 不在主线程时抛出 IllegalStateException
     */
    public static void ensureUiThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called on the UI thread");
        }
    }
}
