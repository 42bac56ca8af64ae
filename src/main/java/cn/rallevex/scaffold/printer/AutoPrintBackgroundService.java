/*
 * Foreground service in the auto-print loop. Each start posts a foreground notification on Android
 * O and later. If the start came from the AlarmUtils alarm (the extra equals 1), it schedules the
 * next alarm, so the loop runs until the alarm is cancelled.
 */
package cn.rallevex.scaffold.printer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import cn.rallevex.scaffold.common.CommonParameter;

/**
 * 云打印后台轮循服务：前台运行，并按 AlarmUtils 的间隔重新拉起自己，直到被停止
 */
public class AutoPrintBackgroundService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called before anything else on each start, so the foreground requirement of
        // startForegroundService is met.
        showNotification(13692);
        // A start without the extra, or a sticky restart with a null intent, does not schedule
        // another alarm.
        if (intent != null && intent.getIntExtra("intent.extra.request_auto_print", 0) == 1) {
            AlarmUtils.requestAutoPrint(this);
        }
        // The system recreates the service after it is killed, delivering a null intent.
        return START_STICKY;
    }

    private void showNotification(int id) {
        // Below Android O no notification is posted and the service stays in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("djzs", CommonParameter.NOTIFICATIONCHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "djzs").build();
            startForeground(id, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
