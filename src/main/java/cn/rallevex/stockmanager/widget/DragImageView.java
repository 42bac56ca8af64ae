/*
 * Lets an image view be dragged inside its parent by changing its translation, while a touch that
 * never moves past the system touch slop counts as a click. ACTION_DOWN records the raw screen
 * position and the starting translation. ACTION_MOVE turns on dragging once the finger travels
 * beyond touchSlop. From then on it offsets the start translation by the finger's movement through
 * moveTo, which clamps it to the parent's bounds.
 */
package cn.rallevex.stockmanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动的悬浮按钮（扫码）：拖动时跟随手指，限制在父布局内；没有拖动的点按当作点击
 */
public class DragImageView extends ImageView {

    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTransX;
    private float startTransY;
    private boolean dragging;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves during the drag, which
                // would shift coordinates local to it.
                downX = event.getRawX();
                downY = event.getRawY();
                startTransX = getTranslationX();
                startTransY = getTranslationY();
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Example with a slop of 8 px: a move of (6, 6) has length about 8.5 and starts
                // dragging; (5, 5), about 7.1, does not.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging) {
                    moveTo(startTransX + dx, startTransY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // Only a touch that never started dragging clicks, so releasing after a drag does
                // not fire the click listener.
                if (!dragging) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float transX, float transY) {
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // The layout edges plus the offset must stay within the parent. With left 100, right
            // 200 and parent width 500, transX is kept in [-100, 300].
            transX = Math.max(-getLeft(), Math.min(parent.getWidth() - getRight(), transX));
            transY = Math.max(-getTop(), Math.min(parent.getHeight() - getBottom(), transY));
        }
        setTranslationX(transX);
        setTranslationY(transY);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
