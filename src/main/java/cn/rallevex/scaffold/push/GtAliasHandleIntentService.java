/*
 * IntentService that binds or unbinds the push alias on a worker thread, one intent at a time. It
 * enters the foreground in onCreate, then dispatches on the intent action. Binding uses the
 * logged-in user's userPin. Unbinding uses the alias stored in preferences. Each retry increments
 * its counter before calling PushManager.
 */
package cn.rallevex.scaffold.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;

import com.igexin.sdk.PushManager;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;

/**
 * 个推别名：登录后以 userPin 绑定别名（action_reset_bind_alias / action_bind_alias），退出登录时解绑（action_unbind_alias）。
 * 绑定/解绑结果由 GtPushIntentService 收到后记录，失败时再次启动本服务重试，重试次数记在 key_gt_bind_alias_count / key_gt_unbind_alias_count。
 */
public class GtAliasHandleIntentService extends IntentService {

    public static final String ACTION_BIND_ALIAS = "action_bind_alias";
    public static final String ACTION_RESET_BIND_ALIAS = "action_reset_bind_alias";
    public static final String ACTION_UNBIND_ALIAS = "action_unbind_alias";

    private static final String CHANNEL_ID = "djzs_alias";
    /**
     * Notification id for the foreground notification.
     */
    private static final int NOTIFICATION_ID = 1002;

    public GtAliasHandleIntentService() {
        super("GtAliasHandleIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 以 startForegroundService 启动，需要尽快进入前台
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses low importance.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CommonParameter.NOTIFICATIONCHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent does nothing; IntentService then stops itself once its queue is empty.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        LogUtils.i("ghy", "GtAliasHandleIntentService action：" + action);
        // The reset path clears both stored results and the bind count, but leaves the unbind
        // count unchanged.
        if (ACTION_RESET_BIND_ALIAS.equals(action)) {
            // 新登录：清除上次的绑定/解绑结果后重新绑定
            SharePreferencesUtils.writeBooleanConfig("key_gt_bind_alias_result", false, this);
            SharePreferencesUtils.writeBooleanConfig("key_gt_unbind_alias_result", false, this);
            SharePreferencesUtils.writeIntConfig("key_gt_bind_alias_count", 0, this);
            bindAlias();
        } else if (ACTION_BIND_ALIAS.equals(action)) {
            int count = SharePreferencesUtils.readIntConfig("key_gt_bind_alias_count", this, 0);
            // The count goes up before the bind call, so it increases even when userPin is empty
            // and nothing is bound.
            SharePreferencesUtils.writeIntConfig("key_gt_bind_alias_count", count + 1, this);
            bindAlias();
        } else if (ACTION_UNBIND_ALIAS.equals(action)) {
            int count = SharePreferencesUtils.readIntConfig("key_gt_unbind_alias_count", this, 0);
            SharePreferencesUtils.writeIntConfig("key_gt_unbind_alias_count", count + 1, this);
            // If no alias is stored, the unbind count still increases but no unbind is sent.
            String alias = SharePreferencesUtils.readStrConfig("key_gt_alias", this, "");
            if (!TextUtils.isEmpty(alias)) {
                PushManager.getInstance().unBindAlias(this, alias, false);
            }
        }
    }

    private void bindAlias() {
        String userPin = CommonUtils.getUserInfo().userPin;
        // Skips binding when userPin is null or empty.
        if (!TextUtils.isEmpty(userPin)) {
            PushManager.getInstance().bindAlias(this, userPin);
        }
    }
}
