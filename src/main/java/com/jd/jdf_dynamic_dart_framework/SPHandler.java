/*
 * Stores and reads typed key-value pairs in named SharedPreferences files for the plugin's
 * sharePreferenceHelper call. Each method opens the file named fileName in private mode, and
 * nothing is cached between calls. getInstance builds a new handler on every call.
 */
package com.jd.jdf_dynamic_dart_framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SPHandler {
    private Context mContext;

    public static SPHandler getInstance(Context context) {
        return new SpInstance(context).spHandler;
    }
    private SPHandler(Context context) {
        mContext = context;
    }

    /**
     * Writes each entry with the setter matching its boxed type; Double is narrowed to float, so
     * 0.1 is stored as 0.1f. The __sync flag chooses commit, whose result is returned, or apply,
     * which returns true. A missing or non-Boolean __sync throws before anything is saved, and the
     * catch returns false.
     */
    boolean saveKV(String fileName, HashMap params) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (params == null || params.size() == 0) {
            return true;
        }
        try {
            boolean sync = (Boolean) params.get("__sync");
            // Removed so the flag itself is not saved; this changes the caller's map.
            params.remove("__sync");
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry item = (Map.Entry) iterator.next();
                String key = (String) item.getKey();
                Object value = item.getValue();

                if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if(value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Double) {
                    editor.putFloat(key, ((Double) value).floatValue());
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else {
                    // An unsupported value type, such as a list, commits the entries already put
                    // and returns false. Which entries those are depends on the HashMap's
                    // iteration order.
                    editor.commit();
                    return false;
                }
            }
            if (sync) {
                return editor.commit();
            } else {
                editor.apply();
                return true;
            }
        }catch(Exception e) {
            return false;
        }



    }



    /**
     * Returns a one-entry map from the requested key to its stored value, with a null value when
     * the key is absent; null params give null.
     */
    HashMap getKV(String fileName, HashMap params) {

        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        if (params == null) {
            return null;
        }
        String key = (String) params.get("key");
        Object value = sp.getAll().get(key);
        HashMap get = new HashMap();
        get.put(key, value);
        return get;
    }

    public boolean clear(String fileName) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // commit writes synchronously and reports whether the write succeeded.
        return sp.edit().clear().commit();
    }

    public boolean container(String fileName, HashMap params) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (params == null) {
            return false;
        }
        String key = (String) params.get("key");
        return sp.contains(key);
    }

    public Map getAll(String fileName) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    private static class SpInstance {
        private SPHandler spHandler;

        private SpInstance(Context context) {
            spHandler = new SPHandler(context);
        }
    }
}
