/*
 * Schedules and cancels a repeating AlarmManager start of a given service class with a given
 * action. startPollingService and stopPollingService build the same PendingIntent (request code 0,
 * same class and action), so stop cancels exactly the alarm that start created. Both use the
 * application instance as context.
 */
package cn.rallevex.scaffold.polling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.jd.appbase.app.BaseApplication;

/**
 * 定时轮询：用 AlarmManager 每隔 seconds 秒以 action 启动一次服务
 */
public class PollingUtils {

    public static void startPollingService(int seconds, Class<?> cls, String action) {
        Context context = BaseApplication.getInstance();
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent; calling start again therefore
        // replaces the earlier alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The current elapsed time makes the first start fire immediately, then once per interval.
        long triggerAtTime = SystemClock.elapsedRealtime();
        // Multiplying by 1000L keeps the interval in long arithmetic, e.g. 30 seconds gives 30000
        // ms. ELAPSED_REALTIME does not wake a sleeping device.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, seconds * 1000L, pendingIntent);
    }

    public static void stopPollingService(Class<?> cls, String action) {
        Context context = BaseApplication.getInstance();
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Cancels any alarm whose PendingIntent matches the class and action; if none exists,
        // nothing happens.
        manager.cancel(pendingIntent);
    }
}
