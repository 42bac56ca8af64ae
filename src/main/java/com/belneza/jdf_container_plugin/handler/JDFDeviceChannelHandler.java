/*
 * Answers getDeviceInfo with the platform map from PlatformHelper, extended with screen width and
 * height in pixels and the density, all taken from the given Context's display metrics. Other
 * methods get notImplemented.
 */
package com.belneza.jdf_container_plugin.handler;

import android.content.Context;
import android.util.DisplayMetrics;

import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFChannelHandler;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFMessageResult;
import com.belneza.jdf_container_plugin.components.platform.api.PlatformHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息插件通道组件：系统、机型与屏幕
 */
public class JDFDeviceChannelHandler implements IJDFChannelHandler {
    private final Context context;

    public JDFDeviceChannelHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onChannel(String moduleName, String methodName, Map<String, Object> intentMap, IJDFMessageResult<Map> result) {
        JDFLogger.getLogger(JDFLogger.JDFDevice).i("moduleName=" + moduleName + " methodName=" + methodName);
        if ("getDeviceInfo".equals(methodName)) {
            // Copied into a new map, so adding the screen keys never changes the map that
            // PlatformHelper returned.
            Map<String, Object> info = new HashMap<>(PlatformHelper.getPlatformInfoMap());
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The pixel sizes follow the Context's current configuration, so width and height swap
            // when the orientation changes.
            info.put("screenWidth", metrics.widthPixels);
            info.put("screenHeight", metrics.heightPixels);
            info.put("density", metrics.density);
            result.success(info);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public String getModuleName() {
        return "jdf_device_plugin_channel";
    }
}
