/*
 * BaseAdapter for storage-area status cells: getView inflates or reuses a row, writes the area
 * name and status label, and applies colour strings from the data through parseColor, which falls
 * back to black text and a transparent background when a colour is empty or cannot be parsed.
 * setSkuCategories swaps the list and refreshes the attached view.
 */
package cn.rallevex.scaffold.pickmode6.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.pickmode6.model.StorageInfo;

/**
 * 合流订单下各存储区的状态格子：存储区名 + 状态（颜色取自接口的 textColor/backgroundColor）。
 * orderAdapter 为所在的订单列表。
 */
public class StorageTypeAdapter extends BaseAdapter {
    private final Context context;
    private List<StorageInfo> storageInfoList;
    private final InterflowOrderAdapter orderAdapter;

    public StorageTypeAdapter(Context context, List<StorageInfo> storageInfoList, InterflowOrderAdapter orderAdapter) {
        this.context = context;
        this.storageInfoList = storageInfoList;
        this.orderAdapter = orderAdapter;
    }

    /**
     * Replaces the reference rather than copying it; null is allowed and shows zero cells.
     */
    public void setSkuCategories(List<StorageInfo> storageInfoList) {
        this.storageInfoList = storageInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return storageInfoList == null ? 0 : storageInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return storageInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_picking_order_no, parent, false);
        }
        StorageInfo info = storageInfoList.get(position);
        TextView textView = (TextView) convertView.findViewById(R.id.orderNoTv);
        // Example: storageName "Cold" with no status name shows "Cold " with a trailing space.
        textView.setText(info.storageName + " " + (info.storageStatusName == null ? "" : info.storageStatusName));
        textView.setTextColor(parseColor(info.textColor, Color.BLACK));
        // Both colours are always set, even to the defaults, so a recycled cell never keeps the
        // previous row's colours.
        textView.setBackgroundColor(parseColor(info.backgroundColor, Color.TRANSPARENT));
        return convertView;
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and some colour names and throws
     * IllegalArgumentException for anything else, which is caught here so a bad value only falls
     * back to the default.
     */
    private static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
