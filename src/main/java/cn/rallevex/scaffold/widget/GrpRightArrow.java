/*
 * Builds a settings row with a title from the android:text attribute on the left and a value text,
 * set through setTextRight, on the right.
 */
package cn.rallevex.scaffold.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置项的一行：左侧标题（布局里的 android:text），右侧展示文字（如版本号、当前门店），点击进入对应设置
 */
public class GrpRightArrow extends LinearLayout {

    private final TextView titleTv;
    private final TextView rightTv;

    public GrpRightArrow(Context context) {
        this(context, null);
    }

    public GrpRightArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        titleTv = new TextView(context);
        // Reads only android:text from the XML attributes; with no attrs the title is empty. The
        // TypedArray is recycled right after use.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleTv.setText(a.getText(0));
        a.recycle();
        // Zero width with weight 1 gives the title all free space, which pushes the right text to
        // the end.
        addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightTv = new TextView(context);
        addView(rightTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTextRight(String text) {
        rightTv.setText(text);
    }
}
