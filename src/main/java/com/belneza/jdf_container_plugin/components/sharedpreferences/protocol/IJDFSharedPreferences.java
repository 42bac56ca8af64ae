/*
 * Declares the typed key-value storage contract that JDFSpModule implements: getters with
 * defaults, matching putters and removal that report success as booleans, and getSharedPreferences
 * to choose the backing file by name and mode.
 */
package com.belneza.jdf_container_plugin.components.sharedpreferences.protocol;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IJDFSharedPreferences {
    boolean clear();
    Map<String, Object> getAll();
    boolean getBool(String key, boolean defaultValue);
    float getFloat(String key, float defaultValue);
    int getInt(String key, int defaultValue);
    long getLong(String key, long defaultValue);
    boolean getSharedPreferences(String name, int mode);
    String getString(String key, String defaultValue);
    /**
     * Takes no default; in JDFSpModule an absent or undecodable list comes back as an empty list.
     */
    List<String> getStringList(String key);
    Set<String> getStringSet(String key, Set<String> defaultValue);
    boolean putBool(String key, boolean value);
    boolean putFloat(String key, float value);
    boolean putInt(String key, int value);
    boolean putLong(String key, long value);
    boolean putString(String key, String value);
    boolean putStringList(String key, List<String> list);
    boolean putStringSet(String key, Set<String> set);
    boolean remove(String key);
}
