/*
 * RecyclerView adapter over a list of orders: onBindViewHolder writes each row's text and attaches
 * a click listener that reports the row's adapter position to the given OnItemClickListener. The
 * list is held by reference, so the owner must call the notify methods after changing it, and a
 * null list yields zero rows.
 */
package cn.rallevex.scaffold.pickmode6.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.OnItemClickListener;
import cn.rallevex.scaffold.pickmode6.model.TaskOrderInfoDto;

/**
 * 合流任务的订单总览：每行 #渠道单号 × 件数，点一行切到该订单的页签
 */
public class ConfluenceAllOrderAdapter extends RecyclerView.Adapter<ConfluenceAllOrderAdapter.ViewHolder> {
    private final List<TaskOrderInfoDto.OrderInfoDesc> orderInfoList;
    private final OnItemClickListener itemClickListener;

    public ConfluenceAllOrderAdapter(List<TaskOrderInfoDto.OrderInfoDesc> orderInfoList, OnItemClickListener itemClickListener) {
        this.orderInfoList = orderInfoList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_picking_order_no, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TaskOrderInfoDto.OrderInfoDesc info = orderInfoList.get(position);
        // Example: sOrderId 123 with skuCount 2 shows "#123 ×2".
        holder.textView.setText("#" + info.sOrderId + " ×" + info.skuCount);
        // A fresh listener is set on every bind, so a recycled view reports the row it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at click time rather than bind time, so it stays right
                    // after items move; RecyclerView returns NO_POSITION (-1) while an update is
                    // pending.
                    itemClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderInfoList == null ? 0 : orderInfoList.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.orderNoTv);
        }
    }
}
