/*
 * Shows one tag per order in a picking task, made of the channel abbreviation, then #, then the
 * order number. The list is fixed at construction, and this class has no method to refresh it.
 */
package com.rallevex.scaffold.combine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;

import com.rallevex.scaffold.combine.entity.PickingTitleDetail;

import java.util.List;

/**
 * 拣货中任务的订单标签：渠道#订单号
 */
public class CombineOrderChannelAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PickingTitleDetail> dataList;

    public CombineOrderChannelAdapter(Context context, List<PickingTitleDetail> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_combine_channel_order, parent, false);
        // An empty anonymous holder is enough because the single text view is looked up again on
        // each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PickingTitleDetail detail = dataList.get(position);
        // A missing source title or abbreviation leaves the channel empty, so order 3301 shows as
        // "#3301"; entries must be non-null because their fields are read directly.
        String channel = detail.sourceTitleDTO != null && detail.sourceTitleDTO.channelAbbreviationName != null ? detail.sourceTitleDTO.channelAbbreviationName : "";
        ((TextView) holder.itemView.findViewById(R.id.orderTV)).setText(channel + "#" + detail.orderNo);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }
}
