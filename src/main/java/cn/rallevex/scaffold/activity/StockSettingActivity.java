/*
 * Settings hub that opens one of two sub-settings screens from its rows and shows which mode is
 * stored under the key_bh_tc_setting preference. The activity itself is the click listener for
 * both rows. The mode label is refreshed in onResume rather than init, so it reflects the stored
 * value each time the screen comes back to the front.
 */
package cn.rallevex.scaffold.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.utils.SharePreferencesUtils;

public class StockSettingActivity extends BaseActivity implements View.OnClickListener {
    TextView modeTip;

    @Override
    public void onClick(View v) {
        // Stays null for any view id other than the two rows, so nothing is started for them.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.yujing_setting_layout:
                intent = new Intent(this, StockMsgSetActivity.class);
                break;
            case R.id.saomabh_setting_layout:
                intent = new Intent(this, BHTCSettingActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void init() {
        ((LinearLayout) findViewById(R.id.yujing_setting_layout)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.saomabh_setting_layout)).setOnClickListener(this);
        modeTip = findViewById(R.id.mode_tip);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_stock_setting;
    }

    @Override
    public void setTopTitle() {
        this.setBackVisable(View.VISIBLE);
        this.setTopTitle("库管模式设置");
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing preference defaults to 0, which shows 模式1; values other than 0 and 1 clear the
        // label.
        int mode = SharePreferencesUtils.readIntConfig("key_bh_tc_setting", SSApplication.getInstance(), 0);
        String tip;
        if (mode == 0)
            tip = "模式1";
        else if (mode == 1)
            tip = "模式2";
        else
            tip = "";
        modeTip.setText(tip);
    }
}
