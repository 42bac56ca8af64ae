/*
 * Dispatches share calls on "jdf_share_plugin_channel" by method name. "share" passes flattened
 * string arguments to JDFShareHelper.share. The two dialog methods hand the whole map and the
 * result object to the helper, which then owns the reply. "shareWithSystemDialog" builds a
 * plain-text ACTION_SEND intent and opens the system chooser from the current Flutter activity.
 */
package com.belneza.jdf_container_plugin.handler;

import android.app.Activity;
import android.content.Intent;

import com.belneza.jdf_container_plugin.assistant.JDFActivityFrameManager;
import com.belneza.jdf_container_plugin.assistant.JDFCommonUtils;
import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFChannelHandler;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFMessageResult;
import com.belneza.jdf_container_plugin.components.share.api.JDFShareHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享plugin插件通道组件
 *
 */
public class JDFShareChannelHandler implements IJDFChannelHandler {

    @Override
    public void onChannel(String moduleName, String methodName, Map<String, Object> intentMap, IJDFMessageResult<Map> result) {
        JDFLogger logger = JDFLogger.getLogger("JDFShare");
        logger.i("moduleName=" + moduleName + " methodName=" + methodName + " intentMap=" + (intentMap == null ? "{}" : intentMap.toString()));

        // These strings are read for every method, but only the "share" branch uses them.
        String wxAppId = JDFCommonUtils.getStringValueOf(intentMap, "wxAppId");
        String wbAppId = JDFCommonUtils.getStringValueOf(intentMap, "wbAppId");
        String qqAppId = JDFCommonUtils.getStringValueOf(intentMap, "qqAppId");

        String url = JDFCommonUtils.getStringValueOf(intentMap, "url");
        String universalLink = JDFCommonUtils.getStringValueOf(intentMap, "universalLink");

        String title = JDFCommonUtils.getStringValueOf(intentMap, "title");
        String summary = JDFCommonUtils.getStringValueOf(intentMap, "summary");
        String iconUrl = JDFCommonUtils.getStringValueOf(intentMap, "iconUrl");
        String eventName = JDFCommonUtils.getStringValueOf(intentMap, "eventName");

        if (methodName.equals("share")) {
            JDFShareHelper.share(wxAppId, wbAppId, qqAppId, universalLink, url, title, summary, iconUrl, eventName);
        } else if (METHOD_SHOW_SHARE_DIALOG.equals(methodName)) {
            // The cast requires the channel to deliver a HashMap; any other Map implementation
            // throws ClassCastException, and nothing here catches it.
            JDFShareHelper.showShareDialog((HashMap<String, Object>) intentMap, result);
        } else if (METHOD_SHOW_CUSTOM_SHARE.equals(methodName)) {
            JDFShareHelper.showCustomShareDialog((HashMap<String, Object>) intentMap, result);
        } else if (METHOD_SHOW_SYSTEM_SHARE.equals(methodName)) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Only "content" is shared; a missing key puts a null text extra.
            shareIntent.putExtra(Intent.EXTRA_TEXT, (String) intentMap.get("content"));
            shareIntent.setType("text/plain");
            //设置分享列表的标题，并且每次都显示分享列表
            this.mActivity = JDFActivityFrameManager.getCurrentFlutterActivity();
            if (mActivity != null)
                mActivity.startActivity(Intent.createChooser(shareIntent, "分享至.."));
        }
    }

    @Override
    public String getModuleName() {
        return "jdf_share_plugin_channel";
    }

    private static final String TAG = "JDFShareChannelHandler";
    private static final String METHOD_SHOW_SHARE_DIALOG = "showShareDialog";
    private static final String METHOD_SHOW_CUSTOM_SHARE = "showCustomShareDialog";
    private static final String METHOD_SHOW_SYSTEM_SHARE = "shareWithSystemDialog";
    /**
     * Written and read only by the system-share branch; it holds the activity from the most recent
     * such call.
     */
    private Activity mActivity;
}
