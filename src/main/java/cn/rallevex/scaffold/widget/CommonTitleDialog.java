/*
 * Shows a themed dialog with a title, a message, an optional tip line and one or two buttons, all
 * passed to the constructors and applied in onCreate. An empty left text hides the left button,
 * and an empty tip hides the tip line. Either button dismisses the dialog and then calls the
 * matching method of the DialogTwoBtnInterface, if one is set.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;

/**
 * 带标题的提示对话框：标题、内容，一个按钮（右键）或左右两个按钮，点击后关闭并回调 DialogTwoBtnInterface
 */
public class CommonTitleDialog extends Dialog {
    private final CharSequence title;
    private final CharSequence msg;
    private final String leftText;
    private final String rightText;
    private final DialogTwoBtnInterface listener;
    /**
     * Not final because only the seven-argument constructor sets it, after delegating; it is read
     * in onCreate, which runs when the dialog is first shown.
     */
    private String tipMsg;

    /**
     * 单按钮
     */
    public CommonTitleDialog(Context context, CharSequence title, CharSequence msg, String btnText, DialogTwoBtnInterface listener) {
        // Passes null as the left text, so onCreate hides the left button and only the right one
        // remains.
        this(context, title, msg, null, btnText, listener);
    }

    /**
     * 左右两个按钮
     */
    public CommonTitleDialog(Context context, CharSequence title, CharSequence msg, String leftText, String rightText, DialogTwoBtnInterface listener) {
        super(context, R.style.CustomDialog);
        this.title = title;
        this.msg = msg;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
    }

    /**
     * 左右两个按钮，内容下方另有一行提示
     */
    public CommonTitleDialog(Context context, CharSequence title, CharSequence msg, String leftText, String rightText, DialogTwoBtnInterface listener, String tipMsg) {
        this(context, title, msg, leftText, rightText, listener);
        this.tipMsg = tipMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_title);
        TextView titleTv = (TextView) findViewById(R.id.titleTv);
        TextView msgTv = (TextView) findViewById(R.id.msgTv);
        Button leftBtn = (Button) findViewById(R.id.leftBtn);
        Button rightBtn = (Button) findViewById(R.id.rightBtn);
        titleTv.setText(title);
        msgTv.setText(msg);
        TextView tipTv = (TextView) findViewById(R.id.tipTv);
        // A null or empty tip sets the tip view to GONE, so it takes no space under the message.
        if (TextUtils.isEmpty(tipMsg)) {
            tipTv.setVisibility(View.GONE);
        } else {
            tipTv.setText(tipMsg);
        }
        rightBtn.setText(rightText);
        // The right button always stays visible; only the left one depends on its text.
        if (TextUtils.isEmpty(leftText)) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setText(leftText);
        }
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, so the callback may open another
                // dialog. With a null listener the click only closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.leftBtnInterface();
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.rightBtnInterface();
                }
            }
        });
    }
}
