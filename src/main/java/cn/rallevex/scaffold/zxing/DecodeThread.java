/*
 * Runs a dedicated Looper thread that decodes one preview frame per decode message. Each message
 * carries the frame bytes in obj, the width in arg1 and the height in arg2. Each frame is rotated
 * 90 degrees and cropped to the framing rectangle by the camera manager, then decoded with a
 * MultiFormatReader set up from the hints. The outcome is posted to whatever handler resultHandler
 * supplies at that moment. getHandler waits on a latch until run has built the handler, so calling
 * it before start blocks the caller.
 */
package cn.rallevex.scaffold.zxing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.zxing.camera.CameraManager;
import cn.rallevex.scaffold.zxing.camera.PlanarYUVLuminanceSource;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

/**
 * 解码线程：逐帧解码取景框区域，结果（decode_succeeded / decode_failed）发回扫码页面的 handler
 */
final class DecodeThread extends Thread {

    /**
     * Bundle key under which a successful result carries the cropped greyscale bitmap.
     */
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final Supplier<Handler> resultHandler;
    private final CameraManager cameraManager;
    /**
     * Holds only the hints actually given; an absent hint leaves the reader's default behaviour.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(Supplier<Handler> resultHandler, CameraManager cameraManager,
                 Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.resultHandler = resultHandler;
        this.cameraManager = cameraManager;
        // A null or empty format list adds no format restriction.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        // Bound to this thread's looper, so decoding runs here rather than on the thread that
        // sends decode messages.
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    // Ends Looper.loop, so run returns and the thread finishes.
                    Looper.myLooper().quit();
                }
            }
        };
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        // 竖屏：预览帧旋转 90 度后再解码
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Clockwise rotation: pixel (x, y) of a width-by-height frame lands at row x,
                // column height-1-y. For example, with width 4 and height 3, pixel (1, 2) goes to
                // index 1*3+3-2-1 = 3, which is row 1, column 0.
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Width and height are swapped because the rotated frame is height pixels wide and width
        // pixels tall.
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(rotatedData, height, width);
        Result rawResult = null;
        try {
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // continue
        } finally {
            // Clears the reader's state after every frame, whether decoding succeeded or threw.
            reader.reset();
        }
        Handler target = resultHandler.get();
        // With no handler available, the frame's result is dropped and no message is sent.
        if (target == null) {
            return;
        }
        if (rawResult != null) {
            Message message = Message.obtain(target, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable(BARCODE_BITMAP, source.renderCroppedGreyscaleBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(target, R.id.decode_failed).sendToTarget();
        }
    }
}
