package cn.rallevex.scaffold.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置项的一行：右侧展示文字（如版本号、当前门店），点击进入对应设置
 */
public class GrpRightArrow extends LinearLayout {

    private final TextView rightTv;

    public GrpRightArrow(Context context) {
        this(context, null);
    }

    public GrpRightArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        rightTv = new TextView(context);
        addView(rightTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTextRight(String text) {
        rightTv.setText(text);
    }
}
