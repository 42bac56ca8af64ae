package com.weltetia.sdk.perfmonitor.launch;

/**
 * Stand-in for the performance monitor's start-time holder: when the app process started
 * (elapsed-realtime ms), as the application sets it.
 */
public class AppStartUtil {
    public static long sStartAppTimeStamp;
}
