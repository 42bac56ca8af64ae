/*
 * List adapter for pending after-sales tips. getCount limits the rows according to expendStatus.
 * Each row's text formats refundId into after_sales_pending_tip. The text reports action 1 and the
 * close icon reports action 2, each with the row position, through OnTipActionListener. The
 * adapter removes nothing itself; the listener's owner must change tipList and redraw.
 */
package cn.rallevex.scaffold.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.AfterSalesPendingOrderInfo;

import java.util.List;

/**
 * 拣货页顶部的售后待审核提示：点击查看售后单(actionType 1)，关闭提示(actionType 2)。
 * 收起(expendStatus 1)时只显示第一条，展开(2)时显示全部
 */
public class PickAfterSalesOrderTipAdapter extends BaseAdapter {

    public interface OnTipActionListener {
        void onAction(int actionType, int position);
    }

    private final List<AfterSalesPendingOrderInfo> tipList;
    private final OnTipActionListener listener;
    /**
     * Any value other than 2 behaves as collapsed.
     */
    private int expendStatus = 1;

    public PickAfterSalesOrderTipAdapter(List<AfterSalesPendingOrderInfo> tipList, OnTipActionListener listener) {
        this.tipList = tipList;
        this.listener = listener;
    }

    public void setExpendStatus(int expendStatus) {
        this.expendStatus = expendStatus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (tipList == null) {
            return 0;
        }
        // For example, with 3 tips the collapsed view shows 1 row and the expanded view shows 3;
        // an empty list gives 0 either way.
        return expendStatus == 2 ? tipList.size() : Math.min(1, tipList.size());
    }

    @Override
    public Object getItem(int position) {
        return tipList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_after_sales_tip, parent, false);
        }
        AfterSalesPendingOrderInfo info = tipList.get(position);
        ((TextView) convertView.findViewById(R.id.afterSalesTipTv)).setText(
                parent.getContext().getString(R.string.after_sales_pending_tip, info.refundId));
        // Both listeners are set again on every bind, so a recycled row reports its current
        // position.
        convertView.findViewById(R.id.afterSalesTipTv).setOnClickListener(v -> {
            if (listener != null) {
                listener.onAction(1, position);
            }
        });
        convertView.findViewById(R.id.afterSalesTipCloseIv).setOnClickListener(v -> {
            if (listener != null) {
                listener.onAction(2, position);
            }
        });
        return convertView;
    }
}
