/*
 * Renders text as a QR code or Code 128 barcode bitmap using ZXing. Each encode method builds a
 * BitMatrix with format-specific hints. toBitmap then turns set modules into black pixels and the
 * rest into white. The shared instance holds no state, so calls need no ordering, and encoding
 * errors reach the caller as WriterException.
 */
package cn.rallevex.stockmanager.print;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成条码、二维码图片
 */
public class BitImageEncoder {

    private static BitImageEncoder instance;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls build only one.
     */
    public static synchronized BitImageEncoder getInstance() {
        if (instance == null) {
            instance = new BitImageEncoder();
        }
        return instance;
    }

    /**
     * 二维码图片
     */
    public Bitmap encodeQRCode2(String content, ErrorCorrectionLevel level, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII content such as Chinese text be encoded; MARGIN 1 keeps a
        // one-module quiet border.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints));
    }

    /**
     * 一维码（Code128）图片
     */
    public Bitmap encodeBarcode(String content, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // No quiet zone is added around the barcode, so any white border has to come from the
        // layout.
        hints.put(EncodeHintType.MARGIN, 0);
        return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height, hints));
    }

    private Bitmap toBitmap(BitMatrix matrix) {
        // The bitmap size comes from the matrix, which can differ from the requested width and
        // height.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: with width 200, pixel (3, 2) goes to 2*200+3 = 403.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
