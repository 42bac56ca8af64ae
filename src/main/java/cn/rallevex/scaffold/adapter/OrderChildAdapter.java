/*
 * List adapter that draws one row per PickedOrder. Each row shows the order id, the secondary
 * order id, the pick duration, the SKU count, and tags for overtime, gift, bad comment, first
 * order, order status and source. OrderParentAdapter builds one of these for each group and reads
 * clicks by position only, because getItem returns null and getItemId returns 0 here. Every tag is
 * set both ways on each bind, so recycled rows do not keep tags from an earlier order.
 */
package cn.rallevex.scaffold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.PickedOrder;

import com.jd.appbase.app.BaseApplication;

import java.util.List;

public class OrderChildAdapter extends BaseAdapter {
    Context context;
    LayoutInflater mInflater;
    List<PickedOrder> orderList;

    /**
     * With this constructor orderList stays null, so getCount reports 0 and no rows are drawn.
     */
    public OrderChildAdapter(Context context) {
        this.context = context;
        // The inflater comes from the application context. The context passed in is used only for
        // strings and colours.
        mInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
    }

    public OrderChildAdapter(Context context, List<PickedOrder> orderList) {
        this.context = context;
        this.orderList = orderList;
        mInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
    }


    @Override
    public int getCount() {
        return orderList == null ? 0 : orderList.size();
    }

    /**
     * No item object or id is exposed, so listeners on this list must use the position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.layout_order_child_item, null);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }

        // getView is only asked for positions below getCount, so orderList is non-null here.
        PickedOrder order = orderList.get(i);
        if (order != null) {
            holder.orderNo.setText(context.getString(R.string.orderhao, order.orderId));
            holder.orderXh.setText(context.getString(R.string.orderxiaohao, order.sOrderId));
            // The pick interval is formatted by CommonUtils.formatPickTime. The order id,
            // secondary id and SKU count fill string resources that take format arguments.
            holder.pickTimeLength.setText("拣货时长：" + CommonUtils.formatPickTime(order.pickInterval));
            holder.skuCount.setText(context.getString(R.string.totalgoodsnum, order.skuNum));
            // Only a timeoutIdentification of 1 shows the overtime tag, and any other value hides
            // it.
            if (order.timeoutIdentification == 1) {
                holder.overTimeFlag.setVisibility(View.VISIBLE);
            } else {
                holder.overTimeFlag.setVisibility(View.GONE);
            }
            if (order.isGiftPromotion) {
                holder.giftFlag.setVisibility(View.VISIBLE);
            } else {
                holder.giftFlag.setVisibility(View.GONE);
            }
            // badjudge 1 shows the badcomment text and 2 shows badcomment2good. Any other value
            // hides the tag.
            if (order.badjudge == 1) {
                holder.badCommentFlag.setVisibility(View.VISIBLE);
                holder.badCommentFlag.setText(context.getString(R.string.badcomment));
            } else if (order.badjudge == 2) {
                holder.badCommentFlag.setVisibility(View.VISIBLE);
                holder.badCommentFlag.setText(context.getString(R.string.badcomment2good));
            } else {
                holder.badCommentFlag.setVisibility(View.GONE);
            }
            if (order.firstOrderFlag == 1) {
                holder.firstOrderFlag.setVisibility(View.VISIBLE);
            } else {
                holder.firstOrderFlag.setVisibility(View.GONE);
            }

            // Status 3 gets a 取消 label on the cancel background in mid-grey text. Status 6 gets 妥投
            // on its own background in white. Every other status hides the label.
            if(order.orderStatus == 3) {
                holder.orderStatusFlag.setVisibility(View.VISIBLE);
                holder.orderStatusFlag.setText("取消");
                holder.orderStatusFlag.setBackgroundResource(R.drawable.bg_order_cancel);
                holder.orderStatusFlag.setTextColor(context.getResources().getColor(R.color.txt_color_mid));
            } else if(order.orderStatus == 6) {
                holder.orderStatusFlag.setVisibility(View.VISIBLE);
                holder.orderStatusFlag.setText("妥投");
                holder.orderStatusFlag.setBackgroundResource(R.drawable.bg_order_tuotou);
                holder.orderStatusFlag.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.orderStatusFlag.setVisibility(View.GONE);
            }

            if(order.sourceTitle != null){
                CommonUtils.setThirdTip(holder.third,order.sourceTitle.title,order.sourceTitle.backgroundColor,order.sourceTitle.textColor);
            }else{//无第三方信息赋默认样式
                CommonUtils.setThirdTip(holder.third,"","","");
            }
        }

        return view;
    }

    class MyViewHolder {
        TextView orderNo;
        TextView orderXh;
        TextView giftFlag;
        TextView pickTimeLength;
        TextView skuCount;
        TextView firstOrderFlag;
        TextView badCommentFlag;
        TextView orderStatusFlag;
        TextView overTimeFlag, third;

        public MyViewHolder(View converView) {
            orderXh = converView.findViewById(R.id.orderXhTv);
            badCommentFlag = converView.findViewById(R.id.badCommentFlag);
            overTimeFlag = converView.findViewById(R.id.overTimeFlag);
            orderNo = converView.findViewById(R.id.orderNoTv);
            pickTimeLength = converView.findViewById(R.id.pickTimeLengthTv);
            skuCount = converView.findViewById(R.id.skuCountTv);
            firstOrderFlag = converView.findViewById(R.id.firstOrderFlag);
            orderStatusFlag = converView.findViewById(R.id.orderStatusFlag);
            giftFlag = converView.findViewById(R.id.giftFlag);
            third = converView.findViewById(R.id.third_tip);
        }
    }
}
