/*
 * Tests the store product-mode pick screen, which reads its pick order from shared preferences,
 * since it is started without extras. setUp writes pick order SP9 for order 9001, with one fruit
 * category holding sku s91, and sets the in-picking flag. The test builds the activity, shows that
 * finishing is refused while goods are unmarked, and marks a row. It then checks the finish
 * request and that the in-picking flag was cleared.
 */
package cn.rallevex.scaffold.pickorderstore.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.appbase.utils.SharePreferencesUtils;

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
 * 门店商品维度拣货：商品未全部标记时不能拣货完成；全部标记后完成拣货（finishPickSku）并退出拣货。
 */
@RunWith(RobolectricTestRunner.class)
public class StorePickingOrderActivityTest {

    /**
     * The only function id routed to the mock backend here.
     */
    private static final String FINISH = "skuModePickGoods/finishPickSku";

    private MockBackend backend;
    private ActivityController<StorePickingOrderActivity> controller;

    @Before
    public void setUp() {
        backend = MockBackend.start(new File("src/test/resources/mock/StorePickingOrderActivityTest"));
        PickingTestEnv.selectStore(1);
        CommonUtils.getSelectedStoreInfo().stationNo = "S100";
        PickingTestEnv.useMockBackend(backend, FINISH);
        // The stored pick order: one category, one sku of count 2, and a total skuCount of 2.
        SharePreferencesUtils.writeStrConfig("key_picking_order", "{\"pickId\":\"SP9\",\"orderIdList\":[\"9001\"],\"skuCount\":2,"
                + "\"skuCategorys\":[{\"categoryName\":\"水果\",\"skuList\":[{\"skuId\":\"s91\",\"skuName\":\"橙\",\"skuPrice\":\"500\",\"skuCount\":2}]}]}",
                RuntimeEnvironment.getApplication());
        // Set to true so the test can see the finish clear it.
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        controller.destroy();
        backend.stop();
    }

    @Test
    public void markedGoodsFinishThePickOrder() {
        // Built inside the test so the preferences from setUp are already written.
        controller = Robolectric.buildActivity(StorePickingOrderActivity.class).setup();
        StorePickingOrderActivity activity = controller.get();
        // Runs pending fragment transactions so the goods list and finish button exist before they
        // are looked up.
        activity.getSupportFragmentManager().executePendingTransactions();

        activity.findViewById(R.id.pick_finish_btn).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("所有商品标记后才能操作全部拣货完成", ((TextView) refused.findViewById(R.id.tv_dialog_content)).getText().toString());
        refused.dismiss();
        // The refused click must not send the finish request.
        assertFalse(backend.functionIds().contains(FINISH));

        ListView goods = activity.findViewById(R.id.category_right_listview);
        // Marks row 1 of the goods list on a freshly built view, after which the finish click is
        // accepted.
        goods.getAdapter().getView(1, null, goods).findViewById(R.id.btn_fangru).performClick();
        activity.findViewById(R.id.pick_finish_btn).performClick();
        PickingTestEnv.waitUntil(activity::isFinishing);

        // The finish is the first logged request, since the refused click sent nothing.
        String sent = backend.requests().get(0).toString();
        // lackFlag 0 together with the full order list shows a finish without shortage.
        assertTrue(sent, sent.contains("\"pickId\":\"SP9\"") && sent.contains("\"skuId\":\"s91\"") && sent.contains("\"lackFlag\":0")
                && sent.contains("\"orderIdList\":[\"9001\"]"));
        // Read with true as the default, so only a stored false passes.
        assertFalse(SharePreferencesUtils.readBooleanConfig("key_is_in_picking", true, activity));
    }
}
