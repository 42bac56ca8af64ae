/*
 * Fills a ListView with one editable row per stock batch: the production date, the good quantity
 * and an input for the abnormal quantity. Typing in the input writes the number straight back into
 * the batch object, so the caller's list holds the entered counts whenever it is read later. For
 * weighed items (skuType 1) the good quantity is shown through Arith.div1000.
 */
package cn.rallevex.stockmanager.abnormal;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.util.Arith;
import cn.rallevex.stockmanager.util.ViewUtil;

import java.util.List;

public class SkuBatchAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	List<AbnormalSkuBatchVO> mList;
	Activity context;
	/**
	 * Only the value 1 switches the quantity display to Arith.div1000.
	 */
	public int skuType; //0：代表非称重商品   1：称重商品


	public SkuBatchAdapter(Activity context, List<AbnormalSkuBatchVO> data, int skuType) {
		mList = data;
		this.context = context;
		this.skuType = skuType;
		mInflater = LayoutInflater.from(context);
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.stock_layout_item_abnormal_sku_batch, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final AbnormalSkuBatchVO abnormalSkuBatchVO = mList.get(position);
		// The tag must be set before the setText calls below, because setText fires the watchers
		// and they write into whichever batch the tag points at.
		viewHolder.abnormalCountEt.setTag(abnormalSkuBatchVO);
		// A watcher is added on every bind and none is removed, so a recycled row carries several;
		// each reads the tag, so they all write to the current batch.
		viewHolder.abnormalCountEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					AbnormalSkuBatchVO elem = (AbnormalSkuBatchVO) viewHolder.abnormalCountEt.getTag();
					// Empty text resets the count to -1; text that does not parse as an int, such
					// as a number above Integer.MAX_VALUE, is caught and leaves the previous
					// value.
					if (!TextUtils.isEmpty(s.toString())) {
						elem.abnStockQty = Integer.parseInt(s.toString());
					} else {
						elem.abnStockQty = -1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		viewHolder.createDateTv.setText(abnormalSkuBatchVO.produceDateStr);
		if (skuType == 1) {
			viewHolder.stockQtyTv.setText(Arith.div1000(abnormalSkuBatchVO.goodStockQty + ""));
		} else {
			viewHolder.stockQtyTv.setText(abnormalSkuBatchVO.goodStockQty + "");
		}
		if (abnormalSkuBatchVO.abnStockQty != -1) {
			viewHolder.abnormalCountEt.setText(abnormalSkuBatchVO.abnStockQty + "");
			// Puts the cursor after the restored number, e.g. after the third digit for 120.
			viewHolder.abnormalCountEt.setSelection(viewHolder.abnormalCountEt.getText().toString().length());
		} else {
			viewHolder.abnormalCountEt.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		public TextView createDateTv;
		public TextView stockQtyTv;
		public EditText abnormalCountEt;


		public ViewHolder(View convertView) {
			createDateTv = convertView.findViewById(R.id.createDateTv);
			stockQtyTv = convertView.findViewById(R.id.stockQtyTv);
			abnormalCountEt = convertView.findViewById(R.id.abnormalCountEt);
			ViewUtil.hideSoftInput(context, abnormalCountEt);
		}
	}

}
