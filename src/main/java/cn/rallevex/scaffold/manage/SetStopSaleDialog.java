/*
 * Shows a confirmation dialog that marks products as permanently stopped from sale once a reason
 * has been chosen. onCreate builds the views and listeners and sets the prompt by type: type 0
 * gets a fixed message, and any other value gets a red count built from totalCount. Picking an
 * entry in the popup stores its code in currentCode and refreshes the free-text field and the
 * tips. The confirm button checks the code and the text, then sends either the single-SKU request
 * or the batch request. A response with code 0 goes to the callback and closes the dialog; any
 * other code shows the server message.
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
import cn.rallevex.scaffold.manage.entity.NeverStopSaleBean;
import cn.rallevex.scaffold.manage.entity.ProductInfoVO;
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
 * 永久停售
 */
public class SetStopSaleDialog extends Dialog implements View.OnClickListener {
	LinearLayout reasonLayout, selfLayout;
	TextView dropdownmenu, selectTip, errorTip, stopSalelabeltv, selectCountTip;
	MyEditText exceptionEt;
	TextView cancelBtn, confirmBtn;
	Context mContext;
	/**
	 * Code of the chosen reason. 0 means nothing is chosen yet, which shows the select tip and
	 * blocks confirm. 299 is the code that shows the free-text field and makes its text required.
	 */
	int currentCode = 0;
	List<String> skuList;
	private int totalCount;
	DialogActionFinishCallback callback;
	/**
	 * 0 makes confirm send the single-SKU request; any other value sends the batch request and
	 * also picks the count prompt.
	 */
	int type = 0;
	/**
	 * Passed unchanged as the status argument of the batch request. It stays -1 when the
	 * five-argument constructor is used.
	 */
	int mSaleStatus = -1;

	public SetStopSaleDialog(Context context, int totalcount, int type, List<String> skus, int salestatus, DialogActionFinishCallback dialogActionFinishCallback) {
		super(context, R.style.CustomDialog);
		mContext = context;
		skuList = skus;
		totalCount = totalcount;
		this.type = type;
		callback = dialogActionFinishCallback;
		this.mSaleStatus = salestatus;
	}

