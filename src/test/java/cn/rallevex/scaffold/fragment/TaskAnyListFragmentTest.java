/*
 * Walks a mode-4 store from its waiting-task list, through accepting one task with a bag, to its
 * multitask picking detail, under Robolectric. The single test starts the mock server itself, with
 * the picking ids plus the three task endpoints. It saves a store switched to pickMode 4 and opens
 * the main activity. At each hand-off it takes the next started intent, passes it through
 * parcelled wherever its extras are read, and builds the next activity from it. Controllers are
 * collected so tearDown can destroy them before the server stops.
 */
package cn.rallevex.scaffold.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.MultitaskListResult;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.pickorderstore.window.MultitaskDetailActivity;
import cn.rallevex.scaffold.pickorderstore.window.PdaMultitaskPickingBindingBagActivity;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.zxing.CaptureBindingBagActivity;

import com.jd.appbase.utils.SharePreferencesUtils;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * 模式 4 拣货首页的"待接单"页签（TaskAnyListFragment）：列出待拣任务；未选任务点接单只提示；
 * 选中任务接单（canAcceptOrders 可接）打开绑袋页，非 PDA 设备转到逐个任务绑袋页，扫袋号接单（acceptTask）后
 * 打开多任务拣货详情页。
 */
@RunWith(RobolectricTestRunner.class)
public class TaskAnyListFragmentTest {

    /**
     * These function ids are both registered with the mock server and used to look up the recorded
     * requests.
     */
    private static final String LIST = "app/combine/pick/queryWaitPickTasks";
    private static final String CAN_ACCEPT = "taskModeBatchPickGoods/canAcceptOrders";
    private static final String ACCEPT = "taskModeBatchPickGoods/acceptTask";

    private MockBackend server;
    /**
     * Holds each activity that outlives its step. The capture activity is destroyed inline
     * instead.
     */
    private final ArrayList<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.destroy();
        }
        // server is assigned only inside the test, so this step relies on the test having reached
        // MockNet.start.
        server.stop();
    }

    @Test
    public void acceptedTaskGetsABagAndOpensItsPicking() throws Exception {
        // A mutable copy is needed, because Arrays.asList is fixed-size and three ids are
        // appended.
        ArrayList<String> ids = new ArrayList<>(java.util.Arrays.asList(MainFragmentTest.PICKING_IDS));
        ids.add(LIST);
        ids.add(CAN_ACCEPT);
        ids.add(ACCEPT);
        server = MockNet.start("TaskAnyListFragmentTest", ids.toArray(new String[0]));
        StoreInfo store = MainFragmentTest.login();
        // Changed before saveStore, so the saved copy carries mode 4.
        store.pickMode = 4;
        MainFragmentTest.saveStore(store);
        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, RuntimeEnvironment.getApplication());
        ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class).setup();
        controllers.add(main);

        ViewPager pager = MainFragmentTest.pickingHome(main.get()).getView().findViewById(R.id.viewPager);
        // The fragment's view is read right after, so getItem(0) must give back the fragment the
        // pager already shows.
        TaskAnyListFragment tasks = (TaskAnyListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        ListView list = tasks.getView().findViewById(R.id.mlistview);
        PickingTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        String asked = server.requests().get(server.functionIds().indexOf(LIST)).fields.get("body");
        // stationId goes out as a number, and the first page is requested.
        assertTrue(asked, asked.contains("\"stationId\":11001") && asked.contains("\"pageNo\":1"));

        tasks.getView().findViewById(R.id.summaryBtn).performClick();
        // Runs pending main-looper work so the toast is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择要接单的任务", ShadowToast.getTextOfLatestToast());
        // With nothing chosen, the check endpoint must not be called.
        assertFalse(server.functionIds().contains(CAN_ACCEPT));

        // Builds a fresh row view for position 1 and clicks its checkbox. The canAcceptOrders body
        // below shows that this marks task T2 as chosen.
        list.getAdapter().getView(1, null, list).findViewById(R.id.checkTakeCb).performClick();
        tasks.getView().findViewById(R.id.summaryBtn).performClick();
        PickingTestEnv.waitUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        assertTrue(server.requests().get(server.functionIds().indexOf(CAN_ACCEPT)).fields.get("body").contains("\"pickTaskIds\":[\"T2\"]"));
        // The intent is parcelled to show that its extras survive the trip between activities. The
        // from extra is 3 on this path.
        Intent binding = parcelled(shadowOf(main.get()).getNextStartedActivity());
        assertEquals(CaptureBindingBagActivity.class.getName(), binding.getComponent().getClassName());
        assertEquals(3, binding.getIntExtra("from", 0));

        ActivityController<CaptureBindingBagActivity> camera = Robolectric.buildActivity(CaptureBindingBagActivity.class, binding).setup();
        // The capture activity finishes during its own setup and only forwards to the per-task bag
        // page. That is why it is destroyed at once instead of being tracked.
        assertTrue(camera.get().isFinishing());
        Intent perTask = shadowOf(camera.get()).getNextStartedActivity();
        camera.pause().stop().destroy();
        assertEquals(PdaMultitaskPickingBindingBagActivity.class.getName(), perTask.getComponent().getClassName());
        ActivityController<PdaMultitaskPickingBindingBagActivity> bag = Robolectric.buildActivity(PdaMultitaskPickingBindingBagActivity.class, perTask).setup();
        controllers.add(bag);
        // The bag page labels the chosen task with #12 from the mock data.
        assertEquals("#12", ((TextView) bag.get().findViewById(R.id.pdaMultitaskOrderNumTV)).getText().toString());

        // Simulates a hardware scan by broadcasting the scan action with bag number B0001.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", "B0001"));
        // Waiting for the CommonDialog also covers the acceptTask round trip, whose request is
        // read next.
        PickingTestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        String accepted = server.requests().get(server.functionIds().indexOf(ACCEPT)).fields.get("body");
        assertTrue(accepted, accepted.contains("\"bagNo\":\"B0001\"") && accepted.contains("\"taskId\":\"T2\""));
        Dialog done = ShadowDialog.getLatestDialog();
        // Confirming the dialog starts the detail page and finishes the bag page.
        done.findViewById(R.id.btn_dialog_right).performClick();

        Intent detail = parcelled(shadowOf(bag.get()).getNextStartedActivity());
        assertEquals(MultitaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // any_taskId holds a serialized list of the chosen tasks; here it holds exactly one, T2.
        ArrayList<?> chosen = (ArrayList<?>) detail.getSerializableExtra("any_taskId");
        assertEquals(1, chosen.size());
        assertEquals("T2", ((MultitaskListResult.MultitaskTask) chosen.get(0)).taskId);
        assertTrue(bag.get().isFinishing());
    }

    /** 启动别的页面时 Intent 的 extras 要能写进 Parcel（系统跨进程传递） */
    static Intent parcelled(Intent intent) {
        // The parcel comes from the pool and is recycled below once it has been read.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise createFromParcel would read past the written data.
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Serializable extras of app classes, such as MultitaskTask, need the test's class loader
        // to be deserialized when they are read.
        read.setExtrasClassLoader(TaskAnyListFragmentTest.class.getClassLoader());
        return read;
    }
}
