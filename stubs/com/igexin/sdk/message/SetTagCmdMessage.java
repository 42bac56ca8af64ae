package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's result of setting tags (action 10009): its serial number and result code
 * ("0" = success).
 */
public class SetTagCmdMessage extends GTCmdMessage {
    private final String sn;
    private final String code;

    public SetTagCmdMessage(String sn, String code) {
        super(10009);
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
