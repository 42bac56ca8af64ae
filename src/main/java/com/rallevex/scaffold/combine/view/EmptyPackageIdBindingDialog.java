/*
 * Dialog that cannot be cancelled, listing the given order numbers in one message that asks the
 * user to bind bags. It reuses the order-change tip layout, and its single button dismisses the
 * dialog and then calls rightBtnInterface.
 */
package com.rallevex.scaffold.combine.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;

import com.rallevex.scaffold.combine.entity.PickingTitleDetail;
import com.zt.common.res.R;

import java.util.ArrayList;

/**
 * 拣货袋模式下有订单还没有绑定拣货袋：列出这些订单，"去绑定"回调 rightBtnInterface
 */
public class EmptyPackageIdBindingDialog extends Dialog {
    private ArrayList<PickingTitleDetail> emptyPackageList;
    private DialogTwoBtnInterface btnInterface;

    public EmptyPackageIdBindingDialog(Context context, ArrayList<PickingTitleDetail> emptyPackageList, DialogTwoBtnInterface btnInterface) {
        super(context, R.style.CustomDialog);
        this.emptyPackageList = emptyPackageList;
        this.btnInterface = btnInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combine_order_change_tip);
        // Back press and outside taps cannot close it, so the button is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        StringBuilder orders = new StringBuilder();
        if (emptyPackageList != null) {
            // A separator goes only between entries, so orders 5 and 7 give "#5、#7"; a null list
            // leaves the order text empty.
            for (int i = 0; i < emptyPackageList.size(); i++) {
                orders.append("#").append(emptyPackageList.get(i).orderNo);
                if (i != emptyPackageList.size() - 1) {
                    orders.append("、");
                }
            }
        }
        ((TextView) findViewById(cn.rallevex.scaffold.R.id.titleTV)).setText("提示");
        ((TextView) findViewById(cn.rallevex.scaffold.R.id.msgTV)).setText(orders + " 未绑定拣货袋，请先绑定");
        TextView sureBtn = findViewById(cn.rallevex.scaffold.R.id.sureBtn);
        sureBtn.setText("去绑定");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so whatever the callback opens does not appear
                // under this dialog.
                dismiss();
                if (btnInterface != null) {
                    btnInterface.rightBtnInterface();
                }
            }
        });
    }
}
