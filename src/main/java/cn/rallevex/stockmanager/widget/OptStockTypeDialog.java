/*
 * Two-option dialog whose content is set up in the constructor, so setOptionsText can change the
 * title and options before the dialog is shown. Tapping the first option reports 0 and the second
 * reports 1 through MyListener.onHandle, after the dialog is dismissed.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.listener.MyListener;

/**
 * 二选一弹框：默认选择库存类型，也可用 setOptionsText 换成其它选项；选中后回调 0 或 1
 */
public class OptStockTypeDialog extends Dialog {

    private final MyListener listener;
    private TextView titleTv;
    private TextView optionOneTv;
    private TextView optionTwoTv;

    public OptStockTypeDialog(Context context, MyListener listener) {
        super(context, com.zt.common.res.R.style.CustomDialog);
        this.listener = listener;
        // Views are bound here rather than in onCreate, so the text views exist as soon as the
        // dialog is constructed.
        setContentView(R.layout.stock_dialog_opt_stock_type);
        titleTv = findViewById(R.id.opt_title_tv);
        optionOneTv = findViewById(R.id.opt_one_tv);
        optionTwoTv = findViewById(R.id.opt_two_tv);
        optionOneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(0);
            }
        });
        optionTwoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(1);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void choose(int type) {
        dismiss();
        if (listener != null) {
            listener.onHandle(type);
        }
    }

    /**
     * 设置标题和两个选项的文字
     */
    public void setOptionsText(String title, String optionOne, String optionTwo) {
        titleTv.setText(title);
        optionOneTv.setText(optionOne);
        optionTwoTv.setText(optionTwo);
    }
}
