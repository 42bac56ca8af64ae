package cn.rallevex.scaffold.flutter.inventorymanager;

import androidx.annotation.NonNull;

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
     * Called by CaptureActivity with the scanned code; does nothing while no engine is attached.
     */
    public static void handleScanResult(String code) {
        if (channel != null) {
            channel.invokeMethod("handleScanResult", code);
        }
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        result.success("success");
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // This channel name must match the Dart side of the page.
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "com.dj.flutter/channelStocktakingHomePage");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
