package cn.rallevex.scaffold.flutter.exchangegoods;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import cn.rallevex.scaffold.listener.GoodsExchangeEvent;
import cn.rallevex.scaffold.zxing.CaptureActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Channel handler for the exchange goods search page (openPage://flutterPageExchangeGoodsSearch).
 * A code scanned for this page (CaptureActivity originFlag 7) is handed back through
 * handleScanResult; a finished exchange is posted so the order and picking screens reload.
 */
public class ExchangeGoodsMethod implements FlutterPlugin, MethodChannel.MethodCallHandler {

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
        // Method names other than the two below get only the "success" reply.
        if ("goCaptureActivity".equals(methodCall.method)) {
            //跳转扫一扫
            Intent intent = new Intent(context, CaptureActivity.class);
            // With originFlag 7 CaptureActivity sends the code back
            // through handleScanResult.
            intent.putExtra("originFlag", 7);
            // Needed because context is the application context; starting an activity from it
            // without a new task throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("goodsExchangeFinish".equals(methodCall.method)) {
            // The Dart side must send a map here; any other argument type fails this cast.
            Map<String, Object> callInfo = (Map<String, Object>) methodCall.arguments;
            // Null arguments post no event, but the call is still answered with "success".
            if (callInfo != null) {
                // A missing orderId is posted as the text "null", since String.valueOf turns null
                // into that.
                EventBus.getDefault().post(new GoodsExchangeEvent(String.valueOf(callInfo.get("orderId"))));
            }
        }
        // The reply goes out once the scanner is started; a scanned code arrives later through
        // handleScanResult.
        result.success("success");
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        context = flutterPluginBinding.getApplicationContext();
        // This channel name must match the Dart side of the page.
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "com.dj.flutter/channelExchangeGoodsSearch");
        // The static channel now points at this engine, which handleScanResult relies on.
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Clearing the handler stops calls reaching this instance after detach.
        channel.setMethodCallHandler(null);
    }
}
