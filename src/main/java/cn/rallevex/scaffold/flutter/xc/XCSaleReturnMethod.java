package cn.rallevex.scaffold.flutter.xc;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import cn.rallevex.scaffold.zxing.CaptureActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Channel handler for the sales return page (openPage://flutterPage_Sales_Return). CaptureActivity
 * sends the codes scanned for this page (originFlag 50) back as events on the same channel.
 */
public class XCSaleReturnMethod implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private Context context;

    private MethodChannel channel;

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if ("goCaptureActivity".equals(methodCall.method)) {
            //跳转扫一扫
            Intent intent = new Intent(context, CaptureActivity.class);
            // With originFlag 50 CaptureActivity sends the code back
            // on this channel as "salesReturnSearchScan".
            intent.putExtra("originFlag", 50);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        result.success("success");
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        context = flutterPluginBinding.getApplicationContext();
        // This channel name must match the Dart side of the page.
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "com.dj.flutter/channelSalesReturn");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
