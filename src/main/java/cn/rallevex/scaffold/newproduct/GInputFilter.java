/*
 * Limits an EditText to whole numbers up to 100000. It drops non-digit input and a lone "0" typed
 * into an empty field, and it refuses any edit whose resulting value would exceed the limit.
 */
package cn.rallevex.scaffold.newproduct;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GInputFilter implements InputFilter {
    Pattern mPattern;
    private static final String NUMBER_ZZ = "^[0-9]*$"; //数字 zz
    /**
     * The bound is inclusive, since the check below refuses only values greater than it.
     */
    private static int MAX_VALUE = 100000;

    public GInputFilter() {
        mPattern = Pattern.compile(NUMBER_ZZ);
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceStr = source.toString();
        String destStr = dest.toString();
        //输入为空
        if (TextUtils.isEmpty(sourceStr)) {
            return "";
        }

        //首位不能输入0
        if (TextUtils.isEmpty(destStr) && "0".equals(sourceStr)) {
            return "";
        }

        //只允许输入数字
        Matcher matcher = mPattern.matcher(sourceStr);
        if (!matcher.matches()) {
            return "";
        }


        //如果大于最大 禁止
        double num = Double.parseDouble(destStr.substring(0, dstart) + sourceStr + destStr.substring(dend));
        if (num > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        } else {
            return sourceStr;
        }
    }

}
