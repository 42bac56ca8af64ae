/*
 * Opens the mode-6 confluence screen with mergePickTaskId M5 against a backend that answers only
 * the order query. The test waits until the pager has its pages and checks that the first request
 * carried M5. It then reads the order rows of the first page and clicks finish. tearDown destroys
 * the controller and stops the backend; both are assigned inside the test.
 */
package cn.rallevex.scaffold.pickmode6.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import mockbackend.MockBackend;

/**
 * 模式 6 合流订单页（拣货完成后打开，extra mergePickTaskId）：按任务查订单合流信息，"全部"页列出订单、
 * 每单一页；点完成关闭本页。
 */
@RunWith(RobolectricTestRunner.class)
public class ConfluenceListActivityTest {

    /**
     * The single routed function id; it answers the order query made by this task id.
     */
    private static final String ORDERS = "taskModeBatchPickGoodsManual/queryOrderInfoByPickTaskId";

    private MockBackend backend;
    private ActivityController<ConfluenceListActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        backend.stop();
    }

    @Test
    public void listsTheTaskOrdersThenCloses() {
        backend = MockBackend.start("src/test/resources/mock/ConfluenceListActivityTest");
        PickingTestEnv.selectStore(6);
        PickingTestEnv.useMockBackend(backend, ORDERS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfluenceListActivity.class);
        intent.putExtra("mergePickTaskId", "M5");
        controller = Robolectric.buildActivity(ConfluenceListActivity.class, intent).setup();
        ConfluenceListActivity activity = controller.get();

        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The count is the "all" page plus one page per order. So 2 pages means one order, which
        // the row count below confirms.
        PickingTestEnv.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The order query is the first and only routed request, so index 0 is it.
        assertTrue(backend.requests().get(0).fields.get("body").contains("\"mergePickTaskId\":\"M5\""));
        // The activity's fragments field is read directly; index 0 is the "all" page.
        ConfluenceListInfoFragment all = (ConfluenceListInfoFragment) activity.fragments.get(0);
        RecyclerView orders = all.getView().findViewById(R.id.multitaskDetailRcv);
        assertEquals(1, orders.getAdapter().getItemCount());

        // The finish click is handled at once, with no wait, so isFinishing is already true on the
        // next line.
        all.getView().findViewById(R.id.pickFinishFL).performClick();
        assertTrue(activity.isFinishing());
    }
}
