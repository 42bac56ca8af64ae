package cn.rallevex.scaffold.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.pickorder.window.PickingActivityNew;

import com.jd.appbase.utils.SharePreferencesUtils;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 模式 1 开始拣货（拣货首页“待拣货”页签）：列出已接的订单并全选，点“合单拣货”合并全部订单、保存拣货单并打开拣货页；
 * 一单也不选时只提示选择订单。
 */
@RunWith(RobolectricTestRunner.class)
public class PrePickingFragmentTest {

    private MockBackend server;
    private ActivityController<AppMainActivity> controller;
    private PrePickingFragment prePicking;

    @Before
    public void setUp() throws Exception {
        server = MockNet.start("PrePickingFragmentTest", MainFragmentTest.PICKING_IDS);
        MainFragmentTest.saveStore(MainFragmentTest.login());
        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        MainFragment home = MainFragmentTest.pickingHome(controller.get());
        ((ViewPager) home.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        for (androidx.fragment.app.Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof PrePickingFragment) {
                prePicking = (PrePickingFragment) page;
            }
        }
        RecyclerView list = prePicking.getView().findViewById(R.id.recyclerView);
        PickingTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private TextView summaryBtn() {
        return prePicking.getView().findViewById(R.id.summaryBtn);
    }

    @Test
    public void allGrabbedOrdersArePickedTogether() {
        assertEquals("合单拣货", summaryBtn().getText().toString());
        assertTrue(((TextView) prePicking.getView().findViewById(R.id.skuNumTv)).getText().toString().contains("5"));
        summaryBtn().performClick();
        PickingTestEnv.waitUntil(() -> Shadows.shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent picking = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PickingActivityNew.class.getName(), picking.getComponent().getClassName());
        String body = server.requests().get(server.functionIds().indexOf("orderGoodsService/mergeOrder")).fields.get("body");
        // all orders selected: no order list is sent
        assertTrue(body, body.contains("\"stationId\":\"S11001\"") && !body.contains("9001"));
        assertTrue(SharePreferencesUtils.readStrConfig("key_picking_order", RuntimeEnvironment.getApplication()).contains("7001"));
    }

    @Test
    public void withNoOrderSelectedNothingIsMerged() {
        prePicking.getView().findViewById(R.id.allCheckCb).performClick();
        assertEquals("合单拣货", summaryBtn().getText().toString());
        summaryBtn().performClick();
        PickingTestEnv.waitUntil(() -> ShadowToast.showedToast("请选择订单"));
        assertFalse(server.functionIds().contains("orderGoodsService/mergeOrder"));
    }
}
