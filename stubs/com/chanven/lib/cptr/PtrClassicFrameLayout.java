/*
 * Its header is a plain centred TextView with fixed texts, where the library's classic header also
 * shows an arrow, a progress bar and the last update time.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chanven.lib.cptr.utils.PtrLocalDisplay;

/**
 * Stand-in for the pull-to-refresh library's PtrClassicFrameLayout: a PtrFrameLayout with the
 * classic text header, shown while the content is pulled and while it refreshes.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private TextView mHeaderText;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mHeaderText = new TextView(getContext());
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setVisibility(View.GONE);
        setHeaderView(mHeaderText);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mHeaderText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PtrLocalDisplay.dp2px(60), Gravity.TOP));
    }

    @Override
    protected void onPullChanged(float offset, boolean overThreshold) {
        if (offset <= 0) {
            mHeaderText.setVisibility(View.GONE);
            return;
        }
        mHeaderText.setVisibility(View.VISIBLE);
        mHeaderText.setText(overThreshold ? "释放刷新" : "下拉刷新");
    }

    @Override
    protected void onRefreshStateChanged(boolean refreshing) {
        mHeaderText.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        mHeaderText.setText(refreshing ? "正在刷新..." : "刷新完成");
    }
}
