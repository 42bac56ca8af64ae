/*
 * Runs PickingActivityNew and its suspended variant against a MockBackend. Each test starts from
 * the PICK_ORDER JSON stored under key_picking_order, with the multi-order sorting state set
 * through a shared preference. The helpers are used in order: answerFrom chooses the answer
 * folder, open builds the activity and returns its first PickOrderFragment, pick clicks a row's
 * btn_fangru, and finish resets the click time and presses the finish button. The tests then check
 * the order and bodies of recorded requests, the dialogs and toasts shown, and the Intents
 * started. tearDown clears the sorting state, destroys the activity and stops the backend.
 */
package cn.rallevex.scaffold.pickorder.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jd.appbase.utils.SharePreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.listener.PickCompleteEvent;
import cn.rallevex.scaffold.pickorder.MultOrderSortingActivity;
import cn.rallevex.scaffold.pickorder.fragment.PickOrderFragment;
import cn.rallevex.scaffold.pickorder.utils.CheckPoNativeUtils;
import cn.rallevex.scaffold.util.ClickUtils;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.util.SpUtils;
import mockbackend.MockBackend;

/**
 * 拣货页（拣货单从 key_picking_order 读入）：合单页签里拣完全部商品后点"拣货完成"，先查可退款商品，
 * 再提交完成；多单分拣中先上传拣货时间；有运力冲突时打开配送渠道选择页，拣货页关闭。
 * 还有商品未拣时点完成只提示漏拣，不发请求。标记缺货时列出要联系的顾客，点一行解密出姓名电话，再点拨打。
 * 完成后提示"拣货完成"，无纸化门店提示分单并打开分单页（按 pickId 查拣货单，每单一个页签）
 * 和多订单分拣页（列出服务端的分拣列表；分拣完成被拒时提示其原因，页面不关）。
 */
@RunWith(RobolectricTestRunner.class)
public class PickingActivityNewTest {

    /**
     * Function ids the mock answers. Tests find request bodies by looking up the same index in
     * backend.functionIds() and backend.requests().
     */
    private static final String BACK = "order/getBackProductList";
    private static final String FINISH = "pickGoodsService/finishPickOrder";
    private static final String TIME = "pickGoodsService/pickFinishTime";
    private static final String REFUND = "app/pick/order/queryPickRefundList";

    /** 合单（拣货单）+ 两个订单；合单里两个商品，各属一个订单；苹果的原价等于售价 */
    private static final String PICK_ORDER = "{\"pickId\":\"7001\",\"orders\":["
            + "{\"isPickingOrder\":1,\"skuCount\":2,\"skuCategory\":[{\"categoryName\":\"水果\",\"skuCount\":2,\"skuList\":["
            + "{\"skuId\":\"501\",\"skuName\":\"苹果\",\"skuCount\":1,\"skuPrice\":\"1250\",\"originalPrice\":\"1250\",\"upcCode\":\"6901234567892\",\"orderBoughtList\":[{\"orderId\":\"3001\",\"sOrderId\":11,\"skuCount\":1}]},"
            + "{\"skuId\":\"502\",\"skuName\":\"香蕉\",\"skuCount\":1,\"orderBoughtList\":[{\"orderId\":\"3002\",\"sOrderId\":12,\"skuCount\":1}]}]}]},"
            + "{\"orderId\":\"3001\",\"sOrderId\":11,\"consumerName\":\"王*\",\"consumerName_encr_\":\"N1\",\"phoneNo\":\"139****0011\",\"phoneNo_encr_\":\"P1\",\"skuCount\":1,\"skuCategory\":[{\"categoryName\":\"水果\",\"skuCount\":1,\"skuList\":["
            + "{\"skuId\":\"501\",\"skuName\":\"苹果\",\"skuCount\":1}]}]},"
            + "{\"orderId\":\"3002\",\"sOrderId\":12,\"skuCount\":1,\"skuCategory\":[{\"categoryName\":\"水果\",\"skuCount\":1,\"skuList\":["
            + "{\"skuId\":\"502\",\"skuName\":\"香蕉\",\"skuCount\":1}]}]}]}";

    /**
     * Function ids for the adjust, merge, suspend, pick-query, sorting and decrypt flows, all
     * registered in answerFrom.
     */
    private static final String ADJUST = "orderGoodsService/queryAdjustOrder";
    private static final String MERGE = "orderGoodsService/mergeOrder";
    private static final String SUSPEND = "suspendPickGoodsService/batchSuspendOrder";
    private static final String FINISH_SUSPENDED = "suspendPickGoodsService/finishSuspendPickOrder";
    private static final String QUERY_PICK = "orderGoodsService/queryPickingOrder";
    private static final String SORT_LIST = "pickGoodsService/querySortList";
    private static final String SORT_FINISH = "pickGoodsService/sortFinish";
    private static final String DECRYPT = "app/gw/dataMasking/queryDecryptMasking";

