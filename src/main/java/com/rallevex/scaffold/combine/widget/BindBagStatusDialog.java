/*
 * Dialog that cannot be cancelled, showing a title, its colour, a message and two button labels,
 * all taken from the constructor. A button whose label is null or empty is hidden. Each visible
 * button dismisses the dialog before calling the matching DialogTwoBtnListener method.
 */
package com.rallevex.scaffold.combine.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;

import com.zt.common.res.R;

/**
 * 绑定拣货容器结果：标题（颜色随成功/失败）、说明和两个按钮，按钮文字为空时不显示该按钮
 */
public class BindBagStatusDialog extends Dialog {
    private String title;
    /**
     * A colour resource id resolved in onCreate; it must name a colour resource, or the lookup
     * throws Resources.NotFoundException.
     */
    private int titleColorRes;
    private String message;
    private String leftText;
    private String rightText;
    private DialogTwoBtnListener listener;

    public BindBagStatusDialog(Context context, String title, int titleColorRes, String message, String leftText, String rightText, DialogTwoBtnListener listener) {
        super(context, R.style.CustomDialog);
        this.title = title;
        this.titleColorRes = titleColorRes;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combine_bind_bag_status);
        // With cancel and outside touch both off, the buttons are the only way to close the
        // dialog, so at least one label must be non-empty.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView titleTV = findViewById(cn.rallevex.scaffold.R.id.titleTV);
        titleTV.setText(title);
        titleTV.setTextColor(getContext().getResources().getColor(titleColorRes));
        ((TextView) findViewById(cn.rallevex.scaffold.R.id.msgTV)).setText(message);
        TextView leftBtn = findViewById(cn.rallevex.scaffold.R.id.leftBtn);
        TextView rightBtn = findViewById(cn.rallevex.scaffold.R.id.rightBtn);
        // Example: a null leftText with a non-empty rightText shows only the right button; setText
        // still runs on the hidden button.
        leftBtn.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        leftBtn.setText(leftText);
        rightBtn.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
        rightBtn.setText(rightText);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
