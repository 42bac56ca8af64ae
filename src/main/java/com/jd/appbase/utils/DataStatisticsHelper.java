/*
 * Wraps the MobclickAgent and UMConfigure analytics calls behind one lazily created shared
 * instance. initUMeng sets up the SDK with an app key, a channel and log switching, and turns on
 * automatic page collection. The other methods forward page start and end, custom events and
 * activity resume and pause straight to MobclickAgent.
 */
package com.jd.appbase.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class DataStatisticsHelper {

    private static DataStatisticsHelper instance = null;

    public static DataStatisticsHelper getInstance() {
        if (instance == null)
            synchronized (DataStatisticsHelper.class) {
                if (instance == null)
                    instance = new DataStatisticsHelper();
            }
        return instance;
    }

    /**
     * U盟SDK初始化
     */
    public void initUMeng(Context context, String appKey, String channel, boolean debug) {
        // The SDK is initialised for the phone device type; the library expects this before any
        // MobclickAgent call is reported.
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(debug);
        //采用AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public void onKillProcess(Context context) {
    }

    /**
     * fragment 统计数据
     *
     * @param pageName
     */
    public void onPageStart(String pageName) {
        // The library measures page time between onPageStart and onPageEnd, so each start needs an
        // end with the same pageName.
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * fragment 统计数据
     *
     * @param pageName
     */
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 外部打点
     */
    public void onClickEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 外部打点(有字段统计)
     */
    public void onClickEvent(Context context, String eventId, HashMap map) {
        // The map carries extra key-value fields for the event, so the same eventId can be broken
        // down by those fields.
        MobclickAgent.onEvent(context, eventId, map);
    }

    public void openActivityDurationTrack(boolean disable) {
    }

    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
