package cn.rallevex.scaffold.entity;

public class MessagePushStatusResult {
    /**
     * Values: 1 normal push, 2 message push, 3 voice push.
     */
    public int switchType;//打开推送通知的开关，其中normalPush: 1   messagePush: 2  voicePush:3

    /**
     * The note speaks of codes 0 and 1, but the field is a boolean.
     */
    public boolean status; // 两种状态 0:开  1:关


    public MessagePushStatusResult() {

    }
}
