/*
 * Tests the return home screen for the second store. It waits for the statistics and
 * today's-orders requests, reads the two count labels, and clicks the first of today's orders to
 * check which detail page it starts.
 */
package cn.rallevex.stockmanager.outwarehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mockbackend.MockBackend;

/**
 * Return home: the waiting and finished counts and today's return orders load, and an order of
 * today opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class TCHomePageActivityTest {

    private MockBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void todaysReturnOrderOpensItsDetail() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("TCHomePageActivityTest");
        TCHomePageActivity activity = Robolectric.buildActivity(TCHomePageActivity.class).setup().get();
        StockTestSupport.waitForRequest(backend, "returnWarehouse/warehouseOutStatistics");
        // Both loads must be answered before the counts and the list are read.
        StockTestSupport.waitForRequest(backend, "returnWarehouse/queryReturnOrders");
        assertEquals("2", ((TextView) activity.findViewById(R.id.total_wwc)).getText().toString());
        assertEquals("7", ((TextView) activity.findViewById(R.id.total_ywc)).getText().toString());

        ListView today = activity.findViewById(R.id.today_inner);
        // performItemClick with a null view and id 0 calls the item listener for position 0
        // directly, without a rendered row.
        today.performItemClick(null, 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getExtras().toString().contains("tc_order_detail"));
        assertTrue(page.getExtras().toString().contains("7001"));
    }
}
