/*
 * When the broadcast arrives, starts TodayStepService with a boolean extra marking the start as
 * coming from this receiver.
 */
package com.jd.appbase.utils.stepcount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class TodayStepBootCompleteReceiver extends BroadcastReceiver {
    private static final String TAG = "StepBootOKReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent bootStartIntent = new Intent(context, TodayStepService.class);
        // The service has to read the "intent_name_boot" key with this exact spelling to tell this
        // start apart from others.
        bootStartIntent.putExtra("intent_name_boot", true);
        //Android8.0后台启动service问题处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later, an app in the background can't call startService, and a
            // service started this way must call startForeground soon or the system stops it.
            context.startForegroundService(bootStartIntent);
        } else {
            context.startService(bootStartIntent);
        }
        Log.e(TAG, "TodayStepBootCompleteReceiver");
    }
}
