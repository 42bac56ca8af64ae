/*
 * Binds each waiting order to one list row: elapsed time in green or red, pick deadline, two
 * counts, category and tag grids, channel labels and a selection checkbox. Rows are recycled
 * through a holder kept in the view's tag. The holder also keeps the two grid adapters, so their
 * data is swapped instead of rebuilt. Tapping the checkbox writes the new state into the order's
 * isSelected and calls the listener, and isCkeckedAll reads those same flags back. The adapter
 * holds the list reference it was given, so changes made to that list appear after
 * notifyDataSetChanged.
 */
package cn.rallevex.scaffold.dispatch;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.adapter.OrderTagAdapter;
import cn.rallevex.scaffold.adapter.SkuTypeAdapter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.WaitingForOrder;
import cn.rallevex.scaffold.listener.OnCheckedChangeListener;
import cn.rallevex.scaffold.widget.ItemContainer;
import cn.rallevex.scaffold.widget.MyGridViewNoScoll;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.ScreenUtils;

import java.util.List;

public class WaitPickingAdapter extends BaseAdapter {
    List<WaitingForOrder> data;
    Context context;
    OnCheckedChangeListener onCheckedChangeListener;
    LayoutInflater mInflater;
    /** 订单能否勾选（无底部操作的页签不显示勾选框，整行可点） */
    private boolean checkable = true;

