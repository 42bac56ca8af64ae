/*
 * Draws the scan overlay whenever the view is invalidated. It paints a translucent mask around the
 * framing rectangle from getCameraManager, blue L-shaped marks at the four corners, and the shared
 * middleTip text centred below the frame. Subclasses change only which camera supplies the
 * rectangle, and drawViewfinder only requests a redraw.
 */
package cn.rallevex.scaffold.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.rallevex.scaffold.zxing.camera.CameraManager;

/**
 * 扫码取景框：取景框外半透明遮罩、取景框边角，以及框下方的提示文字 middleTip
 */
public class ViewfinderView extends View {

    /**
     * 取景框下方的提示文字，由扫码页面按场景设置
     */
    public static String middleTip = "将条码放入框内，即可自动扫描";

    /**
     * Alpha 0x60 is 96 of 255, roughly 38 percent opaque black.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xFF1E88E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private final int cornerLength;
    private final int cornerWidth;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text and corner sizes are converted from sp and dp once, using the display metrics at
        // construction.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        cornerLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        cornerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager cameraManager = getCameraManager();
        // Nothing is drawn until the camera singleton exists.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();

        paint.setColor(MASK_COLOR);
        // The four bands cover everything except the frame plus one pixel on its right and bottom
        // edges.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setColor(CORNER_COLOR);
        // Each corner is two rectangles, a horizontal and a vertical arm cornerLength long and
        // cornerWidth thick, drawn inside the frame.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // A null tip hides the text, since the field is shared by every instance.
        if (middleTip != null) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // The baseline sits two text sizes below the frame's bottom edge.
            canvas.drawText(middleTip, frame.centerX(), frame.bottom + textSize * 2, paint);
        }
    }

    /**
     * 取景框位置所依据的相机
     */
    protected CameraManager getCameraManager() {
        return CameraManager.get();
    }

    /**
     * 重新绘制取景框
     */
    public void drawViewfinder() {
        // Only schedules onDraw; the rectangle is read again at drawing time.
        invalidate();
    }
}
