/*
 * Runs the inbound order list with store 0 selected and a fresh backend per test. One test passes
 * a scanned order number in the inputStrIntent extra. Without any tap, it expects the search, then
 * the detail lookup, then the receiving screen. The other test types a barcode into the search box
 * after the list has loaded. Both wait for the shadow activity's next started intent, then inspect
 * the recorded requests.
 */
package cn.rallevex.stockmanager.rkinstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.rallevex.stockmanager.StockTestSupport;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mockbackend.MockBackend;

/**
 * Finding an inbound order: the scanned order number is searched, the single hit's detail is
 * loaded and the receiving screen for its status and warehouse type is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class RkOrderListActivityTest {

    private MockBackend backend;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(0);
        backend = StockTestSupport.startBackend("RkOrderListActivityTest");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void scannedOrderOpensItsReceivingScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RkOrderListActivity.class);
        // With this extra present, the activity is expected to search on create without any input.
        intent.putExtra("inputStrIntent", "2353106");
        RkOrderListActivity activity = Robolectric.buildActivity(RkOrderListActivity.class, intent).setup().get();

        // peek leaves the intent in place so getNextStartedActivity can take it on the next line.
        StockTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RkOrderDetailActivity.class.getName(), started.getComponent().getClassName());
        // OrderType 3 is the screen type expected for the scenario order's status and warehouse
        // type. The default of -1 makes a missing extra fail.
        assertEquals(3, started.getIntExtra("OrderType", -1));
        // The order arrives as a parcelable extra under the key spelled RkOrderDeatailInfo.
        RkOrder order = started.getParcelableExtra("RkOrderDeatailInfo");
        assertEquals("2353106", order.warehouseInId);
        assertEquals("鲜牛奶", order.warehouseInProductVOList.get(0).skuName);

        // Request 0 must be the list search by the scanned number, and request 1 the detail lookup
        // by warehouseInId.
        MockBackend.Received list = backend.requests().get(0);
        assertEquals("warehouseIn/queryWarehouseInList", list.functionId);
        assertTrue(list.fields.get("body"), list.fields.get("body").contains("\"keyword\":\"2353106\""));
        assertTrue(backend.requests().get(1).fields.get("body").contains("\"warehouseInId\":\"2353106\""));
    }

    @Test
    public void setAllocationBarcodeOpensTheSetReceipt() {
        RkOrderListActivity activity = Robolectric.buildActivity(RkOrderListActivity.class).setup().get();
        // Waits first for the initial list request and then for rows, so the typed search is not
        // overtaken by the initial load.
        StockTestSupport.waitFor(() -> !backend.requests().isEmpty());
        StockTestSupport.waitFor(() -> ((android.widget.ListView) activity.findViewById(cn.rallevex.scaffold.R.id.mListView)).getAdapter().getCount() > 0);
        ((android.widget.EditText) activity.findViewById(cn.rallevex.scaffold.R.id.inputEt)).setText("20261214000001");
        activity.findViewById(cn.rallevex.scaffold.R.id.searchTv).performClick();

        StockTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(cn.rallevex.stockmanager.allocate.AllocationSetDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("20261214000001", started.getStringExtra("BarCode"));
        // Searches every recorded request rather than one position, because the list load comes
        // first.
        assertTrue(backend.requests().stream().anyMatch(r -> "allocation/queryAllocationSetDetail".equals(r.functionId)
                && r.fields.get("body").contains("\"barCode\":\"20261214000001\"")));
    }
}
