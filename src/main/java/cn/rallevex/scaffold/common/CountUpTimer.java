/*
 * Counts up in one-second steps on the main looper. start() schedules the first onETick() one
 * second later, and each tick reposts itself; stop() cancels the pending tick and calls
 * onEFinish(). Repeated start() or stop() calls do nothing while the timer is already in that
 * state.
 */
package cn.rallevex.scaffold.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 每秒在主线程回调一次 onETick()，直到 stop()；stop() 时回调 onEFinish()
 */
public abstract class CountUpTimer {
    private static final long INTERVAL = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // If onETick() itself calls stop(), this run still reposts afterwards; this check
            // makes that reposted run return without ticking.
            if (!running) {
                return;
            }
            onETick();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, INTERVAL);
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(tick);
        onEFinish();
    }

    public abstract void onETick();

    public abstract void onEFinish();
}
