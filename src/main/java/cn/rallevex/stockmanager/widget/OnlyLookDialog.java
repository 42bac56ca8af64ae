/*
 * Read-only message dialog with a title, content and a single button. setValue stores the texts
 * and the listener and applies cancelability at once, and onCreate copies the texts into the
 * layout. Pressing the button calls the DialogOkBtnListener, if one is set, and then dismisses.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.stockmanager.listener.DialogOkBtnListener;

import com.zt.common.res.R;

/**
 * 只读说明弹框：标题、说明内容和一个按钮；按钮回调 listener 后关闭
 */
public class OnlyLookDialog extends Dialog {

    private String title;
    private String btnTxt;
    private CharSequence content;
    private DialogOkBtnListener listener;

    public OnlyLookDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * @param cancelable 点返回键或弹框外是否关闭
     */
    public void setValue(String title, String btnTxt, CharSequence content, boolean cancelable, DialogOkBtnListener listener) {
        this.title = title;
        this.btnTxt = btnTxt;
        this.content = content;
        this.listener = listener;
        // The same flag controls both the back key and outside taps.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.stock_dialog_only_look);
        TextView titleTv = findViewById(R.id.titleTv);
        TextView contentTv = findViewById(cn.rallevex.scaffold.R.id.contentTv);
        TextView okBtn = findViewById(cn.rallevex.scaffold.R.id.okBtn);
        // The texts are read here, when the dialog is first created, so setValue must come before
        // the first show for them to appear. Later calls change only the listener and
        // cancelability.
        titleTv.setText(title);
        contentTv.setText(content);
        okBtn.setText(btnTxt);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.okBtnOnClick();
                }
                dismiss();
            }
        });
    }
}
