/*
 * Tests the picking tab of AppMainActivity as seen by a user with the merge-task and monitoring
 * rights. open() writes the user, a mode-5 store and the working flag, then builds the activity.
 * It advances the main looper 300 ms so the first page loads, and returns the PickMainFragment
 * registered under TAB_PICKING. The tests then select tags, find each tag's page among the child
 * fragments by class, wait for its list and inspect the Intents it starts. Two tests build the
 * started activities themselves to follow the flow one screen further.
 */
package com.rallevex.scaffold.combine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.ResInfo;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.UserInfo;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.widget.CommonTitleDialog;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.rallevex.scaffold.combine.CombineTestBackend;
import com.rallevex.scaffold.combine.activity.CombineDetailNoContainerActivity;
import com.rallevex.scaffold.combine.activity.CombinePackDetailActivity;
import com.rallevex.scaffold.combine.activity.CombineScanLocationCodeActivity;
import com.rallevex.scaffold.combine.activity.CombineSearchActivity;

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

import java.time.Duration;
import java.util.ArrayList;

/**
 * Combine home on the main screen's picking tab (a mode-5 store with the new combine flag): the
 * 待拣货/待合流/待打包 tags carry the task counts; the 待合流 tag shows the tasks waiting to be
 * combined and a tapped one opens the combine screen, the 待打包 tag opens an order to pack; the
 * monitor page shows the monitor data and offers the search; a
 * refused picking-area query is shown. In a location-code store a combined order's scanned
 * location code goes up for that order's task; a cancelled order opened from 待打包 is warned.
 */
@RunWith(RobolectricTestRunner.class)
public class PickMainFragmentTest {

    private MockBackend server;
    private ActivityController<AppMainActivity> controller;
    /**
     * Read by open() when it builds the store. It is 0 unless a test sets it before calling
     * open(), as the location-code test sets 3.
     */
    private int combineUpWallType;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private PickMainFragment open(String folder) throws Exception {
        // All tests share one list of function ids; only the folder differs, such as the refused
        // variant.
        server = MockNet.start(folder, "combine/pick/queryWaitPickTaskList", "app/combine/pick/queryTaskCount",
                "app/combine/pick/queryWaitCombineTaskPage", "app/combine/pick/queryPackingOrderPage", "app/combine/data/selectCombineMonitorDataList",
                "combine/pick/queryPickingTitle", "orderGoodsService/queryOrgGlobalConfig", "orderGoodsService/queryPickerBoundingAreaNew",
                "combine/pick/queryCombineDetail", "app/combine/pick/queryMergeTaskRefundList", "app/combine/pick/scanGridUpWallWithReturn",
                "combine/pick/queryPackageDetail", "app/combine/pick/queryOrderRefundList");
        UserInfo user = new UserInfo();
        user.userPin = "zhang_san";
        user.ress = new ArrayList<>();
        // The user gets one type-1 resource, menu_OderPicking, holding two type-2 sub-resources,
        // func_merge_task and menu_Picking_Monitoring.
        ResInfo picking = new ResInfo();
        picking.code = "menu_OderPicking";
        picking.type = 1;
        picking.subRess = new ArrayList<>();
        for (String code : new String[]{"func_merge_task", "menu_Picking_Monitoring"}) {
            ResInfo sub = new ResInfo();
            sub.code = code;
            sub.type = 2;
            picking.subRess.add(sub);
        }
        user.ress.add(picking);
        // The user info is written before the activity is built, so these rights are already
        // present at start.
        CommonUtils.writeUserInfo(user);
        StoreInfo store = new StoreInfo();
        store.stationId = 11001;
        store.stationNo = "S11001";
        store.pickMode = 5;
        store.packageType = 1;
        store.newCombineFlag = true;
        // The field is copied into the store here, so changing combineUpWallType after open() does
        // not change what was stored.
        store.combineUpWallType = combineUpWallType;
        store.scanGridArtificialSwitch = 1;
        SharePreferencesUtils.writeStrConfig("key_store_info", new Gson().toJson(store), RuntimeEnvironment.getApplication());
        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        // the 待拣货 page refreshes (list and tag counts) 300 ms after it is created
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The cast assumes that the fragment registered under TAB_PICKING is a PickMainFragment.
        return (PickMainFragment) controller.get().getSupportFragmentManager().findFragmentByTag(AppMainActivity.TAB_PICKING);
    }

