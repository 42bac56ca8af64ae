/*
 * List adapter for orders waiting to be grabbed, with one card per WaitingOrder that is built with
 * a cached ViewHolder. Each card shows the order number, the remaining or overdue time, the pick
 * deadline, delivery, first-order and gift tags, two highlighted counts, a nested grid of SKU
 * categories and a source tip. CommonUtils.getTypeMode() returning 3 switches to a layout that
 * shows orderNos, the picking area and the type and piece counts. Tapping the grab button sends
 * the row position to OnWaitingOrderClickListener.grabOrder.
 */
package cn.rallevex.scaffold.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.WaitingOrder;
import cn.rallevex.scaffold.listener.OnWaitingOrderClickListener;
import cn.rallevex.scaffold.widget.MyGridViewNoScoll;

import java.util.List;

/**
 * 抢单列表页面
 */

public class GrabOrderAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater mInflater;

    private List<WaitingOrder> mDatas;
    OnWaitingOrderClickListener clickListener;

    GrabOrderAdapter adapter = this;

    public GrabOrderAdapter(Context context, List<WaitingOrder> datas, OnWaitingOrderClickListener clickListener1) {
        this.context = context;
        mDatas = datas;
        clickListener = clickListener1;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids do not follow an order when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_item_grab_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind because a recycled row must report its current
        // position, not the one it was created for.
        holder.grabOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != clickListener) {
                    clickListener.grabOrder(position);
                }
            }
        });
        WaitingOrder order = mDatas.get(position);
        if (order != null) {
            // Mode 3 prints "#" plus orderNos in 20sp text and reveals the picking area. Other
            // modes print orderNo with the 订单 prefix.
            if (CommonUtils.getTypeMode() == 3) {//分拣模式
                holder.orderXhTv.setText("#" + order.orderNos);
                holder.orderXhTv.setTextSize(20f);

                holder.pickAreaId.setVisibility(View.VISIBLE);
                holder.pickAreaTv.setVisibility(View.VISIBLE);
                holder.pickAreaTv.setText(order.pickingAreaName);
            } else {
                holder.orderXhTv.setText("订单：" + order.orderNo);
            }


            // The sign picks the label and the absolute value gives the length. With remainderTime
            // -125000, getTimeText returns "<b>02</b>分钟" on a red badge with 超时. A value of 0 also
            // counts as overdue.
            String timeTxt = getTimeText(Math.abs(order.remainderTime));
            if (order.remainderTime > 0) {
                holder.remainTimeTv.setBackgroundResource(R.mipmap.icon_green_message);
                holder.remainTimeTv.setText(Html.fromHtml("剩余：" + timeTxt));
            } else {
                holder.remainTimeTv.setBackgroundResource(R.mipmap.icon_red_message);
                holder.remainTimeTv.setText(Html.fromHtml("超时：" + timeTxt));
            }
            // An empty deadline clears the text.
            if (!TextUtils.isEmpty(order.pickDeadlineTime))
                holder.preDeliverTimeTv.setText("最晚拣货完成时间：" + order.pickDeadlineTime);
            else
                holder.preDeliverTimeTv.setText("");

            // isShowFlag records whether the delivery, first-order or gift tag is visible. Each
            // visible tag also shows viewGrpFlag. The group is hidden only after all three checks
            // find nothing, so a recycled row cannot keep a stale group. Next-day is tested first,
            // so it wins when both delivery tags are 1.
            boolean isShowFlag = false;
            if (order.morrowArriveTag == 1) {//次日达标签
                holder.dsdFlag.setVisibility(View.VISIBLE);
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
                holder.dsdFlag.setText("次日达");
                isShowFlag = true;
            } else if (order.fixedArrive == 1) {//定时达标签
                holder.dsdFlag.setVisibility(View.VISIBLE);
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
                holder.dsdFlag.setText("定时达");
                isShowFlag = true;
            } else {
                holder.dsdFlag.setVisibility(View.GONE);
            }
            if (order.firstOrderFlag == 0) {
                holder.firstOrderFlag.setVisibility(View.GONE);
            } else {
                holder.firstOrderFlag.setVisibility(View.VISIBLE);
                isShowFlag = true;
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
            }
            if (order.isGiftPromotion) {
                holder.giftFlag.setVisibility(View.VISIBLE);
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
                isShowFlag = true;
            } else {
                holder.giftFlag.setVisibility(View.GONE);
            }
            // Mode 3 fills the two count views with typeNum and count. Other modes use totalAmount
            // and goodsAmount. Both pass the red text colour and 1.2f to
            // CommonUtils.getSpannableStringColorSize.
            if (CommonUtils.getTypeMode() == 3) {//分拣模式
                holder.goodsCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_total_tip, order.typeNum), context.getResources().getColor(R.color.txt_color_red), 1.2f));
                holder.totalCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_goods_tip, order.count), context.getResources().getColor(R.color.txt_color_red), 1.2f));
            } else {
                holder.goodsCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_total_tip, order.totalAmount), context.getResources().getColor(R.color.txt_color_red), 1.2f));
                holder.totalCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_goods_tip, order.goodsAmount), context.getResources().getColor(R.color.txt_color_red), 1.2f));
            }

            if (!isShowFlag) {
                holder.viewGrpFlag.setVisibility(View.GONE);
            }

            // The holder keeps its SkuTypeAdapter and swaps in the new categories instead of
            // building a new one for each bind. With no categories the grid gets a null adapter,
            // which clears it.
            if (order.skuCategories != null && order.skuCategories.size() > 0) {
                if (holder.typeAdapter == null) {
                    holder.typeAdapter = new SkuTypeAdapter(context, order.skuCategories, adapter);
                } else {
                    holder.typeAdapter.setSkuCategories(order.skuCategories);
                }
                holder.gridView.setAdapter(holder.typeAdapter);
            } else {
                holder.typeAdapter = null;
                holder.gridView.setAdapter(holder.typeAdapter);
            }

            // The source tip is set only when sourceTitle is present.
            if (null != order.sourceTitle) {
                CommonUtils.setThirdTip(holder.third, order.sourceTitle.title, order.sourceTitle.backgroundColor, order.sourceTitle.textColor);
            }
        }

        return convertView;
    }


    /**
     * This splits milliseconds into whole minutes and the seconds left over. For example, 125000
     * gives minute 2 and second 5.
     */
    private String getTimeText(long time) {

        int minute = (int) (time / (60 * 1000));
        int second = (int) ((time % (60 * 1000)) / (1000));
        return getTimeText(minute, second);
    }


    /**
     * Only one unit is shown. Any nonzero minute count hides the seconds, so 125000 ms reads
     * "<b>02</b>分钟" and 45000 ms reads "<b>45</b>秒". The <b> tags are rendered by Html.fromHtml.
     */
    private String getTimeText(int minute, int second) {
        if (minute != 0) {
            return "<b>" + String.format("%02d", minute) + "</b>分钟";
        }
        return "<b>" + String.format("%02d", second) + "</b>秒";
    }

    /**
     * Caches the card's views so that findViewById runs only when a row is inflated. Several
     * fields point at ids with different names, such as remainTimeTv at timeTv and dsdFlag at
     * dsdFlagTv. typeAdapter is kept here so that each card reuses its own grid adapter.
     */
    class ViewHolder {

        TextView remainTimeTv;
        TextView orderXhTv;
        TextView preDeliverTimeTv;
        TextView dsdFlag;
        TextView firstOrderFlag;
        TextView grabOrder;
        TextView giftFlag;
        MyGridViewNoScoll gridView;
        SkuTypeAdapter typeAdapter;
        View viewGrpFlag;
        TextView totalCount;
        TextView goodsCount;
        TextView pickAreaTv, pickAreaId, third;

        public ViewHolder(View converView) {
            orderXhTv = converView.findViewById(R.id.orderXhTv);
            remainTimeTv = converView.findViewById(R.id.timeTv);
            preDeliverTimeTv = converView.findViewById(R.id.preDeliverTimeTv);
            dsdFlag = converView.findViewById(R.id.dsdFlagTv);
            firstOrderFlag = converView.findViewById(R.id.firstOrderFlag);
            grabOrder = converView.findViewById(R.id.grabOrder);
            giftFlag = converView.findViewById(R.id.giftFlag);
            gridView = converView.findViewById(R.id.gridView);
            viewGrpFlag = converView.findViewById(R.id.viewGrpFlag);
            totalCount = converView.findViewById(R.id.tv_total_count);
            goodsCount = converView.findViewById(R.id.tv_goods_count);
            pickAreaTv = converView.findViewById(R.id.pickAreaTv);
            pickAreaId = converView.findViewById(R.id.pickAreaId);
            third = converView.findViewById(R.id.third_tip);
        }
    }
}
