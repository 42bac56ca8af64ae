/*
 * Supplies device, app and system details to the crash reporter by passing each interface call
 * straight to the matching static `BaseInfo` method. The only state is a logging flag, which is
 * fixed when the object is built. When that flag is set, each call first writes its own method
 * name as a debug log line under a fixed tag. Three results are changed on the way out: battery
 * level gets a percent sign, and available and total memory are multiplied by 1024.
 */
package com.weltetia.sdk.jdcrashreport.baseinfo.provider;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.weltetia.sdk.baseinfo.BaseInfo;
import com.weltetia.sdk.jdcrashreport.basicinfo.protocol.IBasicInfoProvider;

import java.util.List;

public class BaseInfoProvider implements IBasicInfoProvider {

    /**
     * Log tag used by `println` for every call trace.
     */
    private final static String TAG = "BaseInfoProvider";
    /**
     * 是否打印日志
     */
    private boolean logEnable = false;

    /**
     * 不打印日志
     */
    public BaseInfoProvider() {

    }

    /**
     * 开发环境 打印日志
     * 生产环境不打印日志
     *
     * @param isDevelop 是否打印日志
     */
    public BaseInfoProvider(boolean isDevelop) {
        // Passing true turns on one debug line per provider call. The flag cannot be changed after
        // construction.
        logEnable = isDevelop;
    }


    @Override
    public String getAndroidId() {
        println("getAndroidId");
        return BaseInfo.getAndroidId();
    }

    @Override
    public int getAndroidSDKVersion() {
        println("getAndroidSDKVersion");
        return BaseInfo.getAndroidSDKVersion();
    }

    @Override
    public String getAndroidVersion() {
        println("getAndroidVersion");
        return BaseInfo.getAndroidVersion();
    }

    @Override
    public int getAppVersionCode() {
        println("getAppVersionCode");
        return BaseInfo.getAppVersionCode();
    }

    @Override
    public String getAppVersionName() {
        println("getAppVersionName");
        return BaseInfo.getAppVersionName();
    }

    @Override
    public String getBatteryLevel() {
        println("getBatteryLevel");
        // The raw level becomes text with a percent sign appended, for example 85 becomes "85%".
        return BaseInfo.getBatteryLevel() + "%";
    }

    @Override
    public int getBatteryPlugged() {
        println("getBatteryPlugged");
        return BaseInfo.getBatteryPlugged();
    }

    @Override
    public int getBatteryStatus() {
        println("getBatteryStatus");
        return BaseInfo.getBatteryStatus();
    }

    @Override
    public float getDensity() {
        println("getDensity");
        return BaseInfo.getDensity();
    }

    @Override
    public String getDeviceBrand() {
        println("getDeviceBrand");
        return BaseInfo.getDeviceBrand();
    }

    @Override
    public String getDeviceManufacture() {
        println("getDeviceManufacture");
        return BaseInfo.getDeviceManufacture();
    }

    @Override
    public String getDeviceModel() {
        println("getDeviceModel");
        return BaseInfo.getDeviceModel();
    }

    @Override
    public String[] getDeviceSuppportedABIs() {
        println("getDeviceSuppportedABIs");
        return BaseInfo.getDeviceSuppportedABIs();
    }

    @Override
    public String getDisplayMetrics() {
        println("getDisplayMetrics");
        return BaseInfo.getDisplayMetrics();
    }

    @Override
    public String getDisplayMetricsWithNavigationBar() {
        println("getDisplayMetricsWithNavigationBar");
        return BaseInfo.getDisplayMetricsWithNavigationBar();
    }

    @Override
    public long getInternalStorageSize() {
        println("getInternalStorageSize");
        // Internal storage size is read from `BaseInfo.getRomSize`, not from a method with the
        // interface's name.
        return BaseInfo.getRomSize();
    }

    @Override
    public long getMemAvailSize() {
        println("getMemAvailSize");
        // Shifting left by 10 multiplies by 1024, so 2048 becomes 2097152.
        return BaseInfo.getMemAvailSize() << 10;
    }

    @Override
    public long getMemTotalSize() {
        println("getMemTotalSize");
        // Scaled by 1024 in the same way as `getMemAvailSize`, so the two memory figures stay in
        // the same unit.
        return BaseInfo.getMemTotalSize() << 10;
    }

    @Override
    public String getNetworkType() {
        println("getNetworkType");
        return BaseInfo.getNetworkType();
    }

    @Override
    public String getOSFingerprint() {
        println("getOSFingerprint");
        return BaseInfo.getOSFingerprint();
    }

    @Override
    public String getOSName() {
        println("getOSName");
        return BaseInfo.getOSName();
    }

    @Override
    public String getRomName() {
        println("getRomName");
        return BaseInfo.getRomName();
    }

    @Override
    public List<ActivityManager.RunningServiceInfo> getRunningServices(Context context) {
        println("getRunningServices");
        // The caller's context is passed through unchanged.
        return BaseInfo.getRunningServices(context);
    }

    @Override
    public boolean isRoot() {
        println("isRoot");
        return BaseInfo.isRoot();
    }

    /**
     * Writes through `Log.d` only when `logEnable` is true. Otherwise the message is dropped.
     */
    private void println(String msg) {
        if (logEnable) {
            Log.d(TAG, msg);
        }
    }
}