    @Test
    public void tagsCountTasksAndEachTagListsItsWork() throws Exception {
        PickMainFragment home = open("PickMainFragmentTest");
        TabLayout tags = home.getView().findViewById(R.id.topTagLayout);
        // Three tags are expected. The first tag's count arrives asynchronously, so it is polled
        // for.
        assertEquals(3, tags.getTabCount());
        MockNet.waitUntil(() -> "2".equals(tagText(tags, 0, R.id.tagCountTV)));
        assertEquals("待合流", tagText(tags, 1, R.id.tagNameTV));
        assertEquals("1", tagText(tags, 1, R.id.tagCountTV));
        // The third tag shows no count: its count view is GONE rather than showing 0.
        assertEquals(View.GONE, tags.getTabAt(2).getCustomView().findViewById(R.id.tagCountTV).getVisibility());
        // the bound picking area is kept for the task queries
        MockNet.waitUntil(() -> "A".equals(SharePreferencesUtils.readStrConfig("key_mode456_pickingAreaNos", RuntimeEnvironment.getApplication(), "")));

        // Selecting the tag must move the ViewPager to the same index, which the next assertion
        // checks.
        tags.getTabAt(1).select();
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // The tag pages are child fragments of PickMainFragment, and each is found by class rather
        // than by position.
        ListView tasks = home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PreCombineFragment).findFirst().get().getView().findViewById(R.id.taskListView);
        MockNet.waitUntil(() -> tasks.getAdapter().getCount() == 1);
        // getItem returns the row text itself, so it is compared directly with a string.
        assertEquals("合单任务M200，3个拣货任务", tasks.getAdapter().getItem(0));
        tasks.performItemClick(null, 0, 0);
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CombineDetailNoContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M200", next.getStringExtra("mergeTaskId"));
        // The default of 0 makes a missing pickTaskCount extra fail against the expected 3.
        assertEquals(3, next.getIntExtra("pickTaskCount", 0));

