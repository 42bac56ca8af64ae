package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * Stand-in for the push SDK's (com.igexin, not served) base message: the app and client it is for.
 */
public class GTPushMessage implements Serializable {
    private String appid;
    private String clientId;

    public GTPushMessage() {
    }

    public GTPushMessage(String appid, String clientId) {
        this.appid = appid;
        this.clientId = clientId;
    }

    public String getAppid() {
        return appid;
    }

    public String getClientId() {
        return clientId;
    }
}
