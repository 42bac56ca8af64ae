/*
 * Service whose each start logs the intent action and then stops itself for that start; binding is
 * not supported.
 */
package cn.rallevex.scaffold.polling;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jd.appbase.utils.LogUtils;

/**
 * 上班期间由 PollingUtils 定时启动的轮询服务。每次轮询要做的请求不在现有代码中，这里只记录轮询并结束本次启动。
 */
public class PollingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, possible for a restarted service, is logged with an empty action instead
        // of throwing.
        LogUtils.i("polling", "PollingService " + (intent != null ? intent.getAction() : ""));
        // Stops the service only if no later start has arrived since this startId.
        stopSelf(startId);
        // After being killed, the system does not recreate the service until the next alarm starts
        // it again.
        return START_NOT_STICKY;
    }
}
