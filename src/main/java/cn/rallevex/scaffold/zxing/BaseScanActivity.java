/*
 * Runs a camera barcode-scanning screen with a flash toggle and packing and task views whose
 * contents other code fills in. onCreate binds the views, initialises PackingCameraManager and
 * restores the flash state. initCamera opens the camera driver, called from onResume when the
 * surface already exists or from surfaceCreated otherwise. Only after that is a
 * CapturePackingActivityHandler built from the current decode formats and character set. onPause
 * tears this down: it drops pending delayed restarts, quits and clears the handler, then closes
 * the driver. restartPreviewAndDecode resumes scanning after one second, and the hasSurface flag
 * decides which path opens the camera.
 */
package cn.rallevex.scaffold.zxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.zxing.camera.PackingCameraManager;
import cn.rallevex.scaffold.zxing.view.PackingViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.widget.MyProgressDialog;

import java.io.IOException;
import java.util.Vector;

/**
 * The barcode reader activity itself.
 */
public class BaseScanActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = "BaseScanActivity";

    private CapturePackingActivityHandler handler;
    private PackingViewfinderView viewfinderView;
    /**
     * Set by surfaceCreated and surfaceDestroyed; onResume and onPause read it to choose between
     * opening the camera at once and waiting for the surface callback.
     */
    public boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;//计时器
    private BeepManager beepManager;

    public ImageButton imageButton_back;


    /**
     * Wanted flash state; light_btn toggles it and setLightBtnIcon applies it. onCreate starts it
     * from PackingCameraManager.isOpenFlash.
     */
    private boolean isLightOnFlag = false;

    public TextView capture_skip;
    public LinearLayout handinput_upc;
    public TextView captureTitle;
    public TextView orderNumTv;
    public TextView orderGoodsTypeTv;
    public LinearLayout chooseTaskLabelLl;

    public TextView third;
    public TextView txt_order_alt_num;

    public TextView txt_grid_no;

    public TextView txt_wait_pack_num;

    public TextView txt_pack_ready_num;

    public LinearLayout layout_mission_detail;
    public LinearLayout manualInputLL;

    public LinearLayout layout_packing_bottom;
    public LinearLayout layout_print, layout_packing;
    public ImageView img_print, img_packing;
    public TextView txt_print, txt_packing;
    public TextView leftTV; // 离开派单
    public TextView rightTV; // 完成配货
    public LinearLayout middleTitleLL; // 中间标题栏
    public RelativeLayout chooseTaskLayoutRl; // 派单
    public TextView orderPTv;
    private ImageView light_btn;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.capture_pack);
        // Must run before any PackingCameraManager.get() call; later in onCreate, get() is used
        // for the flash state and for hasFlash's context.
        PackingCameraManager.init(getApplication());
        viewfinderView = (PackingViewfinderView) findViewById(R.id.viewfinder_view);
        capture_skip = (TextView) findViewById(R.id.capture_skip);
        handinput_upc = (LinearLayout) findViewById(R.id.handinput_upc);
        captureTitle = (TextView) findViewById(R.id.capture_title);
        txt_order_alt_num = (TextView) findViewById(R.id.txt_order_alt_num);
        txt_grid_no = (TextView) findViewById(R.id.txt_grid_no);
        txt_wait_pack_num = (TextView) findViewById(R.id.txt_wait_pack_num);
        txt_pack_ready_num = (TextView) findViewById(R.id.txt_pack_ready_num);
        layout_mission_detail = (LinearLayout) findViewById(R.id.layout_mission_detail);
        layout_packing_bottom = (LinearLayout) findViewById(R.id.layout_packing_bottom);

        manualInputLL = (LinearLayout) findViewById(R.id.manualInputLL);
        layout_packing = (LinearLayout) findViewById(R.id.layout_packing);
        layout_print = (LinearLayout) findViewById(R.id.layout_print);
        img_packing = (ImageView) findViewById(R.id.img_packing);
        img_print = (ImageView) findViewById(R.id.img_print);
        txt_packing = (TextView) findViewById(R.id.txt_packing);
        txt_print = (TextView) findViewById(R.id.txt_print);
        chooseTaskLayoutRl = (RelativeLayout) findViewById(R.id.chooseTaskLayoutRl);
        orderNumTv = (TextView) findViewById(R.id.orderNumTv);
        orderGoodsTypeTv = (TextView) findViewById(R.id.orderGoodsTypeTv);
        chooseTaskLabelLl = (LinearLayout) findViewById(R.id.chooseTaskLabelLl);
        orderPTv = (TextView) findViewById(R.id.orderPTv);
        initProgressDialog();
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        imageButton_back = (ImageButton) findViewById(R.id.capture_imageview_back);
        imageButton_back.setOnClickListener(view -> finish());
        third = (TextView) findViewById(R.id.third_tip);

        middleTitleLL = (LinearLayout) findViewById(R.id.middleTitleLL);
        leftTV = (TextView) findViewById(R.id.leftTV); // 离开派单
        rightTV = (TextView) findViewById(R.id.rightTV); // 完成配货

        light_btn = (ImageView) findViewById(R.id.light_btn);
        light_btn.setOnClickListener(view -> {
            isLightOnFlag = !isLightOnFlag;
            setLightBtnIcon();
        });

        // The button is hidden when the device reports no camera-flash feature, but
        // setLightBtnIcon still runs and calls openFlash or closeFlash to match the stored state.
        isLightOnFlag = PackingCameraManager.get().isOpenFlash();
        boolean flashEnable = hasFlash(PackingCameraManager.get().getContext());
        if (flashEnable){
            light_btn.setVisibility(View.VISIBLE);
        }else {
            light_btn.setVisibility(View.GONE);
        }
        setLightBtnIcon();
    }

    /**
     * Walks the device's system feature list and returns true on the first FEATURE_CAMERA_FLASH
     * entry; an empty list or no match gives false.
     */
    private boolean hasFlash(Context context) {
        final FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
        for (final FeatureInfo f : features) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the icon and switches the flash in one place, so both change together on every toggle
     * and again at startup.
     */
    private void setLightBtnIcon() {
        if (isLightOnFlag) {
            light_btn.setImageResource(R.mipmap.icon_light_off);
            PackingCameraManager.get().openFlash();
        } else {
            light_btn.setImageResource(R.mipmap.icon_light_on);
            PackingCameraManager.get().closeFlash();
        }
    }

    

    /**
     * A barcode has been decoded; resets the inactivity timer.
     *
     * @param rawResult   The contents of the barcode.
     * @param barcode     A greyscale bitmap of the camera data which was decoded.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // Neither argument is read here; only the inactivity timer is touched.
        inactivityTimer.onActivity();
    }


    

    /**
     * If opening the camera fails with an IO or runtime error, an error dialog shows and the method
     * returns without creating the decode handler.
     */
    public void initCamera(SurfaceHolder surfaceHolder) {
        // IO and runtime failures lead to the same dialog, whose button and cancel both finish the
        // activity; returning early leaves handler null.
        try {
            PackingCameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            displayFrameworkBugMessageAndExit();
            return;
        } catch (RuntimeException e) {
            displayFrameworkBugMessageAndExit();
            return;
        }
        // An existing handler is reused, so repeated calls do not create a second decode handler.
        if (handler == null) {
            Log.e(TAG, "initCamera: handler = new CapturePackingActivityHandler");
            handler = new CapturePackingActivityHandler(this, decodeFormats,
                    characterSet);
        }
        Log.e(TAG, "initCamera: previewing = " + PackingCameraManager.get().previewing);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "surfaceCreated: hasSurface= " + hasSurface);
        // Only the first creation after the flag was cleared opens the camera; when onResume found
        // the surface already present, it has opened the camera itself.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed: hasSurface = " + hasSurface);
        // With the flag cleared, the next onResume registers the callback instead of opening the
        // camera on a surface that no longer exists.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public PackingViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }


    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: hasSurface = " + hasSurface);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
        }

        beepManager.updatePrefs();
        inactivityTimer.onResume();

        // Both are reset after initCamera may already have read them, so any handler built later,
        // including one from restartPreviewAndDecode, gets null for each.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        // Removes a pending delayed restart so it cannot build a new handler after the camera
        // driver is closed.
        mHandler.removeCallbacksAndMessages(null);
        if (handler != null) {
            // The handler is stopped and cleared before the driver closes, so initCamera or
            // restartPreviewAndDecode builds a fresh one later.
            handler.quitSynchronously();
            handler = null;
            Log.e(TAG, "onPause ：handler = null");
        }
        inactivityTimer.onPause();
        beepManager.close();
        PackingCameraManager.get().closeDriver();
        // With no surface, the callback added in onResume is still registered; removing it here
        // prevents a duplicate when onResume adds it again.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // onPause has already paused the timer; shutting it down here is the final release when
        // the activity is destroyed.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Bound to the looper of the thread that constructs the activity; used only to delay restarts
     * and cleared in onPause.
     */
    Handler mHandler = new Handler();

    /**
     * After 1000 ms, builds a new decode handler if onPause cleared it, or otherwise asks the
     * existing one to restart preview and decoding. Example: called right after a scan, scanning
     * resumes about one second later; if the activity pauses first, onPause removes the pending
     * runnable.
     */
    public void restartPreviewAndDecode() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (handler == null) {
                    handler = new CapturePackingActivityHandler(BaseScanActivity.this, decodeFormats,
                            characterSet);
                } else {
                    handler.restartPreviewAndDecode();
                }
            }
        }, 1000);

    }


    /**
     * Shows the app name and the camera error text; the OK button and cancelling both use a
     * FinishListener for this activity.
     */
    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        builder.setPositiveButton("OK", new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    public MyProgressDialog mProgressDig = null;

    /**
     * The owner activity is set so that show and hide can check isFinishing before touching the
     * window; not cancelable, so only hideProgressDialog removes it.
     */
    private void initProgressDialog() {
        mProgressDig = new MyProgressDialog(this);
        mProgressDig.setOwnerActivity(this);
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    /**
     * Does nothing when the dialog is already showing, has no owner, or its owner is finishing;
     * exceptions from show are printed and dropped.
     */
    protected void showProgressDialog() {
        if (mProgressDig == null || mProgressDig.isShowing()) return;
        Activity ownerActivity = mProgressDig.getOwnerActivity();
        if (null == ownerActivity) return;
        try {
            if (!ownerActivity.isFinishing()) {
                mProgressDig.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors showProgressDialog: it dismisses only while the dialog is showing and its owner is
     * not finishing, and swallows any exception.
     */
    protected void hideProgressDialog() {
        if (mProgressDig == null || !mProgressDig.isShowing()) return;
        Activity ownerActivity = mProgressDig.getOwnerActivity();
        if (null == ownerActivity) return;
        try {
            if (!ownerActivity.isFinishing()) {
                mProgressDig.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
