/*
 * Exercises the allocation outbound screen against a per-test backend: open builds a one-line bill
 * (SKU 100001, 6 needed) and starts the activity with it, a scan or SKU id drives the count
 * dialog, and request bodies are read back from what the backend received. The full flow counts 6
 * of 6, confirms completion, returns a signature result and waits for the success toast; other
 * tests refresh lines from the backend, switch to a fixture with no products and look up an
 * unknown SKU.
 */
package cn.rallevex.stockmanager.allocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import cn.rallevex.stockmanager.rkinstorage.SignatureActvity;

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
 * Shipping an allocation out: the picked count is saved, the completed bill is signed and
 * submitted; a SKU not on the bill is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AllocationDetailActivtyTest {

    private MockBackend backend;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(0);
        backend = StockTestSupport.startBackend("AllocationDetailActivtyTest");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private AllocationDetailActivty open() {
        AllocationBillVO bill = new AllocationBillVO();
        bill.id = 3001;
        bill.code = "DB3001";
        bill.status = 1;
        bill.totalNeedQty = 6;
        bill.skuNum = 1;
        AllocationBillProductVO product = new AllocationBillProductVO();
        product.id = 31;
        product.skuId = 100001;
        product.upc = "6901234567890";
        product.skuName = "鲜牛奶";
        product.needQty = 6;
        product.cellCode = "A-01";
        bill.products = new ArrayList<>(Collections.singletonList(product));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllocationDetailActivty.class);
        intent.putExtra("AllocationBillVO", bill);
        // setup() takes the activity through create, start and resume, so its views and dialogs
        // are live when the test acts.
        return Robolectric.buildActivity(AllocationDetailActivty.class, intent).setup().get();
    }

    @Test
    public void pickedBillIsSignedAndSubmitted() {
        AllocationDetailActivty activity = open();
        // The scanned UPC matches the single product, which opens the count dialog.
        activity.handleScanResult("6901234567890");
        Dialog input = StockTestSupport.waitForDialogWith(R.id.et_realInCount);
        ((EditText) input.findViewById(R.id.et_realInCount)).setText("6");
        input.findViewById(R.id.btn_ok).performClick();

        // Counting 6 of the 6 needed completes the bill, so the completion dialog follows.
        Dialog ok = StockTestSupport.waitForDialogWith(R.id.skuNameTv);
        ok.findViewById(R.id.okBtn).performClick();
        // Confirming starts the signature screen for a result, which the test answers itself.
        Intent signature = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SignatureActvity.class.getName(), signature.getComponent().getClassName());
        // The signature result carries both URLs and both bitmaps and is delivered with RESULT_OK,
        // as the signature screen would return it.
        Intent signed = new Intent();
        signed.putExtra("stationSignUrl", "https://img/station.jpg");
        signed.putExtra("deliverySignUrl", "https://img/delivery.jpg");
        signed.putExtra("deliveryBitmap", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888));
        signed.putExtra("stationBitmap", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(signature, Activity.RESULT_OK, signed);
        StockTestSupport.waitFor(() -> "调拨出库成功".equals(ShadowToast.getTextOfLatestToast()));

        String save = body("stock/saveSkuOperateQuantity");
        // The saved count sends the bill id and quantity as strings.
        assertTrue(save, save.contains("\"orderId\":\"3001\"") && save.contains("\"operateQty\":\"6\""));
        String submit = body("allocation/submitAllocationBill");
        assertTrue(submit, submit.contains("DB3001") && submit.contains("delivery.jpg"));
    }

    @Test
    public void refreshedLinesWithoutACellLoadAndSortAfterACount() {
        AllocationDetailActivty activity = open();
        // Pull-to-refresh replaces the one line from the intent with the three lines the backend
        // returns.
        activity.ptrFrameLayout.autoRefresh();
        StockTestSupport.waitForRequest(backend, "allocation/queryAllocationBillDetail");
        assertEquals(3, activity.productLists.size());

        activity.handleSkuId("100001");
        Dialog input = StockTestSupport.waitForDialogWith(R.id.et_realInCount);
        ((EditText) input.findViewById(R.id.et_realInCount)).setText("6");
        input.findViewById(R.id.btn_ok).performClick();
        StockTestSupport.waitForRequest(backend, "stock/saveSkuOperateQuantity");
        // Once 100001 is counted it moves to the end, and the uncounted lines keep their order
        // ahead of it.
        assertEquals(100002, activity.productLists.get(0).skuId);
        assertEquals(100003, activity.productLists.get(1).skuId);
        assertEquals(100001, activity.productLists.get(2).skuId);
    }

    @Test
    public void refreshedBillWithoutAProductListEmptiesTheList() {
        // The default backend is replaced by one started under another name, whose bill detail has
        // no product list.
        backend.stop();
        backend = StockTestSupport.startBackend("AllocationDetailActivtyTest_noProducts");
        AllocationDetailActivty activity = open();
        activity.ptrFrameLayout.autoRefresh();
        StockTestSupport.waitForRequest(backend, "allocation/queryAllocationBillDetail");
        assertEquals("商品种数:0", ((TextView) activity.findViewById(R.id.skuCategoryTv)).getText().toString());
        assertTrue(activity.productLists.isEmpty());
        // An absent product list empties the view without any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skuNotOnTheBillIsRefused() {
        AllocationDetailActivty activity = open();
        activity.handleSkuId("999999");
        // The toast is read right after the call, so the refusal happens synchronously.
        assertEquals("此商品不在该出库单", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the body of the first request with that function id, or fails listing every received
     * request.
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
