/*
 * Exercises a store's goods-level grab list, its order detail screen and its filter screen, all
 * against one backend with six routed calls. setUp selects store 1 and sets station S100 on the
 * in-memory store info. openList writes the working flag and hosts StoreGrabOrderFragment in a
 * bare FragmentActivity. It then unwraps the header-wrapped adapter to reach the order adapter and
 * waits for its one order. Robolectric does not launch a started activity, so each test builds the
 * next screen from the recorded intent. The test instance subscribes to FilterOptionNewEvent only
 * in the filter test. tearDown unregisters only when registered and destroys host only when still
 * set.
 */
package cn.rallevex.scaffold.pickorderstore.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jd.appbase.utils.SharePreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.FilterActivityNew;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.listener.FilterOptionNewEvent;
import cn.rallevex.scaffold.listener.OpenFilterNewEvent;
import cn.rallevex.scaffold.pickorderstore.window.StorePickingInfomationActivity;
import cn.rallevex.scaffold.pickorderstore.window.StorePickingOrderActivity;
import mockbackend.MockBackend;

/**
 * 门店商品维度接单：待接订单列表，点订单看详情并接其中一个商品；商品接完（10001）即合单并打开拣货页；
 * 订单不缺货时不能修改；未上班时先提示上班，点订单不打开详情；筛选页按所选分类和超时发出筛选条件。
 */
@RunWith(RobolectricTestRunner.class)
public class StoreGrabOrderFragmentTest {

    private static final String LIST = "skuModePickGoods/queryWaitingOrdersNew";
    private static final String DETAIL = "skuModePickGoods/queryToGrabOrderDetail";
    private static final String GRAB = "skuModePickGoods/grabOrderSku";
    private static final String MERGE = "skuModePickGoods/mergeOrderSku";
    /**
     * Lists the categories offered on the filter screen; the queryOrderAmount call is routed as
     * well.
     */
    private static final String CATEGORIES = "skuModePickGoods/queryAllCategoriesNew";

    private MockBackend backend;
    private ActivityController<FragmentActivity> host;
    private ListView list;
    /**
     * Set by onEvent when the filter screen confirms; it stays null in tests that never register.
     */
    private FilterOptionNewEvent filter;

