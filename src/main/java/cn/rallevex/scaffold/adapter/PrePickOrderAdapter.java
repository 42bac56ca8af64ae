/*
 * Lists grabbed orders waiting to be picked, one checkable row each, showing order numbers and
 * goods count. Check state lives in the isSelected map keyed by row position, not on the entities,
 * so it survives view recycling. Each click writes the map and then notifies the listener, after
 * which the host can read getIsSelected or isCkeckedAll.
 */
package cn.rallevex.scaffold.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.GrabedOrder;
import cn.rallevex.scaffold.listener.OnCheckedChangeListener;

/**
 * 已抢待拣的订单列表：每行一组已抢订单，可勾选（按位置记在 isSelected），勾选变化回调 OnCheckedChangeListener
 */
public class PrePickOrderAdapter extends RecyclerView.Adapter<PrePickOrderAdapter.ViewHolder> {
    private final Context context;
    private final List<GrabedOrder> mDatas;
    private final OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Keys are adapter positions. A missing key means unchecked, so the map can hold fewer entries
     * than there are rows.
     */
    private HashMap<Integer, Boolean> isSelected = new HashMap<>();

    public PrePickOrderAdapter(Context context, List<GrabedOrder> datas, OnCheckedChangeListener onCheckedChangeListener) {
        this.context = context;
        this.mDatas = datas;
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * 每一行都有记录，未勾选的行为 false
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        // Back-fills every unrecorded position with false in the stored map itself, so callers can
        // read get(i) for each row without null checks; e.g. 3 rows with {1:true} become
        // {0:false,1:true,2:false}.
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (isSelected.get(i) == null) {
                isSelected.put(i, false);
            }
        }
        return isSelected;
    }

    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        // The given map becomes the live store, and later checkbox clicks write into it directly.
        this.isSelected = isSelected;
    }

    /**
     * 列表非空且每一行都勾选
     */
    public boolean isCkeckedAll() {
        if (mDatas == null || mDatas.size() == 0) {
            return false;
        }
        // Reads the map without back-filling: with 3 rows and {0:true,1:true}, position 2 is null,
        // so the result is false.
        for (int i = 0; i < mDatas.size(); i++) {
            Boolean selected = isSelected.get(i);
            if (selected == null || !selected) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_pre_pick_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GrabedOrder order = mDatas.get(position);
        // Order ids are joined with single spaces, so [A1, B2] gives "A1 B2". A null list shows
        // empty text.
        holder.orderNoTv.setText(order.orderIdList == null ? "" : TextUtils.join(" ", order.orderIdList));
        holder.goodsCountTv.setText(context.getString(R.string.picking_goods_count, order.goodsAmount));
        Boolean selected = isSelected.get(position);
        // Rebinding must reset the box from the map, because a recycled holder still shows the
        // previous row's state.
        holder.checkBox.setChecked(selected != null && selected);
        // This is a click listener, not a checked-change listener, so the setChecked call above
        // never records a change during binding.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time instead of using the bound
                // position, which is fixed when the row is bound and not refreshed if rows shift.
                isSelected.put(holder.getAdapterPosition(), holder.checkBox.isChecked());
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView orderNoTv;
        TextView goodsCountTv;

        ViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            orderNoTv = (TextView) view.findViewById(R.id.orderNoTv);
            goodsCountTv = (TextView) view.findViewById(R.id.goodsCountTv);
        }
    }
}
