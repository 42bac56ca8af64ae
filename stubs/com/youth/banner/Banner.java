package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the image carousel com.youth.banner.Banner (the 1.x line is not served; the served
 * 2.x needs androidx ViewPager2, which is not served either): a FrameLayout slot in the mine page's
 * layout, which the code only holds as a bound view.
 */
public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
