/*
 * Shows a modal dialog for entering one product's quantity. The int status chooses the layout, the
 * labels, the hint and the empty-input prompt. The constructor picks the layout and stores its
 * arguments, then looks up views, fills them from the product and wires the buttons; this order
 * matters because each step needs the one before. Pressing OK with text hands the trimmed string
 * to the HandleStringListener and closes the dialog. setProductVO lets one dialog instance be
 * refilled for another product.
 */
package cn.rallevex.stockmanager.allocate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.stockmanager.listener.HandleStringListener;
import cn.rallevex.stockmanager.util.Arith;

import com.jd.appbase.R;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.ToastUtil;

public class AllocationInputDialog extends Dialog {
	Activity context;
	TextView skuName;
	TextView upcCode;
	TextView warehouseCode;
	TextView tvReceived;

	EditText realInCountEt;
	TextView oughtQtyTv;

	Button okBtn, cancelBtn;
	ImageView skuImgIv;
	
	AllocationBillProductVO productVO;

	HandleStringListener inCountListener;// 接口回调监听

	/**
	 * Statuses 1, 2, 51 and 52 each get their own labels and prompt. Any other value is labelled
	 * like 2 but gets no empty-input prompt.
	 */
	int status;

	public AllocationInputDialog(Activity context, int status, AllocationBillProductVO productVO,HandleStringListener inCountListener) {
		super(context, R.style.AllocationInputDialog);

		// Statuses 51 and 52 use a layout that also has tv_received. For other statuses tvReceived
		// stays null, and only the 51 and 52 branches of initData write to it.
		if(status==51||status==52){
			this.setContentView(R.layout.allocation_input_undo_dialog_layout);
			tvReceived = findViewById(R.id.tv_received);
		}else{
			this.setContentView(R.layout.allocation_input_dialog_layout);
		}

		// The fields are set before assginViews and initData run, because initData reads status,
		// productVO and context.
		this.status = status;
		this.productVO=productVO;
		this.context = context;
		this.inCountListener = inCountListener;
		assginViews();
		initData();
		assginListenerToViews();
	}

