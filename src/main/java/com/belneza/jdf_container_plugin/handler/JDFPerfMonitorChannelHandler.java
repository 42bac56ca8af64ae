/*
 * Forwards Flutter page request timing to PerfMonitor. onUnitRequest marks the start for a
 * pageName and functionId. onUnitResponse marks the end, passing code and msg only when code is an
 * Integer. Both reply success with null; other methods get notImplemented.
 */
package com.belneza.jdf_container_plugin.handler;

import com.belneza.jdf_container_plugin.assistant.JDFCommonUtils;
import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFChannelHandler;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFMessageResult;
import com.weltetia.sdk.perfmonitor.PerfMonitor;

import java.util.Map;

/**
 * 性能监控插件通道组件：Flutter页面的接口请求与应答交给性能监控SDK
 */
public class JDFPerfMonitorChannelHandler implements IJDFChannelHandler {

    @Override
    public void onChannel(String moduleName, String methodName, Map<String, Object> intentMap, IJDFMessageResult<Map> result) {
        JDFLogger.getLogger(JDFLogger.JDFPerfMonitor).i("moduleName=" + moduleName + " methodName=" + methodName);
        // A missing pageName or functionId becomes an empty string and is passed on as is.
        String pageName = JDFCommonUtils.getStringValueOf(intentMap, "pageName");
        String functionId = JDFCommonUtils.getStringValueOf(intentMap, "functionId");
        if ("onUnitRequest".equals(methodName)) {
            PerfMonitor.getInstance().onUnitRequest(pageName, functionId);
            result.success(null);
        } else if ("onUnitResponse".equals(methodName)) {
            // A code sent as another type, such as a Long or a string, falls to the overload
            // without code and msg.
            if (intentMap.get("code") instanceof Integer) {
                PerfMonitor.getInstance().onUnitResponse(pageName, functionId, (Integer) intentMap.get("code"),
                        JDFCommonUtils.getStringValueOf(intentMap, "msg"));
            } else {
                PerfMonitor.getInstance().onUnitResponse(pageName, functionId);
            }
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public String getModuleName() {
        return "jdf_perfmonitor_plugin_channel";
    }
}
