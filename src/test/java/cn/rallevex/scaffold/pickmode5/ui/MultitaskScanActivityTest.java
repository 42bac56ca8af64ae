/*
 * Opens the mode-5 wall-scan screen for task M5 with store 5 selected and starts polling with the
 * check button. Partway through, the test switches the mock to a second answer folder, so later
 * polls report that every order is on the wall. It then checks that the screen finishes and opens
 * the pack list for the same task.
 */
package cn.rallevex.scaffold.pickmode5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import mockbackend.MockBackend;

/**
 * 模式 5 扫码上墙页（拣货完成后打开，extra mergePickTaskId）：显示任务码；点"校验"查上墙结果，
 * 未全部上墙时每 2 秒再查一次；全部上墙后打开待打包订单页，本页关闭。
 */
@RunWith(RobolectricTestRunner.class)
public class MultitaskScanActivityTest {

    private static final String UP_WALL = "taskModeBatchPickGoodsAuto/order/upWallResult";

    private MockBackend backend;
    /**
     * Kept alive by answerFrom and stopped in tearDown.
     */
    private MockBackend previous;
    private ActivityController<MultitaskScanActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        backend.stop();
        if (previous != null) {
            previous.stop();
        }
    }

    private void answerFrom(String folder) {
        // a poll already on its way still gets its answer from the previous backend
        previous = backend;
        backend = MockBackend.start("src/test/resources/mock/" + folder);
        // Sends the up-wall id to the new backend, so only later polls are answered from the new
        // folder.
        PickingTestEnv.useMockBackend(backend, UP_WALL);
    }

    @Test
    public void pollsUntilAllOrdersAreOnTheWall() {
        PickingTestEnv.selectStore(5);
        answerFrom("MultitaskScanActivityTest");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultitaskScanActivity.class);
        intent.putExtra("mergePickTaskId", "M5");
        controller = Robolectric.buildActivity(MultitaskScanActivity.class, intent).setup();
        MultitaskScanActivity activity = controller.get();
        assertEquals("M5", ((TextView) activity.findViewById(R.id.codeTv)).getText().toString());

        activity.findViewById(R.id.okBtn).performClick();
        // Two or more requests after a single click show that the screen polled again by itself.
        PickingTestEnv.waitUntil(() -> backend.requests().size() >= 2);
        assertTrue(backend.requests().get(0).fields.get("body").contains("\"mergerTaskId\":\"M5\""));
        // The first answer does not finish the screen.
        assertFalse(activity.isFinishing());

        answerFrom("MultitaskScanActivityTest_up");
        PickingTestEnv.waitUntil(() -> activity.isFinishing());
        Intent pack = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackOrderListActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals("M5", pack.getStringExtra("mergeTaskId"));
        // PageType 1 is the value this screen passes to the pack list.
        assertEquals(1, pack.getIntExtra("PageType", 0));
    }
}
