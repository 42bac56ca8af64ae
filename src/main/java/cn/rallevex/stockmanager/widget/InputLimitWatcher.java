/*
 * Watches an EditText, and when its text parses to an integer above a maximum, shows a toast and
 * removes the character before the cursor. The sequence passed to beforeTextChanged is kept and
 * parsed in afterTextChanged. A maximum of zero or less is replaced by Integer.MAX_VALUE.
 */
package cn.rallevex.stockmanager.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jd.appbase.utils.ToastUtil;

public class InputLimitWatcher implements TextWatcher {

	private CharSequence tempStr;
	private long maxValue;
	private int editStart;   
    private int editEnd;
    /**
     * Default toast text, used unless a constructor or setAlertMsg supplies a non-empty message.
     */
    private String alertMsg="实收数不能大于应收数";
    private EditText editText ;
    public InputLimitWatcher(EditText editText, long maxValue) {
    	this.editText=editText;
    	this.maxValue = maxValue;
    	if(maxValue<=0){
    		this.maxValue = Integer.MAX_VALUE;
    	}
	}

    public InputLimitWatcher(EditText editText, long maxValue,String alertMsg) {
    	this.editText=editText;
    	this.maxValue = maxValue;
    	this.alertMsg = alertMsg;
    	if(maxValue<=0){
    		this.maxValue = Integer.MAX_VALUE;
    	}
	}
    
    public void setAlertMsg(String msg){
    	if(!TextUtils.isEmpty(msg)){
    		this.alertMsg = msg;
    	}
    }
    
    public void setMaxValue(long max){
    	// Zero or negative means no limit, as in the constructors.
    	if (max <= 0) {
			max = Integer.MAX_VALUE;
		}
    	this.maxValue = max;
    }
    
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		tempStr = s; 
	}

	@Override
	public void afterTextChanged(Editable s) {
		 /** 得到光标开始和结束位置 ，超过最大数后记录刚超出的数字索引进行控制 */  
        editStart = editText.getSelectionStart();  
        editEnd = editText.getSelectionEnd();  
        int temp = 0;
        try {
        	// Text that is empty, not numeric or outside the int range throws here and leaves temp
        	// at 0, so it is never trimmed.
        	temp = Integer.parseInt(tempStr.toString().trim());
		} catch (Exception e) {
		}
		/** 如果大于最大数， 删除输入的数，并且光标移动到最后面 */  
		if (temp > maxValue) {
			showMessage(alertMsg);  
            try {
            	// Example: with max 50, typing 9 after 5 gives 59 with the cursor at 2, so
            	// delete(1, 2) leaves 5. A start of -1 throws, and the exception is ignored.
            	s.delete(editStart - 1, editEnd);
			} catch (Exception e) {
			}
			editText.setText(s);  
            // Setting the text resets the cursor, so it is moved back to the end.
            editText.setSelection(editText.getEditableText().length());  
        }
	}

	private void showMessage(String msg) {
		ToastUtil.show(msg);
	}
}
