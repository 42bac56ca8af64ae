/*
 * Gathers basic device details for crash reports straight from platform sources: `Build` fields, a
 * system property, `/proc/meminfo`, `StatFs` and `ActivityManager`. Values that stay fixed for the
 * life of the process are cached in static fields, which every instance shares. Each cache is
 * filled on first use and trusted only while it holds a non-empty or non-zero value. Methods that
 * need a `Context` take it from `CrashContext` and fall back to a neutral value when there is none
 * or the call throws. Several methods have no real source here and return fixed placeholders such
 * as "", 0, -1 or "unknown". Every overridden method writes a debug log line before doing its
 * work.
 */
package com.weltetia.sdk.jdcrashreport.defaults;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.weltetia.sdk.jdcrashreport.CrashContext;
import com.weltetia.sdk.jdcrashreport.basicinfo.protocol.IBasicInfoProvider;
import com.weltetia.sdk.jdcrashreport.utils.FileUtils;
import com.weltetia.sdk.jdcrashreport.utils.Logger;
import com.weltetia.sdk.jdcrashreport.utils.SystemProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DefaultBasicInfoProvider implements IBasicInfoProvider {

    /**
     * An empty string means "not read yet". A source that really is empty is therefore read again
     * on every call.
     */
    private static String cachedManufacturer = "";
    private static String cachedBrand = "";
    private static String cachedModel = "";
    /**
     * A null or zero-length array makes `getDeviceSuppportedABIs` rebuild the list.
     */
    private static String[] cachedSupportedAbis = null;
    private static String cachedAndroidVersion = "";
    /**
     * Zero marks the SDK level as unread.
     */
    private static int cachedSdkVersion;
    private static String cachedOsFingerprint = "";
    /**
     * A value of 0 means unread or failed. Failures return 0 without caching, so the next call
     * tries again.
     */
    private static long cachedRomSize;
    /**
     * Holds whatever the chosen branch of `getMemTotalSize` produced, with the same rule that 0
     * means retry.
     */
    private static long cachedMemTotal;

    /**
     * `isDeviceRooted` checks these paths in order and stops at the first one that exists.
     */
    private static final String[] SU_FILE_PATHS = {"/su", "/su/bin/su", "/sbin/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/data/local/su", "/system/xbin/su",
            "/system/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
            "/system/bin/cufsdosck", "/system/xbin/cufsdosck",
            "/system/bin/cufsmgr", "/system/xbin/cufsmgr",
            "/system/bin/cufaevdd", "/system/xbin/cufaevdd",
            "/system/bin/conbb", "/system/xbin/conbb"};

    /**
     * Finds the "MemTotal:" line and parses the text between the end of that label and the next
     * "kB". For example, "MemTotal:   3874512 kB" gives 3874512, the number as written in the
     * file. Empty file content gives 0. A parse error is thrown to the caller.
     */
    private static long readMemTotalFromProc() {
        String content = FileUtils.readFile("/proc/meminfo", true);

        long memTotal = 0;

        if (content.length() != 0) {
            int begin = content.indexOf("MemTotal:");
            int end = content.indexOf("kB", begin);

            // 9 is the length of "MemTotal:", so `begin` moves to just past the label.
            begin += 9;
            memTotal = Long.parseLong(content.substring(begin, end).trim());
        }

        return memTotal;
    }

    /**
     * 判断设备是否Root：检查su文件是否存在，或Build.TAGS是否包含test-keys
     */
    public static boolean isDeviceRooted() {
        boolean suFileExist = false;
        // Any single `su`-style file that exists is enough to answer true.
        for (String s : SU_FILE_PATHS) {
            if ((new File(s)).exists()) {
                suFileExist = true;
                break;
            }
        }
        String virusApp = Build.TAGS;
        // `Build.TAGS` is null-checked before the substring test.
        boolean buildTagError = (virusApp != null) && (virusApp.contains("test-keys"));
        return (suFileExist || buildTagError);
    }

    @Override
    public String getAndroidId() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getAndroidId");
        // There is no Android ID source here, so the result is always empty.
        return "";
    }

    @Override
    public String[] getDeviceSuppportedABIs() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getDeviceSuppportedABIs");
        // Rebuilt when the cache is null or has no entries.
        if (cachedSupportedAbis == null || cachedSupportedAbis.length == 0) {
            // multiple abis are available since API 21
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                cachedSupportedAbis = Build.SUPPORTED_ABIS;
            } else {
                // Before API 21, the list is the primary ABI plus the secondary one when present.
                // An empty secondary ABI gives a one-element array.
                String abi2 = Build.CPU_ABI2;
                if (TextUtils.isEmpty(abi2)) {
                    cachedSupportedAbis = new String[]{Build.CPU_ABI};
                } else {
                    cachedSupportedAbis = new String[]{Build.CPU_ABI, abi2};
                }
            }
        }

        return cachedSupportedAbis;
    }

    @Override
    public int getAndroidSDKVersion() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getAndroidSDKVersion");
        // Zero is the unread marker. `SDK_INT` is never zero on a real device, so the value is
        // read once.
        if (cachedSdkVersion != 0) {
            return cachedSdkVersion;
        }
        cachedSdkVersion = Build.VERSION.SDK_INT;
        return cachedSdkVersion;
    }

    @Override
    public String getAndroidVersion() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getAndroidVersion");
        if (TextUtils.isEmpty(cachedAndroidVersion)) {
            String version = Build.VERSION.RELEASE;
            // A null or empty release string is stored as "". That also leaves the cache in its
            // "unread" state.
            cachedAndroidVersion = TextUtils.isEmpty(version) ? "" : version;
        }
        return cachedAndroidVersion;
    }

    @Override
    public String getAppVersionName() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getAppVersionName");
        // The app version name and code have no source here and return "" and 0.
        return "";
    }

    @Override
    public int getAppVersionCode() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getAppVersionCode");
        return 0;
    }

    @Override
    public String getBatteryLevel() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getBatteryLevel");
        // Battery level, status and plugged state are placeholders: "unknown" here and -1 in the
        // next two methods.
        return "unknown";
    }

    @Override
    public int getBatteryStatus() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getBatteryStatus");
        return -1;
    }

    @Override
    public int getBatteryPlugged() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getBatteryPlugged");
        return -1;
    }

    @Override
    public float getDensity() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getDensity");
        DisplayMetrics displayMetrics = getDisplayMetricsObject2(CrashContext
                .getContext());

        // Without a context, or if the metrics lookup fails, density defaults to 1.0.
        if (displayMetrics == null) {
            return 1.0f;
        }

        return displayMetrics.density;
    }

    @Override
    public String getDeviceBrand() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getDeviceBrand");
        if (TextUtils.isEmpty(cachedBrand)) {
            String brand = Build.BRAND;
            cachedBrand = TextUtils.isEmpty(brand) ? "" : brand;
        }
        return cachedBrand;
    }

    @Override
    public String getDeviceManufacture() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getDeviceManufacture");
        if (TextUtils.isEmpty(cachedManufacturer)) {
            String manufacturer = Build.MANUFACTURER;
            cachedManufacturer = TextUtils.isEmpty(manufacturer) ? ""
                    : manufacturer;
        }
        return cachedManufacturer;
    }

    @Override
    public String getDeviceModel() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getDeviceModel");
        if (TextUtils.isEmpty(cachedModel)) {
            // xiaomi devices use the market name as model
            if ("xiaomi".equalsIgnoreCase(getDeviceBrand())) {
                cachedModel = SystemProperties.get("ro.product.marketname",
                        "");
            }
            // `Build.MODEL` is used when the brand does not match or the property is empty.
            cachedModel = TextUtils.isEmpty(cachedModel) ? Build.MODEL : cachedModel;
        }

        return cachedModel;
    }

    @Override
    public String getDisplayMetrics() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getDisplayMetrics");
        DisplayMetrics metrics = getDisplayMetricsObject2(CrashContext.getContext());
        if (metrics == null) {
            return "";
        }
        // Width first, then height, for example "1080*2340". Without metrics the result is "".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    @Override
    public String getDisplayMetricsWithNavigationBar() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getDisplayMetricsWithNavigationBar");
        // No value is produced for the size including the navigation bar.
        return "";
    }

    @Override
    public long getInternalStorageSize() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getInternalStorageSize");
        if (cachedRomSize > 0) {
            return cachedRomSize;
        }

        File internalFolder = Environment.getDataDirectory();
        try {
            cachedRomSize = getStorageSize(internalFolder.getPath());
        } catch (Exception e) {
            Logger.e("DefaultBasicInfoProvide", "An exception happens when call getRomSize()", e);
            // The cache stays 0 on failure, so a later call tries `StatFs` again.
            return 0;
        }
        return cachedRomSize;
    }

    private static long getStorageSize(String internalFolderPath) {
        StatFs statfs = new StatFs(internalFolderPath);

        // long block counts are available since API 18
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            // The total is block count times block size, for example 1000000 × 4096 = 4096000000
            // bytes.
            return statfs.getBlockCountLong() * statfs.getBlockSizeLong();
        }

        // The cast is applied before multiplying, so two `int` values are multiplied as `long` and
        // cannot overflow `int`.
        return (long) statfs.getBlockCount() * statfs.getBlockSize();
    }

    /**
     * Returns null with a warning when the context is null. Returns null with an error log when
     * reading the resources throws.
     */
    static DisplayMetrics getDisplayMetricsObject2(Context context) {
        if (context == null) {
            Logger.w("DefaultBasicInfoProvide", "context is null");
            return null;
        }

        DisplayMetrics metrics = null;
        try {
            metrics = context.getResources().getDisplayMetrics();
            return metrics;
        } catch (Exception e) {
            Logger.e("DefaultBasicInfoProvide", "An exception happends when call getDisplayMetricsObject()", e);

            return null;
        }
    }

    @Override
    public long getMemAvailSize() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getMemAvailSize");
        try {
            // Not cached: each call asks `ActivityManager` for the current free memory, in bytes.
            // A missing context or any exception gives 0.
            if (CrashContext.getContext() == null) {
                Logger.w("DefaultBasicInfoProvide", "getMemAvailSize context is null");
                return 0;
            }
            // "activity" is the string value of `Context.ACTIVITY_SERVICE`.
            ActivityManager am = (ActivityManager) CrashContext.getContext().getSystemService("activity");

            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.availMem;
        } catch (Exception e) {
            Logger.e("DefaultBasicInfoProvide", "An exception happens when call getMemAvailSize()", e);
            return 0;
        }
    }

    @Override
    public long getMemTotalSize() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getMemTotalSize");
        if (cachedMemTotal > 0) {
            return cachedMemTotal;
        }

        // On API 16 and above, `MemoryInfo.totalMem` gives bytes. Older devices parse
        // `/proc/meminfo` instead, and that path returns the file's kB figure.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            if (CrashContext.getContext() == null) {
                Logger.w("DefaultBasicInfoProvide", "getMemTotalSize context is null");
                return 0;
            }
            try {
                ActivityManager am = (ActivityManager) CrashContext.getContext().getSystemService("activity");

                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                cachedMemTotal = mi.totalMem;
            } catch (Exception e) {
                Logger.e("DefaultBasicInfoProvide", "An exception happens when call getMemTotalSize()", e);
                return 0;
            }
        } else {
            try {
                // Parse or I/O errors from the proc read are caught here and give 0, leaving the
                // cache unset.
                cachedMemTotal = readMemTotalFromProc();
            } catch (Exception e) {
                Logger.e("DefaultBasicInfoProvide", "An exception happens when call getMemTotalSizeLowerAPI16()", e);
                return 0;
            }
        }
        return cachedMemTotal;
    }

    @Override
    public String getNetworkType() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getNetworkType");
        // The network type, OS name and ROM name have no source here and return "".
        return "";
    }

    @Override
    public String getOSFingerprint() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getOSFingerprint");
        if (TextUtils.isEmpty(cachedOsFingerprint)) {
            String fingerprint = Build.FINGERPRINT;
            cachedOsFingerprint = TextUtils.isEmpty(fingerprint) ? ""
                    : fingerprint;
        }

        return cachedOsFingerprint;
    }

    @Override
    public String getOSName() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getOSName");
        return "";
    }

    @Override
    public String getRomName() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getRomName");
        return "";
    }

    @Override
    public List<ActivityManager.RunningServiceInfo> getRunningServices(Context context) {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide getRunningServices");
        if (context == null) {
            Logger.w("DefaultBasicInfoProvide", "getRunningServices context is null");
            // A null context gives a new empty list instead of null.
            return new ArrayList<ActivityManager.RunningServiceInfo>();
        }

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService("activity");
        // `Integer.MAX_VALUE` as the maximum count means the number of services returned is not
        // limited.
        return activityManager.getRunningServices(Integer.MAX_VALUE);
    }

    @Override
    public boolean isRoot() {
        Logger.d("JDCrashReport", "DefaultBasicInfoProvide isRoot");
        // Same check as the public static `isDeviceRooted`, reached through the interface.
        return isDeviceRooted();
    }

}
