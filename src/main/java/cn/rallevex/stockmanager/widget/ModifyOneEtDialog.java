/*
 * Shows a dialog with one input field, an optional title and left button, and a right button that
 * passes the trimmed text to a HandleStringListener. The title, hint and labels are stored at
 * construction and applied in onCreate, and setMaxValue must be called before the right button is
 * tapped for its check to apply. When the check is on and the value is above the maximum, the
 * first right tap only shows a warning and relabels the button, and a second tap confirms.
 * Dismissing also hides the soft keyboard.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigInteger;

import cn.rallevex.stockmanager.listener.HandleStringListener;

import com.jd.appbase.utils.ToastUtil;
import com.zt.common.res.R;

public class ModifyOneEtDialog extends Dialog {
	
	
	TextView titleTv;
	EditText modifyEt;
	TextView leftBtn;
	TextView rightBtn;
	String titleMsg;
	String leftBtnTxt;
	String rightBtnTxt;
	HandleStringListener mInterface;
	TextView errorTv;
	String hint;
	boolean flagMax=false;
	/**
	 * A value of -1 means no maximum; the check also needs flagMax to be true.
	 */
	int maxValue = -1;

	public ModifyOneEtDialog(Context context, String titleMsg, String hint, String leftBtnTxt,
							 String rightBtnTxt, HandleStringListener mInterface) {
		super(context, R.style.CustomDialog);
		this.titleMsg = titleMsg;
		this.leftBtnTxt = leftBtnTxt;
		this.rightBtnTxt = rightBtnTxt;
		this.mInterface = mInterface;
		this.hint = hint;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(cn.rallevex.scaffold.R.layout.dialog_modify_one_edit);
        assginViews();
        initData();
	}

	public ModifyOneEtDialog setMaxValue(boolean flag, int maxValue) {
		this.flagMax = flag;
		this.maxValue = maxValue;
		return this;
	}

	private void initData(){
		if (TextUtils.isEmpty(titleMsg)) {
			titleTv.setVisibility(View.GONE);
		}else{
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(titleMsg);
		}
		
		// An empty left label hides the left button; the right button's visibility is not changed
		// here.
		if (TextUtils.isEmpty(leftBtnTxt)) {
			leftBtn.setVisibility(View.GONE);
		}else{
			leftBtn.setVisibility(View.VISIBLE);
		}

		if(!TextUtils.isEmpty(hint)){
			modifyEt.setHint(hint);
		}

		leftBtn.setText(leftBtnTxt);
		rightBtn.setText(rightBtnTxt);
		
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ModifyOneEtDialog.this.dismiss();
			}
		});
		
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String value = modifyEt.getText().toString().trim();
				// Empty input keeps the dialog open, shows a toast and sends nothing.
				if (TextUtils.isEmpty(value)) {
					ToastUtil.show("请输入修改值");
					return;
				}

				// The layout's number input type keeps out non-digits; digits above Integer.MAX_VALUE
				// are compared without overflow.
				BigInteger newValue = new BigInteger(value);
				//修改库存时校验（超过最大值先提示，再次确认后同步修改）
				if (flagMax && rightBtn.getText().toString().equals(rightBtnTxt) && maxValue != -1 && newValue.compareTo(BigInteger.valueOf(maxValue)) > 0) {
					errorTv.setVisibility(View.VISIBLE);
					errorTv.setText("仓内库存大于门店总库存\n确认后将同步修改门店总库存");
					rightBtn.setText("确定修改");
				} else {
					if (mInterface != null) {
						mInterface.handleString(value);
					}
					ModifyOneEtDialog.this.dismiss();
				}


			}
		});
	}

	@Override
	public void dismiss() {
		// Only a focused TextView, which includes the EditText, supplies the window token used to
		// hide the keyboard before the dialog closes.
		View v = getCurrentFocus();
        if (v instanceof TextView) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        	inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
		super.dismiss();
	}

	private void assginViews() {
		titleTv = (TextView) findViewById(R.id.titleTv);
		modifyEt = (EditText) findViewById(cn.rallevex.scaffold.R.id.modifyEt);
        leftBtn = (TextView) findViewById(cn.rallevex.scaffold.R.id.leftBtn);
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        errorTv = (TextView) findViewById(cn.rallevex.scaffold.R.id.errorTv);
	}

}
