package cn.rallevex.scaffold.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.appbase.app.BaseApplication;

import java.util.UUID;

/**
 * Stand-in for the app's native library (JNI) that holds the key used to sign requests
 * (MD5 of the body plus this key) and to encrypt the stored user (DES). The library is not in
 * the tree; this stand-in keeps a key generated on first use for this install.
 */
public class MyJNI {

    private static final String SP_NAME = "myjni";
    private static final String KEY = "key";

    public static String getKey() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String key = sp.getString(KEY, null);
        if (key == null) {
            key = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY, key).apply();
        }
        return key;
    }
}
