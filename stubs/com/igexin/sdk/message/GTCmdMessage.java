package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's command result: which command (action) it answers.
 */
public class GTCmdMessage extends GTPushMessage {
    private int action;

    public GTCmdMessage() {
    }

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
