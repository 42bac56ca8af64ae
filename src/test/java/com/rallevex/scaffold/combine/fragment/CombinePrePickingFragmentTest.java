/*
 * Tests the waiting-pick page by adding a fresh PrePickingFragment to AppMainActivity's content
 * view and reading its list. setUp keeps a fixed order: it starts the mock backend with the four
 * function ids, saves the login, and stores a mode-5 store and the working flag in shared
 * preferences. Only then does it build the activity and add the page, so everything is stored
 * before the screens start. Each test first waits for both listed tasks before acting on them.
 */
package com.rallevex.scaffold.combine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;

import com.google.gson.Gson;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.rallevex.scaffold.combine.activity.CombinePickOrderActivity;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Combine home, first tab (待拣货): the waiting pick tasks are listed; the picker ticks one and
 * grabs it, and the merged task opens in CombinePickOrderActivity; grabbing with nothing ticked
 * only asks to choose.
 */
@RunWith(RobolectricTestRunner.class)
public class CombinePrePickingFragmentTest {

    private MockBackend server;
    private ActivityController<AppMainActivity> controller;
    private PrePickingFragment page;

    @Before
    public void setUp() throws Exception {
        server = MockNet.start("CombinePrePickingFragmentTest", "combine/pick/queryWaitPickTaskList",
                "app/combine/pick/queryTaskCount", "combine/pick/queryPickingTitle", "combine/pick/grabTasks");
        MockNet.saveLogin("menu_OderPicking");
        StoreInfo store = new StoreInfo();
        store.stationId = 11001;
        store.stationNo = "S11001";
        store.pickMode = 5;
        // The store is written as Gson JSON under key_store_info before the activity is built, so
        // it is already present when the screens start.
        SharePreferencesUtils.writeStrConfig("key_store_info", new Gson().toJson(store), RuntimeEnvironment.getApplication());
        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        page = new PrePickingFragment();
        // commitNow attaches the fragment synchronously to the already resumed activity, so
        // getView is not null once setUp returns.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // the list refreshes 300 ms after the page is created
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    @Test
    public void tickedTaskIsGrabbedAndOpensTheMergedTask() {
        ListView list = page.getView().findViewById(R.id.mlistview);
        // Waits until the list holds both rows before touching them.
        MockNet.waitUntil(() -> list.getAdapter().getCount() == 2);

        // The row view is built fresh from the adapter with a null convertView. Clicking its
        // checkbox ticks the first task, which the grab request below must carry as pickTaskIds
        // ["T1"].
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkTakeCb).performClick();
        page.getView().findViewById(R.id.summaryBtn).performClick();

        // Grabbing is asynchronous, so the test polls the recorded function ids before reading the
        // request body.
        MockNet.waitUntil(() -> server.functionIds().contains("combine/pick/grabTasks"));
        String body = server.requests().get(server.functionIds().indexOf("combine/pick/grabTasks")).fields.get("body");
        assertTrue(body, body.contains("\"pickTaskIds\":[\"T1\"]"));
        // The merged task opens only after the grab answer arrives, so the Intent is polled for
        // rather than read once.
        Intent next = waitStarted();
        assertEquals(CombinePickOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M100", next.getStringExtra("mergeTaskId"));
    }

    @Test
    public void grabWithNothingTickedOnlyAsksToChoose() {
        ListView list = page.getView().findViewById(R.id.mlistview);
        MockNet.waitUntil(() -> list.getAdapter().getCount() == 2);

        page.getView().findViewById(R.id.summaryBtn).performClick();

        assertEquals("请选择要接单的任务", ShadowToast.getTextOfLatestToast());
        // Because grabTasks is absent from the recorded ids, the empty selection never reached the
        // backend.
        assertFalse(server.functionIds().contains("combine/pick/grabTasks"));
    }

    /**
     * Polls Robolectric's queue of started activities. The one-element array lets the lambda keep
     * the Intent it found, since a lambda cannot assign a local variable. getNextStartedActivity
     * removes the Intent from the queue, so the Intent must be kept here rather than fetched a
     * second time.
     */
    private Intent waitStarted() {
        Intent[] started = new Intent[1];
        MockNet.waitUntil(() -> (started[0] = Shadows.shadowOf(controller.get()).getNextStartedActivity()) != null);
        return started[0];
    }
}
