/*
 * RecyclerView adapter that shows each item of a replaceable list as one plain text row.
 */
package cn.rallevex.scaffold.manage.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品合单审核：审核单下的商品子列表，setData 整体替换列表内容
 */
public class GoodsAuditSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Object> mData = new ArrayList<>();

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setData(List data) {
        // Items are copied into mData, so later changes to the caller's list do not show until
        // setData runs again; null just empties the list.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass is needed because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    /**
     * Shows String.valueOf of the item, so a null item reads "null".
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(mData.get(position)));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
