package com.qw.curtain.lib.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Stand-in for the guide-overlay library's hole shape (com.qw.curtain, not served on Maven Central).
 */
public interface Shape {
    void drawShape(Canvas canvas, Paint paint, RectF rect);
}
