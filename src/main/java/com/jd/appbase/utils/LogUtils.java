/*
 * Gates every log call on a global debug flag, off by default, and on a minimum level, so nothing
 * is printed until setIsDebug(true) is called.
 */
package com.jd.appbase.utils;

import android.util.Log;

/**
 * 日志输出：只在调试模式下输出，logType 为最低输出级别（0 verbose，1 debug，2 info，3 warn，4 error）。
 */
public class LogUtils {

    private static boolean isDebug = false;

    private static int logType = 0;

    /**
     * Levels run 0 to 4; a value above 4 silences even errors, and a negative value lets every
     * level through.
     */
    public static void SetLogType(int type) {
        logType = type;
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void v(String tag, String msg) {
        if (isDebug && logType <= 0) {
            // String.valueOf prints a null message as the text "null".
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug && logType <= 1) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug && logType <= 2) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug && logType <= 3) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug && logType <= 4) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
