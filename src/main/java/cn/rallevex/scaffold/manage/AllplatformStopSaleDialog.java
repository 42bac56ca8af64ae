/*
 * Dialog that marks the given items as not for sale on every platform once the user picks a
 * reason. A tap in the spinner pop-up is mapped by position into CommonUtils.noSaleReasonlist, and
 * the code lands in currentCode. showReasonViews then redraws the tips and the free-text box from
 * currentCode. The confirm button validates currentCode, and requestSetAllPlatformNoSale sends
 * skuList, mSaleStatus and the reason. On a zero result code it hands the response to the callback
 * and closes the dialog.
 */
package cn.rallevex.scaffold.manage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.manage.entity.CommonReasonEntity;
import cn.rallevex.scaffold.manage.entity.DialogActionFinishCallback;
import cn.rallevex.scaffold.manage.view.SpinerPopWindow;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.util.EmojiFilter;
import cn.rallevex.stockmanager.widget.MyEditText;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;

import java.util.List;

/**
 * 批量设置全平台不可售，须选不可售原因（199 为自定义原因，须填写）
 */
public class AllplatformStopSaleDialog extends Dialog implements View.OnClickListener {
	LinearLayout selfLayout;
	TextView dropdownmenu, selectTip, errorTip, stopSalelabeltv, selectCountTip;
	MyEditText exceptionEt;
	Context mContext;
	/**
	 * 0 means no reason has been picked yet and blocks confirming; 199 is the custom reason, which
	 * needs the text box filled.
	 */
	int currentCode = 0;
	List<String> skuList;
	private int totalCount;
	DialogActionFinishCallback callback;
	int type;
	/**
	 * Sent unchanged in the request as the sale status.
	 */
	int mSaleStatus = -1;
	private SpinerPopWindow<CommonReasonEntity> mSpinerPopWindow;

	public AllplatformStopSaleDialog(Context context, int totalcount, int type, List<String> skus, int salestatus, DialogActionFinishCallback dialogActionFinishCallback) {
		super(context, R.style.CustomDialog);
		mContext = context;
		skuList = skus;
		totalCount = totalcount;
		this.type = type;
		callback = dialogActionFinishCallback;
		this.mSaleStatus = salestatus;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_manage_stop_sale);
		// The itemClickListener field is initialised before the constructor body runs, so it is
		// already non-null when passed here.
		mSpinerPopWindow = new SpinerPopWindow<CommonReasonEntity>(mContext, 0, itemClickListener);
		mSpinerPopWindow.setClippingEnabled(false);
		selectCountTip = findViewById(R.id.selectCountTip);
		stopSalelabeltv = findViewById(R.id.stopSalelabeltv);
		selfLayout = findViewById(R.id.selfLayout);
		dropdownmenu = findViewById(R.id.dropdownmenu);
		selectTip = findViewById(R.id.selectTip);
		exceptionEt = findViewById(R.id.exceptionEt);
		errorTip = findViewById(R.id.errorTip);
		findViewById(R.id.leftBtn).setOnClickListener(this);
		findViewById(R.id.rightBtn).setOnClickListener(this);
		dropdownmenu.setOnClickListener(this);
		// Shows the empty-text warning while the user types, so clearing the box brings it back at
		// once.
		exceptionEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				errorTip.setVisibility("".equals(s.toString()) ? View.VISIBLE : View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The 100 given to EmojiFilter is the same limit that the confirm toast names.
		exceptionEt.setFilters(new InputFilter[]{new EmojiFilter(100)});
		stopSalelabeltv.setText("设置全平台不可售");
		// Count of selected items built from totalCount, passed the red colour for highlighting.
		selectCountTip.setText(CommonUtils.getSpannableString(mContext.getString(R.string.stop_sale_dialog_counttip, totalCount), mContext.getResources().getColor(R.color.txt_color_red)));
		// currentCode is still 0 here, so the label shows whatever name getReasonName gives for
		// code 0.
		dropdownmenu.setText(CommonUtils.getReasonName(currentCode, 1));
		// Called once at start so the tips match the initial state: select tip shown, custom box
		// hidden.
		showReasonViews();
	}

	/**
	 * Derives three views from currentCode alone: the custom box only for 199, its empty warning
	 * only then, and the select tip only for 0. For example, code 199 with an empty box shows the
	 * box and the warning and hides the select tip.
	 */
	private void showReasonViews() {
		selfLayout.setVisibility(currentCode == 199 ? View.VISIBLE : View.GONE);
		if (currentCode == 199) {
			errorTip.setVisibility("".equals(exceptionEt.getText().toString()) ? View.VISIBLE : View.GONE);
		}
		selectTip.setVisibility(currentCode == 0 ? View.VISIBLE : View.GONE);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			mSpinerPopWindow.dismiss();
			// The position indexes the shared reason list directly, so the pop-up rows must be in
			// that list's order.
			currentCode = CommonUtils.noSaleReasonlist.get(position).code;
			dropdownmenu.setText(CommonUtils.noSaleReasonlist.get(position).name);
			showReasonViews();
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dropdownmenu) {
			// The pop-up is 1.8 times the width of the anchor, truncated to whole pixels; for
			// example, 200 px becomes 360.
			mSpinerPopWindow.setWidth((int) (dropdownmenu.getWidth() * 1.8));
			mSpinerPopWindow.showAsDropDown(dropdownmenu);
		} else if (id == R.id.leftBtn) {
			dismiss();
		} else if (id == R.id.rightBtn) {
			// Checks run in order: no reason first, then empty custom text. Only when both pass is
			// the request sent. Text made only of spaces is not counted as empty here.
			if (currentCode == 0) {
				ToastUtil.show("请选择停售原因");
			} else if (currentCode == 199 && exceptionEt.getText().toString().equals("")) {
				ToastUtil.show("请输入停售原因，限制范围1~100个字符");
			} else {
				requestSetAllPlatformNoSale();
			}
		}
	}

	@Override
	public void show() {
		super.show();
		getWindow().setWindowAnimations(R.style.alert_dialog_animation_style);
	}

	private void requestSetAllPlatformNoSale() {
		// Free text is sent only for code 199; every other reason sends an empty string.
		String reasonstr = currentCode == 199 ? exceptionEt.getText().toString() : "";
		// Passes skuList, mSaleStatus, currentCode and reasonstr to batchSetAllPlatformSale, along
		// with a null and a 0.
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.batchSetAllPlatformSale(skuList, null, 0, mSaleStatus, currentCode, reasonstr), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
			@Override
			public void onStart() {
				// The progress dialog is shown only when the context is a BaseActivity; each
				// ending path hides it under the same check.
				if (mContext instanceof BaseActivity) {
					((BaseActivity) mContext).showProgressDialog();
				}
			}

			@Override
			public void onSuccess(BaseResult response) {
				if (mContext instanceof BaseActivity) {
					((BaseActivity) mContext).hideProgressDialog();
				}
				// A null response does nothing: the dialog stays open and no message appears.
				if (null != response) {
					if (response.code == 0) {
						// The callback receives null as its first argument and the response as its
						// second; the dialog closes on code 0 whether or not a callback is set.
						if (callback != null) {
							callback.callback(null, response);
						}
						dismiss();
					} else {
						ToastUtil.show(response.msg);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, int errorNo, String strMsg) {
				if (mContext instanceof BaseActivity) {
					((BaseActivity) mContext).hideProgressDialog();
				}
				// On failure the dialog stays open, so the user can try again.
				ToastUtil.show(strMsg);
			}
		});
	}
}
