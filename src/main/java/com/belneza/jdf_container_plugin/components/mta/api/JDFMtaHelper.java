/*
 * Maps Flutter analytics events onto the JDMA SDK. Clicks and exposures are both sent as click
 * data, and page views are sent as PV data. Each event is filled from the page_id, page_name and
 * pin keys of the parameter map and sent with the container's application context. initMtaSdk
 * stores the site, channel and device values in static fields. pageActive and pageUnActive only
 * log.
 */
package com.belneza.jdf_container_plugin.components.mta.api;

import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.belneza.jdf_container_plugin.container.JDFContainer;
import com.weltetia.jdma.JDMA;
import com.weltetia.jdma.minterface.ClickInterfaceParam;
import com.weltetia.jdma.minterface.PvInterfaceParam;

import java.util.Map;

/**
 * Flutter侧埋点，交给埋点SDK
 */
public class JDFMtaHelper {
    private static String siteId;
    private static String channel;
    private static String deviceId;
    private static String deviceType;

    /**
     * Sets debug mode on the analytics logger tag only.
     */
    public static void showLog(boolean isDebug) {
        JDFLogger.setDebugMode(JDFLogger.JDFMta, isDebug);
    }

    public static void initMtaSdk(String site_id, String channel, String deviceId, String deviceType) {
        JDFMtaHelper.siteId = site_id;
        JDFMtaHelper.channel = channel;
        JDFMtaHelper.deviceId = deviceId;
        JDFMtaHelper.deviceType = deviceType;
    }

    /**
     * 点击事件：cls为事件id
     */
    public static void trackClickEvent(Map<String, Object> param) {
        ClickInterfaceParam click = new ClickInterfaceParam();
        // Each value is cast to String, so a non-string value in the map throws
        // ClassCastException. A missing key leaves the field null.
        click.event_id = (String) param.get("cls");
        click.page_id = (String) param.get("page_id");
        click.page_name = (String) param.get("page_name");
        click.pin = (String) param.get("pin");
        JDMA.sendClickData(JDFContainer.getApplicationContext(), click);
    }

    public static void trackPageEvent(Map<String, Object> param) {
        PvInterfaceParam pv = new PvInterfaceParam();
        pv.page_id = (String) param.get("page_id");
        pv.page_name = (String) param.get("page_name");
        pv.pin = (String) param.get("pin");
        JDMA.sendPvData(JDFContainer.getApplicationContext(), pv);
    }

    /**
     * 曝光事件：eid为事件id，按事件上报
     */
    public static void trackExposureEvent(Map<String, Object> param) {
        ClickInterfaceParam exposure = new ClickInterfaceParam();
        // Exposure events read their id from eid instead of cls but go through the same click
        // interface, so the SDK receives them as clicks.
        exposure.event_id = (String) param.get("eid");
        exposure.page_id = (String) param.get("page_id");
        exposure.page_name = (String) param.get("page_name");
        exposure.pin = (String) param.get("pin");
        JDMA.sendClickData(JDFContainer.getApplicationContext(), exposure);
    }

    public static void pageActive() {
        JDFLogger.getLogger(JDFLogger.JDFMta).i("page active");
    }

    public static void pageUnActive() {
        JDFLogger.getLogger(JDFLogger.JDFMta).i("page unactive");
    }
}
