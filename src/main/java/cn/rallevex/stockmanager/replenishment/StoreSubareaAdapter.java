/*
 * Display-only list adapter for SkuStoreSubarea items: each row shows the area name, styled by
 * whether the item is marked selected. It has no click handling and no way to swap its list. A
 * different selection appears only when the held items change and the list is redrawn.
 */
package cn.rallevex.stockmanager.replenishment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.entity.SkuStoreSubarea;

import java.util.List;

public class StoreSubareaAdapter extends BaseAdapter {

    private List<SkuStoreSubarea> mData;

    public StoreSubareaAdapter(List<SkuStoreSubarea> data) {
        this.mData = data;
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public SkuStoreSubarea getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View itemView;
        // Inflates the row once and caches its two views in a ViewHolder tag for reuse when the
        // row is recycled.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_store_subarea, null);
            holder.subareaName = (TextView) itemView.findViewById(R.id.subareaName);
            holder.subareaStatusIV = (ImageView) itemView.findViewById(R.id.subareaStatusIV);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        SkuStoreSubarea itemData = mData.get(position);
        if (itemData != null) {
            holder.subareaName.setText(itemData.name);
            // Both branches set the text color and the icon visibility, so a recycled row never
            // keeps the previous item's selected look.
            if (itemData.isSelected) {
                holder.subareaName.setTextColor(Color.parseColor("#1D81FC"));
                holder.subareaStatusIV.setVisibility(View.VISIBLE);
            } else {
                holder.subareaName.setTextColor(Color.parseColor("#333333"));
                holder.subareaStatusIV.setVisibility(View.GONE);
            }
        }

        return itemView;
    }

    static class ViewHolder {
        public TextView subareaName;//库区名称
        public ImageView subareaStatusIV;//默认/勾选
    }
}
