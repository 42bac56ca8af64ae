package com.rallevex.scaffold.combine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.stockmanager.comment.CommentManagerActivity;

import com.google.android.material.tabs.TabLayout;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Workbench: the counters of the station come with their tabs (a count over 99 reads 99+); a
 * tapped tab asks for its own counters and a tapped tile opens its page; a refused answer is shown.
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

    private WorkbenchFragment open(String folder) throws Exception {
        server = MockNet.start(folder, "os-order/order/getWorkStationNumsByTab", "dataStatistics/stationDataStatisticsNew");
        MockNet.saveLogin("menu_OderPicking", "menu_workbench");
        controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        WorkbenchFragment page = new WorkbenchFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void countersByTabAndTileOpensItsPage() throws Exception {
        WorkbenchFragment page = open("WorkbenchFragmentTest");
        GridView tiles = page.getView().findViewById(R.id.workbenchGridView);
        TabLayout tabs = page.getView().findViewById(R.id.tabLayout);
        MockNet.waitUntil(() -> tiles.getAdapter().getCount() == 2 && tabs.getTabCount() == 2);
        assertEquals("3", ((TextView) tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.workbenchNumTv)).getText().toString());
        assertEquals("拣货99+", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tagNameTv)).getText().toString());
        assertTrue(server.requests().get(server.functionIds().indexOf("os-order/order/getWorkStationNumsByTab")).fields.get("body").contains("\"tabType\":0"));

        tabs.getTabAt(1).select();
        MockNet.waitUntil(() -> server.functionIds().lastIndexOf("os-order/order/getWorkStationNumsByTab") > server.functionIds().indexOf("os-order/order/getWorkStationNumsByTab"));
        String body = server.requests().get(server.functionIds().lastIndexOf("os-order/order/getWorkStationNumsByTab")).fields.get("body");
        assertTrue(body, body.contains("\"tabType\":1"));

        tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, 1);
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CommentManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("evaluateType", 0));
    }

    @Test
    public void refusedCountersShowTheServerReason() throws Exception {
        WorkbenchFragment page = open("WorkbenchFragmentTest/refused");
        MockNet.waitUntil(() -> "门店未开通工作台".equals(ShadowToast.getTextOfLatestToast()));
        GridView tiles = page.getView().findViewById(R.id.workbenchGridView);
        assertEquals(0, tiles.getAdapter().getCount());
    }
}
