/*
 * Adapts a list of BlueToothEntity to rows that show each device's name and a connection label.
 * Only the row whose address matches the device stored by CommonUtils.getBlueToothInfo reads the
 * shared CommonParameter.bluetoothConnectState; every other row shows not connected.
 */
package cn.rallevex.stockmanager.print;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;

import java.util.List;

public class BluetoothListAdapter extends BaseAdapter {
	List<BlueToothEntity> mList;

	
	public BluetoothListAdapter(Context context,List<BlueToothEntity> list) {
		// Keeps the caller's list itself, not a copy, so the owning screen edits it and then calls
		// notifyDataSetChanged.
		mList = list;
	}
	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled through the ViewHolder kept in the view's tag, so findViewById runs
		// once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.stock_list_item_bluetooth, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BlueToothEntity entity = mList.get(position);
		if (entity != null) {
			holder.name.setText(entity.name);

			// Each branch below sets both text and color, so a recycled row does not keep the
			// state label of the device it showed before.
			if (CommonUtils.getBlueToothInfo() != null && entity.address.equals(CommonUtils.getBlueToothInfo().address)) {
				// 1：已连接，2：连接中
				if(CommonParameter.bluetoothConnectState == 1){
					holder.state.setText("已连接");

					// getColor(int, Theme) exists from API 23; older devices use the one-argument
					// form.
					if (Build.VERSION.SDK_INT >= 23) {
						holder.state.setTextColor(SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_blue, null));
					} else {
						holder.state.setTextColor(SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_blue));
					}
				}else if(CommonParameter.bluetoothConnectState == 2){
					holder.state.setText("连接中");

					if (Build.VERSION.SDK_INT >= 23) {
						holder.state.setTextColor(SSApplication.getInstance().getResources().getColor(com.zt.common.res.R.color.txt_color_m, null));
					} else {
						holder.state.setTextColor(SSApplication.getInstance().getResources().getColor(com.zt.common.res.R.color.txt_color_m));
					}
				}else {
					holder.state.setText("未连接");

					if (Build.VERSION.SDK_INT >= 23) {
						holder.state.setTextColor(SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_gray, null));
					} else {
						holder.state.setTextColor(SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_gray));
					}
				}
			} else {
				// Any device other than the stored one shows as not connected, in gray.
				holder.state.setText("未连接");

				if (Build.VERSION.SDK_INT >= 23) {
					holder.state.setTextColor(SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_gray, null));
				} else {
					holder.state.setTextColor(SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_gray));
				}
			}
		}

		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView state;
		
		public ViewHolder(View convertview) {
			name = (TextView)convertview.findViewById(R.id.name_b);
			state = (TextView)convertview.findViewById(R.id.state_b);
		}
	}
}
