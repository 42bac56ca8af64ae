package cn.rallevex.scaffold.flutter.tc;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Channel handler for the return-to-warehouse order tab page
 * (openPage://flutterPage_tc_order_tab). The native side names no call of this page, so every
 * method is answered with "success".
 */
public class TcOrderTabMethod implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private MethodChannel channel;

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Answering every method with success, rather than notImplemented, keeps the Dart call
        // from failing with a missing plugin error.
        result.success("success");
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // This channel name must match the Dart side of the page.
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "com.dj.flutter/channelTcOrderTab");
        // From here until detach, calls on this name from this engine reach onMethodCall.
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Clearing the handler stops calls reaching this instance once the engine lets go of it.
        channel.setMethodCallHandler(null);
    }
}
