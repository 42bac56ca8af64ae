/*
 * Drives the pending-picking page of the picking home screen under Robolectric, against a mock
 * server that answers the picking function ids and records every request it gets. setUp logs in,
 * marks the picker as working, opens the main activity, moves the home pager to its second page,
 * keeps the PrePickingFragment found there and waits for two orders to load. Each test then
 * presses buttons on that fragment and checks the started activity, the recorded request bodies,
 * saved preferences or a toast. tearDown destroys the activity before it stops the server.
 */
package cn.rallevex.scaffold.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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
 * 有拣货中的任务时卡片上的“开始拣货”继续拣货；一单也不选时只提示选择订单。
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
        // Written before the activity is built, because setup() below runs the whole creation of
        // the activity at once.
        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        MainFragment home = MainFragmentTest.pickingHome(controller.get());
        ((ViewPager) home.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        // The fragment is found among the home's child fragments. If none matches, prePicking
        // stays null and the next line throws.
        for (androidx.fragment.app.Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof PrePickingFragment) {
                prePicking = (PrePickingFragment) page;
            }
        }
        RecyclerView list = prePicking.getView().findViewById(R.id.recyclerView);
        // Loading goes through the mock server, so the test polls until the adapter exists and
        // holds two rows. The tests below assume these two orders.
        PickingTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /**
     * Looked up on each call rather than cached, so it always reads the fragment's current view.
     */
    private TextView summaryBtn() {
        return prePicking.getView().findViewById(R.id.summaryBtn);
    }

    @Test
    public void allGrabbedOrdersArePickedTogether() {
        assertTrue(summaryBtn().isShown());
        assertEquals("合单拣货", summaryBtn().getText().toString());
        // The goods count line is only checked to contain 5, not for its exact wording.
        assertTrue(((TextView) prePicking.getView().findViewById(R.id.skuNumTv)).getText().toString().contains("5"));
        summaryBtn().performClick();
        // The activity starts only after a request round trip, so the test polls with peek. Peek
        // leaves the intent queued for getNextStartedActivity below.
        PickingTestEnv.waitUntil(() -> Shadows.shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent picking = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PickingActivityNew.class.getName(), picking.getComponent().getClassName());
        // indexOf finds the first mergeOrder call, and its position in functionIds matches its
        // position in requests. If the call never happened, indexOf gives -1 and get throws.
        String body = server.requests().get(server.functionIds().indexOf("orderGoodsService/mergeOrder")).fields.get("body");
        // all orders selected: no order list is sent
        assertTrue(body, body.contains("\"stationId\":\"S11001\"") && !body.contains("9001"));
        // After the merge, the picking order saved under key_picking_order must mention order
        // 7001.
        assertTrue(SharePreferencesUtils.readStrConfig("key_picking_order", RuntimeEnvironment.getApplication()).contains("7001"));
    }

    @Test
    public void aPickUnderWayIsContinuedFromItsCard() {
        View card = prePicking.getView().findViewById(R.id.pickingCardView);
        // The card turns visible only after its data arrives, so its visibility is polled.
        PickingTestEnv.waitUntil(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("您有1条拣货任务正在拣货中", ((TextView) card.findViewById(R.id.pickHintTv)).getText().toString());
        card.findViewById(R.id.pickBtn).performClick();
        PickingTestEnv.waitUntil(() -> Shadows.shadowOf(controller.get()).peekNextStartedActivity() != null);
        assertEquals(PickingActivityNew.class.getName(), Shadows.shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // This only checks that mergeOrder was called at some point, not which click caused it.
        assertTrue(server.functionIds().contains("orderGoodsService/mergeOrder"));
    }

    @Test
    public void withNoOrderSelectedNothingIsMerged() {
        // Unticks the select-all box, which setup left checked, so no order is chosen. The button
        // label stays the same.
        prePicking.getView().findViewById(R.id.allCheckCb).performClick();
        assertEquals("合单拣货", summaryBtn().getText().toString());
        summaryBtn().performClick();
        // The toast may be posted later on the main looper, so it is polled rather than read at
        // once.
        PickingTestEnv.waitUntil(() -> ShadowToast.showedToast("请选择订单"));
        // The merge endpoint must not be reached when nothing is selected.
        assertFalse(server.functionIds().contains("orderGoodsService/mergeOrder"));
    }
}
