/*
 * Opens the order list through its Flutter route, with a mock backend that answers from one
 * folder. Each test then checks one tab through its views and through the requests the backend
 * recorded. Every test calls open first, and tearDown stops whatever backend open started. Loads
 * are asynchronous, so checks on view text or recorded requests poll with MockNet.waitUntil. Tests
 * that wait for the first load idle the main looper before polling.
 */
package cn.rallevex.scaffold.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.order.activity.CompletedOrderListActivity;
import cn.rallevex.scaffold.order.activity.SaleAfterOrderListFragment;
import cn.rallevex.scaffold.refund.OrderDetailActivity;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The order list opened by the Flutter route toNative/TotalOrderListActivity: the "all" tab loads
 * today's orders and shows them with their count; a waiting order goes to pick scheduling; a row's
 * eye unmasks the customer and the phone dials the real number; the after-sale tab loads its
 * orders when shown and a row opens the order detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CompletedOrderListActivityTest {

    /**
     * Set at the start of open, so it stays null only if a test fails before the backend starts;
     * tearDown checks for that.
     */
    private MockBackend server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Goes through PageRouter rather than building the intent by hand, so the route mapping is
     * tested as well. The asserts fail at once if the route returns false or launches another
     * class. setup() drives the activity to resumed, so its views exist when it is returned.
     */
    private CompletedOrderListActivity open(String folder) throws Exception {
        server = OrdersMock.start(folder);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PageRouter.openPageByUrl(app, "toNative/TotalOrderListActivity", new HashMap<String, Object>()));
        // getNextStartedActivity takes the intent the router started on the application off the
        // queue, and that same intent is handed to buildActivity.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(CompletedOrderListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CompletedOrderListActivity.class, intent).setup().get();
    }

    @Test
    public void allTabShowsTodaysOrders() throws Exception {
        CompletedOrderListActivity activity = open("CompletedOrderListActivityTest");
        TextView countTv = activity.findViewById(R.id.completedOrderCountTV);
        // the pull-to-refresh frame starts its first load a moment after the screen opens
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The count label reports the "all" tab's total, so waiting for it to mention two orders
        // means the fixture response has been applied.
        MockNet.waitUntil(() -> countTv.getText().toString().contains("全部2单"));
        ListView list = activity.findViewById(R.id.completedOrderListLV);
        // the empty-state header plus the two orders
        assertEquals(3, list.getAdapter().getCount());
        // The index of the first queryAllOrderList entry in functionIds selects the matching entry
        // in requests. Only the presence of a sortRule key in the JSON body is checked, not its
        // value.
        assertTrue(server.requests().get(server.functionIds().indexOf("order/queryAllOrderList")).fields.get("body").contains("\"sortRule\":"));
    }

    @Test
    public void waitingOrderGoesToPickScheduling() throws Exception {
        CompletedOrderListActivity activity = open("CompletedOrderListActivityTest");
        TextView countTv = activity.findViewById(R.id.completedOrderCountTV);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MockNet.waitUntil(() -> countTv.getText().toString().contains("全部2单"));
        ListView list = activity.findViewById(R.id.completedOrderListLV);
        // Position 1 is the first order, because position 0 is the empty-state header; a null
        // convertView makes getView build a fresh row.
        View row = list.getAdapter().getView(1, null, list);
        TextView scheduleBtn = row.findViewById(R.id.operationRightBtnTV);
        assertEquals("拣货调度", scheduleBtn.getText().toString());
        // The second order's row hides its whole operation-button area, so only the waiting order
        // offers scheduling.
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.operationBtnLL).getVisibility());
        scheduleBtn.performClick();
        MockNet.waitUntil(() -> "已转拣货调度".equals(ShadowToast.getTextOfLatestToast()));
        // The hand-over request body must carry 2001.
        assertTrue(server.requests().get(server.functionIds().indexOf("order/triggerWaitScheduleOrder")).fields.get("body").contains("2001"));
        // a successful hand-over reloads the list
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Comparing lastIndexOf with indexOf proves that a list query was sent after the trigger,
        // so the initial load alone cannot satisfy it.
        MockNet.waitUntil(() -> server.functionIds().lastIndexOf("order/queryAllOrderList") > server.functionIds().indexOf("order/triggerWaitScheduleOrder"));
    }

    @Test
    public void rowEyeUnmasksTheCustomerAndThePhoneDials() throws Exception {
        CompletedOrderListActivity activity = open("CompletedOrderListActivityTest");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = activity.findViewById(R.id.completedOrderListLV);
        // Waits on the adapter count here: the header plus two orders.
        MockNet.waitUntil(() -> list.getAdapter().getCount() == 3);
        list.getAdapter().getView(1, null, list).findViewById(R.id.privacyEyeIV).performClick();
        // The row is fetched again with getView inside the wait, so the check reads the adapter's
        // current data rather than the row that was clicked.
        MockNet.waitUntil(() -> "13800000001".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.userPhoneTV)).getText().toString()));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.privacyEyeIV).getVisibility());
        // The decrypt request must mention E2; the body is passed as the failure message, so a
        // mismatch shows what was sent.
        String body = server.requests().get(server.functionIds().indexOf("app/gw/dataMasking/queryDecryptMasking")).fields.get("body");
        assertTrue(body, body.contains("E2"));

        row.findViewById(R.id.userPhoneTV).performClick();
        // Tapping the phone shows a confirm dialog with the number; its right button is what
        // starts dialling.
        Dialog callDialog = ShadowDialog.getLatestDialog();
        assertEquals("13800000001", ((TextView) callDialog.findViewById(R.id.picking_dialog_msg)).getText().toString());
        callDialog.findViewById(R.id.picking_dialog_right).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // receives it.
        MockNet.waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getData().toString());
    }

    @Test
    public void afterSaleTabLoadsWhenShownAndARowOpensTheDetail() throws Exception {
        CompletedOrderListActivity activity = open("CompletedOrderListActivityTest");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Records how many calls were sent before the tab switch, so the check below only looks at
        // later calls. This shows the after-sale list loads when its tab is shown, not when the
        // screen opens.
        int sentBefore = server.functionIds().size();
        ((ViewPager) activity.findViewById(R.id.completedOrderContentLayout)).setCurrentItem(3);
        // Idling lets the pager create and attach the after-sale page before the fragment manager
        // is searched.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The page is found by type among the manager's fragments, because selecting the pager
        // index does not hand back the fragment.
        Fragment page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SaleAfterOrderListFragment).findFirst().get();
        ListView list = page.getView().findViewById(R.id.completedOrderListLV);
        // the empty-state header plus the two after-sale orders
        MockNet.waitUntil(() -> list.getAdapter().getCount() == 3);
        assertTrue(server.functionIds().subList(sentBefore, server.functionIds().size()).contains("refund/queryRefundOrderList"));
        // Clicks position 2 with id 2, the second after-sale order. The detail intent is read
        // below without waiting, so the click must start it straight away.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // orderId must arrive as a long extra; 0 is returned only when it is missing.
        assertEquals(3002L, detail.getLongExtra("orderId", 0));
    }
}
