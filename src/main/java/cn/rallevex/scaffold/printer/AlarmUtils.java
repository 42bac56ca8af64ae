/*
 * Drives the auto-print loop with one-shot alarms. requestAutoPrint schedules a single start of
 * AutoPrintBackgroundService one interval ahead, and that service calls requestAutoPrint again
 * when the start carries the request extra. This builds a chain that cancelRequestAutoPrint breaks
 * by cancelling the pending alarm.
 */
package cn.rallevex.scaffold.printer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.jd.appbase.app.BaseApplication;

/**
 * 云打印轮询闹钟：定时重新拉起 AutoPrintBackgroundService
 */
public class AlarmUtils {

    /** 轮询间隔 */
    public static final long AUTO_PRINT_INTERVAL = 60 * 1000;
    /**
     * A fixed request code lets the cancel call rebuild a PendingIntent that matches the scheduled
     * one.
     */
    private static final int REQUEST_CODE_AUTO_PRINT = 41006;

    private static PendingIntent autoPrintIntent(Context context) {
        Intent intent = new Intent(context, AutoPrintBackgroundService.class);
        // The extra marks the start as alarm-driven; the service schedules the next alarm only
        // when it is 1.
        intent.putExtra("intent.extra.request_auto_print", 1);
        return PendingIntent.getService(context, REQUEST_CODE_AUTO_PRINT, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 设置下一次轮询
     */
    public static void requestAutoPrint(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // A one-shot alarm that wakes the device; the service re-arms it on each start, e.g.
            // every 60000 ms.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + AUTO_PRINT_INTERVAL, autoPrintIntent(context));
        }
    }

    /**
     * 取消轮询
     */
    public static void cancelRequestAutoPrint() {
        // Uses the application context, so it can be called without one; only the PendingIntent's
        // target and request code must match.
        Context context = BaseApplication.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(autoPrintIntent(context));
        }
    }
}
