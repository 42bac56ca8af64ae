package com.chanven.lib.cptr.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the pull-to-refresh library's PtrLocalDisplay: the screen density, set when the
 * first refresh frame is made.
 */
public class PtrLocalDisplay {
    public static float SCREEN_DENSITY;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SCREEN_DENSITY = dm.density;
    }

    public static int dp2px(float dp) {
        return (int) (dp * SCREEN_DENSITY + 0.5f);
    }
}
