package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's configuration (com.umeng, not served). Nothing is sent: init
 * only keeps the app key and channel it was given.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean logEnabled;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
