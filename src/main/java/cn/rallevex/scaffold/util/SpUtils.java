/*
 * Reads and writes plain values in the same preferences file that the Flutter side uses.
 */
package cn.rallevex.scaffold.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.appbase.app.BaseApplication;

/**
 * 与 flutter 端共用的配置（flutter shared_preferences 的存储文件，键以 "flutter." 开头）
 */
public class SpUtils {

    /**
     * The file that the Flutter shared_preferences plugin uses, so both sides see the same
     * entries.
     */
    private static final String SP_NAME = "FlutterSharedPreferences";

    /**
     * Opens the file from the application context on each call, so it works without an activity.
     */
    private static SharedPreferences getSp() {
        return BaseApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keys are used exactly as given; no "flutter." prefix is added, so callers pass the full key.
     */
    public static void writeStrConfig(String key, String value) {
        // apply writes to disk in the background; the new value is visible to reads in this
        // process at once.
        getSp().edit().putString(key, value).apply();
    }

    public static String readStrConfig(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void writeBooleanConfig(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static boolean readBooleanConfig(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void writeIntConfig(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static int readIntConfig(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void writeLongConfig(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }

    public static long readLongConfig(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }
}
