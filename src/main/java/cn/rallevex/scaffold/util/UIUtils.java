/*
 * Reads screen size and converts pixels to dp from the context's display metrics.
 */
package cn.rallevex.scaffold.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具
 */
public class UIUtils {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A density of zero or less divides by 1 instead; for example, 1080 px at density 3.0
        // gives 360 dp.
        return dm.widthPixels / (dm.density <= 0 ? 1 : dm.density);
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same guard as above: 540 px at density 1.5 gives 360 dp, and a non-positive density
        // returns pxValue unchanged.
        return pxValue / (scale <= 0 ? 1 : scale);
    }
}
