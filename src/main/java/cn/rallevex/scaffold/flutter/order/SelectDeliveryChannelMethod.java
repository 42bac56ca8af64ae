/*
 * Serves the Flutter delivery-channel selection page. Its only native action is callPhone, which
 * posts a CallPhoneEvent with the text sent. Every call gets "success", even unknown method names.
 * It binds either by registerWith or by onAttachedToEngine, which stores the channel so
 * onDetachedFromEngine can clear its handler.
 */
package cn.rallevex.scaffold.flutter.order;

import androidx.annotation.NonNull;

import cn.rallevex.scaffold.listener.CallPhoneEvent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import org.greenrobot.eventbus.EventBus;

public class SelectDeliveryChannelMethod implements FlutterPlugin, MethodChannel.MethodCallHandler {

    public static void registerWith(PluginRegistry.Registrar registrar, String tag) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), tag);
        channel.setMethodCallHandler(new SelectDeliveryChannelMethod());
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
      if ("callPhone".equals(methodCall.method)) {
            String eventContent = null;
            if (methodCall.arguments != null) {
                eventContent = (String) methodCall.arguments;
            }
            //调用拨打电话
            CallPhoneEvent event = new CallPhoneEvent();
            // The number is not checked here, so null or empty text is still posted.
            event.userPhone = eventContent;
            EventBus.getDefault().post(event);
        }

        // Runs for every method, so unmatched names also get "success".
        result.success("success");

    }


    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "com.dj.flutter/select_delivery_channel");
        channel.setMethodCallHandler(this);
    }

    private MethodChannel channel;

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
