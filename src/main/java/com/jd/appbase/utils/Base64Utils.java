/*
 * Wraps Android Base64: encoding emits one line with no line breaks, and null input gives an empty
 * string or an empty array instead of an exception.
 */
package com.jd.appbase.utils;

import android.util.Base64;

/**
 * Base64 编解码（不换行）。
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        if (data == null) {
            return new byte[0];
        }
        return Base64.decode(data, Base64.DEFAULT);
    }
}