        tags.getTabAt(2).select();
        ListView orders = home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PrePackingFragment).findFirst().get().getView().findViewById(R.id.taskListView);
        MockNet.waitUntil(() -> orders.getAdapter().getCount() == 1);
        orders.performItemClick(null, 0, 0);
        next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CombinePackDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9300", next.getStringExtra("orderId"));
        // opened from the list, its only order: packing it tells the list
        assertEquals(2, next.getIntExtra("packingType", 0));
        assertEquals(1, next.getIntExtra("packingOrderCount", 0));

        // the monitor page (last) shows the monitor data and the search entry
        pager.setCurrentItem(3);
        ListView monitor = home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CombineMonitorTotalFragment).findFirst().get().getView().findViewById(R.id.taskListView);
        MockNet.waitUntil(() -> monitor.getAdapter().getCount() == 1);
        assertEquals("待合流：1", monitor.getAdapter().getItem(0));
        View search = home.getView().findViewById(R.id.layoutPickTaskSearch);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        assertEquals(CombineSearchActivity.class.getName(), Shadows.shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPickingAreaQueryIsShown() throws Exception {
        open("PickMainFragmentTest/refused");
        // ShadowToast.showedToast checks every toast shown so far, not just the latest one, so a
        // later toast cannot hide this one.
        MockNet.waitUntil(() -> ShadowToast.showedToast("拣货区域查询失败"));
        // The refused area query was still sent, as the recorded function ids show.
        assertTrue(server.functionIds().contains("orderGoodsService/queryPickerBoundingAreaNew"));
    }

    @Test
    public void locationCodeScanSendsTheCodeForTheOrdersTask() throws Exception {
        // The wall type has to be set before open(), which copies it into the stored store.
        combineUpWallType = 3;
        PickMainFragment home = open("PickMainFragmentTest");
        ListView tasks = tagList(home, 1, PreCombineFragment.class);
        MockNet.waitUntil(() -> tasks.getAdapter().getCount() == 1);
        tasks.performItemClick(null, 0, 0);
        // Robolectric does not launch the started Intent, so the test builds the detail activity
        // from that Intent to follow the flow.
        ActivityController<CombineDetailNoContainerActivity> detail = Robolectric.buildActivity(CombineDetailNoContainerActivity.class,
                Shadows.shadowOf(controller.get()).getNextStartedActivity()).setup();
        // The activity's orderList is polled until the activity has filled it from the backend
        // answer.
        MockNet.waitUntil(() -> detail.get().orderList != null);
        // the order's own "合流完成" opens the location-code scan with that order's task
        ((ViewGroup) detail.get().findViewById(R.id.noContainerGoodsVP)).getChildAt(0).findViewById(R.id.combineFinishTV).performClick();
        ActivityController<CombineScanLocationCodeActivity> scan = Robolectric.buildActivity(CombineScanLocationCodeActivity.class,
                Shadows.shadowOf(detail.get()).getNextStartedActivity()).setup();
        assertEquals("#21", ((TextView) scan.get().findViewById(R.id.orderNumTV)).getText().toString());
        // Calls handleDecode directly with a QR_CODE Result holding LOC-A1, with no raw bytes or
        // result points, instead of scanning with a camera.
        scan.get().handleDecode(new Result("LOC-A1", null, null, BarcodeFormat.QR_CODE), null);
        MockNet.waitUntil(() -> server.functionIds().contains("app/combine/pick/scanGridUpWallWithReturn"));
        String body = server.requests().get(server.functionIds().indexOf("app/combine/pick/scanGridUpWallWithReturn")).fields.get("body");
        // A single assertion checks the order id, the scanned text and the task list together. The
        // body is passed as the message, so a failure prints what was sent.
        assertTrue(body, body.contains("\"orderId\":\"9001\"") && body.contains("\"scanContext\":\"LOC-A1\"") && body.contains("\"pickTaskIds\":[\"7001\"]"));
        // Both activities built here are destroyed by the test itself, because tearDown only
        // destroys the main activity.
        scan.destroy();
        detail.destroy();
    }

    @Test
    public void cancelledOrderFromThePackTagIsWarned() throws Exception {
        PickMainFragment home = open("PickMainFragmentTest");
        ListView orders = tagList(home, 2, PrePackingFragment.class);
        MockNet.waitUntil(() -> orders.getAdapter().getCount() == 1);
        orders.performItemClick(null, 0, 0);
        ActivityController<CombinePackDetailActivity> pack = Robolectric.buildActivity(CombinePackDetailActivity.class,
                Shadows.shadowOf(controller.get()).getNextStartedActivity()).setup();
        // The order id text fills in once the detail answer is handled, so non-empty text marks
        // the screen as loaded.
        MockNet.waitUntil(() -> ((TextView) pack.get().findViewById(R.id.sOrderIdTV)).getText().length() > 0);
        TextView packFinish = pack.get().findViewById(R.id.packFinishTV);
        assertEquals("已放回商品", packFinish.getText().toString());
        packFinish.performClick();
        // The warning is read from the shown CommonTitleDialog that CombineTestBackend.shownDialog
        // returns, and its msgTv holds the message.
        CommonTitleDialog warning = CombineTestBackend.shownDialog(CommonTitleDialog.class);
        assertEquals("订单已取消，请勿打包", ((TextView) warning.findViewById(R.id.msgTv)).getText().toString());
        pack.destroy();
    }

    /** Selects the tag and returns the list of its page. */
    private static ListView tagList(PickMainFragment home, int tag, Class<?> page) {
        ((TabLayout) home.getView().findViewById(R.id.topTagLayout)).getTabAt(tag).select();
        // Returns the first child fragment of the wanted class. If none is attached, get() throws
        // NoSuchElementException, which fails the test.
        return home.getChildFragmentManager().getFragments().stream()
                .filter(page::isInstance).findFirst().get().getView().findViewById(R.id.taskListView);
    }

    /**
     * Reads a text view inside the tag's custom view, so it relies on each tab having a custom
     * view.
     */
    private static String tagText(TabLayout tags, int index, int viewId) {
        return ((TextView) tags.getTabAt(index).getCustomView().findViewById(viewId)).getText().toString();
    }
}
