package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's result of binding an alias (action 10010): its serial number and result code
 * ("0" = success).
 */
public class BindAliasCmdMessage extends GTCmdMessage {
    private final String sn;
    private final String code;

    public BindAliasCmdMessage(String sn, String code) {
        super(10010);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
