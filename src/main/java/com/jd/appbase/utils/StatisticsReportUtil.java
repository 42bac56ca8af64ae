/*
 * Gathers reporting fields from the application instance: the version name, a gateway version cut
 * at the first hyphen, device model, screen size as width*height pixels, and an MD5 device id. The
 * id comes from ANDROID_ID, or else from a random UUID stored under key_device_uuid so later calls
 * reuse it.
 */
package com.jd.appbase.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.jd.appbase.app.BaseApplication;

import java.util.UUID;

/**
 * 上报用的设备与版本信息。
 */
public class StatisticsReportUtil {

    private static final String KEY_DEVICE_UUID = "key_device_uuid";

    public static String getSoftwareVersionName() {
        try {
            Context context = BaseApplication.getInstance();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an unknown package, returns an empty string.
            return "";
        }
    }

    /**
     * 网关用的版本号：版本名中 “-” 之前的部分（如 5.2.0-beta 为 5.2.0）
     */
    public static String getSoftwareVersionNameForGateWay() {
        String versionName = getSoftwareVersionName();
        if (TextUtils.isEmpty(versionName)) {
            return "";
        }
        int index = versionName.indexOf('-');
        // index > 0 keeps a name that starts with a hyphen whole; e.g. 5.2.0-beta-1 is cut at the
        // first hyphen to 5.2.0.
        return index > 0 ? versionName.substring(0, index) : versionName;
    }

    public static String getdeviceModel() {
        return Build.MODEL;
    }

    public static String getscreen() {
        DisplayMetrics dm = BaseApplication.getInstance().getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 设备标识的 MD5：ANDROID_ID，取不到时用首次生成并保存的随机 UUID
     */
    public static String getUUIDMD5() {
        Context context = BaseApplication.getInstance();
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            id = SharePreferencesUtils.readStrConfig(KEY_DEVICE_UUID, context, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                // Saved so later calls and restarts hash the same id unless the preferences are
                // cleared.
                SharePreferencesUtils.writeStrConfig(KEY_DEVICE_UUID, id, context);
            }
        }
        return MD5Calculator.MD5(id);
    }
}
