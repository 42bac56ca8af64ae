/*
 * Reads and writes the login cookie string through SharePreferencesUtils under one fixed key,
 * passing an empty string as the default when reading.
 */
package com.jd.appbase.network;

import android.content.Context;

import com.jd.appbase.utils.SharePreferencesUtils;

/**
 * 登录 cookie 的存取，保存在 KEY_COOKIE_STORE_NEW 中。
 */
public class CookieUtils {

    public static final String KEY_COOKIE_STORE = "KEY_COOKIE_STORE_NEW";

    public static String getCookies(Context context) {
        return SharePreferencesUtils.readStrConfig(KEY_COOKIE_STORE, context, "");
    }

    public static void saveCookies(Context context, String cookies) {
        SharePreferencesUtils.writeStrConfig(KEY_COOKIE_STORE, cookies, context);
    }
}
