/*
 * Hands barcode scans from scanner broadcasts to a page callback. registerScaner builds a receiver
 * for two actions, registers it on the given Context and remembers it in a static map keyed by
 * that Context. unregisterScaner takes it out of the map and unregisters it. The callback gets the
 * trimmed code, and empty codes are dropped.
 */
package cn.rallevex.scaffold.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * PDA 扫描头广播：注册后把扫描结果交给页面（商米扫描头的条码在 data 中，其它在 EXTRA_SCAN_DATA 中）
 */
public class PdaScanHelper {

    public interface ScanerCallBack {
        void handleScanResult(String code);
    }

    private static final String ACTION_BAR_SCAN = "ACTION_BAR_SCAN";
    private static final String ACTION_SUNMI_SCAN = "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED";

    /**
     * Keeps each registered Context referenced until unregisterScaner is called with that same
     * Context, so every register needs a matching unregister.
     */
    private static final Map<Context, BroadcastReceiver> receivers = new HashMap<>();

    public static void registerScaner(Context context, final ScanerCallBack callBack) {
        // Drops any receiver this Context registered earlier, so registering twice leaves one
        // receiver and one callback, not two.
        unregisterScaner(context);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent == null || callBack == null) {
                    return;
                }
                String code;
                // Matches with contains, not equals, so any action holding the second action's
                // text reads the "data" extra; ACTION_BAR_SCAN falls through to EXTRA_SCAN_DATA.
                if (intent.getAction() != null && intent.getAction().contains(ACTION_SUNMI_SCAN)) {
                    code = intent.getStringExtra("data");
                } else {
                    code = intent.getStringExtra("EXTRA_SCAN_DATA");
                }
                if (!TextUtils.isEmpty(code)) {
                    callBack.handleScanResult(code.trim());
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_BAR_SCAN);
        filter.addAction(ACTION_SUNMI_SCAN);
        // From API 33 the export flag is passed explicitly, so broadcasts sent by other apps reach
        // this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        receivers.put(context, receiver);
    }

    public static void unregisterScaner(Context context) {
        BroadcastReceiver receiver = receivers.remove(context);
        if (receiver != null) {
            try {
                // Unregistering a receiver the Context no longer holds throws; the exception is
                // only printed, so cleanup goes on.
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
