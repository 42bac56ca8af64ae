/*
 * Set allocations received against a set barcode, with store type 0 and bill 6001 holding one milk
 * SKU. open() builds the bill from the needed total and a product, and milk() builds the product.
 * enterCount scans the milk and fills the count dialog; every test except the refusal test uses it
 * first. The tests cover the signed submit, a fractional count on a normal SKU, a SKU outside the
 * set, and the first weight of a weighed SKU.
 */
package cn.rallevex.stockmanager.allocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
 * Receiving a set allocation by its barcode: the counted set is signed and submitted under its
 * barcode; a SKU not in the set is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AllocationSetDetailActivityTest {

    private MockBackend backend;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(0);
        backend = StockTestSupport.startBackend("AllocationSetDetailActivityTest");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private AllocationSetDetailActivity open() {
        // 4 are needed in total and 4 on the single SKU, so one count of 4 matches the whole set.
        return open(4, milk(4));
    }

    private static AllocationBillProductVO milk(int needQty) {
        AllocationBillProductVO product = new AllocationBillProductVO();
        product.id = 61;
        product.skuId = 100001;
        product.upc = "6901234567890";
        product.skuName = "鲜牛奶";
        product.needQty = needQty;
        product.cellCode = "A-01";
        return product;
    }

    private AllocationSetDetailActivity open(int totalNeedQty, AllocationBillProductVO product) {
        AllocationBillVO bill = new AllocationBillVO();
        bill.id = 6001;
        bill.code = "DB6001";
        bill.status = 2;
        bill.totalNeedQty = totalNeedQty;
        bill.skuNum = 1;
        bill.products = new ArrayList<>(Collections.singletonList(product));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllocationSetDetailActivity.class);
        intent.putExtra("BarCode", "20261214000001");
        // This barcode, not the bill code, is what the submit body must carry as allocationCode.
        intent.putExtra("AllocationBillVO", bill);
        return Robolectric.buildActivity(AllocationSetDetailActivity.class, intent).setup().get();
    }

    /** Scans the milk and enters its count in the count dialog. */
    private static void enterCount(AllocationSetDetailActivity activity, String count) {
        activity.handleScanResult("6901234567890");
        Dialog input = StockTestSupport.waitForDialogWith(R.id.et_realInCount);
        ((EditText) input.findViewById(R.id.et_realInCount)).setText(count);
        input.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void countedSetIsSignedAndSubmitted() {
        AllocationSetDetailActivity activity = open();
        enterCount(activity, "4");

        Dialog ok = StockTestSupport.waitForDialogWith(R.id.skuNameTv);
        ok.findViewById(R.id.okBtn).performClick();
        Intent signature = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SignatureActvity.class.getName(), signature.getComponent().getClassName());
        Intent signed = new Intent();
        signed.putExtra("stationSignUrl", "https://img/station.jpg");
        signed.putExtra("deliverySignUrl", "https://img/delivery.jpg");
        // Only the URLs are returned here, with no bitmaps.
        shadowOf(activity).receiveResult(signature, Activity.RESULT_OK, signed);
        // Waits on the screen finishing rather than on the toast; the toast is read afterwards.
        StockTestSupport.waitFor(activity::isFinishing);
        assertEquals("集合调拨入库成功", ShadowToast.getTextOfLatestToast());

        String body = null;
        for (MockBackend.Received r : backend.requests()) {
            if ("allocation/submitAllocationSet".equals(r.functionId)) {
                body = r.fields.get("body");
            }
        }
        assertTrue(body, body.contains("\"allocationCode\":\"20261214000001\"") && body.contains("station.jpg"));
    }

    @Test
    public void countThatIsNotAWholeNumberIsNotSavedAsZero() {
        AllocationSetDetailActivity activity = open();
        // 1.5 is entered first for a SKU with no skuType set, then 2. Once the save with
        // operateQty 2 is recorded, no request may carry operateQty 0.
        enterCount(activity, "1.5");

        enterCount(activity, "2");
        StockTestSupport.waitFor(() -> backend.requests().stream()
                .anyMatch(r -> String.valueOf(r.fields.get("body")).contains("\"operateQty\":2")));
        for (MockBackend.Received r : backend.requests()) {
            String body = r.fields.get("body");
            // Requests without a body field pass; any body holding operateQty 0 fails.
            assertTrue(body, body == null || !body.contains("\"operateQty\":0"));
        }
    }

    @Test
    public void skuNotInTheSetIsRefused() {
        AllocationSetDetailActivity activity = open();
        activity.handleSkuId("999999");
        assertEquals("此商品不在该入库单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstWeightOfAWeighedSkuCountsItAsReceived() {
        // The product needs 2000 with skuType 1, while the bill total is 1; entering 1.5 must
        // still show one piece received.
        AllocationBillProductVO product = milk(2000);
        product.skuType = 1;
        AllocationSetDetailActivity activity = open(1, product);
        enterCount(activity, "1.5");
        // The counter is read only after the save request is recorded and its answer handled.
        StockTestSupport.waitForRequest(backend, "warehouseIn/saveSkuOperateQuantity");

        assertEquals("已收:1件", ((TextView) activity.findViewById(R.id.tv_real_order_count)).getText().toString());
    }
}
