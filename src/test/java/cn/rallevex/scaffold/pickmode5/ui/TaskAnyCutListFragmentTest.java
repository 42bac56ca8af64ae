/*
 * Boots the full AppMainActivity as a logged-in, working user of a mode-5 store and drives the
 * first page of the picking tab's pager. The test starts MockNet with the global config, list and
 * merge ids. It saves a login and rewrites the stored store info before setup, so the screens
 * built there read the new values. It clicks submit once with nothing checked and once with both
 * rows checked. Then it reads the recorded merge body and the started intent. tearDown destroys
 * the main activity only when it was built.
 */
package cn.rallevex.scaffold.pickmode5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.fragment.MainFragment;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;

import com.google.gson.Gson;
import com.jd.appbase.utils.SharePreferencesUtils;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 模式 5 拣货首页的"待接单"页签（TaskAnyCutListFragment）：列出区域任务；未选任务点合单拣货只提示；
 * 选中任务合单接单（mergeAcceptOrders）后打开该合单任务的多任务拣货页。
 */
@RunWith(RobolectricTestRunner.class)
public class TaskAnyCutListFragmentTest {

    /**
     * These ids and the global config query are the only calls MockNet answers in this test.
     */
    private static final String LIST = "app/combine/pick/queryWaitPickTasks";
    private static final String MERGE = "taskModeBatchPickGoodsAuto/mergeAcceptOrders";

    private MockBackend server;
    /**
     * Held as a controller rather than an activity so that tearDown can run the full destroy
     * lifecycle.
     */
    private ActivityController<AppMainActivity> main;

    @After
    public void tearDown() {
        if (main != null) {
            main.destroy();
        }
        server.stop();
    }

    @Test
    public void mergedTasksOpenTheirPicking() throws Exception {
        server = MockNet.start("TaskAnyCutListFragmentTest", "orderGoodsService/queryOrgGlobalConfig", LIST, MERGE);
        MockNet.saveLogin("menu_OderPicking");
        // The selected store is changed in memory, then cleanStoreInfo drops the cached copy. The
        // changed object is written back as JSON under key_store_info, so later reads see station
        // S11001 and pick mode 5.
        StoreInfo store = CommonUtils.getSelectedStoreInfo();
        store.stationNo = "S11001";
        store.pickMode = 5;
        CommonUtils.cleanStoreInfo();
        SharePreferencesUtils.writeStrConfig("key_store_info", new Gson().toJson(store), RuntimeEnvironment.getApplication());
        // Written before the activity is built, so the screens created during setup already see
        // the working flag.
        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(AppMainActivity.class).setup();

        // The picking home is found by its fragment tag, and the task tab is taken from that
        // home's ViewPager.
        MainFragment home = (MainFragment) main.get().getSupportFragmentManager().findFragmentByTag(AppMainActivity.TAB_PICKING);
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        // The test reads this page's view directly, so the page must already be created when setup
        // returns.
        TaskAnyCutListFragment tasks = (TaskAnyCutListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        ListView list = tasks.getView().findViewById(R.id.mlistview);
        // Waits for the two tasks returned by the list query before it touches any row.
        PickingTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        tasks.getView().findViewById(R.id.summaryBtn).performClick();
        // Idling the main looper flushes the toast posted by the click before the toast text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择要接单的任务", ShadowToast.getTextOfLatestToast());
        // With nothing checked, the click only shows a toast, and no merge request reaches the
        // server.
        assertFalse(server.functionIds().contains(MERGE));

        // Rows are made on demand through getView because the ListView is never laid out. A click
        // on a checkbox must update selection state held behind the row, or the next submit would
        // still see nothing checked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkTakeCb).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.checkTakeCb).performClick();
        tasks.getView().findViewById(R.id.summaryBtn).performClick();
        PickingTestEnv.waitUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        // functionIds and requests are indexed in the same order, so indexOf finds the one merge
        // call's request and its raw JSON body.
        String sent = server.requests().get(server.functionIds().indexOf(MERGE)).fields.get("body");
        // The ids appear in row order, T1 for row 0 and T2 for row 1.
        assertTrue(sent, sent.contains("\"pickTaskIds\":[\"T1\",\"T2\"]"));
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MultitaskDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        // The multitask picking page is opened for the merged task id M5.
        assertEquals("M5", detail.getStringExtra("mergePickTaskId"));
    }
}
