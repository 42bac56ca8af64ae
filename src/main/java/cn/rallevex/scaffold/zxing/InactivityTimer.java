/*
 * Closes the scan page after five minutes without activity by posting a FinishListener on the main
 * looper. onActivity re-posts it, onPause cancels it and onResume starts it again. After shutdown,
 * no close is ever scheduled again.
 */
package cn.rallevex.scaffold.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码页面长时间无操作（5分钟）时自动关闭，每次扫码后重新计时
 */
public final class InactivityTimer {

    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;
    private boolean shutdown = false;

    public InactivityTimer(Activity activity) {
        finishTask = new FinishListener(activity);
        onActivity();
    }

    public void onActivity() {
        // Removing first keeps at most one pending close, so each call restarts the full five
        // minutes.
        cancel();
        if (!shutdown) {
            timerHandler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
        }
    }

    public void onPause() {
        cancel();
    }

    public void onResume() {
        onActivity();
    }

    public void shutdown() {
        shutdown = true;
        cancel();
    }

    private void cancel() {
        timerHandler.removeCallbacks(finishTask);
    }
}
