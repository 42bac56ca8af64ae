/*
 * Small string helpers: a resource lookup through the application instance, a digits-only check,
 * and spans that color either a whole string or the part after a prefix with one fixed color. The
 * span builders treat null as an empty string.
 */
package cn.rallevex.scaffold.common;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.jd.appbase.app.BaseApplication;

/**
 * 字符串工具
 */
public class StringUtil {

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    /**
     * 是否全部由数字组成
     */
    public static boolean isNumeric(String str) {
        // Null and empty both give false, so a blank field never counts as numeric.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0-9, while a
            // sign or decimal point makes "-1" or "1.5" false.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 商品名称突出显示
     */
    public static SpannableString getSpan(String text) {
        String content = text == null ? "" : text;
        SpannableString span = new SpannableString(content);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 前缀保持原色，后面的内容突出显示
     */
    public static SpannableString getSpanStart(String start, String text) {
        String prefix = start == null ? "" : start;
        String content = prefix + (text == null ? "" : text);
        SpannableString span = new SpannableString(content);
        // Example: prefix "No: " (4 chars) with text "12" gives "No: 12", colored from index 4 to
        // 6.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), prefix.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
