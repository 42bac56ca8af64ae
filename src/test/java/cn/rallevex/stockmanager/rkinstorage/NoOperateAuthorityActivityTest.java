/*
 * Tests the inbound check screen for an order opened with operateAuthority 0: counts entered in
 * the dialog go to the local database, and the check button, once confirmed, sends them, clears
 * the local records and closes the screen. open builds a one-SKU order with 3 due and OrderType 3,
 * and each test starts from an empty operation-record table.
 */
package cn.rallevex.stockmanager.rkinstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;
import cn.rallevex.stockmanager.db.DBHelper;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrder;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrderInSku;

import java.util.ArrayList;
import java.util.Collections;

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
 * Checking an inbound order without operate rights: counts are kept in the local database, the
 * check sends them and clears the records; a SKU not on the order is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class NoOperateAuthorityActivityTest {

    private MockBackend backend;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(0);
        backend = StockTestSupport.startBackend("NoOperateAuthorityActivityTest");
        // Deleting all records first makes the record count below depend on this test alone.
        DBHelper.getInstance().deleteAllOperationRecords();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private NoOperateAuthorityActivity open() {
        RkOrder order = new RkOrder();
        order.warehouseInId = "2353108";
        order.warehouseCode = "WH01";
        order.operateAuthority = 0;
        order.totalQty = 3;
        RkOrderInSku sku = new RkOrderInSku();
        sku.id = "81";
        sku.skuId = "100001";
        sku.skuName = "鲜牛奶";
        sku.upc = "6901234567890";
        sku.dueInQty = 3;
        order.warehouseInProductVOList = new ArrayList<>(Collections.singletonList(sku));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoOperateAuthorityActivity.class);
        intent.putExtra("RkOrderDeatailInfo", order);
        intent.putExtra("OrderType", 3);
        return Robolectric.buildActivity(NoOperateAuthorityActivity.class, intent).setup().get();
    }

    @Test
    public void localCountsAreCheckedAndCleared() {
        NoOperateAuthorityActivity activity = open();
        activity.handleSkuId("100001");
        Dialog count = StockTestSupport.waitForDialogWith(R.id.sku_count_edt);
        ((EditText) count.findViewById(R.id.sku_count_edt)).setText("3");
        count.findViewById(R.id.ok_btn).performClick();
        // A single count leaves exactly one local record for the order, and the shown received
        // total includes 3.
        assertEquals(1, DBHelper.getInstance().getOperationRecordsByOrderId("2353108").size());
        assertTrue(((TextView) activity.findViewById(R.id.tv_real_in_count)).getText().toString().contains("3"));

        activity.findViewById(R.id.btn_rk_detail_ysok).performClick();
        Dialog confirm = StockTestSupport.waitForDialogWith(R.id.ok);
        confirm.findViewById(R.id.ok).performClick();
        // The activity finishing marks the end of the check, so the toast, the records and the
        // request are checked only after it.
        StockTestSupport.waitFor(activity::isFinishing);
        assertEquals("数据校验成功", ShadowToast.getTextOfLatestToast());
        assertTrue(DBHelper.getInstance().getOperationRecordsByOrderId("2353108").isEmpty());
        String body = null;
        // The last checkWarehouseIn request received supplies the body.
        for (MockBackend.Received r : backend.requests()) {
            if ("warehouseIn/checkWarehouseIn".equals(r.functionId)) {
                body = r.fields.get("body");
            }
        }
        // The count is sent as a number, and the body also carries warehouse id 1001.
        assertTrue(body, body.contains("\"factInQty\":3") && body.contains("\"warehouseId\":1001"));
    }

    @Test
    public void skuWithNoDueCountTakesACountInTheReusedDialog() {
        NoOperateAuthorityActivity activity = open();
        // A second SKU with no UPC and no due count is added straight to the list the open
        // activity holds.
        RkOrderInSku noDue = new RkOrderInSku();
        noDue.id = "82";
        noDue.skuId = "100002";
        noDue.skuName = "鸡蛋";
        activity.rkOrder.warehouseInProductVOList.add(noDue);
        activity.handleSkuId("100001");
        Dialog count = StockTestSupport.waitForDialogWith(R.id.sku_count_edt);
        ((EditText) count.findViewById(R.id.sku_count_edt)).setText("3");
        count.findViewById(R.id.ok_btn).performClick();

        activity.handleSkuId("100002");
        // The second lookup reuses the same dialog object, so its field is read through the
        // earlier reference; appending 2 and reading "2" shows the earlier 3 was cleared.
        EditText countEt = count.findViewById(R.id.sku_count_edt);
        countEt.getText().append("2");
        assertEquals("2", countEt.getText().toString());
    }

    @Test
    public void skuNotOnTheOrderIsRefused() {
        NoOperateAuthorityActivity activity = open();
        activity.handleSkuId("999999");
        // The refusal toast names the unknown SKU id.
        assertEquals("此商品999999不在该入库单", ShadowToast.getTextOfLatestToast());
    }
}
