/*
 * Binds allocation bill product rows into list-item views that show a name, a UPC or SKU id, an
 * abnormal quantity, a real quantity and a completion flag. getView recycles row views through a
 * ViewHolder stored in each view's tag, and reads the row from the list passed to the constructor.
 * The Context argument is not kept. The productVO field is shared scratch state that is
 * overwritten on every bind, so it ends up holding the row drawn last.
 */
package cn.rallevex.stockmanager.allocate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.StringUtil;
import cn.rallevex.stockmanager.util.Arith;

import com.jd.appbase.R;

import java.util.List;

public class AllocationDiffDetailAdapter extends BaseAdapter {
	/**
	 * Held by reference, so a change to the caller's list shows after notifyDataSetChanged; a null
	 * list gives zero rows.
	 */
	List<AllocationBillProductVO> mlist ;
	
	AllocationBillProductVO productVO;

	public AllocationDiffDetailAdapter(Context c, List<AllocationBillProductVO> list){
		this.mlist = list;
	}
	
	@Override
	public int getCount() {
		return mlist!=null?mlist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches a row's child views once per inflated row, so recycled rows skip repeated
	 * findViewById lookups.
	 */
	static class ViewHolder{
		public ViewHolder(View view){
			skuNameTv = (TextView) view.findViewById(R.id.tv_skuName);
			upcCodeTv = (TextView) view.findViewById(R.id.upc_code);
			warehouseTv = (TextView) view.findViewById(R.id.tv_warehouseCode);
			oughtCountTv = (TextView) view.findViewById(R.id.tv_oughtCount);
			realCountTv = (TextView) view.findViewById(R.id.tv_realCount);
			completeFlag = (ImageView) view.findViewById(R.id.ic_complete_flag);
		}
		TextView skuNameTv;
		TextView upcCodeTv;
		TextView warehouseTv;
		TextView oughtCountTv;
		TextView realCountTv;
		ImageView completeFlag;
	}
	
	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is free for reuse, so one is inflated and its holder is
		// attached as the tag; otherwise the holder stored earlier is taken back.
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.allocation_diff_detail_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}


		productVO = mlist.get(position);

		if (productVO !=null) {
			if(!TextUtils.isEmpty(productVO.upc)){
				String upcStr = productVO.upc;
				// Highlights the last four characters: a 13-character UPC gives start 9 and end
				// 13, and a UPC shorter than four characters is styled in full from index 0.
				int start = upcStr.length() - 4 < 0 ? 0 : upcStr.length() - 4;
				int end = upcStr.length();
				float textSize = 1.2F;
				CharSequence newStr;
				// getColor(int, Theme) exists only from API 23, so older devices use the
				// one-argument form.
				if (Build.VERSION.SDK_INT >= 23) {
					newStr = CommonUtils.getTextColorSize(upcStr, start, end,
							SSApplication.getInstance().getResources().getColor(R.color.txt_color_red, null),
							textSize);
				} else {
					newStr = CommonUtils.getTextColorSize(upcStr, start, end,
							SSApplication.getInstance().getResources().getColor(R.color.txt_color_red),
							textSize);
				}
				holder.upcCodeTv.setText(newStr);
			}else{
				// Without a UPC the numeric SKU id goes into the same view, unstyled.
				holder.upcCodeTv.setText(String.valueOf(productVO.skuId));
			}

			//是否是称重商品
			if(productVO.skuType == 1) {
				// skuType 1 sends both quantities through Arith.div1000 and the name through
				// StringUtil.getSpan; any other type prints the raw values.
				holder.oughtCountTv.setText(Arith.div1000(productVO.abnormalQty));
				holder.realCountTv.setText(Arith.div1000(productVO.realQty));
				holder.skuNameTv.setText(StringUtil.getSpan(productVO.skuName));
			} else {
				holder.skuNameTv.setText(productVO.skuName);
				holder.oughtCountTv.setText(""+productVO.abnormalQty);
				holder.realCountTv.setText(""+productVO.realQty);
			}

			// The warehouse column is hidden on every bound row.
			holder.warehouseTv.setVisibility(View.GONE);
			//是否完成标识
			if (!TextUtils.isEmpty(productVO.realQty)) {
				holder.completeFlag.setVisibility(View.VISIBLE);
			} else {
				holder.completeFlag.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
