/*
 * getModuleName names the handler's channel; onChannel receives each call's method name, arguments
 * and reply object.
 */
package com.belneza.jdf_container_plugin.components.channel.protocol;

import java.util.Map;

/**
 * 通道处理器：moduleName即通道名，Dart侧在该通道上的调用交给onChannel
 */
public interface IJDFChannelHandler {
    void onChannel(String moduleName, String methodName, Map<String, Object> intentMap, IJDFMessageResult<Map> result);

    String getModuleName();
}
