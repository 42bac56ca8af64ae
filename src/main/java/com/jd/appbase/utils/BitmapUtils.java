/*
 * Turns a bitmap or an image file into JPEG bytes aimed at no more than 200 KB, first downsampling
 * large files while decoding and then lowering JPEG quality step by step.
 */
package com.jd.appbase.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩：转成 JPEG，质量逐步降低直到不超过 200KB。
 */
public class BitmapUtils {

    private static final int MAX_SIZE = 200 * 1024;

    public static byte[] compressImage(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 from 100 and stops at 10, so a very detailed image can still come
        // back above MAX_SIZE.
        while (baos.size() > MAX_SIZE && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    /**
     * 按路径读取图片（宽高超过 1280 时按 2 的倍数缩小）后压缩
     */
    public static byte[] compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until both sides fit within 1280, e.g. a width of 4000 gives
        // 4000, then 2000, then 1000, so sampleSize ends at 4.
        while (options.outWidth / sampleSize > 1280 || options.outHeight / sampleSize > 1280) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        byte[] bytes = compressImage(bitmap);
        if (bitmap != null) {
            bitmap.recycle();
        }
        return bytes;
    }
}
