/*
 * Bridges analytics calls on "jdf_mta_plugin_channel" to JDFMtaHelper, choosing a branch by exact
 * method name. setDebug stores a flag on this instance, and later calls read it to decide whether
 * to show a confirming Toast, so it only affects calls that come after it on the same handler.
 * initJdMtaSdk reports failure inside a success map with "success" false and "msg", rather than as
 * a channel error. The tracking branches pass the whole argument map to the helper and echo an id
 * from it back in a "result" string. onResume and onPause forward page activity state to the
 * helper.
 */
package com.belneza.jdf_container_plugin.handler;

import android.content.Context;
import android.widget.Toast;

import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFChannelHandler;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFMessageResult;
import com.belneza.jdf_container_plugin.components.mta.api.JDFMtaHelper;

import java.util.HashMap;
import java.util.Map;

public class JDFMtaChannelHandler implements IJDFChannelHandler {

    /**
     * Used only to show the debug Toasts.
     */
    private final Context context;
    /**
     * Set by setDebug and read by later tracking calls; it starts false, so no Toast appears until
     * setDebug(true) is received.
     */
    private boolean isDebug = false;

    public JDFMtaChannelHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onChannel(String moduleName, String methodName, Map<String, Object> intentMap, IJDFMessageResult<Map> result) {
        JDFLogger.getLogger("JDFMta").i("moduleName=" + moduleName + " methodName=" + methodName + " intentMap=" + (intentMap == null ? "{}" : intentMap.toString()));
        Map mQIDData = new HashMap();
        if (methodName.equals("setDebug")) {
            // Unboxing requires an "isDebug" Boolean; a missing key yields null and throws here,
            // outside any try block.
            isDebug = (boolean) intentMap.get("isDebug");
            JDFMtaHelper.showLog(isDebug);
            // The reply is sent before the Toast, so it does not wait on the UI.
            result.success(null);
            if (isDebug) {
                Toast.makeText(context, "set debug successful", Toast.LENGTH_LONG).show();
            }
        } else if (methodName.equals("initJdMtaSdk")) {
            try {
                // A missing key defaults to "", but a present key with a non-String value throws
                // ClassCastException, which is caught below and returned as success false with the
                // exception message.
                String site_id = intentMap.containsKey("site_id") ? (String) intentMap.get("site_id") : "";
                String channel = intentMap.containsKey("channel") ? (String) intentMap.get("channel") : "";
                String deviceId = intentMap.containsKey("deviceId") ? (String) intentMap.get("deviceId") : "";
                String deviceType = intentMap.containsKey("deviceType") ? (String) intentMap.get("deviceType") : "";
                JDFMtaHelper.initMtaSdk(site_id, channel, deviceId, deviceType);
                mQIDData.put("success", true);
                result.success(mQIDData);
            } catch (Throwable e) {
                mQIDData.put("success", false);
                mQIDData.put("msg", e.getMessage());
                result.success(mQIDData);
            }
        } else if (methodName.equals("trackClickEvent")) {
            JDFMtaHelper.trackClickEvent(intentMap);
            // The id is read from "cls" only for the reply text; if the key is absent the text
            // ends in "event_id is null".
            String event_id = (String) intentMap.get("cls");
            Map clickMap = new HashMap();
            clickMap.put("result", "trackClickEvent is successful and event_id is " + event_id);
            result.success(clickMap);
        } else if (methodName.equals("trackPageEvent")) {
            JDFMtaHelper.trackPageEvent(intentMap);
            String page_id = (String) intentMap.get("page_id");
            Map pageMap = new HashMap();
            pageMap.put("result", "trackPageEvent is successful and page_id is " + page_id);
            result.success(pageMap);
            if (isDebug) {
                Toast.makeText(context, "trackPageEvent is successful and page_id is " + page_id, Toast.LENGTH_LONG).show();
            }
        } else if (methodName.equals("trackExposureEvent")) {
            JDFMtaHelper.trackExposureEvent(intentMap);
            // The reply echoes "eid"; the helper receives the full map unchanged.
            String event_id = (String) intentMap.get("eid");
            Map exposureMap = new HashMap();
            exposureMap.put("result", "trackExposureEvent is successful and event_id is " + event_id);
            result.success(exposureMap);
            if (isDebug) {
                Toast.makeText(context, "trackExposureEvent is successful and event_id is " + event_id, Toast.LENGTH_LONG).show();
            }
        } else if (methodName.equals("trackCustomEvent")) {
            JDFMtaHelper.trackExposureEvent(intentMap);
            String event_id = (String) intentMap.get("eid");
            Map customMap = new HashMap();
            customMap.put("result", "trackCustomEvent is successful and event_id is " + event_id);
            result.success(customMap);
            if (isDebug) {
                Toast.makeText(context, "trackCustomEvent is successful and event_id is " + event_id, Toast.LENGTH_LONG).show();
            }
        } else if (methodName.equals("onResume")) {
            JDFMtaHelper.pageActive();
        } else if (methodName.equals("onPause")) {
            JDFMtaHelper.pageUnActive();
        }
    }

    @Override
    public String getModuleName() {
        return "jdf_mta_plugin_channel";
    }
}
