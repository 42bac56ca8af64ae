/*
 * Lists orders that are waiting to be combined, one row per WaitingCombineOrder. Each row shows
 * the channel tag, sequence number, elapsed time, a stock-out flag, combine progress and a grid of
 * the order's storage entries. Tapping a row's interFlowBtn passes its position to the
 * OnItemClickListener. Each row's holder keeps its StorageTypeAdapter, so a recycled row updates
 * it through setSkuCategories instead of building a new one.
 */
package cn.rallevex.scaffold.pickmode6.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.listener.OnItemClickListener;
import cn.rallevex.scaffold.pickmode6.model.StorageInfo;
import cn.rallevex.scaffold.pickmode6.model.WaitingCombineOrder;
import cn.rallevex.scaffold.widget.MyGridViewNoScoll;

import java.util.List;

public class InterflowOrderAdapter extends BaseAdapter {

    List<WaitingCombineOrder> orderList;
    OnItemClickListener itemClickListener;
    /**
     * Holds this adapter so getView can hand it to each StorageTypeAdapter from inside the method.
     */
    InterflowOrderAdapter orderAdapter;

    public InterflowOrderAdapter(List<WaitingCombineOrder> orderList, OnItemClickListener itemClickListener) {
        this.orderList = orderList;
        this.itemClickListener = itemClickListener;
        this.orderAdapter = this;
    }

    @Override
    public int getCount() {
        return orderList != null ? orderList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Rows are resolved only by position through orderList, so the item is null and the id is
        // 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // The layout is inflated with a null parent, so the parent's layout params are not
            // applied.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_interflow_order, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        WaitingCombineOrder mOrder = orderList.get(position);
        if (mOrder != null) {
            SourceTitle sourceTitle = mOrder.sourceTitle;
            if (sourceTitle != null) {
                String channelAbbreviationName = sourceTitle.channelAbbreviationName;
                holder.thirdTipTv.setVisibility(View.VISIBLE);
                CommonUtils.setThirdTip(holder.thirdTipTv, channelAbbreviationName, sourceTitle.backgroundColor, sourceTitle.textColor);
            } else {
                holder.thirdTipTv.setVisibility(View.GONE);
            }

            // A sequence number of zero or less shows "--"; otherwise 12 shows "#12".
            if (mOrder.sOrderId <= 0) {
                holder.orderXhTv.setText("--");
            } else {
                holder.orderXhTv.setText("#" + mOrder.sOrderId);
            }
            // A non-negative persistTime is shown in green and a negative one in red; for example,
            // -30000 is red.
            long timeDiff = mOrder.persistTime;
            holder.timeTv.setText(CommonUtils.getCommonTimeText(timeDiff));
            if (timeDiff >= 0) {//正常绿色
                holder.timeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance().getApplicationContext(), R.color.color_green));
            } else {//过期单 红色
                holder.timeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance().getApplicationContext(), R.color.txt_color_red));
            }

            if (mOrder.stockOut) {
                holder.outStorckFlag.setVisibility(View.VISIBLE);
            } else {
                holder.outStorckFlag.setVisibility(View.GONE);
            }

            int totalNum = mOrder.totalSkuCount;
            int finishNum = mOrder.skuCombineFinishCount;

            // When all items are combined the whole fraction is green, e.g. "5/5". Otherwise only
            // the total is red, e.g. "3/" followed by a red "5".
            if (totalNum == finishNum) {
                holder.interFlowNumTv.setText(Html.fromHtml("已合流 <font color = \"#7ED321\">" + finishNum + "/" + totalNum + "</font>"));
            } else {
                holder.interFlowNumTv.setText(Html.fromHtml("已合流 " + finishNum + "/<font color = \"#FF5555\">" + totalNum + "</font>"));
            }

            // storageInfoList must be non-null. An empty list detaches the grid's adapter and
            // drops the holder's copy, so the next non-empty bind builds a new adapter.
            List<StorageInfo> categories = mOrder.storageInfoList;
            if (categories.size() > 0) {
                if (holder.typeAdapter == null) {
                    holder.typeAdapter = new StorageTypeAdapter(viewGroup.getContext(), categories, orderAdapter);
                } else {
                    holder.typeAdapter.setSkuCategories(categories);
                }

                holder.gridView.setAdapter(holder.typeAdapter);
            } else {
                holder.typeAdapter = null;
                holder.gridView.setAdapter(holder.typeAdapter);
            }

            holder.interFlowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onClick(position);
                }
            });
        }

        return view;
    }

    /**
     * Splits milliseconds into minutes and leftover seconds. For example, 125000 gives 2 minutes
     * and 5 seconds, which the overload formats as "02分钟".
     */
    private String getTimeText(long diff) {
        int minuteDiff = (int) (diff / 60000L);
        int secondDiff = (int) (diff % 60000L / 1000);
        return getTimeText(minuteDiff, secondDiff);
    }

    private String getTimeText(int minuteDiff, int secondDiff) {
        String text;
        // Minutes win whenever they are non-zero; 45000 ms gives 0 minutes, so the result is
        // "45秒".
        if (minuteDiff != 0) {
            text = String.format("%02d", minuteDiff) + "分钟";
        } else {
            text = String.format("%02d", secondDiff) + "秒";
        }
        return text;
    }

    /**
     * Caches the row's views plus its StorageTypeAdapter, which is reused across rebinds of a
     * recycled view.
     */
    class ViewHolder {
        public ImageView outStorckFlag; // 缺货标识
        public TextView orderXhTv;         //订单号
        public TextView timeTv;         //时间
        public TextView interFlowNumTv;         //已合流数量
        public TextView interFlowBtn;         //合流按钮
        public MyGridViewNoScoll gridView;
        public StorageTypeAdapter typeAdapter;
        public TextView thirdTipTv; //渠道标识

        public ViewHolder(View view) {
            outStorckFlag = (ImageView) view.findViewById(R.id.outStorckFlag);
            orderXhTv = (TextView) view.findViewById(R.id.orderXhTv);
            timeTv = (TextView) view.findViewById(R.id.timeTv);
            interFlowNumTv = (TextView) view.findViewById(R.id.interFlowNumTv);
            gridView = (MyGridViewNoScoll) view.findViewById(R.id.gridView);
            interFlowBtn = (TextView) view.findViewById(R.id.interFlowBtn);
            thirdTipTv = view.findViewById(R.id.third_tip);
        }
    }
}
