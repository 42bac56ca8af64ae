/*
 * Shows an Android toast for the "showToast" channel method, using the application context from
 * JdfContainerPluginImpl, and then replies success with no payload. Any other method name is
 * answered with notImplemented and shows nothing.
 */
package com.belneza.jdf_container_plugin.handler;

import android.widget.Toast;

import com.belneza.jdf_container_plugin.JdfContainerPluginImpl;
import com.belneza.jdf_container_plugin.assistant.JDFCommonUtils;
import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFChannelHandler;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFMessageResult;

import java.util.Map;

/**
 * Toast插件通道组件
 */
public class JDFToastChannelHandler implements IJDFChannelHandler {

    @Override
    public void onChannel(String moduleName, String methodName, Map<String, Object> intentMap, IJDFMessageResult<Map> result) {
        JDFLogger.getLogger(JDFLogger.JDFToast).i("moduleName=" + moduleName + " methodName=" + methodName);
        if ("showToast".equals(methodName)) {
            // Only the exact string "long" selects LENGTH_LONG; a missing duration, "short" or any
            // other value gives LENGTH_SHORT.
            int duration = "long".equals(intentMap.get("duration")) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            Toast.makeText(JdfContainerPluginImpl.getApplicationContext(), JDFCommonUtils.getStringValueOf(intentMap, "msg"), duration).show();
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public String getModuleName() {
        return "jdf_toast_plugin_channel";
    }
}
