/*
 * Renders WarehouseInVO rows into the order_list_item_psd_new layout, choosing fields, labels and
 * colors from each row's status. getView reuses rows through a view holder stored as the view's
 * tag. The list is read through the reference given at construction, so changes made to that list
 * appear after notifyDataSetChanged.
 */
package cn.rallevex.stockmanager.allocate;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.stockmanager.rkinstorage.entity.WarehouseInVO;

import com.jd.appbase.R;

import java.util.List;

public class AllocationListAdapterNew extends BaseAdapter {
	/**
	 * Kept by reference; getCount treats a null list as empty.
	 */
	List<WarehouseInVO> rkOrderList;
	Context context;
	LayoutInflater layoutInflater;

	public AllocationListAdapterNew(Context context, List<WarehouseInVO> rkOrderList) {
		this.context = context;
		this.rkOrderList = rkOrderList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return rkOrderList != null ? rkOrderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder = null;
		// Only a new row inflates the layout and runs the view lookups; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.order_list_item_psd_new, null);
			holder = new MyViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		WarehouseInVO itemData = rkOrderList.get(position);
		if (itemData != null) {
			holder.rkOrderNo.setText(String.valueOf(itemData.warehouseInId));
			holder.skuNum.setText("商品种类：" + itemData.skuNum);
			int status = itemData.status;
			// Status 3 hides the status text and shows the supplier name; status 2 shows the
			// status name in the dark color with the warehouse name; status 52 shows it in red,
			// hides the SKU count and relabels the two counts as differences.
			if (status == 3) {
				holder.orderStatusTv.setVisibility(View.GONE);
				holder.skuNum.setVisibility(View.VISIBLE);
				holder.skuNum.setText("商品种类：" + itemData.skuNum);
				holder.dueInCount.setText(context.getString(R.string.format_expected_count, itemData.totalQty));
				holder.realInCount.setText(context.getString(R.string.format_real_count, itemData.realInCount));
				holder.gysName.setText(itemData.supplierName);
			} else if (status == 2) {
				holder.orderStatusTv.setVisibility(View.VISIBLE);
				holder.skuNum.setVisibility(View.VISIBLE);
				holder.skuNum.setText("商品种类：" + itemData.skuNum);
				// The getColor overload that takes a theme exists from API 23 (M); older versions
				// use the one-argument form, and both read the application's resources rather than
				// the adapter's context.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					holder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark, null));
				} else {
					holder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
				}
				holder.orderStatusTv.setText(itemData.statusName);
				holder.dueInCount.setText(context.getString(R.string.format_expected_count, itemData.totalQty));
				holder.realInCount.setText(context.getString(R.string.format_real_count, itemData.realInCount));
				holder.gysName.setText(itemData.warehouseName);
			}else if (status==52){
				holder.orderStatusTv.setVisibility(View.VISIBLE);
				holder.skuNum.setVisibility(View.GONE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					holder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red, null));
				} else {
					holder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
				}
				holder.orderStatusTv.setText(itemData.statusName);
				// Example: totalQty 4 and realInCount 10 display as 差异种类：4 and 差异数量：10.
				holder.dueInCount.setText("差异种类：" + itemData.totalQty);
				holder.realInCount.setText("差异数量：" + itemData.realInCount);
				holder.gysName.setText(itemData.warehouseName);
			}

			// setFlag and billType are applied for every status, each with a show and a hide
			// branch, so a recycled row never keeps these from its previous item.
			if (itemData.setFlag) {
				holder.setFlag.setVisibility(View.VISIBLE);
			} else {
				holder.setFlag.setVisibility(View.GONE);
			}
			// Only billType 20 shows billTypeName.
			if (itemData.billType==20){
				holder.allocatebillType.setText(itemData.billTypeName);
				holder.allocatebillType.setVisibility(View.VISIBLE);
			}else {
				holder.allocatebillType.setVisibility(View.GONE);
			}
			holder.yyTime.setText(itemData.bespeakTime);
		}
		return convertView;
	}

	/**
	 * Caches the nine TextViews so findViewById runs once per inflated row.
	 */
	static class MyViewHolder {
		TextView rkOrderNo;
		TextView allocatebillType;
		TextView skuNum;
		TextView dueInCount, realInCount, gysName;
		TextView orderStatusTv;
		TextView setFlag;
		TextView yyTime;

		public MyViewHolder(View convertView) {
			rkOrderNo = (TextView) convertView.findViewById(R.id.rk_order_no_tv);
			setFlag = (TextView) convertView.findViewById(R.id.set_flag_tv);
			allocatebillType = (TextView) convertView.findViewById(R.id.tv_allocatebilltype);
			orderStatusTv = (TextView) convertView.findViewById(R.id.order_status_tv);
			skuNum = (TextView) convertView.findViewById(R.id.order_fix_txt);
			dueInCount = (TextView) convertView.findViewById(R.id.due_in_count_tv);
			realInCount = (TextView) convertView.findViewById(R.id.real_in_count_tv);
			gysName = (TextView) convertView.findViewById(R.id.gys_name_tv);
			yyTime=(TextView)convertView.findViewById(R.id.tv_yytime);
		}
	}
}
