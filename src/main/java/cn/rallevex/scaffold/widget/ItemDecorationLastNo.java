/*
 * Reserves and paints a divider of the given dp height below every RecyclerView item except the
 * last adapter item.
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
 * 列表项之间的分隔（高度 dividerHeight dp，颜色 colorRes），最后一项下面不加
 */
public class ItemDecorationLastNo extends RecyclerView.ItemDecoration {
    private final int dividerHeight;
    private final Paint paint;

    public ItemDecorationLastNo(Context context, float dividerHeightDp, int colorRes) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 1 dp at density 2.75
        // gives 3 px.
        dividerHeight = (int) (dividerHeightDp * context.getResources().getDisplayMetrics().density + 0.5f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Only a bottom gap is set, and only when position < count - 1. For example, 5 items get
        // gaps after positions 0 to 3.
        outRect.set(0, 0, 0, position < count - 1 ? dividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= count - 1) {
                continue;
            }
            // Paints into the gap reserved by getItemOffsets, directly below each child.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerHeight, paint);
        }
    }
}
