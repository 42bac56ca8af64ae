/*
 * RecyclerView decoration that reserves a strip of fixed pixel height under each item in
 * getItemOffsets, then paints that strip in onDraw. Both methods ask hasDivider, so the gap and
 * the painted bar always match.
 */
package cn.rallevex.scaffold.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：每一项下方一条指定高度和颜色的分割线
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Divider height in pixels, converted from dp once in the constructor.
     */
    private final int dividerHeight;
    private final Paint paint;

    /**
     * @param dividerHeightDp 分割线高度（dp）
     * @param colorRes        分割线颜色
     */
    public MyItemDecoration(Context context, float dividerHeightDp, int colorRes) {
        // Converts dp to px and rounds to the nearest pixel: 0.5 dp at density 3.0 gives 1.5 + 0.5
        // = 2.0, which becomes 2 px.
        dividerHeight = (int) (dividerHeightDp * context.getResources().getDisplayMetrics().density + 0.5f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * The single place that decides which items get a divider; as written, it accepts every item.
     */
    private boolean hasDivider(View view, RecyclerView parent) {
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so the gap opens directly under each child.
        outRect.set(0, 0, 0, hasDivider(view, parent) ? dividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // The bar starts at the child's bottom edge and fills the gap opened by
            // getItemOffsets. It spans the parent's width minus its left and right padding.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
