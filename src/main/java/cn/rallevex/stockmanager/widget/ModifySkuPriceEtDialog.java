/*
 * Dialog with a title, one decimal-number field pre-filled with the current price, and two
 * buttons. Views are looked up in onCreate and filled from the strings given to the constructor.
 * The left button only closes. The right button hands the trimmed text to the HandleStringListener
 * and then closes, but an empty entry shows a toast and keeps the dialog open.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallevex.stockmanager.listener.HandleStringListener;

import com.jd.appbase.utils.ToastUtil;
import com.zt.common.res.R;

/**
 * 修改商品价格的输入框（元，可带小数）；输入框先填当前价格，确定时把输入内容交给 listener
 */
public class ModifySkuPriceEtDialog extends Dialog {

    TextView titleTv;
    EditText modifyEt;
    TextView leftBtn;
    TextView rightBtn;
    String titleMsg;
    String priceStr;
    String leftBtnTxt;
    String rightBtnTxt;
    HandleStringListener mInterface;

    public ModifySkuPriceEtDialog(Context context, String titleMsg, String priceStr, String leftBtnTxt,
                                  String rightBtnTxt, HandleStringListener mInterface) {
        super(context, R.style.CustomDialog);
        this.titleMsg = titleMsg;
        this.priceStr = priceStr;
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        this.mInterface = mInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_modify_one_edit);
        titleTv = (TextView) findViewById(R.id.titleTv);
        modifyEt = (EditText) findViewById(cn.rallevex.scaffold.R.id.modifyEt);
        leftBtn = (TextView) findViewById(cn.rallevex.scaffold.R.id.leftBtn);
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        View errorTv = findViewById(cn.rallevex.scaffold.R.id.errorTv);
        // The shared layout's error text is not used here, so it is hidden.
        errorTv.setVisibility(View.GONE);

        titleTv.setText(titleMsg);
        // The decimal flag lets the keyboard enter a point, as in 12.5.
        modifyEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (!TextUtils.isEmpty(priceStr)) {
            modifyEt.setText(priceStr);
            // The cursor goes after the pre-filled price so typing appends to it.
            modifyEt.setSelection(priceStr.length());
        }
        leftBtn.setText(leftBtnTxt);
        rightBtn.setText(rightBtnTxt);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is passed on as a string and is not parsed as a number here.
                String value = modifyEt.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.show("请输入修改值");
                    return;
                }
                if (mInterface != null) {
                    mInterface.handleString(value);
                }
                dismiss();
            }
        });
    }
}
