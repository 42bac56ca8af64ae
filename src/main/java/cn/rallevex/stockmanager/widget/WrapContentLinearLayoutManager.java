/*
 * Wraps LinearLayoutManager so that an IndexOutOfBoundsException thrown during a layout pass is
 * caught and logged. A list whose data changes while a layout is running then keeps going instead
 * of crashing. Both constructors pass straight through to the parent.
 */
package cn.rallevex.stockmanager.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.utils.LogUtils;

/**
 * LinearLayoutManager：数据在布局过程中被替换时（列表刷新与布局交错）不因下标越界崩溃
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is caught, the unfinished layout pass is abandoned, and only the
        // exception message is logged, not the stack trace.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("WrapContentLinearLayoutManager", e.getMessage());
        }
    }
}
