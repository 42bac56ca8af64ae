/*
 * Extends the container detail list with a mark-finished button on each row. The parent binds the
 * row first. This class then sets the button label from sortingState. On tap it flips the state,
 * redraws that row and reports the new state and position to the listener.
 */
package com.rallevex.scaffold.combine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;

import com.rallevex.scaffold.combine.activity.SortingSignFinishListener;
import com.rallevex.scaffold.combine.entity.CombineDetailSkuInfo;

import java.util.List;

/**
 * 无容器合流明细的商品列表：在合流商品行上加 "标记拣完/取消标记"，
 * 标记状态记在 sortingState（1 已分拣），变化时回调 sortingSign(position, state)
 */
public class CombineDetailNoContainerAdapter extends CombineDetailContainerAdapter {
    /**
     * Separate reference to the rows the parent shows, kept in step by refreshListData so that
     * positions index the same list.
     */
    private List<CombineDetailSkuInfo> data;
    private SortingSignFinishListener mListener;

    public CombineDetailNoContainerAdapter(Context context, List<CombineDetailSkuInfo> data, SortingSignFinishListener listener) {
        super(context, data, listener);
        this.data = data;
        this.mListener = listener;
    }

    @Override
    public void refreshListData(List<CombineDetailSkuInfo> data) {
        this.data = data;
        super.refreshListData(data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        TextView signBtn = holder.itemView.findViewById(R.id.goodsSignBtnTV);
        final CombineDetailSkuInfo itemData = data.get(position);
        // Rows whose layout lacks the button, and null items, keep only the parent's binding.
        if (signBtn == null || itemData == null) {
            return;
        }
        signBtn.setVisibility(View.VISIBLE);
        // State 1 labels the button to cancel the mark; any other state labels it to mark as
        // picked.
        signBtn.setText(itemData.sortingState == 1 ? R.string.quxiaobiaoji : R.string.biaojijianwan);
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than 1 becomes 1, so 0 becomes 1 and 1 becomes 0. The model
                // changes before the redraw, so the new label is shown.
                itemData.sortingState = itemData.sortingState == 1 ? 0 : 1;
                notifyItemChanged(position);
                if (mListener != null) {
                    // The listener receives the state after the flip.
                    mListener.sortingSign(position, itemData.sortingState);
                }
            }
        });
    }
}