    /**
     * Replaced whenever answerFrom runs, which stops the earlier instance first, so one backend
     * serves each test at a time.
     */
    private MockBackend backend;
    private ActivityController<PickingActivityNew> controller;

    @Before
    public void setUp() {
        answerFrom("PickingActivityNewTest");
        SharePreferencesUtils.writeStrConfig("key_picking_order", PICK_ORDER, RuntimeEnvironment.getApplication());
        SpUtils.writeLongConfig("flutter.multOrderSortingState", 1);
    }

    @After
    public void tearDown() {
        // Puts the sorting state written in setUp back to 0.
        SpUtils.writeLongConfig("flutter.multOrderSortingState", 0);
        if (controller != null) {
            controller.destroy();
        }
        backend.stop();
    }

    /**
     * Stops any earlier backend, then starts one answering from src/test/resources/mock/<folder>
     * and selects store 1 against it. Calling it again inside a test swaps the whole answer set,
     * as the _scan, _adjust and _sorting tests do.
     */
    private void answerFrom(String folder) {
        if (backend != null) {
            backend.stop();
        }
        backend = MockBackend.start("src/test/resources/mock/" + folder);
        PickingTestEnv.selectStore(1);
        // Every function id the tests look up is listed here so that its calls reach the mock.
        PickingTestEnv.useMockBackend(backend, BACK, FINISH, TIME, REFUND, ADJUST, MERGE, SUSPEND, FINISH_SUSPENDED,
                QUERY_PICK, SORT_LIST, SORT_FINISH, DECRYPT);
    }

    private PickOrderFragment open() {
        return open(PickingActivityNew.class);
    }

    @SuppressWarnings("unchecked")
    private PickOrderFragment open(Class<? extends PickingActivityNew> screen) {
        controller = (ActivityController<PickingActivityNew>) Robolectric.buildActivity(screen).setup();
        Fragment first = controller.get().fragments.get(0);
        assertTrue(first instanceof PickOrderFragment);
        return (PickOrderFragment) first;
    }

    /** 点合单列表第 row 行（0 为分类头）的"放入/标记拣完"按钮 */
    private static void pick(PickOrderFragment fragment, int row) {
        ListView list = fragment.getView().findViewById(R.id.category_right_listview);
        ListAdapter adapter = list.getAdapter();
        // Inflates a new row for the position rather than finding an on-screen one, since this
        // list is never laid out in these tests.
        adapter.getView(row, null, list).findViewById(R.id.btn_fangru).performClick();
    }

    /** 点"拣货完成"（防连点的上次点击时间留在静态里，而每个测试的时钟重新开始） */
    static void finish(PickOrderFragment fragment) throws Exception {
        java.lang.reflect.Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // With the clock restarting at each test, a stored time of -1000 means at least 1000 ms
        // have passed since the last click.
        last.setLong(null, -1000L);
        fragment.getView().findViewById(R.id.pick_finish_btn).performClick();
    }

