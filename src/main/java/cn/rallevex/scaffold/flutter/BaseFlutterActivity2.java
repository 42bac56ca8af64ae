/*
 * A Flutter Boost activity that adds keep-screen-on and translucent-status window flags and
 * creates a non-cancelable progress dialog in onCreate. It then calls finish() in onResume, so it
 * closes every time it reaches the resumed state. The show and hide helpers act on that dialog
 * only when its owner activity is present and not finishing, and they catch and print any
 * exception. getRegistry wraps the current Flutter engine in a new registry on every call, and
 * getBinaryMessenger asks that registry for a registrar under an empty key.
 */
package cn.rallevex.scaffold.flutter;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.idlefish.flutterboost.BoostPluginRegistry;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyProgressDialog;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;

public class BaseFlutterActivity2 extends BoostFlutterActivity {

    /**
     * Null until onCreate runs; every helper checks for null first.
     */
    private MyProgressDialog mProgressDig = null;



    public  BoostPluginRegistry getRegistry(){
        return new BoostPluginRegistry(getFlutterEngine());
    }

    public BinaryMessenger getBinaryMessenger(){
        return getRegistry().registrarFor("").messenger();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        LogUtils.i("network","flutter activty transparent");

        initProgressDialog();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Ending the activity here means it stays open only until its first resume.
        finish();
    }

    public String getContainerName() {
        return null;
    }

    public Map getContainerParams() {
        return null;
    }

    private void initProgressDialog() {
        mProgressDig = new MyProgressDialog(this);
        // The owner is recorded so the helpers can check isFinishing before touching the window.
        mProgressDig.setOwnerActivity(this);
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    public void showProgressDialog() {
        // Skipped when the dialog is already up, so repeated calls do not show it twice.
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            Activity activity = mProgressDig.getOwnerActivity();
            if (activity != null) {
                try {
                    // Showing a dialog for a finishing activity can fail with a window error,
                    // hence the check and the catch.
                    if (!activity.isFinishing()){
                        mProgressDig.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void showProgressDialog(String message) {
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            // The message is applied only when the dialog is hidden; a call while it is showing
            // leaves the old text.
            mProgressDig.setMessage(message);
            Activity activity = mProgressDig.getOwnerActivity();
            if (activity != null) {
                try {
                    if (!activity.isFinishing()){
                        mProgressDig.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void hideProgressDialog() {
        if (mProgressDig != null && mProgressDig.isShowing()) {
            Activity activity = mProgressDig.getOwnerActivity();
            if (activity != null) {
                try {
                    // Dismissal is likewise skipped while the owner is finishing.
                    if (!activity.isFinishing()){
                        mProgressDig.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void alertToast(String info) {
        ToastUtil.show(info);
    }

    protected void alertToast(int stringId) {
        ToastUtil.show(stringId);
    }



}
