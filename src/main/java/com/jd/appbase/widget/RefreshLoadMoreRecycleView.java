/*
 * Wraps a RecyclerView in a vertical layout with a pull-down refresh header above it and a
 * load-more footer shown inside the list. Touch interception moves the header's top margin while
 * the list is at its top. On release it either animates the header back or calls
 * RefreshListener.onRefresh, after which the caller must call onRefreshComplete to hide it. A
 * scroll listener calls LoadMoreListener.loadMore when scrolling stops at the bottom, and
 * onLoadMoreComplete removes the footer again. The two status fields are shared by both paths so
 * that only one operation runs at a time, and all items go through HeaderFooterAdapter, which
 * places extra views around the wrapped adapter's items.
 */
package com.jd.appbase.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jd.appbase.R;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.thread.ThreadUtils;
import com.jd.appbase.utils.DLog;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: 通用下拉刷新+上拉加载更多RecyclerVeiw <p>
 * <p>
 * Description:
 *
 * 1、初始化的时候必须要调用setAdapter方法，来绑定需要使用的adapter
 * 2、所有的view相关操作用addHeaderView或 addFooterView操作，数据源操作需要通过 getAdapter().notifyItemRemove 操作
 * 使其自己手动刷新
 */
public class RefreshLoadMoreRecycleView extends LinearLayout {
    //两个动画的时长
    private static final int ANIMATION_DURATION_HIDE_HEADER_NO_REFRESH = 300;
    /**
     * The 400 ms duration is used by onRefreshComplete to hide the header after a finished
     * refresh; the 300 ms one is used when the header slides back on release without a refresh
     * starting.
     */
    private static final int ANIMATION_DURATION_HIDE_HEADER_REFRESH = 400;

    //刷新完成
    public static final int STATUS_REFRESH_COMPLETE = 0;
    //下拉刷新
    public static final int STATUS_PULL_TO_REFRESH = 1;
    //释放刷新
    public static final int STATUS_RELEASE_TO_REFRESH = 2;
    //刷新中
    public static final int STATUS_REFRESHING = 3;
    //正在加载更多
    public static final int STATUS_LOADING_MORE = 4;
    //加载更多结束 或为默认状态
    public static final int STATUS_LOADING_MORE_COMPLETE = 5;

    /**
     * Inflated child with id contentRv; the layout-manager, decoration and adapter setters all
     * delegate to it.
     */
    private RecyclerView mRecyclerView;
    /**
     * Null until setAdapter, so the add and remove view methods below do nothing before that call.
     */
    private HeaderFooterAdapter mHeadFooterAdapter;

    /**
     * Its top margin in headerLayoutParams decides how much of it shows: hideHeaderHeight means
     * fully hidden, 0 or more means fully pulled out.
     */
    private View mHeaderView;
    //下拉刷新的状态指示文字
    private TextView mRefreshStatusTv;
    //下拉刷新图标的帧动画
    private AnimationDrawable mRefreshingAnimDrawable;
    //刷新状态
    private int mRefreshStatus = STATUS_REFRESH_COMPLETE;
    //加载更多的状态
    private int mLoadMoreStatus = STATUS_LOADING_MORE_COMPLETE;
    //标记是否有更多的数据， 默认false 这里也会影响上拉加载更多
    private boolean mHasMoreData = false;
    //上一次触摸的Y坐标
    private float mTouchY;
    //支持上拉加载更多 默认支持
    private boolean mSupportLoadMore = true;
    // 支持下拉刷新 默认支持
    // 1、控制头部布局的显示，2、控制触摸事件的拦截
    private boolean mSupportRefresh = true;

    /**
     * Null until the first changed layout pass in onLayout; the touch handlers and hide animation
     * read and write its topMargin, so they depend on that pass having run.
     */
    private ViewGroup.MarginLayoutParams headerLayoutParams;
    /**
     * Negative header height, e.g. a 150 px header gives -150.
     */
    private int hideHeaderHeight;
    private RefreshListener mRefreshListener;
    private LoadMoreListener mLoadMoreListener;
    /**
     * Makes onLayout measure and hide the header only once, even though later layouts also report
     * changes.
     */
    private boolean mHasInit;
    /**
     * A new footer view is inflated for every load-more; this reference is what
     * toggleLoadMoreFooter later removes by identity.
     */
    private View mLoadMoreView;
    private Animatable mLoadingAnimDrawable;
    /**
     * Platform touch slop in pixels, read once in initView.
     */
    private int touchSlop;

