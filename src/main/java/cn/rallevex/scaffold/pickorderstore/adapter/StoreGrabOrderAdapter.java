/*
 * Shows waiting orders that staff can grab, one row per WaitingOrder, and reports a tap on a row
 * to the OnWaitingOrderClickListener as grabOrder(position). Each getView reuses the ViewHolder
 * kept in the row's tag. It then rewrites the order number, a green remaining or red overdue time
 * badge, the pick deadline, the delivery and order tags, five styled count lines and a status
 * text. A row's SKU categories appear in a nested grid whose SkuTypeAdapter lives in the holder,
 * so a recycled row refills that adapter instead of building a new one.
 */
package cn.rallevex.scaffold.pickorderstore.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.adapter.SkuTypeAdapter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.WaitingOrder;
import cn.rallevex.scaffold.listener.OnWaitingOrderClickListener;
import cn.rallevex.scaffold.widget.MyGridViewNoScoll;

import java.util.List;

public class StoreGrabOrderAdapter extends BaseAdapter {


  /**
   * Reference to this adapter that each nested SkuTypeAdapter receives when it is constructed.
   */
  StoreGrabOrderAdapter adapter = this;
  OnWaitingOrderClickListener clickListener;
  Context context;
  private LayoutInflater mInflater;
  private List<WaitingOrder> mDatas;


  public StoreGrabOrderAdapter(Context context, List<WaitingOrder> mDatas, OnWaitingOrderClickListener listener) {
    this.context = context;
    this.mDatas = mDatas;
    this.clickListener = listener;
    this.mInflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    // The list must be non-null, since the row count is read from it directly.
    return mDatas.size();
  }

  @Override
  public Object getItem(int i) {
    return mDatas.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }


