/*
 * Shows a one-button notice for a pushed order change, using the order number and the content text
 * carried by an XgMsgInfo. The message is built in onCreate. The button closes the dialog and then
 * calls rightBtnOnClick on the listener when it is non-null.
 */
package com.rallevex.scaffold.combine.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.scaffold.entity.XgMsgInfo;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;

import com.zt.common.res.R;

/**
 * 拣货中收到订单变更（取消/调整）推送时的提示。
 * type 0：只需知晓（按钮"知道了"）；type 1：已拣商品需要调整（按钮"去调整"）
 */
public class OrderChangeTipDialog extends Dialog {
    private XgMsgInfo info;
    private String btnText;
    private DialogTwoBtnListener listener;
    private int type;

    public OrderChangeTipDialog(Context context, XgMsgInfo info, String btnText, DialogTwoBtnListener listener, int type) {
        super(context, R.style.CustomDialog);
        this.info = info;
        this.btnText = btnText;
        this.listener = listener;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combine_order_change_tip);
        TextView titleTV = findViewById(cn.rallevex.scaffold.R.id.titleTV);
        TextView msgTV = findViewById(cn.rallevex.scaffold.R.id.msgTV);
        TextView sureBtn = findViewById(cn.rallevex.scaffold.R.id.sureBtn);
        titleTV.setText("订单变更提醒");
        // The pushed content is shown as it is after the order number, with null treated as empty,
        // and type 1 adds the request to adjust picked goods. Example: orderNo 88, content "订单已取消"
        // and type 0 give "#88 订单已取消". A null info leaves the message empty.
        msgTV.setText(info == null ? "" : "#" + info.orderNo + " " + (info.content == null ? "" : info.content) + (type == 1 ? "，请调整已拣商品" : ""));
        sureBtn.setText(btnText);
        sureBtn.setOnClickListener(new View.OnClickListener() {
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
