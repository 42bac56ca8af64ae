/*
 * Exercises MultitaskDetailNewActivity against a MockBackend for merged task M5. openTask sets the
 * store's pick mode and backend, opens the activity with the task extra and waits for two goods
 * rows. pickAndFinish first shows that finishing with a row unmarked only raises a hint. It then
 * marks that row, finishes again and returns the Intent started next, which two tests compare for
 * modes 5 and 6. backend and controller are shared with tearDown, which destroys the activity
 * before stopping the backend.
 */
package cn.rallevex.scaffold.pickmode5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.pickmode6.ui.ConfluenceListActivity;
import cn.rallevex.scaffold.util.ClickUtils;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.MultitaskInputDialog;
import mockbackend.MockBackend;

/**
 * 模式 5/6 多任务拣货（合单接单后打开，extra mergePickTaskId）：未全部标记时点"全部拣货完成"只提示；
 * 全部标记后提交 batchFinishPickingTask，模式 5 打开扫码上墙页，模式 6 打开合流订单页，本页关闭。
 */
@RunWith(RobolectricTestRunner.class)
public class MultitaskDetailNewActivityTest {

    /**
     * Function ids the mock backend is told to answer. FINISH is also used to look up the
     * submitted body and to prove no finish was sent early.
     */
    private static final String DETAIL = "taskModeBatchPickGoodsAuto/taskBatchPickingDetail";
    private static final String FINISH = "taskModeBatchPickGoodsAuto/batchFinishPickingTask";

    private MockBackend backend;
    /**
     * Kept so tearDown can destroy the activity. It stays null if openTask fails before building
     * it, which is why tearDown checks it.
     */
    private ActivityController<MultitaskDetailNewActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        backend.stop();
    }

    /** 打开合单任务 M5，等商品列出，返回商品列表 */
    private ListView openTask(int pickMode) throws Exception {
        backend = MockBackend.start("src/test/resources/mock/MultitaskDetailNewActivityTest");
        PickingTestEnv.selectStore(pickMode);
        PickingTestEnv.useMockBackend(backend, DETAIL, FINISH);
        // ClickUtils keeps its last click time in a static field that outlives each test. Setting
        // it to Long.MIN_VALUE / 2 puts it far in the past while keeping the current time minus it
        // from overflowing a long, so the first click passes.
        java.lang.reflect.Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultitaskDetailNewActivity.class);
        intent.putExtra("mergePickTaskId", "M5");
        controller = Robolectric.buildActivity(MultitaskDetailNewActivity.class, intent).setup();
        MultitaskDetailNewActivity activity = controller.get();
        // fragments is filled while the activity builds its pages, and the first fragment's view
        // may not exist yet. Both are waited for before the cast below.
        PickingTestEnv.waitUntil(() -> !activity.fragments.isEmpty() && activity.fragments.get(0).getView() != null);
        MultitaskDetailAllNewFragment all = (MultitaskDetailAllNewFragment) activity.fragments.get(0);
        ListView goods = all.getView().findViewById(R.id.category_right_listview);
        // Waits until the adapter is set and holds the two rows from the mock detail answer.
        PickingTestEnv.waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        // The detail request is the first one recorded, and its body must carry the task id passed
        // as the extra.
        assertTrue(backend.requests().get(0).fields.get("body").contains("\"mergePickTaskId\":\"M5\""));
        return goods;
    }

    /** 打开合单任务 M5，点完成（未拣：只提示），标记拣完后再点完成，返回下一页的 Intent */
    private Intent pickAndFinish(int pickMode) throws Exception {
        ListView goods = openTask(pickMode);
        MultitaskDetailNewActivity activity = controller.get();
        MultitaskDetailAllNewFragment all = (MultitaskDetailAllNewFragment) activity.fragments.get(0);

        // First finish attempt, made while a row is still unmarked: a CommonDialog with the hint
        // text must appear, and no FINISH request may be sent.
        all.getView().findViewById(R.id.pickFinishTV).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof CommonDialog);
        assertEquals("所有商品标记后才能操作全部拣货完成", ((TextView) hint.findViewById(R.id.tv_dialog_content)).getText().toString());
        assertFalse(backend.functionIds().contains(FINISH));
        hint.dismiss();

        // getView with a null convertView inflates a fresh row for position 1, and clicking its
        // btn_fangru marks that item. The looper is then advanced one second so posted work
        // settles before the second finish.
        goods.getAdapter().getView(1, null, goods).findViewById(R.id.btn_fangru).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        all.getView().findViewById(R.id.pickFinishTV).performClick();
        // The activity finishing is the sign that FINISH was answered and the next page started.
        PickingTestEnv.waitUntil(() -> activity.isFinishing());
        String sent = backend.requests().get(backend.functionIds().indexOf(FINISH)).fields.get("body");
        // The body must name the merged task, taskId T2 and realcount 2.
        assertTrue(sent, sent.contains("\"mergePickTaskId\":\"M5\"") && sent.contains("\"taskId\":\"T2\"") && sent.contains("\"realcount\":2"));
        // getNextStartedActivity consumes the recorded launch and returns the page opened after
        // finishing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mode5FinishOpensTheWallScan() throws Exception {
        Intent next = pickAndFinish(5);
        assertEquals(MultitaskScanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M5", next.getStringExtra("mergePickTaskId"));
    }

    @Test
    public void mode6FinishOpensTheConfluenceList() throws Exception {
        Intent next = pickAndFinish(6);
        assertEquals(ConfluenceListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M5", next.getStringExtra("mergePickTaskId"));
    }

    /** 部分拣货的商品勾缺货后取消数量弹框：勾选撤回，再点仍弹框，已拣数量不被清零 */
    @Test
    public void cancelledShortageDialogUnticksTheBox() throws Exception {
        ListView goods = openTask(5);
        MultitaskDetailAllNewFragment all = (MultitaskDetailAllNewFragment) controller.get().fragments.get(0);
        // Takes the sku at group 0, child 0 of the right adapter and sets realcount to 1 directly.
        // This makes the item partly picked without any clicks.
        Sku sku = (Sku) all.rightAdapter.getItem(0, 0);
        sku.realcount = 1;
        CheckBox box = goods.getAdapter().getView(1, null, goods).findViewById(R.id.taskQueHuoCb);
        box.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MultitaskInputDialog);
        // The dialog's left button cancels it; the box must then be unchecked rather than stay
        // ticked with no count entered.
        dialog.findViewById(R.id.picking_dialog_left).performClick();
        assertFalse(box.isChecked());

        box.performClick();
        // A second tick must open a new, showing dialog. realcount 1 and state 0 then show the
        // cancel neither cleared nor changed the item.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, sku.realcount);
        assertEquals(0, sku.state);
    }
}
