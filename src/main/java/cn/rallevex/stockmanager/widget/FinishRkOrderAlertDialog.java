/*
 * Shows a fixed confirmation message and OK label that are set when the dialog is constructed. OK
 * reports through the listener's leftBtnOnClick and then dismisses; cancel only dismisses, with no
 * callback.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;

import com.zt.common.res.R;

public class FinishRkOrderAlertDialog extends Dialog{
	
	TextView msgTv;
	Button okBtn;
	Button cancelBtn;
	DialogTwoBtnListener myListener;
	public FinishRkOrderAlertDialog(Context context,DialogTwoBtnListener listener) {
		super(context, R.style.CustomDialog);
		setContentView(cn.rallevex.scaffold.R.layout.dialog_alert_again_in_sku);
		this.myListener = listener;
		assginViews();
		setListener2Views();
	}
	
	private void assginViews(){
		msgTv = (TextView) findViewById(cn.rallevex.scaffold.R.id.msgTv);
		msgTv.setText("请确认该入库单是否已全部验收完成");
		okBtn = (Button) findViewById(cn.rallevex.scaffold.R.id.okBtn);
		okBtn.setText("确定");
		// The cancel button keeps the label it has in the layout.
		cancelBtn = (Button) findViewById(cn.rallevex.scaffold.R.id.cancelBtn);
	}


	private void setListener2Views(){
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(null!=myListener){
					// OK is reported as the left button, and this dialog never calls
					// rightBtnOnClick.
					myListener.leftBtnOnClick();
				}
				FinishRkOrderAlertDialog.this.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FinishRkOrderAlertDialog.this.dismiss();
			}
		});
	}
}
