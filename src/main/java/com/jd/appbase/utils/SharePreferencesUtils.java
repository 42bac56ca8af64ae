/*
 * Reads and writes typed values in one private preferences file named appbase_config, each call
 * fetching it through the given Context.
 */
package com.jd.appbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置的读写，统一保存在同一个 SharedPreferences 文件中。
 */
public class SharePreferencesUtils {

    private static final String CONFIG_NAME = "appbase_config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public static void writeStrConfig(String key, String value, Context context) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the value but a failed disk write is not reported.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String readStrConfig(String key, Context context) {
        // Defaults to null when the key is missing.
        return readStrConfig(key, context, null);
    }

    public static String readStrConfig(String key, Context context, String defaultValue) {
        // A key stored with another type, such as an int, makes getString throw
        // ClassCastException; the same holds for each typed read here.
        return getSp(context).getString(key, defaultValue);
    }

    public static void writeBooleanConfig(String key, boolean value, Context context) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean readBooleanConfig(String key, boolean defaultValue, Context context) {
        return getSp(context).getBoolean(key, defaultValue);
    }

    public static void writeIntConfig(String key, int value, Context context) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int readIntConfig(String key, Context context, int defaultValue) {
        return getSp(context).getInt(key, defaultValue);
    }

    public static void writeLongConfig(String key, long value, Context context) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static long readLongConfig(String key, Context context, long defaultValue) {
        return getSp(context).getLong(key, defaultValue);
    }

    public static void removeConfig(String key, Context context) {
        // After removal, reads of this key return their defaultValue.
        getSp(context).edit().remove(key).apply();
    }
}
