/*
 * Hides the soft keyboard for the window that holds a given view.
 */
package cn.rallevex.stockmanager.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtil {

    /**
     * 隐藏输入法，但是光标还在
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was shown; focus stays on the view, so the
            // cursor remains.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
