/*
 * Opens the picking home with merge picking on and checks its waiting-to-pick tab: merging checked
 * rows, the suspended-orders entry and the empty-selection guard. setUp starts the backend from
 * its folder, logs in with no sub-roles, sets mergePickSwitch to 1, saves the store, marks the
 * picker working and launches AppMainActivity. It then finds the MergePickingFragment among the
 * home's child fragments and waits for its list to hold three rows, so each test starts from a
 * loaded list. tearDown destroys the activity before stopping the server.
 */
package cn.rallevex.scaffold.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.xcpick.activity.XCMergePickingActivity;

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
 * 合单拣货（门店开启合拣时拣货首页的“待拣货”页签）：勾选几组订单后点“合单拣货”，合并所选订单并打开合拣页；
 * 挂起的订单数显示在入口上，点入口打开挂起订单；一组也没勾选时只提示选择订单。
 */
@RunWith(RobolectricTestRunner.class)
public class MergePickingFragmentTest {

    private MockBackend server;
    private ActivityController<AppMainActivity> controller;
    private MergePickingFragment merge;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = MockNet.start("MergePickingFragmentTest", MainFragmentTest.PICKING_IDS);
        StoreInfo store = MainFragmentTest.login();
        // mergePickSwitch 1 replaces the plain waiting-to-pick page with the merge-picking page.
        store.mergePickSwitch = 1;
        MainFragmentTest.saveStore(store);
        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        // The loop keeps the last match; with no match merge stays null and setUp fails on the
        // next line.
        for (androidx.fragment.app.Fragment page : MainFragmentTest.pickingHome(controller.get()).getChildFragmentManager().getFragments()) {
            if (page instanceof MergePickingFragment) {
                merge = (MergePickingFragment) page;
            }
        }
        list = merge.getView().findViewById(R.id.mListview);
        PickingTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /**
     * Looked up from the fragment's view on every call.
     */
    private TextView summaryBtn() {
        return merge.getView().findViewById(R.id.summaryBtn);
    }

    @Test
    public void theCheckedOrdersArePickedTogether() {
        // Rows 0 and 2 are checked, so the merge body lists 9001 and 9003 in that order and the
        // sku count text contains 5.
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox).performClick();
        list.getAdapter().getView(2, null, list).findViewById(R.id.checkbox).performClick();
        assertTrue(summaryBtn().isShown());
        assertEquals("合单拣货", summaryBtn().getText().toString());
        assertTrue(((TextView) merge.getView().findViewById(R.id.skuNumTv)).getText().toString().contains("5"));

        summaryBtn().performClick();
        // The merge request goes out first; the picking page starts only after its reply.
        PickingTestEnv.waitUntil(() -> Shadows.shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent picking = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(XCMergePickingActivity.class.getName(), picking.getComponent().getClassName());
        String body = server.requests().get(server.functionIds().indexOf("os-order/pick/mergeOrderNew")).fields.get("body");
        // stationId carries "S11001", the stationNo that login sets, as a quoted string.
        assertTrue(body, body.contains("\"orderIdList\":[\"9001\",\"9003\"]") && body.contains("\"stationId\":\"S11001\""));
        // The reply's picking order is saved under key_picking_order, and the test finds 7002 in
        // it.
        assertTrue(SharePreferencesUtils.readStrConfig("key_picking_order", RuntimeEnvironment.getApplication()).contains("7002"));
    }

    @Test
    public void suspendedOrdersAreCountedAndOpened() {
        android.view.View handUp = merge.getView().findViewById(R.id.orderHandUpLL);
        // The entry stays hidden until the suspended count arrives, then shows "2".
        PickingTestEnv.waitUntil(() -> handUp.getVisibility() == android.view.View.VISIBLE);
        assertEquals("2", ((TextView) merge.getView().findViewById(R.id.delayOrderTips)).getText().toString());
        handUp.performClick();
        assertEquals(cn.rallevex.scaffold.pickorder.window.SuspendOrderActivity.class.getName(),
                Shadows.shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoOrderCheckedNothingIsMerged() {
        // With nothing checked, only the toast appears and no merge request is recorded.
        summaryBtn().performClick();
        PickingTestEnv.waitUntil(() -> ShadowToast.showedToast("请选择订单"));
        assertFalse(server.functionIds().contains("os-order/pick/mergeOrderNew"));
    }
}
