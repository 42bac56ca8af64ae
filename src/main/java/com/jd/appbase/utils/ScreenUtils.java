/*
 * Reads screen size and status bar height from the system Resources, so no Context is needed; all
 * values are in pixels.
 */
package com.jd.appbase.utils;

import android.content.res.Resources;

/**
 * 屏幕尺寸。
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // A missing status_bar_height resource gives 0.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
