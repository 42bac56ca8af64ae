/*
 * Text view that colours every non-overlapping occurrence of a keyword inside its text.
 */
package cn.rallevex.scaffold.manage.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文字中与关键字相同的部分用指定颜色显示
 */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Searches left to right and resumes after each match, so matches never overlap; for example,
     * text aaa with key aa colours only the first two characters. A null text clears the view, and
     * an empty or null keyword shows the text uncoloured.
     */
    public void setSpecifiedTextsColor(String text, String specifiedTexts, int color) {
        if (text == null) {
            setText("");
            return;
        }
        SpannableString span = new SpannableString(text);
        if (!TextUtils.isEmpty(specifiedTexts)) {
            int start = text.indexOf(specifiedTexts);
            while (start >= 0) {
                // EXCLUSIVE_EXCLUSIVE stops the colour from spreading to characters inserted at
                // either edge.
                span.setSpan(new ForegroundColorSpan(color), start, start + specifiedTexts.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(specifiedTexts, start + specifiedTexts.length());
            }
        }
        setText(span);
    }
}
