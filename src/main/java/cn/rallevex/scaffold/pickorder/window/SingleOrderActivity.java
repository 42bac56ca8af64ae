/*
 * Parses one order from the intent's JSON extra, and in init places a single OrderFragment showing
 * it into the page container.
 */
package cn.rallevex.scaffold.pickorder.window;

import android.content.Intent;

import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.utils.GsonUtil;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.pickorder.fragment.OrderFragment;

/**
 * 扫码查到的单个订单：显示订单号和订单商品（启动参数 singleOrder 为订单 JSON）
 */
public class SingleOrderActivity extends BaseFragmentActivity {
    private Order order;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_picking_single_order;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            order = GsonUtil.jsonToObject(Order.class, intent.getStringExtra("singleOrder"));
        }
    }

    @Override
    public void setTopTitle() {
        setTopTitle(getString(R.string.picking_single_order_title));
    }

    @Override
    public void init() {
        // When no order was parsed, nothing is added and the page shows only its title.
        if (order != null) {
            // commitAllowingStateLoss lets the add go through even if the activity's state has
            // already been saved; such a change can be lost if that state is later restored.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.picking_order_container, OrderFragment.newInstance(order, false))
                    .commitAllowingStateLoss();
        }
    }
}
