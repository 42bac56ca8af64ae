package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;

/**
 * Stand-in for the push SDK's (com.igexin, not served) receiving service. The SDK starts it with one
 * event in the intent (see PushManager: the client id after registration, command results); it
 * hands the event to the matching callback. No message arrives by itself: there is no push server.
 */
public abstract class GTIntentService extends Service {
    static final String EXTRA_EVENT = "gt_event";
    static final String EXTRA_VALUE = "gt_value";
    static final String EVENT_CLIENT_ID = "client_id";
    static final String EVENT_COMMAND = "command";
    static final String EVENT_TRANSMIT = "transmit";
    static final String EVENT_ONLINE_STATE = "online_state";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String event = intent.getStringExtra(EXTRA_EVENT);
            Serializable value = intent.getSerializableExtra(EXTRA_VALUE);
            if (EVENT_CLIENT_ID.equals(event)) {
                onReceiveClientId(this, (String) value);
            } else if (EVENT_COMMAND.equals(event)) {
                onReceiveCommandResult(this, (GTCmdMessage) value);
            } else if (EVENT_TRANSMIT.equals(event)) {
                onReceiveMessageData(this, (GTTransmitMessage) value);
            } else if (EVENT_ONLINE_STATE.equals(event)) {
                onReceiveOnlineState(this, (Boolean) value);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * This stub never calls this or the two notification callbacks below; the real SDK calls them
     * when those events occur.
     */
    public abstract void onReceiveServicePid(android.content.Context context, int pid);

    public abstract void onReceiveClientId(android.content.Context context, String clientid);

    public abstract void onReceiveMessageData(android.content.Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(android.content.Context context, boolean online);

    public abstract void onReceiveCommandResult(android.content.Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(android.content.Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(android.content.Context context, GTNotificationMessage msg);
}
