/*
 * Drives the order detail screen the way a user reaches it. A PageRouter URL starts the completed
 * order list, and clicking that list's second row starts the detail for order 2001. Each test
 * starts its own mock folder through OrdersMock, optionally passing menu codes that bring up the
 * cancel or print actions. Every screen built is kept so tearDown destroys them before the backend
 * stops. The customer tests wait for the masked phone and then check the reveal and call flows
 * against the decrypt request; one test swaps in a refusing backend partway through. Other tests
 * cover the cancel reason dialog, print throttling with printer-error handling, and a partial
 * return followed by the pick finish.
 */
package cn.rallevex.scaffold.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.BluetoothPrintSettingActivity;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.PrintTaskStateEvent;
import cn.rallevex.scaffold.order.OrdersMock;
import cn.rallevex.scaffold.order.activity.CompletedOrderListActivity;
import cn.rallevex.scaffold.printer.PrinterBackgroundService;

import mockbackend.MockBackend;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * An order row of the order list opens its detail: the detail is loaded by the row's order id and
 * shows the masked customer; the eye fetches the real name, phone and address; the customer's call
 * button dials the number the decrypt request answers (nothing when it is refused). With the cancel
 * permission an order is cancelled with a reason its channel allows. The title print sends the
 * order to the print service; a return goes out only with a changed count, then a picking order is
 * finished and goes on to its delivery channel.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    /**
     * Set by openFromList and replaced in the refusal test; stays null if a test fails before
     * starting it.
     */
    private MockBackend server;
    /**
     * Every screen built by a test, destroyed in tearDown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        // The null check keeps tearDown from failing when no backend was started.
        if (server != null) {
            server.stop();
        }
    }

    private OrderDetailActivity openFromList(String folder, String... menuCodes) throws Exception {
        // Starts the mock backend for this folder's replies; menuCodes are passed on to
        // OrdersMock.
        server = OrdersMock.start(folder, menuCodes);
        Application app = RuntimeEnvironment.getApplication();
        // Opening the URL only records a started activity; the list screen is then built from that
        // intent.
        PageRouter.openPageByUrl(app, "toNative/TotalOrderListActivity", new HashMap<String, Object>());
        ActivityController<CompletedOrderListActivity> listScreen = Robolectric.buildActivity(CompletedOrderListActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup();
        screens.add(listScreen);
        CompletedOrderListActivity list = listScreen.get();
        // Idles one second of main looper time so work the list screen posts, delayed or not, gets
        // to run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView listView = list.findViewById(R.id.completedOrderListLV);
        // The canned list reply yields three rows.
        MockNet.waitUntil(() -> listView.getAdapter().getCount() == 3);
        // Clicks position 1; the order id of that row is then read from the intent it starts.
        listView.performItemClick(null, 1, 1);
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The order id travels as a long extra, so 2001L is compared with a default of 0.
        assertEquals(2001L, intent.getLongExtra("orderId", 0));
        ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        screens.add(detail);
        return detail.get();
    }

    @Test
    public void rowOpensDetailAndEyeShowsRealCustomer() throws Exception {
        OrderDetailActivity detail = openFromList("OrderDetailActivityTest");
        TextView phoneTv = detail.findViewById(R.id.buyerPhoneTv);
        // The detail first shows the masked phone number.
        MockNet.waitUntil(() -> "138****0001".equals(phoneTv.getText().toString()));
        // The detail request is found by its function id, and its body names order 2001.
        assertTrue(server.requests().get(server.functionIds().indexOf("order/getOrderDetailsNew")).fields.get("body").contains("2001"));
        View eye = detail.findViewById(R.id.privacyEyeIV);
        assertEquals(View.VISIBLE, eye.getVisibility());
        // Tapping the eye fetches the real phone and name and then hides the eye.
        eye.performClick();
        MockNet.waitUntil(() -> "13800000001".equals(phoneTv.getText().toString()));
        assertEquals("李四", ((TextView) detail.findViewById(R.id.buyerNameTv)).getText().toString());
        assertEquals(View.GONE, eye.getVisibility());
    }

    /** Taps the masked customer phone and the call dialog's call button. */
    private static void callBuyer(OrderDetailActivity detail) {
        // Waits for the masked number, since the phone view is only tapped once the detail has
        // loaded.
        TextView phoneTv = detail.findViewById(R.id.buyerPhoneTv);
        MockNet.waitUntil(() -> "138****0001".equals(phoneTv.getText().toString()));
        phoneTv.performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        // The call dialog shows the masked number, not the real one.
        assertEquals("138****0001", ((TextView) call.findViewById(R.id.picking_dialog_msg)).getText().toString());
        // The right button asks for the decrypted number before dialing.
        call.findViewById(R.id.picking_dialog_right).performClick();
    }

    @Test
    public void callDialsTheDecryptedNumber() throws Exception {
        OrderDetailActivity detail = openFromList("OrderDetailActivityTest");
        callBuyer(detail);
        // The dial intent is started only after the decrypt reply, hence the wait.
        MockNet.waitUntil(() -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        Intent dial = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the decrypted number, not the masked one.
        assertEquals("tel:13800000001", dial.getDataString());
        String body = server.requests().get(server.functionIds().indexOf("app/gw/dataMasking/queryDecryptMasking")).fields.get("body");
        // The decrypt body names getOrderDetailsNew as its source and carries the recipientPhone
        // value E2.
        assertTrue(body, body.contains("getOrderDetailsNew") && body.contains("\"recipientPhone\":\"E2\""));
    }

    @Test
    public void refusedDecryptDialsNothing() throws Exception {
        OrderDetailActivity detail = openFromList("OrderDetailActivityTest");
        // the loaded detail's decrypt request is answered from a folder that refuses it
        server.stop();
        // The detail already loaded stays on screen while its later requests go to the refusing
        // folder.
        server = OrdersMock.start("OrderDetailActivityTest_refused");
        callBuyer(detail);
        // A refused decrypt only shows this toast.
        MockNet.waitUntil(() -> "无权查看顾客信息".equals(ShadowToast.getTextOfLatestToast()));
        // No dial or other activity is started after the refusal.
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void cancelWithAReasonOfTheChannel() throws Exception {
        // The cancel menu code is what brings the cancel button up.
        OrderDetailActivity detail = openFromList("OrderDetailActivityTest_cancel", "menu_OderPicking/menu_cancelorder");
        Button cancelBtn = detail.findViewById(R.id.orderCancelBtn);
        // The button becomes visible only after the detail loads.
        MockNet.waitUntil(() -> cancelBtn.getVisibility() == View.VISIBLE);
        assertEquals("取消订单", cancelBtn.getText().toString());
        cancelBtn.performClick();
        // The reason dialog appears only after its data arrives, hence the wait.
        MockNet.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OrderCancelDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup reasons = dialog.findViewById(R.id.rg_reject_reason);
        // reason code 20 is not offered for channel 1
        assertEquals(1, reasons.getChildCount());
        assertEquals("商品缺货", ((RadioButton) reasons.getChildAt(0)).getText().toString());
        // confirming without a choice does nothing
        dialog.findViewById(R.id.btn_reject_right).performClick();
        assertTrue(dialog.isShowing());
        // Checks the only offered reason and confirms again.
        reasons.check(reasons.getChildAt(0).getId());
        dialog.findViewById(R.id.btn_reject_right).performClick();
        // The screen closes once the cancel reply is handled.
        MockNet.waitUntil(detail::isFinishing);
        String body = server.requests().get(server.functionIds().indexOf("refund/cancelOrderAndRefund")).fields.get("body");
        // The cancel body must contain 900001 and 30.
        assertTrue(body, body.contains("900001") && body.contains("30"));
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titlePrintSendsTheOrderAndAPrinterErrorLeadsToSettings() throws Exception {
        // The print menu code brings up the title print action.
        OrderDetailActivity detail = openFromList("OrderDetailActivityTest_print", "menu_OderPicking/func_AppPrint");
        View print = detail.findViewById(R.id.layoutRight1);
        MockNet.waitUntil(() -> print.getVisibility() == View.VISIBLE);
        print.performClick();
        // The second click comes within the throttle window, so it only shows a toast.
        print.performClick();
        assertEquals("订单打印操作频繁,请3秒之后操作订单打印", ShadowToast.getTextOfLatestToast());
        List<String> printed = new ArrayList<>();
        // Collects every PrinterBackgroundService start with its order list and ticket count.
        for (Intent service : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (PrinterBackgroundService.class.getName().equals(service.getComponent().getClassName())) {
                printed.add(service.getStringArrayListExtra("orderList") + " x" + service.getIntExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_TICKET_NUM, -1));
            }
        }
        // Exactly one start for order 2001 with ticket count 0 shows the second click sent
        // nothing.
        assertEquals(Collections.singletonList("[2001] x0"), printed);

        // the print service reports no printer connected
        int shown = ShadowDialog.getShownDialogs().size();
        // The event is posted on the default EventBus, which the detail screen listens to.
        EventBus.getDefault().post(new PrintTaskStateEvent(110, "打印机未连接"));
        MockNet.waitUntil(() -> ShadowDialog.getShownDialogs().size() > shown);
        Dialog error = null;
        // Among the new dialogs, keeps the last one owned by or built on the detail screen,
        // skipping dialogs of other screens.
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            if (dialog.getOwnerActivity() == detail || ((ContextWrapper) dialog.getContext()).getBaseContext() == detail) {
                error = dialog;
            }
        }
        // The right button of the error dialog opens the Bluetooth printer settings.
        error.findViewById(R.id.btn_dialog_right).performClick();
        assertEquals(BluetoothPrintSettingActivity.class.getName(), Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returnGoodsOnlyWithAChangedCountThenThePickIsFinished() throws Exception {
        OrderDetailActivity detail = openFromList("OrderDetailActivityTest_adjust");
        View adjust = detail.findViewById(R.id.orderAdjustLL);
        // The adjust entry appears only after the canned detail loads.
        MockNet.waitUntil(() -> adjust.getVisibility() == View.VISIBLE);
        adjust.performClick();
        // Adjust opens a popup whose content is a ListView of modes, and item 0 selects the return
        // mode.
        ListView modes = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        modes.performItemClick(null, 0, 0);
        TextView ok = detail.findViewById(R.id.okModifyOrder);
        // In return mode the confirm button reads 确认退货.
        assertEquals("确认退货", ok.getText().toString());
        ok.performClick();
        // Without a count change the confirm button only toasts, and the cancel reasons are never
        // requested.
        assertEquals("未对商品作调整", ShadowToast.getTextOfLatestToast());
        assertFalse(server.functionIds().contains("refund/queryCancelReason"));

        ExpandableListView products = detail.findViewById(R.id.productListView);
        // Builds the first group's view; the first child of its goodsCount view group changes that
        // goods count.
        ViewGroup count = products.getExpandableListAdapter().getGroupView(0, true, null, products).findViewById(R.id.goodsCount);
        count.getChildAt(0).performClick();
        ok.performClick();
        // With a changed count the confirm button opens the reason dialog once the reasons arrive.
        MockNet.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OrderCancelDialog);
        Dialog reasons = ShadowDialog.getLatestDialog();
        RadioGroup group = reasons.findViewById(R.id.rg_reject_reason);
        group.check(group.getChildAt(0).getId());
        reasons.findViewById(R.id.btn_reject_right).performClick();
        // The screen closes after the partial refund and the pick finish are both handled.
        MockNet.waitUntil(detail::isFinishing);
        String body = server.requests().get(server.functionIds().indexOf("refund/partialRefund")).fields.get("body");
        // The refund body must carry reason code 30, count 1 and order product 71.
        assertTrue(body, body.contains("\"reasonCode\":\"30\"") && body.contains("\"productCount\":1") && body.contains("\"orderProductId\":71"));
        // The pick finish request names order 2001.
        assertTrue(server.requests().get(server.functionIds().indexOf("order/orderPickUpFinish")).fields.get("body").contains("2001"));
        // a store-delivered order not yet handed over goes on to choose its delivery channel
        Intent channel = Shadows.shadowOf(detail).getNextStartedActivity();
        // Joins the intent URI with its extras so the page name and the order id can be found in
        // either.
        String page = channel.toUri(0) + channel.getExtras();
        assertTrue(page, page.contains("flutterPageSelectDeliveryChannel") && page.contains("2001"));
    }
}
