/*
 * Builds a map of OS and device fields from Build. Once init has stored a Context, it also adds
 * the host app's package name and version. getPlatformInfoMap builds a fresh map on each call.
 */
package com.belneza.jdf_container_plugin.components.platform.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台信息：系统、机型与宿主App版本
 */
public class PlatformHelper {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    public static Map<String, Object> getPlatformInfoMap() {
        Map<String, Object> info = new HashMap<>();
        info.put("platform", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdkInt", Build.VERSION.SDK_INT);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        // Before init, only the five Build fields are present. If the package lookup fails, the
        // package name stays but the version keys are absent.
        if (appContext != null) {
            info.put("packageName", appContext.getPackageName());
            try {
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                info.put("appVersionName", packageInfo.versionName);
                info.put("appVersionCode", packageInfo.versionCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }
}
