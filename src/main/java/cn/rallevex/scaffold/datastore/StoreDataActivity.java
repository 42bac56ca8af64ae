/*
 * Hosts the store data screen: it sets the title, places a StoreDataFragment built with argument 1
 * in the container, and exposes the selected store and the channel filter through getters.
 */
package cn.rallevex.scaffold.datastore;

import com.jd.appbase.app.BaseActivity;

import java.util.ArrayList;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.StoreInfo;

/**
 * 门店数据：当前门店的数据看板与订单状态汇总（StoreDataFragment，按日统计）。
 * 由首页 layout_data、工作台的数据入口打开。
 */
public class StoreDataActivity extends BaseActivity {

    /** 渠道筛选，null 为全部渠道 */
    private ArrayList<Integer> channel;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_store_data;
    }

    @Override
    public void setTopTitle() {
        setTopTitle(getString(R.string.orders_store_data_title));
    }

    @Override
    public void init() {
        // replace keeps a single fragment in the container if init runs again.
        // commitAllowingStateLoss lets the commit proceed even after state has been saved, at the
        // cost of possibly losing it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.storeDataContainer, StoreDataFragment.newInstance(1))
                .commitAllowingStateLoss();
    }

    public StoreInfo getSelectedStoreInfo() {
        // Delegates to CommonUtils, so the value reflects the app-wide selection at the moment of
        // the call.
        return CommonUtils.getSelectedStoreInfo();
    }

    public ArrayList<Integer> getChannel() {
        return channel;
    }
}
