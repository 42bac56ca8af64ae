package cn.rallevex.scaffold.flutter.inventorymanager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import cn.rallevex.scaffold.zxing.CaptureActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Channel handler for the stocktaking home page (openPage://flutterPage_stock_check_index). A code
 * scanned for this page (CaptureActivity originFlag 16) is handed back through handleScanResult.
 */
public class StocktakingHomePageMethod implements FlutterPlugin, MethodChannel.MethodCallHandler {

    // Static, because CaptureActivity reports the scanned code without a plugin instance.
    private static MethodChannel channel;

    /**
     * The application context, not an Activity, which is why the scanner needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    /**
     * Called by CaptureActivity with the scanned code; does nothing while no engine is attached.
     */
    public static void handleScanResult(String code) {
        if (channel != null) {
            channel.invokeMethod("handleScanResult", code);
        }
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Any other method name gets only the "success" reply below.
        if ("goCaptureActivity".equals(methodCall.method)) {
            //跳转扫一扫
            Intent intent = new Intent(context, CaptureActivity.class);
            // With originFlag 16 CaptureActivity sends the code back
            // through handleScanResult.
            intent.putExtra("originFlag", 16);
            // Needed because context is the application context; starting an activity from it
            // without a new task throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // The reply goes out once the scanner is started; the code itself arrives later through
        // handleScanResult.
        result.success("success");
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        context = flutterPluginBinding.getApplicationContext();
        // This channel name must match the Dart side of the page.
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "com.dj.flutter/channelStocktakingHomePage");
        // The static channel now points at this engine, which handleScanResult relies on.
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Clearing the handler stops calls reaching this instance after detach.
        channel.setMethodCallHandler(null);
    }
}
