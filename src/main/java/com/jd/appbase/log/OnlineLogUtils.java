/*
 * Forwards an online log line and its tag to LogUtils.i.
 */
package com.jd.appbase.log;

import com.jd.appbase.utils.LogUtils;

/**
 * 在线日志：按 tag 记录一条日志。
 */
public class OnlineLogUtils {

    public static void i(String tag, String msg) {
        LogUtils.i(tag, msg);
    }
}
