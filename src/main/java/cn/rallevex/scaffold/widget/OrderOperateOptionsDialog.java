/*
 * Bottom-anchored, full-width option sheet. It shows the caller's strings as rows, and a tap
 * closes the sheet and passes the tapped string, not its index, to the listener. Cancel closes the
 * sheet without any callback.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.listener.MyListener;

/**
 * 订单操作选项（底部弹出）：列出调用方给的选项（如 商品退货/商品换货/商品退差），点选后关闭并把选项文字交给监听
 */
public class OrderOperateOptionsDialog extends Dialog {
    /**
     * Used both as the adapter's data and for the lookup on click, so positions always line up.
     */
    private final List<String> optionList;
    private final MyListener listener;

    public OrderOperateOptionsDialog(Context context, List<String> optionList, MyListener listener) {
        super(context, R.style.CustomDialog);
        this.optionList = optionList;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_operate_options);
        // getWindow can return null, and the guard skips only the positioning while the content
        // still shows.
        Window window = getWindow();
        if (window != null) {
            // Gravity BOTTOM together with MATCH_PARENT width and WRAP_CONTENT height turns the
            // dialog into a bottom sheet as tall as its rows.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        ListView optionsLv = (ListView) findViewById(R.id.optionsLv);
        // Each option is bound into the optionTv text view inside item_order_operate_option rather
        // than a stock Android row layout.
        optionsLv.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_order_operate_option, R.id.optionTv, optionList));
        optionsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Close before calling back so that the listener is free to show the next screen.
                dismiss();
                if (listener != null) {
                    // The listener receives the option text itself, so callers branch on the
                    // string they supplied.
                    listener.onHandle(optionList.get(position));
                }
            }
        });
        // Cancel just dismisses; the listener is not told.
        TextView cancelTv = (TextView) findViewById(R.id.cancelTv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
