/*
 * Shows a one-button notice that an order in the current picking run was cancelled or had its
 * goods adjusted, built from a PickingTitleDetail. onCreate assembles the message from orderNo,
 * backType and type. The button closes the dialog and then calls rightBtnOnClick on the listener,
 * if one was given.
 */
package com.rallevex.scaffold.combine.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;

import com.rallevex.scaffold.combine.entity.PickingTitleDetail;
import com.zt.common.res.R;

/**
 * 拣货中订单被取消或调整（与上次拣货记录比对得出）的提示。
 * type 0：只需知晓（按钮"知道了"）；type 1：已拣商品需要调整（按钮"去调整"）
 */
public class CardOrderChangeTipDialog extends Dialog {
    private PickingTitleDetail info;
    private String btnText;
    private DialogTwoBtnListener listener;
    /**
     * Only the value 1 changes the message, by adding the request to put picked goods back; any
     * other value adds nothing.
     */
    private int type;

    public CardOrderChangeTipDialog(Context context, PickingTitleDetail info, String btnText, DialogTwoBtnListener listener, int type) {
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
        // backType 1 reads as cancelled and any other value as adjusted. A null info leaves the
        // message empty. Example: orderNo 12, backType 1 and type 1 give "#12 订单已取消，请将已拣商品放回".
        msgTV.setText(info == null ? "" : "#" + info.orderNo + (info.backType == 1 ? " 订单已取消" : " 订单商品已调整") + (type == 1 ? "，请将已拣商品放回" : ""));
        sureBtn.setText(btnText);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, so the listener already runs with this dialog
                // dismissed.
                dismiss();
                if (listener != null) {
                    listener.rightBtnOnClick();
                }
            }
        });
    }
}
