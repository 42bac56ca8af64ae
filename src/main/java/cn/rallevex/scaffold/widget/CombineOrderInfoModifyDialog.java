/*
 * Shows a styled dialog telling the picker that an order's information has changed. It shows a
 * channel tag, the order number and the change text. The one button closes the dialog and then
 * reports through rightBtnOnClick.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.CombineOrderInfoModifyEntity;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;

/**
 * 拣货中订单信息被修改的提示：渠道、订单号和修改内容，"知道了"回调 rightBtnOnClick
 */
public class CombineOrderInfoModifyDialog extends Dialog {
    private CombineOrderInfoModifyEntity modifyEntity;
    private DialogTwoBtnListener listener;

    public CombineOrderInfoModifyDialog(Context context, CombineOrderInfoModifyEntity modifyEntity, DialogTwoBtnListener listener) {
        super(context, com.zt.common.res.R.style.CustomDialog);
        this.modifyEntity = modifyEntity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_combine_order_info_modify);
        TextView channelTV = findViewById(R.id.channelTV);
        // The tag is drawn with the entity's colours only when a short channel name exists;
        // otherwise the view is hidden.
        if (modifyEntity != null && !TextUtils.isEmpty(modifyEntity.channelShort)) {
            CommonUtils.setThirdTip(channelTV, modifyEntity.channelShort, modifyEntity.backgroundColor, modifyEntity.textColor);
        } else {
            channelTV.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.orderNoTV)).setText(modifyEntity == null ? "" : "#" + modifyEntity.orderNo);
        ((TextView) findViewById(R.id.msgTV)).setText(modifyEntity == null ? "" : modifyEntity.modifyDesc);
        findViewById(R.id.sureBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so the listener can open another
                // dialog.
                dismiss();
                if (listener != null) {
                    listener.rightBtnOnClick();
                }
            }
        });
    }
}
