/*
 * One-field event carrying the on or off switch for the long connection.
 */
package cn.rallevex.scaffold.listener;

/**
 * 长连接开关
 */
public class WebSocketEnableEvent {
    public boolean enable;

    public WebSocketEnableEvent(boolean enable) {
        this.enable = enable;
    }
}