    @Test
    public void allPickedFinishOpensDeliveryChannelPage() throws Exception {
        PickOrderFragment fragment = open();
        // Rows 1 and 2 are the apple and the banana under the single category header at row 0.
        pick(fragment, 1);
        pick(fragment, 2);
        finish(fragment);
        PickingTestEnv.waitUntil(() -> controller.get().isFinishing());

        // Takes the ids from the first BACK to the end and requires exactly BACK, FINISH and TIME
        // in that order, with nothing else between or after them.
        assertEquals(java.util.Arrays.asList(BACK, FINISH, TIME), backend.functionIds().subList(backend.functionIds().indexOf(BACK), backend.functionIds().size()));
        String sent = backend.requests().get(backend.functionIds().indexOf(FINISH)).fields.get("body");
        // pickingNo is sent as the number 7001, although pickId is the string "7001" in
        // PICK_ORDER. orderNoList keeps the orders' listed order, 3001 then 3002.
        assertTrue(sent, sent.contains("\"pickingNo\":7001") && sent.contains("\"orderNoList\":[\"3001\",\"3002\"]"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The delivery channel page is a Flutter route passed as the url extra; its parameters,
        // including the order id, travel in url_param.
        assertEquals("openPage://flutterPageSelectDeliveryChannel", next.getStringExtra("url"));
        assertTrue(next.getSerializableExtra("url_param").toString().contains("3001"));
    }

    @Test
    public void originalPriceEqualToPriceIsNotShown() {
        PickOrderFragment fragment = open();
        ListView list = fragment.getView().findViewById(R.id.category_right_listview);
        View apple = list.getAdapter().getView(1, null, list);
        // skuPrice "1250" is divided by 100, giving 12.50, which is shown after the currency sign.
        assertEquals("\uffe512.50", ((TextView) apple.findViewById(R.id.goods_price)).getText().toString());
        // originalPrice equals skuPrice here, so the original price view is GONE rather than
        // merely invisible.
        assertEquals(View.GONE, apple.findViewById(R.id.goodsOriginalPriceTV).getVisibility());
    }

    @Test
    public void outOfStockCustomerIsRevealedAndCalled() {
        PickOrderFragment fragment = open();
        ListView list = fragment.getView().findViewById(R.id.category_right_listview);
        // Ticking the out-of-stock box on row 1, the apple bought by order 3001, opens a dialog
        // listing that order's customer.
        list.getAdapter().getView(1, null, list).findViewById(R.id.taskQuehuoCb).performClick();
        ListView customers = ShadowDialog.getLatestDialog().findViewById(R.id.picking_dialog_list);
        // The row shows '#' plus sOrderId 11, then the masked name and the masked phone, separated
        // by two spaces.
        assertEquals("#11  王*  139****0011", ((TextView) customers.getAdapter().getView(0, null, customers)).getText().toString());
        // Clicking the first row sends DECRYPT with the tokens N1 and P1. The row text is replaced
        // once the answer arrives.
        customers.performItemClick(null, 0, 0);
        PickingTestEnv.waitUntil(() -> "#11  王五  13900000011".equals(((TextView) customers.getAdapter().getView(0, null, customers)).getText().toString()));
        String sent = backend.requests().get(backend.functionIds().indexOf(DECRYPT)).fields.get("body");
        assertTrue(sent, sent.contains("mergeOrder") && sent.contains("\"consumerName\":\"N1\"") && sent.contains("\"phoneNo\":\"P1\""));

        // A second click on the revealed row dials the plain number through a tel: Intent.
        customers.performItemClick(null, 0, 0);
        assertEquals("tel:13900000011", shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void untickedOutOfStockIsSavedWithNothingPicked() {
        // Raising the apple's skuCount to 2 makes a count of 1 a partial pick. needCheck is set
        // before open so the tick shows the input dialog used below.
        SharePreferencesUtils.writeStrConfig("key_picking_order",
                PICK_ORDER.replace("\"skuName\":\"苹果\",\"skuCount\":1", "\"skuName\":\"苹果\",\"skuCount\":2"),
                RuntimeEnvironment.getApplication());
        CommonUtils.getSelectedStoreInfo().needCheck = true;
        PickOrderFragment fragment = open();
        ListView list = fragment.getView().findViewById(R.id.category_right_listview);
        list.getAdapter().getView(1, null, list).findViewById(R.id.taskQuehuoCb).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.picking_dialog_input)).setText("1");
        input.findViewById(R.id.picking_dialog_right).performClick();
        // The entered count is written into the order held by CheckPoNativeUtils, not only into
        // the view.
        assertEquals(1, CheckPoNativeUtils.getAllOrder().skuCategory.get(0).skuList.get(0).realcount);

        // Unticking resets realcount to 0 instead of keeping the entered 1.
        list.getAdapter().getView(1, null, list).findViewById(R.id.taskQuehuoCb).performClick();
        assertEquals(0, CheckPoNativeUtils.getAllOrder().skuCategory.get(0).skuList.get(0).realcount);
    }

    @Test
    public void cancelledOutOfStockCountUnticksTheBox() {
        CommonUtils.getSelectedStoreInfo().needCheck = true;
        PickOrderFragment fragment = open();
        ListView list = fragment.getView().findViewById(R.id.category_right_listview);
        CheckBox box = list.getAdapter().getView(1, null, list).findViewById(R.id.taskQuehuoCb);
        box.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Cancelling with the left button must untick the box. The second tick must then open a
        // new dialog, showing the cancel left nothing that blocks it.
        input.findViewById(R.id.picking_dialog_left).performClick();
        assertFalse(box.isChecked());

        box.performClick();
        assertTrue(ShadowDialog.getLatestDialog() != input && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void finishWithGoodsLeftOnlyWarns() throws Exception {
        PickOrderFragment fragment = open();
        pick(fragment, 1);
        finish(fragment);
        // Idling the main looper lets the posted toast appear. Only one of the two goods is
        // picked, so the loujian_tips text is shown and BACK is never requested.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loujian_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(backend.functionIds().contains(BACK));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void finishAskedToScanSendsAgainWithTheScannedGoods() throws Exception {
        // With the _scan answers, the first finish ends in the scan prompt, and its FINISH body
        // carries haveScanned 0.
        answerFrom("PickingActivityNewTest_scan");
        PickOrderFragment fragment = open();
        pick(fragment, 1);
        pick(fragment, 2);
        finish(fragment);
        PickingTestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(backend.requests().get(backend.functionIds().indexOf(FINISH)).fields.get("body").contains("\"haveScanned\":0"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请扫描任一商品条码后完成", ((TextView) ask.findViewById(R.id.tv_dialog_content)).getText().toString());
        ask.findViewById(R.id.btn_dialog_right).performClick();

        // Confirming opens CaptureActivity for a result with originFlag 2. The test then feeds
        // back the apple's upcCode as the scanned code.
        Intent scan = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(2, scan.getIntExtra("originFlag", 0));
        Intent scanned = new Intent().putExtra("upcCode", "6901234567892");
        shadowOf(controller.get()).receiveResult(scan, Activity.RESULT_OK, scanned);
        // Waits until a second FINISH is recorded after the first; that later body must carry
        // haveScanned 1.
        PickingTestEnv.waitUntil(() -> backend.functionIds().lastIndexOf(FINISH) > backend.functionIds().indexOf(FINISH));
        String again = backend.requests().get(backend.functionIds().lastIndexOf(FINISH)).fields.get("body");
        assertTrue(again, again.contains("\"haveScanned\":1"));
    }

    @Test
    public void adjustOrdersConfirmedReloadThePick() throws Exception {
        // With the _adjust answers, finishing brings up PickOrderAdjustConfirmDialog. Confirming
        // it calls MERGE and reloads the screen with pick id 7002 and two fragments, without
        // closing.
        answerFrom("PickingActivityNewTest_adjust");
        PickOrderFragment fragment = open();
        pick(fragment, 1);
        pick(fragment, 2);
        finish(fragment);
        PickingTestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PickOrderAdjustConfirmDialog);
        assertTrue(backend.requests().get(backend.functionIds().indexOf(ADJUST)).fields.get("body").contains("7001"));
        Dialog adjust = ShadowDialog.getLatestDialog();
        adjust.findViewById(R.id.picking_dialog_right).performClick();
        PickingTestEnv.waitUntil(() -> "7002".equals(controller.get().getPickId()));
        assertTrue(backend.functionIds().contains(MERGE));
        assertEquals(2, controller.get().fragments.size());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void cancelPushReloadsThePick() {
        open();
        // The cancel-order broadcast's alertMsg is shown in a dialog. Confirming that dialog leads
        // to MERGE and a reload to pick id 7002.
        Intent push = new Intent("com.jd.sa.action.cancelorder");
        push.putExtra("alertMsg", "订单11已取消");
        push.putExtra("alertType", 1);
        push.putExtra("alertID", "3001");
        controller.get().sendBroadcast(push);
        // Checks that the latest dialog is showing and has the content view before reading its
        // text, since a different dialog may be the latest while waiting.
        PickingTestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content) != null
                && "订单11已取消".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        PickingTestEnv.waitUntil(() -> "7002".equals(controller.get().getPickId()));
        assertTrue(backend.functionIds().contains(MERGE));
    }

    @Test
    public void backSuspendsAllOrders() {
        open();
        // goBack asks before leaving. The left button sends SUSPEND with the station id, both
        // order ids and the pick id, and then the screen closes.
        controller.get().goBack();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("全部挂起", ((TextView) ask.findViewById(R.id.btn_dialog_left)).getText().toString());
        ask.findViewById(R.id.btn_dialog_left).performClick();
        PickingTestEnv.waitUntil(() -> controller.get().isFinishing());
        String sent = backend.requests().get(backend.functionIds().indexOf(SUSPEND)).fields.get("body");
        assertTrue(sent, sent.contains("\"stationId\":\"10086\"") && sent.contains("3001") && sent.contains("3002") && sent.contains("7001"));
    }

    @Test
    public void resumedPickFinishesAsSuspended() throws Exception {
        // Adding pickId 6001 to order 3001 and finishing in PickingSuspandActivity sends
        // FINISH_SUSPENDED and never FINISH.
        finishResumed(PICK_ORDER.replace("\"orderId\":\"3001\",", "\"orderId\":\"3001\",\"pickId\":\"6001\","));
        assertFalse(backend.functionIds().contains(FINISH));
        String sent = backend.requests().get(backend.functionIds().indexOf(FINISH_SUSPENDED)).fields.get("body");
        // The body pairs orderId 3001 with orderNo 11, which is its sOrderId, and with the added
        // pickId.
        assertTrue(sent, sent.contains("\"orderId\":\"3001\",\"orderNo\":11,\"pickId\":\"6001\""));
        assertEquals("拣货完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paperlessStationFinishOpensTheSplitPage() throws Exception {
        // noPaperStation 1 changes the finish toast to the split prompt and starts
        // SplitOrderActivityNew.
        finishResumed(PICK_ORDER.replace("{\"pickId\":\"7001\",", "{\"pickId\":\"7001\",\"noPaperStation\":1,"));
        assertEquals("拣货完成，请分单", ShadowToast.getTextOfLatestToast());
        // the multi-order sorting page (switched on in setUp) may come before it
        Intent split = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Pops started Intents until the split page, passing over the sorting page that may come
        // first.
        while (!SplitOrderActivityNew.class.getName().equals(split.getComponent().getClassName())) {
            split = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("7001", split.getStringExtra("pickId"));
    }

    /** A resumed pick (its orders as given) with all goods picked is finished, and the screen closes. */
    private void finishResumed(String pickOrder) throws Exception {
        SharePreferencesUtils.writeStrConfig("key_picking_order", pickOrder, RuntimeEnvironment.getApplication());
        PickOrderFragment fragment = open(PickingSuspandActivity.class);
        pick(fragment, 1);
        pick(fragment, 2);
        finish(fragment);
        PickingTestEnv.waitUntil(() -> controller.get().isFinishing());
    }

    @Test
    public void completedPickOpensSplitAndSortingPages() {
        answerFrom("PickingActivityNewTest_sorting");
        SharePreferencesUtils.writeStrConfig("key_picking_order", PICK_ORDER.replace("{\"pickId\":\"7001\",", "{\"pickId\":\"7001\",\"noPaperStation\":1,"),
                RuntimeEnvironment.getApplication());
        open();
        // Posting PickCompleteEvent(1) on the default EventBus drives the completion path
        // directly, without the finish button.
        EventBus.getDefault().post(new PickCompleteEvent(1));
        // the latest started comes first
        Intent sorting = shadowOf(controller.get()).getNextStartedActivity();
        Intent split = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SplitOrderActivityNew.class.getName(), split.getComponent().getClassName());
        assertEquals(MultOrderSortingActivity.class.getName(), sorting.getComponent().getClassName());

        // Each started Intent is built into its own activity to check its content, and the finally
        // block destroys it even when an assertion fails.
        ActivityController<SplitOrderActivityNew> splitPage = Robolectric.buildActivity(SplitOrderActivityNew.class, split).setup();
        try {
            ViewPager tabs = splitPage.get().findViewById(R.id.picking_viewpager);
            PickingTestEnv.waitUntil(() -> tabs.getAdapter() != null);
            // Tab titles are '#' plus each order's sOrderId, with one tab per order. The tabs
            // appear after QUERY_PICK is sent with pickId as the number 7001.
            assertEquals("#11", tabs.getAdapter().getPageTitle(0).toString());
            assertEquals("#12", tabs.getAdapter().getPageTitle(1).toString());
            assertEquals(2, tabs.getAdapter().getCount());
            assertTrue(backend.requests().get(backend.functionIds().indexOf(QUERY_PICK)).fields.get("body").contains("\"pickId\":7001"));
        } finally {
            splitPage.destroy();
        }
        ActivityController<MultOrderSortingActivity> sortingPage = Robolectric.buildActivity(MultOrderSortingActivity.class, sorting).setup();
        try {
            ListView orders = sortingPage.get().findViewById(R.id.skuListView);
            PickingTestEnv.waitUntil(() -> orders.getAdapter() != null);
            // Each sorting row joins the order line and its sku lines with a newline, as the
            // _sorting answers supply them through SORT_LIST.
            assertEquals("#11 ×1\n501 ×1", orders.getAdapter().getItem(0));
            assertEquals(2, orders.getAdapter().getCount());
            // The _sorting answers reject SORT_FINISH; the page toasts the reason and stays open.
            sortingPage.get().findViewById(R.id.finish_btn).performClick();
            PickingTestEnv.waitUntil(() -> "还有订单未分拣".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(backend.requests().get(backend.functionIds().indexOf(SORT_FINISH)).fields.get("body").contains("\"pickingNo\":\"7001\""));
            assertFalse(sortingPage.get().isFinishing());
        } finally {
            sortingPage.destroy();
        }
    }
}
