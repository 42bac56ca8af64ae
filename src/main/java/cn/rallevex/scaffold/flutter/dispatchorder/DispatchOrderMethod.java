package cn.rallevex.scaffold.flutter.dispatchorder;

import androidx.annotation.NonNull;

import cn.rallevex.scaffold.listener.TransferOrderEvent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.greenrobot.eventbus.EventBus;

/**
 * Channel handler for the dispatch order page (openPage://flutterPage_dispatch_order, opened with
 * the ids of the orders to hand to another picker). Once they are handed on, the picking screens
 * are told so.
 */
public class DispatchOrderMethod implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Set once the engine attaches; onMethodCall and onDetachedFromEngine both use it.
     */
    private MethodChannel channel;

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if ("dispatchOrderSuccess".equals(methodCall.method)) {
            // The event carries no order data; subscribers learn only that the hand-over finished.
            EventBus.getDefault().post(new TransferOrderEvent());
        }
        // Every call, dispatchOrderSuccess included, gets "success", posted after the event.
        result.success("success");
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // This channel name must match the Dart side of the page.
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "com.dj.flutter/channelDispatchOrder");
        // From here on every Dart call on this channel reaches onMethodCall.
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Clearing the handler stops calls reaching this instance after detach.
        channel.setMethodCallHandler(null);
    }
}
