/*
 * Opens one SKU's stock screen with skuId 2001 and fromType 1, waits for its warehouse lookup,
 * then types counts into the modify dialog. Both tests use typeStock, which opens the dialog from
 * tvStockQty, fills modifyEt and presses rightBtn once. What follows that first press depends on
 * the count typed. Whether updateProductQty was sent is checked against the backend's recorded
 * function ids.
 */
package cn.rallevex.stockmanager.replenishment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
 * One SKU's stock: the picking-warehouse stock is changed to a typed count; a count above the
 * store total asks once more before it is sent, and a count of zero is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsQueryInfomationActivityTest {

    private MockBackend backend;
    /**
     * Built in setUp after the backend is started, so its load request reaches this test's mock.
     */
    private GoodsQueryInfomationActivity activity;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("GoodsQueryInfomationActivityTest");
        Intent intent = new Intent();
        intent.putExtra("skuId", "2001");
        intent.putExtra("fromType", 1);
        activity = Robolectric.buildActivity(GoodsQueryInfomationActivity.class, intent).setup().get();
        // The store total used for the above-total check comes from this response, so the tests
        // start only after it has arrived.
        StockTestSupport.waitForRequest(backend, "sku/getWarehouseSkuInfo");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns the dialog so the caller can inspect it and press rightBtn again.
     */
    private Dialog typeStock(String count) {
        activity.findViewById(R.id.tvStockQty).performClick();
        Dialog dialog = StockTestSupport.waitForDialogWith(R.id.modifyEt);
        ((EditText) dialog.findViewById(R.id.modifyEt)).setText(count);
        dialog.findViewById(R.id.rightBtn).performClick();
        return dialog;
    }

    @Test
    public void countAboveStoreTotalIsSentAfterSecondConfirmation() {
        // In this scenario 12 is expected to exceed the store total. The first press therefore
        // shows errorTv, sends nothing and relabels the button.
        Dialog dialog = typeStock("12");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.errorTv).getVisibility());
        assertFalse(backend.functionIds().contains("sku/updateProductQty"));
        assertEquals("确定修改", ((TextView) dialog.findViewById(R.id.rightBtn)).getText().toString());
        // The second press, on the relabelled button, sends the count.
        dialog.findViewById(R.id.rightBtn).performClick();
        MockBackend.Received sent = StockTestSupport.waitForRequest(backend, "sku/updateProductQty");
        assertTrue(sent.fields.toString(), sent.fields.toString().contains("12"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zeroCountIsRefused() {
        // Zero is rejected with a toast and no update call.
        typeStock("0");
        assertEquals("仓内现货需要大于零", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.functionIds().contains("sku/updateProductQty"));
    }
}
