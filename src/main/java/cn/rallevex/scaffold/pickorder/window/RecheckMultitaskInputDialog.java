/*
 * Uses the message, the input box and both buttons of the shared picking dialog layout. The left
 * button dismisses the dialog and calls leftBtnInterface. The right button parses the typed count,
 * and only when that succeeds does it dismiss the dialog and pass the count to rightBtnInterface.
 */
package cn.rallevex.scaffold.pickorder.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.listener.MultitaskQueDialogInterface;

/**
 * 缺货时输入实拣数量：左键取消，右键把输入的数量交给回调（未输入数字时不关闭）。
 * orderBoughtList 为该商品涉及的订单。
 */
public class RecheckMultitaskInputDialog extends Dialog {
    private final ArrayList<OrderBoughtAmount> orderBoughtList;
    private final String msg;
    private final String leftText;
    private final String rightText;
    private final MultitaskQueDialogInterface dialogInterface;
    private PickingDialogViews views;

    public RecheckMultitaskInputDialog(ArrayList<OrderBoughtAmount> orderBoughtList, Context context, String msg,
                                       String leftText, String rightText, MultitaskQueDialogInterface dialogInterface) {
        super(context);
        this.orderBoughtList = orderBoughtList;
        this.msg = msg;
        this.leftText = leftText;
        this.rightText = rightText;
        this.dialogInterface = dialogInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        views = new PickingDialogViews(this);
        PickingDialogViews.show(views.msg, msg);
        views.input.setVisibility(View.VISIBLE);
        // The left button appears only when its label is non-empty, while the right label is set
        // even when empty.
        PickingDialogViews.show(views.left, leftText);
        views.right.setText(rightText);
        views.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogInterface != null) {
                    dialogInterface.leftBtnInterface();
                }
            }
        });
        views.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = views.input.getText().toString().trim();
                // Only digit characters pass, so a minus sign or decimal point keeps the dialog
                // open; e.g. "-1" or "2.5" do nothing.
                if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text)) {
                    return;
                }
                final int count;
                // A digit string can still overflow int, for example "99999999999", so that case
                // is caught and also keeps the dialog open.
                try {
                    count = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    return;
                }
                // The dialog is dismissed only after a valid count, and 0 is accepted.
                dismiss();
                if (dialogInterface != null) {
                    dialogInterface.rightBtnInterface(count);
                }
            }
        });
    }
}
