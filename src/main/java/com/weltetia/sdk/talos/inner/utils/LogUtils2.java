/*
 * Wraps android.util.Log so that nothing is written unless the static enabled flag is set, and
 * prefixes every tag with "LogX".
 */
package com.weltetia.sdk.talos.inner.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils2 {

    public static boolean enabled = false;

    public static int log(int priority, String tag, String msg) {

        // A disabled call returns 0, and logWithStack returns before it builds the stack trace
        // text.
        if (!enabled) {
            return 0;
        }

        return Log.println(priority, TextUtils.isEmpty(tag) ? "LogX" : "LogX-" + tag, msg == null ? "" : msg);
    }

    public static int logWithStack(int priority, String tag, String msg, Throwable throwable) {

        if (!enabled){
            return 0;
        }

        // A null msg becomes the text "null" here; error(Throwable) passes "", so its output
        // starts with a newline.
        msg += "\n" + Log.getStackTraceString(throwable);

        return log(priority, tag, msg);
    }

    public static void error(String msg) {
        log(Log.ERROR, null, msg);
    }

    public static void error(Throwable throwable) {
        logWithStack(Log.ERROR, null, "", throwable);
    }
}
