/*
 * Robolectric tests of the merged picking screen against a mock backend. Each test calls open,
 * which starts the backend from a resource folder and sets the user's erpFlag to 1. It then stores
 * the batch cut from that folder's queryPickingDetail answer under key_picking_order, and only
 * after that sets up the activity. Tests then click views, send broadcasts or post EventBus
 * events, wait with MockNet.waitUntil until the backend has recorded a call, and inspect that
 * call's body through body. tearDown destroys the screen before stopping the backend.
 */
package cn.rallevex.scaffold.xcpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.PickAfterSalesReviewEvent;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.UserInfo;
import cn.rallevex.scaffold.listener.PickCompleteEvent;
import cn.rallevex.scaffold.pickorder.MultOrderSortingActivity;
import cn.rallevex.scaffold.pickorder.window.PickOrderListActivity;
import cn.rallevex.scaffold.pickorder.window.SplitOrderActivityNew;
import cn.rallevex.scaffold.printer.PrinterBackgroundService;
import cn.rallevex.scaffold.refund.RefundDetailActivity;
import cn.rallevex.scaffold.util.SpUtils;
import cn.rallevex.scaffold.widget.AfterSalesPendingReviewDialog;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.PickingTipsDialog;
import cn.rallevex.scaffold.order.OrdersMock;
import cn.rallevex.scaffold.xcpick.activity.XCMergePickingActivity;
import cn.rallevex.scaffold.xcpick.fragment.XCMergeOrderFragment;
import cn.rallevex.scaffold.xcpick.widget.XCNoteTipDialog;

