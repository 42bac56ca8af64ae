/*
 * Restricts an EditText to a non-negative price made of digits and one decimal point. It allows at
 * most two decimal places and a value no greater than maxValue, which is 100 unless the
 * constructor sets another. Returning "" drops the typed text, and returning the replaced range of
 * dest leaves the field as it was.
 */
package cn.rallevex.scaffold.newproduct;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceInputTypeFilter implements InputFilter {
    Pattern mPattern;

    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private double maxValue = 100d; //最大值
    private static final int POINTER_LENGTH = 2; //小数点限制长度

    public PriceInputTypeFilter() {
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    public PriceInputTypeFilter(double maxValue) {
        // Chains to the no-argument constructor so the pattern is compiled before the custom limit
        // is stored.
        this();
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceStr = source.toString();
        String destStr = dest.toString();
        //输入为空
        if (TextUtils.isEmpty(sourceStr)) {
            return "";
        }
        Matcher matcher = mPattern.matcher(source);
        //已经有了一个小数点
        if (destStr.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                // A second point is dropped once the field already has one.
                if (POINTER.equals(source.toString())) {
                    return "";
                }
            }

            //判断小数点后的长度
            int index = dest.toString().indexOf(".");
            // Caps decimals at two. With "12.3" and the cursor at the end, 4 - 2 = 2 passes and
            // "12.34" is accepted; a further digit at position 5 gives 3 and is refused. Edits
            // before the point always pass this check.
            if (dend - index > POINTER_LENGTH) {
                return dest.subSequence(dstart, dend);
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                // A point cannot start an empty field.
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destStr)) {
                    return "";
                }

                // When the field holds only "0", just a point may follow, so "0.5" can be typed
                // but "05" cannot.
                if (!POINTER.equals(source.toString()) && ZERO.equals(destStr)) {
                    return "";
                }
            }
        }

        //如果大于最大 禁止
        double num;
        try {
            num = Double.parseDouble(destStr.substring(0, dstart) + sourceStr + destStr.substring(dend));
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        // The limit is inclusive: "99.9" plus "9" gives 99.99 and is accepted, while "10" plus "1"
        // gives 101 and is refused.
        if (num > maxValue) {
            return dest.subSequence(dstart, dend);
        } else {
            return sourceStr;
        }
    }

}
