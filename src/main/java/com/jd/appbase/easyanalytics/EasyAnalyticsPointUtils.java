/*
 * Sends click and page-view analytics events through JDMA from one lazily created shared instance.
 * The public send methods build a ClickInterfaceParam or PvInterfaceParam from the given ids, add
 * the current user pin from BaseApplication, log the parameter as JSON, and hand it to JDMA with
 * the application context. Any exception while building or sending is printed and swallowed, so a
 * tracking failure never reaches the caller.
 */
package com.jd.appbase.easyanalytics;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.LogUtils;
import com.weltetia.jdma.JDMA;
import com.weltetia.jdma.minterface.ClickInterfaceParam;
import com.weltetia.jdma.minterface.PvInterfaceParam;

/**
 * 埋点工具类
 */
public class EasyAnalyticsPointUtils {

    /**
     * volatile makes sure another thread never sees the instance before its construction has
     * finished, which the double-checked locking in getInstance relies on.
     */
    private static volatile EasyAnalyticsPointUtils instance = null;

    private EasyAnalyticsPointUtils() {
    }

    public static EasyAnalyticsPointUtils getInstance() {
        // The unlocked check avoids taking the class lock on every call once the instance exists;
        // the second check inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (EasyAnalyticsPointUtils.class) {
                if (instance == null)
                    instance = new EasyAnalyticsPointUtils();
            }
        }

        return instance;
    }

    /**
     * 点击埋点统计
     *
     * @param eventId
     * @param pageId
     * @param pageName
     */
    public void sendJDPointClick(String eventId, String pageId, String pageName) {
        try {
            sendClickPointData(assembleClickParams(eventId, pageId, pageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入页面埋点统计
     *
     * @param pageId
     * @param pageName
     */
    public void sendJDPageV(String pageId, String pageName) {
        try {
            sendPageVPointData(assemblePageVParams(pageId, pageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private ClickInterfaceParam assembleClickParams(String event_id, String page_id, String page_name) {

        ClickInterfaceParam param = new ClickInterfaceParam();
        param.event_id = event_id;
        param.page_id = page_id;
        param.page_name = page_name;
        // The pin is read on every call rather than cached, so events follow whichever user is
        // currently logged in.
        param.pin = BaseApplication.getInstance().getUserPin();

        return param;
    }

    private PvInterfaceParam assemblePageVParams(String page_id, String page_name) {
        PvInterfaceParam param = new PvInterfaceParam();
        param.page_id = page_id;
        param.page_name = page_name;
        param.pin = BaseApplication.getInstance().getUserPin();

        return param;
    }

    /**
     * 进行点击事件 点量统计上报
     *
     * @param info
     */
    private void sendClickPointData(ClickInterfaceParam info) {
        if (null != info) {
            // The JSON dump is only for the log; JDMA receives the parameter object itself.
            LogUtils.i("easy point click", "子午线埋点日志：" + GsonUtil.objectToJson(info));
            JDMA.sendClickData(BaseApplication.getInstance().getApplicationContext(), info);
        }
    }

    /**
     * 进行页面PV 点量统计上报
     *
     * @param info
     */
    private void sendPageVPointData(PvInterfaceParam info) {
        if (null != info) {
            LogUtils.i("easy point pv", "子午线埋点日志：" + GsonUtil.objectToJson(info));
            JDMA.sendPvData(BaseApplication.getInstance().getApplicationContext(), info);
        }
    }
}
