/*
 * Binds allocation-in product rows into list items that show a name, a UPC label or SKU id, an
 * expected quantity and an actual quantity. The actual quantity is coloured by whether it matches
 * the expected one. getView reuses row views through a MyViewHolder kept in the view tag, and
 * reads each row from the list passed to the constructor; the Context argument is ignored. The
 * rkOrderInSku field is overwritten on each bind and holds the row drawn last.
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
import android.widget.TextView;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.StringUtil;
import cn.rallevex.stockmanager.util.Arith;

import com.jd.appbase.R;

import java.util.List;

public class AllocationInDetailSkuAdapter extends BaseAdapter {
	/**
	 * Kept by reference; a null list reports zero rows through getCount.
	 */
	List<AllocationBillProductVO> warehouseInProducts ;
	
	AllocationBillProductVO rkOrderInSku;

	public AllocationInDetailSkuAdapter(Context c, List<AllocationBillProductVO> list){
		this.warehouseInProducts = list;
	}
	
	@Override
	public int getCount() {
		return warehouseInProducts!=null?warehouseInProducts.size():0;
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
	 * Per-row cache of the four text views, filled once when the row is inflated.
	 */
	static class MyViewHolder{
		public MyViewHolder(View view){
			skuName = (TextView) view.findViewById(R.id.tv_skuName);
			upcCode = (TextView) view.findViewById(R.id.upc_code);
			dueInCount = (TextView) view.findViewById(R.id.tv_dueInCount);
			realInCount = (TextView) view.findViewById(R.id.tv_realInCount);
		}
		TextView skuName;
		TextView upcCode;
		TextView dueInCount;
		TextView realInCount;
	}
	
	@SuppressLint({ "ResourceAsColor", "SetTextI18n" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		// A fresh row is inflated only when there is no view to recycle; a recycled row brings its
		// holder back from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.allocationin_detail_sku_list_item, null);
			holder = new MyViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (MyViewHolder) convertView.getTag();
		}


		rkOrderInSku = warehouseInProducts.get(position);

		if (rkOrderInSku!=null) {

			if(!TextUtils.isEmpty(rkOrderInSku.upc)){
				// The UPC is first formatted into the lable_upc string resource, so the highlight
				// range below is counted on the formatted label, not on the raw UPC.
				String upcstr = SSApplication.getInstance().getApplicationContext().getString(R.string.lable_upc, rkOrderInSku.upc);
				// The last four characters of that label get the red colour and the 1.1F size; a
				// label under four characters is styled from index 0.
				int start = upcstr.length() - 4 < 0 ? 0 : upcstr.length() - 4;
				int end = upcstr.length();
				float textSize = 1.1F;
				CharSequence newStr;
				// The two-argument getColor is API 23 and later; this branch keeps older devices
				// on the one-argument call.
				if (Build.VERSION.SDK_INT >= 23) {
					newStr = CommonUtils.getTextColorSize(upcstr,start, end,
							SSApplication.getInstance().getApplicationContext().getResources().getColor(R.color.txt_color_red, null),
							textSize);
				} else {
					newStr = CommonUtils.getTextColorSize(upcstr,start, end,
							SSApplication.getInstance().getApplicationContext().getResources().getColor(R.color.txt_color_red),
							textSize);
				}
				holder.upcCode.setText(newStr);
			}else{
				// A row without a UPC falls back to its SKU id as plain text, with no highlight.
				holder.upcCode.setText(""+rkOrderInSku.skuId);
			}
						
			//是否是称重商品
			if(rkOrderInSku.skuType == 1) {
				// skuType 1 sends both quantities through Arith.div1000 and the name through
				// StringUtil.getSpan; other types print needQty and factQty as they are.
				holder.skuName.setText(StringUtil.getSpan(rkOrderInSku.skuName));
				holder.dueInCount.setText(Arith.div1000(rkOrderInSku.needQty));
				holder.realInCount.setText(Arith.div1000(rkOrderInSku.factQty));
			} else {
				holder.skuName.setText(rkOrderInSku.skuName);
				holder.dueInCount.setText(""+rkOrderInSku.needQty);
				holder.realInCount.setText(""+rkOrderInSku.factQty);
			}

			// The text is dark only when a positive expected quantity is met exactly. need 5 with
			// fact 5 is dark, need 5 with fact 3 is red, and need 0 with fact 0 is still red. Both
			// branches set a colour, so a recycled row never keeps the previous row's colour.
			if(rkOrderInSku.needQty > 0 && rkOrderInSku.needQty == rkOrderInSku.factQty){
				if (Build.VERSION.SDK_INT >= 23) {
					holder.realInCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark, null));
				} else {
					holder.realInCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
				}
			}else{
				if (Build.VERSION.SDK_INT >= 23) {
					holder.realInCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red, null));
				} else {
					holder.realInCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
				}
			}
		}
		return convertView;
	}
}
