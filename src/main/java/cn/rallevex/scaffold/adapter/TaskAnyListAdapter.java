/*
 * Binds a list of waiting orders to recycled row views, each row showing order number, remaining
 * time, deadline, tags, counts, SKU categories and group details. getView reuses a ViewHolder
 * stored as the view tag. It chooses between a grab button and a checkbox by addListFlag, and lays
 * out fields according to the global type mode from CommonUtils. Taps are not applied here: they
 * report the row position and the wished selection to the OnTaskAnyClickListener, and the row only
 * changes once the caller updates the order and the list is drawn again.
 */
package cn.rallevex.scaffold.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import cn.rallevex.scaffold.entity.WaitingOrder;
import cn.rallevex.scaffold.listener.OnTaskAnyClickListener;
import cn.rallevex.scaffold.widget.MyGridViewNoScoll;

import java.util.List;

public class TaskAnyListAdapter extends BaseAdapter {

	private List<WaitingOrder> mDatas;
	private LayoutInflater mInflater;
	Context context;
	TaskAnyListAdapter adapter = this;
	OnTaskAnyClickListener clickListener;
	/**
	 * Set through setAddListFlag; true shows the grab button and always shows the counts, false
	 * shows the selection checkbox.
	 */
	private boolean addListFlag = false;

	public TaskAnyListAdapter(Context context, List<WaitingOrder> mDatas, OnTaskAnyClickListener listener) {
		this.context = context;
		this.mDatas = mDatas;
		this.clickListener = listener;
		mInflater = LayoutInflater.from(context);
	}

