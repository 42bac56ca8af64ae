package cn.rallevex.scaffold.pickorder.window;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.pickorder.fragment.SplitOrderFragment;

/**
 * 无纸化门店拣货完成后的分单页：当前拣货单（启动参数 pickId）的每个订单一个页签，在页签中扫码绑定
 */
public class SplitOrderActivityNew extends BasePickingActivity {
    private String pickId;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            pickId = intent.getStringExtra("pickId");
        }
    }

    @Override
    public void setTopTitle() {
        super.setTopTitle();
        setTopTitle(getString(R.string.picking_split_order_title));
    }

    @Override
    protected void initData() {
        po = GsonUtil.jsonToObject(PickOrder.class, SharePreferencesUtils.readStrConfig("key_picking_order", this));
        if (po == null || po.orders == null) {
            return;
        }
        for (Order order : po.orders) {
            if (order.isPickingOrder != 1) {
                fragments.add(SplitOrderFragment.newInstance(order));
            }
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "#" + ((SplitOrderFragment) fragments.get(position)).order.sOrderId;
            }
        });
        mTablayout.setupWithViewPager(mViewPager);
    }

    @Override
    public String getPickId() {
        return pickId != null ? pickId : super.getPickId();
    }
}
