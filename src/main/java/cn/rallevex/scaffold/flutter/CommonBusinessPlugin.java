package cn.rallevex.scaffold.flutter;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import cn.rallevex.scaffold.zxing.CaptureActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Channel handler for the common business calls (PageRouter.FLUTTER_CHANNEL_COMMON_BUSINESS).
 * CaptureActivity sends the codes scanned for this page (originFlag 8001) back as events on the
 * same channel.
 */
public class CommonBusinessPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private Context context;

    private MethodChannel channel;

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if ("goCaptureActivity".equals(methodCall.method)) {
            //跳转扫一扫
            Map<String, Object> callInfo = (Map<String, Object>) methodCall.arguments;
            Intent intent = new Intent(context, CaptureActivity.class);
            // With originFlag 8001 CaptureActivity sends the code back on this channel under the
            // action given here as scanAction.
            intent.putExtra("originFlag", 8001);
            // Without arguments no scanAction is set and the intent carries only originFlag.
            if (callInfo != null) {
                intent.putExtra("scanAction", (String) callInfo.get("scanAction"));
            }
            // context is the application context, and starting an activity from outside an
            // activity needs this flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // Every call, including unknown methods, is answered with success at once; the scanned
        // code arrives later as an event on this channel.
        result.success("success");
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Application context, so holding it does not keep any activity alive.
        context = flutterPluginBinding.getApplicationContext();
        // This channel name must match the Dart side of the page.
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "com.dj.flutter/channel_common_business");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Clears the handler so the channel stops calling into this plugin.
        channel.setMethodCallHandler(null);
    }
}
