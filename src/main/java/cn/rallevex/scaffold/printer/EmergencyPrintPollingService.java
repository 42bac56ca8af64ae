/*
 * Keeps a service alive in the foreground: on Android O and later each start posts a notification
 * and enters the foreground, and START_STICKY asks the system to recreate the service after it is
 * killed.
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
 * 应急打印轮询服务：蓝牙打印机作为应急打印设备时在前台保持运行，直到被停止
 */
public class EmergencyPrintPollingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Shares the channel id used by AutoPrintBackgroundService; creating a channel that
            // already exists does not duplicate it.
            NotificationChannel channel = new NotificationChannel("djzs", CommonParameter.NOTIFICATIONCHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "djzs").build();
            // Uses a notification id different from AutoPrintBackgroundService's, so the two
            // services keep separate notifications.
            startForeground(13693, notification);
        }
        // Recreated after being killed, with a null intent, which this method does not read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
