/*
 * Exercises the mode 4 multi-task pick detail screen, started with a one-task list under the
 * any_taskId extra, against mock replies for the detail, finish and suspend function ids. setUp
 * pushes the ClickUtils last-click time far into the past before the activity is built. all()
 * waits until the first fragment's goods list holds the two canned goods and returns that
 * fragment. One test shows finishing is refused while goods are unmarked, then marks a row and
 * checks the finish request. The other leaves through goBack and checks the suspend request.
 */
package cn.rallevex.scaffold.pickorderstore.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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

import java.time.Duration;
import java.util.ArrayList;

import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.MultitaskListResult;
import cn.rallevex.scaffold.pickorderstore.fragment.MultitaskDetailAllFragment;
import cn.rallevex.scaffold.util.ClickUtils;
import cn.rallevex.scaffold.widget.CommonDialog;
import mockbackend.MockBackend;

/**
 * 模式 4 多任务拣货详情（绑袋接单后打开，extra any_taskId 为所接任务）：读入任务商品；未全部标记时点
 * "全部拣货完成"只提示；全部标记后提交 batchFinishPickingTask，页面关闭；返回选"全部挂起"挂起任务。
 */
@RunWith(RobolectricTestRunner.class)
public class MultitaskDetailActivityTest {

    /**
     * Function ids served by the mock backend; SUSPEND belongs to a different module path than the
     * other two.
     */
    private static final String DETAIL = "taskModeBatchPickGoods/taskBatchPickingDetail";
    private static final String FINISH = "taskModeBatchPickGoods/batchFinishPickingTask";
    private static final String SUSPEND = "taskModeBatchPickGoodsAuto/batchSuspendTask";

    private MockBackend backend;
    private ActivityController<MultitaskDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = MockBackend.start("src/test/resources/mock/MultitaskDetailActivityTest");
        PickingTestEnv.selectStore(4);
        PickingTestEnv.useMockBackend(backend, DETAIL, FINISH, SUSPEND);
        // Writes the private static lastClickTime through reflection; halving Long.MIN_VALUE keeps
        // a current millisecond time minus it within long range, which subtracting from
        // Long.MIN_VALUE itself would not.
        java.lang.reflect.Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        // A single task T2 with order number 12 and count 2 is passed as a Serializable ArrayList.
        ArrayList<MultitaskListResult.MultitaskTask> tasks = new ArrayList<>();
        MultitaskListResult.MultitaskTask task = new MultitaskListResult.MultitaskTask();
        task.taskId = "T2";
        task.orderNos = "12";
        task.count = 2;
        tasks.add(task);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultitaskDetailActivity.class);
        intent.putExtra("any_taskId", tasks);
        controller = Robolectric.buildActivity(MultitaskDetailActivity.class, intent).setup();
    }

    @After
    public void tearDown() {
        controller.destroy();
        backend.stop();
    }

    private MultitaskDetailAllFragment all() {
        // Reads the activity's fragments list directly; index 0 is the all-goods fragment.
        MultitaskDetailAllFragment all = (MultitaskDetailAllFragment) controller.get().fragments.get(0);
        ListView goods = all.getView().findViewById(R.id.category_right_listview);
        // The detail reply must fill exactly two goods rows before a test goes on.
        PickingTestEnv.waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        return all;
    }

    @Test
    public void allMarkedGoodsFinishTheTasks() {
        MultitaskDetailAllFragment all = all();
        // The first logged request is the detail call, and its body lists only task T2.
        assertTrue(backend.requests().get(0).fields.get("body").contains("\"taskIds\":[\"T2\"]"));

        // With no goods marked, the finish click shows a CommonDialog hint and sends nothing.
        all.getView().findViewById(R.id.pick_finish_tv).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof CommonDialog);
        assertEquals("所有商品标记后才能操作全部拣货完成", ((TextView) hint.findViewById(R.id.tv_dialog_content)).getText().toString());
        assertFalse(backend.functionIds().contains(FINISH));
        hint.dismiss();

        ListView goods = all.getView().findViewById(R.id.category_right_listview);
        // Clicks btn_fangru on a freshly built view of row 1, after which the finish click below
        // is accepted.
        goods.getAdapter().getView(1, null, goods).findViewById(R.id.btn_fangru).performClick();
        // 两次点击"全部拣货完成"隔开一秒（防连点）
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        all.getView().findViewById(R.id.pick_finish_tv).performClick();
        // The screen closes once the finish reply is handled.
        PickingTestEnv.waitUntil(() -> controller.get().isFinishing());
        // Finds the finish request by the position of its function id in the log.
        String sent = backend.requests().get(backend.functionIds().indexOf(FINISH)).fields.get("body");
        // The finish body must carry task T2, realcount 2 and sku 501.
        assertTrue(sent, sent.contains("\"taskId\":\"T2\"") && sent.contains("\"realcount\":2") && sent.contains("\"skuId\":\"501\""));
    }

    @Test
    public void backSuspendsTheTasks() {
        all();
        // goBack opens a dialog whose left button leads to the suspend request and closes the
        // screen.
        controller.get().goBack();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_dialog_left).performClick();
        PickingTestEnv.waitUntil(() -> controller.get().isFinishing());
        String sent = backend.requests().get(backend.functionIds().indexOf(SUSPEND)).fields.get("body");
        // The suspend body lists task T2 and the merge task id M1.
        assertTrue(sent, sent.contains("\"pickTaskIds\":[\"T2\"]") && sent.contains("\"mergePickTaskId\":\"M1\""));
    }
}
