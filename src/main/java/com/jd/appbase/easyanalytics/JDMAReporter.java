package com.jd.appbase.easyanalytics;

import java.util.HashMap;

/**
 * 子午线点击埋点入口，经 EasyAnalyticsPointUtils 上报（用户 pin 在上报时填入）。
 */
public class JDMAReporter {

    /**
     * 只带事件 id 的点击
     */
    public static void sendJDPointClick(String eventId) {
        // Sent with an empty page id and page name.
        EasyAnalyticsPointUtils.getInstance().sendJDPointClick(eventId, "", "");
    }

    /**
     * 带页面的点击：上报事件 id 与页面 id/名称（点击参数不含 eventLabel 与 params）
     */
    public static void sendJDPointClick(String eventId, String eventLabel, String pageId, String pageName,
                                        HashMap<String, String> params) {
        EasyAnalyticsPointUtils.getInstance().sendJDPointClick(eventId, pageId, pageName);
    }
}
