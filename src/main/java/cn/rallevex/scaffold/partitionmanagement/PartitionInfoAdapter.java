/*
 * Holds two lists: the partitions shown as rows and the pickers of the one expanded row. The page
 * calls setExpandIndex and setPartitionPickerInfoList and then notifies, since neither setter
 * refreshes the view. onBindViewHolder shows the picker sub-list only on the expanded row.
 */
package cn.rallevex.scaffold.partitionmanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.PartitionInfo;
import cn.rallevex.scaffold.entity.PartitionPickerInfo;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.stockmanager.listener.MyListener;

import java.util.List;

/**
 * 分区管理列表：每行一个拣货分区，点击行回调行号（由页面查询该分区的拣货员），
 * expandIndex 行展开，用 PartitionPickerInfoAdapter 列出拣货员，点击拣货员回调该拣货员
 */
public class PartitionInfoAdapter extends RecyclerView.Adapter<PartitionInfoAdapter.PartitionHolder> {

    private final Context mContext;
    private List<PartitionInfo> partitionInfoList;
    /**
     * One list is shared by whichever row is expanded, so it must be reset whenever expandIndex
     * changes.
     */
    private List<PartitionPickerInfo> partitionPickerInfoList;
    private final MyListener partitionListener;
    private final MyListener pickerListener;
    private int expandIndex = -1;

    public PartitionInfoAdapter(Context context, List<PartitionInfo> partitionInfoList, MyListener partitionListener, MyListener pickerListener) {
        this.mContext = context;
        this.partitionInfoList = partitionInfoList;
        this.partitionListener = partitionListener;
        this.pickerListener = pickerListener;
    }

    public void setPartitionInfoList(List<PartitionInfo> partitionInfoList) {
        // Does not call notifyDataSetChanged; the caller must.
        this.partitionInfoList = partitionInfoList;
    }

    public void setPartitionPickerInfoList(List<PartitionPickerInfo> partitionPickerInfoList) {
        this.partitionPickerInfoList = partitionPickerInfoList;
    }

    /**
     * 展开的行，-1 表示都不展开
     */
    public void setExpandIndex(int expandIndex) {
        this.expandIndex = expandIndex;
    }

    @NonNull
    @Override
    public PartitionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PartitionHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_partition_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PartitionHolder holder, int position) {
        PartitionInfo partitionInfo = partitionInfoList.get(position);
        holder.areaNameTv.setText(partitionInfo == null ? "" : partitionInfo.areaName);
        holder.itemView.setOnClickListener(v -> {
            if (partitionListener != null) {
                // Uses the position at click time, not the bind position, so moves after binding
                // don't give a stale row; it is -1 if the row is no longer bound.
                partitionListener.onHandle(holder.getAdapterPosition());
            }
        });
        // For example, expandIndex 2 with three pickers shows them under row 2, while an empty or
        // null picker list leaves every row collapsed.
        if (position == expandIndex && partitionPickerInfoList != null && partitionPickerInfoList.size() > 0) {
            holder.pickerLV.setVisibility(View.VISIBLE);
            holder.pickerLV.setAdapter(new PartitionPickerInfoAdapter(mContext, partitionPickerInfoList, pickerListener));
        } else {
            holder.pickerLV.setVisibility(View.GONE);
            // Clearing the adapter stops a recycled holder from showing another row's pickers.
            holder.pickerLV.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return partitionInfoList == null ? 0 : partitionInfoList.size();
    }

    static class PartitionHolder extends RecyclerView.ViewHolder {
        TextView areaNameTv;
        MyListView pickerLV;

        PartitionHolder(View itemView) {
            super(itemView);
            areaNameTv = itemView.findViewById(R.id.areaNameTv);
            pickerLV = itemView.findViewById(R.id.pickerLV);
        }
    }
}
