/*
 * Asks for a maximum stock depth for one SKU in a dialog that cannot be cancelled, reusing the
 * replenishment layout. It shows the SKU name and its UPC, or the skuId when the UPC is empty. The
 * confirm button accepts only a whole number above zero. That number is written to the SKU's
 * maxStock, and the same SKU object is passed to the listener before the dialog closes.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallevex.stockmanager.entity.SkuInfoVO;
import cn.rallevex.stockmanager.listener.MyListener;

import com.jd.appbase.utils.ToastUtil;
import com.zt.common.res.R;

/**
 * 补货时输入最大库存深度的弹窗
 */
public class ReplenishmentDialog extends Dialog {

	TextView tvName, tvUpc;
	EditText modifyEt;
	Button rightBtn;
	
	MyListener mInterface;
	SkuInfoVO tempSku;
	
	public ReplenishmentDialog(Context context, SkuInfoVO tempSku, MyListener mListener) {
		super(context, R.style.CustomDialog);
		mInterface = mListener;
		this.tempSku = tempSku;
		// Back presses and outside touches do not close it, so the confirm button with valid input
		// is the only close path shown.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(cn.rallevex.scaffold.R.layout.stock_dialog_replenishment);
		assginViews();
		initData();
	}

	private void initData() {
		tvName.setText("商品：" + tempSku.skuName);
		if (TextUtils.isEmpty(tempSku.upc)) {
			tvUpc.setText(String.valueOf(tempSku.skuId));
		} else {
			tvUpc.setText(tempSku.upc);
		}
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Empty input and values of zero or less keep the dialog open with a toast.
				// Non-numeric or out-of-range text also keeps the dialog open with a toast.
				String maxStock = modifyEt.getText().toString().trim();
				if (TextUtils.isEmpty(maxStock)) {
					ToastUtil.show("请输入最大库存深度");
					return;
				} else {
					Integer maxNum;
					try {
						maxNum = Integer.valueOf(maxStock);
					} catch (NumberFormatException e) {
						ToastUtil.show("请输入最大库存深度");
						return;
					}
					if (maxNum <= 0) {
						ToastUtil.show("最大库存深度需要大于零");
						return;
					}
				}
				// Input such as "12" has already passed parsing and the positive check, so
				// re-parsing here gives 12. maxStock is only written when a listener exists.
				if (mInterface != null) {
					tempSku.maxStock = Integer.valueOf(maxStock);
					mInterface.onHandle(tempSku);
				}
				dismiss();
			}
		});
	}

	private void assginViews() {
		tvName = (TextView) findViewById(cn.rallevex.scaffold.R.id.tvName);
		tvUpc = (TextView) findViewById(cn.rallevex.scaffold.R.id.tvUpc);
		modifyEt = (EditText) findViewById(cn.rallevex.scaffold.R.id.modifyEt);
		rightBtn = (Button) findViewById(R.id.rightBtn);
	}
}
