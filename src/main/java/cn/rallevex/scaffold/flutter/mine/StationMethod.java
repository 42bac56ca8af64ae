package cn.rallevex.scaffold.flutter.mine;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.listener.ChangeStoreEvent;
import cn.rallevex.scaffold.listener.CloseLoginPageEvent;

import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.greenrobot.eventbus.EventBus;

/**
 * Channel handler for the store list page (openPage://flutterPage_station), which login, the
 * device check and the splash open when the account has several stores, and the mine page opens
 * to switch the store. PageRouter saves the page's source under "key_station_list_source".
 */
public class StationMethod implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private Context context;

    private MethodChannel channel;

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if ("selectStation".equals(methodCall.method)) {
            // The chosen store as JSON, saved as LoginActivity saves the only store of an account.
            String storeInfoStr = (String) methodCall.arguments;
            StoreInfo storeInfo = GsonUtil.jsonToObject(StoreInfo.class, storeInfoStr);
            // When parsing yields null, nothing is saved and no event is posted, yet the call
            // still answers success.
            if (storeInfo != null) {
                // Drops the cached store, so the next getSelectedStoreInfo reads the new one.
                CommonUtils.cleanStoreInfo();
                // workerType 1 saves true; any other value saves false.
                SharePreferencesUtils.writeBooleanConfig("key_is_working", storeInfo.workerType == 1, context);
                // The string from Dart is saved as it came, not rebuilt from storeInfo.
                SharePreferencesUtils.writeStrConfig("key_store_info", storeInfoStr, context);
                // Counts store changes; it is raised only after both preferences are written.
                CommonUtils.updateStoreInfoFlagCount++;
                // An empty default, like any source other than 0 or 3, falls to the else branch.
                String source = SharePreferencesUtils.readStrConfig("key_station_list_source", context, "");
                // Source 0 (login, device check) and 3 (splash) go on to the main screen; the
                // login screen is closed, as it waits for this page.
                if ("0".equals(source) || "3".equals(source)) {
                    Intent intent = new Intent(context, AppMainActivity.class);
                    // Started from the application context, so the activity needs a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    EventBus.getDefault().post(new CloseLoginPageEvent());
                } else {
                    // Every other source, including none saved, only announces the store change
                    // and opens nothing.
                    EventBus.getDefault().post(new ChangeStoreEvent());
                }
            }
        }
        result.success("success");
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The application context is kept for preferences and for starting the main screen.
        context = flutterPluginBinding.getApplicationContext();
        // This channel name must match the Dart side of the page.
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "com.dj.flutter/channelStation");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
