/*
 * Shows sales platforms as toggle cells, one per StationChannelDTO. Tapping a cell flips that
 * item's isChecked flag in place and redraws the grid, so the caller reads the selection from
 * isChecked on the same objects it passed in. Checked items get the selected background and blue
 * text; unchecked ones get the plain background and dark gray text.
 */
package cn.rallevex.scaffold.newproduct;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.StationChannelDTO;

import com.jd.appbase.utils.DPPXUtils;

import java.util.List;

/**
 * 类描述：平台选择adapter
 */

public class PTAdapter extends BaseAdapter {
	private Activity mContext;
	List<StationChannelDTO> list = null;

	public PTAdapter(Context context, List<StationChannelDTO> list) {
		this.mContext = (Activity) context;
		this.list = list;
	}

	/**
	 * A null list shows nothing, which also keeps getView from being called on it.
	 */
	public int getCount() {
		if (null == list) {
			return 0;
		} else {
			return list.size();
		}
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pt_gridviewitem, parent, false);
			holder = new ViewHolder(convertView);
			// Height is fixed at 30dp only at inflation; recycled views keep it.
			setGridViewHeight(holder.pingtai);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list.get(position).isChecked) {
			holder.pingtai.setBackgroundResource(R.drawable.bg_checkbox_create_p_s);
			holder.pingtai.setTextColor(Color.parseColor("#1D81FC"));
		} else {
			holder.pingtai.setBackgroundResource(R.drawable.bg_checkbox_create_p_c);
			holder.pingtai.setTextColor(Color.parseColor("#333333"));
		}
		holder.pingtai.setText(list.get(position).channelName);
		// Reattached on every bind so the captured position matches the item the recycled cell now
		// shows.
		holder.pingtai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.get(position).isChecked = !list.get(position).isChecked;
				notifyDataSetChanged();
			}
		});
		return convertView;

	}

	static final class ViewHolder {
		public TextView pingtai;

		public ViewHolder(View view) {
			pingtai = (TextView) view.findViewById(R.id.pingtai_item);
		}

	}

	private void setGridViewHeight(TextView textView) {
		textView.setHeight(DPPXUtils.dip2px(mContext, 30f));
	}

}
