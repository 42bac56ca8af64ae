/*
 * Fills a shared reason layout, retitled for cancellation, with one radio button per cancellation
 * reason. On confirm it hands the chosen reason's code and text to OrderDetailActivity's callback.
 * Button ids are the list index plus one, and the confirm handler uses that to map the checked
 * button back to its reason.
 */
package cn.rallevex.scaffold.refund;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.OrderCancelReasonResult;

import java.util.List;

/**
 * 选择订单取消/调整原因，确定后回调原因编码和原因
 */
public class OrderCancelDialog extends Dialog {

    private final List<OrderCancelReasonResult.OrderCancelReason> reasons;
    private final OrderDetailActivity.cancelOrderCallBack callBack;

    public OrderCancelDialog(Context context, List<OrderCancelReasonResult.OrderCancelReason> reasons, OrderDetailActivity.cancelOrderCallBack callBack) {
        super(context, R.style.CommonDialogStyle);
        this.reasons = reasons;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reject_reason);
        ((TextView) findViewById(R.id.tv_reject_title)).setText(R.string.order_cancel_reason_title);
        final RadioGroup group = findViewById(R.id.rg_reject_reason);
        for (int i = 0; i < reasons.size(); i++) {
            RadioButton rb = new RadioButton(getContext());
            // Ids start at 1 because getCheckedRadioButtonId returns -1 when nothing is checked.
            // Index 0 gets id 1 and index 2 gets id 3.
            rb.setId(i + 1);
            rb.setText(reasons.get(i).reason);
            group.addView(rb);
        }
        findViewById(R.id.btn_reject_left).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_reject_right).setOnClickListener(v -> {
            int checked = group.getCheckedRadioButtonId();
            // If nothing is checked (-1) or the id falls outside 1..size, confirm does nothing and
            // the dialog stays open.
            if (checked <= 0 || checked > reasons.size()) {
                return;
            }
            dismiss();
            // Example: checked id 3 reads reasons.get(2).
            OrderCancelReasonResult.OrderCancelReason reason = reasons.get(checked - 1);
            if (callBack != null) {
                callBack.onSuccess(reason.ztCode, reason.reason);
            }
        });
    }
}
