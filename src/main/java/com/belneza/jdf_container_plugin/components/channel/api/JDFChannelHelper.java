/*
 * Binds channel handlers to a Flutter engine. setMessenger stores the engine's BinaryMessenger in
 * a static field, and registerMethodChannel then opens a MethodChannel on it, named by the
 * handler's module name. Each call on that channel has its arguments copied into a HashMap and is
 * passed to the handler's onChannel, together with an adapter that forwards success, error and
 * notImplemented to Flutter's Result. setMessenger must be called before any registration.
 */
package com.belneza.jdf_container_plugin.components.channel.api;

import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFChannelHandler;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFMessageResult;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * 通道注册：每个处理器以其moduleName为名在当前引擎上注册一个MethodChannel
 */
public class JDFChannelHelper {
    private static BinaryMessenger messenger;

    /**
     * 插件挂到引擎时设置，之后注册的处理器都在这个引擎上
     */
    public static void setMessenger(BinaryMessenger binaryMessenger) {
        messenger = binaryMessenger;
    }

    public static void registerMethodChannel(final IJDFChannelHandler handler) {
        // Without a messenger or a handler, the call only logs and returns. Nothing is registered,
        // and a later setMessenger does not retry it.
        if (messenger == null || handler == null) {
            JDFLogger.getChannelLoggger().e("registerMethodChannel needs a flutter engine and a handler");
            return;
        }
        // Read once, so the channel name and the moduleName passed to onChannel always match.
        final String moduleName = handler.getModuleName();
        new MethodChannel(messenger, moduleName).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
                // Arguments that are not a Map, including null, produce an empty map, so handlers
                // always receive a non-null map.
                HashMap<String, Object> params = new HashMap<>();
                if (call.arguments instanceof Map) {
                    params.putAll((Map<String, Object>) call.arguments);
                }
                handler.onChannel(moduleName, call.method, params, new IJDFMessageResult<Map>() {
                    @Override
                    public void success(Map map) {
                        result.success(map);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        result.error(errorCode, errorMessage, errorDetails);
                    }

                    @Override
                    public void notImplemented() {
                        result.notImplemented();
                    }
                });
            }
        });
    }
}