	public SetStopSaleDialog(Context context, int totalcount, int type, List<String> skus, DialogActionFinishCallback dialogActionFinishCallback) {
		super(context, R.style.CustomDialog);
		mContext = context;
		skuList = skus;
		totalCount = totalcount;
		this.type = type;
		callback = dialogActionFinishCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_manage_stop_sale);
		// Item clicks arrive in itemClickListener, which looks up the clicked position in
		// CommonUtils.neverStopSaleReasonlist.
		mSpinerPopWindow = new SpinerPopWindow<CommonReasonEntity>(mContext, 1, itemClickListener);
		mSpinerPopWindow.setClippingEnabled(false);
		// Views must be bound before listeners are attached and before the show* helpers run,
		// since every one of them dereferences these fields.
		assginVeiws();
		assginListenertoViews();
		stopSalelabeltv.setText("设置永久停售");
		if (type == 0) {
			selectCountTip.setText("操作永久停售后，商品将所有渠道永久停售，确定继续吗？");
		} else {
			selectCountTip.setText(CommonUtils.getSpannableString(mContext.getString(R.string.stop_sale_dialog_counttip,totalCount), mContext.getResources().getColor(R.color.txt_color_red)));
		}
		// With currentCode still 0, this shows whatever CommonUtils names code 0; the three calls
		// below then hide the text field and show the select tip.
		dropdownmenu.setText(CommonUtils.getReasonName(currentCode, 2));
		showSelfLayout();
		showErrorTip();
		showSelectTip();
	}

	private SpinerPopWindow<CommonReasonEntity> mSpinerPopWindow;

	private void showSelfLayout() {
		if (currentCode == 299) {
			selfLayout.setVisibility(View.VISIBLE);
		} else {
			selfLayout.setVisibility(View.GONE);
		}
	}

	private void showSelectTip() {
		if (currentCode == 0) {
			selectTip.setVisibility(View.VISIBLE);
		} else {
			selectTip.setVisibility(View.GONE);
		}
	}

	/**
	 * Acts only for code 299; for any other code errorTip keeps its current visibility.
	 */
	private void showErrorTip() {
		if (currentCode == 299) {
			String content = exceptionEt.getText().toString();
			if ("".equals(content)) {
				errorTip.setVisibility(View.VISIBLE);
			} else {
				errorTip.setVisibility(View.GONE);
			}
		}
	}

	private void assginListenertoViews() {
		cancelBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		dropdownmenu.setOnClickListener(this);

		// Toggles errorTip as the user types, so the empty-text warning follows the field without
		// waiting for confirm.
		exceptionEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = s.toString();
				if ("".equals(content)) {
					errorTip.setVisibility(View.VISIBLE);
				} else {
					errorTip.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Replaces the field's input filters with a single EmojiFilter given 100; the confirm
		// toast tells the user the limit is 1~100 characters.
		exceptionEt.setFilters(new InputFilter[]{new EmojiFilter(100)});
	}

	private void assginVeiws() {
		selectCountTip = findViewById(R.id.selectCountTip);
		stopSalelabeltv = findViewById(R.id.stopSalelabeltv);
		cancelBtn = findViewById(R.id.leftBtn);
		confirmBtn = findViewById(R.id.rightBtn);
		reasonLayout = findViewById(R.id.reasonLayout);
		selfLayout = findViewById(R.id.selfLayout);
		dropdownmenu = findViewById(R.id.dropdownmenu);
		selectTip = findViewById(R.id.selectTip);
		exceptionEt = findViewById(R.id.exceptionEt);
		errorTip = findViewById(R.id.errorTip);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dropdownmenu:
				// The popup is made 1.8 times the anchor's width, and the cast drops the fraction:
				// a 201 px anchor gives 361.8, so 361 px.
				mSpinerPopWindow.setWidth((int) (dropdownmenu.getWidth() * 1.8));
				mSpinerPopWindow.showAsDropDown(dropdownmenu);
				break;
			case R.id.leftBtn:
				dismiss();
				break;
			case R.id.rightBtn:
				// Checks run in order: first that a reason is chosen, then for code 299 that the
				// text is not empty. A request is sent only when both checks pass.
				if (currentCode == 0) {
					ToastUtil.show("请选择停售原因");
				} else if (currentCode == 299 && exceptionEt.getText().toString().equals("")) {
					ToastUtil.show("请输入停售原因，限制范围1~100个字符");
				} else {
					if (type == 0) {
						setNeverStopSale();
					} else {
						requestSetNeverStopSaleStatus();
					}
				}
				break;
		}
	}


	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// The popup closes first; the code and name are then read at the same index, and the
			// three views refresh in the same order as in onCreate.
			mSpinerPopWindow.dismiss();
			currentCode = CommonUtils.neverStopSaleReasonlist.get(position).code;
			dropdownmenu.setText(CommonUtils.neverStopSaleReasonlist.get(position).name);
			showSelfLayout();
			showErrorTip();
			showSelectTip();
		}
	};


	@Override
	public void show() {
		super.show();
		getWindow().setWindowAnimations(R.style.alert_dialog_animation_style);
	}

	private void setNeverStopSale() {
		// Free text is sent only for code 299; every other reason sends an empty string.
		String reasonstr = "";
		if (currentCode == 299) {
			reasonstr = exceptionEt.getText().toString();
		}
		// Sends only the first entry of skuList, so the list must hold at least one SKU.
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.setNeverStopSale(String.valueOf(skuList.get(0)), 1, currentCode, reasonstr), NeverStopSaleBean.class, new HttpRequestCallBack<NeverStopSaleBean>() {
			@Override
			public void onStart() {
				// The spinner appears only when mContext is one of the two activity types checked;
				// any other context shows none.
				if (mContext instanceof BaseActivity) {
					((BaseActivity) mContext).showProgressDialog();
				} else if (mContext instanceof ProductManageActivity) {
					((ProductManageActivity) mContext).showProgressDialog();
				}
			}

			@Override
			public void onSuccess(NeverStopSaleBean response) {
				if (mContext instanceof BaseActivity) {
					((BaseActivity) mContext).hideProgressDialog();
				} else if (mContext instanceof ProductManageActivity) {
					((ProductManageActivity) mContext).hideProgressDialog();
				}
				// A null response closes nothing and shows nothing. Code 0 passes the result list
				// to the callback with null as the second argument and closes the dialog. Other
				// codes toast the message and keep the dialog open so the user can retry.
				if (response != null) {
					if (response.code == 0) {
						List<ProductInfoVO> data = response.getResult();
						if (callback != null) {
							callback.callback(data, null);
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
				} else if (mContext instanceof ProductManageActivity) {
					((ProductManageActivity) mContext).hideProgressDialog();
				}
				ToastUtil.show(strMsg);
			}
		});

	}

	/**
	 * 批量设置永久停售标 or 取消永久停售标
	 */
	private void requestSetNeverStopSaleStatus() {
		String reasonstr = "";
		if (currentCode == 299) {
			reasonstr = exceptionEt.getText().toString();
		}

		// Sends the whole skuList with null in the second slot. On success the BaseResult goes to
		// the callback as the second argument with null data, the reverse of the single-SKU path.
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.batchSetOrCancelNeverStopSale(skuList, null, 1, mSaleStatus, currentCode, reasonstr), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
			@Override
			public void onStart() {
				if (mContext instanceof BaseActivity) {
					((BaseActivity) mContext).showProgressDialog();
				} else if (mContext instanceof ProductManageActivity) {
					((ProductManageActivity) mContext).showProgressDialog();
				}
			}

			@Override
			public void onSuccess(BaseResult response) {
				if (mContext instanceof BaseActivity) {
					((BaseActivity) mContext).hideProgressDialog();
				} else if (mContext instanceof ProductManageActivity) {
					((ProductManageActivity) mContext).hideProgressDialog();
				}

				if (null != response) {
					if (response.code == 0) {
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
				} else if (mContext instanceof ProductManageActivity) {
					((ProductManageActivity) mContext).hideProgressDialog();
				}
				ToastUtil.show(strMsg);
			}
		});
	}
}
