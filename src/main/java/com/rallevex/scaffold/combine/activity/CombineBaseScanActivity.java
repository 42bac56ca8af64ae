/*
 * Base screen for camera scanning: it checks camera permission, opens the camera once the preview
 * surface exists, and runs a preview-and-decode loop whose results reach handleDecode, which
 * subclasses override along with the empty hooks for title, back, next, manual input and intent
 * handling. CombineBaseScanActivityHandler runs on the main thread and starts a DecodeThread whose
 * CombineBaseScanDecodeHandler decodes one frame per request and answers with decode_succeeded or
 * decode_failed. hasSurface links the surface callbacks to onResume and onPause, and handler is
 * non-null only while the loop runs: initCamera or restartPreviewAndDecode create it, onPause
 * tears it down. CameraManager.init must precede CameraManager.get(), and openDriver must succeed
 * before the handler is built because its constructor starts the preview.
 */
package com.rallevex.scaffold.combine.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.util.PermissionUtil;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.PermissionExplainDialog;
import cn.rallevex.scaffold.zxing.BeepManager;
import cn.rallevex.scaffold.zxing.FinishListener;
import cn.rallevex.scaffold.zxing.InactivityTimer;
import cn.rallevex.scaffold.zxing.camera.CameraManager;
import cn.rallevex.scaffold.zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.DecodeHintType;
import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.widget.MyProgressDialog;

import java.io.IOException;
import java.util.Vector;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

