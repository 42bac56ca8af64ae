/*
 * Lays out every adapter item side by side inside one horizontal LinearLayout that scrolls as a
 * whole, without view recycling. Setting an adapter registers an observer, so any data change
 * rebuilds all children through fillViews. Each child gets a click handler that goes through
 * performItemClick. Item views can also call performItemClick with their own id to report
 * different targets.
 */
package com.rallevex.scaffold.combine.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向排列的列表：把适配器的每一项依次横排（可左右滑动），
 * 点击一项或项内调用 performItemClick 时回调 OnItemClickListener
 */
public class HorizontalListView extends HorizontalScrollView {
    /**
     * The single child that HorizontalScrollView allows; all item views live inside it.
     */
    private final LinearLayout container;
    private ListAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Both change and invalidation lead to the same full rebuild.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The container wraps its content in width, so it can grow past the screen and be
        // scrolled.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setHorizontalScrollBarEnabled(false);
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Unregisters from the previous adapter first, so that adapter no longer triggers rebuilds.
     * Passing null empties the row.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        fillViews();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 以指定的 id 回调第 position 项的点击（项内不同的按钮可以传不同的 id）
     */
    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener != null) {
            // The AdapterView argument is null because this class is not an AdapterView, so
            // listeners must not use the parent argument.
            mOnItemClickListener.onItemClick(null, view, position, id);
            return true;
        }
        return false;
    }

    private void fillViews() {
        // Every rebuild discards all existing item views and asks the adapter for new ones.
        container.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so the adapter creates a new view for every position.
            // Any click listener the adapter put on the root view is replaced below.
            View child = mAdapter.getView(i, null, container);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed per child when it is built; the id is read from the
                    // adapter at click time.
                    performItemClick(v, position, mAdapter.getItemId(position));
                }
            });
            container.addView(child);
        }
    }
}
