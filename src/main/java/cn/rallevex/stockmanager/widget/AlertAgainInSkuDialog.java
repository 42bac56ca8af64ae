/*
 * Confirmation dialog for a SKU that has already been received or shipped, asking whether to do it
 * again. The layout is set and views are bound in the constructor, so setSkuCount or setAlertMsg
 * may be called before show(). The confirm button notifies the listener and dismisses; cancel only
 * dismisses.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.util.Arith;

import com.zt.common.res.R;

public class AlertAgainInSkuDialog extends Dialog {
    Button okBtn, cancelBtn;
    TextView msgTv;
    DialogTwoBtnListener myListener;

    public AlertAgainInSkuDialog(Context context, DialogTwoBtnListener myListener) {
        super(context, R.style.CustomDialog);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_alert_again_in_sku);
        this.myListener = myListener;
        assginViews();
        setListener2Views();
    }

    /**
     * A non-empty okBtnText replaces the layout's label, while a null or empty one keeps it.
     */
    public AlertAgainInSkuDialog(Context context, DialogTwoBtnListener myListener, String okBtnText) {
        super(context, R.style.CustomDialog);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_alert_again_in_sku);
        this.myListener = myListener;
        assginViews();
        if (!TextUtils.isEmpty(okBtnText)) {
            okBtn.setText(okBtnText);
        }
        setListener2Views();
    }

    private void assginViews() {
        msgTv = (TextView) findViewById(cn.rallevex.scaffold.R.id.msgTv);
        okBtn = (Button) findViewById(cn.rallevex.scaffold.R.id.okBtn);
        cancelBtn = (Button) findViewById(cn.rallevex.scaffold.R.id.cancelBtn);
    }

    /**
     * Both branches overwrite the confirm button text, replacing any label passed to the
     * constructor. When dealType is 1, num is run through Arith.div1000 and placed into a literal
     * message; any other dealType formats the raw num into a string resource.
     */
    public void setSkuCount(boolean isOutSku, int num, int dealType) {
        if (isOutSku) {
            if (dealType == 1) {
                msgTv.setText("该商品已出库" + Arith.div1000(num) + "，是否重新出库？");
            } else {
                msgTv.setText(getContext().getString(com.jd.appbase.R.string.alert_again_out_sku, num));
            }
            okBtn.setText("重新出库");
        } else {
            if (dealType == 1) {
                msgTv.setText("该商品已验收" + Arith.div1000(num) + "，是否重新验收？");
            } else {
                msgTv.setText(getContext().getString(com.jd.appbase.R.string.alert_again_in_sku, num));
            }
            okBtn.setText("重新验收");
        }
    }

    public void setAlertMsg(String msg) {
        msgTv.setText(msg);
    }

    private void setListener2Views() {
        // The confirm button reports through leftBtnOnClick, never rightBtnOnClick, and the cancel
        // button notifies no one.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myListener != null) {
                    myListener.leftBtnOnClick();
                }
                dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
