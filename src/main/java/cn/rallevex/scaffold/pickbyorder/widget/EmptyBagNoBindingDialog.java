/*
 * Reuses the common picking dialog layout to list the orders that still lack a bag, one text row
 * per order, and routes its two buttons to DialogTwoBtnInterface.
 */
package cn.rallevex.scaffold.pickbyorder.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.pickbyorder.entity.PickingOrderBagInfo;

/**
 * 还有订单没有绑定包裹袋：列出这些订单（渠道 + 单号），左键取消，右键去绑袋
 */
public class EmptyBagNoBindingDialog extends Dialog {
    private final Context mContext;
    private final ArrayList<PickingOrderBagInfo> orderList;
    private final DialogTwoBtnInterface dialogInterface;

    public EmptyBagNoBindingDialog(Context context, ArrayList<PickingOrderBagInfo> orderList, DialogTwoBtnInterface dialogInterface) {
        super(context);
        this.mContext = context;
        this.orderList = orderList;
        this.dialogInterface = dialogInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picking_common);
        TextView title = (TextView) findViewById(R.id.picking_dialog_title);
        ListView list = (ListView) findViewById(R.id.picking_dialog_list);
        TextView left = (TextView) findViewById(R.id.picking_dialog_left);
        TextView right = (TextView) findViewById(R.id.picking_dialog_right);
        title.setText(R.string.picking_empty_bag_title);
        title.setVisibility(View.VISIBLE);
        List<String> rows = new ArrayList<>();
        // A null order list yields an empty list view rather than an error.
        if (orderList != null) {
            for (PickingOrderBagInfo info : orderList) {
                String channel = info.sourceTitleDTO != null ? info.sourceTitleDTO.channelAbbreviationName : null;
                // The row text is the channel short name, a '#', then the order number, so channel
                // X with orderNo 1001 gives X#1001, and a row with no channel gives #1001.
                rows.add((TextUtils.isEmpty(channel) ? "" : channel) + "#" + info.orderNo);
            }
        }
        list.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
        list.setVisibility(View.VISIBLE);
        left.setText(R.string.picking_cancel);
        left.setVisibility(View.VISIBLE);
        right.setText(R.string.picking_go_bind);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses before calling back, and a null interface just closes the
                // dialog.
                dismiss();
                if (dialogInterface != null) {
                    dialogInterface.leftBtnInterface();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogInterface != null) {
                    dialogInterface.rightBtnInterface();
                }
            }
        });
    }
}
