/*
 * Handles openPage. The url argument is required, optional params must be a map, and the page is
 * first offered to JDFRouterHelper. If the router does not open it, an ACTION_VIEW intent for the
 * URL is tried. The reply {"result": true or false} says whether either route started a page.
 */
package com.belneza.jdf_container_plugin.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belneza.jdf_container_plugin.JdfContainerPluginImpl;
import com.belneza.jdf_container_plugin.assistant.JDFActivityFrameManager;
import com.belneza.jdf_container_plugin.assistant.JDFCommonUtils;
import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFChannelHandler;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFMessageResult;
import com.belneza.jdf_container_plugin.components.router.api.JDFRouterHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转插件通道组件：按url打开页面，路由组件打不开时交给系统按url打开
 */
public class JDFJumpingChannelHandler implements IJDFChannelHandler {

    @Override
    public void onChannel(String moduleName, String methodName, Map<String, Object> intentMap, IJDFMessageResult<Map> result) {
        JDFLogger.getLogger(JDFLogger.JDFJumpping).i("moduleName=" + moduleName + " methodName=" + methodName + " intentMap=" + (intentMap == null ? "{}" : intentMap.toString()));
        if (!"openPage".equals(methodName)) {
            result.notImplemented();
            return;
        }
        String url = JDFCommonUtils.getStringValueOf(intentMap, "url");
        if (TextUtils.isEmpty(url)) {
            result.error("JDFJumpingChannelHandler", "Open Page Failed", "No specified param 'url'");
            return;
        }
        // A params value that is not a map is ignored, and an empty map is passed instead.
        Map params = intentMap.get("params") instanceof Map ? (Map) intentMap.get("params") : new HashMap();
        Activity activity = JDFActivityFrameManager.getCurrentFlutterActivity();
        // The live Flutter activity is preferred, so the new page joins its task. Without one, the
        // application context is used.
        Context context = activity != null ? activity : JdfContainerPluginImpl.getApplicationContext();
        boolean opened = JDFRouterHelper.openPage(context, url, params);
        if (!opened) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a context that is not an Activity needs NEW_TASK, so the
            // flag is added only on the application-context path.
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                // A failure here, such as no app handling the URL, is only logged, and the reply
                // carries false.
                context.startActivity(intent);
                opened = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Map map = new HashMap();
        map.put("result", opened);
        // A missing url is the only case answered with an error. A failed open still replies
        // success with false.
        result.success(map);
    }

    @Override
    public String getModuleName() {
        return "jdf_jumping_plugin_channel";
    }
}
