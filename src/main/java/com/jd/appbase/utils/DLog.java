/*
 * Forwards debug and error messages to LogUtils, so its debug flag and level threshold apply here
 * too.
 */
package com.jd.appbase.utils;

/**
 * 调试日志，输出规则同 LogUtils。
 */
public class DLog {

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
