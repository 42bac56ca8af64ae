/*
 * Drives the recheck screen for order 3001 against the detail, return-goods and finish calls.
 * openAndMarkAll builds the activity and waits for the detail list. It can also check that
 * finishing is refused before any good is marked, and then it marks both goods rows. One test then
 * finishes directly. The other enables auto print before the build, checks the print service start
 * and posts the print result. tearDown resets the auto-print flag to false, so later tests start
 * with printing off.
 */
package cn.rallevex.scaffold.pickorder.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.jd.appbase.utils.SharePreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.PrintTaskStateEvent;
import cn.rallevex.scaffold.printer.PrinterBackgroundService;
import mockbackend.MockBackend;

/**
 * 复核订单：打开即加载复核明细（orderId）；未全部标记时不能复核完成；全部标记后查退货商品再复核完成并关闭；
 * 开启复核自动打印时先打印，打印成功后才复核完成。
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPickOrderActivityTest {

    private static final String DETAIL = "orderGoodsService/recheckOrderDetails";
    private static final String BACK = "order/getBackProductList";
    /**
     * A finish request seen among the function ids is what shows that recheck completion happened.
     */
    private static final String FINISH = "orderGoodsService/recheckOrderFinish";

    private MockBackend backend;
    /**
     * Assigned inside openAndMarkAll, so every test must call that helper before tearDown destroys
     * it.
     */
    private ActivityController<CheckPickOrderActivity> controller;

    @Before
    public void setUp() {
        backend = MockBackend.start(new File("src/test/resources/mock/CheckPickOrderActivityTest"));
        PickingTestEnv.selectStore(1);
        PickingTestEnv.useMockBackend(backend, DETAIL, BACK, FINISH);
    }

    @After
    public void tearDown() {
        SharePreferencesUtils.writeBooleanConfig("key_is_review_auto_print", false, RuntimeEnvironment.getApplication());
        controller.destroy();
        backend.stop();
    }

    private CheckPickOrderActivity openAndMarkAll(boolean tryFinishFirst) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckPickOrderActivity.class);
        intent.putExtra("orderId", "3001");
        controller = Robolectric.buildActivity(CheckPickOrderActivity.class, intent).setup();
        CheckPickOrderActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.category_right_listview);
        PickingTestEnv.waitUntil(() -> list.getAdapter() != null);
        // The detail query is the first recorded request, and it must carry the order id taken
        // from the intent.
        assertTrue(backend.requests().get(0).fields.toString().contains("3001"));

        if (tryFinishFirst) {
            // The refusal is synchronous: the toast is already showing and no finish request has
            // been sent.
            activity.findViewById(R.id.checkFinishFL).performClick();
            assertEquals("所有商品都标记完成后才能操作复核完成！", ShadowToast.getTextOfLatestToast());
            assertFalse(backend.functionIds().contains(FINISH));
        }
        // rows 1 and 2 under the category header at 0
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_fangru).performClick();
        list.getAdapter().getView(2, null, list).findViewById(R.id.btn_fangru).performClick();
        return activity;
    }

    @Test
    public void allGoodsMarkedThenRecheckFinishes() {
        CheckPickOrderActivity activity = openAndMarkAll(true);
        activity.findViewById(R.id.checkFinishFL).performClick();
        // Finishing waits on backend replies, so the test polls until the activity closes.
        PickingTestEnv.waitUntil(activity::isFinishing);

        // The return-goods list is queried on the way to finishing.
        assertTrue(backend.functionIds().contains(BACK));
        // The whole last request is turned into a string, so the function id can be checked
        // together with the body. The intent carries only the order id, so orderNo 12 comes from a
        // backend reply.
        String sent = backend.requests().get(backend.requests().size() - 1).toString();
        assertTrue(sent, sent.contains(FINISH) && sent.contains("\"orderId\":\"3001\"") && sent.contains("\"orderNo\":12"));
    }

    @Test
    public void autoPrintPrintsFirstAndFinishesAfterPrinted() {
        // Written before the activity is built, so the screen reads the auto-print setting as on.
        SharePreferencesUtils.writeBooleanConfig("key_is_review_auto_print", true, RuntimeEnvironment.getApplication());
        CheckPickOrderActivity activity = openAndMarkAll(false);
        activity.findViewById(R.id.checkFinishFL).performClick();

        // Other services may have been started earlier, so the loop skips them until the print
        // service intent turns up. If none is left, getNextStartedService returns null and the
        // test fails.
        Intent print = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!PrinterBackgroundService.class.getName().equals(print.getComponent().getClassName())) {
            print = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // The print request holds just the one order id.
        assertEquals("[3001]", print.getStringArrayListExtra("orderList").toString());
        // The finish request is held back until the print result arrives.
        assertFalse(backend.functionIds().contains(FINISH));

        // The test posts state 0 as the print result. Only after it does the activity send the
        // finish request and close.
        EventBus.getDefault().post(new PrintTaskStateEvent(0, ""));
        PickingTestEnv.waitUntil(activity::isFinishing);
        assertTrue(backend.functionIds().contains(FINISH));
    }
}
