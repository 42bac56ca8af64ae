/*
 * List adapter for orders waiting to be grabbed. Each row shows the order numbers, a goods count
 * formatted through the picking_goods_count string, and the deadline, using a tagged ViewHolder.
 * The grab button reports its row position to OnWaitingOrderClickListener.grabOrder. getOrderNos
 * is static and package-visible, and MergePickingOrderAdapter uses it to build its row text.
 */
package cn.rallevex.scaffold.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.WaitingForOrder;
import cn.rallevex.scaffold.listener.OnWaitingOrderClickListener;

/**
 * 待抢订单列表（拼单维度）：每行一组待抢订单，显示渠道单号、商品数、截单时间，点“抢单”回调 grabOrder
 */
public class GrabOrderAdapterNew extends BaseAdapter {
    private final Context context;
    /**
     * May be null, in which case getCount is 0. The list is held rather than copied, so caller
     * edits show after notifyDataSetChanged.
     */
    private final List<WaitingForOrder> mDatas;
    private final OnWaitingOrderClickListener clickListener;

    public GrabOrderAdapterNew(Context context, List<WaitingForOrder> datas, OnWaitingOrderClickListener clickListener) {
        this.context = context;
        this.mDatas = datas;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is created and tagged only for a new row; recycled rows get theirs back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_grab_order_new, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WaitingForOrder order = mDatas.get(position);
        holder.orderNoTv.setText(getOrderNos(order));
        holder.goodsCountTv.setText(context.getString(R.string.picking_goods_count, order.goodsAmount));
        // A null or empty deadline shows as blank text.
        holder.deadlineTv.setText(TextUtils.isEmpty(order.pickDeadlineTime) ? "" : order.pickDeadlineTime);
        // The listener is replaced on every bind, so a recycled row reports its current position
        // rather than the one it was created for.
        holder.grabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.grabOrder(position);
                }
            }
        });
        return convertView;
    }

    /**
     * 渠道单号：有渠道信息时取各渠道的小号，否则用订单号
     */
    static String getOrderNos(WaitingForOrder order) {
        StringBuilder builder = new StringBuilder();
        // Channel sources take priority; orderIdList is used only when sourceList is null or
        // empty.
        if (order.sourceList != null && order.sourceList.size() > 0) {
            for (WaitingForOrder.ChannelSource source : order.sourceList) {
                // Null entries are skipped without adding a separator.
                if (source == null) {
                    continue;
                }
                // A space goes before each entry after the first one written.
                if (builder.length() > 0) {
                    builder.append(" ");
                }
                String channel = source.sourceTitle != null ? source.sourceTitle.channelAbbreviationName : null;
                if (!TextUtils.isEmpty(channel)) {
                    builder.append(channel);
                }
                // For example, sources ("A", 5) and (no title, 8) give "A#5 #8".
                builder.append("#").append(source.orderSmallNo);
            }
        } else if (order.orderIdList != null) {
            // For example, ids [11,12] give "11 12". If both lists are missing, the result is an
            // empty string.
            builder.append(TextUtils.join(" ", order.orderIdList));
        }
        return builder.toString();
    }

    static final class ViewHolder {
        TextView orderNoTv;
        TextView goodsCountTv;
        TextView deadlineTv;
        TextView grabBtn;

        ViewHolder(View view) {
            orderNoTv = (TextView) view.findViewById(R.id.orderNoTv);
            goodsCountTv = (TextView) view.findViewById(R.id.goodsCountTv);
            deadlineTv = (TextView) view.findViewById(R.id.deadlineTv);
            grabBtn = (TextView) view.findViewById(R.id.grabOrder);
        }
    }
}