	public void setAddListFlag(boolean addListFlag)
	{
		this.addListFlag = addListFlag;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mDatas == null ? null : mDatas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids do not follow an order when the list changes.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final WaitingOrder order = mDatas.get(position);
		ViewHolder holder = null;
		// The holder caches the row's view lookups; every field below is rewritten on each bind
		// because a recycled view still shows its previous order.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_item_task_order, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (addListFlag)
		{
			holder.grabOrder.setVisibility(View.VISIBLE);
			holder.checkTakeCb.setVisibility(View.GONE);
			// A new listener is set on every bind so it captures this row's position and order,
			// not those of the row the view last showed; it passes the inverse of isSelected and
			// never changes the flag itself.
			holder.grabOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (clickListener != null)
					{
						clickListener.taskClick(position,!order.isSelected);
					}
				}
			});
		}
		else
		{
			holder.grabOrder.setVisibility(View.GONE);
			holder.checkTakeCb.setVisibility(View.VISIBLE);
			holder.checkTakeCb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (clickListener != null)
					{
						clickListener.taskClick(position,!order.isSelected);
					}
				}
			});
		}

		if(order != null){

			// The image follows isSelected as it is at bind time, so a tap shows no change until
			// the caller updates the order and getView runs again.
			if (order.isSelected)
			{
				holder.checkTakeCb.setImageResource(R.mipmap.icon_box_selected);
			}
			else
			{
				holder.checkTakeCb.setImageResource(R.mipmap.icon_box_normal);
			}
			// type modes 4, 5 and 6 show channel tip, order numbers and pick area
			if (CommonUtils.getTypeMode() == 4 ||
					CommonUtils.getTypeMode() == 5 ||
					CommonUtils.getTypeMode() == 6) {
				if (order.sourceTitle != null) {
					String thirdTipStr = order.sourceTitle.channelAbbreviationName;
					CommonUtils.setThirdTip(holder.thirdTipTv, thirdTipStr,
							order.sourceTitle.backgroundColor, order.sourceTitle.textColor);
				}
				if (!TextUtils.isEmpty(order.orderNos)) {
					// Numbers already carrying a '#' are shown as is; otherwise one is prepended,
					// so '12' becomes '#12'.
					if (order.orderNos.contains("#")){
						holder.orderXhTv.setText(order.orderNos);
					} else {
						holder.orderXhTv.setText("#" + order.orderNos);
					}
				}else {
					holder.orderXhTv.setText("");
				}
				holder.pickAreaId.setVisibility(View.VISIBLE);
				holder.pickAreaTv.setVisibility(View.VISIBLE);
				holder.pickAreaTv.setText(order.pickingAreaName);
			}else {
				holder.orderXhTv.setText("订单：" + order.orderNo);
			}

			holder.remainTimeTv.setText(CommonUtils.getCommonTimeText(order.remainderTime));
			// Zero still counts as on time and is shown green; only a negative remainder turns
			// red.
			if (order.remainderTime >= 0) {
				holder.remainTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_green));
			}else {
				holder.remainTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_FF5757));
			}
			// An empty deadline clears the text.
			if(!TextUtils.isEmpty(order.pickDeadlineTime)){
				holder.preDeliverTimeTv.setText("最晚拣货完成时间：" + order.pickDeadlineTime);
			}else {
				holder.preDeliverTimeTv.setText("");
			}
			if(order.tags != null && order.tags.size() > 0){
				holder.tagGridView.setVisibility(View.VISIBLE);
				// The tag adapter is kept on the holder and refilled, so a recycled row reuses it
				// instead of building a new one.
				if(holder.tagAdapter == null){
					holder.tagAdapter = new OrderTagAdapter(order.tags);
				}else{
					holder.tagAdapter.setOrderTags(order.tags);
				}
				holder.tagGridView.setAdapter(holder.tagAdapter);
			}else{
				// Clearing the adapter stops a recycled row from keeping the tags of the order it
				// showed before.
				holder.tagGridView.setVisibility(View.GONE);
				holder.tagAdapter = null;
				holder.tagGridView.setAdapter(holder.tagAdapter);
			}
			// Counts are hidden only in checkbox mode when CommonUtils.showPickerNumber() is
			// false; the grab-button list always shows them.
			if (!addListFlag && !CommonUtils.showPickerNumber()) {
				holder.goodsCount.setVisibility(View.GONE);
				holder.totalCount.setVisibility(View.GONE);
			} else {
				holder.goodsCount.setVisibility(View.VISIBLE);
				holder.totalCount.setVisibility(View.VISIBLE);
				// Modes 4 to 6 fill the two count labels from typeNum and count, other modes from
				// totalAmount and goodsAmount, each through the same red, 1.2x-sized span helper.
				if (CommonUtils.getTypeMode() == 4 || CommonUtils.getTypeMode() == 5 ||
						CommonUtils.getTypeMode() == 6) {
					holder.goodsCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_total_tip, order.typeNum), context.getResources().getColor(R.color.txt_color_red), 1.2f));
					holder.totalCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_goods_tip, order.count), context.getResources().getColor(R.color.txt_color_red), 1.2f));
				}else {
					holder.goodsCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_total_tip, order.totalAmount), context.getResources().getColor(R.color.txt_color_red), 1.2f));
					holder.totalCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_goods_tip, order.goodsAmount), context.getResources().getColor(R.color.txt_color_red), 1.2f));
				}
			}
			if (order.skuCategories != null && order.skuCategories.size() > 0) {
				if (holder.typeAdapter == null) {
					// The category adapter receives this list adapter through the adapter field.
					holder.typeAdapter = new SkuTypeAdapter(context, order.skuCategories, adapter);
				} else {
					holder.typeAdapter.setSkuCategories(order.skuCategories);
				}
				holder.gridView.setAdapter(holder.typeAdapter);
			} else {
				holder.typeAdapter = null;
				holder.gridView.setAdapter(holder.typeAdapter);
			}
			// Group details show only for groupFlag 1, and each line is hidden when its value is
			// empty; any other flag hides both lines.
			if(order.groupFlag == 1) {
				if (TextUtils.isEmpty(order.groupSiteName)) {
					holder.groupSiteNameTv.setVisibility(View.GONE);
				} else {
					holder.groupSiteNameTv.setVisibility(View.VISIBLE);
					holder.groupSiteNameTv.setText("团点名称：" + order.groupSiteName);
				}

				if (TextUtils.isEmpty(order.preDeliveryTime)) {
					holder.orderPreDeliveryTimeTv.setVisibility(View.GONE);
				} else {
					holder.orderPreDeliveryTimeTv.setVisibility(View.VISIBLE);
					holder.orderPreDeliveryTimeTv.setText("预计送达时间：" + order.preDeliveryTime);
				}
			}else{
				holder.groupSiteNameTv.setVisibility(View.GONE);
				holder.orderPreDeliveryTimeTv.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	/**
	 * Holds the row's views and its two child adapters so findViewById runs once per inflated row
	 * and the adapters survive recycling.
	 */
	class ViewHolder {
		TextView orderXhTv, remainTimeTv,preDeliverTimeTv,goodsCount,totalCount, pickAreaId, pickAreaTv,thirdTipTv,grabOrder,third,assembleFlag,groupSiteNameTv,orderPreDeliveryTimeTv;
		MyGridViewNoScoll gridView,tagGridView;
		SkuTypeAdapter typeAdapter;
		OrderTagAdapter tagAdapter;
		ImageView checkTakeCb;
		public ViewHolder(View convertView) {
			orderXhTv = (TextView) convertView.findViewById(R.id.orderXhTv);
			remainTimeTv = (TextView) convertView.findViewById(R.id.timeTv);
			preDeliverTimeTv = (TextView) convertView.findViewById(R.id.preDeliverTimeTv);
			gridView = convertView.findViewById(R.id.gridView);
			totalCount = convertView.findViewById(R.id.tv_total_count);
			goodsCount = convertView.findViewById(R.id.tv_goods_count);
			pickAreaId = convertView.findViewById(R.id.pickAreaId);
			pickAreaTv = convertView.findViewById(R.id.pickAreaTv);
			checkTakeCb = convertView.findViewById(R.id.checkTakeCb);
			third = convertView.findViewById(R.id.third_tip);
			grabOrder = convertView.findViewById(R.id.grabOrder);
			thirdTipTv = convertView.findViewById(R.id.third_tip);
			tagGridView = (MyGridViewNoScoll) convertView.findViewById(R.id.tagGridView);
			groupSiteNameTv = convertView.findViewById(R.id.groupSiteNameTv);
			orderPreDeliveryTimeTv = convertView.findViewById(R.id.orderPreDeliveryTimeTv);
		}
	}
}
