/*
 * Checks each edit against the text it would produce. It accepts at most two decimals and values
 * no greater than maxValue.
 */
package cn.rallevex.scaffold.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：最多两位小数，且不超过 maxValue
 */
public class MoneyInputFilter implements InputFilter {

    private final double maxValue;

    public MoneyInputFilter(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Joins the text before the edit, the inserted part and the text after it, so "12.3" plus
        // "45" is checked as "12.345".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        // Returning "" drops the edit and returning null keeps it; "12.345" fails here because it
        // has three decimals.
        if (!result.matches("\\d*(\\.\\d{0,2})?")) {
            return "";
        }
        // A lone "." passes without parsing, and ".5" is parsed as "0.5" before comparing with
        // maxValue.
        if (!".".equals(result) && Double.parseDouble(result.startsWith(".") ? "0" + result : result) > maxValue) {
            return "";
        }
        return null;
    }
}
