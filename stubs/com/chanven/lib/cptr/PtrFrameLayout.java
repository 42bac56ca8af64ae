/*
 * Pull-to-refresh frame that moves only its content, by the pull distance divided by the
 * resistance, and snaps it back at once without the library's animated scroll, keeping no header
 * space open while refreshing. A release at or past the header height (60dp while the header has
 * no height yet) starts the refresh, where the library's default needs 1.2 times the header
 * height.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.utils.PtrLocalDisplay;

/**
 * Stand-in for the pull-to-refresh library's PtrFrameLayout (com.chanven.lib.cptr, not served on
 * Maven Central). Its first child is the content. Pulling the content down from its top (when the
 * PtrHandler allows it) past the header height, or {@link #autoRefresh()}, calls
 * {@link PtrHandler#onRefreshBegin} until {@link #refreshComplete()}. With load-more on, scrolling a
 * RecyclerView or list content to its end calls the OnLoadMoreListener once until
 * {@link #loadMoreComplete(boolean)}; after {@link #setNoMoreData()} it is not called again.
 */
public class PtrFrameLayout extends FrameLayout {

    private static final float RESISTANCE = 1.7f;

    private PtrHandler mPtrHandler;
    private OnLoadMoreListener mOnLoadMoreListener;
    protected View mHeaderView;
    private View mContent;
    private boolean mRefreshing;
    private boolean mPullToRefresh;
    private boolean mDisableWhenHorizontalMove;
    private boolean mLoadMoreEnable;
    private boolean mHasMore = true;
    private boolean mLoadingMore;
    private boolean mLoadMoreAttached;

    private final int mTouchSlop;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private float mDownX;
    private float mDownY;
    private boolean mPulling;
    private float mOffset;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PtrLocalDisplay.init(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    protected void setHeaderView(View header) {
        mHeaderView = header;
    }

    public View getContentView() {
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView) {
                    mContent = child;
                    break;
                }
            }
        }
        return mContent;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /** Starts a refresh as if the user pulled: the handler's onRefreshBegin runs next on the main thread. */
    public void autoRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        onRefreshStateChanged(true);
        // No header is scrolled open here: onRefreshBegin simply runs on the next main-thread
        // turn, while the library animates the header down first.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing && mPtrHandler != null) {
                    mPtrHandler.onRefreshBegin(PtrFrameLayout.this);
                }
            }
        });
    }

    public void refreshComplete() {
        mRefreshing = false;
        onRefreshStateChanged(false);
    }

    /** Called when refreshing starts or ends; the classic frame shows its header meanwhile. */
    protected void onRefreshStateChanged(boolean refreshing) {
    }

    /** Called while the content is pulled, with how far (px) and whether a release would refresh. */
    protected void onPullChanged(float offset, boolean overThreshold) {
    }

    private void performRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        onRefreshStateChanged(true);
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private int refreshThreshold() {
        if (mHeaderView != null && mHeaderView.getHeight() > 0) {
            return mHeaderView.getHeight();
        }
        return PtrLocalDisplay.dp2px(60);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || getContentView() == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mPulling = false;
                mOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = e.getX() - mDownX;
                float dy = e.getY() - mDownY;
                if (!mPulling) {
                    boolean horizontal = mDisableWhenHorizontalMove && Math.abs(dx) > Math.abs(dy);
                    if (!mRefreshing && !horizontal && dy > mTouchSlop && mPtrHandler != null
                            && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
                        mPulling = true;
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mPulling) {
                    mOffset = Math.max(0, dy / RESISTANCE);
                    mContent.setTranslationY(mOffset);
                    boolean over = mOffset >= refreshThreshold();
                    onPullChanged(mOffset, over);
                    if (over && mPullToRefresh) {
                        mPulling = false;
                        mContent.setTranslationY(0);
                        performRefresh();
                    }
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    mContent.setTranslationY(0);
                    if (mOffset >= refreshThreshold() && e.getActionMasked() == MotionEvent.ACTION_UP) {
                        performRefresh();
                    } else {
                        onPullChanged(0, false);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    // ---- load more ----

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
        if (loadMoreEnable) {
            mHasMore = true;
            attachLoadMore();
        }
    }

    /** Ends a load-more; hasMore says whether scrolling to the end should load again. */
    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mHasMore = hasMore;
    }

    /** No further page: scrolling to the end no longer loads. */
    public void setNoMoreData() {
        mLoadingMore = false;
        mHasMore = false;
    }

    /** The list is empty: nothing to load after it. */
    public void setNoData() {
        mLoadingMore = false;
        mHasMore = false;
    }

    /**
     * No load-more footer is added to show loading or no more data, as the library's default
     * footer does; only a scroll listener is attached, and only to RecyclerView or AbsListView
     * content.
     */
    private void attachLoadMore() {
        if (mLoadMoreAttached) {
            return;
        }
        View content = getContentView();
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMoreIfDue();
                    }
                }
            });
            mLoadMoreAttached = true;
        } else if (content instanceof AbsListView) {
            ((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                            && !view.canScrollVertically(1) && view.canScrollVertically(-1)) {
                        loadMoreIfDue();
                    }
                }
            });
            mLoadMoreAttached = true;
        }
    }

    private void loadMoreIfDue() {
        if (mLoadMoreEnable && mHasMore && !mLoadingMore && !mRefreshing && mOnLoadMoreListener != null) {
            mLoadingMore = true;
            mOnLoadMoreListener.loadMore();
        }
    }
}
