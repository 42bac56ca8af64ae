/*
 * Checks the suspended-orders screen for a mode-1 store, with list and merge calls routed to a
 * backend. The test waits for the two orders and submits with nothing selected. It then selects
 * all and submits again, waiting for the next activity. It reads the pick order saved under
 * key_picking_order back through GsonUtil, and reads the last recorded request to see which ids
 * were sent.
 */
package cn.rallevex.scaffold.pickorder.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.PickOrder;
import mockbackend.MockBackend;

/**
 * 挂起订单：打开即列出挂起的订单；未选订单时提示"请选择订单"且不发请求；全选后继续拣货，
 * 合并挂起单得到的拣货单存入本地，并打开挂起拣货页。
 */
@RunWith(RobolectricTestRunner.class)
public class SuspendOrderActivityTest {

    private static final String LIST = "suspendPickGoodsService/querySuspendPickOrderList";
    private static final String MERGE = "suspendPickGoodsService/mergeSuspendPickOrders";

    private MockBackend backend;

    @Before
    public void setUp() {
        backend = MockBackend.start(new File("src/test/resources/mock/SuspendOrderActivityTest"));
        PickingTestEnv.selectStore(1);
        PickingTestEnv.useMockBackend(backend, LIST, MERGE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void suspendedOrdersAreResumedTogether() {
        SuspendOrderActivity activity = Robolectric.buildActivity(SuspendOrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list loads asynchronously, so the test polls until both suspended orders are in the
        // adapter.
        PickingTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.summaryBtn).performClick();
        // With nothing selected, the refusal is immediate and no merge request is made.
        assertEquals("请选择订单", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.functionIds().contains(MERGE));

        CheckBox all = activity.findViewById(R.id.allCheckCb);
        all.performClick();
        // Confirms the click toggled the checkbox itself before submit reads the selection.
        assertTrue(all.isChecked());
        activity.findViewById(R.id.summaryBtn).performClick();
        PickingTestEnv.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickingSuspandActivity.class.getName(), next.getComponent().getClassName());
        // The saved pick order is stored as JSON and parsed back into a PickOrder; the activity
        // serves as the context.
        PickOrder saved = GsonUtil.jsonToObject(PickOrder.class, SharePreferencesUtils.readStrConfig("key_picking_order", activity));
        assertNotNull(saved);
        assertEquals("P90", saved.pickId);
        // Both merged orders are in the saved pick order.
        assertEquals(2, saved.orders.size());
        String sent = backend.requests().get(backend.requests().size() - 1).fields.toString();
        // P89 goes out in the request while P90 is saved, so the stored order comes from the merge
        // reply rather than from what was sent.
        assertTrue(sent, sent.contains("2021001") && sent.contains("2021002") && sent.contains("P89"));
    }
}
