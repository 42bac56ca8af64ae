/*
 * Collects finger strokes into one Path and draws it with a round-capped black stroke.
 * onTouchEvent extends the path, onDraw paints it, and getSignatureBitmap renders it onto a white
 * bitmap. touched records whether any stroke was drawn, and clear resets both the path and the
 * flag.
 */
package cn.rallevex.stockmanager.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板：白底黑色笔迹
 */
public class SignatureView extends View {

    private final Paint paint = new Paint();
    private final Path path = new Path();
    private boolean touched;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // moveTo starts a new stroke, so separate strokes are not joined by a line.
                path.moveTo(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                // Set on the first move or release after a press. A tap without movement adds a
                // line to its own point and so also marks the view as signed.
                touched = true;
                invalidate();
                return true;
            default:
                // Other action values, such as a second finger going down, are not handled and the
                // event is not consumed.
                return false;
        }
    }

    /**
     * 是否已经签过名
     */
    public boolean getTouched() {
        return touched;
    }

    /**
     * 清除签名
     */
    public void clear() {
        path.reset();
        touched = false;
        invalidate();
    }

    /**
     * 签名图片（与签名板同大小）
     */
    public Bitmap getSignatureBitmap() {
        // Bitmap.createBitmap rejects zero sizes, so a view not yet laid out still yields a 1 by 1
        // bitmap.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap gets its own white fill, separate from whatever background the view shows.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
