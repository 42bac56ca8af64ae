package cn.rallevex.scaffold.flutter;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Channel shared by all Flutter pages for common app information. The native side also sends
 * events on it, such as "clearNetCache" at login and logout.
 */
public class CommonInfoPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private final Context context;

    private MethodChannel channel;

    public CommonInfoPlugin(Context context) {
        this.context = context;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        result.success("success");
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
        channel.setMethodCallHandler(null);
    }
}
