/*
 * Lets a view model send BaseEventParam events to its page through eventData from any thread.
 * Calls made off the main thread are posted to the main looper before the value is set. Two
 * reserved negative types request showing and hiding the page's loading dialog.
 */
package com.jd.appbase.arch;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 视图模型基类：通过 eventData 把事件发给页面（页面在 handleEvent 中处理），
 * 显示/关闭加载框的事件由页面基类直接处理。
 */
public class BaseViewModel extends ViewModel {

    /**
     * Page base classes treat these two values as loading commands and never pass them to
     * handleEvent, so custom event types should use other values.
     */
    public static final int EVENT_TYPE_SHOW_LOADING = -10001;

    public static final int EVENT_TYPE_CANCEL_LOADING = -10002;

    public final MutableLiveData<BaseEventParam> eventData = new MutableLiveData<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void sendEvent(int type) {
        sendEvent(new BaseEventParam(type));
    }

    public void sendEvent(int type, Object param) {
        sendEvent(new BaseEventParam(type, param));
    }

    public void sendEvent(final BaseEventParam param) {
        // setValue must run on the main thread. Posting each event through mainHandler, rather
        // than using postValue, gives every event its own setValue instead of letting a later post
        // overwrite a pending one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            eventData.setValue(param);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventData.setValue(param);
                }
            });
        }
    }

    public void sendShowLoadingEvent() {
        sendEvent(EVENT_TYPE_SHOW_LOADING);
    }

    public void sendCancelLoadindEvent() {
        sendEvent(EVENT_TYPE_CANCEL_LOADING);
    }
}
