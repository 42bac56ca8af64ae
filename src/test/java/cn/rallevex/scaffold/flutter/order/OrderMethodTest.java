/*
 * Tests that add OrderMethod to a fresh FlutterEngine and call "com.dj.flutter/channelOrderPage"
 * as the Dart side would. They observe the results as services and activities started on the
 * application shadow. The after-sale test then builds the started activity from its intent against
 * a mock backend. It checks the request body, the totals line and the grouped goods list.
 */
package cn.rallevex.scaffold.flutter.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.order.OrdersMock;
import cn.rallevex.scaffold.order.activity.AfterSaleGoodsCountActivity;
import cn.rallevex.scaffold.printer.PrinterBackgroundService;
import cn.rallevex.scaffold.refund.OrderDetailActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.HashMap;
import java.util.Map;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The order pages call "com.dj.flutter/channelOrderPage": printOrder hands the order to the print
 * service (one ticket); gotoAfterSaleGoods opens the after-sale goods count, which lists the
 * returned goods in the pick-warehouse and back-to-store groups.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderMethodTest {

    private static final String CHANNEL = "com.dj.flutter/channelOrderPage";

    /**
     * A new executor is built in setUp for every test.
     */
    private DartExecutor dart;
    /**
     * Only the after-sale test starts a server.
     */
    private MockBackend server;
    /**
     * Kept so tearDown can destroy the activity that the after-sale test builds.
     */
    private ActivityController<AfterSaleGoodsCountActivity> page;

    @Before
    public void setUp() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.getPlugins().add(new OrderMethod());
        dart = engine.getDartExecutor();
    }

    @After
    public void tearDown() {
        // Both fields stay null in the tests that do not use them.
        if (page != null) {
            page.destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void printOrderHandsTheOrderToThePrintService() {
        // The order id is passed as a bare string rather than a map.
        dart.callFromDart(CHANNEL, "printOrder", "9001");

        Intent print = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PrinterBackgroundService.class.getName(), print.getComponent().getClassName());
        // The single id is wrapped in an ArrayList extra, hence "[9001]".
        assertEquals("[9001]", print.getStringArrayListExtra("orderList").toString());
        // The ticket count defaults to 0 when missing, so an absent extra fails the check.
        assertEquals(1, print.getIntExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_TICKET_NUM, 0));
    }

    @Test
    public void orderDetailWithoutGoTypeOpensTheOrderDetail() {
        // The map holds only "info", with no goType key, and that case leads to the order detail.
        Map<String, String> args = new HashMap<>();
        args.put("info", "9001");
        dart.callFromDart(CHANNEL, "goOrderDetail", args);

        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The string id "9001" arrives as a long extra.
        assertEquals(9001L, next.getLongExtra("orderId", 0));
    }

    @Test
    public void afterSaleGoodsCountListsTheReturnedGoods() throws Exception {
        // The server starts before the activity is built, so its first query is answered.
        server = OrdersMock.start("OrderMethodTest");
        Map<String, Object> args = new HashMap<>();
        // The type, string order id, integer refund id and after-sale order number are all sent to
        // the page; the last three reappear in the request body.
        args.put("type", 2);
        args.put("orderId", "9001");
        args.put("refundId", 33);
        args.put("afterSaleOrder", "AS33");
        dart.callFromDart(CHANNEL, "gotoAfterSaleGoods", args);

        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AfterSaleGoodsCountActivity.class.getName(), next.getComponent().getClassName());
        // Building the activity from the captured intent passes the plugin's extras through. The
        // controller is stored so tearDown can destroy it.
        page = Robolectric.buildActivity(AfterSaleGoodsCountActivity.class, next).setup();
        AfterSaleGoodsCountActivity activity = page.get();
        TextView total = activity.findViewById(R.id.goodsTotalTv);
        // The totals line is filled only after the backend answers.
        MockNet.waitUntil(() -> total.getText().length() > 0);
        assertEquals("共2种3件商品", total.getText().toString());
        String body = server.requests().get(server.functionIds().indexOf("refund/queryAfterSaleGoodsCount")).fields.get("body");
        assertTrue(body, body.contains("\"orderId\":\"9001\"") && body.contains("\"refundId\":33") && body.contains("\"afterSaleOrder\":\"AS33\""));

        ExpandableListView list = activity.findViewById(R.id.goodsListView);
        // getChildView is called directly with a null convertView, so no layout pass is needed
        // here.
        View milk = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("鲜牛奶", ((TextView) milk.findViewById(R.id.skuNameTv)).getText().toString());
        // The first group's item shows no not-for-sale mark, while the second group's item does.
        assertEquals(View.GONE, milk.findViewById(R.id.notSale).getVisibility());
        View apple = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
        assertEquals("苹果", ((TextView) apple.findViewById(R.id.skuNameTv)).getText().toString());
        assertEquals(View.VISIBLE, apple.findViewById(R.id.notSale).getVisibility());
        // Group 1 is the back-to-store group.
        assertEquals("退回卖场商品", list.getExpandableListAdapter().getGroup(1));
    }
}
