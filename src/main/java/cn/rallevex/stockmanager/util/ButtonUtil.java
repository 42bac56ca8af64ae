/*
 * Drops clicks that come within 800 ms of the last accepted one, using one shared timestamp for
 * all buttons.
 */
package cn.rallevex.stockmanager.util;

/**
 * 防止按钮重复点击
 */
public class ButtonUtil {

    private static final long MIN_CLICK_DELAY_TIME = 800;

    private static long lastClickTime;

    /**
     * 距上次点击不足 800ms 时返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A negative gap, after the clock moved back, counts as a new click. Only accepted clicks
        // update lastClickTime, so a burst of taps cannot keep extending the block.
        if (timeD >= 0 && timeD < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
