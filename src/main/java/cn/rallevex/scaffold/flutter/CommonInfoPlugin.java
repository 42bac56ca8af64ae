package cn.rallevex.scaffold.flutter;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.IConstant;

import com.jd.appbase.network.CookieUtils;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.StatisticsReportUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Channel shared by all Flutter pages for common app information. The native side also sends
 * events on it, such as "clearNetCache" at login and logout. Calls: getUserInfo and getStoreInfo
 * (the logged-in user and the selected store as JSON), getCookie (the session cookie), getDeviceId,
 * getAppVersion, getBaseUrl; any other method is not implemented.
 */
public class CommonInfoPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private final Context context;

    private MethodChannel channel;

    /**
     * Used only to read the cookies for getCookie.
     */
    public CommonInfoPlugin(Context context) {
        this.context = context;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        switch (methodCall.method) {
            case "getUserInfo":
                // Serializes whatever CommonUtils.getUserInfo returns to JSON.
                result.success(GsonUtil.objectToJson(CommonUtils.getUserInfo()));
                break;
            case "getStoreInfo":
                // An empty string, not null, when no store is selected, so Dart receives a String
                // either way.
                result.success(CommonUtils.getSelectedStoreInfo() == null ? "" : GsonUtil.objectToJson(CommonUtils.getSelectedStoreInfo()));
                break;
            case "getCookie":
                result.success(CookieUtils.getCookies(context));
                break;
            case "getDeviceId":
                // The device id sent is the value of CommonUtils.getUUIDMD5.
                result.success(CommonUtils.getUUIDMD5());
                break;
            case "getAppVersion":
                result.success(StatisticsReportUtil.getSoftwareVersionName());
                break;
            case "getBaseUrl":
                result.success(IConstant.HB_BASE_URL);
                break;
            default:
                // Tells the Dart caller the method is unsupported rather than returning a null
                // result.
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The same name is used by sendEventToFlutter in SSApplication, LoginActivity and
        // SplashActivity.
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "com.dj.flutter/common_info");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Detaching only clears the handler; the channel object stays referenced.
        channel.setMethodCallHandler(null);
    }
}
