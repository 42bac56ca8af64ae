/*
 * Robolectric tests drive the merged-task pick screen for task MT5001 against a MockBackend whose
 * canned answers are chosen by a name passed to open. open starts the backend, selects a store
 * from JSON, builds the activity and taps past the order-notes dialog that appears once loading
 * ends, so each test begins on the goods list. sent then lists the requests made for a function
 * id. Goods get picked by the put button, a scanner broadcast or a weighed-goods refund, after
 * which the bottom button is tapped and the pickFinish body is read once the screen finishes.
 * Other tests reach suspend, dial, after-sale and pushed-change paths from an order's row.
 * allowRefund writes the role and switch that the refund button needs.
 */
package com.rallevex.scaffold.combine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.ResInfo;
import cn.rallevex.scaffold.entity.UserInfo;
import cn.rallevex.scaffold.push.GtPushIntentService;
import cn.rallevex.scaffold.refund.RefundDetailActivity;
import cn.rallevex.scaffold.widget.CallPhoneDialog;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.zxing.CaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.igexin.sdk.message.GTTransmitMessage;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.rallevex.scaffold.combine.CombineTestBackend;
import com.rallevex.scaffold.combine.event.CombineSkipTabEvent;
import com.rallevex.scaffold.combine.view.NoteTipDialog;
import com.rallevex.scaffold.combine.widget.CombineManualRegressionDialog;
import com.rallevex.scaffold.combine.widget.CombineRegressionDetailDialog;
import com.rallevex.scaffold.combine.widget.CombineScanRegressionDialog;
import com.rallevex.scaffold.combine.widget.OrderChangeTipDialog;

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
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mockbackend.MockBackend;

/**
 * Picking a merged task's goods (two orders, one sku): the screen loads the orders and the goods,
 * shows the orders' notes; marking every sku picked lets "全部拣货完成" send pickFinish per pick task
 * and, in mode 5 with the put-wall code, open the wall code screen (else send the home to the combine tab). From an order's note the order
 * is suspended, its customer called, a pending after-sale opened; a pushed order change asks the server for the amended goods; a weighed sku is refunded
 * by price difference by hand (weight checked, pre-calculated, submitted) and then counts as picked.
 */
@RunWith(RobolectricTestRunner.class)
public class CombinePickOrderActivityTest {
    /**
     * Every function id the pick screen may call across these tests, including those of the refund
     * dialogs.
     */
    private static final String[] FUNCTION_IDS = {"combine/pick/queryPickingTitle", "combine/pick/queryPickingCategoryList",
            "app/combine/pick/queryMergeTaskRefundList", "combine/pick/pickFinish", "app/combine/pick/suspendTask",
            "app/combine/pick/adjustProductList", "app/combine/pick/queryBackOrderDetailRecord",
            "app/combine/pick/preCalculateBackProduct", "app/combine/pick/submitBackProduct"};
    private MockBackend server;
    private ActivityController<CombinePickOrderActivity> controller;
    /**
     * Holds the type of each CombineSkipTabEvent received; only the test that registers this
     * object ever fills it.
     */
    private final List<Integer> skipTabs = new ArrayList<>();

    /**
     * Runs after every test, including those that never register with EventBus.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
        server.stop();
    }

    /**
     * Default store: pickMode 5, combineUpWallType 1 and scanMode 0. With these settings,
     * finishing opens the wall code screen.
     */
    private CombinePickOrderActivity open() {
        return open("{\"stationId\":10086,\"stationName\":\"测试门店\",\"pickMode\":5,\"combineUpWallType\":1,\"scanMode\":0}");
    }

    private CombinePickOrderActivity open(String storeJson) {
        return open("CombinePickOrderActivityTest", storeJson);
    }

