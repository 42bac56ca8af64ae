/*
 * Tests the scan-to-return screen for the second store. scan() stands in for the hardware scanner
 * by broadcasting an intent with action "ACTION_BAR_SCAN" and the code in "EXTRA_SCAN_DATA". It
 * then waits for the SKU lookup the screen sends. The backend scenario name decides whether that
 * lookup finds stock, and the two tests check the resulting list, dialog and toast.
 */
package cn.rallevex.stockmanager.outwarehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mockbackend.MockBackend;

/**
 * Scan-to-return: a scanned SKU joins the return list with all it can return and the confirmed
 * list becomes a return order; a SKU with no stock is refused with the zero-stock dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TCScanActivityTest {

    private MockBackend backend;

    private TCScanActivity scan(String test, String code) {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend(test);
        // The activity is set up before the broadcast is sent, so it already exists to receive it.
        TCScanActivity activity = Robolectric.buildActivity(TCScanActivity.class).setup().get();
        Intent intent = new Intent("ACTION_BAR_SCAN");
        intent.putExtra("EXTRA_SCAN_DATA", code);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        StockTestSupport.waitForRequest(backend, "returnWarehouse/getTCSkuInfo");
        return activity;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void scannedSkuBecomesReturnOrder() {
        TCScanActivity activity = scan("TCScanActivityTest", "6902");
        // The scanned SKU joins with 5 returnable pieces, shown as one kind and 5 pieces.
        assertEquals("共1种/5件", ((TextView) activity.findViewById(R.id.totalCount)).getText().toString());

        activity.findViewById(R.id.okBtn).performClick();
        // The confirm dialog is taken as the latest dialog right after the tap, with no wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        StockTestSupport.waitFor(activity::isFinishing);
        assertEquals("退仓单已创建", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skuWithoutStockIsNotAdded() {
        TCScanActivity activity = scan("TCScanEmptyStockTest", "6902");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With zero stock the lookup answer raises this titled dialog, and nothing is added to the
        // list.
        assertEquals("商品库存为0", ((TextView) dialog.findViewById(R.id.titleTv)).getText().toString());
        activity.findViewById(R.id.okBtn).performClick();
        // With an empty list, OK only shows this toast and no order request is sent.
        assertEquals("请先添加待退仓商品", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.functionIds().contains("returnWarehouse/createReturnOrder"));
    }
}
