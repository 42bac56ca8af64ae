/*
 * ListView adapter that draws one row per stocktaking order and forwards taps to two callbacks.
 * Each row shows the order id, category, update time, a line of stock and difference counts, and a
 * status image. Status 1 also shows the remaining minutes and a cancel button. Rows with
 * lockStatus 1 are greyed, and their cancel and row taps are ignored. Inflated rows are reused
 * through a ViewHolder kept in the view's tag.
 */
package cn.rallevex.stockmanager.stocktaking;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.stockmanager.entity.StockTakingOrderDTO;
import cn.rallevex.stockmanager.listener.MyListener;

import java.util.List;

public class StockTakingAdapter extends BaseAdapter {

    /**
     * myListener receives cancel taps and myListenerRoot receives row taps, both with the order's
     * stockTakingId; either may be null, and then that tap is ignored.
     */
    MyListener myListener,myListenerRoot;
	LayoutInflater layoutInflater;
	List<StockTakingOrderDTO> list;
	/**
	 * Scratch field overwritten on every getView call, so the click lambdas read
	 * list.get(position) instead of this field.
	 */
	StockTakingOrderDTO item;
	Activity context;
	String countStr;


	public StockTakingAdapter(Activity context, List<StockTakingOrderDTO> list,MyListener cancelListener,MyListener rootListener) {
		layoutInflater = LayoutInflater.from(context);

		this.list = list;
		this.context = context;
        this.myListener = cancelListener;
        this.myListenerRoot = rootListener;

	}

	@Override
	public int getCount() {
		// A null list shows as an empty ListView.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// Inflating with the parent but attachToRoot false applies the layout params without
		// attaching the row; the holder is stored in the tag so reused rows skip the lookups.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_stocktaking_homepage, parent, false);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag(); //得到缓存的ViewHolder
		}
		item = list.get(position);

