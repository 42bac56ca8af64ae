/*
 * Tests the inbound acceptance screen opened with operateAuthority 1 against a per-test backend:
 * order builds a fresh one-SKU order with 5 due, which a test may change before open starts the
 * activity with it. The main flow searches by UPC, counts 5, confirms the completion dialog,
 * answers the signature screen and checks the saved count and finish requests. Other tests cover a
 * null entry in the SKU list, a count that is not a whole number, a cancelled produce date picker
 * and refusals that send no request.
 */
package cn.rallevex.stockmanager.rkinstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrder;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrderInSku;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mockbackend.MockBackend;

/**
 * Accepting an inbound order: a scanned SKU's received count is saved, the full order asks to be
 * finished, the signature is taken and the order is finished with the signature URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class RkOrderDetailActivityTest {

    private MockBackend backend;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(0);
        backend = StockTestSupport.startBackend("RkOrderDetailActivityTest");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * A new order on each call, so a test that adds a null line or sets a flag changes only its
     * own copy.
     */
    private static RkOrder order() {
        RkOrder order = new RkOrder();
        order.warehouseInId = "2353106";
        order.warehouseInType = 2;
        order.operateAuthority = 1;
        order.totalQty = 5;
        RkOrderInSku sku = new RkOrderInSku();
        sku.id = "11";
        sku.skuId = "100001";
        sku.skuName = "鲜牛奶";
        sku.upc = "6901234567890";
        sku.dueInQty = 5;
        order.warehouseInProductVOList = new ArrayList<>(Collections.singletonList(sku));
        return order;
    }

    private RkOrderDetailActivity open() {
        return open(order());
    }

    private RkOrderDetailActivity open(RkOrder order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RkOrderDetailActivity.class);
        intent.putExtra("OrderType", 3);
        intent.putExtra("RkOrderDeatailInfo", order);
        return Robolectric.buildActivity(RkOrderDetailActivity.class, intent).setup().get();
    }

    @Test
    public void scannedSkuIsCountedAndTheSignedOrderFinished() {
        RkOrderDetailActivity activity = open();
        ((EditText) activity.findViewById(R.id.input_et)).setText("6901234567890");
        // With the UPC typed in, the search button looks up the SKU and opens the count dialog.
        activity.findViewById(R.id.search_tv).performClick();

        Dialog countDialog = StockTestSupport.waitForDialogWith(R.id.sku_count_edt);
        ((EditText) countDialog.findViewById(R.id.sku_count_edt)).setText("5");
        countDialog.findViewById(R.id.ok_btn).performClick();

        // the whole order is received: the finish dialog comes up, and finishing asks for signatures
        Dialog okDialog = StockTestSupport.waitForDialogWith(R.id.skuNameTv);
        // Counting all 5 due updates the shown received total before completion is confirmed.
        assertEquals("实收：5", ((TextView) activity.findViewById(R.id.real_in_count)).getText().toString());
        okDialog.findViewById(R.id.okBtn).performClick();
        Intent signature = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SignatureActvity.class.getName(), signature.getComponent().getClassName());

        // The signature result is delivered directly with both URLs and bitmaps, as if the
        // signature screen had returned it.
        Intent signed = new Intent();
        signed.putExtra("stationSignUrl", "https://img/station.jpg");
        signed.putExtra("deliverySignUrl", "https://img/delivery.jpg");
        signed.putExtra("deliveryBitmap", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888));
        signed.putExtra("stationBitmap", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(signature, Activity.RESULT_OK, signed);

        StockTestSupport.waitFor(() -> "入库成功".equals(ShadowToast.getTextOfLatestToast()));
        String save = bodyOf("warehouseIn/saveSkuOperateQuantity");
        // The saved quantity is sent as a number and the SKU id as a string.
        assertTrue(save, save.contains("\"operateQty\":5") && save.contains("\"skuId\":\"100001\""));
        String finish = bodyOf("warehouseIn/finishWarehouseIn");
        assertTrue(finish, finish.contains("station.jpg") && finish.contains("delivery.jpg"));
    }

    @Test
    public void savedCountIsShownWhenTheOrderListsANullSku() {
        RkOrder order = order();
        // A null line after the real SKU; counting 100001 must still update the shown total.
        order.warehouseInProductVOList.add(null);
        RkOrderDetailActivity activity = open(order);
        activity.handleSkuId("100001");
        Dialog countDialog = StockTestSupport.waitForDialogWith(R.id.sku_count_edt);
        ((EditText) countDialog.findViewById(R.id.sku_count_edt)).setText("2");
        countDialog.findViewById(R.id.ok_btn).performClick();
        // The total is awaited rather than asserted at once.
        StockTestSupport.waitFor(() -> "实收：2".equals(((TextView) activity.findViewById(R.id.real_in_count)).getText().toString()));
    }

    @Test
    public void countThatIsNotAWholeNumberIsNotSavedAsZero() {
        RkOrderDetailActivity activity = open();
        activity.handleSkuId("100001");
        Dialog countDialog = StockTestSupport.waitForDialogWith(R.id.sku_count_edt);
        ((EditText) countDialog.findViewById(R.id.sku_count_edt)).setText("1.5");
        countDialog.findViewById(R.id.ok_btn).performClick();

        activity.handleSkuId("100001");
        countDialog = StockTestSupport.waitForDialogWith(R.id.sku_count_edt);
        ((EditText) countDialog.findViewById(R.id.sku_count_edt)).setText("2");
        countDialog.findViewById(R.id.ok_btn).performClick();
        // Waits until the later count of 2 has been sent, so requests from both submissions are in
        // before the scan below.
        StockTestSupport.waitFor(() -> backend.requests().stream()
                .anyMatch(r -> String.valueOf(r.fields.get("body")).contains("\"operateQty\":2")));
        for (MockBackend.Received r : backend.requests()) {
            String body = r.fields.get("body");
            // Requests without a body pass; any body present must not hold operateQty 0.
            assertTrue(body, body == null || !body.contains("\"operateQty\":0"));
        }
    }

    @Test
    public void cancelledDatePickerLeavesTheBatchWithoutADate() {
        RkOrder order = order();
        // With a produce date required, the SKU opens the batch dialog instead of the plain count
        // dialog.
        order.warehouseInProductVOList.get(0).isNeedProduceDate = 1;
        RkOrderDetailActivity activity = open(order);
        activity.handleSkuId("100001");
        Dialog storage = StockTestSupport.waitForDialogWith(R.id.lv_batch_list);
        ListView batches = storage.findViewById(R.id.lv_batch_list);
        // The row view is taken straight from the adapter at position 0 and driven by clicks and
        // text.
        View row = batches.getAdapter().getView(0, null, batches);
        row.findViewById(R.id.text_produce_date).performClick();
        // Cancelling the latest dialog, the date picker, leaves the batch without a produce date
        // though a quantity of 5 is then entered.
        ShadowDialog.getLatestDialog().cancel();
        ((EditText) row.findViewById(R.id.edit_batch_qty)).setText("5");

        storage.findViewById(R.id.ok_btn).performClick();
        // The batch is refused as incomplete and the dialog stays open.
        assertEquals("请先完善批次信息", ShadowToast.getTextOfLatestToast());
        assertTrue(storage.isShowing());
    }

    @Test
    public void emptySearchAndForeignSkuAreRefused() {
        RkOrderDetailActivity activity = open();
        // With an empty search field the click only shows a prompt.
        activity.findViewById(R.id.search_tv).performClick();
        assertEquals("请先输入商品编号/UPC码", ShadowToast.getTextOfLatestToast());

        activity.handleSkuId("999999");
        assertEquals("此商品不在该入库单", ShadowToast.getTextOfLatestToast());
        // Neither refusal sends any request.
        assertTrue(backend.requests().isEmpty());
    }

    /**
     * Returns the body of the first request with that function id, or fails listing every received
     * request.
     */
    private String bodyOf(String functionId) {
        for (MockBackend.Received r : backend.requests()) {
            if (functionId.equals(r.functionId)) {
                return r.fields.get("body");
            }
        }
        throw new AssertionError("no request " + functionId + " in " + backend.requests());
    }
}
