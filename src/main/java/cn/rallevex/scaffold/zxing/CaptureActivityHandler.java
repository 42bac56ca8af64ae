/*
 * Drives the scan loop on the main looper as a three-state machine: PREVIEW while a frame is being
 * decoded, SUCCESS after a result, and DONE after shutdown. The constructor starts the
 * DecodeThread and the camera preview, then enters PREVIEW through restartPreviewAndDecode. Each
 * decode_failed asks the camera for another frame for the decode thread. Each decode_succeeded
 * passes the result and bitmap to onDecode and pauses the loop until restart_preview arrives or
 * restartPreviewAndDecode is called. quitSynchronously stops the camera, stops the decode thread
 * and drops pending results.
 */
package cn.rallevex.scaffold.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.zxing.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

/**
 * 扫码页面的消息处理：启动预览和解码线程，解码成功交给页面的 handleDecode，失败则取下一帧（打包扫码页见 CapturePackingActivityHandler）
 */
public class CaptureActivityHandler extends Handler {

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final BiConsumer<Result, Bitmap> onDecode;
    private final Runnable drawViewfinder;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        // Binds the callbacks to the activity's methods. The protected constructor lets a caller
        // supply its own callbacks and camera manager instead.
        this(activity::handleDecode, activity::drawViewfinder, activity::getHandler, CameraManager.get(), decodeFormats, characterSet);
    }

    protected CaptureActivityHandler(BiConsumer<Result, Bitmap> onDecode, Runnable drawViewfinder, Supplier<Handler> resultHandler,
                                     CameraManager cameraManager, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.onDecode = onDecode;
        this.drawViewfinder = drawViewfinder;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(resultHandler, cameraManager, decodeFormats, characterSet);
        decodeThread.start();
        // The state starts at SUCCESS only because restartPreviewAndDecode acts only from SUCCESS.
        // Starting anywhere else would leave the loop idle.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // Auto-focus keeps re-requesting itself only while in PREVIEW, so the focus loop stops
            // after a result or after shutdown.
            if (state == State.PREVIEW) {
                cameraManager.requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            // The bitmap is null when the message carries no bundle; onDecode still receives the
            // result.
            Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(DecodeThread.BARCODE_BITMAP);
            onDecode.accept((Result) message.obj, barcode);
        } else if (message.what == R.id.decode_failed) {
            state = State.PREVIEW;
            // The failed frame is dropped and the next preview frame goes to the decode thread's
            // handler.
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            // Waits at most 500 ms for the decode thread. An interrupt is ignored and shutdown
            // continues.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Removes results already queued, so onDecode is not called after shutdown.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    public void restartPreviewAndDecode() {
        // The guard stops a call during PREVIEW from queuing a second frame request, and stops
        // anything from restarting after DONE.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            cameraManager.requestAutoFocus(this, R.id.auto_focus);
            drawViewfinder.run();
        }
    }
}
