/*
 * Grid adapter that shows each string of orderTags in its own cell. setOrderTags swaps in a new
 * list and redraws; a null list shows nothing.
 */
package cn.rallevex.scaffold.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

import java.util.List;

/**
 * 订单标签网格（每格一个标签）
 */
public class OrderTagAdapter extends BaseAdapter {

    private List<String> orderTags;

    public OrderTagAdapter(List<String> orderTags) {
        this.orderTags = orderTags;
    }

    /**
     * Keeps the caller's list reference, so later edits to it show after notifyDataSetChanged.
     */
    public void setOrderTags(List<String> orderTags) {
        this.orderTags = orderTags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderTags == null ? 0 : orderTags.size();
    }

    @Override
    public Object getItem(int position) {
        return orderTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused; its text is reset on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_order_tag, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.orderTagTv)).setText(orderTags.get(position));
        return convertView;
    }
}
