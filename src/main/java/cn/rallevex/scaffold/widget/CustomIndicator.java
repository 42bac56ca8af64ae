/*
 * Draws a blue bar one quarter of the view's width wide and moves it sideways each time scroll is
 * called with the page and the swipe fraction toward the next page.
 */
package cn.rallevex.scaffold.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tab 下方的指示条：宽度为一个 Tab 的宽度（四个 Tab 平分），随 ViewPager 滑动位置移动
 */
public class CustomIndicator extends View {

    private static final int TAB_COUNT = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int position;
    private float positionOffset;

    public CustomIndicator(Context context) {
        this(context, null);
    }

    public CustomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1D81FC"));
    }

    /**
     * @param position       当前页
     * @param positionOffset 向下一页滑动的比例（0~1）
     */
    public void scroll(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        // Requests a redraw so that onDraw uses the new values.
        invalidate();
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float tabWidth = getWidth() / (float) TAB_COUNT;
        // For example, a width of 400 gives a tabWidth of 100, and position 1 with offset 0.5
        // draws the bar from 150 to 250.
        float left = (position + positionOffset) * tabWidth;
        canvas.drawRect(left, 0, left + tabWidth, getHeight(), paint);
    }
}
