/*
 * Tests finishing a return order on its detail screen. open() selects the second store, starts a
 * backend under the given scenario name, builds the screen for order 7001 and waits for the detail
 * query. The two tests pass different names and get a fully marked order and an unmarked one.
 * There is no @Before, so tearDown relies on every test calling open first.
 */
package cn.rallevex.stockmanager.outwarehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mockbackend.MockBackend;

/**
 * A return order: with every SKU marked the order is confirmed finished and the screen closes with
 * its result code; with a SKU still unmarked finishing is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TCDetailActivityTest {

    private MockBackend backend;

    private TCDetailActivity open(String test) {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend(test);
        Intent intent = new Intent();
        // The order id goes in as a long extra.
        intent.putExtra("orderId", 7001L);
        TCDetailActivity activity = Robolectric.buildActivity(TCDetailActivity.class, intent).setup().get();
        StockTestSupport.waitForRequest(backend, "returnWarehouse/queryReturnWarehouseDetail");
        return activity;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void markedOrderIsFinished() {
        TCDetailActivity activity = open("TCDetailActivityTest");
        View finishBtn = activity.findViewById(R.id.ysOkBtn);
        // The finish button is visible once the detail has loaded.
        assertEquals(View.VISIBLE, finishBtn.getVisibility());
        finishBtn.performClick();
        Dialog confirm = StockTestSupport.waitForDialogWith(R.id.rightBtn);
        assertEquals("是否确认退仓完成", ((TextView) confirm.findViewById(R.id.msgTv)).getText().toString());
        confirm.findViewById(R.id.rightBtn).performClick();
        MockBackend.Received sent = StockTestSupport.waitForRequest(backend, "returnWarehouse/returnOrderFinish");
        assertTrue(sent.fields.toString().contains("7001"));
        // The screen sets result code 86 before it finishes, for whichever screen started it.
        assertEquals(86, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unmarkedSkuBlocksFinishing() {
        TCDetailActivity activity = open("TCDetailUnmarkedTest");
        activity.findViewById(R.id.ysOkBtn).performClick();
        // The refusal comes as a dialog carrying msgTv, not as a toast, and the finish request is
        // never sent.
        Dialog refused = StockTestSupport.waitForDialogWith(R.id.msgTv);
        assertEquals("需要全部标记完成后才能点击退仓完成", ((TextView) refused.findViewById(R.id.msgTv)).getText().toString());
        assertFalse(backend.functionIds().contains("returnWarehouse/returnOrderFinish"));
    }
}
