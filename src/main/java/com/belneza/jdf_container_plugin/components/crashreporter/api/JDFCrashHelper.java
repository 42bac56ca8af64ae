/*
 * Passes Flutter-side crash data to the JdCrashReport SDK. initCrashSdk logs the app id and
 * version name and sets the user id. reportException combines the message, stack, module and extra
 * info into one FlutterException and posts it as a caught exception.
 */
package com.belneza.jdf_container_plugin.components.crashreporter.api;

import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.weltetia.sdk.jdcrashreport.JdCrashReport;

import java.util.List;
import java.util.Map;

/**
 * Flutter侧异常上报，交给崩溃上报SDK
 */
public class JDFCrashHelper {

    public static void initCrashSdk(String appId, String userId, String versionName, int versionCode, String deviceId,
                                    String partner, boolean enableANR, boolean enableNative, boolean isDevelop,
                                    int reportDelay, List<String> filters) {
        JDFLogger.getLogger(JDFLogger.JDFCrashReporter).i("initCrashSdk appId=" + appId + " versionName=" + versionName);
        JdCrashReport.updateUserId(userId);
    }

    /**
     * Dart异常以消息、堆栈和模块信息上报
     */
    public static void reportException(String crashMessage, String crashStack, String crashModuleName,
                                       String crashModuleVersion, Map<String, String> exInfo) {
        // Example: module "home", version "1.2" and message "boom" give "home 1.2: boom", followed
        // by the stack on a new line. exInfo is added on its own line only when it is not empty.
        JdCrashReport.postCaughtException(new FlutterException(crashModuleName + " " + crashModuleVersion + ": "
                + crashMessage + "\n" + crashStack + (exInfo.isEmpty() ? "" : "\n" + exInfo)));
    }

    /**
     * Flutter侧上报的异常
     */
    public static class FlutterException extends Exception {
        public FlutterException(String message) {
            super(message);
        }
    }
}
