/*
 * Shows a confirmation message with a single button; pressing it calls the listener's orderOk, if
 * a listener is set, and dismisses the dialog. Unlike the other dialogs, the content view and
 * views are set up in the constructor, so setAlertMsg and the button text work right after
 * construction.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.rallevex.stockmanager.listener.RkOrderOkListener;

import com.zt.common.res.R;

/**
 * 入库单确认收货弹窗
 *
 */
public class RkOrderOkDialog extends Dialog {

	Button okBtn;
	TextView alertMsgTv;
	RkOrderOkListener myListener;
	/**
	 * Default message, kept by the two-argument constructor.
	 */
	String alertMsg = "该入库单已全部入库完成，请确认验收完成";

	public RkOrderOkDialog(Context context, RkOrderOkListener iListener) {
		super(context, R.style.CustomDialog);
		setContentView(cn.rallevex.scaffold.R.layout.stock_dialog_rk_order_ok);
		myListener = iListener;
		assginViews();
		initData();
		assginListenerToViews();
	}

	/**
	 * alertMsg is assigned before initData so the custom message is the one displayed; btnMsg
	 * replaces the button label.
	 */
	public RkOrderOkDialog(Context context, RkOrderOkListener iListener, String msg, String btnMsg) {
		super(context, R.style.CustomDialog);
		setContentView(cn.rallevex.scaffold.R.layout.stock_dialog_rk_order_ok);

		myListener = iListener;
		alertMsg = msg;

		assginViews();
		initData();
		okBtn.setText(btnMsg);
		assginListenerToViews();
	}

	private void initData() {
		alertMsgTv.setText(alertMsg);
	}

	public void setAlertMsg(String msg){
		alertMsgTv.setText(msg);
	}

	private void assginListenerToViews() {
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 完成入库按钮
				if (myListener != null) {
					myListener.orderOk();
				}
				dismiss();
			}
		});
	}

	private void assginViews() {
		// The message is shown in the layout's skuNameTv view.
		alertMsgTv = (TextView) findViewById(cn.rallevex.scaffold.R.id.skuNameTv);
		okBtn = (Button) findViewById(cn.rallevex.scaffold.R.id.okBtn);
	}
}