import com.google.gson.Gson;
import com.jd.appbase.utils.SharePreferencesUtils;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The XC merged pick of a batch (read from key_picking_order): a merged tab and a tab per order;
 * a cancel push for one of its orders is shown and, once confirmed, the batch is read again; an
 * order tab calls its customer (the decrypted number); the batch notes list unmasks one order's
 * phone. An order tab finishes its order alone, returns goods (not without a changed count) and
 * suspends its order;
 * an order grabbed from the add list joins the batch; the title menu takes the picker off work;
 * a pending after-sale opens its refund; a completed pick goes on to splitting (a tab per order of
 * the pick read by its id) and sorting (the backend's sorting list, then sortFinish).
 */
@RunWith(RobolectricTestRunner.class)
public class XCMergePickingActivityTest {

    /**
     * Set by open; stays null when a test fails before the backend starts, so tearDown checks it.
     */
    private MockBackend server;
    private ActivityController<XCMergePickingActivity> screen;

    @After
    public void tearDown() {
        // Both fields are checked: if OrdersMock.start throws, neither is set, and if setup
        // throws, only the server is.
        if (screen != null) {
            screen.destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    private XCMergePickingActivity open(String folder) throws Exception {
        server = OrdersMock.start(folder);
        UserInfo user = CommonUtils.getUserInfo();
        // erpFlag 1 is saved through writeUserInfo before the screen is built, so the screen's
        // first read of the user already sees it.
        user.erpFlag = 1;
        CommonUtils.writeUserInfo(user);
        String answer = new String(Files.readAllBytes(Paths.get("src/test/resources/mock/" + folder + "/app_os-order_operate_queryPickingDetail.json")), StandardCharsets.UTF_8);
        // Takes everything after "result": (9 characters) and drops the last two characters. So
        // result must be the answer's last field, and the file must end with the closing brace
        // plus exactly one character. For example, {"result":{"pickId":7001}} followed by a
        // newline yields {"pickId":7001}.
        String batch = answer.substring(answer.indexOf("\"result\":") + 9, answer.length() - 2);
        // The screen reads its batch from this key, so the stored value decides the tabs it shows.
        SharePreferencesUtils.writeStrConfig("key_picking_order", batch, RuntimeEnvironment.getApplication());

        // setup runs create, start and resume before get returns the instance, so the views can be
        // looked up at once.
        screen = Robolectric.buildActivity(XCMergePickingActivity.class).setup();
        return screen.get();
    }

    /** The store works in dispatch mode (orders are added by id, the title menu offers going off work). */
    private static void dispatchMode() {
        // The tests call this after open. Dispatch mode therefore holds only for what is read from
        // key_store_info after that point, such as the handlers of later clicks.
        StoreInfo store = CommonUtils.getSelectedStoreInfo();
        store.orderDispatchModel = true;
        SharePreferencesUtils.writeStrConfig("key_store_info", new Gson().toJson(store), RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the body field of the latest request with that function id; requests() and
     * functionIds() are read at the same index, so each id lines up with its request. An id never
     * called gives index -1, so callers wait for the call first.
     */
    private static String body(MockBackend server, String functionId) {
        return server.requests().get(server.functionIds().lastIndexOf(functionId)).fields.get("body");
    }

    private static XCMergeOrderFragment orderTab(XCMergePickingActivity activity) {
        ViewPager pager = activity.findViewById(R.id.picking_viewpager);
        // Page 0 is the merged tab and page 1 the first order; the page is selected before the
        // fragment is fetched so the tests can click inside its view.
        pager.setCurrentItem(1);
        return (XCMergeOrderFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
    }

    @Test
    public void cancelledOrderAlertReloadsTheBatch() throws Exception {
        XCMergePickingActivity activity = open("XCMergePickingActivityTest");
        ViewPager pager = activity.findViewById(R.id.picking_viewpager);
        // Three pages: the merged tab plus one for each of the stored batch's two orders.
        assertEquals(3, pager.getAdapter().getCount());

        // The cancel push arrives as a broadcast carrying the alert text, type and id; the dialog
        // must show alertMsg unchanged.
        Intent push = new Intent("com.jd.sa.action.cancelorder");
        push.putExtra("alertMsg", "订单900002已取消");
        push.putExtra("alertType", 1);
        push.putExtra("alertID", "2002");
        activity.sendBroadcast(push);
        // The dialog is awaited rather than read at once, since the broadcast can be handled after
        // sendBroadcast returns.
        MockNet.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("订单900002已取消", ((TextView) alert.findViewById(R.id.tv_dialog_content)).getText().toString());
        alert.findViewById(R.id.btn_dialog_right).performClick();
        MockNet.waitUntil(() -> server.functionIds().contains("app/os-order/operate/queryPickingDetail"));
        // Confirming the alert triggers the reload; the first queryPickingDetail call recorded
        // must name the batch's pick id 7001.
        assertTrue(server.requests().get(server.functionIds().indexOf("app/os-order/operate/queryPickingDetail")).fields.get("body").contains("7001"));
    }

    @Test
    public void orderTabCallsTheCustomerAndShowsItsNote() throws Exception {
        XCMergePickingActivity activity = open("XCMergePickingActivityTest_notes");
        ViewPager pager = activity.findViewById(R.id.picking_viewpager);
        pager.setCurrentItem(1);
        Fragment orderTab = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(orderTab instanceof XCMergeOrderFragment);
        // lianxi_tv opens a confirm dialog that shows only the masked number.
        orderTab.getView().findViewById(R.id.lianxi_tv).performClick();
        Dialog callDialog = ShadowDialog.getLatestDialog();
        assertEquals("138****0001", ((TextView) callDialog.findViewById(R.id.picking_dialog_msg)).getText().toString());
        // the masked number is decrypted before it is dialled
        callDialog.findViewById(R.id.picking_dialog_right).performClick();
        // Decryption is a backend round trip, so the dial intent appears only after its answer.
        MockNet.waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the full number, not the masked one shown in the dialog.
        assertEquals("tel:13800000001", dial.getData().toString());

        // the order's note opens in the tips dialog
        TextView notes = orderTab.getView().findViewById(R.id.notes_tv);
        assertEquals("备注：多放冰袋", notes.getText().toString());
        notes.performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof PickingTipsDialog);
        // One list row: this order's single note.
        assertEquals(1, ((ListView) tips.findViewById(R.id.picking_dialog_list)).getAdapter().getCount());
    }

    @Test
    public void batchNotesUnmaskAPhone() throws Exception {
        XCMergePickingActivity activity = open("XCMergePickingActivityTest_notes");
        TextView lianxi = activity.findViewById(R.id.lianxiTV);
        // The header links to all notes and counts two, one for each order of the notes batch.
        assertEquals("查看全部", lianxi.getText().toString());
        assertEquals("共有2条备注", ((TextView) activity.findViewById(R.id.notesTV)).getText().toString());
        lianxi.performClick();
        Dialog notes = ShadowDialog.getLatestDialog();
        assertTrue(notes instanceof XCNoteTipDialog);
        ListView list = notes.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row from the adapter's current data, so
        // the wait below re-reads the row each round instead of a stale view.
        list.getAdapter().getView(0, null, list).findViewById(R.id.notePhoneTv).performClick();
        MockNet.waitUntil(() -> "13800000001".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.notePhoneTv)).getText().toString()));
        String body = server.requests().get(server.functionIds().indexOf("app/gw/dataMasking/queryDecryptMasking")).fields.get("body");
        // Only the tapped row's id P1 is sent; P2 must stay out of the request.
        assertTrue(body, body.contains("P1") && !body.contains("P2"));
        // Row 1 keeps its masked number because it was never tapped.
        assertEquals("139****0002", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.notePhoneTv)).getText().toString());
    }
    @Test
    public void orderTabFinishesItsOrderAlone() throws Exception {
        XCMergePickingActivity activity = open("XCMergePickingActivityTest_order");
        // Finishing the order tab makes three calls in turn; the wait is on the last of them.
        orderTab(activity).getView().findViewById(R.id.finish_btn).performClick();
        MockNet.waitUntil(() -> server.functionIds().contains("app/os-order/operate/pickFinishForSimple"));
        // validateRefund carries the order id as a number, while the other two calls carry it as a
        // string, so the matched text differs.
        assertTrue(body(server, "refund/validateRefund").contains("\"orderId\":2001"));
        assertTrue(body(server, "order/getBackProductList").contains("\"orderId\":\"2001\""));
        String finish = body(server, "app/os-order/operate/pickFinishForSimple");
        // The finish request names order 2001 and reports pickedAmount 2.
        assertTrue(finish, finish.contains("\"orderId\":\"2001\"") && finish.contains("\"pickedAmount\":2"));
        // the other orders stay: the batch is read again
        MockNet.waitUntil(() -> server.functionIds().contains("app/os-order/operate/queryPickingDetail"));
        // Finishing one order leaves the screen open on the re-read batch.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void orderTabReturnsGoodsOnlyWithAChangedCount() throws Exception {
        // Written before open so the tab offers the adjust options.
        SharePreferencesUtils.writeBooleanConfig("key_isCanAdjustOrder", true, RuntimeEnvironment.getApplication());
        XCMergePickingActivity activity = open("XCMergePickingActivityTest_order");
        View tab = orderTab(activity).getView();
        // modify_btn shows an options dialog; choosing its first entry, the goods return, reveals
        // confirm_btn.
        tab.findViewById(R.id.modify_btn).performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.optionsLv);
        assertEquals("商品退货", options.getAdapter().getItem(0));
        options.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.confirm_btn).getVisibility());

        // Confirming without a changed count is refused locally with a toast and sends no
        // adjustOrder.
        tab.findViewById(R.id.confirm_btn).performClick();
        assertEquals("未调整商品数量，请调整数量后保存", ShadowToast.getTextOfLatestToast());
        assertFalse(server.functionIds().contains("os-order/pick/adjustOrder"));

        ListView goods = tab.findViewById(R.id.category_right_listview);
        // Row 1 of the goods list; child 0 of its modify_layout changes that row's count.
        View apple = goods.getAdapter().getView(1, null, goods);
        ViewGroup count = apple.findViewById(R.id.modify_layout);
        count.getChildAt(0).performClick();
        tab.findViewById(R.id.confirm_btn).performClick();
        MockNet.waitUntil(() -> server.functionIds().contains("os-order/pick/adjustOrder"));
        String adjust = body(server, "os-order/pick/adjustOrder");
        // The adjust request names the order and the pick, gives skuCount 1 and flags that a count
        // was modified.
        assertTrue(adjust, adjust.contains("\"orderId\":\"2001\"") && adjust.contains("\"pickId\":\"7001\"")
                && adjust.contains("\"skuCount\":\"1\"") && adjust.contains("\"isModifySkuNumber\":true"));
    }

    @Test
    public void orderTabSuspendsItsOrder() throws Exception {
        XCMergePickingActivity activity = open("XCMergePickingActivityTest_order");
        // guaqi_btn asks for confirmation; the right button confirms.
        orderTab(activity).getView().findViewById(R.id.guaqi_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        MockNet.waitUntil(() -> server.functionIds().contains("os-order/pick/suspendOrder"));
        String suspend = body(server, "os-order/pick/suspendOrder");
        // The suspend request carries both the order id 2001 and the pick id 7001.
        assertTrue(suspend, suspend.contains("2001") && suspend.contains("7001"));
        // no batch comes back: the pick is over, the server's message is shown
        MockNet.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content) != null
                && "订单已挂起".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString()));
        // The stored batch is gone: reading with a null default returns null.
        assertNull(SharePreferencesUtils.readStrConfig("key_picking_order", RuntimeEnvironment.getApplication(), null));
    }

    @Test
    public void grabbedOrderJoinsTheBatch() throws Exception {
        XCMergePickingActivity activity = open("XCMergePickingActivityTest_batch");
        // Set after open; the add button and the title menu see it when tapped.
        dispatchMode();
        activity.findViewById(R.id.addPickOrderlayout).performClick();
        Intent add = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PickOrderListActivity.class.getName(), add.getComponent().getClassName());
        // The list page is built from the very intent the screen started, so it receives the
        // screen's extras.
        ActivityController<PickOrderListActivity> list = Robolectric.buildActivity(PickOrderListActivity.class, add).setup();
        try {
            ListView orders = list.get().findViewById(R.id.mlistview);
            // The list loads from the backend; the wait is for its single order.
            MockNet.waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
            orders.getAdapter().getView(0, null, orders).findViewById(R.id.grabOrder).performClick();
            // Grabbing closes the list page, and the screen then merges the grabbed order into its
            // batch.
            MockNet.waitUntil(() -> list.get().isFinishing());
            MockNet.waitUntil(() -> server.functionIds().contains("os-order/pick/mergeOrderNew"));
        } finally {
            // Destroyed in finally so a failed wait does not leave the list page alive.
            list.destroy();
        }
        String merge = body(server, "os-order/pick/mergeOrderNew");
        // The merge names the grabbed order in orderIdList and sets checkFlag.
        assertTrue(merge, merge.contains("\"orderIdList\":[\"G-3001\"]") && merge.contains("\"checkFlag\":true"));
        ViewPager pager = activity.findViewById(R.id.picking_viewpager);
        // The pager grows from three to four pages once the merged batch comes back.
        MockNet.waitUntil(() -> pager.getAdapter().getCount() == 4);
    }

    @Test
    public void titleMenuGoesOffWorkOrPrints() throws Exception {
        XCMergePickingActivity activity = open("XCMergePickingActivityTest_batch");
        dispatchMode();
        activity.findViewById(R.id.appbase_right_tv).performClick();
        // The title button opens a popup; its list is read from the latest popup window.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.popupListView);
        // Entry 0 goes off work; entry 1, used below, prints.
        assertEquals("下班休息", items.getAdapter().getItem(0));
        items.performItemClick(null, 0, 0);
        // Going off work first queries the orders still to pick; with some pending, a confirm
        // dialog asks before anything changes.
        MockNet.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && "当前有待拣货任务，是否下班？".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString()));
        // selectType 3 is the query that check sends.
        assertTrue(body(server, "orderGoodsService/selectOrderList").contains("\"selectType\":3"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        MockNet.waitUntil(() -> "下班成功".equals(ShadowToast.getTextOfLatestToast()));
        // The working status sent is 2. key_is_working is read with default true, so false proves
        // it was written.
        assertTrue(body(server, "os-order/pick/updateWorkingStatus").contains("2"));
        assertFalse(SharePreferencesUtils.readBooleanConfig("key_is_working", true, RuntimeEnvironment.getApplication()));

        // print from the same menu: the batch's orders go to the print service; a second tap
        // within 3 s is refused
        for (int i = 0; i < 2; i++) {
            // The popup is opened anew each round, so its list is fetched again from the latest
            // popup window.
            activity.findViewById(R.id.appbase_right_tv).performClick();
            ListView menu2 = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupListView);
            menu2.performItemClick(null, 1, 1);
        }
        List<String> printed = new ArrayList<>();
        // Only starts of PrinterBackgroundService count; each adds its orderList extra as text.
        for (Intent service : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (PrinterBackgroundService.class.getName().equals(service.getComponent().getClassName())) {
                printed.add(service.getStringArrayListExtra("orderList").toString());
            }
        }
        // One start holding the pick id 7001 first, then the order ids 2001 and 2002.
        assertEquals(Collections.singletonList("[7001, 2001, 2002]"), printed);
        assertEquals("订单打印操作频繁,请3秒之后操作订单打印", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingAfterSaleOpensItsRefund() throws Exception {
        XCMergePickingActivity activity = open("XCMergePickingActivityTest_batch");
        // The after-sale push is posted on EventBus; the screen answers with an
        // AfterSalesPendingReviewDialog.
        PickAfterSalesReviewEvent push = new PickAfterSalesReviewEvent();
        push.channelShort = "京";
        push.orderNo = "900002";
        push.afterSalesDesc = "用户申请退货";
        EventBus.getDefault().post(push);
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review instanceof AfterSalesPendingReviewDialog);
        // The title joins channelShort and orderNo with '#'.
        assertEquals("京#900002", ((TextView) review.findViewById(R.id.picking_dialog_title)).getText().toString());
        // Calls made before the tap are counted, so the wait needs a new one rather than one made
        // while loading.
        int asked = Collections.frequency(server.functionIds(), "app/os-order/query/queryPickRefundList");
        review.findViewById(R.id.picking_dialog_right).performClick();
        MockNet.waitUntil(() -> Collections.frequency(server.functionIds(), "app/os-order/query/queryPickRefundList") > asked);
        // The refund list is queried for the batch's pick id 7001.
        assertTrue(body(server, "app/os-order/query/queryPickRefundList").contains("7001"));

        ListView tips = activity.findViewById(R.id.afterSalesTipLV);
        MockNet.waitUntil(() -> tips.getAdapter() != null && tips.getAdapter().getCount() == 1);
        // Tapping the single tip row opens the refund detail for a result.
        tips.getAdapter().getView(0, null, tips).findViewById(R.id.afterSalesTipTv).performClick();
        ShadowActivity.IntentForResult refund = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RefundDetailActivity.class.getName(), refund.intent.getComponent().getClassName());
        // refundId is read with default 0, so 55 proves the extra was set; the request code must
        // be 8001.
        assertEquals(55L, refund.intent.getLongExtra("refundId", 0));
        assertEquals(8001, refund.requestCode);
    }

    @Test
    public void completedPickGoesOnToSplittingAndSorting() throws Exception {
        XCMergePickingActivity activity = open("XCMergePickingActivityTest_batch");
        // Sorting state 1 is stored before the event, so completion opens the sorting page as well
        // as the split page.
        SpUtils.writeLongConfig("flutter.multOrderSortingState", 1L);
        // Posting PickCompleteEvent plays the part of a finished pick.
        EventBus.getDefault().post(new PickCompleteEvent(1));
        List<String> next = new ArrayList<>();
        Intent sorting = null;
        Intent split = null;
        // Drains every started activity. Each is recorded as its class name followed by pickId and
        // sortingPickingId, where an absent extra prints as null.
        for (Intent started = Shadows.shadowOf(activity).getNextStartedActivity(); started != null;
                started = Shadows.shadowOf(activity).getNextStartedActivity()) {
            next.add(started.getComponent().getClassName() + " " + started.getStringExtra("pickId") + started.getStringExtra("sortingPickingId"));
            if (started.getComponent().getClassName().equals(MultOrderSortingActivity.class.getName())) {
                sorting = started;
            } else {
                split = started;
            }
        }
        // Sorted so the assertion does not depend on start order.
        Collections.sort(next);
        // The sorting page gets 7001 only as sortingPickingId, and the split page only as pickId.
        assertEquals(Arrays.asList(MultOrderSortingActivity.class.getName() + " null7001",
                SplitOrderActivityNew.class.getName() + " 7001null"), next);
        // The screen finishes and drops the stored batch.
        assertTrue(activity.isFinishing());
        assertNull(SharePreferencesUtils.readStrConfig("key_picking_order", RuntimeEnvironment.getApplication(), null));

        // the split page reads the pick by its id: a tab per order
        ActivityController<SplitOrderActivityNew> splitPage = Robolectric.buildActivity(SplitOrderActivityNew.class, split).setup();
        try {
            ViewPager tabs = splitPage.get().findViewById(R.id.picking_viewpager);
            MockNet.waitUntil(() -> tabs.getAdapter() != null);
            // Two tabs, one per order and no merged tab; the page's query sends pickId 7001 as a
            // number.
            assertEquals(2, tabs.getAdapter().getCount());
            assertTrue(body(server, "app/os-order/operate/queryPickingDetail").contains("\"pickId\":7001"));
        } finally {
            splitPage.destroy();
        }
        // the sorting page lists the orders the backend sorts; finishing closes it
        ActivityController<MultOrderSortingActivity> sortingPage = Robolectric.buildActivity(MultOrderSortingActivity.class, sorting).setup();
        try {
            ListView orders = sortingPage.get().findViewById(R.id.skuListView);
            MockNet.waitUntil(() -> orders.getAdapter() != null);
            // Each row reads "#orderNo ×count", a line break, then the sku and its count, in the
            // backend's order.
            assertEquals("#900001 ×2\n501 ×2", orders.getAdapter().getItem(0));
            assertEquals("#900002 ×1\n502 ×1", orders.getAdapter().getItem(1));
            assertTrue(body(server, "pickGoodsService/querySortList").contains("\"pickingNo\":\"7001\""));
            // finish_btn sends sortFinish with the pick number and closes the page.
            sortingPage.get().findViewById(R.id.finish_btn).performClick();
            MockNet.waitUntil(() -> sortingPage.get().isFinishing());
            assertTrue(body(server, "pickGoodsService/sortFinish").contains("\"pickingNo\":\"7001\""));
        } finally {
            sortingPage.destroy();
        }
    }
}
