/*
 * Started service that, on API 26 and above, promotes itself to the foreground with a
 * low-importance notification. It then logs the intent action and stops itself for that start id.
 * It cannot be bound, and START_NOT_STICKY means the system does not recreate it after killing it.
 */
package cn.rallevex.scaffold.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonParameter;

import com.jd.appbase.utils.LogUtils;

/**
 * 后台服务：应用回到前台时检查角色变化（chek_role_change），推送到达时更新未读消息数（update_unread_msg）
 * 和拣货分区（update_pick_area）。从 API 26 起以前台服务启动，启动后立即 startForeground。
 */
public class BackgroundService extends Service {

    /**
     * Channel id registered with NotificationManager; later starts reuse the existing channel
     * under this id.
     */
    private static final String CHANNEL_ID = "djzs_background";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs first on every start, because a service launched with startForegroundService must
        // call startForeground within a short time or the system raises an error.
        startForegroundNotification();
        String action = intent != null ? intent.getAction() : null;
        LogUtils.i("ghy", "BackgroundService action：" + action);
        // stopSelf(startId) stops the service only when no newer start is pending, so overlapping
        // starts are each handled before the service ends.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void startForegroundNotification() {
        // Below API 26, no channel or foreground notification is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CommonParameter.NOTIFICATIONCHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            // Creating a channel with an id that already exists does not duplicate it, so this can
            // run on every start.
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
    }
}