public class CombineBaseScanActivity extends BaseActivity implements
        SurfaceHolder.Callback {

    private static final String TAG = CombineBaseScanActivity.class.getSimpleName();

    /**
     * Null whenever no decode loop runs; the decode thread sends its results to whatever
     * getHandler returns.
     */
    private CombineBaseScanActivityHandler handler;

    private ViewfinderView viewfinderView;

    /**
     * True between surfaceCreated and surfaceDestroyed; startCameraScan uses it to open the camera
     * at once instead of waiting for the callback.
     */
    public boolean hasSurface;

    /**
     * Only ever assigned null in this class, so the decode handler is built with no format or
     * character-set hints and the reader uses its defaults.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;

    public ImageButton imageButton_back;
    public TextView third;

    /**
     * Main-thread handler for the delayed restart in restartPreviewAndDecode; onPause clears it so
     * a pending restart can't rebuild the decode handler after teardown.
     */
    Handler mHandler = new Handler();
    public LinearLayout handinput_upc;
    public LinearLayout manualInputLL;//手动输入
    public RelativeLayout chooseTaskLayoutRl;//拣货顺便附送订单布局
    public LinearLayout orderLayout;
    public TextView orderNumTv;//订单号
    public TextView orderGoodsTypeTv;//商品种类数量
    public TextView captureTitle;
    public View leftBtn;//左切换任务按钮
    public View rightBtn;//右切换任务按钮
    public MyProgressDialog mProgressDig = null;
    private PermissionExplainDialog permissionExplainDialog;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A subclass may swap the layout, but it must contain every id looked up below;
        // handleIntent runs before setTitle, so a title can use intent data.
        setContentViewById();
        // Must run before any CameraManager.get() call in this class.
        CameraManager.init(getApplication());
        handleIntent();
        viewfinderView = findViewById(R.id.viewfinder_view);
        handinput_upc = findViewById(R.id.handinput_upc);
        captureTitle = findViewById(R.id.capture_title);
        setTitle();
        manualInputLL = findViewById(R.id.manualInputLL);
        chooseTaskLayoutRl = findViewById(R.id.chooseTaskLayoutRl);
        orderLayout = findViewById(R.id.orderLayout);
        orderNumTv = findViewById(R.id.orderNumTv);
        orderGoodsTypeTv = findViewById(R.id.orderGoodsTypeTv);
        initProgressDialog();

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        imageButton_back = findViewById(R.id.capture_imageview_back);
        // The back button runs the titleBackAction hook before finishing, as the cancel button of
        // the settings dialog does.
        imageButton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBackAction();
                finish();
            }
        });
        third = findViewById(R.id.third_tip);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(com.zt.common.res.R.id.rightBtn);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAction();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextAction();
            }
        });

        manualInputLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualInput();
            }
        });

        // The camera is started only through this check; without permission no preview runs until
        // the request or settings flow comes back.
        checkCameraPermission();
    }

    /**
     * Below Android M the permission is granted at install, so scanning starts at once. On M and
     * later there are three outcomes: granted starts scanning, permanently denied offers the app
     * settings, and any other state shows an explanation and requests the permission.
     */
    private void checkCameraPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int state = PermissionUtil.verifyPermissionsState(this, Manifest.permission.CAMERA);
            if (state == PermissionUtil.PERMISSION_GRANTED) {
                //已授权
                startCameraScan();
            } else if (state == PermissionUtil.PERMISSION_DENIED) {
                //禁止不再提醒
                showNoCameraPermissionWaringDialog();
            } else {
                //授权前，显示自定义窗口说明
                showPermissionExplainDialog(0);
                // The answer arrives in onRequestPermissionsResult, which closes the explanation
                // dialog.
                PermissionUtil.requestPermissions(this, PermissionUtil.PERMISSIONS_CAMERA);
            }
        } else {
            startCameraScan();
        }
    }

    /**
     * This and the following empty hooks do nothing here; subclasses override the ones they need.
     */
    protected void titleBackAction() {
    }

    protected void backAction() {
    }

    protected void nextAction() {
    }

    protected void setTitle() {
    }

    protected void setCurrentOrder() {
    }

    protected void handleIntent() {
    }

    protected void manualInput() {
    }

    private void showPermissionExplainDialog(int type) {
        // A new dialog is made on each call, and hidePermissionExplainDialog dismisses only the
        // most recent one.
        permissionExplainDialog = new PermissionExplainDialog(this, type);
        permissionExplainDialog.show();
    }

    private void hidePermissionExplainDialog(){
        if(permissionExplainDialog != null && permissionExplainDialog.isShowing()){
            permissionExplainDialog.dismiss();
        }
    }

    protected void setContentViewById() {
        setContentView(R.layout.activity_combine_base_scan);
    }

    /**
     * Resets the inactivity timer; an override receives the decoded Result and the cropped
     * greyscale bitmap of the frame, which is null if the message had no bundle.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
    }

    /**
     * The driver is opened before the handler is built because the handler constructor starts the
     * preview on the open camera.
     */
    public void initCamera(SurfaceHolder surfaceHolder) {
        // An open failure shows an error dialog and returns with no decode handler.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            displayFrameworkBugMessageAndExit();
            return;
        } catch (RuntimeException e) {
            displayFrameworkBugMessageAndExit();
            return;
        }
        // Created only when absent, so repeated surface or resume calls don't start a second
        // decode thread.
        if (handler == null) {
            Log.e(TAG, "initCamera: handler = new CapturePackingActivityHandler");
            handler = new CombineBaseScanActivityHandler(this, decodeFormats, characterSet);
        }

        Log.e(TAG, "initCamera: previewing = " + CameraManager.get().previewing);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(TAG, "surfaceChanged: hasSurface= " + hasSurface);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "surfaceCreated: hasSurface= " + hasSurface);
        // Keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed: hasSurface = " + hasSurface);
        // onPause reads this flag to decide whether the surface callback must be removed.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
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
        // On M and later, resume starts scanning only with permission granted; otherwise the
        // permission flow started in onCreate is left to start it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int state = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (state == PackageManager.PERMISSION_GRANTED) {
                startCameraScan();
            }
        } else {
            startCameraScan();
        }
    }

    private void startCameraScan() {
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }

        // Beep settings are reloaded and the inactivity timer resumed on each start, matching the
        // close and pause done in onPause.
        beepManager.updatePrefs();
        inactivityTimer.onResume();

        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        // The order matters: the delayed restart is cancelled first, then the decode loop is
        // stopped and its thread ended, and only then is the camera driver closed, so decoding
        // stops before its camera goes away.
        mHandler.removeCallbacksAndMessages(null);
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
            Log.e(TAG, "onPause ：handler = null");
        }
        inactivityTimer.onPause();
        beepManager.close();
        CameraManager.get().closeDriver();
        // With a live surface the callback stays installed for the next resume; without one it is
        // removed so a surfaceCreated while paused can't open the camera.
        if (!hasSurface) {
            SurfaceView surfaceView = findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Shuts the inactivity timer down for good, where onPause only paused it.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Waits 1000 ms on the main thread, then rebuilds the decode handler if onPause cleared it, or
     * else asks the existing one to scan again; that request is ignored unless the last frame
     * decoded successfully.
     */
    public void restartPreviewAndDecode() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (handler == null) {
                    handler = new CombineBaseScanActivityHandler(CombineBaseScanActivity.this, decodeFormats, characterSet);
                } else {
                    handler.restartPreviewAndDecode();
                }
            }
        }, 1000);
    }

    /**
     * Both the OK button and cancelling the dialog go through FinishListener.
     */
    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(com.jd.appbase.R.string.app_name));
        builder.setMessage(getString(com.jd.appbase.R.string.msg_camera_framework_bug));
        builder.setPositiveButton("OK", new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    /**
     * 初始化进度条
     */
    public void initProgressDialog() {
        // The dialog can't be closed by the back key or by touching outside it, so only
        // hideProgressDialog closes it.
        mProgressDig = new MyProgressDialog(this);
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示进度条
     */
    public void showProgressDialog() {
        if (mProgressDig != null) {
            if (!mProgressDig.isShowing()) {
                mProgressDig.show();
            }
        }
    }

    /**
     * 隐藏进度条
     */
    protected void hideProgressDialog() {
        if (mProgressDig != null) {
            if (mProgressDig.isShowing()) {
                // Unwraps the dialog's context and skips dismissing while the activity behind it
                // is finishing; any other base context is dismissed directly.
                Context context = ((ContextWrapper) mProgressDig.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        mProgressDig.dismiss();
                    }
                } else {
                    mProgressDig.dismiss();
                }
            }
        }
    }


    /**
     * 请求权限返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 111 is handled. A grant recreates the activity so onCreate runs again
        // and finds the permission granted; a refusal re-runs the check, which asks again or, if
        // the permission is now permanently denied, offers the settings dialog.
        if (requestCode == 111 && grantResults != null && grantResults.length > 0) {
            hidePermissionExplainDialog();
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //未得到授权
                checkCameraPermission();
            } else {
                //成功拿到权限
                recreate();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the app settings page, opened with code 111 below, re-runs the check
        // with whatever permission the user set there.
        if (requestCode == 111) {
            hidePermissionExplainDialog();
            checkCameraPermission();
        }
    }

    private void showNoCameraPermissionWaringDialog() {
        // The left button leaves the screen through the titleBackAction hook; the right button
        // opens this app's details page in system settings.
        CommonDialog dialog = new CommonDialog(this, "请在" + CommonUtils.getAppName() + "->应用权限中打开相机权限，否则功能无法正常运行！", "取消", "去设置", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {
                titleBackAction();
                finish();
            }

            @Override
            public void rightBtnInterface() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", CombineBaseScanActivity.this.getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 111);
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * CombineBaseScanActivity 的扫码消息处理：开启预览，在解码线程里用 CombineBaseScanDecodeHandler 解码每一帧，
     * 解码成功交给页面的 handleDecode，失败则取下一帧
     */
    static class CombineBaseScanActivityHandler extends Handler {

        private final CombineBaseScanActivity activity;
        private final DecodeThread decodeThread;
        /**
         * SUCCESS means no frame is requested and a restart is awaited, PREVIEW means a frame
         * request is outstanding, and DONE means the loop has been shut down.
         */
        private State state;

        private enum State {
            PREVIEW,
            SUCCESS,
            DONE
        }

        /**
         * Must be built after the camera driver is open, since it starts the preview and requests
         * the first frame before returning.
         */
        CombineBaseScanActivityHandler(CombineBaseScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
            this.activity = activity;
            Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
            if (decodeFormats != null && !decodeFormats.isEmpty()) {
                hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
            }
            if (characterSet != null) {
                hints.put(DecodeHintType.CHARACTER_SET, characterSet);
            }
            decodeThread = new DecodeThread(hints);
            decodeThread.start();
            // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its guard and
            // request the first frame.
            state = State.SUCCESS;
            CameraManager.get().startPreview();
            restartPreviewAndDecode();
        }

        @Override
        public void handleMessage(Message message) {
            // Autofocus re-arms only in PREVIEW, so it stops after a successful decode and after
            // shutdown.
            if (message.what == R.id.auto_focus) {
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
                }
            } else if (message.what == R.id.restart_preview) {
                restartPreviewAndDecode();
            } else if (message.what == R.id.decode_succeeded) {
                // SUCCESS halts the loop: no new frame is requested until restartPreviewAndDecode
                // runs.
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable("barcode_bitmap");
                activity.handleDecode((Result) message.obj, barcode);
            } else if (message.what == R.id.decode_failed) {
                // A failed frame sets PREVIEW and asks for the next frame at once, so decoding
                // repeats until a barcode is found.
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            }
        }

        /**
         * DONE blocks further restarts and autofocus; the quit message ends the decode thread's
         * looper, the join waits at most 500 ms for it, and queued results are removed so they
         * don't reach handleDecode.
         */
        public void quitSynchronously() {
            state = State.DONE;
            CameraManager.get().stopPreview();
            Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
            quit.sendToTarget();
            try {
                decodeThread.join(500L);
            } catch (InterruptedException e) {
                // continue
            }
            removeMessages(R.id.decode_succeeded);
            removeMessages(R.id.decode_failed);
        }

        public void restartPreviewAndDecode() {
            // Acts only from SUCCESS, so a call while a frame is outstanding or after shutdown
            // does nothing and at most one frame request is pending.
            if (state == State.SUCCESS) {
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
                activity.drawViewfinder();
            }
        }

        /**
         * 解码线程
         */
        private final class DecodeThread extends Thread {
            private final Hashtable<DecodeHintType, Object> hints;
            /**
             * Released once run has built the decode handler; getHandler waits on it because the
             * constructor asks for that handler right after starting the thread.
             */
            private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
            private Handler handler;

            DecodeThread(Hashtable<DecodeHintType, Object> hints) {
                this.hints = hints;
            }

            Handler getHandler() {
                try {
                    // If interrupted, the wait ends early and the returned handler may still be
                    // null.
                    handlerInitLatch.await();
                } catch (InterruptedException ie) {
                    // continue
                }
                return handler;
            }

            @Override
            public void run() {
                // The looper must exist before the handler is created so the handler binds to this
                // thread and decoding stays off the main thread.
                Looper.prepare();
                handler = new CombineBaseScanDecodeHandler(activity, hints);
                handlerInitLatch.countDown();
                Looper.loop();
            }
        }
    }
}
