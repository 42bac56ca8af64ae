/*
 * Base for scanner screens. While the activity is resumed, it registers a scan listener and
 * unregisters it on pause, so only the foreground screen gets scans. Each result is trimmed; empty
 * results produce a toast, and the rest go to handleScanResult. The activity is also tracked in
 * the application's list from onCreate to onDestroy. A lazily built progress dialog can't be
 * cancelled and is never shown on or dismissed from a finishing activity.
 */
package cn.rallevex.scaffold.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.PdaScanHelper;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyProgressDialog;

public abstract class PdaScanBaseActivity extends AppBaseActivity {
    
    protected MyProgressDialog mProgressDig = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // A registration failure is only logged, so the screen still opens without scanning.
        try {
            PdaScanHelper.registerScaner(this, msg -> {
                // 扫描结果可能为null
                if (TextUtils.isEmpty(msg)) {
                    msg = null;
                } else {
                    msg = msg.trim();
                }
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.show(getString(R.string.pda_scan_error));
                    return;
                }
                handleScanResult(msg);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        PdaScanHelper.unregisterScaner(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so the dialog doesn't outlive the activity's window.
        if (mProgressDig != null) {
            mProgressDig.dismiss();
        }
        BaseApplication.getInstance().removeActivity(this);
    }

    /**
     * Receives a non-empty, trimmed code.
     */
    protected abstract void handleScanResult(String barCode);
    
    public void showProgressDialog() {
        showProgressDialog(null);
    }
    
    protected void showProgressDialog(String msg) {
        // Created once and reused, so later calls only show it again.
        if (mProgressDig == null) {
            mProgressDig = new MyProgressDialog(this);
            mProgressDig.setOwnerActivity(this);
            mProgressDig.setCancelable(false);
            mProgressDig.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDig.isShowing()) {
            // The message is set only when non-empty; otherwise the previous message stays.
            if (!TextUtils.isEmpty(msg)) {
                mProgressDig.setMessage(msg);
            }
            Activity activity = mProgressDig.getOwnerActivity();
            if (activity != null) {
                try {
                    // Showing a dialog on a finishing activity can throw, hence both the check and
                    // the catch.
                    if (!activity.isFinishing()) {
                        mProgressDig.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public void hideProgressDialog() {
        // Does nothing if the dialog was never created or isn't showing.
        if (mProgressDig != null && mProgressDig.isShowing()) {
            Activity activity = mProgressDig.getOwnerActivity();
            if (activity != null) {
                try {
                    if (!activity.isFinishing()) {
                        mProgressDig.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
