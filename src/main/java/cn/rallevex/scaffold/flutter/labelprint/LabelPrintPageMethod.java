package cn.rallevex.scaffold.flutter.labelprint;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import cn.rallevex.scaffold.zxing.CaptureActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Channel handler for the label print page (openPage://flutterPage_LabelPrint). CaptureActivity
 * sends the codes scanned for this page (originFlag 28) back as events on the same channel.
 */
public class LabelPrintPageMethod implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * The application context, not an Activity, which is why the scanner needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    private MethodChannel channel;

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Any other method name gets only the "success" reply below.
        if ("goCaptureActivity".equals(methodCall.method)) {
            //跳转扫一扫
            Intent intent = new Intent(context, CaptureActivity.class);
            // With originFlag 28 CaptureActivity sends the code back
            // on this channel as "labelPrintSearchScan".
            intent.putExtra("originFlag", 28);
            // Needed because context is the application context; starting an activity from it
            // without a new task throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // The reply goes out once the scanner is started; the scanned code comes back later as its
        // own call.
        result.success("success");
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        context = flutterPluginBinding.getApplicationContext();
        // This channel name must match the Dart side of the page.
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "com.dj.flutter/channelLabelPrint");
        // From here on every Dart call on this channel reaches onMethodCall.
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Clearing the handler stops calls reaching this instance after detach.
        channel.setMethodCallHandler(null);
    }
}
