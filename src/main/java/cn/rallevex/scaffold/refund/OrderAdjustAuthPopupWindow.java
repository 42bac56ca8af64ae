/*
 * A focusable popup whose content is a white ListView sized to the given width. Callers set an
 * OrderAdjustAdapter and a listener; tapping an item closes the popup first and then passes the
 * position on.
 */
package cn.rallevex.scaffold.refund;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 订单调整方式弹出菜单
 */
public class OrderAdjustAuthPopupWindow extends PopupWindow {

    private final ListView listView;
    private OrderAdjustAuthListener listener;

    public OrderAdjustAuthPopupWindow(Context context, int width) {
        super(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        setContentView(listView);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Touches outside the popup dismiss it, and because it is focusable it also receives the
        // back key.
        setOutsideTouchable(true);
        setFocusable(true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Dismiss runs before the callback, so the popup is already closed when the listener
            // acts on the position.
            dismiss();
            if (listener != null) {
                listener.onAuthItemClick(position);
            }
        });
    }

    public void setAuthAdapter(OrderAdjustAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnAuthItemClickListener(OrderAdjustAuthListener listener) {
        this.listener = listener;
    }
}