		// Both branches set the lock icon and all three text colours, so a reused row never keeps
		// the previous order's lock look.
		if(item.lockStatus == 1){
			holder.imgLock.setVisibility(View.VISIBLE);
			holder.tvStockTakingId.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), com.jd.appbase.R.color.color_999999));
			holder.tvClassify.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), com.jd.appbase.R.color.color_999999));
			holder.luru_count.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), com.jd.appbase.R.color.color_999999));
		}else{
			holder.imgLock.setVisibility(View.GONE);
			holder.tvStockTakingId.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), com.jd.appbase.R.color.color_333333));
			holder.tvClassify.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), com.jd.appbase.R.color.color_333333));
			holder.luru_count.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), com.jd.appbase.R.color.color_333333));
		}

		if (!TextUtils.isEmpty(String.valueOf(item.stockTakingId))) {
		    // Locked ids show as plain text. Unlocked ids have their last three digits marked: the
		    // start index is length−3, or 0 at three digits or fewer. For example, 12345 gives the
		    // range 2..5 ("345"), and 42 gives 0..2.
		    if(item.lockStatus == 1){
			    holder.tvStockTakingId.setText("" + item.stockTakingId);
            }else {
                // Resources.getColor(int, Theme) exists from API 23, so older devices use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= 23) {
                    holder.tvStockTakingId.setText(CommonUtils.getTextColorSize(String.valueOf(item.stockTakingId), (String.valueOf(item.stockTakingId).length() <= 3 ? 0 : String.valueOf(item.stockTakingId).length() - 3)
                            , String.valueOf(item.stockTakingId).length(), context.getResources().getColor(com.jd.appbase.R.color.txt_color_red, null), 1.0f));
                } else {
                    holder.tvStockTakingId.setText(CommonUtils.getTextColorSize(String.valueOf(item.stockTakingId), (String.valueOf(item.stockTakingId).length() <= 3 ? 0 : String.valueOf(item.stockTakingId).length() - 3)
                            , String.valueOf(item.stockTakingId).length(), context.getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.0f));
                }
            }
		} else {
			holder.tvStockTakingId.setText("" + item.stockTakingId);
		}

		// A null or empty category falls back to the "none" label.
		if (item.categorysStr != null && !"".equals(item.categorysStr)) {
			holder.tvClassify.setText("" + item.categorysStr);
		} else {
			holder.tvClassify.setText("类目：无");
		}

		holder.f_time.setText(item.updateTime);

		// Built from the total_data format resource twice: once with stock kinds and counts, once
		// with difference kinds and counts.
		countStr = "仓内现货："+ context.getString(com.jd.appbase.R.string.total_data, item.stockQtyKind, item.stockQtyCount)+
				"  |  差异："+ context.getString(com.jd.appbase.R.string.total_data, item.totalDifferentKind, item.totalDifferentCount);

		// Only status 1 shows the timer and the cancel button, coloured grey or normal by lock
		// state. Status 3 prefixes the counts with the completion label. Status 4 and any other
		// value use the cancel label and icon.
		if (item.status == 1) {
			holder.luru_count.setText(countStr);
			holder.time.setVisibility(View.VISIBLE);
            holder.cancelBtn.setVisibility(View.VISIBLE);
			holder.time.setText("剩余" + item.remainingTime + "分钟");
            if(item.lockStatus == 1){
                holder.time.setBackgroundResource(R.mipmap.icon_gray_message);
                holder.cancelBtn.setBackgroundResource(R.drawable.bg_login_btn_gray);
            }else{
                holder.time.setBackgroundResource(R.mipmap.icon_green_message);
                holder.cancelBtn.setBackgroundResource(R.drawable.bg_login_btn_blue);
            }
            // isReject 1 picks the returned-order variant of the pending plate.
            if(item.isReject == 1){
                holder.state.setBackgroundResource(R.mipmap.icon_stock_taking_initial_reback_plate);
            }else{
                holder.state.setBackgroundResource(R.mipmap.icon_stock_taking_initial_plate);
            }
		} else if (item.status == 2) {
			holder.luru_count.setText(countStr);
			holder.cancelBtn.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
			holder.state.setBackgroundResource(R.mipmap.icon_stock_taking_replay);
		} else if (item.status == 3) {
			holder.luru_count.setText("完成时" + countStr);
			holder.cancelBtn.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
			holder.state.setBackgroundResource(R.mipmap.icon_bh_finish);
		} else if (item.status == 4) {
			holder.luru_count.setText("取消时" + countStr);
			holder.cancelBtn.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
			holder.state.setBackgroundResource(R.mipmap.icon_bh_cancel);
		}else {
			holder.luru_count.setText("取消时" + countStr);
			holder.cancelBtn.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
			holder.state.setBackgroundResource(R.mipmap.icon_bh_cancel);
		}

		//取消任务
		holder.cancelBtn.setOnClickListener(view -> {
			// The listener is set again on every bind. Lock state is read from the list when the
			// tap happens, so a locked order never reaches the callback.
			if(myListener != null) {
				if(list.get(position).lockStatus != 1) {
                    myListener.onHandle(list.get(position).stockTakingId);
                }
			}
		});

		//进入详情
		holder.rootLayout.setOnClickListener(view -> {
			// The whole row opens the order through myListenerRoot, with the same lock check as
			// cancel.
			if(myListenerRoot != null) {
				if(list.get(position).lockStatus != 1) {
                    myListenerRoot.onHandle(list.get(position).stockTakingId);
                }
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's views, found once when the row is inflated.
	 */
	static class ViewHolder {
		 ConstraintLayout rootLayout;
		 TextView tvStockTakingId;
		 TextView time;
		 ImageView state;
		 TextView tvClassify;
		 TextView luru_count;
		TextView f_time;
		Button cancelBtn;
		ImageView imgLock;
		public ViewHolder(View view) {
			rootLayout = (ConstraintLayout) view.findViewById(R.id.rootLayout);
			tvStockTakingId = (TextView) view.findViewById(R.id.tvStockTakingId);
			time = (TextView) view.findViewById(R.id.time);
			state = (ImageView) view.findViewById(R.id.state);
			tvClassify = (TextView) view.findViewById(R.id.tvClassify);
			luru_count = (TextView) view.findViewById(R.id.luru_count);
			f_time = (TextView) view.findViewById(R.id.f_time);
			cancelBtn = (Button)view.findViewById(R.id.cancelBtn);
			imgLock = (ImageView)view.findViewById(R.id.imgLock);
		}
	}



}
