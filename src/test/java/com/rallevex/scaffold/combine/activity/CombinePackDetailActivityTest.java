/*
 * Robolectric tests drive the pack detail screen for one order against a MockBackend that serves
 * the function ids listed below. Each test calls open first: it starts the backend, selects a
 * store with no printer, registers this test on the default EventBus and builds the activity, so
 * tearDown can undo those steps in turn. The requests the screen sends are read back through body,
 * and each CombinePackingEvent posted is collected in packed. The three tests cover a confirmed
 * finish that ends with the screen closing, a cancelled order that only warns, and a cancel
 * broadcast that names a different order.
 */
package com.rallevex.scaffold.combine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.CommonTitleDialog;

import com.rallevex.scaffold.combine.CombineTestBackend;
import com.rallevex.scaffold.combine.event.CombinePackingEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import mockbackend.MockBackend;

/**
 * Packing one order (ordered 2, picked 1): "打包完成" confirmed checks refunds/cancel, sends the
 * count adjustment and the price-difference refund, then packFinish; once the server reports the
 * order adjusted the screen closes and, as the last order of the list, tells the list.
 * A cancelled order only warns before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CombinePackDetailActivityTest {
    /**
     * Every function id the pack screen may call in these tests, handed to
     * CombineTestBackend.start together with the test class's name.
     */
    private static final String[] FUNCTION_IDS = {"combine/pick/queryPackageDetail", "app/combine/pick/queryOrderRefundList",
            "app/combine/pick/validateRefundAndCancel", "app/combine/pick/packageFinishAdjustOrder",
            "app/combine/pick/packageFinishBackPrice", "combine/pick/packFinish", "print/checkAdjustOrderResult"};
    private MockBackend server;
    private ActivityController<CombinePackDetailActivity> controller;
    /**
     * Gets one entry per CombinePackingEvent posted while this test is registered, which lies
     * between open and tearDown.
     */
    private final List<CombinePackingEvent> packed = new ArrayList<>();

    @Subscribe
    public void onEvent(CombinePackingEvent event) {
        packed.add(event);
    }

    /**
     * Assumes open has run, because controller and server are set only there. Unregistering first
     * keeps any event posted while the activity is destroyed out of packed.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
        server.stop();
    }

    /**
     * Opens order 9101 with a packingOrderCount of 1, which makes it the last order of the list
     * for the finish test. outOrderStatus is 1 in the packing tests and 2 in the cancelled case.
     */
    private CombinePackDetailActivity open(int outOrderStatus) {
        server = CombineTestBackend.start("CombinePackDetailActivityTest", FUNCTION_IDS);
        // no cloud printer, no Bluetooth printer: finishing prints nothing
        CombineTestBackend.selectStore("{\"stationId\":10086,\"stationName\":\"测试门店\",\"cloudPrintType\":0}");
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CombinePackDetailActivity.class);
        intent.putExtra("orderId", "9101");
        intent.putExtra("outOrderStatus", outOrderStatus);
        intent.putExtra("packingType", 2);
        intent.putExtra("packingOrderCount", 1);
        // The goods load after setup returns, so the wait below holds the test until they have
        // arrived.
        controller = Robolectric.buildActivity(CombinePackDetailActivity.class, intent).setup();
        CombinePackDetailActivity activity = controller.get();
        // the order's goods are in once its number shows
        CombineTestBackend.waitFor(() -> ((TextView) activity.findViewById(R.id.sOrderIdTV)).getText().length() > 0);
        return activity;
    }

    /**
     * Returns the body field of the first request sent with that function id, or null when none
     * was sent. The cancel test relies on the null to prove that nothing reached the server.
     */
    private String body(String functionId) {
        for (MockBackend.Received r : server.requests()) {
            if (functionId.equals(r.functionId)) {
                return r.fields.get("body");
            }
        }
        return null;
    }

    @Test
    public void packTheLastOrderAndFinish() {
        CombinePackDetailActivity activity = open(1);
        TextView packFinish = activity.findViewById(R.id.packFinishTV);
        assertEquals("打包完成", packFinish.getText().toString());
        packFinish.performClick();
        CommonDialog confirm = CombineTestBackend.shownDialog(CommonDialog.class);
        assertEquals("打包完成，请将订单放置交接货架对应位置", ((TextView) confirm.findViewById(R.id.tv_dialog_content)).getText().toString());
        // The right button confirms the dialog. Validation, adjustment, refund and packFinish then
        // run against the backend one after another, so the test waits for isFinishing rather than
        // checking at once.
        confirm.findViewById(R.id.btn_dialog_right).performClick();

        CombineTestBackend.waitFor(activity::isFinishing);
        assertEquals(1, packed.size());
        assertTrue(body("app/combine/pick/validateRefundAndCancel").contains("\"orderId\":\"9101\""));
        assertTrue(body("app/combine/pick/packageFinishAdjustOrder").contains("\"skuId\":\"S1\""));
        // 2 were ordered and 1 was picked, so skuCount 1 is both the picked count and the
        // shortfall of 2 minus 1; this assert cannot tell the two apart.
        assertTrue(body("app/combine/pick/packageFinishAdjustOrder").contains("\"skuCount\":1"));
        String finish = body("combine/pick/packFinish");
        assertTrue(finish.contains("\"orderId\":\"9101\""));
        // Matched as one contiguous substring, so the three fields must appear in this order: 2
        // ordered, and 1 both really picked and really packed.
        assertTrue(finish.contains("\"skuNum\":2,\"skuRealNum\":1,\"skuRealPackNum\":1"));
    }

    @Test
    public void cancelledOrderOnlyWarns() {
        // Status 2 marks the order as cancelled, and the finish button then shows a different
        // label.
        CombinePackDetailActivity activity = open(2);
        TextView packFinish = activity.findViewById(R.id.packFinishTV);
        assertEquals("已放回商品", packFinish.getText().toString());
        packFinish.performClick();
        CommonTitleDialog warning = CombineTestBackend.shownDialog(CommonTitleDialog.class);
        assertEquals("订单已取消，请勿打包", ((TextView) warning.findViewById(R.id.msgTv)).getText().toString());
        // Checked straight after the warning appears, with no wait: both nulls show that the
        // warning comes before any request is made.
        assertEquals(null, body("app/combine/pick/validateRefundAndCancel"));
        assertEquals(null, body("combine/pick/packFinish"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelOfAnotherOrderLeavesThisOrderAlone() {
        CombinePackDetailActivity activity = open(1);
        // The cancel names order 9102, while the screen holds 9101.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.jd.sa.action.combinecancelorder")
                .putExtra("combineCancel", "{\"type\":404,\"orderId\":\"9102\"}"));
        // Idling the main looper delivers the broadcast to its receivers before the asserts run.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, CombineTestBackend.shownDialog(CommonTitleDialog.class));
        assertFalse(activity.isFinishing());
    }
}
