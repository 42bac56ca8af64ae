package cn.rallevex.scaffold.flutter.warehousetube;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import cn.rallevex.scaffold.zxing.CaptureActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Channel handler for the store purchase home page (openPage://flutterPage_store_purchase_home).
 * CaptureActivity sends the codes scanned for this page (originFlag 101) back as events on the
 * same channel.
 */
public class StorePurchaseHomeMethod implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private Context context;

    private MethodChannel channel;

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if ("goCaptureActivity".equals(methodCall.method)) {
            //跳转扫一扫
            Map<String, Object> callInfo = (Map<String, Object>) methodCall.arguments;
            Intent intent = new Intent(context, CaptureActivity.class);
            // With originFlag 101 CaptureActivity sends the code back on this channel together
            // with the purchaseScanAction given here.
            intent.putExtra("originFlag", 101);
            if (callInfo != null) {
                intent.putExtra("purchaseScanAction", (String) callInfo.get("purchaseScanAction"));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        result.success("success");
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        context = flutterPluginBinding.getApplicationContext();
        // This channel name must match the Dart side of the page.
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "com.dj.flutter/channelStorePurchaseHome");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
