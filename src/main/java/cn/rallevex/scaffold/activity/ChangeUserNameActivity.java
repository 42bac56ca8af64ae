/*
 * Edits a nickname passed in the acountUsername extra and returns it as usernamevalue with
 * RESULT_OK when leaving. Leaving by the back key or by goBack runs the validation: an empty field
 * shows a toast and closes without setting a result, an invalid name shows a toast and keeps the
 * page open, and only a valid name is returned. A clear icon beside the field appears only while
 * the field is focused and non-empty.
 */
package cn.rallevex.scaffold.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.rallevex.scaffold.R;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.utils.CheckFormatUtils;

/**
 * 输入更改用户名页
 */
public class ChangeUserNameActivity extends BaseActivity implements android.view.View.OnClickListener{

	EditText setUser;
	
	ImageView vusernameCln;
	String username = "";
	
	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		username = intent.getStringExtra("acountUsername");
	}
	
	   /**
	    * Updates the clear icon after every edit, including the setText calls in init and onClick.
	    */
	   private TextWatcher mTextWatcher = new TextWatcher(){  
		   
		    @Override  
		    public void afterTextChanged(Editable s) {
		    	if (setUser.isFocused() && setUser.getText().toString().length() != 0) {
		    		vusernameCln.setVisibility(View.VISIBLE);
				} else {
					vusernameCln.setVisibility(View.INVISIBLE);
			}
		    }  
		  
		    @Override  
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }  
		  
		    @Override  
		    public void onTextChanged(CharSequence s, int start, int before, int count) {  
		      
		    }
  
		};
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_change_username;
	}

	@Override
	public void init() {
		setUser = (EditText) findViewById(R.id.set_username);
		
		setUser.addTextChangedListener(mTextWatcher);
		vusernameCln = (ImageView)findViewById(R.id.img_username_cln);
		
		// The cursor goes after the prefilled name, so typing appends to it.
		if(!TextUtils.isEmpty(username)){
			setUser.setText(username);
			setUser.setSelection(username.length());
		}else{
			setUser.setText("");
		}
		
		if(TextUtils.isEmpty(username)){
			vusernameCln.setVisibility(View.INVISIBLE);
		}else{
			vusernameCln.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setTopTitle() {
		setTopTitle(getString(R.string.acount_manager_username));

	}

	@Override
	public void setListenerForWidget() {
		vusernameCln.setOnClickListener(this);
	}
	
	/**
	 * 检查用户名是否合法
	 */
	private boolean checkUsername(String username) {
		if (!CheckFormatUtils.checkNickName(username)) {
			return false;
		}
		return true;
	}

	/**
	 * 检查用户名长度是否合法
	 */
	private boolean checkUsernameLength(String username) {
		// Encoding to GB2312 and decoding as ISO-8859-1 turns each byte into one char, so the
		// length counts GB2312 bytes: a Chinese character counts 2 and an ASCII letter 1. Example:
		// two Chinese characters plus "ab" give 2*2+2 = 6, within 1 to 20. If encoding throws,
		// temp stays empty and the check fails.
		String temp = "";
		try {
			temp = new String(username.getBytes("GB2312"), "iso-8859-1");
		} catch (Exception e) {
		}
		return temp.length() >= 1 && temp.length() <= 20;
	}
	
	private void setIntentData() {
		Intent data = new Intent();
		data.putExtra("usernamevalue", username);
		setResult(RESULT_OK, data);
		finish();
	}
	@Override
	protected void goBack() {
		// The field's text replaces the name from the intent, so setIntentData returns what the
		// user typed.
		username = setUser.getText().toString();
		if(!TextUtils.isEmpty(username)){
			if (checkUsernameLength(username) && checkUsername(username)) {
				setIntentData();
			} else {
				AlertToast("昵称为" + getString(R.string.acount_manager_username_tip));
			}
		}else{
			AlertToast("昵称不能为空");
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and routed through goBack, so the page closes only when goBack
		// calls finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_username_cln:
				setUser.setText("");
				break;
		}
	}
	
}
