/*
 * onCreate starts a dedicated HandlerThread and attaches serviceHandler to its looper.
 * onStartCommand posts each start as a message to that handler, which calls onHandleIntent on the
 * thread. onDestroy quits the looper, ending the thread.
 */
package cn.rallevex.scaffold.printer;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * 与 IntentService 相同，在一个工作线程上依次处理启动请求；不同的是子类拿到的是 Message：
 * 启动请求的 obj 为 Intent、arg1 为 startId，子类也可以向 serviceHandler 发送自己的消息（obj 为 null）。
 * 处理完不会自动停止，由子类调用 stopSelf。
 */
public abstract class CustomIntentService extends Service {

    private final String name;
    /**
     * volatile because the looper and handler are assigned on the main thread but used from other
     * threads.
     */
    private volatile Looper serviceLooper;
    protected volatile ServiceHandler serviceHandler;

    protected final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent(msg);
        }
    }

    public CustomIntentService(String name) {
        super();
        this.name = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service name appears in the thread name, which tells worker threads apart in thread
        // dumps.
        HandlerThread thread = new HandlerThread("CustomIntentService[" + name + "]");
        thread.start();
        serviceLooper = thread.getLooper();
        serviceHandler = new ServiceHandler(serviceLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // obtainMessage takes a pooled Message already targeted at serviceHandler.
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        serviceHandler.sendMessage(msg);
        // If the process is killed, the service is not recreated and unprocessed starts are lost.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Looper.quit discards messages still queued, so starts not yet handled are dropped when
        // the service is destroyed.
        serviceLooper.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 在工作线程上处理一条消息
     */
    protected abstract void onHandleIntent(Message msg);
}
