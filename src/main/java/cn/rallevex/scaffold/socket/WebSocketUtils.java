/*
 * Static holder for the printer WebSocket and its connected flag. The connection check and close
 * are synchronized on the class, so a close cannot interleave with a check.
 */
package cn.rallevex.scaffold.socket;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.SharePreferencesUtils;

import okhttp3.WebSocket;

/**
 * 打印设备的长连接：当前连接、断开连接、连接的环境（1 预发布，其它线上）
 */
public class WebSocketUtils {

    private static WebSocket sWebSocket;
    private static boolean sConnected;

    public static synchronized boolean isSocketConnect() {
        return sWebSocket != null && sConnected;
    }

    /**
     * 长连接地址的环境：网络环境设置为预发（key_netoptions_type 1）时为 1
     */
    public static int getSocketUrlType() {
        // A missing setting reads as -1, which maps to 0.
        return SharePreferencesUtils.readIntConfig("key_netoptions_type", BaseApplication.getInstance(), -1) == 1 ? 1 : 0;
    }

    /**
     * 断开打印机长连接
     */
    public static synchronized void closeConnect() {
        if (sWebSocket != null) {
            // Status 1000 is the normal-closure code; the connected flag is cleared even when
            // there was no socket.
            sWebSocket.close(1000, "close");
            sWebSocket = null;
        }
        sConnected = false;
    }
}