    /**
     * Every constructor runs initView before initScrollListener, because the scroll listener is
     * added to mRecyclerView, which initView looks up.
     */
    public RefreshLoadMoreRecycleView(Context context) {
        super(context);
        initView(context);
        initScrollListener();
    }

    public RefreshLoadMoreRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initScrollListener();
    }

    public RefreshLoadMoreRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        initScrollListener();
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RefreshLoadMoreRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
        initScrollListener();
    }

    /**
     * 设置是否支持下拉刷新，不支持时隐藏头部
     * @param supportRefresh
     */
    public void setSupportRefresh(boolean supportRefresh){
        // Disabling hides the header at once; the flag also turns off interception in
        // onInterceptTouchEvent. Passing true only sets the flag here and does not change the
        // header's visibility.
        this.mSupportRefresh = supportRefresh;
        if(mHeaderView!=null && !supportRefresh){
            mHeaderView.setVisibility(GONE);
        }
    }
    /**
     * Read by the scroll listener and by toggleLoadMoreFooter; setAdapter later overwrites it with
     * its own argument.
     */
    public void setSupporLoadMore(boolean supporLoadMore){
        this.mSupportLoadMore = supporLoadMore;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_pull_refresh_recycle_view, this, true);
        mRecyclerView = findViewById(R.id.contentRv);
        mHeaderView = findViewById(R.id.headRootRl);
        mRefreshStatusTv = mHeaderView.findViewById(R.id.refreshStatusTv);
        ImageView refreshStatusIv = mHeaderView.findViewById(R.id.refreshStatusIv);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The cast requires the header image's drawable to be an AnimationDrawable; it is started
        // on release to refresh and stopped in hideHeadWithAnimator.
        mRefreshingAnimDrawable = (AnimationDrawable) refreshStatusIv.getDrawable();
        // With no item animator, the notifications sent by HeaderFooterAdapter are applied without
        // item animations.
        mRecyclerView.setItemAnimator(null);
        // Field initializers have already set mSupportRefresh to true at this point, so the header
        // stays visible during construction; setSupportRefresh is what hides it.
        if (!mSupportRefresh) {
            mHeaderView.setVisibility(GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header only has a real height after a layout pass, so the hidden offset is computed
        // on the first changed layout.
        if (changed && !mHasInit) {
            hideHeaderHeight = -mHeaderView.getHeight();
            headerLayoutParams = (ViewGroup.MarginLayoutParams) mHeaderView.getLayoutParams();
            // A top margin equal to minus the height pushes the header fully above this view's top
            // edge, e.g. -150 for a 150 px header.
            headerLayoutParams.topMargin = hideHeaderHeight;
            mHeaderView.requestLayout();
            mHasInit = true;
        }
    }

    /**
     * 给recycleview 增加加载更多的回调
     */
    private void initScrollListener() {
        // The listener compares the shared refresh and load-more states so a load-more cannot
        // start while a refresh runs, or while another load-more runs.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (!mSupportLoadMore) {
                    return;
                }

                // Checking only when scrolling becomes idle means one check per drag or fling
                // instead of one per scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getAdapter() == null) {
                        return;
                    }

                    // 滑到底部 true表示不能滑动 ，但是这里和recycleview提供的有个小区别，就是判断adapter的大小是>0 ，才能加载更多
                    boolean isAtBottom = !recyclerView.canScrollVertically(1);
                    // The adapter here is the HeaderFooterAdapter wrapper, so its count includes
                    // header and footer views; a list with only header views still counts as
                    // non-empty.
                    boolean notifyState = recyclerView.getAdapter().getItemCount() > 0;
                    //添加额外防误触： 如果当前只有刷新或者加载更多，只允许另外一个状态处理
                    boolean addExtraConditon = mRefreshStatus == STATUS_REFRESH_COMPLETE && mLoadMoreStatus == STATUS_LOADING_MORE_COMPLETE;
                    // mHasMoreData starts false, so no load-more happens until onRefreshComplete
                    // or onLoadMoreComplete has passed true.
                    if (mLoadMoreListener != null && notifyState && addExtraConditon && mHasMoreData && isAtBottom) {
                        // The status is set before the callback; if loadMore calls
                        // onLoadMoreComplete synchronously, the status is already back to complete
                        // and the toggle below shows no footer.
                        mLoadMoreStatus = STATUS_LOADING_MORE;
                        mLoadMoreListener.loadMore();
                        //显示加载更多的footer
                        toggleLoadMoreFooter();
                    }
                }
            }
        });
    }


    /**
     * True only with a refresh listener set and a list that cannot scroll further up, meaning its
     * first item is at the top.
     */
    private boolean canRefresh() {
        return mRefreshListener != null && !mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSupportRefresh) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While the header is still partly visible, the gesture is taken from the start so
                // the header can keep being dragged; otherwise only the start Y is recorded.
                if (headerLayoutParams.topMargin != hideHeaderHeight) {
                    return true;
                } else {
                    mTouchY = ev.getY();
                }
                break;

            // Only a downward drag from the recorded Y with the list at its top is taken; upward
            // drags and drags mid-list stay with the RecyclerView.
            case MotionEvent.ACTION_MOVE:
                float moveOffsetY = ev.getY() - mTouchY;
                //是否处于顶部且向下滑动
                if (moveOffsetY > 0 && canRefresh()) {
                    return true;
                }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recomputed at the end from the header position, so the switch branches that break only
        // set state.
        boolean consumed = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The offset is taken against the previous event and mTouchY is then updated, so
                // each move adds only its own delta to the margin.
                float currentMoveOffsetY = event.getY() - mTouchY;
                mTouchY = event.getY();

                // While a refresh is running, further drags leave the header where it is.
                if (Math.abs(mTouchY) < touchSlop || mRefreshStatus == STATUS_REFRESHING) {
                    break;
                }

                //头部完全隐藏 topMargin=-height ; 全部露出 topMargin=0
                headerLayoutParams.topMargin += (currentMoveOffsetY / 4);
                // The margin moves by a quarter of the finger travel, e.g. 80 px down raises it by
                // 20. At or below the hidden value it is clamped there and false returned, ending
                // this view's handling of the event.
                if (headerLayoutParams.topMargin <= hideHeaderHeight) {
                    headerLayoutParams.topMargin = hideHeaderHeight;
                    mHeaderView.requestLayout();
                    return false;
                }

                //当前位置>=0, 释放刷新
                if (headerLayoutParams.topMargin >= 0) {
                    // Margin 0 or more means the whole header is out, so releasing now would start
                    // a refresh; a negative margin means it is only partly out.
                    mRefreshStatus = STATUS_RELEASE_TO_REFRESH;
                    mRefreshStatusTv.setText(R.string.common_component_refresh_load_rcv_status_waiting_load);
                } else {
                    mRefreshStatus = STATUS_PULL_TO_REFRESH;
                    mRefreshStatusTv.setText(R.string.common_component_refresh_load_rcv_status_continue_pull);
                }
                // The margin change is applied on the next layout pass.
                mHeaderView.requestLayout();
                break;

            case MotionEvent.ACTION_UP:
                // A partial pull slides the header back with no refresh.
                if (mRefreshStatus == STATUS_PULL_TO_REFRESH) {
                    hideHeadWithAnimator(headerLayoutParams.topMargin, hideHeaderHeight, ANIMATION_DURATION_HIDE_HEADER_NO_REFRESH);
                } else if (mRefreshStatus == STATUS_RELEASE_TO_REFRESH) {
                    //启动刷新任务
                    if (mLoadMoreStatus != STATUS_LOADING_MORE) {
                        // A refresh starts only when no load-more is running and a listener
                        // exists; otherwise the status goes back to complete and the header is
                        // hidden below.
                        if (mRefreshListener != null) {
                            mRefreshStatus = STATUS_REFRESHING;
                            mRefreshListener.onRefresh();
                        } else {
                            mRefreshStatus = STATUS_REFRESH_COMPLETE;
                        }
                    } else {
                        ToastUtil.show(R.string.load_more_loading, 0);
                        mRefreshStatus = STATUS_REFRESH_COMPLETE;
                    }
                    // The animation is started in every release-to-refresh case; when the refresh
                    // did not start, the hide call just below stops it again.
                    mRefreshingAnimDrawable.start();
                    if (mRefreshStatus == STATUS_REFRESH_COMPLETE) {
                        hideHeadWithAnimator(headerLayoutParams.topMargin, hideHeaderHeight, ANIMATION_DURATION_HIDE_HEADER_NO_REFRESH);
                    }
                }
                break;

            default:
                break;
        }
        // While the header shows, the event counts as consumed; once it is fully hidden,
        // LinearLayout decides.
        if (headerLayoutParams.topMargin != hideHeaderHeight) {
            consumed = true;
        } else if (!super.onTouchEvent(event)) {
            consumed = false;
        }
        return consumed;
    }

    /**
     * 隐藏头部
     *
     * @param from     起始高度
     * @param to       终止高度
     * @param duration 时长
     */
    private void hideHeadWithAnimator(int from, int to, int duration) {
        // Animates the top margin from one value to another. Reaching the end value resets
        // mRefreshStatus to complete, which is what lets a new pull or a load-more start again
        // after a refresh.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.start();
        animator.addUpdateListener(valueAnimator -> {
            headerLayoutParams.topMargin = (int) valueAnimator.getAnimatedValue();
            //动画结束时恢复为刷新完成状态
            if (headerLayoutParams.topMargin == to) {
                // Load-more requires STATUS_REFRESH_COMPLETE, so it stays blocked until the header
                // has fully returned.
                mRefreshStatus = STATUS_REFRESH_COMPLETE;
            }
            mHeaderView.requestLayout();
        });

        //停止刷新动画
        if (mRefreshingAnimDrawable != null) {
            // The frame animation stops when the hide starts, not when it ends.
            mRefreshingAnimDrawable.stop();
        }
    }


    /**
     * 设置内部RecyclerView的layoutManager
     * @param layoutManager
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }


    /**
     * 给内部RecyclerView添加分割线
     * @param decoration
     */
    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    /**
     * 设置刷新监听
     *
     * @param listener
     */
    public void setOnRefreshListener(RefreshListener listener) {
        this.mRefreshListener = listener;
    }


    /**
     * 刷新完成
     */
    public void onRefreshComplete(boolean hasMoreData) {
        ThreadUtils.ensureUiThread();
        // The flag is set before the header hides, so the next idle scroll at the bottom can load
        // more once the animation has reset the refresh status.
        hasMoreData(hasMoreData);
        // Starts from the header's current margin, so a header already hidden animates from the
        // hidden value to itself and only resets the status.
        hideHeadWithAnimator(headerLayoutParams.topMargin, hideHeaderHeight, ANIMATION_DURATION_HIDE_HEADER_REFRESH);
    }

    /**
     * 设置加载更多的监听
     *
     * @param loadMoreListener
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
    }

    /**
     * 加载更多完成
     */
    public void onLoadMoreComplete(boolean hasMoreData) {
        ThreadUtils.ensureUiThread();
        // The status is reset before the toggle so it takes the footer-removal branch.
        mLoadMoreStatus = STATUS_LOADING_MORE_COMPLETE;
        hasMoreData(hasMoreData);
        toggleLoadMoreFooter();
    }

    private void hasMoreData(boolean hasMoreData) {
        this.mHasMoreData = hasMoreData;
    }

    public HeaderFooterAdapter getAdapter() {
        return mHeadFooterAdapter;
    }

    /**
     * 设置需要包装的adapter
     *
     * @param adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter, boolean supportLoadMore) {
        // Each call builds a new wrapper with empty header and footer lists, so views added to an
        // earlier wrapper are not carried over.
        mSupportLoadMore = supportLoadMore;
        mHeadFooterAdapter = new HeaderFooterAdapter(adapter);
        mRecyclerView.setAdapter(mHeadFooterAdapter);
    }

    /**
     * Does nothing before setAdapter, since there is no wrapper to add to yet.
     */
    public void addHeadView(View headView) {
        if (mHeadFooterAdapter != null) {
            mHeadFooterAdapter.addHeader(headView);
        }
    }

    public void removeHeadView(View headView) {
        if (mHeadFooterAdapter != null) {
            mHeadFooterAdapter.removeHeader(headView);
        }
    }

    public void addFootView(View footView) {
        if (mHeadFooterAdapter != null) {
            mHeadFooterAdapter.addFooter(footView);
        }
    }

    public void removeFootView(View footView) {
        if (mHeadFooterAdapter != null) {
            mHeadFooterAdapter.removeFooter(footView);
        }
    }

    /**
     * Shows the footer while a load-more runs and removes it otherwise; with load-more support off
     * it does neither.
     */
    private void toggleLoadMoreFooter() {
        if (!mSupportLoadMore) {
            return;
        }

        //加载更多中，显示footer
        if (mLoadMoreStatus == STATUS_LOADING_MORE) {
            // The RecyclerView is passed as parent only so layout params are generated; the view
            // is attached through the adapter as a footer.
            mLoadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.view_pull_refresh_recycle_view_footer, mRecyclerView, false);
            ProgressBar loadingDraw = mLoadMoreView.findViewById(R.id.loadingAnimIv);
            // The progress bar's indeterminate drawable is cast to Animatable so it can be started
            // here and stopped on completion.
            mLoadingAnimDrawable = (Animatable) loadingDraw.getIndeterminateDrawable();
            mLoadingAnimDrawable.start();
            addFootView(mLoadMoreView);
            // Scrolls to the last wrapper position, which is the footer just added, so the spinner
            // is in view.
            mRecyclerView.scrollToPosition(mHeadFooterAdapter.getItemCount() - 1);
        } else {
            if (mLoadingAnimDrawable != null) {
                mLoadingAnimDrawable.stop();
            }

            // The footer is removed by identity; a reference from an earlier load-more stays set
            // but is no longer in the footer list.
            if (mLoadMoreView != null) {
                removeFootView(mLoadMoreView);
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }


    /**
     * Adapter positions are laid out as headers first, then the wrapped items, then footers. For
     * example, with 2 headers, 5 items and 1 footer, positions 0–1 are headers, 2–6 map to wrapped
     * positions 0–4, and 7 is footer 0.
     */
    public static class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Header view types are 1000 + the number of headers added before, and footer types are 2000 + the
         * index. The wrapped adapter's own view types must avoid these values.
         */
        private static final int ITEM_VIEW_TYPE_HEADER = 1000;
        private static final int ITEM_VIEW_TYPE_FOOTER = 2000;

        private List<HeaderFooterHolder> mHeads;
        private List<HeaderFooterHolder> mFooters;
        //真正的adapter
        private RecyclerView.Adapter mWarpedAdapter;
        private int mHeadTypeCount;

        /**
         * Every change reported by the wrapped adapter becomes notifyDataSetChanged here, because
         * its positions do not include the header offset and are passed on unchanged to no one.
         */
        HeaderFooterAdapter(RecyclerView.Adapter warpedAdapter) {
            this.mWarpedAdapter = warpedAdapter;
            //被包装的adapter的notify都由本类中的notify方法触发
            warpedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }


        /**
         * The span lookup is installed only if a layout manager is already set when the adapter is
         * attached, so setLayoutManager must come before setAdapter for grids.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mWarpedAdapter.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }

            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        //header、footer占用整行
                        int itemViewType = getItemViewType(position);
                        // A view type that matches neither a header nor a footer holder is a
                        // wrapped item and takes one span.
                        HeaderFooterHolder header = getViewHolder4HeaderFooter(true, itemViewType);
                        if (header == null) {
                            header = getViewHolder4HeaderFooter(false, itemViewType);
                        }
                        return header != null ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
        }

        /**
         * For staggered grids, full span is set per holder as it attaches, because span size there
         * is a layout-params flag rather than a lookup.
         */
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            mWarpedAdapter.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && holder instanceof HeaderFooterHolder) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                // Header and footer holders always take the full span.
                p.setFullSpan(true);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 1、先按viewType查找head、footer对应的holder
            HeaderFooterHolder holder;
            // Header and footer holders are created once in addHeader or addFooter, so the same
            // holder instance is returned for its view type.
            if ((holder = getViewHolder4HeaderFooter(true, viewType)) != null) {
                return holder;
            }
            if ((holder = getViewHolder4HeaderFooter(false, viewType)) != null) {
                return holder;
            }

            //再去获取被装饰的那个adapter中定义的type类型了。
            return mWarpedAdapter != null ? mWarpedAdapter.onCreateViewHolder(parent, viewType) : null;
        }

        /**
         * Linear search by view type over the header or footer list; null when no holder has that
         * type.
         */
        private HeaderFooterHolder getViewHolder4HeaderFooter(boolean isHead, int viewType) {
            HeaderFooterHolder holder;
            int count = isHead ? getHeadCount() : getFooterCount();
            if (count > 0) {
                List<HeaderFooterHolder> viewHolders = isHead ? mHeads : mFooters;
                for (int i = 0; i < count; i++) {
                    holder = viewHolders.get(i);
                    if (holder.getViewType() == viewType) {
                        return holder;
                    }
                }
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header and footer holders already contain their view, so there is nothing to bind.
            if (holder instanceof HeaderFooterHolder) {
                return;
            }

            //减去头部head的个数 即是被包装adapter中的位置
            int warpedPosition = position - getHeadCount();
            // For example, with 2 headers, position 5 binds wrapped position 3.
            mWarpedAdapter.onBindViewHolder(holder, warpedPosition);
        }

        /**
         * headView: 0 - x
         * footList: x+1 - y
         */
        @Override
        public final int getItemViewType(int position) {
            //针对这些view的存放顺序  构成不同的postion，会有该数据的类型不同情况。
            int headCount = getHeadCount();
            // Counts are read fresh on each call because views can be added or removed between
            // calls.
            int footCount = getFooterCount();
            int realItemCount = getRealItemCount();

            //测试环境下检查当前的 position 是否合法
            if (BaseApplication.getInstance().istest()) {
                // The bounds check runs only when BaseApplication reports istest; otherwise an
                // out-of-range position reaches the footer list lookup.
                int totalCount = realItemCount + headCount + footCount;
                if (position >= totalCount) {
                    throw new IllegalArgumentException("Position must be less than totalCount, postion:" + position + " ,totalCount:" + totalCount);
                }
            }

            //当前的position的位置小于头部的个数，那么就获取头布局的数据类型了。
            if (position < headCount) {
                // Header type comes from the holder, not from the position, so it stays the same
                // when earlier headers are removed.
                return mHeads.get(position).getViewType();
            } else if (position >= headCount && position < headCount + getRealItemCount()) {//这段区域 位于 中间内容，那么就要告诉该内容具体是啥类型
                // Wrapped types are passed through as they are, which is why they must not collide
                // with the 1000 and 2000 ranges.
                return mWarpedAdapter.getItemViewType(position - headCount);
            } else {//剩下的部分就是footer啦
                // headCount + getItemCount(), headCount + getItemCount() + footCount
                int footerPos = position - getHeadCount() - getRealItemCount();
                // E.g. 2 headers and 5 items: position 8 is footer index 1.
                return mFooters.get(footerPos).getViewType();
            }
        }

        @Override
        public int getItemCount() {
            return getHeadCount() + getRealItemCount() + getFooterCount();
        }

        public int getHeadCount() {
            // Lists are created lazily on first add, so null counts as zero.
            return mHeads == null ? 0 : mHeads.size();
        }

        public int getFooterCount() {
            return mFooters == null ? 0 : mFooters.size();
        }

        public int getRealItemCount() {
            return mWarpedAdapter == null ? 0 : mWarpedAdapter.getItemCount();
        }

        public RecyclerView.Adapter getWarpedAdapter() {
            return mWarpedAdapter;
        }

        /**
         * A null view is ignored; the list is created on first use.
         */
        void addHeader(View head) {
            if (head == null) {
                return;
            }

            if (mHeads == null) {
                mHeads = new ArrayList<>(2);
            }
            HeaderFooterHolder holder = new HeaderFooterHolder(head);
            // The type comes from a count of all headers added so far, so it is never reused
            // while another header holds it.
            holder.setViewType(ITEM_VIEW_TYPE_HEADER + mHeadTypeCount++);
            mHeads.add(holder);
            // The new header is at index size-1, which is the position notified here.
            notifyItemInserted(getHeadCount() - 1);
        }

        /**
         * Matching is by view identity; since headers come first, the list index is also the
         * adapter position notified.
         */
        void removeHeader(View head) {
            if (head == null || getHeadCount() == 0) {
                return;
            }

            HeaderFooterHolder viewHolder;
            int index = -1;
            int count = getHeadCount();
            for (int i = 0; i < count; i++) {
                viewHolder = mHeads.get(i);
                if (viewHolder != null && viewHolder.itemView == head) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                mHeads.remove(index);
                notifyItemRemoved(index);
            }
        }

        /**
         * A null view is ignored; footers are appended after all wrapped items.
         */
        void addFooter(View foot) {
            if (foot == null) {
                return;
            }

            if (mFooters == null) {
                mFooters = new ArrayList<>(2);
            }
            HeaderFooterHolder holder = new HeaderFooterHolder(foot);
            holder.setViewType(ITEM_VIEW_TYPE_FOOTER + mFooters.size());
            mFooters.add(holder);
            // The new footer's position is this sum minus 1, which is the value notified.
            notifyItemInserted(getHeadCount() + getRealItemCount() + getFooterCount() - 1);
        }


        void removeFooter(View foot) {
            if (foot == null || getFooterCount() == 0) {
                return;
            }

            int index = -1;
            HeaderFooterHolder holder;
            int count = mFooters.size();
            for (int i = 0; i < count; i++) {
                holder = mFooters.get(i);
                if (holder != null && holder.itemView == foot) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                mFooters.remove(index);
                // The footer's adapter position is offset by all headers and wrapped items, e.g. 2
                // headers, 5 items, index 0 gives position 7.
                notifyItemRemoved(getHeadCount() + getRealItemCount() + index);
            }
        }
    }

    /**
     * 头部、底部view的wrapper
     *
     * @param <T> 附带的数据类型
     */
    static class HeaderFooterHolder<T> extends RecyclerView.ViewHolder {
        /**
         * Holders keep -1 until addHeader or addFooter assigns a type.
         */
        static final int INVALID_VIEW_TYPE = -1;

        private T mData;
        private int mViewType = INVALID_VIEW_TYPE;

        HeaderFooterHolder(View itemView) {
            super(itemView);
        }

        T getData() {
            return mData;
        }

        void setData(T data) {
            mData = data;
        }

        int getViewType() {
            return mViewType;
        }

        void setViewType(int viewType) {
            this.mViewType = viewType;
        }
    }


    /**
     * 下拉刷新回调
     */
    public interface RefreshListener {
        /**
         * Called on the UI touch path when a full pull is released; onRefreshComplete must follow
         * to hide the header and allow another refresh or load-more.
         */
        void onRefresh();
    }

    public interface LoadMoreListener {
        /**
         * Called from the idle-scroll check at the bottom; onLoadMoreComplete must follow, or the
         * load-more status blocks both refresh and further loads.
         */
        void loadMore();
    }

    /**
     * 捕获布局和滚动时RecyclerView内部异常的LinearLayoutManager
     */
    public static class WrapLinearLayoutManager extends LinearLayoutManager {

        /**
         * This constructor leaves auto-measure as LinearLayoutManager sets it; onLayoutChildren
         * disables it after the first successful layout.
         */
        public WrapLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
            // Auto-measure off means the RecyclerView measures itself from its own specs instead
            // of asking this manager to measure its children.
            setAutoMeasureEnabled(false);
        }

        public WrapLinearLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            setAutoMeasureEnabled(false);
        }

        //禁止在RecyclerView重新布局的时候修改 View 的大小
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            //解决数组越界异常
            try {
                // Auto-measure is disabled again after each successful layout, including for
                // managers built with the one-argument constructor.
                super.onLayoutChildren(recycler, state);
                setAutoMeasureEnabled(false);
            } catch (IndexOutOfBoundsException e) {
                // The exception is logged and the layout pass returns normally instead of
                // crashing.
                DLog.e("jingming", "IndexOutOfBoundsException:" + e.getLocalizedMessage());
            } catch (IllegalStateException ex) {
                DLog.e("jingming", "IllegalStateException:" + ex.getLocalizedMessage());
            }
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            //为fix RecyclerView 数组越界的bug
            try {
                // Returning 0 on an exception reports that no distance was scrolled.
                return super.scrollHorizontallyBy(dx, recycler, state);
            } catch (IndexOutOfBoundsException e) {
                DLog.e("jingming", "IndexOutOfBoundsException:" + e.getLocalizedMessage());
                return 0;
            }
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                return super.scrollVerticallyBy(dy, recycler, state);
            } catch (IndexOutOfBoundsException e) {
                DLog.e("jingming", "IndexOutOfBoundsException:" + e.getLocalizedMessage());
                return 0;
            }
        }

        @Override
        public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
            try {
                // A prefetch exception is logged, and prefetch positions are simply not collected
                // for this frame.
                super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
            } catch (IllegalArgumentException exception) {
                DLog.e("jingming", "IllegalArgumentException:" + exception.getLocalizedMessage());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A spec of 0 is UNSPECIFIED with size 0; it is replaced by AT_MOST with a very large size
        // so the layout measures to its content, e.g. when placed inside a scrolling parent.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec == 0 ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }
}