    public WaitPickingAdapter(Context context, List<WaitingForOrder> data,
                              OnCheckedChangeListener onCheckedChangeListener) {
        this.context = context;
        this.data = data;
        this.onCheckedChangeListener = onCheckedChangeListener;
        this.mInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(final int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position is used as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder mHolder;
        // A new row is inflated only when there is nothing to recycle; otherwise the holder in the
        // tag is reused. Every field below must therefore be set on both the filled and the empty
        // branch, or a recycled row would keep another order's content.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_prepick_order, null);
            mHolder = new MyViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MyViewHolder) convertView.getTag();
        }
        final WaitingForOrder order = data.get(position);
        if (order != null) {
            mHolder.timeTv.setText(CommonUtils.getCommonTimeText(order.persistTime));
            // Zero or more is shown in green and a negative value in red. For example, persistTime
            // -5 is red.
            if (order.persistTime >= 0) {
                mHolder.timeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_green_47B34F));
            } else {
                mHolder.timeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_red_F75757));
            }
            //设置预计捡货时间
            if (!TextUtils.isEmpty(order.pickDeadlineTime)) {
                mHolder.preDeliverTimeTv.setText(order.pickDeadlineTime);
            } else {
                // Cleared explicitly so a recycled row does not keep the previous deadline.
                mHolder.preDeliverTimeTv.setText("");
            }

            if (order.skuCategories != null && order.skuCategories.size() > 0) {
                // The holder's category adapter survives recycling and only gets new data. With no
                // categories, both the adapter and the grid are cleared.
                if (mHolder.categoryAdapter == null) {
                    mHolder.categoryAdapter = new SkuTypeAdapter(context, order.skuCategories, this);
                } else {
                    mHolder.categoryAdapter.setSkuCategories(order.skuCategories);
                }
                mHolder.categoryGridView.setAdapter(mHolder.categoryAdapter);
            } else {
                mHolder. categoryAdapter = null;
                mHolder.categoryGridView.setAdapter(null);
            }
            // goodsCount is filled from totalAmount through store_total_tip, and totalCount from
            // goodsAmount through store_goods_tip.
            mHolder.goodsCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_total_tip, order.totalAmount), context.getResources().getColor(R.color.txt_color_dark), 1.4f));
            mHolder.totalCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_goods_tip, order.goodsAmount), context.getResources().getColor(R.color.txt_color_dark), 1.4f));
            // The box is reset from the model on every bind. When checkable is false it is hidden
            // with GONE.
            mHolder.checkBox.setChecked(order.isSelected);
            mHolder.checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
            if(order.tags!=null&&order.tags.size()>0){
                mHolder.tagGridView.setVisibility(View.VISIBLE);
                if(mHolder.tagAdapter==null){
                    mHolder.tagAdapter=new OrderTagAdapter(order.tags);
                }else {
                    mHolder.tagAdapter.setOrderTags(order.tags);
                }
                mHolder.tagGridView.setAdapter(mHolder.tagAdapter);
            }else {
                // With no tags the grid is hidden and its adapter dropped, so the next order with
                // tags builds a fresh one.
                mHolder.tagGridView.setVisibility(View.GONE);
                mHolder.tagAdapter=null;
                mHolder.tagGridView.setAdapter(null);

            }

            if  (order.sourceList != null && order.sourceList.size() > 0) {
                mHolder.orderTrumpetView.setVisibility(View.VISIBLE);
                // Old channel views are removed first, because a recycled row still holds the
                // previous order's labels.
                if (mHolder.orderTrumpetView.getChildCount() > 0) {
                    mHolder.orderTrumpetView.removeAllViews();
                }
                for (int i = 0; i < order.sourceList.size(); i++) {
                    WaitingForOrder.ChannelSource orderTrumpet = order.sourceList.get(i);
                    addItem(mHolder.orderTrumpetView, orderTrumpet);
                }
            } else {
                mHolder.orderTrumpetView.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind. On click it stores the box's new state in
            // the order at this position, then notifies the listener.
            mHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.get(position).isSelected = mHolder.checkBox.isChecked();
                    if (onCheckedChangeListener != null) {
                        onCheckedChangeListener.onCheckedChanged();
                    }
                }
            });


        }
        return convertView;
    }

    /**
     * 添加订单渠道视图
     *
     * @param itemContainer 渠道视图容器
     * @param orderTrumpet  渠道信息
     */
    private void addItem(ViewGroup itemContainer, WaitingForOrder.ChannelSource orderTrumpet) {
        if (orderTrumpet != null) {
            // Each channel gets its own inflated view, filled with its title and small order
            // number. A null entry adds nothing.
            View view = LayoutInflater.from(itemContainer.getContext()).inflate(R.layout.layout_order_channel, null);
            CommonUtils.setOrderChannelView(view, orderTrumpet.sourceTitle, orderTrumpet.orderSmallNo);
            itemContainer.addView(view);
        }
    }

    /**
     * Returns false for a null or empty list, and true only when every order is selected. Any
     * exception during the scan also returns false.
     */
    public boolean isCkeckedAll() {
        if (data == null || data.size() == 0) {
            return false;
        }
        try {
            for (int i = 0; i < data.size(); i++) {
                if (!data.get(i).isSelected) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Applies from the next bind, so visible rows change only after a redraw.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setEmptyView(View emptyView) {
        notifyDataSetChanged();
    }

    final static class MyViewHolder {
        CheckBox checkBox;
        TextView timeTv;
        TextView preDeliverTimeTv;
        TextView totalCount, goodsCount;
        MyGridViewNoScoll tagGridView;
        ItemContainer orderTrumpetView;
        MyGridViewNoScoll categoryGridView;
        SkuTypeAdapter categoryAdapter;
        OrderTagAdapter tagAdapter;

        public MyViewHolder(View convertView) {
            checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            preDeliverTimeTv = (TextView) convertView.findViewById(R.id.preDeliverTimeTv);
            totalCount = (TextView) convertView.findViewById(R.id.tv_total_count);
            goodsCount = (TextView) convertView.findViewById(R.id.tv_goods_count);
            orderTrumpetView = (ItemContainer) convertView.findViewById(R.id.orderTrumpetView);
            tagGridView = (MyGridViewNoScoll) convertView.findViewById(R.id.tagGridView);
            categoryGridView = (MyGridViewNoScoll) convertView.findViewById(R.id.gridView);
            // Every row is forced to the full screen width, with wrap-content height.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = ScreenUtils.getScreenWidth();
            convertView.setLayoutParams(layoutParams);
        }
    }

}
