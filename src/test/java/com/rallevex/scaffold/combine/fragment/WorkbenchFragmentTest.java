/*
 * Tests the workbench tab reached through skipType 300. open() writes an ERP user holding only
 * menu_workbench and a store with an ERP station number, then builds AppMainActivity with the
 * skipType extra. It checks that the workbench tab is current and returns that tab's fragment. The
 * first test waits for two tiles and two tabs, then follows the tab-specific counter request and
 * where each of the two tiles leads. The second test uses the refused folder and expects the
 * server's message and an empty grid.
 */
package com.rallevex.scaffold.combine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.ResInfo;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.UserInfo;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.stockmanager.comment.CommentManagerActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jd.appbase.utils.SharePreferencesUtils;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Workbench tab of the main screen (opened with skipType 300): the counters of the station come with their tabs (a count over 99 reads 99+); a
 * tapped tab asks for its own counters and a tapped tile opens its page (待拣货: the picking tab); a refused answer is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchFragmentTest {

    private MockBackend server;
    private ActivityController<AppMainActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /** An XC-model user with the workbench role starts the main screen as login does (skipType 300). */
    private WorkbenchFragment open(String folder) throws Exception {
        server = MockNet.start(folder, "os-order/order/getWorkStationNumsByTab", "dataStatistics/stationDataStatisticsNew");
        UserInfo user = new UserInfo();
        user.userPin = "zhang_san";
        user.erpFlag = 1;
        user.ress = new ArrayList<>();
        ResInfo workbench = new ResInfo();
        workbench.code = "menu_workbench";
        workbench.type = 1;
        user.ress.add(workbench);
        CommonUtils.writeUserInfo(user);
        StoreInfo store = new StoreInfo();
        store.stationId = 11001;
        // Only stationId and erpStationNo are set, and the other store fields keep their defaults.
        store.erpStationNo = "E11001";
        SharePreferencesUtils.writeStrConfig("key_store_info", new Gson().toJson(store), RuntimeEnvironment.getApplication());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AppMainActivity.class);
        // skipType travels as an int extra on the start Intent, which buildActivity hands to the
        // activity.
        start.putExtra("skipType", 300);
        controller = Robolectric.buildActivity(AppMainActivity.class, start).setup();
        // Asserting the current tab here makes every test fail early if skipType 300 did not land
        // on the workbench.
        assertEquals(AppMainActivity.TAB_WORKBENCH, controller.get().getCurrentTabTag());
        return (WorkbenchFragment) controller.get().getSupportFragmentManager().findFragmentByTag(AppMainActivity.TAB_WORKBENCH);
    }

    @Test
    public void countersByTabAndTileOpensItsPage() throws Exception {
        WorkbenchFragment page = open("WorkbenchFragmentTest");
        GridView tiles = page.getView().findViewById(R.id.workbenchGridView);
        TabLayout tabs = page.getView().findViewById(R.id.tabLayout);
        // Tiles and tabs both come from asynchronous answers, so both counts are polled together.
        MockNet.waitUntil(() -> tiles.getAdapter().getCount() == 2 && tabs.getTabCount() == 2);
        assertEquals("3", ((TextView) tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.workbenchNumTv)).getText().toString());
        // Tab 1 reads 拣货99+, which is the capped form shown for a count over 99.
        assertEquals("拣货99+", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tagNameTv)).getText().toString());
        // The first counters request carries tabType 0, the tab selected when the page starts.
        assertTrue(server.requests().get(server.functionIds().indexOf("os-order/order/getWorkStationNumsByTab")).fields.get("body").contains("\"tabType\":0"));

        tabs.getTabAt(1).select();
        // Waits for a second getWorkStationNumsByTab request: the last index of that id passes its
        // first index only once the id has been recorded twice.
        MockNet.waitUntil(() -> server.functionIds().lastIndexOf("os-order/order/getWorkStationNumsByTab") > server.functionIds().indexOf("os-order/order/getWorkStationNumsByTab"));
        String body = server.requests().get(server.functionIds().lastIndexOf("os-order/order/getWorkStationNumsByTab")).fields.get("body");
        assertTrue(body, body.contains("\"tabType\":1"));

        // Each tile is clicked through performItemClick, using a fresh row view from the adapter
        // and the tile's position as both position and id.
        tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, 1);
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CommentManagerActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing evaluateType extra fail against the expected 1.
        assertEquals(1, next.getIntExtra("evaluateType", 0));

        // 待拣货 goes to the picking tab
        tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
        // No Intent is checked for this tile, because it switches AppMainActivity's current tab
        // instead of starting an activity.
        assertEquals(AppMainActivity.TAB_PICKING, controller.get().getCurrentTabTag());
    }

    @Test
    public void refusedCountersShowTheServerReason() throws Exception {
        WorkbenchFragment page = open("WorkbenchFragmentTest/refused");
        // The refusal shows up as a toast carrying the server's text, so the test polls the latest
        // toast for it.
        MockNet.waitUntil(() -> "门店未开通工作台".equals(ShadowToast.getTextOfLatestToast()));
        GridView tiles = page.getView().findViewById(R.id.workbenchGridView);
        // After the refusal the grid still has an adapter, but it holds no tiles.
        assertEquals(0, tiles.getAdapter().getCount());
    }
}
