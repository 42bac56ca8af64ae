/*
 * Shows a non-cancelable two-button confirmation dialog with a caller-supplied message in its
 * title. The left button closes the dialog and then notifies the listener. The right button only
 * notifies, so the listener decides whether the dialog closes. Views are looked up in onCreate, so
 * setAlertMsg works only once the dialog has been shown.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;

import com.zt.common.res.R;

public class PrintAlertDialog extends Dialog {
    TextView alertTitle;
    ImageView closeBtn;
    Button leftBtn;
    Button rightBtn;
    String alertMsg;

    DialogTwoBtnListener listener;

    public PrintAlertDialog(Context context, DialogTwoBtnListener listener) {
        super(context, com.zt.common.res.R.style.CustomDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_common_alert);
        assginViews();
        assginListenerToViews();
        // Back key and outside touches cannot close it; only the buttons or an explicit dismiss
        // call can.
        setCancelable(false);
    }

    public void setAlertMsg(String msg) {
        this.alertMsg = msg;
        // alertTitle is assigned only in onCreate, so calling this before show() throws.
        alertTitle.setText(msg);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }


    private void assginViews() {
        alertTitle = (TextView) findViewById(R.id.titleTv);
        leftBtn = (Button) findViewById(cn.rallevex.scaffold.R.id.leftBtn);
        rightBtn = (Button) findViewById(R.id.rightBtn);
        closeBtn = (ImageView) findViewById(cn.rallevex.scaffold.R.id.closeBtn);
        // The shared layout's close icon is hidden, leaving the two buttons as the only way out.
        closeBtn.setVisibility(View.GONE);

        leftBtn.setText("取消");
        rightBtn.setText("打印");
    }

    private void assginListenerToViews() {
        // This handler does not dismiss, so the dialog stays open until the listener closes it.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightBtnOnClick();
                }
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the listener runs with the dialog already
                // closed.
                dismiss();
                if (listener != null) {
                    listener.leftBtnOnClick();
                }
            }
        });
    }
}
