/*
 * Fills only the title, the message and the right button of the shared picking dialog layout. The
 * sku lines are joined one per line. The confirm button is the only way out; it dismisses the
 * dialog, then hands the order number to the listener.
 */
package cn.rallevex.scaffold.pickorder.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.listener.MyListener;

/**
 * 拣货完成后生成的调整单确认：显示订单号和被调整的商品，确认后回调 MyListener，不能取消
 */
public class PickOrderAdjustConfirmDialog extends Dialog {
    private final Context mContext;
    private final String orderNo;
    private final List<String> skuInfoList;
    private final MyListener listener;

    public PickOrderAdjustConfirmDialog(Context context, String orderNo, List<String> skuInfoList, MyListener listener) {
        super(context);
        this.mContext = context;
        this.orderNo = orderNo;
        this.skuInfoList = skuInfoList;
        this.listener = listener;
        // Both the back key and taps outside the dialog are disabled here.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        PickingDialogViews views = new PickingDialogViews(this);
        PickingDialogViews.show(views.title, mContext.getString(R.string.picking_adjust_order_title, orderNo));
        // A null list gives an empty string, which show skips, so the message area stays hidden;
        // e.g. ["A ×2", "B ×1"] becomes two lines.
        PickingDialogViews.show(views.msg, skuInfoList == null ? "" : TextUtils.join("\n", skuInfoList));
        views.right.setText(R.string.picking_confirm);
        views.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means anything the listener opens is not covered by this
                // dialog.
                dismiss();
                if (listener != null) {
                    listener.onHandle(orderNo);
                }
            }
        });
    }
}
