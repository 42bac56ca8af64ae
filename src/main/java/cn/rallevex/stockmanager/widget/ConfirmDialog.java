/*
 * Builds a confirm dialog whose layout and views are set up in the constructor, so setBtnName and
 * setIsCancelable can be called right after construction. Each constructor sets at most one of two
 * listener types. Cancel reports only to the two-button listener, while OK reports to whichever
 * listener is set. Callbacks run before the dialog is dismissed.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.rallevex.stockmanager.listener.DialogOkBtnListener;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;

import com.zt.common.res.R;

public class ConfirmDialog extends Dialog{
	public Button ok;
	public Button cancel;
	public TextView msg;
	String alertMsg;
	DialogTwoBtnListener listener;
	DialogOkBtnListener listener1;
	
	public ConfirmDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(cn.rallevex.scaffold.R.layout.dialog_confirm);
		init();
	}

	public ConfirmDialog(Context context,String alertMsg,DialogTwoBtnListener listener) {
		super(context, R.style.CustomDialog);
		setContentView(cn.rallevex.scaffold.R.layout.dialog_confirm);
		this.alertMsg = alertMsg;
		this.listener = listener;
		init();
	}

	public ConfirmDialog(Context context,String alertMsg,DialogOkBtnListener listener1) {
		super(context, R.style.CustomDialog);
		setContentView(cn.rallevex.scaffold.R.layout.dialog_confirm);
		this.alertMsg = alertMsg;
		this.listener1 = listener1;
		init();
	}
	
	private void init() {
		ok = (Button) findViewById(cn.rallevex.scaffold.R.id.ok);
		cancel = (Button) findViewById(cn.rallevex.scaffold.R.id.cancel);
		msg = (TextView) findViewById(cn.rallevex.scaffold.R.id.msg);
		// A null or empty message leaves the layout's own text in place.
		if (!TextUtils.isEmpty(alertMsg)) {
			msg.setText(alertMsg);
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.leftBtnOnClick();
				ConfirmDialog.this.dismiss();
			}
		});
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.rightBtnOnClick();
				if (listener1 != null)
					listener1.okBtnOnClick();
				ConfirmDialog.this.dismiss();
			}
		});
	}

	public void setBtnName(String cancelStr, String okStr) {
		cancel.setText(cancelStr);
		ok.setText(okStr);
	}


	/**
	 * With false, the cancel button is hidden, back and outside-touch cancelling are turned off,
	 * and the key listener consumes the back key. With true, cancel is shown and these can close
	 * the dialog.
	 */
	public void setIsCancelable(final boolean flag) {
		cancel.setVisibility(flag?View.VISIBLE:View.GONE);
		setCancelable(flag);
		setCanceledOnTouchOutside(flag);
		setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// swallow the back key when the dialog is not cancelable
				if(keyCode==4){
					return !flag;
				}else{
					// Other keys are left unhandled, so the dialog processes them as usual.
					return false;
				}
			}
		});
	}
	
}
