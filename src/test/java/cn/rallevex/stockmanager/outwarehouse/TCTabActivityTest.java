/*
 * Tests the return-order tab screen for the second store, opened at tab index 1. openTabs waits
 * for the order query. The first test finds the visible fragment's list and clicks its first
 * order. The second ticks the today filter, switches tabs and checks that the last request still
 * carries the filter.
 */
package cn.rallevex.stockmanager.outwarehouse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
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
 * Return order tabs: the open tab lists its return orders and an order opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class TCTabActivityTest {

    private MockBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    private TCTabActivity openTabs() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("TCTabActivityTest");
        Intent intent = new Intent();
        intent.putExtra("currentIndex", 1);
        TCTabActivity activity = Robolectric.buildActivity(TCTabActivity.class, intent).setup().get();
        StockTestSupport.waitForRequest(backend, "returnWarehouse/queryReturnOrders");
        return activity;
    }

    @Test
    public void orderOfTheTabOpensItsDetail() {
        TCTabActivity activity = openTabs();
        ListView list = null;
        // Keeps the list of the last fragment that is user-visible and has a view. If none
        // matches, list stays null and the click below throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                list = f.getView().findViewById(R.id.listView);
            }
        }
        list.performItemClick(null, 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getExtras().toString().contains("tc_order_detail"));
        // 7003 is the first order of this tab's list.
        assertTrue(page.getExtras().toString().contains("7003"));
    }

    @Test
    public void tabSwitchKeepsTheTickedTodayFilter() {
        TCTabActivity activity = openTabs();
        ((CompoundButton) activity.findViewById(R.id.rb_today)).setChecked(true);
        activity.findViewById(R.id.viewGrpFinish).performClick();
        // Waits until the newest body is the tab switch's query (orderStatus 20), then checks that
        // the same body still has todayOrder 10.
        StockTestSupport.waitFor(() -> lastBody().contains("\"orderStatus\":20"));
        assertTrue(lastBody(), lastBody().contains("\"todayOrder\":10"));
    }

    /**
     * Body of the newest recorded request. With none recorded the index is -1 and the lookup
     * fails.
     */
    private String lastBody() {
        return backend.requests().get(backend.requests().size() - 1).fields.get("body");
    }
}
