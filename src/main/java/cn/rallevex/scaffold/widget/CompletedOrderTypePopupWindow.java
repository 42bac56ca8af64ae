/*
 * Shows a wrap-content dropdown with one row per SearchOrderTypeBean, each inflated from an item
 * layout. The selected bean's row is marked selected and coloured blue, and the others are dark
 * grey. Clicking a row passes its position, type name and type value to the listener, then
 * dismisses the popup. To move the selection, the caller passes a new list to setData.
 */
package cn.rallevex.scaffold.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.order.listener.OnTypeItemClickListener;
import cn.rallevex.scaffold.order.model.SearchOrderTypeBean;

import java.util.List;

/**
 * 搜索类型下拉：每行一个类型，选中的高亮；点击回调位置、名称、值并关闭
 */
public class CompletedOrderTypePopupWindow extends PopupWindow {

    private final Context context;
    private final LinearLayout typeListLL;
    private OnTypeItemClickListener onTypeItemClickListener;

    public CompletedOrderTypePopupWindow(Context context) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_completed_order_type, null);
        typeListLL = contentView.findViewById(R.id.typeListLL);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setOnTypeItemClickListener(OnTypeItemClickListener onTypeItemClickListener) {
        this.onTypeItemClickListener = onTypeItemClickListener;
    }

    public void setData(List<SearchOrderTypeBean> dataList) {
        // Old rows are cleared first, so repeated calls replace the rows rather than append. A
        // null list leaves the popup empty.
        typeListLL.removeAllViews();
        if (dataList == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            final int position = i;
            final SearchOrderTypeBean bean = dataList.get(i);
            // Inflated with the container as parent but attachToRoot false, so the item's layout
            // params are resolved while addView below does the attaching.
            TextView typeTv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_completed_order_type, typeListLL, false);
            typeTv.setText(bean.typeName);
            typeTv.setSelected(bean.isSelected);
            typeTv.setTextColor(bean.isSelected ? 0xFF1D81FC : 0xFF333333);
            typeTv.setOnClickListener(v -> {
                if (onTypeItemClickListener != null) {
                    // Unlike the other popups, the listener runs before dismiss.
                    onTypeItemClickListener.onTypeItemClick(position, bean.typeName, bean.typeValue);
                }
                dismiss();
            });
            typeListLL.addView(typeTv);
        }
    }
}
