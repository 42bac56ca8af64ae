/*
 * Loads the replenishment home against a mock backend named after this test. It checks the figures
 * in the order the requests arrive: station counts, then the course list, then today's orders. An
 * item click is simulated on the ListView, and the started intent is read back from the shadow
 * activity.
 */
package cn.rallevex.stockmanager.replenishment;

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
 * Replenishment home: the store's open and finished counts, today's orders and the courses load,
 * and an order of today opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class BHHomePageActivityTest {

    private MockBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void todaysOrderOpensItsDetail() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("BHHomePageActivityTest");
        BHHomePageActivity activity = Robolectric.buildActivity(BHHomePageActivity.class).setup().get();
        // The two counters are read only after queryStationOrder has been received, so they
        // reflect its response.
        StockTestSupport.waitForRequest(backend, "replenishment/queryStationOrder");
        assertEquals("3", ((TextView) activity.findViewById(R.id.total_wwc)).getText().toString());
        assertEquals("5", ((TextView) activity.findViewById(R.id.total_ywc)).getText().toString());
        StockTestSupport.waitForRequest(backend, "replenishment/replenishmentcourse");
        ListView courses = activity.findViewById(R.id.class_inner);
        // getChildAt(0) needs the list to have created at least one child view; it reads the first
        // course title.
        assertEquals("补货流程入门", ((TextView) courses.getChildAt(0).findViewById(R.id.titleTv)).getText().toString());

        ListView today = activity.findViewById(R.id.today_inner);
        assertEquals(1, today.getAdapter().getCount());
        // performItemClick with a null view at position 0 runs the list's item-click listener for
        // the first row.
        today.performItemClick(null, 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getExtras().toString().contains("bh_order_detail"));
        // 6001 is the order id expected in the extras, alongside the detail-page marker.
        assertTrue(page.getExtras().toString().contains("6001"));
    }
}
