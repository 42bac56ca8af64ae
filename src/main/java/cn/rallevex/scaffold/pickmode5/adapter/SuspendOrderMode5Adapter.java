/*
 * Lists suspended mode 5 tasks with a check box per row and keeps the checks in a map keyed by
 * each task's first pick task id. getIsSelected creates the map on demand and fills any missing
 * task with false. isCkeckedAll and onBindViewHolder read through it, and a check box click writes
 * to it and fires onCheckedChangeListener. Because the map is keyed by id rather than position,
 * checks follow a task when the list is reordered, and entries for tasks no longer listed stay in
 * the map.
 */
package cn.rallevex.scaffold.pickmode5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.listener.OnCheckedChangeListener;
import cn.rallevex.scaffold.listener.OnItemClickListener;
import cn.rallevex.scaffold.pickmode5.entity.SuspendOrderMode5;

/**
 * 模式5 挂起的拣货任务：每行一个任务（渠道单号、商品数、挂起时长），可勾选（按任务的第一个拣货任务号记录），
 * 点击行回调 OnItemClickListener 继续拣货
 */
public class SuspendOrderMode5Adapter extends RecyclerView.Adapter<SuspendOrderMode5Adapter.MyViewHolder> {
    private final Context context;
    private final List<SuspendOrderMode5> suspendOrderList;
    private final OnCheckedChangeListener onCheckedChangeListener;
    private final OnItemClickListener onItemClickListener;
    /**
     * Created lazily by getIsSelected, so read and write it only through that method.
     */
    private HashMap<String, Boolean> isSelected;

    public SuspendOrderMode5Adapter(Context context, List<SuspendOrderMode5> list, OnCheckedChangeListener onCheckedChangeListener, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.suspendOrderList = list;
        this.onCheckedChangeListener = onCheckedChangeListener;
        this.onItemClickListener = onItemClickListener;
    }

    private static String keyOf(SuspendOrderMode5 order) {
        // Tasks with no pick task ids all map to the key "" and so share one checked state.
        return order.pickTaskIds != null && order.pickTaskIds.size() > 0 ? order.pickTaskIds.get(0) : "";
    }

    /**
     * 每个任务都有记录，未勾选为 false
     */
    public HashMap<String, Boolean> getIsSelected() {
        if (isSelected == null) {
            isSelected = new HashMap<>();
        }
        // Existing entries keep their value; only keys not yet present are added as false.
        for (SuspendOrderMode5 order : suspendOrderList) {
            if (!isSelected.containsKey(keyOf(order))) {
                isSelected.put(keyOf(order), false);
            }
        }
        return isSelected;
    }

    /**
     * 列表非空且每个任务都勾选
     */
    public boolean isCkeckedAll() {
        // An empty or null list counts as not all checked, so select-all stays off when there is
        // nothing to select.
        if (suspendOrderList == null || suspendOrderList.size() == 0) {
            return false;
        }
        for (SuspendOrderMode5 order : suspendOrderList) {
            // For example, with three tasks of which two are checked, the loop returns false at
            // the unchecked one.
            Boolean selected = getIsSelected().get(keyOf(order));
            if (selected == null || !selected) {
                return false;
            }
        }
        return true;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_delay_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final SuspendOrderMode5 order = suspendOrderList.get(position);
        holder.shuNumTv.setText(context.getString(R.string.store_goods_tip, order.skuCount));
        holder.categoryCountTv.setText("#" + order.sOrderId);
        long persistTime = order.persistTime;
        holder.timeTv.setText(CommonUtils.getCommonTimeText(persistTime));
        // Green when persistTime is zero or more and red when it is negative, so -30 shows red.
        holder.timeTv.setTextColor(ContextCompat.getColor(context, persistTime >= 0 ? R.color.color_green_47B34F : R.color.color_red_F75757));
        Boolean selected = getIsSelected().get(keyOf(order));
        // The box is set before the click listener is attached, and clicks go through an
        // OnClickListener rather than a checked-change listener, so binding never writes back into
        // the map.
        holder.checkbox.setChecked(selected != null && selected);
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the toggled state when onClick runs, so it is stored as
                // it is.
                getIsSelected().put(keyOf(order), holder.checkbox.isChecked());
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Position read at tap time; it is -1 if the row was removed.
                    onItemClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return suspendOrderList == null ? 0 : suspendOrderList.size();
    }

    static final class MyViewHolder extends RecyclerView.ViewHolder {
        TextView timeTv;
        TextView categoryCountTv;
        TextView shuNumTv;
        CheckBox checkbox;

        MyViewHolder(View view) {
            super(view);
            timeTv = (TextView) view.findViewById(R.id.timeTv);
            categoryCountTv = (TextView) view.findViewById(R.id.categoryCountTv);
            shuNumTv = (TextView) view.findViewById(R.id.skuNumTv);
            checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }
}
