/*
 * Custom view that draws a grey full ring, a gradient arc whose sweep follows value, and the value
 * as centred text. setValue and setGradientColors store state and invalidate. onDraw rebuilds the
 * geometry and the shader from the current size on every pass.
 */
package cn.rallevex.stockmanager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：底环灰色，进度环为渐变色，中间显示百分比；value 为百分数（0~100）
 */
public class CircleProgress extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] gradientColors = {Color.parseColor("#6EA4FF"), Color.parseColor("#3960FF")};
    private float value;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke and text sizes are in dp converted by density, e.g. 6 dp is 18 px at density 3.
        float density = getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(6 * density);
        bgPaint.setColor(Color.parseColor("#EEEEEE"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public void setGradientColors(int[] colors) {
        // SweepGradient needs at least two colors, so a shorter array fails at the next draw.
        this.gradientColors = colors;
        invalidate();
    }

    public void setValue(float value) {
        // Clamps to 0..100, e.g. 120 becomes 100 and -5 becomes 0.
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public float getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = bgPaint.getStrokeWidth() / 2;
        // Uses the smaller side, so in a non-square view the ring sits in the top-left square.
        float size = Math.min(getWidth(), getHeight());
        // Insetting by half the stroke keeps the stroke's outer edge inside the view, e.g. a 6 px
        // stroke gives a 3 px inset.
        oval.set(half, half, size - half, size - half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // SweepGradient spreads the colors evenly around the whole circle, starting at 3 o'clock
        // rather than at the arc's start.
        arcPaint.setShader(new SweepGradient(size / 2, size / 2, gradientColors, null));
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise value percent of 360, e.g. 25 ->
        // 90 degrees.
        canvas.drawArc(oval, -90, value * 360 / 100, false, arcPaint);
        // Shifts the baseline by half of ascent plus descent so the text sits vertically centred.
        float y = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        // Float concatenation prints a decimal, e.g. 25 shows as "25.0%".
        canvas.drawText(value + "%", size / 2, y, textPaint);
    }
}
