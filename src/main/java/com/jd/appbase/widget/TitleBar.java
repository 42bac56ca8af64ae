/*
 * Builds all its children in code inside a RelativeLayout, each 48 dp tall: a square back button,
 * a centered single-line title, and a FrameLayout on the right holding at most one caller-supplied
 * view. Both constructors finish this setup, so the setters always find their views.
 */
package com.jd.appbase.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.appbase.R;
import com.jd.appbase.utils.DPPXUtils;

/**
 * 页面标题栏：左侧返回（关闭所在页面）、居中标题、右侧可放自定义控件。
 */
public class TitleBar extends RelativeLayout {

    private TextView backTv;
    private TextView titleTv;
    private FrameLayout rightContainer;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFFFFFFF);
        // Each child gets this height, e.g. 48 dp at density 3 gives 144.5 truncated to 144 px;
        // the bar's own height comes from its layout params.
        int height = DPPXUtils.dip2px(context, 48);

        backTv = new TextView(context);
        backTv.setId(R.id.appbase_back_btn);
        backTv.setText(R.string.appbase_back);
        backTv.setTextSize(22);
        backTv.setTextColor(0xFF333333);
        backTv.setGravity(Gravity.CENTER);
        LayoutParams backLp = new LayoutParams(height, height);
        backLp.addRule(ALIGN_PARENT_LEFT);
        addView(backTv, backLp);
        backTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through onBackPressed, so the activity's own back handling runs; a
                // context that is not an Activity, such as a wrapper around one, makes the click
                // do nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });

        titleTv = new TextView(context);
        titleTv.setId(R.id.appbase_title_tv);
        titleTv.setTextSize(18);
        titleTv.setTextColor(0xFF333333);
        titleTv.setSingleLine(true);
        titleTv.setGravity(Gravity.CENTER);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // Centered on the whole bar rather than on the space between the side views, so a long
        // title can overlap them.
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titleTv, titleLp);

        rightContainer = new FrameLayout(context);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightContainer, rightLp);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setBackVisibility(int visibility) {
        backTv.setVisibility(visibility);
    }

    public void setRightView(View view) {
        // Any earlier right view is removed first, so the container holds at most one; null just
        // clears it.
        rightContainer.removeAllViews();
        if (view != null) {
            // LinearLayout's WRAP_CONTENT and MATCH_PARENT carry the same values as FrameLayout's,
            // since both inherit them from ViewGroup.LayoutParams.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            rightContainer.addView(view, lp);
        }
    }
}
