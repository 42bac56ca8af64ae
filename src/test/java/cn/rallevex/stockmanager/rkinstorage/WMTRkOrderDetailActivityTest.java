/*
 * Opens the one-step detail screen with an RkOrder built in code, varying only operateAuthority.
 * Store 0 is selected and a fresh backend is used per test. The finish test first seeds a local
 * operation record through the DBHelper singleton, then presses ysOkBtn. After waiting for the
 * activity to finish, it checks the toast, the first request body and the database.
 */
package cn.rallevex.stockmanager.rkinstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;
import cn.rallevex.stockmanager.db.DBHelper;
import cn.rallevex.stockmanager.db.OperationRecords;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mockbackend.MockBackend;

/**
 * Confirming another inbound order in one step: the order is finished for the selected store and
 * its local operation records are dropped; an order without operate rights offers no button.
 */
@RunWith(RobolectricTestRunner.class)
public class WMTRkOrderDetailActivityTest {

    private MockBackend backend;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(0);
        backend = StockTestSupport.startBackend("WMTRkOrderDetailActivityTest");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The test that passes 1 expects the finish button to work, and the test that passes 0 expects
     * it hidden. Both totals are set to 8, matching the seeded record's realInCount.
     */
    private WMTRkOrderDetailActivity open(int operateAuthority) {
        RkOrder order = new RkOrder();
        order.warehouseInId = "2353107";
        order.operateAuthority = operateAuthority;
        order.totalQty = 8;
        order.factTotalQty = 8;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WMTRkOrderDetailActivity.class);
        intent.putExtra("RkOrderDeatailInfo", order);
        return Robolectric.buildActivity(WMTRkOrderDetailActivity.class, intent).setup().get();
    }

    @Test
    public void orderIsFinishedAndItsRecordsDropped() {
        OperationRecords record = new OperationRecords();
        record.orderId = "2353107";
        record.skuId = "100001";
        record.realInCount = 8;
        // The record uses the same order id, so its removal can be seen afterwards.
        DBHelper.getInstance().insertOperationRecords(record);

        WMTRkOrderDetailActivity activity = open(1);
        activity.findViewById(R.id.ysOkBtn).performClick();
        // The activity finishes after the success response, so the checks below see the completed
        // call.
        StockTestSupport.waitFor(activity::isFinishing);

        assertEquals("入库成功", ShadowToast.getTextOfLatestToast());
        String body = backend.requests().get(0).fields.get("body");
        // warehouseId 1001 is expected to come from the store selected at index 0 in setUp.
        assertTrue(body, body.contains("\"warehouseInId\":\"2353107\"") && body.contains("\"warehouseId\":1001"));
        // The local records for this order are expected to be gone once the backend confirms.
        assertTrue(DBHelper.getInstance().getOperationRecordsByOrderId("2353107").isEmpty());
    }

    @Test
    public void noOperateRightsHidesTheFinishButton() {
        WMTRkOrderDetailActivity activity = open(0);
        assertEquals(View.GONE, activity.findViewById(R.id.ysOkBtn).getVisibility());
    }
}
