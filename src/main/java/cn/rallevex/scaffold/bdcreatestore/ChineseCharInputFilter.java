/*
 * Input filter that rejects a whole insertion if it holds any character in U+4E00–U+9FA5.
 */
package cn.rallevex.scaffold.bdcreatestore;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 过滤中文输入的过滤器
 */
public class ChineseCharInputFilter implements InputFilter{
    private Pattern chinesePattern = Pattern.compile("[\\u4E00-\\u9FA5]", Pattern.CASE_INSENSITIVE|Pattern.UNICODE_CASE);
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source means a deletion, and returning an empty replacement lets it proceed.
        if (TextUtils.isEmpty(source)){
            return "";
        }
        Matcher matcher = chinesePattern.matcher(source);
        if (matcher.find()){
            return "";
        }
        // Returning null keeps the source exactly as typed, per the InputFilter contract.
        return null;
    }
}
