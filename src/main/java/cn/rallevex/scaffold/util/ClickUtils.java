/*
 * Throttles clicks across the whole app with one shared timestamp on the monotonic elapsed-time
 * clock.
 */
package cn.rallevex.scaffold.util;

import android.os.SystemClock;

/**
 * 防止连续点击：距上一次有效点击不足 MIN_CLICK_DELAY_TIME 毫秒的点击无效
 */
public class ClickUtils {
    private static final long MIN_CLICK_DELAY_TIME = 1000L;
    /**
     * Starting at minus the delay lets the first click pass even when elapsedRealtime is still
     * below 1000.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public static synchronized boolean isNormalClick() {
        long now = SystemClock.elapsedRealtime();
        // Only an accepted click moves the timestamp. With clicks at 0, 600 and 1000 ms, the first
        // and third pass.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
