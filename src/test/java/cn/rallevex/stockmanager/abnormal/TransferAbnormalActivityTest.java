/*
 * Runs the abnormal-stock transfer through its list screen and then its detail screen, with a
 * store of type 0 selected and a fresh mock backend answering from this class's folder before each
 * test. A scan fills the batch list asynchronously, so the test waits on the adapter before it
 * asserts. The clicked row's started intent is then used to build the detail screen, so the detail
 * gets exactly the extras the list put in.
 */
package cn.rallevex.stockmanager.abnormal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mockbackend.MockBackend;

/**
 * Moving a SKU's stock to abnormal: the scanned SKU's batches are listed, a batch opens the
 * detail with its stock and the reasons; the detail refuses to submit without a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferAbnormalActivityTest {

    private MockBackend backend;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(0);
        backend = StockTestSupport.startBackend("TransferAbnormalActivityTest");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void scannedSkuBatchOpensTheDetail() {
        TransferAbnormalActivity activity = Robolectric.buildActivity(TransferAbnormalActivity.class).setup().get();
        activity.handleScanResult("6901234567890");
        ListView batches = activity.findViewById(R.id.mlistview);
        // Waits for exactly one batch row; the null check covers the time before any adapter is
        // set.
        StockTestSupport.waitFor(() -> batches.getAdapter() != null && batches.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewGrpSkuInfo).getVisibility());
        // Index 1 is the second request the backend recorded, the one expected to carry the
        // scanned SKU. If the order of the screen's calls changes, this reads another request.
        String body = backend.requests().get(1).fields.get("body");
        assertTrue(body, body.contains("\"skuId\":\"100001\""));

        shadowOf(batches).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransferAbnormalDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The test supplied only the barcode, so these values come from the mocked batch answer
        // through the clicked row.
        assertEquals(100001L, detail.getLongExtra("skuId", 0));
        assertEquals(12, detail.getIntExtra("goodStockQty", 0));
        assertEquals("2026-12-01", detail.getStringExtra("produceDateStr"));

        TransferAbnormalDetailActivity detailActivity = Robolectric.buildActivity(TransferAbnormalDetailActivity.class, detail).setup().get();
        ((EditText) detailActivity.findViewById(R.id.abnormalCountEt)).setText("2");
        // With a count of 2 entered and no photo attached, submitting stops at the photo prompt
        // toast.
        detailActivity.findViewById(R.id.submitBtn).performClick();
        assertEquals("请先上传异常商品照片", ShadowToast.getTextOfLatestToast());
    }
}
