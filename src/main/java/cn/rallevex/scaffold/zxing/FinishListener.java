/*
 * Closes the activity given to the constructor. Dialog button clicks, dialog cancels and direct
 * use as a Runnable all end in run, which calls finish on that activity.
 */
package cn.rallevex.scaffold.zxing;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 对话框按钮或取消时关闭扫码页面
 */
public final class FinishListener implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener, Runnable {

    private final Activity activityToFinish;

    public FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        run();
    }

    @Override
    public void run() {
        // Called from both dialog callbacks, so every path closes the same activity.
        activityToFinish.finish();
    }
}
