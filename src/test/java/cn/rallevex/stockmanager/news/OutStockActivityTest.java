/*
 * Tests the out-of-stock warning screen for the second store against a mock backend. setUp builds
 * the screen once per test, waits for the warnings request and for the adapter to hold two
 * products, then pauses. Every tap is kept at least 850 ms after the previous step, because the
 * screen drops taps that come too close together. The order test checks the creation request and
 * the extras of the page that opens next.
 */
package cn.rallevex.stockmanager.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mockbackend.MockBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Out-of-stock warnings: the warned products load, all of them are selected and turned into a
 * replenishment order whose detail page opens; with nothing selected no order is made.
 */
@RunWith(RobolectricTestRunner.class)
public class OutStockActivityTest {

    private MockBackend backend;
    /**
     * Built in setUp and shared with the test method that follows.
     */
    private OutStockActivity activity;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("OutStockActivityTest");
        activity = Robolectric.buildActivity(OutStockActivity.class).setup().get();
        StockTestSupport.waitForRequest(backend, "replenishment/getStockWarningProducts");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter can still be null before the first answer is bound, so it is checked before
        // its count.
        StockTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The first tap of each test therefore comes at least 850 ms after setup.
        pauseBetweenTaps();
    }

    /** The screen drops a tap that comes within 800 ms of the one before. */
    private static void pauseBetweenTaps() {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void selectedWarningsBecomeReplenishmentOrder() {
        activity.findViewById(R.id.checkImg).performClick();
        // One tap on checkImg selects both loaded products, and the label shows the count.
        assertEquals("已选（2）", ((TextView) activity.findViewById(R.id.checkNumTv)).getText().toString());
        // Without this pause the create tap would fall inside the window after the select-all tap
        // and be dropped.
        pauseBetweenTaps();
        activity.findViewById(R.id.createBtn).performClick();
        MockBackend.Received sent = StockTestSupport.waitForRequest(backend, "replenishment/createWarehouseIn");
        assertTrue(sent.fields.toString().contains("4002"));

        // The dialog's right button opens the new order's detail page and closes this screen.
        Dialog done = StockTestSupport.waitForDialogWith(R.id.rightBtn);
        done.findViewById(R.id.rightBtn).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getExtras().toString().contains("bh_order_detail"));
        assertTrue(page.getExtras().toString().contains("5501"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingSelectedMakesNoOrder() {
        activity.findViewById(R.id.createBtn).performClick();
        // The check runs right after the click, with no wait, so it only proves that no request
        // was sent synchronously.
        assertFalse(backend.functionIds().contains("replenishment/createWarehouseIn"));
    }
}
