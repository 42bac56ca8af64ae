/*
 * Tests that play the Dart side of the order channels on FlutterBoost's shared engine. setUp
 * starts a MockNet server that answers the three listed function ids from a fixture folder and
 * saves a login with a menu key. Most tests first open the search page through PageRouter and
 * build its BaseFlutterActivity, so that page is the one answering. The last two use the main
 * screen's order tab instead. nextStarted waits for activities started after a backend answer.
 * assertRefreshSent compares event counts taken before and after an action.
 */
package cn.rallevex.scaffold.flutter.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.BluetoothPrintSettingActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.flutter.BaseFlutterActivity;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.printer.PrinterBackgroundService;
import cn.rallevex.scaffold.push.GtPushIntentService;

import com.idlefish.flutterboost.FlutterBoost;
import com.igexin.sdk.message.GTTransmitMessage;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * What the Flutter order pages ask of the native side through their channels, answered by the
 * screen on top: a Flutter order page opened by route (here the search page) or the main screen's
 * order tab. Calls dial (the masked number after the decrypt request), orders print, a printer
 * check without a printer offers the print settings, an order's refund price list and a combined
 * product's parts come from the backend, and order-tab refreshes reach the Flutter order page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPageNativeActionsTest {

    /**
     * Channel of the search order page, used for calls and refreshAllTabs.
     */
    private static final String SEARCH = "com.dj.flutter/channelSearchOrderPage";
    /**
     * Channel for printing, printer checks, refund price lists and combined products.
     */
    private static final String ADJUST = "com.dj.flutter/channelOrderAdjust";

    private final Application app = RuntimeEnvironment.getApplication();
    private MockBackend server;
    private DartExecutor dart;

    @Before
    public void setUp() throws Exception {
        // Only these three function ids are answered from the fixture folder.
        server = MockNet.start("OrderPageNativeActionsTest", "app/gw/dataMasking/queryDecryptMasking",
                "orderGoodsService/getBackProductList", "orderGoodsService/queryCombinationSkus");
        // Saves a logged-in user and store with the given menu key before any page opens.
        MockNet.saveLogin("menu_Performance_order");
        dart = FlutterBoost.instance().getEngine().getDartExecutor();
    }

    @After
    public void tearDown() {
        // The server is started in setUp for every test, so the stop needs no null check.
        server.stop();
    }

    /**
     * The route name resolves to an intent on the application shadow. Building BaseFlutterActivity
     * from that intent makes the search page the screen that answers channel calls.
     */
    private void openSearchPage() {
        PageRouter.openPageByUrl(app, "goOrderSearchPage");
        Intent page = Shadows.shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(BaseFlutterActivity.class, page).setup();
    }

    /**
     * Peeking first means the intent is consumed only once it exists.
     */
    private Intent nextStarted() {
        MockNet.waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void callPhoneDialsTheNumber() {
        openSearchPage();
        // callPhone shows a confirm dialog with the number; the dial intent starts only after its
        // right button is pressed.
        dart.callFromDart(SEARCH, "callPhone", "13800000000");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13800000000", ((TextView) dialog.findViewById(R.id.picking_dialog_msg)).getText().toString());
        dialog.findViewById(R.id.picking_dialog_right).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
    }

    @Test
    public void callEncryptPhoneDialsTheDecryptedNumber() {
        openSearchPage();
        Map<String, Object> args = new HashMap<>();
        // The masked number is not dialed as given. The decrypt request carries the function id
        // and the encrypted params, and the dial uses the number the fixture returns.
        args.put("phone", "138****1111");
        args.put("functionId", "/order/getOrderDetailsNew");
        args.put("encryptParams", new HashMap<>(Map.of("buyerPhone", "ENC-1111")));
        dart.callFromDart(SEARCH, "callEncryptPhone", args);

        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800001111", dial.getDataString());
        String body = server.requests().get(server.functionIds().indexOf("app/gw/dataMasking/queryDecryptMasking")).fields.get("body");
        assertTrue(body, body.contains("getOrderDetailsNew") && body.contains("\"buyerPhone\":\"ENC-1111\""));
    }

    @Test
    public void updateDataPrintSendsTheOrdersToThePrintService() {
        openSearchPage();
        Map<String, Object> args = new HashMap<>();
        args.put("type", 1);
        args.put("taskId", "T1");
        args.put("orderIds", new ArrayList<>(Arrays.asList("9001", "9002")));
        dart.callFromDart(ADJUST, "updateDataPrint", args);

        // Other services can start first, so the loop skips them. If the print service never
        // starts, print becomes null and the loop throws.
        Intent print = Shadows.shadowOf(app).getNextStartedService();
        while (!PrinterBackgroundService.class.getName().equals(print.getComponent().getClassName())) {
            print = Shadows.shadowOf(app).getNextStartedService();
        }
        // Both order ids reach the service in their given order.
        assertEquals("[9001, 9002]", print.getStringArrayListExtra("orderList").toString());
    }

    @Test
    public void checkPrinterWithoutPrinterOffersThePrintSettings() {
        // the store prints locally (no cloud printing); no Bluetooth printer is saved
        CommonUtils.getSelectedStoreInfo().cloudPrintType = 0;
        // The store setting is changed before the page opens.
        openSearchPage();
        // No arguments are needed; the result is a dialog, since no printer is available.
        dart.callFromDart(ADJUST, "checkPrinter", null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.print_status_tip_1), ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        // The dialog's right button leads to the Bluetooth print settings.
        dialog.findViewById(R.id.btn_dialog_right).performClick();
        assertEquals(BluetoothPrintSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void queryBackProductListShowsTheRefundPriceList() {
        openSearchPage();
        Map<String, Object> args = new HashMap<>();
        args.put("orderId", "9001");
        dart.callFromDart(ADJUST, "queryBackProductList", args);

        // The dialog appears only after the backend answers.
        MockNet.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Each returned product becomes one line with its returned count, adjusted count and
        // weight, and the lines are joined by a newline.
        assertEquals("散装苹果 已退 1 件，调整后 3 件，称重 520.0\n五花肉 已退 0 件，调整后 1 件，称重 300.0",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        String body = server.requests().get(server.functionIds().indexOf("orderGoodsService/getBackProductList")).fields.get("body");
        assertTrue(body, body.contains("\"orderId\":\"9001\""));
    }

    @Test
    public void showCombineProductAlertListsTheParts() {
        openSearchPage();
        Map<String, Object> args = new HashMap<>();
        // The integer skuId is sent as the string "2001". combineCount 2 becomes orderSkuCount 2
        // and adjustCombineCount 1 becomes modifySkuCount 1, as the body check below shows.
        args.put("skuId", 2001);
        args.put("orderIds", new ArrayList<>(Arrays.asList("9001")));
        args.put("combineCount", 2);
        args.put("adjustCombineCount", 1);
        dart.callFromDart(ADJUST, "showCombineProductAlert", args);

        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.picking_dialog_list);
        // The dialog opens at once, but its list adapter is set only after the backend answers.
        MockNet.waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second part of the combined product.
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.goodsNameTv);
        assertEquals("薯片", name.getText().toString());
        String body = server.requests().get(server.functionIds().indexOf("orderGoodsService/queryCombinationSkus")).fields.get("body");
        assertTrue(body, body.contains("\"skuId\":\"2001\"") && body.contains("\"orderSkuCount\":2") && body.contains("\"modifySkuCount\":1"));
    }

    @Test
    public void orderStatusPushWhileTheOrderTabShowsRefreshesTheOrderPage() {
        // Tab child 1 is the order tab, as the assertion on the current tag confirms.
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
        assertEquals(AppMainActivity.TAB_ORDER, main.getCurrentTabTag());
        // The baseline count excludes events sent while the main screen was set up.
        int sent = FlutterBoost.instance().sentEvents().size();

        Intent push = new Intent(app, GtPushIntentService.class);
        // The push is built as a transmit event whose payload is JSON of type 2 with order id
        // 9001.
        push.putExtra("gt_event", "transmit");
        push.putExtra("gt_value", new GTTransmitMessage("t1", "m1", "{\"type\":2,\"id\":\"9001\"}".getBytes(StandardCharsets.UTF_8)));
        // The service is created and receives one start command with start id 1.
        Robolectric.buildService(GtPushIntentService.class, push).create().startCommand(0, 1);
        // Idling the main looper runs the work the push posted there.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertRefreshSent(sent);
    }

    @Test
    public void refreshAllTabsRefreshesTheOrderPageOnce() {
        // the search page opened over the order tab: only the page on top answers
        ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class).setup();
        ((LinearLayout) main.get().findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
        // Pausing the main screen leaves the search page, opened next, as the only resumed screen.
        main.pause();
        openSearchPage();
        int sent = FlutterBoost.instance().sentEvents().size();
        dart.callFromDart(SEARCH, "refreshAllTabs", null);

        // Exactly one refresh is expected, even though both screens show order content.
        assertRefreshSent(sent);
    }

    /**
     * Checks that exactly one event was sent since the baseline and that it is a refreshTabPage
     * action for the order page. For example, with before at 3 the list must hold 4 events, and
     * index 3 is the one checked.
     */
    private static void assertRefreshSent(int before) {
        List<FlutterBoost.SentEvent> events = FlutterBoost.instance().sentEvents();
        assertEquals(before + 1, events.size());
        assertEquals("com.dj.flutter/channelOrderPage", events.get(before).key);
        assertEquals("refreshTabPage", events.get(before).args.get("action"));
    }
}
