/*
 * Opens the stock-taking tab screen on tab index 1 with a backend for store 1, and waits for the
 * order list request. It then finds the list inside the fragment that is visible and has a view,
 * and clicks its first row. The intent that starts must name the checklist detail page and carry
 * order 8003.
 */
package cn.rallevex.stockmanager.stocktaking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mockbackend.MockBackend;

/**
 * Stock-taking tabs: the open tab lists its orders and an order opens its checklist detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTakingTabActivityTest {

    private MockBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void orderOfTheTabOpensItsChecklist() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("StockTakingTabActivityTest");
        Intent intent = new Intent();
        // Index 1 picks the tab that is shown first.
        intent.putExtra("currentIndex", 1);
        StockTakingTabActivity activity = Robolectric.buildActivity(StockTakingTabActivity.class, intent).setup().get();
        StockTestSupport.waitForRequest(backend, "stockTaking/queryStockTakingOrderList");
        ListView list = null;
        // If several fragments are visible and have views, the last one wins; if none qualifies,
        // list stays null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                list = f.getView().findViewById(R.id.listView);
            }
        }
        // The row is built from the adapter directly, so no layout pass is needed before the
        // click.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.rootLayout).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getExtras().toString().contains("checklist_detail_page"));
        // 8003 is the first order in this tab's list answer.
        assertTrue(page.getExtras().toString().contains("8003"));
    }
}
