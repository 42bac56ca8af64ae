/*
 * Routes runnables to the main thread, a lazily created cached thread pool, or a single background
 * HandlerThread that runs its tasks one at a time in post order. runOnPool and runOnWorker call
 * the synchronized startup first, so callers need not, and concurrent first calls still create
 * only one pool and one worker.
 */
package com.jd.appbase.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程调度：主线程（runOnUi / postOnUiDelayed）、线程池（runOnPool）、单个后台线程（runOnWorker）。
 */
public class ThreadPool {

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    private static ExecutorService pool;

    private static Handler workerHandler;

    public static synchronized void startup() {
        if (pool == null) {
            pool = Executors.newCachedThreadPool();
        }
        if (workerHandler == null) {
            HandlerThread worker = new HandlerThread("appbase-worker");
            worker.start();
            workerHandler = new Handler(worker.getLooper());
        }
    }

    public static void runOnUi(Runnable runnable) {
        // On the main thread the task runs inline before this method returns; from any other
        // thread it is queued on the main looper instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    public static void postOnUiDelayed(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    public static void runOnPool(Runnable runnable) {
        startup();
        pool.execute(runnable);
    }

    public static void runOnWorker(Runnable runnable) {
        startup();
        workerHandler.post(runnable);
    }
}
