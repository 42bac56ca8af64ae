/*
 * Lists waiting combine-pick orders, each with channel and order number, counts of kinds and
 * items, and a check box. The adapter never changes an order's isSelected itself. A tap asks the
 * owner through OnCheckListener with the requested new state, and the owner updates the model and
 * refreshes the list.
 */
package com.rallevex.scaffold.combine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.WaitingOrder;

import java.util.List;

/**
 * 合单待拣货任务：渠道#订单号、商品种类/件数、勾选框
 */
public class CombinePrePickAdapter extends BaseAdapter {

    /**
     * Receives the row position and the state the user asked for, which is the opposite of the
     * order's current isSelected.
     */
    public interface OnCheckListener {
        void onCheck(int position, boolean isSelected);
    }

    private Context context;
    private List<WaitingOrder> dataList;
    private OnCheckListener listener;

    public CombinePrePickAdapter(Context context, List<WaitingOrder> dataList, OnCheckListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_combine_pre_pick, parent, false);
        }
        WaitingOrder order = dataList.get(position);
        // The channel falls back to empty, so an order without a source title shows as "#" plus
        // its number.
        String channel = order.sourceTitle != null && order.sourceTitle.channelAbbreviationName != null ? order.sourceTitle.channelAbbreviationName : "";
        ((TextView) convertView.findViewById(R.id.orderNoTv)).setText(channel + "#" + order.orderNo);
        ((TextView) convertView.findViewById(R.id.skuCountTv)).setText(order.typeNum + "种" + order.skuAmount + "件");
        CheckBox checkTakeCb = convertView.findViewById(R.id.checkTakeCb);
        // Set from the model on every bind so a recycled box shows this order's state.
        checkTakeCb.setChecked(order.isSelected);
        // The CheckBox has already toggled itself when this runs; for an unselected order the box
        // goes back to unchecked and onCheck receives true.
        checkTakeCb.setOnClickListener(v -> {
            if (listener != null) {
                // 选中状态由页面确认后再改，这里先复原
                checkTakeCb.setChecked(order.isSelected);
                listener.onCheck(position, !order.isSelected);
            }
        });
        return convertView;
    }
}
