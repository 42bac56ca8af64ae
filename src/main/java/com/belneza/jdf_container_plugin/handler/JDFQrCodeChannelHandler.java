/*
 * Bridges a "scanCode" channel call to the scan component registered in JDFContainer and sends the
 * scanned text back as the channel result. Any other method name gets notImplemented, and a
 * missing or wrong-typed component gets an error. In both of those cases no scan starts. The
 * result object is captured by the callback, so the reply is sent only when the component calls
 * scanResult.
 */
package com.belneza.jdf_container_plugin.handler;

import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFChannelHandler;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFMessageResult;
import com.belneza.jdf_container_plugin.components.qrcode.internal.ScanCodeCallback;
import com.belneza.jdf_container_plugin.components.qrcode.protocol.IJDFScanCode;
import com.belneza.jdf_container_plugin.container.IJDFComponent;
import com.belneza.jdf_container_plugin.container.JDFComponentConfig;
import com.belneza.jdf_container_plugin.container.JDFContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码插件通道组件：交给注册的扫码组件，结果回传Dart侧
 */
public class JDFQrCodeChannelHandler implements IJDFChannelHandler {

    @Override
    public void onChannel(String moduleName, String methodName, Map<String, Object> intentMap, final IJDFMessageResult<Map> result) {
        JDFLogger.getLogger(JDFLogger.JDFScan).i("moduleName=" + moduleName + " methodName=" + methodName);
        if (!"scanCode".equals(methodName)) {
            result.notImplemented();
            return;
        }
        IJDFComponent component = JDFContainer.getComponent(JDFComponentConfig.JDScanCode);
        // instanceof also rejects null, so an unregistered component and a component of another
        // type take the same error path.
        if (!(component instanceof IJDFScanCode)) {
            result.error("JDFQrCodeChannelHandler", "Scan Failed", "No scan code component");
            return;
        }
        ((IJDFScanCode) component).scanCode(new ScanCodeCallback() {
            @Override
            public void scanResult(String code) {
                // The reply is a map with one "result" entry holding the code exactly as the
                // component passed it, for example {result=ABC123}.
                Map map = new HashMap();
                map.put("result", code);
                result.success(map);
            }
        });
    }

    @Override
    public String getModuleName() {
        return "jdf_qrcode_plugin_channel";
    }
}
