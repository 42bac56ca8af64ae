/*
 * List adapter for merge picking. Row text reuses GrabOrderAdapterNew.getOrderNos with the same
 * count and deadline formatting. Check state lives in selectedOrderMap keyed by row position: each
 * bind reads it, and a checkbox click writes it and then passes the position to
 * checkListener.onHandle. The pick button reports the position through grabOrder. Callers read the
 * map with getSelectedOrderMap and replace it with setSelectedOrderMap.
 */
package cn.rallevex.scaffold.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.WaitingForOrder;
import cn.rallevex.scaffold.listener.OnWaitingOrderClickListener;
import cn.rallevex.stockmanager.listener.MyListener;

/**
 * 合并拣货的待拣订单列表：每行可勾选（选中状态按列表位置记在 selectedOrderMap，勾选后回调 MyListener，
 * 参数为位置），也可以点“拣货”单独拣这一组（回调 grabOrder）
 */
public class MergePickingOrderAdapter extends BaseAdapter {
    private final Context context;
    private final List<WaitingForOrder> mDatas;
    private final OnWaitingOrderClickListener clickListener;
    private final MyListener checkListener;
    /**
     * Keys are row positions in mDatas as currently ordered, and values are check states. A
     * missing key means unchecked.
     */
    private HashMap<Integer, Boolean> selectedOrderMap = new HashMap<>();

    public MergePickingOrderAdapter(Context context, List<WaitingForOrder> datas, OnWaitingOrderClickListener clickListener, MyListener checkListener) {
        this.context = context;
        this.mDatas = datas;
        this.clickListener = clickListener;
        this.checkListener = checkListener;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes appear at the next redraw.
     */
    public HashMap<Integer, Boolean> getSelectedOrderMap() {
        return selectedOrderMap;
    }

    /**
     * null 清空所有勾选
     */
    public void setSelectedOrderMap(HashMap<Integer, Boolean> selectedOrderMap) {
        // Does not redraw; the caller must call notifyDataSetChanged for the checkboxes to update.
        this.selectedOrderMap = selectedOrderMap == null ? new HashMap<Integer, Boolean>() : selectedOrderMap;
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
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_merge_picking_order, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WaitingForOrder order = mDatas.get(position);
        holder.orderNoTv.setText(GrabOrderAdapterNew.getOrderNos(order));
        holder.goodsCountTv.setText(context.getString(R.string.picking_goods_count, order.goodsAmount));
        holder.deadlineTv.setText(TextUtils.isEmpty(order.pickDeadlineTime) ? "" : order.pickDeadlineTime);
        // A missing key (null) or false both show as unchecked.
        Boolean selected = selectedOrderMap.get(position);
        holder.checkBox.setChecked(selected != null && selected);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox toggles itself before its click listener runs, so isChecked is already
                // the new state. false is stored rather than the key being removed.
                selectedOrderMap.put(position, holder.checkBox.isChecked());
                if (checkListener != null) {
                    // The map is updated before the callback, so the listener sees the new state.
                    checkListener.onHandle(position);
                }
            }
        });
        holder.pickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.grabOrder(position);
                }
            }
        });
        return convertView;
    }

    static final class ViewHolder {
        CheckBox checkBox;
        TextView orderNoTv;
        TextView goodsCountTv;
        TextView deadlineTv;
        TextView pickBtn;

        ViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            orderNoTv = (TextView) view.findViewById(R.id.orderNoTv);
            goodsCountTv = (TextView) view.findViewById(R.id.goodsCountTv);
            deadlineTv = (TextView) view.findViewById(R.id.deadlineTv);
            pickBtn = (TextView) view.findViewById(R.id.pickBtn);
        }
    }
}
