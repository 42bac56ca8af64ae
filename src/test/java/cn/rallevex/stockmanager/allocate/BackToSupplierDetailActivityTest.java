/*
 * Drives the return-to-supplier detail screen under Robolectric against a mock backend that
 * records every request it is sent. Each test builds the activity from a one-SKU order passed in
 * as an Intent extra, then feeds it either a scanned code or a bare SKU id. The test answers the
 * count dialog and the signature screen by hand. Assertions read the latest toast and search the
 * recorded JSON bodies as plain text, so a change in how the request quotes or formats a field
 * breaks them even if the value is right.
 */
package cn.rallevex.stockmanager.allocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;
import cn.rallevex.stockmanager.rkinstorage.SignatureActvity;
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
 * Returning goods to the supplier: the scanned SKU's outbound count is saved, the signed order is
 * finished; a SKU not on the order is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BackToSupplierDetailActivityTest {

    private MockBackend backend;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(0);
        backend = StockTestSupport.startBackend("BackToSupplierDetailActivityTest");
    }

    @After
    public void tearDown() {
        // Stops the backend from setUp; each test starts its own under this class's name.
        backend.stop();
    }

    /**
     * Builds order TC4001 with a single SKU that is due to go out twice, and passes it under the
     * extra key exactly as spelled. setup() takes the activity through create, start and resume
     * before it is returned.
     */
    private BackToSupplierDetailActivity open() {
        RkOrder order = new RkOrder();
        order.warehouseOutId = "TC4001";
        order.totalQty = 2;
        RkOrderInSku sku = new RkOrderInSku();
        sku.id = "41";
        sku.skuId = "100001";
        sku.skuName = "鲜牛奶";
        // The scan in countedOrderIsSignedAndFinished uses this same code, which is how it reaches
        // this SKU's count dialog.
        sku.upc = "6901234567890";
        sku.dueOutQty = 2;
        order.warehouseOutProductVOList = new ArrayList<>(Collections.singletonList(sku));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackToSupplierDetailActivity.class);
        intent.putExtra("RkOrderDeatailInfo", order);
        return Robolectric.buildActivity(BackToSupplierDetailActivity.class, intent).setup().get();
    }

    @Test
    public void countedOrderIsSignedAndFinished() {
        BackToSupplierDetailActivity activity = open();
        activity.handleScanResult("6901234567890");
        Dialog count = StockTestSupport.waitForDialogWith(R.id.sku_count_edt);
        ((EditText) count.findViewById(R.id.sku_count_edt)).setText("2");
        count.findViewById(R.id.ok_btn).performClick();
        // The save must be recorded before completing; tapping complete earlier would finish an
        // order with no counted quantity.
        StockTestSupport.waitForRequest(backend, "stock/saveSkuOperateQuantity"); // and its answer

        activity.findViewById(R.id.yishou_complete).performClick();
        // Robolectric records the started activity instead of launching it, so the test takes the
        // intent and answers it itself with receiveResult.
        Intent signature = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SignatureActvity.class.getName(), signature.getComponent().getClassName());
        Intent signed = new Intent();
        signed.putExtra("stationSignUrl", "https://img/station.jpg");
        signed.putExtra("deliverySignUrl", "https://img/delivery.jpg");
        // Both signature bitmaps are 120 by 90 ARGB images.
        signed.putExtra("deliveryBitmap", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888));
        signed.putExtra("stationBitmap", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(signature, Activity.RESULT_OK, signed);
        // The success toast is the sign that the finish request has been answered.
        StockTestSupport.waitFor(() -> "出库成功".equals(ShadowToast.getTextOfLatestToast()));

        String save = body("stock/saveSkuOperateQuantity");
        // Every value is a quoted string here, and operateQty is the 2 typed into the dialog.
        assertTrue(save, save.contains("\"orderId\":\"TC4001\"") && save.contains("\"operateType\":\"4\"") && save.contains("\"operateQty\":\"2\""));
        assertTrue(body("warehouseOut/finishWarehouseOut").contains("TC4001"));
    }

    @Test
    public void skuNotOnTheOrderIsRefused() {
        BackToSupplierDetailActivity activity = open();
        // Calls handleSkuId directly, without a scan; 999999 is not the order's SKU 100001, so the
        // refusal toast quotes the id back.
        activity.handleSkuId("999999");
        assertEquals("此商品999999不在该出库单", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the body field of the first recorded request with this function id. If none was
     * sent, the AssertionError lists every request, so the failure shows what did go out.
     */
    private String body(String functionId) {
        for (MockBackend.Received r : backend.requests()) {
            if (functionId.equals(r.functionId)) {
                return r.fields.get("body");
            }
        }
        throw new AssertionError("no " + functionId + " in " + backend.requests());
    }
}
