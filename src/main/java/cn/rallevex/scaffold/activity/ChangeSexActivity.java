/*
 * Shows a two-option sex picker, marks the value passed in the acountSex extra, and returns the
 * pick as the sexvalue extra with RESULT_OK before finishing. Back navigation sets RESULT_CANCELED
 * instead.
 */
package cn.rallevex.scaffold.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.rallevex.scaffold.R;

import com.jd.appbase.app.BaseActivity;

/**
 * 性别选择页
 */
public class ChangeSexActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 0 marks male and 1 female; any other value shows neither mark. It stays 0 when the extra is
	 * absent.
	 */
	int sex = 0;

	LinearLayout maleLayout;

	LinearLayout femaleLayout;

	ImageView maleselect;

	ImageView femaleselect;

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		sex = intent.getIntExtra("acountSex", 0);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_change_sex;
	}

	@Override
	public void init() {
		maleLayout = (LinearLayout) findViewById(R.id.male_layout);
		femaleLayout = (LinearLayout) findViewById(R.id.female_layout);
		maleselect = (ImageView) findViewById(R.id.male_select);
		femaleselect = (ImageView) findViewById(R.id.female_select);
		switch (sex) {
		case 0:
			maleselect.setVisibility(View.VISIBLE);
			femaleselect.setVisibility(View.INVISIBLE);
			break;
		case 1:
			maleselect.setVisibility(View.INVISIBLE);
			femaleselect.setVisibility(View.VISIBLE);
			
			break;
		default:
			maleselect.setVisibility(View.INVISIBLE);
			femaleselect.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void setTopTitle() {
		setTopTitle(getString(R.string.acount_manager_sex));

	}

	@Override
	public void setListenerForWidget() {
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		// Only the two layouts register this listener, so one of the two cases always sets
		// sexvalue.
		switch (v.getId()) {
		case R.id.female_layout:
			data.putExtra("sexvalue", 1);
			break;
		case R.id.male_layout:
			data.putExtra("sexvalue", 0);
			break;
		}
		setResult(RESULT_OK, data);
		finish();
	}
	
	@Override
	protected void goBack() {
		super.goBack();
		setResult(RESULT_CANCELED);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key sets RESULT_CANCELED here; the superclass handling then runs for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
		}
		return super.onKeyDown(keyCode, event);
	}
}
