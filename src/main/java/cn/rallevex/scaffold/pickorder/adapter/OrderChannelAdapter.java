/*
 * RecyclerView adapter that shows each picking order as one line: the channel short name, then "#"
 * and the order number. It keeps the caller's list and reads it at bind time, so a caller that
 * changes the list has to notify the adapter itself.
 */
package cn.rallevex.scaffold.pickorder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallevex.scaffold.combine.entity.PickingOrderInfo;

import java.util.List;

import cn.rallevex.scaffold.R;

/**
 * 拣货中任务的订单渠道列表：每个订单显示渠道简称和渠道单号
 */
public class OrderChannelAdapter extends RecyclerView.Adapter<OrderChannelAdapter.ViewHolder> {
    private final Context context;
    private final List<PickingOrderInfo> mDatas;

    public OrderChannelAdapter(Context context, List<PickingOrderInfo> datas) {
        this.context = context;
        this.mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_picking_order_no, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PickingOrderInfo info = mDatas.get(position);
        // A null entry binds empty text. A missing sourceTitleDTO or an empty channel name drops
        // the prefix and leaves just "#" plus orderNo. Example: channel "AB" and order 1001 give
        // "AB#1001".
        holder.orderNoTv.setText(info == null ? "" : (info.sourceTitleDTO != null && !TextUtils.isEmpty(info.sourceTitleDTO.channelAbbreviationName) ? info.sourceTitleDTO.channelAbbreviationName : "") + "#" + info.orderNo);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView orderNoTv;

        ViewHolder(View view) {
            super(view);
            orderNoTv = (TextView) view.findViewById(R.id.orderNoTv);
        }
    }
}
