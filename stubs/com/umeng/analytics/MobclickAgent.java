package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's event reporter (com.umeng, not served). Nothing is sent: each
 * event and page view is only recorded (see {@link #recorded()}).
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO,
        MANUAL,
        LEGACY_AUTO,
        LEGACY_MANUAL
    }

    private static PageMode pageMode = PageMode.AUTO;
    private static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onPageStart(String pageName) {
        RECORDED.add("pageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        RECORDED.add("pageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        RECORDED.add("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        RECORDED.add("event " + eventId + " " + map);
    }

    /**
     * Does nothing here; the real SDK starts session and page timing.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** What would have been reported, oldest first. */
    public static List<String> recorded() {
        synchronized (RECORDED) {
            return new ArrayList<>(RECORDED);
        }
    }
}
