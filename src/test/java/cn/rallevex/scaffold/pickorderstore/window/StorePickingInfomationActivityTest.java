/*
 * Covers the store order detail screen for order 6301, loaded from canned replies through five
 * mocked function ids. setUp waits for three list items and unwraps the header-wrapped adapter so
 * rows can be built by position. It also checks that the action bar starts visible. One test
 * confirms the modify warning, sets a new count on the first row, then checks the modify request
 * and the success dialog. The other opens the picker info of the second row, then finishes the
 * order after the shortage warning and checks the finish request. confirmLatest asserts the latest
 * dialog's message and presses its right button.
 */
package cn.rallevex.scaffold.pickorderstore.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import mockbackend.MockBackend;

/**
 * 门店订单详情（有缺货商品）：修改订单（只能改一次，填缺货商品的数量后保存）；带缺货完成拣货；查看接了商品的拣货员。
 */
@RunWith(RobolectricTestRunner.class)
public class StorePickingInfomationActivityTest {

    /**
     * Detail, modify-detail, modify, finish and picker-info function ids served by the mock
     * backend.
     */
    private static final String DETAIL = "skuModePickGoods/queryToGrabOrderDetail";
    private static final String TO_MODIFY = "skuModePickGoods/queryToModifyOrderDetail";
    private static final String MODIFY = "skuModePickGoods/modifyPickOrderNew";
    private static final String FINISH = "skuModePickGoods/finishPickOrder";
    private static final String PICKER = "skuModePickGoods/querySkuPickerInfo";

    private MockBackend backend;
    private ActivityController<StorePickingInfomationActivity> controller;
    private StorePickingInfomationActivity activity;
    private ListView skus;
    private BaseAdapter rows;

    @Before
    public void setUp() {
        backend = MockBackend.start(new File("src/test/resources/mock/StorePickingInfomationActivityTest"));
        PickingTestEnv.selectStore(1);
        CommonUtils.getSelectedStoreInfo().stationNo = "S100";
        PickingTestEnv.useMockBackend(backend, DETAIL, TO_MODIFY, MODIFY, FINISH, PICKER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StorePickingInfomationActivity.class);
        // Order 6301 is the id the modify and finish bodies must carry.
        intent.putExtra("orderId", "6301");
        controller = Robolectric.buildActivity(StorePickingInfomationActivity.class, intent).setup();
        activity = controller.get();
        skus = activity.findViewById(R.id.orderinfo_listview);
        // The count is read on the wrapping adapter, so any header or footer views are included in
        // the 3.
        PickingTestEnv.waitUntil(() -> skus.getAdapter() != null && skus.getAdapter().getCount() == 3);
        // Positions on this inner adapter skip headers, so rows 0 and 1 below are goods rows.
        rows = (BaseAdapter) ((HeaderViewListAdapter) skus.getAdapter()).getWrappedAdapter();
        // The action bar holding modify and finish must be shown before the tests click inside it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_action).getVisibility());
    }

    @After
    public void tearDown() {
        controller.destroy();
        backend.stop();
    }

    private Dialog confirmLatest(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test when the latest dialog's msgTv text differs from the expected message;
        // the right button confirms.
        assertEquals(message, ((TextView) dialog.findViewById(R.id.msgTv)).getText().toString());
        dialog.findViewById(R.id.rightBtn).performClick();
        return dialog;
    }

    @Test
    public void shortGoodsCountIsModifiedOnce() {
        activity.findViewById(R.id.tv_modify_order).performClick();
        // Modifying first asks for confirmation because an order can be changed only once.
        confirmLatest("订单只能修改一次，请谨慎操作！");
        // Waits until the edit layout is visible before a row count is typed.
        PickingTestEnv.waitUntil(() -> activity.findViewById(R.id.layout_modify).getVisibility() == View.VISIBLE);

        ((EditText) rows.getView(0, null, skus).findViewById(R.id.modifyCountEt)).setText("1");
        // Saves after row 0's count is set to 1 on a freshly built view of that row.
        activity.findViewById(R.id.tv_save).performClick();
        PickingTestEnv.waitUntil(() -> backend.functionIds().contains(MODIFY));
        // The modify body must hold sku s63 with count "1" as a string and the modify flag, and
        // must not mention sku s64.
        String sent = backend.requests().get(backend.requests().size() - 1).toString();
        assertTrue(sent, sent.contains("\"orderId\":\"6301\"") && sent.contains("\"skuId\":\"s63\"") && sent.contains("\"skuCount\":\"1\"")
                && sent.contains("\"isModifySkuNumber\":true") && !sent.contains("s64"));
        // screens of earlier tests and the progress dialog show dialogs too: look for the success one among them
        PickingTestEnv.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.msgTv) != null && "修改成功".equals(((TextView) d.findViewById(R.id.msgTv)).getText().toString())));
    }

    @Test
    public void orderWithShortGoodsIsFinishedAfterConfirming() {
        // pickerTv on the second row requests the pickers who took that goods.
        rows.getView(1, null, skus).findViewById(R.id.pickerTv).performClick();
        PickingTestEnv.waitUntil(() -> backend.functionIds().contains(PICKER));
        // The picker dialog shows the nickname and phone from the canned reply on two lines.
        PickingTestEnv.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.tv_dialog_content) != null
                && "昵称：小王\n13700000007".equals(((TextView) d.findViewById(R.id.tv_dialog_content)).getText().toString())));

        activity.findViewById(R.id.tv_finish_order).performClick();
        // Finishing an order with short goods needs this confirmation first.
        confirmLatest("订单中有缺货商品，是否完成拣货？");
        // The screen closes once the finish reply is handled.
        PickingTestEnv.waitUntil(activity::isFinishing);
        String sent = backend.requests().get(backend.requests().size() - 1).toString();
        // The last request is the finish, carrying the order id and the station S100 set in setUp.
        assertTrue(sent, sent.contains(FINISH) && sent.contains("\"orderId\":\"6301\"") && sent.contains("\"stationNo\":\"S100\""));
    }
}
