/*
 * Connects the Flutter method channel jdf_dynamic_dart_framework to bundle storage and preference
 * helpers. onMethodCall dispatches by method name, and most calls answer at once.
 * downloadAppBundle instead stores its Result and starts a worker thread. The worker posts a
 * status code to a main-looper Handler, which answers one second later and reruns native
 * initialization on success. The channel field is static, so sendMsgToDynamic uses whichever
 * engine attached most recently.
 */
package com.jd.jdf_dynamic_dart_framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.Registrar;

import java.util.HashMap;

public class JdfDynamicDartFrameworkPlugin implements FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that handles the communication between Flutter and native Android
  ///
  /// This reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached
  private static MethodChannel channel;
  private Context mContext;
  /**
   * The single pending downloadAppBundle reply. A newer download request replaces it, and the
   * Handler clears it after answering, so each Result is answered at most once.
   */
  private Result lastResult;
  /**
   * Runs on the main looper so replies reach Flutter from the main thread. Codes 1 and 5 come from
   * successful release and debug downloads; codes 0 and 6 come from failed ones.
   */
  private final Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0:
        case 6: {
          if(lastResult != null) {
            lastResult.success(false);
            lastResult = null;
          }
          break;
        }
        case 1:
        case 5: {
          if(lastResult != null) {
            lastResult.success(true);
            lastResult = null;
          }
          // After a successful download native init runs again, even when no reply is pending.
          DynamicSetting d = DynamicSetting.getInstance(mContext);
          d.initSettings();
          break;
        }
      }
    }
  };
  /**
   * Builds a semicolon-separated device string, for example Android 13;WIFI;screen/1080x2340; for
   * a Wi-Fi device with a 1080 by 2340 display. The network part is left out when the permission
   * is missing or the lookup throws.
   */
  private String fetchUAString() {
    String uaString = Build.VERSION.RELEASE;
    String connType = null;
    int screenWidth = 0;
    int screenHeight = 0;
    try{
      int isReady = 0;
      // Below API 23 the check is skipped and isReady stays 0, which equals PERMISSION_GRANTED.
      if (Build.VERSION.SDK_INT >= 23) {
        isReady = this.mContext.checkSelfPermission("android.permission.ACCESS_NETWORK_STATE");
      }

      if(mContext != null && isReady == PackageManager.PERMISSION_GRANTED) {
        ConnectivityManager conn = (ConnectivityManager) this.mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network; the
        // NullPointerException from getTypeName is then caught by the empty catch, and the network
        // part is dropped.
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        connType = networkInfo.getTypeName();
      }

    }catch(Exception e) {
    }
    if(mContext != null) {
      screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
      screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
    }

    StringBuilder sb = new StringBuilder();
    sb.append("Android ").append(uaString).append(";");
    if(connType != null){
      sb.append(connType).append(";");
    }
    // A width of 0 means no context was set, so the screen part is omitted.
    if(screenWidth != 0){
      sb.append("screen/").append(screenWidth).append("x").append(screenHeight).append(";");
    }
    return sb.toString();
  }
  /**
   * Registration path for the older embedding; it stores the active context, while
   * onAttachedToEngine stores the application context.
   */
  public static void registerWith(Registrar registrar) {
    channel = new MethodChannel(registrar.messenger(), "jdf_dynamic_dart_framework");

    JdfDynamicDartFrameworkPlugin plugin = new JdfDynamicDartFrameworkPlugin();
    plugin.mContext = registrar.activeContext();
    channel.setMethodCallHandler(plugin);
  }

  /**
   * Invokes a method on the Dart side and does nothing until a channel has been created.
   */
  public static void sendMsgToDynamic(String methodCode, Object message, Result result) {
    if(channel != null){
      channel.invokeMethod(methodCode, message, result);
    }
  }

  /**
   * Downloads into the debug home on a new thread, then posts code 5 on success or 6 on failure
   * after a one-second delay.
   */
  public void debugBundleFileReady(final String url, final String bundleName) {
    new Thread() {
      @Override
      public void run() {
        super.run();
        DynamicSetting dynamicSetting = DynamicSetting.getInstance(mContext);
        boolean result = dynamicSetting.debugBundleFileReady(url, bundleName);
        handler.sendEmptyMessageDelayed(result ? 5: 6, 1 * 1000);
      }
    }.start();
  }

  /**
   * Works like debugBundleFileReady but targets the release root and posts code 1 or 0.
   */
  public void downloadAppFile(final String url, final String bundleName) {
    new Thread() {
      @Override
      public void run() {
        super.run();
        DynamicSetting dynamicSetting = DynamicSetting.getInstance(mContext);
        boolean result = dynamicSetting.bundleFileReady(url, bundleName);

        handler.sendEmptyMessageDelayed((result)? 1: 0, 1 * 1000);
      }
    }.start();

  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "jdf_dynamic_dart_framework");
    channel.setMethodCallHandler(this);
    mContext = flutterPluginBinding.getApplicationContext();
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Only the handler is removed; the static channel field still points at this channel.
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + android.os.Build.VERSION.RELEASE);
    }else if (call.method.equals("fetchSysUA")) {
      result.success(fetchUAString());
    }else if(call.method.equals("initDynamicFramework")) {
      DynamicSetting dynamicSetting = DynamicSetting.getInstance(mContext);
      dynamicSetting.initSettings();
      result.success(null);
    }else if(call.method.equals("downloadAppBundle")) {

      final String url = call.argument("url");
      final String mode = call.argument("mode");
      final String bundleName = call.argument("bundleName");
      // The reply is sent later by the Handler. Any mode other than ReleaseMode takes the debug
      // download path.
      lastResult = result;
      if (mode.equals("ReleaseMode")) {
        downloadAppFile(url, bundleName);
      }else {
        debugBundleFileReady(url, bundleName);
      }
    }else if(call.method.equals("checkAppBundleExist")) {
      final String mode = call.argument("mode");
      final String bundleName = call.argument("bundleName");

      DynamicSetting dynamicSetting = DynamicSetting.getInstance(mContext);
      result.success(dynamicSetting.checkBundleExist(mode, bundleName));
    }else if(call.method.equals("cleanTempBundleFolder")) {
      boolean cleanResult = DynamicSetting.cleanTempBundleFolder();
      result.success(cleanResult);
    }else if(call.method.equals("sharePreferenceHelper")) {
      SPHandler spHandler = SPHandler.getInstance(mContext);
      String fun = call.argument("funName");
      HashMap params = call.argument("params");
      // fileName is read from the params map itself and is required for every funName; a missing
      // map or name answers false.
      String fileName = params == null ? null : (String) params.get("fileName");
      if(fileName == null || fileName.isEmpty()) {
        result.success(false);
        return;
      }
      if("saveKV".equals(fun)) {

        if (params == null || params.size() == 0) {
          result.success(false);
          return;
        }
        // The whole map is passed on, fileName entry included, so fileName is saved as an ordinary
        // string entry too.
        result.success(spHandler.saveKV(fileName, params));
      }else if ("getKV".equals(fun)) {
        result.success(spHandler.getKV(fileName, params));

      }else if ("clear".equals(fun)) {
        result.success(spHandler.clear(fileName));
      }else if ("container".equals(fun)) {
        result.success(spHandler.container(fileName, params));
      }else if ("getAll".equals(fun)) {
        result.success(spHandler.getAll(fileName));
      }
    }
    else {
      result.notImplemented();
    }

  }
}
