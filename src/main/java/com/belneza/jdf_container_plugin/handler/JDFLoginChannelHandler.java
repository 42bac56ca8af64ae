/*
 * Stores and reads the login pin and token through the storage component looked up from
 * JDFContainer. setLoginInfo writes both, getLoginInfo returns both with empty defaults, and
 * logout removes both. Without that component, every call, including unknown methods, is answered
 * with an error.
 */
package com.belneza.jdf_container_plugin.handler;

import com.belneza.jdf_container_plugin.assistant.JDFCommonUtils;
import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFChannelHandler;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFMessageResult;
import com.belneza.jdf_container_plugin.components.sharedpreferences.protocol.IJDFSharedPreferences;
import com.belneza.jdf_container_plugin.container.JDFComponentConfig;
import com.belneza.jdf_container_plugin.container.JDFContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录信息插件通道组件：登录用户（pin、token）存在存储组件中
 */
public class JDFLoginChannelHandler implements IJDFChannelHandler {
    private static final String KEY_PIN = "jdf_login_pin";
    private static final String KEY_TOKEN = "jdf_login_token";

    @Override
    public void onChannel(String moduleName, String methodName, Map<String, Object> intentMap, IJDFMessageResult<Map> result) {
        JDFLogger.getLogger(JDFLogger.JDFLogin).i("moduleName=" + moduleName + " methodName=" + methodName);
        IJDFSharedPreferences sp = (IJDFSharedPreferences) JDFContainer.getComponent(JDFComponentConfig.JDSharedPreferences);
        if (sp == null) {
            result.error("JDFLoginChannelHandler", "Login Failed", "No sp component");
            return;
        }
        Map map = new HashMap();
        if ("setLoginInfo".equals(methodName)) {
            // && short-circuits: if the pin write returns false, the token is not written and the
            // result is false.
            map.put("result", sp.putString(KEY_PIN, JDFCommonUtils.getStringValueOf(intentMap, "pin"))
                    && sp.putString(KEY_TOKEN, JDFCommonUtils.getStringValueOf(intentMap, "token")));
        } else if ("getLoginInfo".equals(methodName)) {
            // The reply for getLoginInfo uses the keys pin and token instead of result.
            map.put("pin", sp.getString(KEY_PIN, ""));
            map.put("token", sp.getString(KEY_TOKEN, ""));
        } else if ("logout".equals(methodName)) {
            // The same short-circuit applies: the token is removed only if removing the pin
            // returned true.
            map.put("result", sp.remove(KEY_PIN) && sp.remove(KEY_TOKEN));
        } else {
            result.notImplemented();
            return;
        }
        result.success(map);
    }

    @Override
    public String getModuleName() {
        return "jdf_login_plugin_channel";
    }
}
