/*
 * EditText subclass with no behaviour of its own; its three constructors pass straight to the
 * platform ones, for use from code or layout XML.
 */
package cn.rallevex.stockmanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 多行输入框（异常原因、备注）
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
