/*
 * Wraps one Android SharedPreferences file behind a typed key-value API and is also a container
 * component. init binds the module to a fixed private file, and getSharedPreferences can later
 * switch both the reader and the cached editor to another named file; every later call uses
 * whichever file was bound last. Writes go through that single editor and use apply, so they
 * return before the disk write finishes. String lists are stored as one string: a fixed marker
 * followed by JDFCommonUtils.encodeList output, which getAll and getStringList strip and decode.
 */
package com.belneza.jdf_container_plugin.components.sharedpreferences.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.belneza.jdf_container_plugin.JdfContainerPluginImpl;
import com.belneza.jdf_container_plugin.assistant.JDFCommonUtils;
import com.belneza.jdf_container_plugin.components.sharedpreferences.protocol.IJDFSharedPreferences;
import com.belneza.jdf_container_plugin.container.IJDFComponent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JDFSpModule implements IJDFSharedPreferences, IJDFComponent {
    /**
     * Null until init or getSharedPreferences succeeds; most methods test this field or editor
     * before use.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    public boolean clear() {
        // Tests the preferences field but writes through editor; the two are assigned side by side
        // in init and getSharedPreferences.
        if(sharedPreferences != null){
            editor.clear().apply();
            return true;
        }
        return false;
    }

    @Override
    public Map<String, Object> getAll() {
        if(sharedPreferences != null){
            // Overwriting the value of a key already in the map leaves the key set unchanged, so
            // the iterator keeps working without a ConcurrentModificationException.
            Map<String, Object> result = (Map<String, Object>) sharedPreferences.getAll();
            Iterator<String> iterator  = result.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = result.get(key);
                if (value instanceof String) {
                    String string_value = (String) value;
                    // list values are stored with a 40-character marker prefix
                    if (string_value.contains("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu")) {
                        try {
                            // substring(40) removes exactly the marker when it sits at the front,
                            // as putStringList writes it, and leaves the encoded list.
                            String real = string_value.substring(40);
                            List<String> list = JDFCommonUtils.decodeList(real);
                            result.put(key, list);
                            break;
                        } catch (IOException e) {
                            // If decoding fails, the entry keeps its raw string value in the
                            // result.
                            e.printStackTrace();
                        }
                    }
                }
            }
            return result;
        }
        return new HashMap<>();
    }

    @Override
    public boolean getBool(String key, boolean defaultValue) {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(key,defaultValue);
        }
        // With no bound file the typed getters return false or zero, not defaultValue.
        return false;
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        if (sharedPreferences != null) {
            return sharedPreferences.getFloat(key,defaultValue);
        }
        return 0;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(key,defaultValue);
        }
        return 0;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        if (sharedPreferences != null) {
            return sharedPreferences.getLong(key,defaultValue);
        }
        return 0;
    }

    @Override
    public boolean getSharedPreferences(String name, int mode) {
        try {
            // Rebinds both fields; any exception here, including one from the application context
            // lookup, makes the method return false.
            sharedPreferences = JdfContainerPluginImpl.getApplicationContext().getSharedPreferences(name, mode);
            editor = sharedPreferences.edit();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public String getString(String key, String defaultValue) {
        // Unlike the other getters, this one reads the field without a null test, so init or
        // getSharedPreferences must have run first.
        String value = sharedPreferences.getString(key, defaultValue);
        if(value == null){
            return defaultValue;
        }else{
            return value;
        }
    }

    @Override
    public List<String> getStringList(String key) {
        try {
            if (sharedPreferences != null) {
                String stored = sharedPreferences.getString(key, "");
                // Drops the first 40 characters, the marker width, and decodes the rest; a missing
                // key or any stored value shorter than that gives an empty list, and so does a
                // decode failure.
                if (stored != null && stored.length() >= 40) {
                    String real = stored.substring(40);
                    return JDFCommonUtils.decodeList(real);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        if (sharedPreferences != null) {
            Set<String> set = sharedPreferences.getStringSet(key, defaultValue);
            return set != null ? set : defaultValue;
        }
        // With no bound file this returns a new empty set rather than defaultValue.
        return new HashSet<>();
    }

    @Override
    public void init(Context context) {
        // The context argument is not used; the plugin's application context always supplies the
        // file, with a fixed name and private mode.
        sharedPreferences = JdfContainerPluginImpl.getApplicationContext().getSharedPreferences("JDFlutterSharedPreferences",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Override
    public boolean putBool(String key, boolean value) {
        if (editor != null) {
            // apply queues the disk write and returns at once, so true means the edit was staged,
            // not that it reached storage; the other putters work the same way.
            editor.putBoolean(key, value).apply();
        }else{
            return false;
        }
        return true;
    }

    @Override
    public boolean putFloat(String key, float value) {
        if (editor != null) {
            editor.putFloat(key, value).apply();
        }else{
            return false;
        }
        return true;
    }

    @Override
    public boolean putInt(String key, int value) {
        if (editor != null) {
            editor.putInt(key, value).apply();
        }else{
            return false;
        }
        return true;
    }

    @Override
    public boolean putLong(String key, long value) {
        if (editor != null) {
            editor.putLong(key, value).apply();
        }else{
            return false;
        }
        return true;
    }

    @Override
    public boolean putString(String key, String value) {
        if (editor != null) {
            editor.putString(key, value).apply();
        }else{
            return false;
        }
        return true;
    }

    @Override
    public boolean putStringList(String key, List<String> list) {
        try {
            if (editor != null) {
                // Prepends the same marker that getAll searches for and getStringList skips, so
                // the list round-trips through an ordinary string entry.
                editor.putString(key, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu" + JDFCommonUtils.encodeList(list)).apply();
                return true;
            }else {
                return false;
            }
        } catch (IOException e) {
            // An encoding failure writes nothing and falls through to return false.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean putStringSet(String key, Set<String> set) {
        if (editor != null) {
            editor.putStringSet(key,set).apply();
        }else{
            return false;
        }
        return true;
    }

    @Override
    public boolean remove(String key) {
        if(sharedPreferences != null){
            editor.remove(key).apply();
            return true;
        }
        return false;
    }
}
