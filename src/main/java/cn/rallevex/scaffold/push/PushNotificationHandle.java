/*
 * Receiver that opens SplashActivity when it receives GtPushIntentService's notification-handle
 * action, passing the pushInfo string as the extraInfo extra.
 */
package cn.rallevex.scaffold.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.rallevex.scaffold.activity.SplashActivity;

/**
 * 点击推送通知栏：打开应用，推送内容（pushInfo）作为 extraInfo 交给启动页
 */
public class PushNotificationHandle extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and any other action are ignored.
        if (intent == null || !GtPushIntentService.NOTIFICATION_HANDLE_ACTION.equals(intent.getAction())) {
            return;
        }
        Intent splash = new Intent(context, SplashActivity.class);
        // NEW_TASK is required because a receiver's context is not an activity.
        splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A missing pushInfo is passed on as a null extraInfo.
        splash.putExtra("extraInfo", intent.getStringExtra("pushInfo"));
        context.startActivity(splash);
    }
}
