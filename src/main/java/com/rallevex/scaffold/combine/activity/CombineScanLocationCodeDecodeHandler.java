package com.rallevex.scaffold.combine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.rallevex.scaffold.zxing.camera.PlanarYUVLuminanceSource;
import cn.rallevex.scaffold.zxing.camera.CameraManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jd.appbase.R;

import java.util.Hashtable;

/**
 * Decodes preview frames and reports the outcome to the activity's handler.
 */
final class CombineScanLocationCodeDecodeHandler extends Handler {
    /**
     * Runs on the decode thread's looper. Decode results go back to the activity's handler as
     * messages.
     */
    private static final String TAG = CombineScanLocationCodeDecodeHandler.class.getSimpleName();
    private final CombineScanLocationCodeActivity activity;
    private final MultiFormatReader multiFormatReader;

    CombineScanLocationCodeDecodeHandler(
            CombineScanLocationCodeActivity activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            // Stops this decode thread's loop. No further frames are processed after this.
            Looper.myLooper().quit();
        }
    }

    /**
     * Decode the data within the viewfinder rectangle, and time how long it
     * took. For efficiency, reuse the same reader objects from one decode to
     * the next.
     *
     * @param data   The YUV preview frame.
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        Result rawResult = null;
        // The frame is turned a quarter turn, because the preview arrives in landscape while the
        // screen is portrait. Only the first width*height bytes (the luminance plane) are written,
        // and the rest stay zero.
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                rotatedData[x * height + height - y - 1] = data[x + y * width];
        }
        // Width and height are swapped to match the rotated buffer before the luminance source is
        // built.
        int tmp = width; // Here we are swapping
        width = height;
        height = tmp;

        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // continue
        } finally {
            // The reader state is reset whether or not decoding succeeded, so the next frame
            // starts clean.
            multiFormatReader.reset();
        }

        if (rawResult != null) {
            long end = System.currentTimeMillis();
            Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n"
                    + rawResult.toString());
            // The result goes to the current activity handler. If onPause has nulled it, the
            // message has no target.
            Message message = Message.obtain(activity.getHandler(),
                    R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable("barcode_bitmap",
                    source.renderCroppedGreyscaleBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // A failure message lets the activity handler request the next preview frame.
            Message message = Message.obtain(activity.getHandler(),
                    R.id.decode_failed);
            message.sendToTarget();
        }
    }

}
