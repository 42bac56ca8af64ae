/*
 * Reads pickId from the launching intent, then in initData loads that pick order from the server
 * and stores it in the inherited po field. When it arrives, one SplitOrderFragment is added for
 * each order whose isPickingOrder is not 1. The pager and tab strip are then bound to those
 * fragments, with each tab titled by sOrderId.
 */
package cn.rallevex.scaffold.pickorder.window;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jd.appbase.network.HttpRequestCallBack;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.entity.PickOrderResult;
import cn.rallevex.scaffold.pickorder.fragment.SplitOrderFragment;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

/**
 * 无纸化门店拣货完成后的分单页：按启动参数 pickId 向服务端查拣货单，每个订单一个页签，在页签中扫码绑定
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
        // super binds the pager and tab views first, then the title text is set.
        super.setTopTitle();
        setTopTitle(getString(R.string.picking_split_order_title));
    }

    @Override
    protected void initData() {
        // pickId is parsed as a long for the request, so it must be a numeric string.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryPickingOrder(Long.parseLong(pickId)), PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickOrderResult result) {
                hideProgressDialog();
                // A null result still hides the progress dialog but shows no message.
                if (result == null) {
                    return;
                }
                // Success needs both code 0 and a pick order; otherwise the server message is
                // shown as a toast.
                if (result.code == 0 && result.result != null) {
                    po = result.result;
                    showOrders();
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    private void showOrders() {
        if (po.orders == null) {
            return;
        }
        for (Order order : po.orders) {
            // Orders with isPickingOrder 1 get no tab; e.g. three orders with flags 0, 1, 0 give
            // two tabs.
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
                // The cast holds because only SplitOrderFragment instances are added above.
                return "#" + ((SplitOrderFragment) fragments.get(position)).order.sOrderId;
            }
        });
        mTablayout.setupWithViewPager(mViewPager);
    }

    @Override
    public String getPickId() {
        // Prefers the id from the intent, which is set before the pick order loads, and falls back
        // to the base lookup on po.
        return pickId != null ? pickId : super.getPickId();
    }
}