	private void assginListenerToViews() {
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The input is trimmed and passed on unparsed; only emptiness is checked here.
				String realInCount = realInCountEt.getText().toString().trim();
				if(!TextUtils.isEmpty(realInCount)){
					inCountListener.handleString(realInCount);
					// The keyboard is hidden while the dialog is still showing, because
					// dismissInputMethod takes the window token from the dialog's focused view.
					dismissInputMethod();
					AllocationInputDialog.this.dismiss();
				}else{
					// Empty input leaves the dialog open. Statuses 1, 2, 51 and 52 show their own
					// toast; any other status shows nothing.
					if(status == 1){
						ToastUtil.show("请输入出库数量");
					}else if(status == 2){
						ToastUtil.show("请输入入库数量");
					} else if(status == 51){
						ToastUtil.show("请输入退回数量");
					} else if(status == 52){
						ToastUtil.show("请输入再入数量");
					}
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissInputMethod();
				AllocationInputDialog.this.dismiss();
			}
		});
	}

	/**
	 * Must run after setContentView, since each lookup searches the layout chosen in the
	 * constructor.
	 */
	private void assginViews() {
		skuName = (TextView) findViewById(R.id.tv_skuName);
		upcCode = (TextView) findViewById(R.id.upc_code);
		warehouseCode = (TextView) findViewById(R.id.tv_warehouseCode);
		oughtQtyTv = (TextView) findViewById(R.id.tv_oughtCount);
		realInCountEt = (EditText) findViewById(R.id.et_realInCount);
		cancelBtn = (Button) findViewById(R.id.btn_cancel);
		okBtn = (Button) findViewById(R.id.btn_ok);
		skuImgIv = (ImageView) findViewById(R.id.sku_img);
	}

	@SuppressLint({"SetTextI18n", "NewApi"})
	private void initData() {
		// A null product leaves every view as it was. initData never touches the entered text,
		// which is why setProductVO clears it.
		if (productVO != null) {
			skuName.setText(productVO.skuName);
			warehouseCode.setText(productVO.cellCode);
			if(!TextUtils.isEmpty(productVO.upc)){
				String upcstr = productVO.upc;
				// Same tail highlight as the list rows: a 12-character UPC gives start 8 and end
				// 12, and under four characters the whole string is styled.
				int start = upcstr.length() - 4 < 0 ? 0 : upcstr.length() - 4;
				int end = upcstr.length();
				float textSize = 1.1F;
				CharSequence newStr;
				if (Build.VERSION.SDK_INT >= 23) {
					newStr = CommonUtils.getTextColorSize(upcstr,start, end,
							context.getResources().getColor(R.color.txt_color_red, null),
							textSize);
				} else {
					newStr = CommonUtils.getTextColorSize(upcstr,start, end,
							context.getResources().getColor(R.color.txt_color_red),
							textSize);
				}
				upcCode.setText(newStr);
				upcCode.setVisibility(View.VISIBLE);
			}else{
				upcCode.setText("");
				// Without a UPC the field is emptied and collapsed, so it takes no space.
				upcCode.setVisibility(View.GONE);
			}
			GlideImageLoader.getInstance().displayImage(productVO.skuImgUrl, R.drawable.no_image, skuImgIv, 10);
			if(status == 1){
				if(productVO.skuType == 1) {
					// Html.fromHtml with a flags argument needs API 24, so older devices take the
					// one-argument form. The recommended quantity follows the expected one inside
					// a red font tag.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						oughtQtyTv.setText(Html.fromHtml("应出:" + Arith.div1000(productVO.needQty) + "\n(<font color='red' size='30'>"
								+ Arith.div1000(productVO.recommendQty) + "</font>)", Html.FROM_HTML_MODE_LEGACY));
					} else {
						oughtQtyTv.setText(Html.fromHtml("应出:" + Arith.div1000(productVO.needQty) + "\n(<font color='red' size='30'>"
								+ Arith.div1000(productVO.recommendQty) + "</font>)"));
					}
				} else {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						oughtQtyTv.setText(Html.fromHtml("应出:" + productVO.needQty + "\n(<font color='red' size='30'>"
								+ productVO.recommendQty + "</font>)", Html.FROM_HTML_MODE_LEGACY));
					} else {
						oughtQtyTv.setText(Html.fromHtml("应出:" + productVO.needQty + "\n(<font color='red' size='30'>"
								+ productVO.recommendQty + "</font>)"));
					}
				}
				realInCountEt.setHint("请输入出库数量");
			} else if(status == 2){
				if(productVO.skuType == 1) {
					oughtQtyTv.setText("应入:"+Arith.div1000(productVO.needQty));
				} else {
					oughtQtyTv.setText("应入:"+productVO.needQty);
				}
				realInCountEt.setHint("请输入入库数量");
			} else if(status == 51){
				// For statuses 51 and 52, tvReceived shows needQty and the main label shows
				// abnormalQty, each through Arith.div1000 when skuType is 1.
				if(productVO.skuType == 1) {
					tvReceived.setText("已收:"+Arith.div1000(productVO.needQty));
					oughtQtyTv.setText("应退回:"+Arith.div1000(productVO.abnormalQty));
				} else {
					tvReceived.setText("已收:"+productVO.needQty);
					oughtQtyTv.setText("应退回:"+productVO.abnormalQty);
				}
				realInCountEt.setHint("请输入退回数量");
			}else if(status == 52){
				if(productVO.skuType == 1) {
					oughtQtyTv.setText("应再入:"+Arith.div1000(productVO.abnormalQty));
					tvReceived.setText("已收:"+Arith.div1000(productVO.needQty));
				} else {
					oughtQtyTv.setText("应再入:"+productVO.abnormalQty);
					tvReceived.setText("已收:"+productVO.needQty);
				}
				realInCountEt.setHint("请输入再入数量");
			}else {
				// Any status not listed above is filled the same way as status 2.
				if(productVO.skuType == 1) {
					oughtQtyTv.setText("应入:"+Arith.div1000(productVO.needQty));
				} else {
					oughtQtyTv.setText("应入:"+productVO.needQty);
				}
				realInCountEt.setHint("请输入入库数量");
			}

		}
	}

	/**
	 * 隐藏软件盘
	 */
	protected void dismissInputMethod() {
		// The service is looked up through the owning Activity; nothing is hidden when no view
		// inside the dialog has focus.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Reuses this dialog for another product: it clears the entry field, then refills the labels.
	 * With a null product only the field is cleared.
	 */
	public void setProductVO(AllocationBillProductVO productVO){
		this.productVO = null;
		this.productVO=productVO;
		realInCountEt.setText("");
		initData();
	}
}
