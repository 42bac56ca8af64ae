/*
 * Shows a message with one or two buttons depending on whether left-button text is given. Both
 * buttons close the dialog before calling back, and the message can be changed before or after the
 * dialog is shown.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;

/**
 * 通用提示弹窗：一个按钮（确认，回调 rightBtnInterface）或两个按钮（左取消、右确认）
 */
public class CommonDialog extends Dialog {

    private String alertMsg;
    private final String leftText;
    private final String rightText;
    private final DialogTwoBtnInterface dialogInterface;
    private TextView tvContent;

    /**
     * 单按钮
     */
    public CommonDialog(Context context, String alertMsg, String btnText, DialogTwoBtnInterface dialogInterface) {
        // Passing null as the left text makes onCreate hide the left button and its divider.
        this(context, alertMsg, null, btnText, dialogInterface);
    }

    /**
     * 双按钮
     */
    public CommonDialog(Context context, String alertMsg, String leftText, String rightText, DialogTwoBtnInterface dialogInterface) {
        super(context, R.style.CommonDialogStyle);
        this.alertMsg = alertMsg;
        this.leftText = leftText;
        this.rightText = rightText;
        this.dialogInterface = dialogInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        tvContent = findViewById(R.id.tv_dialog_content);
        TextView btnLeft = findViewById(R.id.btn_dialog_left);
        TextView btnRight = findViewById(R.id.btn_dialog_right);
        View divider = findViewById(R.id.view_dialog_btn_divider);
        tvContent.setText(alertMsg);
        // An empty or null left text hides both the left button and the divider, which leaves only
        // the right button.
        if (TextUtils.isEmpty(leftText)) {
            btnLeft.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            btnLeft.setText(leftText);
        }
        btnRight.setText(rightText);
        // The listener is attached even when the button is hidden; a hidden button cannot be
        // clicked.
        btnLeft.setOnClickListener(v -> {
            dismiss();
            if (dialogInterface != null) {
                dialogInterface.leftBtnInterface();
            }
        });
        btnRight.setOnClickListener(v -> {
            dismiss();
            if (dialogInterface != null) {
                dialogInterface.rightBtnInterface();
            }
        });
    }

    /**
     * 更新提示内容
     */
    public void updateAlertMsg(String msg) {
        alertMsg = msg;
        // Before the first show tvContent is still null, so the text is only stored and onCreate
        // applies it later.
        if (tvContent != null) {
            tvContent.setText(msg);
        }
    }
}
