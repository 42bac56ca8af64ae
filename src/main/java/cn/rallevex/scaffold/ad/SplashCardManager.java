/*
 * Keeps one process-wide record of the splash ad being shown, its view, and the hosting activity
 * (held weakly), and relays two events to a caller-supplied Callback. init stores everything and
 * fires onStart right away. close clears all references and then fires onClose.
 */
package cn.rallevex.scaffold.ad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import java.lang.ref.WeakReference;

/**
 * 开屏广告展示后的卡片管理：记录当前开屏广告和它的视图，展示开始回调 onStart，卡片关闭回调 onClose
 */
public class SplashCardManager {

    public interface Callback {
        void onStart();

        void onClose();
    }

    /**
     * volatile makes the instance that getInstance's double-checked locking creates visible to all
     * threads.
     */
    private static volatile SplashCardManager sInstance;

    private WeakReference<Activity> mActivityRef;
    private CSJSplashAd mSplashAd;
    private View mSplashView;
    private Callback mCallback;

    public static SplashCardManager getInstance() {
        if (sInstance == null) {
            synchronized (SplashCardManager.class) {
                if (sInstance == null) {
                    sInstance = new SplashCardManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each call overwrites earlier state without firing onClose for the earlier callback.
     */
    public void init(Activity activity, CSJSplashAd splashAd, View splashView, Callback callback) {
        mActivityRef = new WeakReference<>(activity);
        mSplashAd = splashAd;
        mSplashView = splashView;
        mCallback = callback;
        if (mCallback != null) {
            mCallback.onStart();
        }
    }

    /**
     * 卡片关闭：通知页面并释放引用
     */
    public void close() {
        // The callback is copied to a local before the fields are cleared, so it can still be
        // invoked. Calling close twice fires onClose once. An init made from inside onClose is not
        // wiped, because clearing already happened.
        Callback callback = mCallback;
        mActivityRef = null;
        mSplashAd = null;
        mSplashView = null;
        mCallback = null;
        if (callback != null) {
            callback.onClose();
        }
    }
}
