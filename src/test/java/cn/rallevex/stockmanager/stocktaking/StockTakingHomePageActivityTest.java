/*
 * Checks the stock-taking home screen against a per-test backend for store 1. setUp builds the
 * screen and waits for the queryStatisticsInfos request. It then asks the list adapter for the
 * first row of today's orders directly, so the tests can click views in that row without laying
 * out the ListView. One test cancels the order after the confirmation dialog; the other opens the
 * order's detail page and checks that no cancel request went out.
 */
package cn.rallevex.stockmanager.stocktaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mockbackend.MockBackend;

/**
 * Stock-taking home: the tiles and today's orders load; an order in first count is cancelled
 * after the confirmation, and a tap on the order opens its checklist detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTakingHomePageActivityTest {

    private MockBackend backend;
    private StockTakingHomePageActivity activity;
    /**
     * The first order row, made by the adapter; its click listeners are the ones the screen wires
     * up.
     */
    private View row;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("StockTakingHomePageActivityTest");
        activity = Robolectric.buildActivity(StockTakingHomePageActivity.class).setup().get();
        // The list is read only after this request is seen, so the row is built after loading has
        // begun.
        StockTestSupport.waitForRequest(backend, "stockTaking/queryStatisticsInfos");
        ListView list = activity.findViewById(R.id.today_inner);
        // Passing null as the convert view makes the adapter inflate a new row for position 0.
        row = list.getAdapter().getView(0, null, list);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void orderIsCancelledAfterConfirmation() {
        // The "2" on the first-count tile comes from the statistics answer.
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvFirst)).getText().toString());
        row.findViewById(R.id.cancelBtn).performClick();
        Dialog ask = StockTestSupport.waitForDialogWith(R.id.rightBtn);
        assertEquals("是否取消整个盘点单", ((TextView) ask.findViewById(R.id.titleTv)).getText().toString());
        ask.findViewById(R.id.rightBtn).performClick();
        MockBackend.Received sent = StockTestSupport.waitForRequest(backend, "stockTaking/cancelStockTakingOrder");
        // Order 8001 is the first row's order, and its id must travel in the cancel request.
        assertTrue(sent.fields.toString().contains("8001"));
        assertEquals("盘点单已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderOpensItsChecklistDetail() {
        row.findViewById(R.id.rootLayout).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getExtras().toString().contains("checklist_detail_page"));
        assertTrue(page.getExtras().toString().contains("8001"));
        // Opening the detail page must not send a cancel request for the row.
        assertFalse(backend.functionIds().contains("stockTaking/cancelStockTakingOrder"));
    }
}
