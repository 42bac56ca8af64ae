/*
 * Drives the pre-inbound acceptance screen under Robolectric, with store 1 selected and a
 * MockBackend started for each test. open() packs one order into the launch intent: order 2353109
 * with a single SKU due in three units. Each test then calls handleSkuId with a scanned SKU id and
 * steps through the dialogs that follow. Results are read from toasts, from the header text and
 * from the requests the backend recorded under each functionId.
 */
package cn.rallevex.stockmanager.rkinstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;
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
 * Pre-inbound acceptance (warehouse type 1): the counted order is confirmed, signed and checked
 * with the signature URLs; a SKU not on the order is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class WMTRkOrderPreInActivityTest {

    /**
     * Started in setUp and stopped in tearDown around each test, so requests() is read per test.
     */
    private MockBackend backend;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("WMTRkOrderPreInActivityTest");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds the screen the way the order list would launch it: the order and an OrderType of 3
     * ride as intent extras under the keys the screen reads. setup() runs the lifecycle through
     * resume, so the returned screen already shows the order.
     */
    private WMTRkOrderPreInActivity open() {
        RkOrder order = new RkOrder();
        order.warehouseInId = "2353109";
        order.operateAuthority = 1;
        order.totalQty = 3;
        RkOrderInSku sku = new RkOrderInSku();
        sku.id = "71";
        sku.skuId = "100001";
        sku.skuName = "鲜牛奶";
        sku.upc = "6901234567890";
        sku.dueInQty = 3;
        // The one-element list is copied into an ArrayList, so the order holds a modifiable list
        // rather than the fixed singleton.
        order.warehouseInProductVOList = new ArrayList<>(Collections.singletonList(sku));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WMTRkOrderPreInActivity.class);
        intent.putExtra("RkOrderDeatailInfo", order);
        intent.putExtra("OrderType", 3);
        return Robolectric.buildActivity(WMTRkOrderPreInActivity.class, intent).setup().get();
    }

    /**
     * Entering 3, the full due quantity, leads to a confirmation. That confirmation opens the
     * signature screen for a result, and the signed result triggers the check request.
     */
    @Test
    public void countedOrderIsSignedAndChecked() {
        WMTRkOrderPreInActivity activity = open();
        activity.handleSkuId("100001");
        Dialog count = StockTestSupport.waitForDialogWith(R.id.sku_count_edt);
        ((EditText) count.findViewById(R.id.sku_count_edt)).setText("3");
        count.findViewById(R.id.ok_btn).performClick();

        Dialog confirm = StockTestSupport.waitForDialogWith(R.id.ok);
        confirm.findViewById(R.id.ok).performClick();
        // Captures the signature launch so that receiveResult can answer that same request with
        // RESULT_OK and the two sign URLs.
        Intent signature = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SignatureActvity.class.getName(), signature.getComponent().getClassName());
        Intent signed = new Intent();
        signed.putExtra("stationSignUrl", "https://img/station.jpg");
        signed.putExtra("deliverySignUrl", "https://img/delivery.jpg");
        // Both signature images are 120 by 90 ARGB_8888 bitmaps, passed back alongside their URLs.
        signed.putExtra("deliveryBitmap", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888));
        signed.putExtra("stationBitmap", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(signature, Activity.RESULT_OK, signed);
        StockTestSupport.waitFor(() -> "数据校验成功".equals(ShadowToast.getTextOfLatestToast()));

        // If several checkWarehouseIn requests were sent, the loop keeps the body of the last one.
        String check = null;
        for (MockBackend.Received r : backend.requests()) {
            if ("warehouseIn/checkWarehouseIn".equals(r.functionId)) {
                check = r.fields.get("body");
            }
        }
        // The body itself is the assertion message, so a failure prints what was sent; it must
        // name both the order id and the station signature file.
        assertTrue(check, check.contains("2353109") && check.contains("station.jpg"));
    }

    /**
     * With skuType 1, entering a quantity of 2 still shows "实收：1件" once saveSkuOperateQuantity is
     * sent: the item adds one to the header count, not two.
     */
    @Test
    public void savedWeighedItemCountsInTheHeader() {
        WMTRkOrderPreInActivity activity = open();
        activity.rkOrder.warehouseInProductVOList.get(0).skuType = 1;
        activity.handleSkuId("100001");
        Dialog count = StockTestSupport.waitForDialogWith(R.id.sku_count_edt);
        ((EditText) count.findViewById(R.id.sku_count_edt)).setText("2");
        count.findViewById(R.id.ok_btn).performClick();
        StockTestSupport.waitForRequest(backend, "warehouseIn/saveSkuOperateQuantity");
        assertEquals("实收：1件", ((TextView) activity.findViewById(R.id.real_in_count)).getText().toString());
    }

    /**
     * Scanning 999999, which is not on the order, only shows a toast that names the id; no count
     * dialog is awaited.
     */
    @Test
    public void skuNotOnTheOrderIsRefused() {
        WMTRkOrderPreInActivity activity = open();
        activity.handleSkuId("999999");
        assertEquals("此商品999999不在该入库单", ShadowToast.getTextOfLatestToast());
    }
}
