package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import java.io.Serializable;
import java.util.UUID;

/**
 * Stand-in for the push SDK's PushManager (com.igexin, not served; there is no push server here).
 * Registration succeeds: initializing gives this install a client id, which is handed to the
 * registered receiving service; binding and unbinding an alias succeed and their results go to the
 * service the same way. No message arrives by itself.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentService;
    private String clientId;
    private String alias;
    private int sn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        deliver(context, GTIntentService.EVENT_CLIENT_ID, clientId);
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentService = serviceClass;
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /**
     * Always succeeds here with result code "0", whatever the alias; the real SDK's result comes
     * back from its server and can fail.
     */
    public synchronized boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        deliver(context, GTIntentService.EVENT_COMMAND, new BindAliasCmdMessage(String.valueOf(++sn), "0"));
        return true;
    }

    public synchronized boolean unBindAlias(Context context, String alias, boolean isSeft) {
        this.alias = null;
        deliver(context, GTIntentService.EVENT_COMMAND, new UnBindAliasCmdMessage(String.valueOf(++sn), "0"));
        return true;
    }

    /** The alias bound now, or null. */
    public synchronized String getAlias() {
        return alias;
    }

    private void deliver(Context context, String event, Serializable value) {
        if (intentService == null || context == null) {
            return;
        }
        Intent intent = new Intent(context, intentService);
        intent.putExtra(GTIntentService.EXTRA_EVENT, event);
        intent.putExtra(GTIntentService.EXTRA_VALUE, value);
        context.startService(intent);
    }
}
