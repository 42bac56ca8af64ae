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
 * Channel handler for the goods loss page (openPage://flutterPage_retail_Product_report_loss).
 * CaptureActivity sends the codes scanned for this page (originFlag 40 and 41) back as events on
 * the same channel.
 */
public class GoodsLossHomeMethod implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private Context context;

    private MethodChannel channel;

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if ("goCaptureActivity".equals(methodCall.method)) {
            //跳转扫一扫
            Map<String, Object> callInfo = (Map<String, Object>) methodCall.arguments;
            Intent intent = new Intent(context, CaptureActivity.class);
            // originFlag 40 sends the code back on this channel as
            // "xcGoodsLossScanResultAction", 41 as "productLossHomeScan".
            int originFlag = 40;
            if (callInfo != null && callInfo.get("originFlag") != null) {
                originFlag = Integer.parseInt(String.valueOf(callInfo.get("originFlag")));
            }
            intent.putExtra("originFlag", originFlag);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        result.success("success");
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        context = flutterPluginBinding.getApplicationContext();
        // This channel name must match the Dart side of the page.
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "com.dj.flutter/channelProductLoss");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
