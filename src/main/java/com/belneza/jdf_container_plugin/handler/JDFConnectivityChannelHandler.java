/*
 * Answers checkConnectivity on its channel with the active network's type: none, wifi, mobile or
 * other. The type is read through ConnectivityManager using the plugin's application context.
 * Every other method is answered with notImplemented.
 */
package com.belneza.jdf_container_plugin.handler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belneza.jdf_container_plugin.JdfContainerPluginImpl;
import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFChannelHandler;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFMessageResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络连接状态插件通道组件：wifi、mobile、other或none
 */
public class JDFConnectivityChannelHandler implements IJDFChannelHandler {

    @Override
    public void onChannel(String moduleName, String methodName, Map<String, Object> intentMap, IJDFMessageResult<Map> result) {
        JDFLogger.getNetworkLogger().i("moduleName=" + moduleName + " methodName=" + methodName);
        if (!"checkConnectivity".equals(methodName)) {
            result.notImplemented();
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) JdfContainerPluginImpl.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network; that case falls into
        // none, along with a network that is not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        String type;
        if (info == null || !info.isConnected()) {
            type = "none";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            type = "mobile";
        } else {
            type = "other";
        }
        // The reply has one key, for example {"result": "wifi"}.
        Map map = new HashMap();
        map.put("result", type);
        result.success(map);
    }

    @Override
    public String getModuleName() {
        return "jdf_connectivity_plugin_channel";
    }
}
