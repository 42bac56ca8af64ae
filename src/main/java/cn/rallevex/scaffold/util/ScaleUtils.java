/*
 * Converts dp to pixels using the application's display density.
 */
package cn.rallevex.scaffold.util;

import com.jd.appbase.app.BaseApplication;

/**
 * dp / px 换算
 */
public class ScaleUtils {

    public static float dip2px(float dpValue) {
        // Returns an unrounded float; for example, 10 dp at density 2.0 gives 20.0.
        return dpValue * BaseApplication.getInstance().getResources().getDisplayMetrics().density;
    }
}
