/*
 * Switches a TextView's paint between plain fill and fill plus a thin stroke, which gives a weight
 * between regular and bold.
 */
package cn.rallevex.scaffold.util;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * 文字粗细：normal 常规，middle 介于常规和粗体之间（描边加粗）
 */
public class TextViewBoldUtils {
    /**
     * Stroke width in pixels, drawn around each glyph on top of the fill.
     */
    private static final float MIDDLE_STROKE_WIDTH = 0.8f;

    public static void normalTextStyle(TextView textView) {
        if (textView == null) {
            return;
        }
        Paint paint = textView.getPaint();
        paint.setStyle(Paint.Style.FILL);
        // Resetting the width as well as the style undoes a middle style set earlier.
        paint.setStrokeWidth(0);
        // Paint changes do not redraw by themselves, so the view is invalidated.
        textView.invalidate();
    }

    public static void middleTextStyle(TextView textView) {
        if (textView == null) {
            return;
        }
        Paint paint = textView.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(MIDDLE_STROKE_WIDTH);
        textView.invalidate();
    }
}
