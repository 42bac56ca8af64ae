/*
 * Print settings screen; it only sets a fixed title on the base activity.
 */
package cn.rallevex.scaffold.activity;

import com.jd.appbase.app.BaseActivity;

/**
 * 打印设置页（埋点中以类名标识）
 */
public class PrintSettingActivity extends BaseActivity {

    @Override
    public void setTopTitle() {
        setTopTitle("打印设置");
    }
}
