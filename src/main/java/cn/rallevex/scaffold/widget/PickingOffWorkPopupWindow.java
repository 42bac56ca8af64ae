/*
 * Focusable "more" menu for the picking page that shows whatever strings setData gives it. Tapping
 * an item closes the popup and reports the position plus the item's text to the listener.
 */
package cn.rallevex.scaffold.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.order.listener.OnTypeItemClickListener;

/**
 * 拣货页右上角“更多”菜单（如“下班休息”“打印”）：点一项关闭菜单并回调位置和文字
 */
public class PickingOffWorkPopupWindow extends PopupWindow {
    private final ListView listView;
    /**
     * Starts as an empty array so that items is never null, even before setData is called.
     */
    private String[] items = new String[0];
    private OnTypeItemClickListener onTypeItemClickListener;

    public PickingOffWorkPopupWindow(Activity activity) {
        // The final true makes the popup focusable, so it takes touches and the back key while it
        // is open.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_picking_more, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An opaque white background is set on the popup window so that outside touches can close
        // it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        listView = (ListView) getContentView().findViewById(R.id.popupListView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (onTypeItemClickListener != null) {
                    // The item text is passed as both text arguments of the callback.
                    onTypeItemClickListener.onTypeItemClick(position, items[position], items[position]);
                }
            }
        });
    }

    public void setData(String[] items) {
        // Null becomes an empty array, so the click handler's items[position] never sees null.
        this.items = items == null ? new String[0] : items;
        // A new adapter is built on each call, so items and the adapter stay in step.
        listView.setAdapter(new ArrayAdapter<>(getContentView().getContext(), android.R.layout.simple_list_item_1, this.items));
    }

    public void setOnTypeItemClickListener(OnTypeItemClickListener onTypeItemClickListener) {
        this.onTypeItemClickListener = onTypeItemClickListener;
    }
}
