/*
 * Walks the return-cabinet shelving flow from the task list, through the detail screen, a scan,
 * the quantity dialog and the confirm dialog, against a mock backend that records requests. The
 * detail activity is built from the intent the list tried to start, since Robolectric records
 * started activities instead of launching them. The empty-submit refusal is checked first on that
 * same detail screen, before any quantity exists. The test then reads the save and finish request
 * bodies back from the backend.
 */
package cn.rallevex.stockmanager.cabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mockbackend.MockBackend;

/**
 * Shelving goods from the return cabinet: a task from the list opens its detail, the scanned
 * SKU's quantity is saved and the task is finished; finishing with nothing entered is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AllocationBillActivityTest {

    private MockBackend backend;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(0);
        backend = StockTestSupport.startBackend("AllocationBillActivityTest");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void taskIsOpenedCountedAndFinished() {
        AllocationBillListActivity list = Robolectric.buildActivity(AllocationBillListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.bill_list);
        // The list loads asynchronously; the test waits until the adapter holds the single task
        // the backend returns.
        StockTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        StockTestSupport.tapRecyclerItem(rv, 0);
        // The navigation may happen after the tap returns. peekNextStartedActivity does not
        // consume the intent, so the test polls with it and then takes the intent with
        // getNextStartedActivity.
        StockTestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(AllocationBillDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        AllocationBillDetailActivity detail = Robolectric.buildActivity(AllocationBillDetailActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.summitBtn).performClick();
        // With no quantity entered, submit shows only this toast and opens no dialog.
        assertEquals("请先维护商品数量", ShadowToast.getTextOfLatestToast());

        detail.handleScanResult("6901234567890");
        Dialog qty = StockTestSupport.waitForDialogWith(R.id.edit_storage_count);
        ((EditText) qty.findViewById(R.id.edit_storage_count)).setText("3");
        qty.findViewById(R.id.modify_confirm).performClick();
        // Waiting on the label means the test goes on only once the screen shows the entered 3.
        StockTestSupport.waitFor(() -> "实退数量:3".equals(((TextView) detail.findViewById(R.id.factQtyTv)).getText().toString()));

        detail.findViewById(R.id.summitBtn).performClick();
        Dialog confirm = StockTestSupport.waitForDialogWith(R.id.rightBtn);
        confirm.findViewById(R.id.rightBtn).performClick();
        // The detail screen closing marks the end of the finish step; the toast is read after
        // that.
        StockTestSupport.waitFor(detail::isFinishing);
        assertEquals("上架完成", ShadowToast.getTextOfLatestToast());

        String save = body("cabinetAllocation/saveSku");
        // taskId is a quoted string while skuId and factQty are bare numbers. Neither 7001 nor
        // GS7001 is set anywhere in this test.
        assertTrue(save, save.contains("\"taskId\":\"7001\"") && save.contains("\"skuId\":100001") && save.contains("\"factQty\":3"));
        assertTrue(body("cabinetAllocation/finishTask").contains("GS7001"));
    }

    /**
     * Same lookup as in the other screen tests: the body of the first matching request, or an
     * AssertionError listing all requests.
     */
    private String body(String functionId) {
        for (MockBackend.Received r : backend.requests()) {
            if (functionId.equals(r.functionId)) {
                return r.fields.get("body");
            }
        }
        throw new AssertionError("no " + functionId + " in " + backend.requests());
    }
}
