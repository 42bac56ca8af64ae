/*
 * Shows one replenishment product in a dialog and collects a quantity for it. The dialog displays
 * the product name, its UPC or SKU id with the last four characters highlighted, the suggested
 * quantity and an optional image. The constructor only stores the product and listener. onCreate
 * sets the layout, looks up the views and then fills them. On confirm, the entered number is
 * written into the product's dueInQty, the listener gets onHandle(true), and the dialog is
 * dismissed.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.stockmanager.entity.ReplenishmentProductInfo;
import cn.rallevex.stockmanager.listener.MyListener;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.ToastUtil;
import com.zt.common.res.R;

/**
 * 补货明细弹窗界面
 */
public class ReplenishmentDetailDialog extends Dialog {

	/**
	 * View references filled by assginViews in onCreate; they stay null until the dialog is first
	 * shown.
	 */
	TextView title, tvName, tvUpc,  tvRecommendNum,  maxStockMsgTV;
	EditText modifyEt, numberEt;
	ImageView goodsImg;
	Button rightBtn;
	LinearLayout numberLL, maxStockLL;//最大库存深度
	MyListener mInterface;
	ReplenishmentProductInfo tempSku;
	
	/**
	 * Views do not exist yet here, so no view work is done; tempSku is assumed non-null because
	 * initData reads its fields unguarded.
	 */
	public ReplenishmentDetailDialog(Context context, ReplenishmentProductInfo tempSku, MyListener mListener) {
		super(context, R.style.CustomDialog);
		mInterface = mListener;
		this.tempSku = tempSku;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(cn.rallevex.scaffold.R.layout.stock_dialog_replenishment);
		// Must run before initData, which dereferences every view field it touches.
		assginViews();
		initData();
	}

	private void initData() {
		tvName.setText("商品：" + tempSku.skuName);
		// The UPC is preferred; an empty or null UPC falls back to a label built from skuId.
		if(!TextUtils.isEmpty(tempSku.upc)) {
			String tempUpc = SSApplication.getInstance().getApplicationContext().getString(com.jd.appbase.R.string.upcCode, tempSku.upc);
			// API 23 added the getColor overload that takes a theme, and null uses none; older
			// devices use the single-argument form.
			if (Build.VERSION.SDK_INT>=23) {
				// Highlights the last four characters in red at 1.1x size: a 12-character label
				// spans 8 to 12, while a label of 4 or fewer characters is highlighted from 0 to
				// its end.
				tvUpc.setText(CommonUtils.getTextColorSize(tempUpc, tempUpc.length() <= 4 ? 0 : tempUpc.length() - 4,
						tempUpc.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red,null), 1.1f));
			} else {
				tvUpc.setText(CommonUtils.getTextColorSize(tempUpc, tempUpc.length() <= 4 ? 0 : tempUpc.length() - 4,
						tempUpc.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.1f));
			}
		} else {
			String tempSkuId = SSApplication.getInstance().getApplicationContext().getString(com.jd.appbase.R.string.skuCode, tempSku.skuId);
			if (Build.VERSION.SDK_INT>=23) {
				tvUpc.setText(CommonUtils.getTextColorSize(tempSkuId, tempSkuId.length() <= 4 ? 0 : tempSkuId.length() - 4,
						tempSkuId.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red,null), 1.1f));
			} else {
				tvUpc.setText(CommonUtils.getTextColorSize(tempSkuId, tempSkuId.length() <= 4 ? 0 : tempSkuId.length() - 4,
						tempSkuId.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.1f));
			}
		}
		tvRecommendNum.setText("推荐补货数量：" + tempSku.suggestPurchaseQty);
		// The max-stock message and row from the shared layout are always hidden in this dialog.
		maxStockMsgTV.setVisibility(View.GONE);
		maxStockLL.setVisibility(View.GONE);

		// The image view is shown only when a URL exists; the default goods image is passed to the
		// loader along with the view.
		if(!TextUtils.isEmpty(tempSku.imgUrl)) {
			goodsImg.setVisibility(View.VISIBLE);
			GlideImageLoader.getInstance().displayImage(tempSku.imgUrl, cn.rallevex.scaffold.R.mipmap.ic_default_goods_img, goodsImg, 10);
		} else {
			goodsImg.setVisibility(View.GONE);
		}
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Trimming makes whitespace-only input count as empty.
				String quantity = numberEt.getText().toString().trim();
				if (TextUtils.isEmpty(quantity)) {
					ToastUtil.show("请输入补货数量");
					return;
				}
				// Non-numeric text or values beyond int range keep the dialog open with a toast. The
				// SKU is changed in place, so the listener reads dueInQty from the same object.
				try {
					tempSku.dueInQty = Integer.valueOf(quantity);
				} catch (NumberFormatException e) {
					ToastUtil.show("请输入补货数量");
					return;
				}
				// The listener is optional, but the dialog still dismisses after a valid number is
				// stored.
				if (mInterface != null) {
					mInterface.onHandle(true);
				}
				dismiss();
			}
		});

	}

	/**
	 * Looks up the views in the shared replenishment layout and forces the quantity row visible
	 * for this dialog.
	 */
	private void assginViews() {
		title = (TextView) findViewById(cn.rallevex.scaffold.R.id.title);
		tvName = (TextView) findViewById(cn.rallevex.scaffold.R.id.tvName);
		tvUpc = (TextView) findViewById(cn.rallevex.scaffold.R.id.tvUpc);
		tvRecommendNum = (TextView) findViewById(cn.rallevex.scaffold.R.id.tvRecommendNum);
		modifyEt = (EditText) findViewById(cn.rallevex.scaffold.R.id.modifyEt);
		goodsImg = (ImageView) findViewById(cn.rallevex.scaffold.R.id.goodsImg);
		// The button id comes from the common resource R class, while the other ids come from the
		// scaffold R class.
		rightBtn = (Button) findViewById(R.id.rightBtn);
		maxStockMsgTV = (TextView) findViewById(cn.rallevex.scaffold.R.id.maxStockMsgTV);
		numberEt = (EditText) findViewById(cn.rallevex.scaffold.R.id.numberEt);
		numberLL = (LinearLayout) findViewById(cn.rallevex.scaffold.R.id.numberLL);
		numberLL.setVisibility(View.VISIBLE);
		maxStockLL = (LinearLayout) findViewById(cn.rallevex.scaffold.R.id.maxStockLL);
	}


}
