/*
 * Opens the detail for order 6001 and waits for queryOrderInfo before each test; the backend is
 * started in setUp and stopped in tearDown. Both tests end in a replenishmentupdate request,
 * reached through different buttons. ysOkBtn goes through a confirm dialog and closes the screen.
 * saveBtn sends first, then shows an info dialog whose button leaves the screen open.
 */
package cn.rallevex.stockmanager.replenishment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

import mockbackend.MockBackend;

/**
 * Receiving a replenishment order: confirming sends the final quantities (status 20) and closes
 * with the result code; a draft save (status 10) keeps the order open.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplenishmentDetailActivityTest {

    private MockBackend backend;
    private ReplenishmentDetailActivity activity;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("ReplenishmentDetailActivityTest");
        Intent intent = new Intent();
        // The extra is put as a long, so the activity must read it with a long getter to see 6001.
        intent.putExtra("orderId", 6001L);
        activity = Robolectric.buildActivity(ReplenishmentDetailActivity.class, intent).setup().get();
        StockTestSupport.waitForRequest(backend, "replenishment/queryOrderInfo");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void confirmedOrderIsSentAsFinal() {
        // The remaining-time label is expected to read 30 minutes for this scenario's order.
        assertEquals("剩余30分钟", ((TextView) activity.findViewById(R.id.timerlog)).getText().toString());
        activity.findViewById(R.id.ysOkBtn).performClick();
        Dialog confirm = StockTestSupport.waitForDialogWith(R.id.rightBtn);
        assertEquals("将按照实际提交的数量增加库存值", ((TextView) confirm.findViewById(R.id.msgTv)).getText().toString());
        confirm.findViewById(R.id.rightBtn).performClick();
        MockBackend.Received sent = StockTestSupport.waitForRequest(backend, "replenishment/replenishmentupdate");
        // The final submission should carry status 20; the check only looks for those digits in
        // the fields string.
        assertTrue(sent.fields.toString().contains("20"));
        assertEquals("补货完成", ShadowToast.getTextOfLatestToast());
        // 86 is the result code handed back to the caller.
        assertEquals(86, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void draftSaveKeepsTheOrderOpen() {
        activity.findViewById(R.id.saveBtn).performClick();
        // A draft save sends at once without a confirm dialog; the info dialog appears after the
        // response.
        StockTestSupport.waitForRequest(backend, "replenishment/replenishmentupdate");
        Dialog saved = StockTestSupport.waitForDialogWith(R.id.msgTv);
        assertEquals("补货单已暂存", ((TextView) saved.findViewById(R.id.msgTv)).getText().toString());
        saved.findViewById(R.id.rightBtn).performClick();
        // Dismissing that dialog must leave the activity running.
        assertFalse(activity.isFinishing());
    }
}