    /**
     * The first argument names the canned answers to start from. The scan and after-sales tests
     * pass their own names, and every other test passes the class name.
     */
    private CombinePickOrderActivity open(String folder, String storeJson) {
        server = CombineTestBackend.start(folder, FUNCTION_IDS);
        CombineTestBackend.selectStore(storeJson);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CombinePickOrderActivity.class);
        intent.putExtra("mergeTaskId", "MT5001");
        controller = Robolectric.buildActivity(CombinePickOrderActivity.class, intent).setup();
        CombinePickOrderActivity activity = controller.get();
        // the orders' notes show once both lists are in
        CombineTestBackend.waitFor(() -> CombineTestBackend.shownDialog(NoteTipDialog.class) != null);
        // Taps the notes dialog's right button before returning, so each test starts past it.
        CombineTestBackend.shownDialog(NoteTipDialog.class).findViewById(R.id.rightBtn).performClick();
        return activity;
    }

    /**
     * Asks the adapter for position 1 with no convert view, so the row is built fresh instead of
     * being taken from the laid-out list. The tests rely on its buttons reaching the screen's
     * handlers.
     */
    private static View skuRow(CombinePickOrderActivity activity) {
        ListView goods = activity.findViewById(R.id.category_right_listview);
        // row 0 is the category header
        return goods.getAdapter().getView(1, null, goods);
    }

    /**
     * Keeps the order in which requests arrived, so get(0) is the first call for that id and
     * size() counts its calls, as the reload checks require.
     */
    private List<MockBackend.Received> sent(String functionId) {
        List<MockBackend.Received> list = new ArrayList<>();
        for (MockBackend.Received r : server.requests()) {
            if (functionId.equals(r.functionId)) {
                list.add(r);
            }
        }
        return list;
    }

    @Test
    public void pickEveryGoodsThenFinishOpensTheWallCode() {
        CombinePickOrderActivity activity = open();
        String loaded = sent("combine/pick/queryPickingCategoryList").get(0).fields.get("body");
        assertTrue(loaded.contains("\"mergeTaskId\":\"MT5001\""));

        // The list has a single sku, so marking this one row as picked marks every goods.
        skuRow(activity).findViewById(R.id.btn_fangru).performClick();
        activity.findViewById(R.id.bottom_btn).performClick();
        CombineTestBackend.waitFor(activity::isFinishing);

        String body = sent("combine/pick/pickFinish").get(0).fields.get("body");
        assertTrue(body.contains("\"mergeTaskId\":\"MT5001\""));
        // T1 gets 2 of sku S1 and T2 gets 1, each fully picked: one marking is split per pick task
        // by the count each task ordered.
        assertTrue(body.contains("\"pickTaskId\":\"T1\",\"skuList\":[{\"skuId\":\"S1\",\"skuNum\":2,\"skuRealNum\":2"));
        assertTrue(body.contains("\"pickTaskId\":\"T2\",\"skuList\":[{\"skuId\":\"S1\",\"skuNum\":1,\"skuRealNum\":1"));
        // The wall code screen is started with the merge task id under the key mergePickTaskId.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CombineBarCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MT5001", next.getStringExtra("mergePickTaskId"));
    }

    @Test
    public void scannedGoodsCountAsPickedWhenFinishing() {
        CombinePickOrderActivity activity = open("CombinePickOrderActivityTest_scan",
                "{\"stationId\":10086,\"stationName\":\"测试门店\",\"pickMode\":5,\"combineUpWallType\":1,\"scanMode\":0}");
        // A scanner broadcast carries the code, and idling the main looper delivers it. From then
        // on the sku counts as picked without a tap on the put button.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", "6901000000011"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.bottom_btn).performClick();
        CombineTestBackend.waitFor(activity::isFinishing);
        String body = sent("combine/pick/pickFinish").get(0).fields.get("body");
        assertTrue(body.contains("\"pickTaskId\":\"T1\",\"skuList\":[{\"skuId\":\"S1\",\"skuNum\":2,\"skuRealNum\":2"));
        assertTrue(body.contains("\"pickTaskId\":\"T2\",\"skuList\":[{\"skuId\":\"S1\",\"skuNum\":1,\"skuRealNum\":1"));
    }

    @Subscribe
    public void onEvent(CombineSkipTabEvent event) {
        skipTabs.add(event.type);
    }

    @Test
    public void withoutTheWallCodeFinishingSendsThePickerToTheCombineTab() {
        // Registered before open so the event posted when finishing is caught.
        EventBus.getDefault().register(this);
        // Same store as the default except combineUpWallType 2, the case with no wall code.
        CombinePickOrderActivity activity = open("{\"stationId\":10086,\"stationName\":\"测试门店\",\"pickMode\":5,\"combineUpWallType\":2,\"scanMode\":0}");
        skuRow(activity).findViewById(R.id.btn_fangru).performClick();
        activity.findViewById(R.id.bottom_btn).performClick();
        CombineTestBackend.waitFor(activity::isFinishing);
        // Exactly one event, of type 2, is posted, and no screen is started in place of the wall
        // code screen.
        assertEquals(List.of(2), skipTabs);
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void finishBeforeEveryGoodsIsPickedOnlyWarns() {
        CombinePickOrderActivity activity = open();
        // Nothing has been marked yet, so the tap should only raise a warning.
        activity.findViewById(R.id.bottom_btn).performClick();
        CommonDialog warning = CombineTestBackend.shownDialog(CommonDialog.class);
        assertEquals("所有商品标记后才能操作全部拣货完成", ((TextView) warning.findViewById(R.id.tv_dialog_content)).getText().toString());
        CombineTestBackend.waitFor(() -> true);
        assertTrue(sent("combine/pick/pickFinish").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void orderNoteSuspendsThatOrderAndReloads() {
        CombinePickOrderActivity activity = open();
        // findViewById returns the first noteTV under topListView, so the note opened is the first
        // order's, which belongs to task T1.
        activity.findViewById(R.id.topListView).findViewById(R.id.noteTV).performClick();
        NoteTipDialog note = CombineTestBackend.shownDialog(NoteTipDialog.class);
        TextView suspend = note.findViewById(R.id.leftBtn);
        assertEquals("挂起订单", suspend.getText().toString());
        suspend.performClick();
        // A second queryPickingTitle request shows that the screen reloaded after the suspend was
        // answered.
        CombineTestBackend.waitFor(() -> sent("combine/pick/queryPickingTitle").size() == 2);
        assertTrue(sent("app/combine/pick/suspendTask").get(0).fields.get("body").contains("\"pickTaskIdList\":[\"T1\"]"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void orderPhoneDialsTheCustomer() {
        CombinePickOrderActivity activity = open();
        // Like noteTV above, this is the first order row's phone icon.
        activity.findViewById(R.id.topListView).findViewById(R.id.phoneIV).performClick();
        CallPhoneDialog call = CombineTestBackend.shownDialog(CallPhoneDialog.class);
        assertEquals("13800000001", ((TextView) call.findViewById(R.id.picking_dialog_msg)).getText().toString());
        // The right button starts an ACTION_DIAL intent, which only fills in the dialer with the
        // number and places no call.
        call.findViewById(R.id.picking_dialog_right).performClick();
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void pendingAfterSaleOpensItsRefund() {
        // This store has no combineUpWallType and uses its own answers, which hold a pending
        // after-sale.
        CombinePickOrderActivity activity = open("CombinePickOrderActivityTest_afterSales",
                "{\"stationId\":10086,\"stationName\":\"测试门店\",\"pickMode\":5,\"scanMode\":0}");
        ListView tips = activity.findViewById(R.id.afterSalesTipLV);
        // the after-sales list is asked for beside the pick lists and may answer after them
        CombineTestBackend.waitFor(() -> tips.getAdapter() != null && tips.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.afterSalesTipLL).getVisibility());
        tips.getAdapter().getView(0, null, tips).findViewById(R.id.afterSalesTipTv).performClick();
        Intent refund = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RefundDetailActivity.class.getName(), refund.getComponent().getClassName());
        // The refund id is passed as a long extra; a default of 0 would mean it is missing.
        assertEquals(66001L, refund.getLongExtra("refundId", 0));
    }

    @Test
    public void pushedOrderChangeAsksForTheAmendedGoods() {
        CombinePickOrderActivity activity = open();
        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, RuntimeEnvironment.getApplication());
        // The payload names order 9001, order number 11 and task T1; the dialog later shows the
        // content prefixed with #11.
        String payload = "{\"type\":402,\"orderId\":\"9001\",\"orderNo\":\"11\",\"pickTaskId\":\"T1\",\"content\":\"顾客修改了商品数量\"}";
        Intent push = new Intent(RuntimeEnvironment.getApplication(), GtPushIntentService.class);
        push.putExtra("gt_event", "transmit");
        push.putExtra("gt_value", new GTTransmitMessage("t1", "m1", payload.getBytes(StandardCharsets.UTF_8)));
        // Hands the push service a transmit event whose payload is the JSON encoded as UTF-8
        // bytes; create and startCommand run its onCreate and onStartCommand.
        Robolectric.buildService(GtPushIntentService.class, push).create().startCommand(0, 1);

        CombineTestBackend.waitFor(() -> CombineTestBackend.shownDialog(OrderChangeTipDialog.class) != null);
        String body = sent("app/combine/pick/adjustProductList").get(0).fields.get("body");
        assertTrue(body.contains("\"orderId\":\"9001\""));
        assertTrue(body.contains("\"pickTaskId\":\"T1\""));
        OrderChangeTipDialog tip = CombineTestBackend.shownDialog(OrderChangeTipDialog.class);
        assertEquals("#11 顾客修改了商品数量", ((TextView) tip.findViewById(R.id.msgTV)).getText().toString());
        tip.findViewById(R.id.sureBtn).performClick();
        // Confirming the change tip loads the goods again, so the category list is requested a
        // second time.
        CombineTestBackend.waitFor(() -> sent("combine/pick/queryPickingCategoryList").size() == 2);
        assertFalse(activity.isFinishing());
    }

    /** The picker may refund by price difference (role and switch). */
    private static void allowRefund() throws Exception {
        // The saved user has a picking menu resource whose only child is the refund function code.
        UserInfo user = new UserInfo();
        user.userPin = "zhang_san";
        ResInfo picking = new ResInfo();
        picking.code = "menu_OderPicking";
        picking.subRess = new ArrayList<>();
        ResInfo refund = new ResInfo();
        refund.code = "func_disparity_app";
        picking.subRess.add(refund);
        user.ress = new ArrayList<>();
        user.ress.add(picking);
        CommonUtils.writeUserInfo(user);
        // Turns on the refund switch stored in shared preferences, the second of the two
        // conditions.
        SharePreferencesUtils.writeBooleanConfig("key_isCanTuiCha", true, RuntimeEnvironment.getApplication());
    }

    /** Opens the pick screen as a picker who may refund by price difference by hand. */
    private CombineManualRegressionDialog openManualRefund() throws Exception {
        // Runs before open, because the refund button's visibility is asserted right after the
        // screen is built.
        allowRefund();
        CombinePickOrderActivity activity = open();

        View regression = skuRow(activity).findViewById(R.id.regressionBtn);
        assertEquals(View.VISIBLE, regression.getVisibility());
        regression.performClick();
        CombineTestBackend.waitFor(() -> CombineTestBackend.shownDialog(CombineManualRegressionDialog.class) != null);
        // The record request names sku S1 and only order 9001, not both orders of the task.
        String body = sent("app/combine/pick/queryBackOrderDetailRecord").get(0).fields.get("body");
        assertTrue(body.contains("\"skuId\":\"S1\""));
        assertTrue(body.contains("\"orderIds\":[\"9001\"]"));
        return CombineTestBackend.shownDialog(CombineManualRegressionDialog.class);
    }

    /**
     * Types the weight into the first row of the manual dialog, waits out the button guard, then
     * asks for the calculation.
     */
    private static void enterWeightAndCalculate(Dialog dialog, String weight) {
        ListView listView = dialog.findViewById(R.id.mListView);
        EditText weightET = listView.getAdapter().getView(0, null, listView).findViewById(R.id.weightET);
        weightET.setText(weight);
        // the calculate button takes no second tap within a second
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        dialog.findViewById(R.id.calcBtn).performClick();
    }

    @Test
    public void weighedGoodsAreRefundedByHandAndMarkedPicked() throws Exception {
        CombineManualRegressionDialog manual = openManualRefund();
        // 800 passes both checks: it is not zero, and it is not above the expected weight, which
        // the 1200 case shows is below 1200.
        enterWeightAndCalculate(manual, "800");
        CombineTestBackend.waitFor(() -> CombineTestBackend.shownDialog(CombineRegressionDetailDialog.class) != null);
        String calc = sent("app/combine/pick/preCalculateBackProduct").get(0).fields.get("body");
        // The manual path sends backPriceType 2 with the typed weight as a string; the scan path
        // below sends 1 with the label code.
        assertTrue(calc.contains("\"backPriceType\":2"));
        assertTrue(calc.contains("\"pickWeight\":\"800\""));
        CombineTestBackend.shownDialog(CombineRegressionDetailDialog.class).findViewById(R.id.submitBtn).performClick();
        // the refund answered: the detail closes and the sku is marked
        CombineTestBackend.waitFor(() -> CombineTestBackend.shownDialog(CombineRegressionDetailDialog.class) == null);

        // openManualRefund does not return the activity, so it is taken from the controller.
        CombinePickOrderActivity activity = controller.get();
        // the sku now shows picked, so every goods is marked and the task can be finished
        activity.findViewById(R.id.bottom_btn).performClick();
        CombineTestBackend.waitFor(activity::isFinishing);
        // skuRealNum 2 for task T1 shows the refunded sku was counted as fully picked.
        assertTrue(sent("combine/pick/pickFinish").get(0).fields.get("body").contains("\"skuRealNum\":2"));
    }

    @Test
    public void weighedGoodsLabelsAreScannedAndRefunded() throws Exception {
        allowRefund();
        // scanMode 1 together with scanBackPrice 1 makes the put button ask for weighed labels
        // instead of marking the sku.
        CombinePickOrderActivity activity = open("{\"stationId\":10086,\"stationName\":\"测试门店\",\"pickMode\":5,\"scanMode\":1,\"scanBackPrice\":1}");
        // in scan mode a weighed sku asks for its labels before it counts as picked
        skuRow(activity).findViewById(R.id.btn_fangru).performClick();
        CombineTestBackend.waitFor(() -> CombineTestBackend.shownDialog(CombineScanRegressionDialog.class) != null);
        CombineScanRegressionDialog scan = CombineTestBackend.shownDialog(CombineScanRegressionDialog.class);
        RecyclerView labels = scan.findViewById(R.id.skuLabelBarCodeRV);
        // The dialog's RecyclerView gets no layout pass in the test, so measuring and laying it
        // out at 1080 by 1920 makes it bind rows. Without this, getChildAt(0) would be null.
        labels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        labels.layout(0, 0, 1080, 1920);
        labels.getChildAt(0).findViewById(R.id.scanBtn).performClick();

        // the device: a camera (with a flash) the picker may use
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FeatureInfo flash = new FeatureInfo();
        flash.name = PackageManager.FEATURE_CAMERA_FLASH;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addSystemAvailableFeature(flash);
        Intent camera = Shadows.shadowOf(activity).getNextStartedActivity();
        // The capture intent carries originFlag 15; the test checks that value as it stands.
        assertEquals(15, camera.getIntExtra("originFlag", 0));
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, camera).setup();
        // The label code is fed straight into handleDecode, as if the camera had read it, and the
        // capture screen is destroyed afterwards.
        capture.get().handleDecode(new Result("2812345008001", null, null, BarcodeFormat.CODE_128), null);
        capture.destroy();
        // The scan dialog's right button sends the scanned labels off to be calculated.
        scan.findViewById(R.id.rightBtn).performClick();
        CombineTestBackend.waitFor(() -> CombineTestBackend.shownDialog(CombineRegressionDetailDialog.class) != null);
        String calc = sent("app/combine/pick/preCalculateBackProduct").get(0).fields.get("body");
        assertTrue(calc.contains("\"backPriceType\":1"));
        assertTrue(calc.contains("\"skuCode\":\"2812345008001\""));
        CombineTestBackend.shownDialog(CombineRegressionDetailDialog.class).findViewById(R.id.submitBtn).performClick();
        CombineTestBackend.waitFor(() -> CombineTestBackend.shownDialog(CombineRegressionDetailDialog.class) == null);
        // Exactly one submitBackProduct request follows the single tap on submit.
        assertEquals(1, sent("app/combine/pick/submitBackProduct").size());
    }

    @Test
    public void zeroOrOverweightIsRefusedBeforeAnyCalculation() throws Exception {
        CombineManualRegressionDialog manual = openManualRefund();
        // 1200 is over the expected weight and 0 is refused on its own; each refusal shows a toast
        // prefixed with #11.
        enterWeightAndCalculate(manual, "1200");
        assertEquals("#11 已拣重量不能 > 应拣", ShadowToast.getTextOfLatestToast());
        enterWeightAndCalculate(manual, "0");
        assertEquals("#11 已拣重量不能为0", ShadowToast.getTextOfLatestToast());
        // No calculation request is made for either weight, and the manual dialog stays open.
        assertTrue(sent("app/combine/pick/preCalculateBackProduct").isEmpty());
        assertTrue(manual.isShowing());
    }
}