    @Before
    public void setUp() {
        backend = MockBackend.start(new File("src/test/resources/mock/StoreGrabOrderFragmentTest"));
        PickingTestEnv.selectStore(1);
        // Changes the in-memory store info, which the first list request then carries as
        // stationNo.
        CommonUtils.getSelectedStoreInfo().stationNo = "S100";
        PickingTestEnv.useMockBackend(backend, LIST, DETAIL, GRAB, MERGE, CATEGORIES, "skuModePickGoods/queryOrderAmount");
    }

    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (host != null) {
            host.destroy();
        }
        backend.stop();
    }

    @Subscribe
    public void onEvent(FilterOptionNewEvent event) {
        filter = event;
    }

    /**
     * The working flag is written before the fragment is created, so the fragment reads the value
     * chosen by the test.
     */
    private BaseAdapter openList(boolean working) {
        SharePreferencesUtils.writeBooleanConfig("key_is_working", working, RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        StoreGrabOrderFragment fragment = new StoreGrabOrderFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.getView().findViewById(R.id.mlistview);
        // The list has a header view, so getAdapter returns a HeaderViewListAdapter. The wrapped
        // adapter counts only orders, and its position 0 is the first order, not the header.
        BaseAdapter orders = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        PickingTestEnv.waitUntil(() -> orders.getCount() == 1);
        return orders;
    }

    @Test
    public void grabbedSkuMergesAndStartsPicking() {
        BaseAdapter orders = openList(true);
        // The first list request must carry the station set in setUp and primaryKey 0.
        String sent = backend.requests().stream().filter(r -> LIST.equals(r.functionId)).findFirst().get().toString();
        assertTrue(sent, sent.contains("\"stationNo\":\"S100\"") && sent.contains("\"primaryKey\":0"));

        orders.getView(0, null, list).findViewById(R.id.frontView).performClick();
        // Tapping the row starts the detail screen synchronously, with the order id as a string
        // extra.
        Intent detailIntent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(StorePickingInfomationActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("6001", detailIntent.getStringExtra("orderId"));

        ActivityController<StorePickingInfomationActivity> detail = Robolectric.buildActivity(StorePickingInfomationActivity.class, detailIntent).setup();
        ListView skus = detail.get().findViewById(R.id.orderinfo_listview);
        // The count is taken on the header-wrapped adapter, so it includes header rows. skuRows
        // below sees only the goods.
        PickingTestEnv.waitUntil(() -> skus.getAdapter() != null && skus.getAdapter().getCount() == 3);
        BaseAdapter skuRows = (BaseAdapter) ((HeaderViewListAdapter) skus.getAdapter()).getWrappedAdapter();

        // nothing is short: the order cannot be modified
        detail.get().findViewById(R.id.tv_modify_order).performClick();
        // With nothing short, the modify click shows this refusal dialog at once.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("商品缺货时才能修改订单", ((TextView) refused.findViewById(R.id.msgTv)).getText().toString());
        refused.dismiss();

        // Grabbing the first good sends its sku id s61. Once the order's goods are all taken, the
        // screen merges, opens picking and closes.
        skuRows.getView(0, null, skus).findViewById(R.id.grabSkuTv).performClick();
        PickingTestEnv.waitUntil(() -> detail.get().isFinishing());
        String grab = backend.requests().stream().filter(r -> GRAB.equals(r.functionId)).findFirst().get().toString();
        assertTrue(grab, grab.contains("\"orderId\":\"6001\"") && grab.contains("\"skuId\":\"s61\""));
        assertTrue(backend.functionIds().contains(MERGE));
        // The picking screen is started from the detail screen, not from the list host.
        assertEquals(StorePickingOrderActivity.class.getName(), shadowOf(detail.get()).getNextStartedActivity().getComponent().getClassName());
        // The merged pick order is saved under key_picking_order and contains SP1.
        assertTrue(SharePreferencesUtils.readStrConfig("key_picking_order", detail.get()).contains("SP1"));
        // The detail controller is not tracked by tearDown, so the test destroys it itself.
        detail.destroy();
    }

    @Test
    public void offWorkAsksToClockInAndOpensNoOrder() {
        BaseAdapter orders = openList(false);
        // screens of earlier tests may show dialogs too: take the clock-in one itself
        Dialog ask = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_dialog_content) != null
                && "您要开始上班了吗？\n上班后才能开始接单拣货哦~".equals(((TextView) d.findViewById(R.id.tv_dialog_content)).getText().toString()))
                .findFirst().get();
        assertTrue(ask.isShowing());
        // Dismissing only hides the prompt. The row click shows the same dialog again instead of
        // opening the order, which the last check confirms.
        ask.dismiss();

        orders.getView(0, null, list).findViewById(R.id.frontView).performClick();
        assertNull(shadowOf(host.get()).getNextStartedActivity());
        assertTrue(ask.isShowing());
    }

    @Test
    public void filterScreenSendsTheChosenCategoryAndTimeout() {
        openList(true);
        // The fragment answers this bus event by starting the filter screen; the test polls
        // because the start is not immediate.
        EventBus.getDefault().post(new OpenFilterNewEvent());
        PickingTestEnv.waitUntil(() -> shadowOf(host.get()).peekNextStartedActivity() != null);
        Intent filterIntent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(FilterActivityNew.class.getName(), filterIntent.getComponent().getClassName());
        // the grab list's own host is the main screen; only the filter screen is run on here
        host.destroy();
        // Cleared so tearDown does not destroy the host a second time.
        host = null;

        // Registered only now, so the FilterOptionNewEvent caught is the one posted by the filter
        // screen's confirm.
        EventBus.getDefault().register(this);
        ActivityController<FilterActivityNew> screen = Robolectric.buildActivity(FilterActivityNew.class, filterIntent).setup();
        ListView categories = screen.get().findViewById(R.id.categoryLv);
        // The two categories come from the categories query.
        assertEquals(2, categories.getAdapter().getCount());
        // Checking position 1 picks the second category, whose id c2 is sent.
        categories.setItemChecked(1, true);
        screen.get().findViewById(R.id.timeOutCb).performClick();
        screen.get().findViewById(R.id.confirmBtn).performClick();

        assertEquals("c2", filter.skuCategoryIds);
        // The timeout checkbox becomes isTimeOut 1. The shortage state was left alone and stays 0.
        assertEquals(1, filter.isTimeOut);
        assertEquals(0, filter.quehuostate);
        assertTrue(screen.get().isFinishing());
        // Filtering grabs nothing.
        assertFalse(backend.functionIds().contains(GRAB));
        screen.destroy();
    }
}
