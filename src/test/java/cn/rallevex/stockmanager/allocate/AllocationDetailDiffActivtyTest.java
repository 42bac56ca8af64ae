/*
 * Difference handling for a bill in status 52 with one SKU whose 2 units need re-entry. setUp also
 * deletes every local operation record, because re-entered counts are stored there and would
 * otherwise carry over between tests. Each test scans the SKU, enters 2 in the count dialog and
 * submits. The first test expects the bill to close; the second switches to a folder whose answers
 * reject the submit.
 */
package cn.rallevex.stockmanager.allocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;
import cn.rallevex.stockmanager.db.DBHelper;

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
 * Resolving an allocation difference (re-entry, status 52): submitting before every SKU is
 * re-entered is refused; the re-entered count is submitted and the bill closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AllocationDetailDiffActivtyTest {

    private MockBackend backend;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(0);
        backend = StockTestSupport.startBackend("AllocationDetailDiffActivtyTest");
        DBHelper.getInstance().deleteAllOperationRecords();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private AllocationDetailDiffActivty open() {
        AllocationBillVO bill = new AllocationBillVO();
        bill.id = 5201;
        bill.code = "DB5201";
        bill.status = 52;
        bill.skuNum = 1;
        bill.totalNeedQty = 2;
        AllocationBillProductVO product = new AllocationBillProductVO();
        product.id = 52;
        product.skuId = 100001;
        product.skuName = "鲜牛奶";
        product.upc = "6901234567890";
        product.needQty = 2;
        product.abnormalQty = 2;
        bill.products = new ArrayList<>(Collections.singletonList(product));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllocationDetailDiffActivty.class);
        intent.putExtra("AllocationBillVO", bill);
        return Robolectric.buildActivity(AllocationDetailDiffActivty.class, intent).setup().get();
    }

    @Test
    public void reEnteredCountIsSubmitted() {
        AllocationDetailDiffActivty activity = open();

        activity.findViewById(R.id.submitBtn).performClick();
        // Nothing has been re-entered yet, so this first submit is refused.
        assertEquals("有商品尚未再入，请再入后再操作", ShadowToast.getTextOfLatestToast());

        activity.handleScanResult("6901234567890");
        Dialog input = StockTestSupport.waitForDialogWith(R.id.et_realInCount);
        ((EditText) input.findViewById(R.id.et_realInCount)).setText("2");
        input.findViewById(R.id.btn_ok).performClick();

        activity.findViewById(R.id.submitBtn).performClick();
        // Finishing the screen is taken as the sign that the submit answer was handled.
        StockTestSupport.waitFor(activity::isFinishing);
        assertEquals("差异处理完成", ShadowToast.getTextOfLatestToast());
        // The submit is read as the last request recorded, since the screen finished after it.
        String body = backend.requests().get(backend.requests().size() - 1).fields.get("body");
        assertTrue(body, body.contains("DB5201") && body.contains("\"factQty\":2") && body.contains("\"status\":52"));
    }

    @Test
    public void rejectedSubmitReloadsTheBillAndClearsTheOverCountedRow() {
        // startBackend rewrites the app's mock address and functionId list, so starting the
        // rejected folder here replaces what setUp wrote. The first backend is stopped before
        // that.
        backend.stop();
        backend = StockTestSupport.startBackend("AllocationDetailDiffActivtyTest_rejected");
        AllocationDetailDiffActivty activity = open();
        activity.handleScanResult("6901234567890");
        Dialog input = StockTestSupport.waitForDialogWith(R.id.et_realInCount);
        ((EditText) input.findViewById(R.id.et_realInCount)).setText("2");
        input.findViewById(R.id.btn_ok).performClick();

        activity.findViewById(R.id.submitBtn).performClick();
        // After the rejected submit the screen asks for the bill again; the wait also lets that
        // answer be handled.
        StockTestSupport.waitForRequest(backend, "allocation/queryAllocationBillDetail");

        // The reloaded bill from the rejected folder holds two rows, one more than open() passed
        // in, and every row's entered count is cleared.
        assertEquals(2, activity.productLists.size());
        for (AllocationBillProductVO row : activity.productLists) {
            assertEquals("", row.realQty);
        }
        // The local record saved by the count of 2 is reset to 0; it is looked up by bill id and
        // SKU id as strings.
        assertEquals(0, DBHelper.getInstance().getOperationRecordsByOrderIDAndSkuId("5201", "100001").get(0).realInCount);
    }
}
