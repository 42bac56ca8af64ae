/*
 * Asks the user to confirm a reprint and, on confirm, calls PrintListener.onHandle with 1 and the
 * print type supplied by the caller. printType 1 selects the box-label prompt and any other value
 * selects the ticket prompt. The cancel callback is empty.
 */
package cn.rallevex.scaffold.widget;

import android.content.Context;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.PrintListener;

/**
 * 补打确认：确定后回调 onHandle(1, 打印类型)；打印类型由打开方给出（订单详情补打小票为 0，箱签为 1）
 */
public class ReprintTicketDialog extends CommonDialog {

    public ReprintTicketDialog(Context context, PrintListener listener) {
        // The two-argument form fixes printType at 0, which selects the ticket prompt and is
        // passed on to onHandle.
        this(context, 0, listener);
    }

    public ReprintTicketDialog(Context context, final int printType, final PrintListener listener) {
        super(context, context.getString(printType == 1 ? R.string.reprint_box_label_tip : R.string.reprint_ticket_tip),
                context.getString(R.string.cancel), context.getString(R.string.reprint_confirm), new cn.rallevex.scaffold.listener.DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {
                    }

                    @Override
                    public void rightBtnInterface() {
                        if (listener != null) {
                            listener.onHandle(1, printType);
                        }
                    }
                });
    }
}
