/*
 * Exercises the scan activity with a backend started before and stopped after each test. A scan is
 * simulated by broadcasting an ACTION_BAR_SCAN intent to the application. The SKU lookup request
 * and the total line are then checked. Submitting goes through a confirm dialog and ends with the
 * activity finishing.
 */
package cn.rallevex.stockmanager.replenishment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mockbackend.MockBackend;

/**
 * Scan-to-replenish: a scanned barcode is looked up, the SKU joins the list with its suggested
 * quantity, and the confirmed list is submitted; with nothing scanned the submit is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BHScanActivityTest {

    private MockBackend backend;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("BHScanActivityTest");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void scannedSkuIsSubmitted() {
        BHScanActivity activity = Robolectric.buildActivity(BHScanActivity.class).setup().get();
        Intent scan = new Intent("ACTION_BAR_SCAN");
        // The scanned value carries a trailing space; the lookup request is only checked to
        // contain 6901.
        scan.putExtra("EXTRA_SCAN_DATA", "6901 ");
        // Sent from the application context rather than by calling the activity, as a scanner
        // broadcast would be.
        RuntimeEnvironment.getApplication().sendBroadcast(scan);
        StockTestSupport.waitForRequest(backend, "replenishment/getBHSkuInfo");
        // The total reads one kind and six pieces: a single SKU with the suggested quantity from
        // the scenario.
        assertEquals("共1种/6件", ((TextView) activity.findViewById(R.id.totalCount)).getText().toString());
        // The first recorded request is the lookup, so index 0 holds the scanned code.
        assertTrue(backend.requests().get(0).fields.toString().contains("6901"));

        activity.findViewById(R.id.okBtn).performClick();
        // getLatestDialog returns the confirm dialog that okBtn just opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.rightBtn).performClick();
        // Waits until the activity finishes, which is expected after the submit response.
        StockTestSupport.waitFor(activity::isFinishing);
        assertEquals("补货单已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.functionIds().contains("replenishment/submitBHSkuInfoList"));
    }

    @Test
    public void emptyListIsNotSubmitted() {
        BHScanActivity activity = Robolectric.buildActivity(BHScanActivity.class).setup().get();
        activity.findViewById(R.id.okBtn).performClick();
        assertEquals("请先添加要补货的商品", ShadowToast.getTextOfLatestToast());
        // An empty request log shows the empty list was stopped before any backend call.
        assertTrue(backend.requests().isEmpty());
    }
}
