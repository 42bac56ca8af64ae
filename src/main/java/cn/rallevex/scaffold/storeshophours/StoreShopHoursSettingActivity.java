package cn.rallevex.scaffold.storeshophours;

import com.jd.appbase.app.BaseActivity;

/**
 * 门店营业时间设置（门店设置页的“营业时间”一行打开）
 */
public class StoreShopHoursSettingActivity extends BaseActivity {

    @Override
    public void setTopTitle() {
        setTopTitle("营业时间");
    }
}
