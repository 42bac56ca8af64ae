/*
 * Dialog reporting a barcode problem with two title lines, the barcode, a description and up to
 * two buttons. The constructors only store strings, and onCreate sets the layout, binds views and
 * then fills them. Values therefore must be given before the first show. Each visible button calls
 * its matching listener method and then dismisses the dialog.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;

import com.zt.common.res.R;

public class BarcodeErrorDialog extends Dialog {

    String titleMsg;
    String title2Msg;
    String barCodeStr;
    String descStr;
    String leftBtnTxt, rightBtnTxt;
    DialogTwoBtnListener mInterface;

    TextView titleTv;
    TextView title2;
    TextView tvBarcode;
    TextView tvDesc;
    TextView leftBtn;
    TextView rightBtn;
    View dividerView;

    /**
     * With this constructor, the titles, barcode and description stay null, so initData keeps the
     * layout's own text for them.
     */
    public BarcodeErrorDialog(Context context, String leftBtnTxt, String rightBtnTxt, DialogTwoBtnListener mInterface) {
        super(context, R.style.CustomDialog);
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        this.mInterface = mInterface;
    }

    public BarcodeErrorDialog(Context context, String barCodeStr, String leftBtnTxt, String rightBtnTxt, DialogTwoBtnListener mInterface) {
        super(context, R.style.CustomDialog);
        this.barCodeStr = barCodeStr;
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        this.mInterface = mInterface;
    }

    public BarcodeErrorDialog(Context context, String titleMsg, String title2Msg, String barCodeStr, String descStr, String leftBtnTxt, String rightBtnTxt, DialogTwoBtnListener mInterface) {
        super(context, R.style.CustomDialog);
        this.titleMsg = titleMsg;
        this.title2Msg = title2Msg;
        this.barCodeStr = barCodeStr;
        this.descStr = descStr;
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        this.mInterface = mInterface;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_barcode_error);
        assginViews();
        initData();
    }

    private void initData() {
        // Empty strings are skipped rather than cleared, so any text the layout defines stays in
        // place.
        if (!TextUtils.isEmpty(titleMsg)) {
            titleTv.setText(titleMsg);
        }
        if (!TextUtils.isEmpty(barCodeStr)) {
            tvBarcode.setText(barCodeStr);
        }
        if (!TextUtils.isEmpty(title2Msg)) {
            title2.setText(title2Msg);
        }
        if (!TextUtils.isEmpty(descStr)) {
            tvDesc.setText(descStr);
        }
        // A button is shown only when it has text. For example, an empty leftBtnTxt hides the left
        // button and also the divider, while the right button is unaffected.
        if (!TextUtils.isEmpty(leftBtnTxt)) {
            leftBtn.setText(leftBtnTxt);
            leftBtn.setVisibility(View.VISIBLE);
        } else {
            leftBtn.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightBtnTxt)) {
            rightBtn.setText(rightBtnTxt);
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }

        // The divider is visible only when both button texts are non-empty, that is, when both
        // buttons show.
        if (!TextUtils.isEmpty(leftBtnTxt) && !TextUtils.isEmpty(rightBtnTxt)) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
        leftBtn.setOnClickListener(view -> {
            if (mInterface != null) {
                mInterface.leftBtnOnClick();
            }
            // dismiss runs after the listener check even when the listener is null, so either
            // button always closes the dialog.
            dismiss();
        });
        rightBtn.setOnClickListener(view -> {
            if (mInterface != null) {
                mInterface.rightBtnOnClick();
            }
            dismiss();
        });
    }

    private void assginViews() {
        titleTv = findViewById(R.id.titleTv);
        title2 = findViewById(R.id.title2);
        tvBarcode = findViewById(cn.rallevex.scaffold.R.id.tvBarcode);
        tvDesc = findViewById(cn.rallevex.scaffold.R.id.tvDesc);
        leftBtn = (TextView) findViewById(cn.rallevex.scaffold.R.id.leftBtn);
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        dividerView = findViewById(cn.rallevex.scaffold.R.id.dividerView);
    }


}
