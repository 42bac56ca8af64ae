/*
 * Shows a non-cancelable alert with a message, up to two buttons and an optional close icon, and
 * reports button taps to a DialogTwoBtnListener. The setters only store text and visibility
 * options, and onCreate copies them onto the views, so they must be set before the dialog is first
 * shown. Each button dismisses the dialog first and then calls the matching listener method. The
 * close icon only dismisses.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;

import com.zt.common.res.R;

public class CommonAlertDialog extends Dialog {

	TextView alertTitle;
	Button leftBtn;
	Button rightBtn;
	View bottomDivider;
	ImageView closeBtn;
	String alertMsg;
	String leftBtnTxt;
	String rightBtnTxt;
	/**
	 * When true, the left button and its divider are hidden, leaving only the right button.
	 */
	boolean isSingle;
	/**
	 * Defaults to true, so the close icon shows unless setCloseBtn(false) is called before the
	 * dialog is first shown.
	 */
	boolean isShow = true;
	DialogTwoBtnListener listener;

	public CommonAlertDialog(Context context, DialogTwoBtnListener listener) {
		super(context, R.style.CustomDialog);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(cn.rallevex.scaffold.R.layout.dialog_common_alert);
        assginViews();
        assginListenerToViews();
        // Back presses and outside touches do not close the dialog, so the user must use one of
        // the buttons or the close icon.
        setCancelable(false);
	}

	public void setAlertMsg(String alertMsg){
		this.alertMsg = alertMsg;
	}

	public void setLeftBtnTxt(String leftBtnTxt){
		this.leftBtnTxt = leftBtnTxt;
	}

	public void setRightBtnTxt(String rightBtnTxt){
		this.rightBtnTxt = rightBtnTxt;
	}

	public void setSingleBtn(boolean isSingle){
		this.isSingle = isSingle;
	}

	public void setCloseBtn(boolean show){
		this.isShow = show;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	private void assginViews() {
        alertTitle = (TextView) findViewById(R.id.titleTv);
        leftBtn = (Button) findViewById(cn.rallevex.scaffold.R.id.leftBtn);
        rightBtn = (Button) findViewById(R.id.rightBtn);
		bottomDivider = findViewById(cn.rallevex.scaffold.R.id.bottomDivider);
		closeBtn = (ImageView) findViewById(cn.rallevex.scaffold.R.id.closeBtn);

        leftBtn.setText(leftBtnTxt);
        // The message is written into the title view; no separate body text is set.
        alertTitle.setText(alertMsg);
        rightBtn.setText(rightBtnTxt);

        if (isSingle){
			leftBtn.setVisibility(View.GONE);
			bottomDivider.setVisibility(View.GONE);
		} else {
			leftBtn.setVisibility(View.VISIBLE);
			bottomDivider.setVisibility(View.VISIBLE);
		}
		if (isShow) {
			closeBtn.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space in the layout.
			closeBtn.setVisibility(View.INVISIBLE);
		}
	}

	private void assginListenerToViews() {
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonAlertDialog.this.dismiss();
				if (null != listener) {
					listener.rightBtnOnClick();
				}
			}
		});

		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonAlertDialog.this.dismiss();
				if (null != listener) {
					listener.leftBtnOnClick();
				}
			}
		});
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing through the icon sends no callback to the listener.
				CommonAlertDialog.this.dismiss();
			}
		});
	}
}
