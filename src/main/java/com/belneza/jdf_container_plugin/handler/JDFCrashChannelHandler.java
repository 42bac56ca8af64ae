/*
 * Routes crash-reporting calls on the "jdf_crash_plugin_channel" module to one of three handlers
 * chosen by method name: SDK setup, exception reporting and an H5 URL check, with any other name
 * answered by notImplemented. Each handler reads its arguments from the incoming map. The setup
 * and report handlers always answer through result.success with a map whose "result" string says
 * whether the JDFCrashHelper call went through, so helper failures never reach the caller as
 * channel errors. Only a missing required key ("appId", "url") or an empty url is answered with
 * result.error, using TAG as the error code.
 */
package com.belneza.jdf_container_plugin.handler;

import android.text.TextUtils;

import com.belneza.jdf_container_plugin.assistant.JDFCommonUtils;
import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFChannelHandler;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFMessageResult;
import com.belneza.jdf_container_plugin.components.crashreporter.api.JDFCrashHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * crash 插件通道组件
 */
public class JDFCrashChannelHandler implements IJDFChannelHandler {

    /**
     * Used by setupCrashSDK to log a missing appId; onChannel logs through its own local logger
     * with the same tag.
     */
    private JDFLogger logger = JDFLogger.getLogger("JDFCrashReporter");

    /**
     * onChannel switches on these exact strings, so renaming one breaks every caller that sends
     * the old name.
     */
    private static final String METHOD_REPORT_EXCEPTION = "reportException";
    private static final String METHOD_APPEND_H5_URL = "appendH5Url";
    private static final String METHOD_SETUP_CRASH_SDK = "setupCrashSDK";


    /**
     * Passed as the error code in every result.error call in this class.
     */
    private static final String TAG = JDFCrashChannelHandler.class.getSimpleName();

    @Override
    public void onChannel(String moduleName, String method, Map<String, Object> param, IJDFMessageResult<Map> result) {
        JDFLogger logger = JDFLogger.getLogger("JDFCrashReporter");
        logger.i("moduleName=" + moduleName + " methodName=" + method + " intentMap=" + (param == null ? "{}" : param.toString()));
        switch (method) {
            case METHOD_SETUP_CRASH_SDK:
                setupCrashSDK(param, result);
                break;
            case METHOD_REPORT_EXCEPTION:
                reportException(param, result);
                break;
            case METHOD_APPEND_H5_URL:
                appendH5Url(param, result);
                break;
            default:
                // Unknown method names get an explicit notImplemented reply.
                result.notImplemented();
                break;
        }
    }

    @Override
    public String getModuleName() {
        return "jdf_crash_plugin_channel";
    }


    /**
     * The appId check runs before the try block so that a missing appId becomes a channel error,
     * not a success map; a key present with a null value passes this check and reaches the helper
     * as null.
     */
    private void setupCrashSDK(Map<String, Object> param, IJDFMessageResult<Map> result) {
        if (!param.containsKey("appId")) {
            logger.e("Init failed: No specified param 'appId'");
            result.error(TAG, "Init Failed", "No specified param 'appId'");
            return;
        }
        // Keys other than appId are optional: a missing numeric or boolean key keeps its default
        // value, and any other failure is caught below and reported.
        try {
            // Each cast requires the value to already have that Java type: for example,
            // versionCode sent as a Long, or as a present key with a null value, throws when it is
            // unboxed, and the catch below answers "init crash sdk fail".
            String appId = (String) param.get("appId");
            String userId = (String) param.get("userId");
            String versionName = (String) param.get("versionName");
            int versionCode = 0;
            String deviceId = (String) param.get("deviceId");
            String partner = (String) param.get("partner");
            boolean enableANR = false;
            boolean enableNative = false;
            List<String> filters = (List<String>) param.get("filters");
            int reportDelay = 0;
            boolean isDevelop = false;
            // These reassignments read each key only when it is present, otherwise the default
            // above is kept.
            userId = param.containsKey("userId") ? (String) param.get("userId") : userId;
            versionName = param.containsKey("versionName") ? (String) param.get("versionName") : versionName;
            versionCode = param.containsKey("versionCode") ? (int) param.get("versionCode") : versionCode;
            deviceId = param.containsKey("deviceId") ? (String) param.get("deviceId") : deviceId;
            partner = param.containsKey("partner") ? (String) param.get("partner") : partner;
            enableANR = param.containsKey("enableANR") ? (boolean) param.get("enableANR") : enableANR;
            enableNative = param.containsKey("enableNative") ? (boolean) param.get("enableNative") : enableNative;
            filters = param.containsKey("filters") ? (List<String>) param.get("filters") : filters;
            reportDelay = param.containsKey("reportDelay") ? (int) param.get("reportDelay") : reportDelay;
            isDevelop = param.containsKey("isDevelop") ? (boolean) param.get("isDevelop") : isDevelop;

            // Here isDevelop comes before reportDelay, the reverse of their declaration order
            // above, so keep this order if the helper signature is matched by position.
            JDFCrashHelper.initCrashSdk(appId, userId, versionName, versionCode, deviceId,
                    partner, enableANR, enableNative, isDevelop, reportDelay, filters);
            Map mQIDData = new HashMap();
            mQIDData.put("result", "init crash successful");
            result.success(mQIDData);
        } catch (Throwable e) {
            Map mQIDData = new HashMap();
            mQIDData.put("result", "init crash sdk fail");
            result.success(mQIDData);
        }
    }


    /**
     * Reports a caller-side exception: the four strings are read through JDFCommonUtils, and
     * exInfo entries are copied only when the value is a Map. Any other type is ignored, and the
     * entries' key and value types are not checked.
     */
    private void reportException(Map<String, Object> param, IJDFMessageResult<Map> result) {
        Map mQIDData = new HashMap();
        try {
            String crashMessage = JDFCommonUtils.getStringValueOf(param, "crashMessage");
            String crashStack = JDFCommonUtils.getStringValueOf(param, "crashStack");
            String crashModuleName = JDFCommonUtils.getStringValueOf(param, "crashModuleName");
            String crashModuleVersion = JDFCommonUtils.getStringValueOf(param, "crashModuleVersion");
            Map<String, String> exInfo = new HashMap<>();
            if (param.containsKey("exInfo") && param.get("exInfo") != null && param.get("exInfo") instanceof Map) {
                exInfo.putAll((Map<String, String>) param.get("exInfo"));
            }
            JDFCrashHelper.reportException(crashMessage, crashStack, crashModuleName, crashModuleVersion, exInfo);
            mQIDData.put("result", "report crash successful " + crashMessage);
            result.success(mQIDData);
        } catch (Throwable e) {
            // If the exception has no message, concatenation yields "report crash fail null".
            mQIDData.put("result", "report crash fail " + e.getMessage());
            result.success(mQIDData);
        }
    }

    /**
     * Validates the url argument: a missing key, or a value that TextUtils.isEmpty treats as empty
     * (null or ""), is answered with result.error.
     */
    private void appendH5Url(Map<String, Object> param, IJDFMessageResult<Map> result) {
        if (param.containsKey("url")) {
            String url = (String) param.get("url");
            if (TextUtils.isEmpty(url)) {
                result.error(TAG, "Append Url Failed", "Param 'url' is empty");
            }
        } else {
            result.error(TAG, "Append Url Failed", "No specified param 'url'");
        }
    }
}
