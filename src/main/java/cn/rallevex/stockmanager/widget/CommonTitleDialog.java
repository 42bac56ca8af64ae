/*
 * Dialog with a title, a message and one or two buttons, built from constructor arguments and laid
 * out in onCreate. The single-button constructor passes a null left text, which hides the left
 * button, so only rightBtnOnClick can fire. Each button dismisses the dialog first and then calls
 * the optional DialogTwoBtnListener.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;

import com.zt.common.res.R;

/**
 * 带标题的提示框：一个按钮（只回调 rightBtnOnClick）或左右两个按钮，点击后关闭
 */
public class CommonTitleDialog extends Dialog {

    private final String title;
    private final String msg;
    private final String leftText;
    private final String rightText;
    private final DialogTwoBtnListener listener;

    /**
     * 单按钮
     */
    public CommonTitleDialog(Context context, String title, String msg, String btnText, DialogTwoBtnListener listener) {
        this(context, title, msg, null, btnText, listener);
    }

    /**
     * 左右两个按钮
     */
    public CommonTitleDialog(Context context, String title, String msg, String leftText, String rightText, DialogTwoBtnListener listener) {
        // The style comes from com.zt.common.res.R, while the layout and view ids below are taken
        // from cn.rallevex.scaffold.R by full name.
        super(context, R.style.CustomDialog);
        this.title = title;
        this.msg = msg;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_common_title);
        TextView titleTv = findViewById(cn.rallevex.scaffold.R.id.titleTv);
        TextView msgTv = findViewById(cn.rallevex.scaffold.R.id.msgTv);
        Button leftBtn = findViewById(cn.rallevex.scaffold.R.id.leftBtn);
        Button rightBtn = findViewById(cn.rallevex.scaffold.R.id.rightBtn);
        titleTv.setText(title);
        msgTv.setText(msg);
        rightBtn.setText(rightText);
        // An empty or null leftText hides the left button; its click listener is still attached
        // but cannot be reached while it is GONE.
        if (TextUtils.isEmpty(leftText)) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setText(leftText);
        }
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener runs with this dialog already
                // closed, so it can open another dialog or finish the screen.
                dismiss();
                if (listener != null) {
                    listener.leftBtnOnClick();
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.rightBtnOnClick();
                }
            }
        });
    }
}
