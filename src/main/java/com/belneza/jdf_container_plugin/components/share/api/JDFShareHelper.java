/*
 * Opens the system share chooser on the current Flutter activity, with plain text built from the
 * title, summary and URL. share receives platform ids, an icon URL and an event name but uses only
 * the title, summary and url. The dialog methods read those three values from the parameter map
 * and tell the channel result whether the chooser was shown.
 */
package com.belneza.jdf_container_plugin.components.share.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.belneza.jdf_container_plugin.assistant.JDFActivityFrameManager;
import com.belneza.jdf_container_plugin.assistant.JDFCommonUtils;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFMessageResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享：第三方分享SDK不在工程内，标题、摘要和链接以文本交给系统分享列表
 */
public class JDFShareHelper {
    private static final String TAG = "JDFShareHelper";

    public static void share(String wxAppId, String wbAppId, String qqAppId, String universalLink, String url,
                             String title, String summary, String iconUrl, String eventName) {
        showChooser(title, summary, url);
    }

    public static void showShareDialog(HashMap<String, Object> param, IJDFMessageResult<Map> result) {
        boolean shown = showChooser(JDFCommonUtils.getStringValueOf(param, "title"),
                JDFCommonUtils.getStringValueOf(param, "summary"), JDFCommonUtils.getStringValueOf(param, "url"));
        // Success means only that the chooser opened, not that anything was shared. Failure means
        // there was no live Flutter activity.
        if (shown) {
            Map map = new HashMap();
            map.put("result", "share dialog shown");
            result.success(map);
        } else {
            result.error(TAG, "Share Failed", "No flutter activity");
        }
    }

    public static void showCustomShareDialog(HashMap<String, Object> param, IJDFMessageResult<Map> result) {
        // The custom dialog behaves the same as the plain dialog.
        showShareDialog(param, result);
    }

    private static boolean showChooser(String title, String summary, String url) {
        Activity activity = JDFActivityFrameManager.getCurrentFlutterActivity();
        if (activity == null) {
            return false;
        }
        // The text is the title, then the summary and the URL, each on a new line when not empty.
        // For example, title "A", summary "" and url "u" give "A\nu".
        StringBuilder text = new StringBuilder(title);
        if (!TextUtils.isEmpty(summary)) {
            text.append('\n').append(summary);
        }
        if (!TextUtils.isEmpty(url)) {
            text.append('\n').append(url);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        shareIntent.setType("text/plain");
        // The chooser is started from an Activity, so no NEW_TASK flag is needed.
        activity.startActivity(Intent.createChooser(shareIntent, "分享至.."));
        return true;
    }
}
