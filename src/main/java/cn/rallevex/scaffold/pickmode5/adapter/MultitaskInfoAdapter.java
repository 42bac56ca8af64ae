/*
 * Binds a list of GridNumInfo rows, each showing the order id and combine task id through format
 * strings, and reports taps by row position.
 */
package cn.rallevex.scaffold.pickmode5.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.pickmode5.entity.GridNumInfo;

/**
 * 待打包订单列表：每行订单号和合流任务号，点击回调 ItemClickListener
 */
public class MultitaskInfoAdapter extends RecyclerView.Adapter<MultitaskInfoAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Not copied and never replaced here, so the owner changes its contents and must notify the
     * adapter.
     */
    private final List<GridNumInfo> dataList;
    private final ItemClickListener itemClickListener;

    public MultitaskInfoAdapter(List<GridNumInfo> dataList, ItemClickListener itemClickListener) {
        this.dataList = dataList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_pack_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GridNumInfo info = dataList.get(position);
        // Both lines are formatted from string resources, with the id filling the placeholder.
        holder.orderNoTv.setText(holder.itemView.getContext().getString(R.string.picking_pack_order_no, info.orderId));
        holder.taskNoTv.setText(holder.itemView.getContext().getString(R.string.picking_pack_task_no, info.combineTaskId));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reads the position at tap time so it matches the current list; it is -1 if
                    // the row was removed in the meantime.
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing.
        return dataList == null ? 0 : dataList.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView orderNoTv;
        TextView taskNoTv;

        ViewHolder(View view) {
            super(view);
            orderNoTv = (TextView) view.findViewById(R.id.orderNoTv);
            taskNoTv = (TextView) view.findViewById(R.id.taskNoTv);
        }
    }
}
