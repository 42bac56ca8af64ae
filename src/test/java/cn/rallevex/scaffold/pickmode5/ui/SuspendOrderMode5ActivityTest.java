/*
 * Drives the mode-5 suspended-task screen under Robolectric against a MockBackend and checks both
 * the request it sends and where it navigates. setUp starts a fresh backend from the test's
 * resource folder, selects a mode-5 store and routes the list and merge function ids to that
 * backend. tearDown stops it, so each test gets its own server. The single test waits for the list
 * to load, then selects all and submits. Finally it inspects the last recorded request and the
 * next started activity intent.
 */
package cn.rallevex.scaffold.pickmode5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import mockbackend.MockBackend;

/**
 * 挂起任务（模式 5）：列出挂起的任务；全选跳过已交接（状态 3009 及以上）的任务，只合并其余任务的
 * 拣货任务号，再以服务端返回的合并任务号打开多任务拣货详情（挂起恢复）。
 */
@RunWith(RobolectricTestRunner.class)
public class SuspendOrderMode5ActivityTest {

    /**
     * Only these two function ids are routed to the backend, so the screen's list query and its
     * merge call are both answered from the resource folder.
     */
    private static final String LIST = "taskModeBatchPickGoodsAuto/querySuspendOrderList";
    private static final String MERGE = "taskModeBatchPickGoodsAuto/mergeSuspendTask";

    private MockBackend backend;

    @Before
    public void setUp() {
        backend = MockBackend.start(new File("src/test/resources/mock/SuspendOrderMode5ActivityTest"));
        PickingTestEnv.selectStore(5);
        PickingTestEnv.useMockBackend(backend, LIST, MERGE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void selectAllResumesOnlyTasksNotHandedOver() {
        SuspendOrderMode5Activity activity = Robolectric.buildActivity(SuspendOrderMode5Activity.class,
                new Intent().putExtra("orderMode", 5)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list arrives asynchronously, so the test polls until the adapter exists and holds
        // both tasks before it clicks anything.
        PickingTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.allCheckCb).performClick();
        activity.findViewById(R.id.summaryBtn).performClick();
        // Submitting sends the merge request first and opens the detail only after the reply, so
        // the test waits for a started activity rather than checking right after the click.
        PickingTestEnv.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The merge call is the last recorded request, so its fields show which task ids the
        // screen chose after select-all.
        String sent = backend.requests().get(backend.requests().size() - 1).fields.toString();
        assertTrue(sent, sent.contains("M100") && sent.contains("T1") && sent.contains("T2"));
        assertFalse(sent, sent.contains("M200") || sent.contains("T3"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultitaskDetailNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M300", next.getStringExtra("mergePickTaskId"));
        // The default false means a missing isSuspend extra fails this check, just as a wrong
        // value would.
        assertTrue(next.getBooleanExtra("isSuspend", false));
    }
}
