/*
 * Colors the status bar and picks its icon tone, or lays content out beneath it. Both paths add
 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which the window needs before setStatusBarColor takes effect.
 */
package com.jd.appbase.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏颜色与图标深浅。
 */
public class StatusBarCompatUtil {

    /**
     * 状态栏设为 colorRes 颜色，dark 为 true 时图标为深色
     */
    public static void setStatusBarFontIconDark(Activity activity, boolean dark, int colorRes) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        // Icon tone needs API 23 or later; older devices only get the color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reads the existing flags and toggles only the light-status-bar bit, so other
            // visibility flags set earlier are kept.
            int flags = window.getDecorView().getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * 内容延伸到状态栏下，状态栏设为 colorRes 颜色
     */
    public static void setTranslucentStatus(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This replaces all visibility flags, clearing a light-status-bar bit set earlier by
        // setStatusBarFontIconDark.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
