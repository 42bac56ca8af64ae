/*
 * Drives the no-container sorting screen for merge task MT3001, which has two pick tasks, against
 * a backend that answers five functionIds from a folder per test. open() starts the backend,
 * registers the test on EventBus for CombineSkipTabEvent, builds the screen and waits until
 * orderList is filled. tearDown unregisters, destroys the screen and stops the backend. Tests act
 * through handleSkuUpcCode, the dialogs found by CombineTestBackend.shownDialog and the finish
 * buttons. They check sortingState in orderList, toasts, posted tab types and request bodies.
 */
package com.rallevex.scaffold.combine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.widget.CommonTitleDialog;

import com.rallevex.scaffold.combine.CombineTestBackend;
import com.rallevex.scaffold.combine.event.CombineSkipTabEvent;
import com.rallevex.scaffold.combine.widget.CombineComposeSkuListDialog;
import com.rallevex.scaffold.combine.widget.CombineGoodsCombineScanChooseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import mockbackend.MockBackend;

/**
 * Sorting a merged task's goods into its orders: the screen loads the task's orders (one page per
 * order), a scanned barcode marks the matching goods of the shown order as sorted, and "合流完成"
 * (confirmed) finishes the whole task; a pack flag in the answer sends the home page to the pack tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CombineDetailNoContainerActivityTest {
    /**
     * Only these functionIds are sent to the backend, and each must match the id the screen sends
     * exactly, including the differing "app/" prefixes.
     */
    private static final String[] FUNCTION_IDS = {"combine/pick/queryCombineDetail",
            "app/combine/pick/queryMergeTaskRefundList", "app/combine/pick/combineFinishWithReturn",
            "app/combine/pick/queryCombinationGoods", "app/combine/pick/combineFinishForSimpleWithReturn"};
    private MockBackend server;
    /**
     * Kept so tearDown can destroy the screen after each test.
     */
    private ActivityController<CombineDetailNoContainerActivity> controller;
    private final List<Integer> skipTabs = new ArrayList<>();

    @Subscribe
    public void onEvent(CombineSkipTabEvent event) {
        skipTabs.add(event.type);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
        server.stop();
    }

    private CombineDetailNoContainerActivity open(String testName) {
        server = CombineTestBackend.start(testName, FUNCTION_IDS);
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CombineDetailNoContainerActivity.class);
        intent.putExtra("mergeTaskId", "MT3001");
        intent.putExtra("pickTaskCount", 2);
        controller = Robolectric.buildActivity(CombineDetailNoContainerActivity.class, intent).setup();
        CombineDetailNoContainerActivity activity = controller.get();
        // orderList stays null until the detail answer is handled; the tests need it loaded before
        // they scan or click.
        CombineTestBackend.waitFor(() -> activity.orderList != null);
        return activity;
    }

    /** The screen's own "合流完成" (each order page below holds a button of the same id). */
    private static View taskFinishButton(CombineDetailNoContainerActivity activity) {
        // Searches only the direct children of the layout's parent. findViewById on the whole
        // screen could return an order page's button, which has the same id.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.noContainerGoodsLayout).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.combineFinishTV) {
                return root.getChildAt(i);
            }
        }
        throw new AssertionError("no finish button");
    }

    @Test
    public void scanSortThenFinishTheTask() {
        CombineDetailNoContainerActivity activity = open("CombineDetailNoContainerActivityTest");
        // "共2单" counts the two orders in the detail answer.
        assertEquals("共2单", ((TextView) activity.findViewById(R.id.orderTotalTV)).getText().toString());

        // the PDA scans the apple's barcode on the first order's page: choose it in the match list
        activity.handleSkuUpcCode("6900001");
        CombineGoodsCombineScanChooseDialog choose = CombineTestBackend.shownDialog(CombineGoodsCombineScanChooseDialog.class);
        ListView matches = choose.findViewById(R.id.skuListView);
        // Barcode 6900001 matches exactly one item, and clicking position 0 marks the first SKU of
        // the first order as sorted, sortingState 1.
        assertEquals(1, matches.getAdapter().getCount());
        matches.performItemClick(matches, 0, 0);
        assertEquals(1, activity.orderList.get(0).skuList.get(0).sortingState);

        taskFinishButton(activity).performClick();
        CommonTitleDialog confirm = CombineTestBackend.shownDialog(CommonTitleDialog.class);
        // The message carries the pickTaskCount of 2 given in the intent.
        assertEquals("请确认2个拣货任务商品都已放置对应的货位", ((TextView) confirm.findViewById(R.id.msgTv)).getText().toString());
        confirm.findViewById(R.id.rightBtn).performClick();
        CombineTestBackend.waitFor(activity::isFinishing);
        // This answer folder leads to a single event of type 3, the pack tab.
        assertEquals(List.of(3), skipTabs);
        MockBackend.Received finish = server.requests().stream()
                .filter(r -> "app/combine/pick/combineFinishWithReturn".equals(r.functionId)).findFirst().get();
        assertTrue(finish.fields.get("body").contains("\"mergeTaskId\":\"MT3001\""));
    }

    @Test
    public void oneOrdersGridFinishedReloadsTheTask() {
        CombineDetailNoContainerActivity activity = open("CombineDetailNoContainerActivityTest");
        // the first order's page holds its own "合流完成"
        ViewGroup pages = activity.findViewById(R.id.noContainerGoodsVP);
        // Page 0 is the first order, whose grid is A1, so the dialog title names A1.
        pages.getChildAt(0).findViewById(R.id.combineFinishTV).performClick();
        CommonTitleDialog confirm = CombineTestBackend.shownDialog(CommonTitleDialog.class);
        assertEquals("A1号格子合流完成", ((TextView) confirm.findViewById(R.id.titleTv)).getText().toString());
        confirm.findViewById(R.id.rightBtn).performClick();
        // The task counts as reloaded once the detail query has been sent a second time, after the
        // first load.
        CombineTestBackend.waitFor(() -> server.functionIds().stream().filter("combine/pick/queryCombineDetail"::equals).count() == 2);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        MockBackend.Received finish = server.requests().stream()
                .filter(r -> "app/combine/pick/combineFinishForSimpleWithReturn".equals(r.functionId)).findFirst().get();
        // Only the first order's pick task, 7001, is sent for the single-grid finish.
        assertTrue(finish.fields.get("body").contains("\"pickTaskIds\":[\"7001\"]"));
        // Finishing one grid neither posts a tab jump nor closes the screen.
        assertTrue(skipTabs.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void combinationGoodsShowTheirParts() {
        CombineDetailNoContainerActivity activity = open("CombineDetailNoContainerActivityTest");
        RecyclerView goods = activity.findViewById(R.id.combineGoodsListRV);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create its child views;
        // without this, getChildAt(0) would have no row to return.
        goods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 1080, 1920);
        TextView combineCount = goods.getChildAt(0).findViewById(R.id.combineCountTv);
        assertEquals(View.VISIBLE, ((View) goods.getChildAt(0).findViewById(R.id.combineProductLL)).getVisibility());
        combineCount.performClick();
        CombineComposeSkuListDialog parts = CombineTestBackend.shownDialog(CombineComposeSkuListDialog.class);
        ListView partList = parts.findViewById(R.id.skuListView);
        // The parts list gets its adapter only after the queryCombinationGoods answer arrives, so
        // the test waits for it.
        CombineTestBackend.waitFor(() -> partList.getAdapter() != null);
        assertEquals(2, partList.getAdapter().getCount());
        MockBackend.Received query = server.requests().stream()
                .filter(r -> "app/combine/pick/queryCombinationGoods".equals(r.functionId)).findFirst().get();
        // The query names the combination goods by 9001 and S1.
        assertTrue(query.fields.get("body").contains("9001"));
        assertTrue(query.fields.get("body").contains("S1"));
    }

    @Test
    public void ordersWithoutGridAskForTheCombineCodeFirst() {
        // With the noGrid answer, the hint asks for the location number first and the sorting
        // progress is hidden.
        CombineDetailNoContainerActivity activity = open("CombineDetailNoContainerActivityTest_noGrid");
        TextView hint = activity.findViewById(R.id.noContainerHintTV);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("请获取货位号！", hint.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.sortingProgressParentLL).getVisibility());
    }

    @Test
    public void barcodeOfNoGoodsOnThePageMarksNothing() {
        CombineDetailNoContainerActivity activity = open("CombineDetailNoContainerActivityTest");
        // An unmatched barcode only toasts "订单中无此商品": no choice dialog opens and the first SKU
        // stays unsorted at 0.
        activity.handleSkuUpcCode("1234567");
        assertEquals("订单中无此商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, CombineTestBackend.shownDialog(CombineGoodsCombineScanChooseDialog.class));
        assertEquals(0, activity.orderList.get(0).skuList.get(0).sortingState);
        assertFalse(activity.isFinishing());
    }
}
