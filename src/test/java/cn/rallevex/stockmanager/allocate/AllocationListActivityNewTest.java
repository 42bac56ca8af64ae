/*
 * Outbound allocation list with a store of type 0. The test waits out the screen's automatic
 * refreshes, searches DB3001, rejects the cancellation in the review dialog, and waits for a
 * detail screen to be started. It then checks that the started intent carries the bill and that
 * the review request sent allocation 3001 with audit state "0".
 */
package cn.rallevex.stockmanager.allocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.rallevex.scaffold.R;
import com.chanven.lib.cptr.PtrFrameLayout;
import cn.rallevex.stockmanager.StockTestSupport;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mockbackend.MockBackend;

/**
 * Shipping an allocation out: the searched allocation opens; one the buyer wants cancelled is
 * reviewed first, and rejecting the cancellation opens the outbound detail.
 */
@RunWith(RobolectricTestRunner.class)
public class AllocationListActivityNewTest {

    private MockBackend backend;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(0);
        backend = StockTestSupport.startBackend("AllocationListActivityNewTest");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void rejectedCancellationOpensTheOutboundDetail() {
        AllocationListActivityNew activity = Robolectric.buildActivity(AllocationListActivityNew.class).setup().get();
        // the list refreshes after create and again after resume (both delayed): a search typed
        // while a refresh runs is dropped, so let both end first
        PtrFrameLayout frame = activity.findViewById(R.id.rotate_header_list_view_frame);
        // Requiring a recorded request first keeps this wait from passing before the first refresh
        // has begun.
        StockTestSupport.waitFor(() -> !backend.requests().isEmpty() && !frame.isRefreshing());
        // Advancing main-looper time by 400 ms lets the delayed second refresh start, so the next
        // wait covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        StockTestSupport.waitFor(() -> !frame.isRefreshing());
        ((EditText) activity.findViewById(R.id.inputEt)).setText("DB3001");
        activity.findViewById(R.id.searchTv).performClick();

        Dialog review = StockTestSupport.waitForDialogWith(R.id.leftBtn);
        // leftBtn is the rejecting choice here; the auditState "0" checked below is what it sent.
        review.findViewById(R.id.leftBtn).performClick();
        // Peeking leaves the intent in place for getNextStartedActivity to take.
        StockTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllocationDetailActivty.class.getName(), detail.getComponent().getClassName());
        AllocationBillVO bill = detail.getParcelableExtra("AllocationBillVO");
        assertEquals("DB3001", bill.code);

        String reviewBody = null;
        // Keeps the body of the last review request if several were sent.
        for (MockBackend.Received r : backend.requests()) {
            if ("allocation/reviewAllocationBill".equals(r.functionId)) {
                reviewBody = r.fields.get("body");
            }
        }
        assertTrue(reviewBody, reviewBody.contains("\"allocationId\":\"3001\"") && reviewBody.contains("\"auditState\":\"0\""));
    }
}
