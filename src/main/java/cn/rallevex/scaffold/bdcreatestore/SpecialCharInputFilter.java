/*
 * Input filter that drops an insertion when the inserted text is a lone space or a lone newline.
 */
package cn.rallevex.scaffold.bdcreatestore;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 过滤空格和换行的过滤器
 */
public class SpecialCharInputFilter implements InputFilter{
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Compares the whole inserted text, so a pasted string that contains spaces among other
        // characters still passes.
        if (TextUtils.isEmpty(source) || " ".equals(source) || source.toString().contentEquals("\n")) {
            return "";
        }
        return null;
    }
}
