/*
 * Shows one progress label per order in the form "#order sorted/required", coloured green once the
 * order is fully sorted. It also lets the owner size the RecyclerView to either a single collapsed
 * row or all rows. The list is replaced through refreshListData, which rebinds every label.
 * setCurLabelHeight only changes the view's height and never touches the data.
 */
package com.rallevex.scaffold.combine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;

import com.jd.appbase.utils.DPPXUtils;
import com.rallevex.scaffold.combine.entity.CombineDetailSortingProgressInfo;

import java.util.List;

/**
 * 分拣进度标签：每个订单 "#订单号 已分拣/应分拣"
 */
public class CombineDetailSortingProgressAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CombineDetailSortingProgressInfo> data;

    public CombineDetailSortingProgressAdapter(Context context, List<CombineDetailSortingProgressInfo> data) {
        this.context = context;
        this.data = data;
    }

    public void refreshListData(List<CombineDetailSortingProgressInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * 折叠时只露出一行标签（30dp），展开时露出全部 lines 行
     */
    public void setCurLabelHeight(RecyclerView recyclerView, boolean isClosed, int lines) {
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // Each label row is taken as 30dp, converted to pixels for the current screen density.
        int lineHeight = DPPXUtils.dip2px(context, 30.0F);
        params.height = isClosed ? lineHeight : lineHeight * Math.max(lines, 1);
        // Writing the params back makes the view lay out again with the new height.
        recyclerView.setLayoutParams(params);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combine_sorting_progress, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        CombineDetailSortingProgressInfo info = data.get(position);
        if (info != null) {
            // For example, orderNo 5012 with sortingCount 2 and skuCount 5 shows "#5012 2/5".
            viewHolder.progressTV.setText("#" + info.orderNo + " " + info.sortingCount + "/" + info.skuCount);
            // The >= check turns a count equal to or above the required amount green; both colours
            // are set explicitly because holders are recycled.
            if (info.sortingCount >= info.skuCount) {
                viewHolder.progressTV.setTextColor(context.getResources().getColor(R.color.color_green_47B34F));
            } else {
                viewHolder.progressTV.setTextColor(context.getResources().getColor(R.color.txt_color_dark));
            }
        }
    }

    @Override
    public int getItemCount() {
        return null == data ? 0 : data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView progressTV;

        public MyViewHolder(View itemView) {
            super(itemView);
            progressTV = itemView.findViewById(R.id.progressTV);
        }
    }
}
