/*
 * Holds static settings for crash-report requests: a config stored once by init, a secret decoded
 * from two numeric parts, an app id, a beta-dependent endpoint and common request parameters.
 */
package com.weltetia.sdk.jdcrashreport;

import com.weltetia.sdk.jdcrashreport.util.StringCodec;

import java.util.Map;

public class CrashReportApi {
    private static JDCrashReportConfig config;
    private static long keyPart1 = 121105110103L;
    private static long keyPart2 = 45121097110L;
    private static boolean initialized = false;

    /**
     * Only the first call stores its config; later calls are ignored.
     */
    public static synchronized void init(JDCrashReportConfig config) {
        if (!initialized) {
            CrashReportApi.config = config;
            initialized = true;
        }
    }

    // The secret is decoded from the two numeric key parts.
    public static String getSecret() {
        return StringCodec.decode(keyPart1, keyPart2);
    }

    public static String getAppId() {
        return "APP_ID_PLACEHOLDER";
    }

    // No default parameters are added.
    public static void addDefaults(Map<String, String> params) {
    }

    /**
     * Throws NullPointerException if init has not run yet.
     */
    public static String getApiUrl(String functionId) {
        return config.isBeta() ? "http://beta-api.service.example" : "https://api.service.example";
    }

    /**
     * Changes and returns the same map, overwriting any existing functionId, appid or t entry.
     */
    public static Map<String, String> addCommonParams(Map<String, String> params, String functionId) {
        params.put("functionId", functionId);
        params.put("appid", getAppId());
        params.put("t", String.valueOf(System.currentTimeMillis()));
        return params;
    }
}
