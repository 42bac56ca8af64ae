/*
 * ListView that draws a copy of the current section's header over its top edge. It registers
 * itself as its own scroll listener and forwards every event to any listener set from outside. On
 * each scroll it asks the PinnedSectionedHeaderAdapter which section the first visible row belongs
 * to, fetches and lays out that section's header, and computes a vertical offset so the next
 * section's header pushes the pinned one up. dispatchDraw then paints the pinned header after the
 * children, shifted by that offset and clipped to its height. Pinning works only when the adapter
 * given to setAdapter implements the interface.
 */
package cn.rallevex.scaffold.pickorder.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 组头钉在顶部的分组列表（配合 SectionedBaseAdapter）：滚动时当前组的组头停在顶部，
 * 下一组的组头到达时把它顶上去。
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /** 分组列表适配器需要提供的能力 */
    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        /**
         * Maps an adapter position, with the list's own header views excluded, to its section
         * index.
         */
        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        /**
         * Header view type for a section; when the type changes, the list stops reusing the pinned
         * view.
         */
        int getSectionHeaderViewType(int section);

        int getCount();
    }

    /**
     * Outside scroll listener; kept here because the list itself stays registered with the
     * superclass.
     */
    private OnScrollListener mOnScrollListener;
    private PinnedSectionedHeaderAdapter mAdapter;
    /**
     * Header view drawn on top of the list; null while nothing is pinned.
     */
    private View mCurrentHeader;
    private int mCurrentHeaderViewType = 0;
    /**
     * Vertical shift of the pinned header: 0, or negative while the next header pushes it up.
     */
    private float mHeaderOffset;
    private boolean mShouldPin = true;
    private int mCurrentSection = 0;
    /**
     * Measure modes from the last onMeasure; the width mode is reused when measuring the pinned
     * header.
     */
    private int mWidthMode;
    private int mHeightMode;

    public PinnedHeaderListView(Context context) {
        super(context);
        // Registers this view directly with the superclass, because the overridden
        // setOnScrollListener only stores an outside listener.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setPinHeaders(boolean shouldPin) {
        mShouldPin = shouldPin;
    }

    /** 当前钉在顶部的组 */
    public int getmCurrentSection() {
        return mCurrentSection;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Drops the old pinned view so a header from a previous adapter is not drawn.
        mCurrentHeader = null;
        // An adapter that doesn't implement the interface leaves mAdapter null, which turns
        // pinning off.
        mAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // With nothing to pin, pinning turned off, or the list's own header views still at the
        // top, the pinned header is cleared and rows are shown normally.
        if (mAdapter == null || mAdapter.getCount() == 0 || !mShouldPin || firstVisibleItem < getHeaderViewsCount()) {
            mCurrentHeader = null;
            mHeaderOffset = 0.0f;
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                View header = getChildAt(i);
                if (header != null) {
                    header.setVisibility(VISIBLE);
                }
            }
            return;
        }

        // Converts list positions to adapter positions by skipping the header views added to the
        // ListView.
        firstVisibleItem -= getHeaderViewsCount();

        int section = mAdapter.getSectionForPosition(firstVisibleItem);
        mCurrentSection = section;
        int viewType = mAdapter.getSectionHeaderViewType(section);
        // Passing null forces a fresh header view when the view type changed, so a view of another
        // type is never reused.
        mCurrentHeader = getSectionHeaderView(section, mCurrentHeaderViewType != viewType ? null : mCurrentHeader);
        ensurePinnedHeaderLayout(mCurrentHeader);
        mCurrentHeaderViewType = viewType;

        // The offset starts at 0 and becomes negative only if an incoming header lies within the
        // pinned header's height.
        mHeaderOffset = 0.0f;

        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            if (mAdapter.isSectionHeader(i)) {
                View header = getChildAt(i - firstVisibleItem);
                if (header == null) {
                    continue;
                }
                float headerTop = header.getTop();
                float pinnedHeaderHeight = mCurrentHeader.getMeasuredHeight();
                header.setVisibility(VISIBLE);
                // Example: pinned height 40 and next header top 30 with height 40 give an offset
                // of 30 - 40 = -10, so the pinned header's bottom meets the incoming header. A
                // header at or above the top is hidden because the pinned copy is drawn in its
                // place.
                if (pinnedHeaderHeight >= headerTop && headerTop > 0) {
                    mHeaderOffset = headerTop - header.getHeight();
                } else if (headerTop <= 0) {
                    header.setVisibility(INVISIBLE);
                }
            }
        }

        // Requests a redraw so dispatchDraw paints the header at its new offset.
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private View getSectionHeaderView(int section, View oldView) {
        // Lays out the header only when the section changed or no view is being reused.
        boolean shouldLayout = section != mCurrentSection || oldView == null;
        View view = mAdapter.getSectionHeaderView(section, oldView, this);
        if (shouldLayout) {
            ensurePinnedHeaderLayout(view);
        }
        return view;
    }

    private void ensurePinnedHeaderLayout(View header) {
        // Measures only when the header requests layout, so an unchanged header keeps its earlier
        // size.
        if (header != null && header.isLayoutRequested()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), mWidthMode);
            int heightSpec;
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            // A positive fixed height in the layout params is used exactly; any other value falls
            // back to an unspecified height, which lets the header size itself.
            if (layoutParams != null && layoutParams.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the pinned header on top of them.
        super.dispatchDraw(canvas);
        if (mAdapter == null || !mShouldPin || mCurrentHeader == null) {
            return;
        }
        int saveCount = canvas.save();
        // The translate applies mHeaderOffset and the clip limits drawing to one header height, so
        // the header never paints beyond that band.
        canvas.translate(0, mHeaderOffset);
        canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recorded after the superclass has measured, so ensurePinnedHeaderLayout can reuse the
        // width mode.
        mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Does not call the superclass, so this view stays the registered listener and forwards
        // events to l.
        mOnScrollListener = l;
    }
}
