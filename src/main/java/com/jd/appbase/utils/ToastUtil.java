/*
 * Keeps a single live Toast: each show cancels the previous one, so rapid calls replace messages
 * rather than queue them.
 */
package com.jd.appbase.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.thread.ThreadPool;

/**
 * 全局 Toast，可在任意线程调用，空文本不提示。
 */
public class ToastUtil {

    private static Toast toast;

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration) {
        // Resource ids are resolved to text through the application instance, so an id for an
        // empty string also shows nothing.
        show(BaseApplication.getInstance().getString(resId), duration);
    }

    public static void show(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                // The toast field is read and written only inside this main-thread runnable, so
                // cancel and replace happen in call order.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(BaseApplication.getInstance(), msg, duration);
                toast.show();
            }
        });
    }
}
