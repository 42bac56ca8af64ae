/*
 * Shows a title-less dialog for an order under picking that has an after-sales request waiting for
 * review. It gives the channel and order number as the title and the after-sales text as the
 * message. Only the right button is set up.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.PickAfterSalesReviewEvent;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;

/**
 * 拣货中订单有售后待审核：显示渠道、订单号和售后说明，点“我知道了”回调右键
 */
public class AfterSalesPendingReviewDialog extends Dialog {
    private final PickAfterSalesReviewEvent event;
    private final DialogTwoBtnListener listener;

    public AfterSalesPendingReviewDialog(Context context, PickAfterSalesReviewEvent event, DialogTwoBtnListener listener) {
        super(context);
        this.event = event;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picking_common);
        TextView title = (TextView) findViewById(R.id.picking_dialog_title);
        TextView msg = (TextView) findViewById(R.id.picking_dialog_msg);
        TextView right = (TextView) findViewById(R.id.picking_dialog_right);
        // With a null event, the title and message keep their visibility and text from the layout.
        if (event != null) {
            // A null short channel name gives an empty prefix, so the title reads "#" followed by
            // the order number.
            title.setText((event.channelShort == null ? "" : event.channelShort) + "#" + event.orderNo);
            title.setVisibility(View.VISIBLE);
            msg.setText(event.afterSalesDesc);
            msg.setVisibility(View.VISIBLE);
        }
        right.setText(R.string.iknow);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so the listener may open another
                // dialog.
                dismiss();
                if (listener != null) {
                    listener.rightBtnOnClick();
                }
            }
        });
    }
}
