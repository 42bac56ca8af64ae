/*
 * Binds one card per order for the top strip of a combine-detail screen. Each card shows a channel
 * tag, the order number, the grid number and the item count, and the selected card gets a
 * highlighted background. The owner passes the list and an RVItemClickListener at construction,
 * and later swaps the list through refreshListData, which rebinds every card. A tap on a card
 * reports only its position to the listener. Moving the highlight is up to the owner, which must
 * write selectTabIndex into the items and refresh.
 */
package com.rallevex.scaffold.combine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.SourceTitle;

import com.rallevex.scaffold.combine.entity.CombineDetailTopOrderInfo;
import com.rallevex.scaffold.combine.lisenter.RVItemClickListener;

import java.util.List;

/**
 * 无容器合流明细顶部订单列表：渠道、订单号、格子号、商品数，选中项高亮
 */
public class CombineDetailNoContainerTopAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CombineDetailTopOrderInfo> data;
    /**
     * May be null, in which case taps on cards are ignored.
     */
    private RVItemClickListener mListener;

    public CombineDetailNoContainerTopAdapter(Context context, List<CombineDetailTopOrderInfo> data, RVItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.mListener = listener;
    }

    /**
     * Keeps the passed reference, and the full notifyDataSetChanged rebinds every card, so
     * highlight and click positions follow the new list.
     */
    public void refreshListData(List<CombineDetailTopOrderInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combine_detail_container_top, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        CombineDetailTopOrderInfo itemData = data.get(position);
        if (itemData != null) {
            // Each item carries its own selectTabIndex, and a card is highlighted only when that
            // value equals its own position; for example, if the owner writes 2 into every item,
            // only the third card gets the selected background.
            if (itemData.selectTabIndex == position) {
                viewHolder.parentRL.setBackgroundResource(R.drawable.bg_combine_container_top_selected);
            } else {
                viewHolder.parentRL.setBackgroundResource(R.drawable.bg_combine_container_top_normal);
            }
            SourceTitle sourceTitle = itemData.sourceTitleDTO;
            if (sourceTitle != null) {
                viewHolder.channelInfoTV.setVisibility(View.VISIBLE);
                CommonUtils.setThirdTip(viewHolder.channelInfoTV, sourceTitle.channelAbbreviationName, sourceTitle.backgroundColor, sourceTitle.textColor, sourceTitle.textColor, 7);
            } else {
                // INVISIBLE rather than GONE keeps the space the tag would take, so the other
                // texts do not move when no channel is known.
                viewHolder.channelInfoTV.setVisibility(View.INVISIBLE);
            }
            // An order number is shown with a leading #, so "1024" becomes "#1024", while a value
            // that already contains # anywhere is shown as is; an empty or null number clears the
            // text so a reused card shows nothing stale.
            if (!TextUtils.isEmpty(itemData.orderNo)) {
                viewHolder.sOrderTV.setText(itemData.orderNo.contains("#") ? itemData.orderNo : "#" + itemData.orderNo);
            } else {
                viewHolder.sOrderTV.setText("");
            }
            // A missing grid number still shows the unit, so "" gives "-号" and "12" gives "12号".
            viewHolder.gridNoTV.setText(TextUtils.isEmpty(itemData.gridNo) ? "-号" : itemData.gridNo + "号");
            viewHolder.pickBagNoTV.setText(itemData.skuCount + "件");
            // The handler is set again on every bind so a recycled card reports its current
            // position, which is captured at bind time.
            viewHolder.parentRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return null == data ? 0 : data.size();
    }

    /**
     * Holds the view lookups for one card so findViewById runs once per created view, not on every
     * bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView channelInfoTV;
        TextView sOrderTV;
        TextView gridNoTV;
        TextView pickBagNoTV;
        RelativeLayout parentRL;

        public MyViewHolder(View itemView) {
            super(itemView);
            parentRL = itemView.findViewById(R.id.parentRL);
            channelInfoTV = itemView.findViewById(R.id.channelInfoTV);
            sOrderTV = itemView.findViewById(R.id.sOrderTV);
            gridNoTV = itemView.findViewById(R.id.gridNoTV);
            pickBagNoTV = itemView.findViewById(R.id.pickBagNoTV);
        }
    }
}