  @Override
  public View getView(final int position, View convertView, ViewGroup viewGroup) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.layout_store_grab_order_item, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // 点击条目抢单
    holder.totallayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The click listener is replaced on every bind, so it captures this call's final position
        // rather than the position the recycled row was built for. With no listener set, taps do
        // nothing.
        if (clickListener != null) {
          clickListener.grabOrder(position);
        }
      }
    });


    WaitingOrder order = mDatas.get(position);

    // For a null entry no field of the row is rewritten.
    if (order != null) {
      //订单号
      holder.orderXhTv.setText("订单：" + order.orderNo);

      //剩余时间
      String durationStr = CommonUtils.getTimeText(Math.abs(order.remainderTime));
      // The time is shown as a magnitude, with the sign carried by the label and the colour. For
      // example, remainderTime -90 formats getTimeText(90) under the red overdue label, while 90
      // gives the same text under the green remaining label. A value of zero counts as overdue.
      if (order.remainderTime > 0) {
        holder.remainTimeTv.setBackgroundResource(R.drawable.bg_prepick_green);
        holder.remainTimeTv.setText(Html.fromHtml("剩余：" + durationStr));
      } else {
        holder.remainTimeTv.setBackgroundResource(R.drawable.bg_prepick_red);
        holder.remainTimeTv.setText(Html.fromHtml("超时：" + durationStr));
      }

      // 最晚拣货完成时间
      if (!TextUtils.isEmpty(order.pickDeadlineTime)) {
        holder.preDeliverTimeTv.setText("最晚拣货完成时间：" + order.pickDeadlineTime);
      } else {
        // Cleared explicitly so a recycled row does not keep the previous order's deadline.
        holder.preDeliverTimeTv.setText("");
      }
      //标记
      int displayFlag = 0;
      //开始处理标记
      if (order.morrowArriveTag == 1) {
        holder.dsdFlag.setVisibility(View.VISIBLE);
        holder.viewGrpFlag.setVisibility(View.VISIBLE);
        holder.dsdFlag.setText("次日达");
        displayFlag = 1;
      } else if (order.fixedArrive == 1) {
        holder.dsdFlag.setVisibility(View.VISIBLE);
        holder.viewGrpFlag.setVisibility(View.VISIBLE);
        holder.dsdFlag.setText("定时达");
        displayFlag = 1;
      } else {
        holder.dsdFlag.setVisibility(View.GONE);
      }
      //数量统计
      holder.goodsCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_total_tip, order.totalAmount), context.getResources().getColor(R.color.txt_color_red), 1.2f));
      // This and the count lines around it each format a string resource with one amount. They
      // then pass it to CommonUtils.getSpannableStringColorSize with the red text colour and a 1.2
      // factor.
      holder.totalCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_goods_tip, order.goodsAmount), context.getResources().getColor(R.color.txt_color_red), 1.2f));
      holder.alreadyJieCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_jie_tip, order.grapAmount), context.getResources().getColor(R.color.txt_color_red), 1.2f));
      holder.alreadyJianCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_jian_tip, order.pickedAmount), context.getResources().getColor(R.color.txt_color_red), 1.2f));
      holder.outStoreCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_out_tip, order.lackAmount), context.getResources().getColor(R.color.txt_color_red), 1.2f));

      //处理订单标记
      // 是否显示首单标记
      if (order.firstOrderFlag == 0) {
        holder.firstOrderFlag.setVisibility(View.GONE);
      } else {
        holder.firstOrderFlag.setVisibility(View.VISIBLE);
        holder.viewGrpFlag.setVisibility(View.VISIBLE);
        displayFlag = 1;
      }
      // 是否显示满赠标记
      if (order.isGiftPromotion == false) {
        holder.giftFlag.setVisibility(View.GONE);
      } else {
        holder.giftFlag.setVisibility(View.VISIBLE);
        holder.viewGrpFlag.setVisibility(View.VISIBLE);
        displayFlag = 1;
      }
      // 是否显示缺货标记
      if (order.orderLackFlag == 0) {
        holder.outStoreFlag.setVisibility(View.GONE);
      } else {
        holder.outStoreFlag.setVisibility(View.VISIBLE);
      }
      //是否显示“已拣货" 标记
      if (order.orderFinishFlag == 0) {
        holder.pickFinishFlag.setVisibility(View.GONE);
      } else {
        holder.pickFinishFlag.setVisibility(View.VISIBLE);
      }

      // This step only hides the container. Visibility was already turned on in whichever branch
      // showed a tag, so a recycled row whose container was hidden gets it back when needed.
      if (displayFlag == 0) {
        holder.viewGrpFlag.setVisibility(View.GONE);
      }
      setState(holder.orderState, order.skuPickFlag, order.orderId);
      // The holder keeps one SkuTypeAdapter: it is created on first use and then refilled through
      // setSkuCategories. setAdapter is still called on every bind so the grid rebinds to the new
      // categories.
      if (order.skuCategories != null && order.skuCategories.size() > 0) {
        if (holder.typeAdapter == null) {
          holder.typeAdapter = new SkuTypeAdapter(context, order.skuCategories, adapter);
        } else {
          holder.typeAdapter.setSkuCategories(order.skuCategories);
        }
        holder.gridView.setAdapter(holder.typeAdapter);
      } else {
        // With no categories, the holder drops its adapter and the grid gets null. The next
        // non-empty order shown in this row then builds a fresh SkuTypeAdapter.
        holder.typeAdapter = null;
        holder.gridView.setAdapter(holder.typeAdapter);
      }
    }
    return convertView;
  }

  // 1 已接单 2 已拣货 其他 已查看或空
  private void setState(TextView orderState, int skuPickFlag, String orderId) {
    // The default branch clears the text when the viewed-order lookup is false. This matters for
    // recycled rows that last showed a different status.
    switch (skuPickFlag) {
      case 1:
        orderState.setText("已接单");
        break;
      case 2:
        orderState.setText("已拣货");
        break;
      case 0:
      default: {
        if (CommonUtils.isExitInAllreadyLook(orderId)) {
          orderState.setText("已查看");
        } else {
          orderState.setText("");
        }
        break;
      }
    }
  }

  /**
   * Caches the row's child views so that findViewById runs only once per inflated row.
   */
  class ViewHolder {
    LinearLayout totallayout;
    View viewGrpFlag;        // 标记容器
    TextView dsdFlag;        // 次日达/定时达标记
    TextView firstOrderFlag; // 首单标记
    TextView giftFlag;      // “满赠”标记
    TextView outStoreFlag;  // “缺货”标记
    TextView pickFinishFlag; // "已拣货" flag

    TextView orderXhTv; //订单号
    TextView remainTimeTv; //剩余时间
    TextView preDeliverTimeTv; // 最晚拣货时间
    TextView goodsCount;
    TextView totalCount;
    TextView alreadyJieCount;  // 已接单数量
    TextView alreadyJianCount; //已拣货数量
    TextView outStoreCount;  //已缺货数量
    TextView orderState;
    MyGridViewNoScoll gridView;

    /**
     * Nested grid adapter owned by this row. It is null until an order with categories is bound,
     * and again after an order without any.
     */
    SkuTypeAdapter typeAdapter;

    public ViewHolder(View view) {
      orderXhTv = (TextView) view.findViewById(R.id.orderXhTv);
      remainTimeTv = (TextView) view.findViewById(R.id.timeTv);
      preDeliverTimeTv = (TextView) view.findViewById(R.id.preDeliverTimeTv);
      dsdFlag = (TextView) view.findViewById(R.id.dsdFlagTv);
      firstOrderFlag = (TextView) view.findViewById(R.id.firstOrderFlag);
      giftFlag = (TextView) view.findViewById(R.id.giftFlag);
      gridView = (MyGridViewNoScoll) (view.findViewById(R.id.gridView));
      viewGrpFlag = view.findViewById(R.id.viewGrpFlag);
      outStoreFlag = (TextView) view.findViewById(R.id.outStoreFlag);
      pickFinishFlag = (TextView) view.findViewById(R.id.pickFinishFlag);
      orderState = (TextView) view.findViewById(R.id.order_state);
      totallayout = (LinearLayout) view.findViewById(R.id.frontView);
      totalCount = (TextView) view.findViewById(R.id.tv_total_count);
      goodsCount = (TextView) view.findViewById(R.id.tv_goods_count);
      alreadyJieCount = (TextView) view.findViewById(R.id.tv_already_jie);
      alreadyJianCount = (TextView) view.findViewById(R.id.tv_already_jian);
      outStoreCount = (TextView) view.findViewById(R.id.tv_outstore_count);
    }
  }
}
