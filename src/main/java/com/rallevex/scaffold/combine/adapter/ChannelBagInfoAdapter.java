/*
 * Lists the orders a goods item belongs to, with each order's bags, and folds the list to two
 * orders when there are more. getCount adds one toggle row after the visible orders. Tapping the
 * toggle sends 1 to expand or 0 to collapse to the listener. The adapter never changes showAllFlag
 * itself, so the listener must call setShowAllFlag and refresh the list.
 */
package com.rallevex.scaffold.combine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

import com.rallevex.scaffold.combine.entity.PickingOrderInfo;
import com.rallevex.scaffold.combine.lisenter.CombineMyListener;

import java.util.List;

/**
 * 拣货袋模式下商品所在的订单及其拣货袋：超过两单时默认只显示两单，
 * 末行"展开/收起"把 1（展开）或 0（收起）交给监听
 */
public class ChannelBagInfoAdapter extends BaseAdapter {
    private static final int FOLD_COUNT = 2;
    private List<PickingOrderInfo> orderList;
    private CombineMyListener listener;
    private boolean showAllFlag;

    public ChannelBagInfoAdapter(List<PickingOrderInfo> orderList, CombineMyListener listener) {
        this.orderList = orderList;
        this.listener = listener;
    }

    /**
     * Does not notify the list; the caller must refresh after setting it.
     */
    public void setShowAllFlag(boolean showAllFlag) {
        this.showAllFlag = showAllFlag;
    }

    private int getOrderCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public int getCount() {
        // For example, 2 orders give 2 rows and no toggle. 5 orders give 3 rows when folded and 6
        // when expanded, with the toggle as the last row.
        int size = getOrderCount();
        if (size <= FOLD_COUNT) {
            return size;
        }
        return (showAllFlag ? size : FOLD_COUNT) + 1;
    }

    @Override
    public Object getItem(int position) {
        // The toggle row has no data item, so it returns null.
        return position < getOrderCount() ? orderList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated every time, so a toggle row's click listener never ends up on an
        // order row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combine_channel_order, parent, false);
        TextView orderTV = view.findViewById(R.id.orderTV);
        // The toggle exists only when there are more than two orders, and it is always the last
        // row.
        boolean isFoldRow = getOrderCount() > FOLD_COUNT && position == getCount() - 1;
        if (isFoldRow) {
            orderTV.setText(showAllFlag ? "收起" : "展开");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHandle(showAllFlag ? 0 : 1);
                    }
                }
            });
        } else {
            PickingOrderInfo orderInfo = orderList.get(position);
            // Bag numbers are joined with "、", so bags A1 and A2 give "A1、A2"; with no bag list
            // the tail stays empty.
            StringBuilder bags = new StringBuilder();
            if (orderInfo.packageList != null) {
                for (int i = 0; i < orderInfo.packageList.size(); i++) {
                    bags.append(orderInfo.packageList.get(i));
                    if (i != orderInfo.packageList.size() - 1) {
                        bags.append("、");
                    }
                }
            }
            // Uses the same order label as the grid, then " x" and the quantity, two spaces and
            // the bags.
            orderTV.setText(ChannelGridViewAdapter.getOrderText(orderInfo) + " x" + orderInfo.skuNum + "  " + bags);
        }
        return view;
    }
}
