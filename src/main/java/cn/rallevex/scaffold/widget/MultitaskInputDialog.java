/*
 * Collects the actual picked quantity for a multitask picking item and spreads it across the bags.
 * The right button accepts only digits and caps the number at the sku's count when a sku was
 * given. It then writes the per-bag real counts into the BagInfo objects, dismisses, and calls
 * rightBtnInterface with the final number. Invalid input leaves the dialog open; the left button
 * closes it and calls leftBtnInterface.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.BagInfo;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.listener.MultitaskQueDialogInterface;

/**
 * 多任务拣货的缺货数量输入：输入实拣数量（不超过应拣数量），确认后按袋子顺序把实拣数量分到各袋
 * （每袋最多其应拣数），再把数量交给回调。未输入数字时不关闭。
 */
public class MultitaskInputDialog extends Dialog {
    private final ArrayList<PickOrder.orderNosInfo> orderNosInfoList;
    /**
     * The same list object the caller passed in; fillBags writes realCount into its elements.
     */
    private final ArrayList<BagInfo> bagInfoList;
    private final String msg;
    private final String leftText;
    private final String rightText;
    private final Sku sku;
    private final MultitaskQueDialogInterface dialogInterface;

    /** Without a sku: the skip-step of all-or-nothing channels is not applied. */
    public MultitaskInputDialog(ArrayList<PickOrder.orderNosInfo> orderNosInfoList, ArrayList<BagInfo> bagInfoList, Context context,
                                String msg, String leftText, String rightText, MultitaskQueDialogInterface dialogInterface) {
        this(orderNosInfoList, bagInfoList, context, msg, leftText, rightText, null, dialogInterface);
    }

    public MultitaskInputDialog(ArrayList<PickOrder.orderNosInfo> orderNosInfoList, ArrayList<BagInfo> bagInfoList, Context context,
                                String msg, String leftText, String rightText, Sku sku, MultitaskQueDialogInterface dialogInterface) {
        super(context);
        this.orderNosInfoList = orderNosInfoList;
        this.bagInfoList = bagInfoList;
        this.msg = msg;
        this.leftText = leftText;
        this.rightText = rightText;
        this.sku = sku;
        this.dialogInterface = dialogInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picking_common);
        TextView msgTv = (TextView) findViewById(R.id.picking_dialog_msg);
        final EditText input = (EditText) findViewById(R.id.picking_dialog_input);
        TextView left = (TextView) findViewById(R.id.picking_dialog_left);
        TextView right = (TextView) findViewById(R.id.picking_dialog_right);
        msgTv.setText(msg);
        msgTv.setVisibility(View.VISIBLE);
        input.setVisibility(View.VISIBLE);
        left.setText(leftText);
        left.setVisibility(View.VISIBLE);
        right.setText(rightText);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogInterface != null) {
                    dialogInterface.leftBtnInterface();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // isDigitsOnly rejects signs and any other characters, so negative numbers never
                // get through.
                if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text)) {
                    return;
                }
                int realCount;
                try {
                    realCount = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    // Digits too large for an int also keep the dialog open.
                    return;
                }
                // Without a sku no cap is applied here, and any amount beyond the bags' total is
                // stored in no bag.
                if (sku != null && realCount > sku.skuCount) {
                    realCount = sku.skuCount;
                }
                // Bags are filled before the callback, so the listener sees the updated realCount
                // values.
                fillBags(realCount);
                dismiss();
                if (dialogInterface != null) {
                    dialogInterface.rightBtnInterface(realCount);
                }
            }
        });
    }

    private void fillBags(int realCount) {
        if (bagInfoList == null) {
            return;
        }
        int left = realCount;
        for (BagInfo bagInfo : bagInfoList) {
            // Each bag takes up to its own skuCount in list order. For example, realCount 5 with
            // bags of 3, 4 and 2 gives 3, 2 and 0. Every bag is overwritten, including with zero.
            int inBag = Math.min(left, bagInfo.skuCount);
            bagInfo.realCount = inBag;
            left -= inBag;
        }
    }
}
