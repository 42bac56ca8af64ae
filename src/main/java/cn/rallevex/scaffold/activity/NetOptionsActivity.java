/*
 * Lets the user choose the network environment. init checks the radio button for the stored value,
 * and save maps the checked button back to 0, 1 or 2, stores it under key_netoptions_type, shows a
 * toast and closes the page.
 */
package cn.rallevex.scaffold.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.rallevex.scaffold.R;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.utils.SharePreferencesUtils;

/**
 * 网络环境切换：保存在 key_netoptions_type（0 正式，1 预发，2 测试），重启应用后生效
 */
public class NetOptionsActivity extends BaseActivity {

    private RadioGroup netGroup;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_net_options;
    }

    @Override
    public void setTopTitle() {
        setTopTitle(getString(R.string.net_options_title));
        // Bound here so that init and the save listener can read the group afterwards.
        netGroup = findViewById(R.id.rg_net_options);
    }

    @Override
    public void init() {
        // -1 means nothing has been saved yet. That value, and any other besides 1 and 2, selects
        // the release button.
        int netType = SharePreferencesUtils.readIntConfig("key_netoptions_type", this, -1);
        if (netType == 1) {
            ((RadioButton) findViewById(R.id.rb_net_pre)).setChecked(true);
        } else if (netType == 2) {
            ((RadioButton) findViewById(R.id.rb_net_qa)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.rb_net_release)).setChecked(true);
        }
    }

    @Override
    public void setListenerForWidget() {
        findViewById(R.id.btn_net_options_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkedId = netGroup.getCheckedRadioButtonId();
                // Starts at 0, so the release button, or no selection at all, is saved as 0.
                int netType = 0;
                if (checkedId == R.id.rb_net_pre) {
                    netType = 1;
                } else if (checkedId == R.id.rb_net_qa) {
                    netType = 2;
                }
                SharePreferencesUtils.writeIntConfig("key_netoptions_type", netType, NetOptionsActivity.this);
                AlertToast(getString(R.string.net_options_saved));
                finish();
            }
        });
    }
}
