/*
 * Lets the packer correct the picked count of one packed goods line, or switch to an exchange
 * flow. The count field starts at pickSkuCount. Confirming checks the value against the ordered
 * skuNum and sends orderId, yztSkuId and the new count through
 * CombineNetRequest.doUpdatePickGoodsCount. The dialog stays open while the request runs and
 * closes only when the server answers with code 0; actionCallBack(1, realCount) then reports the
 * saved value. Cancel and exchange close the dialog at once. A progress dialog is shown and hidden
 * only when the context is a BaseActivity.
 */
package com.rallevex.scaffold.combine.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;
import com.rallevex.scaffold.combine.entity.CombinePackGoodsInfo;
import com.rallevex.scaffold.combine.lisenter.CombineModifySkuListener;
import com.rallevex.scaffold.combine.network.CombineNetRequest;
import com.zt.common.res.R;

/**
 * 打包时修改商品的实拣数量（updateRealPickCount），或者转去换货
 */
public class CombineModifySkuDialog extends Dialog {
    private Context mContext;
    private String orderId;
    private CombinePackGoodsInfo goodsInfo;
    private int channelId;
    private CombineModifySkuListener listener;
    private EditText countET;

    public CombineModifySkuDialog(Context context, String orderId, CombinePackGoodsInfo goodsInfo, int channelId, CombineModifySkuListener listener) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.orderId = orderId;
        this.goodsInfo = goodsInfo;
        this.channelId = channelId;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combine_modify_sku);
        TextView skuNameTV = findViewById(cn.rallevex.scaffold.R.id.skuNameTV);
        TextView skuCountTV = findViewById(cn.rallevex.scaffold.R.id.skuCountTV);
        countET = findViewById(cn.rallevex.scaffold.R.id.countET);
        skuNameTV.setText(goodsInfo.skuName);
        skuCountTV.setText("下单" + goodsInfo.skuNum + "件");
        // Pre-filled with the current picked count, so confirming without editing submits the
        // count already recorded.
        countET.setText(String.valueOf(goodsInfo.pickSkuCount));
        findViewById(cn.rallevex.scaffold.R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Exchange closes this dialog before handing control to the listener; no count is sent.
        findViewById(cn.rallevex.scaffold.R.id.exchangeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.exchangeAction();
                }
            }
        });
        findViewById(cn.rallevex.scaffold.R.id.sureBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCount();
            }
        });
    }

    /**
     * Checks the typed count and submits it. Each rejection returns early with a toast and leaves
     * the dialog open for editing.
     */
    private void modifyCount() {
        String countStr = countET.getText().toString().trim();
        if (TextUtils.isEmpty(countStr)) {
            ToastUtil.show("请输入数量");
            return;
        }
        // Declared final so the anonymous callback can pass this same value to actionCallBack once
        // the server accepts it.
        final int realCount;
        try {
            realCount = Integer.parseInt(countStr);
        } catch (NumberFormatException e) {
            ToastUtil.show("数量不能大于下单数量");
            return;
        }
        // Example: with skuNum 4, an input of 5 is rejected, while 4 or 0 is sent.
        if (realCount > goodsInfo.skuNum) {
            ToastUtil.show("数量不能大于下单数量");
            return;
        }
        // The request runs asynchronously. This method returns at once, and the callback below
        // decides whether the dialog closes.
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.doUpdatePickGoodsCount(orderId, goodsInfo.yztSkuId, realCount), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(BaseResult result) {
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideProgressDialog();
                }
                // Only code 0 counts as success. A non-zero code shows the server message and
                // keeps the dialog open for another try. A null result only hides the progress
                // dialog.
                if (result != null && result.code == 0) {
                    dismiss();
                    if (listener != null) {
                        listener.actionCallBack(1, realCount);
                    }
                } else if (result != null) {
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideProgressDialog();
                }
                // A network failure leaves the dialog open and shows the message from the network
                // layer.
                ToastUtil.show(strMsg);
            }
        });
    }
}
