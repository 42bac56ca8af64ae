/*
 * Decodes camera preview frames on the decode thread: each decode message carries a frame and its
 * size, the frame is turned 90 degrees and read with a reused MultiFormatReader, and the outcome
 * goes to the activity's handler as decode_succeeded with the result and a greyscale crop, or as
 * decode_failed, which makes that handler request the next frame. A quit message stops this
 * thread's looper.
 */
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

final class CombineBaseScanDecodeHandler extends Handler {
    private static final String TAG = CombineBaseScanDecodeHandler.class.getSimpleName();

    private final CombineBaseScanActivity activity;
    /**
     * Shared across frames and reset after each attempt so state from one frame doesn't carry into
     * the next.
     */
    private final MultiFormatReader multiFormatReader;

    CombineBaseScanDecodeHandler(CombineBaseScanActivity activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            Looper.myLooper().quit();
        }
    }

    /**
     * Decode the data within the viewfinder rectangle, and time how long it took. For efficiency,
     * reuse the same reader objects from one decode to the next.
     *
     * @param data   The YUV preview frame.
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        Result rawResult = null;

        // rotate the frame by 90 degrees
        byte[] rotatedData = new byte[data.length];
        // Each source pixel (x, y) moves to x*height + (height-1-y). Example: width 4, height 2,
        // pixel x=1, y=0 at index 1 moves to 1*2+2-0-1 = 3. Only the first width*height bytes, the
        // luminance plane, are copied.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Width and height swap to match the rotated frame.
        int tmp = width;
        width = height;
        height = tmp;

        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // A ReaderException means no barcode in this frame; rawResult stays null and a failure
            // is reported below.
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // continue
        } finally {
            multiFormatReader.reset();
        }

        if (rawResult != null) {
            long end = System.currentTimeMillis();
            Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
            Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message message = Message.obtain(activity.getHandler(), R.id.decode_failed);
            message.sendToTarget();
        }
    }

}
