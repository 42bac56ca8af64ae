/*
 * Serves key-value storage calls from the channel by forwarding each method name to the
 * shared-preferences component in JDFContainer. The key, value and defaultValue arguments are read
 * from intentMap before dispatch, whichever method is called. The component's return value is
 * wrapped as {result=answer}. A missing component answers with an error and an unknown method name
 * with notImplemented.
 */
package com.belneza.jdf_container_plugin.handler;

import android.content.Context;

import com.belneza.jdf_container_plugin.assistant.JDFCommonUtils;
import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFChannelHandler;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFMessageResult;
import com.belneza.jdf_container_plugin.components.sharedpreferences.protocol.IJDFSharedPreferences;
import com.belneza.jdf_container_plugin.container.JDFComponentConfig;
import com.belneza.jdf_container_plugin.container.JDFContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存储插件通道组件：读写存储组件（JDFSpModule）
 */
public class JDFSpChannelHandler implements IJDFChannelHandler {

    @Override
    public void onChannel(String moduleName, String methodName, Map<String, Object> intentMap, IJDFMessageResult<Map> result) {
        JDFLogger.getJDFLogger().i("moduleName=" + moduleName + " methodName=" + methodName + " intentMap=" + (intentMap == null ? "{}" : intentMap.toString()));
        IJDFSharedPreferences sp = (IJDFSharedPreferences) JDFContainer.getComponent(JDFComponentConfig.JDSharedPreferences);
        // Checked before the switch, so every method, even an unknown one, gets this error when no
        // component is registered.
        if (sp == null) {
            result.error("JDFSpChannelHandler", "SharedPreferences Failed", "No sp component");
            return;
        }
        String key = JDFCommonUtils.getStringValueOf(intentMap, "key");
        Object value = intentMap.get("value");
        Object defaultValue = intentMap.get("defaultValue");
        Object answer;
        // Each put method casts value to the Java type it expects: String, Integer, Boolean or
        // List<String>. A value of another type throws ClassCastException.
        switch (methodName) {
            case "getSharedPreferences":
                // Opens a named store in private mode; the name comes from the "name" argument,
                // not from "key".
                answer = sp.getSharedPreferences(JDFCommonUtils.getStringValueOf(intentMap, "name"), Context.MODE_PRIVATE);
                break;
            case "putString":
                answer = sp.putString(key, (String) value);
                break;
            case "getString":
                answer = sp.getString(key, (String) defaultValue);
                break;
            case "putInt":
                answer = sp.putInt(key, (Integer) value);
                break;
            case "getInt":
                // When defaultValue is absent the fallback is 0; otherwise it is unboxed from an
                // Integer.
                answer = sp.getInt(key, defaultValue == null ? 0 : (Integer) defaultValue);
                break;
            case "putBool":
                answer = sp.putBool(key, (Boolean) value);
                break;
            case "getBool":
                // The && short-circuits on null, so an absent defaultValue means false and the
                // Boolean cast runs only on a present value.
                answer = sp.getBool(key, defaultValue != null && (Boolean) defaultValue);
                break;
            case "putStringList":
                answer = sp.putStringList(key, (List<String>) value);
                break;
            case "getStringList":
                // Unlike getString, getInt and getBool, no default is passed here, so defaultValue
                // is ignored.
                answer = sp.getStringList(key);
                break;
            case "remove":
                answer = sp.remove(key);
                break;
            case "clear":
                answer = sp.clear();
                break;
            case "getAll":
                answer = sp.getAll();
                break;
            // Unknown method names return before the reply map is built, so success is never sent
            // for them.
            default:
                result.notImplemented();
                return;
        }
        Map map = new HashMap();
        map.put("result", answer);
        result.success(map);
    }

    @Override
    public String getModuleName() {
        return "jdf_sp_plugin_channel";
    }
}
