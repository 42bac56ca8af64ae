package cn.rallevex.scaffold.flutter.order;

import androidx.annotation.NonNull;

import cn.rallevex.scaffold.listener.CloseRefundDetailEvent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.greenrobot.eventbus.EventBus;

/**
 * Channel handler for the after-sale reason page (openPage://flutterPageAuditRefundReason), which
 * RefundDetailActivity opens to reject a refund. Once the page has handled the refund, the refund
 * detail screen is closed.
 */
public class AfterSaleReasonMethod implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private MethodChannel channel;

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if ("closeRefundDetailPage".equals(methodCall.method)) {
            // A plain post, not sticky, so only subscribers registered at this moment receive it.
            EventBus.getDefault().post(new CloseRefundDetailEvent());
        }
        // Every method, known or not, is answered with "success".
        result.success("success");
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // This channel name must match the Dart side of the page.
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "com.dj.flutter/channelAfterSaleReason");
        // From here until detach, calls on this name from this engine reach onMethodCall.
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Clearing the handler stops calls reaching this instance once the engine lets go of it.
        channel.setMethodCallHandler(null);
    }
}
