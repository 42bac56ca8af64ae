/*
 * Binds one label per order for the goods item, in the form channel, "#", order number, " x",
 * quantity. getOrderText builds the head of the label and is shared with ChannelBagInfoAdapter, so
 * both lists label orders the same way.
 */
package com.rallevex.scaffold.combine.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.SourceTitle;

import com.rallevex.scaffold.combine.entity.PickingOrderInfo;

import java.util.List;

/**
 * 商品所在的订单标签：渠道#订单号 x 应拣数量
 */
public class ChannelGridViewAdapter extends RecyclerView.Adapter {
    private List<PickingOrderInfo> dataList;

    public ChannelGridViewAdapter(List<PickingOrderInfo> dataList) {
        this.dataList = dataList;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setDataList(List<PickingOrderInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combine_channel_order, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row, and
        // onBindViewHolder looks up the TextView on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PickingOrderInfo orderInfo = dataList.get(position);
        TextView orderTV = holder.itemView.findViewById(R.id.orderTV);
        orderTV.setText(getOrderText(orderInfo) + " x" + orderInfo.skuNum);
    }

    static String getOrderText(PickingOrderInfo orderInfo) {
        StringBuilder builder = new StringBuilder();
        SourceTitle sourceTitle = orderInfo.sourceTitleDTO;
        // The channel part is skipped when there is no source title or its abbreviation is empty,
        // leaving "#" and the order number, for example "#123".
        if (sourceTitle != null && !TextUtils.isEmpty(sourceTitle.channelAbbreviationName)) {
            builder.append(sourceTitle.channelAbbreviationName);
        }
        builder.append("#").append(orderInfo.orderNo);
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }
}
