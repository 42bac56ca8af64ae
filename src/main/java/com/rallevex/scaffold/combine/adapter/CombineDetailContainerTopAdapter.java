/*
 * Draws the tab strip above the merged-order detail, one tab per order. Each tab shows a channel
 * tag, the order number with a leading "#", the grid number and the joined pick-bag numbers. A tab
 * is highlighted when its own record's selectTabIndex equals its position. Taps report that
 * position through RVItemClickListener.onItemClick. refreshListData replaces the list and redraws
 * every tab.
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

import com.rallevex.scaffold.combine.entity.CombineDetailTopInfo;
import com.rallevex.scaffold.combine.lisenter.RVItemClickListener;

import java.util.List;

/**
 * 合单数据容器头部adapter
 */
public class CombineDetailContainerTopAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CombineDetailTopInfo> data;
    private RVItemClickListener mListener;

    public CombineDetailContainerTopAdapter(Context context, List<CombineDetailTopInfo> data, RVItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.mListener = listener;
    }

    public void refreshListData(List<CombineDetailTopInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item layout's own size attributes
        // apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combine_detail_container_top, parent, false);
        RecyclerView.ViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        CombineDetailTopInfo itemData = data.get(position);
        if (itemData != null) {
            //选中状态
            if(itemData.selectTabIndex == position){
                viewHolder.parentRL.setBackgroundResource(R.drawable.bg_combine_container_top_selected);
            }else{
                viewHolder.parentRL.setBackgroundResource(R.drawable.bg_combine_container_top_normal);
            }
            //订单来源
            SourceTitle sourceTitle = itemData.sourceTitleDTO;
            if (sourceTitle != null) {
                viewHolder.channelInfoTV.setVisibility(View.VISIBLE);
                // Draws the channel abbreviation with the source's background and text colours.
                CommonUtils.setThirdTip(viewHolder.channelInfoTV, sourceTitle.channelAbbreviationName, sourceTitle.backgroundColor, sourceTitle.textColor,sourceTitle.textColor,7);
            } else {
                viewHolder.channelInfoTV.setVisibility(View.INVISIBLE);
            }
            //送单号
            if (!TextUtils.isEmpty(itemData.orderNo)) {
                // Adds "#" only when the number has none anywhere: "123" becomes "#123", while
                // "#123" or "A#1" stay unchanged.
                if (itemData.orderNo.contains("#")) {
                    viewHolder.sOrderTV.setText(itemData.orderNo);
                } else {
                    viewHolder.sOrderTV.setText("#" + itemData.orderNo);
                }
            } else {
                // Clears the text so a recycled tab does not keep a previous order number.
                viewHolder.sOrderTV.setText("");
            }
            //格子号
            if (TextUtils.isEmpty(itemData.gridNo)) {
                // A missing grid number shows the placeholder "-号".
                viewHolder.gridNoTV.setText("-号");
            } else {
                viewHolder.gridNoTV.setText(itemData.gridNo + "号");
            }
            //拣货袋列表
            StringBuilder packageSB = new StringBuilder();
            if (itemData.packageNos != null) {
                int bSize = itemData.packageNos.size();
                for (int i = 0; i < bSize; i++) {
                    packageSB.append(itemData.packageNos.get(i));
                    if (i != bSize - 1) packageSB.append("、");
                }
            }
            viewHolder.pickBagNoTV.setText(packageSB.toString());
            //点击切换item-tab
            viewHolder.parentRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reports the position captured at bind time; the listener is optional and
                        // skipped when null.
                        mListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return null == data ? 0 : data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView channelInfoTV; // 渠道
        TextView sOrderTV; // 送单号
        TextView gridNoTV; // 格子号
        TextView pickBagNoTV; // 拣货袋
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
