/*
 * Checks the suspended-task screen. After setup the screen fills its list from the mock backend,
 * and the test waits for one row. It then taps the row and inspects the Intent the activity tried
 * to start, without running the target screen.
 */
package com.rallevex.scaffold.combine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Suspended combine tasks (from the 待拣货 tab's suspended row): listed from querySuspendList; a
 * tapped one goes on picking as a resumed merged task.
 */
@RunWith(RobolectricTestRunner.class)
public class SuspendOrderCombineActivityTest {

    private MockBackend server;
    private ActivityController<SuspendOrderCombineActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    @Test
    public void suspendedTaskIsListedAndResumed() throws Exception {
        server = MockNet.start("SuspendOrderCombineActivityTest", "app/combine/pick/querySuspendList");
        MockNet.saveLogin("menu_OderPicking");
        controller = Robolectric.buildActivity(SuspendOrderCombineActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.suspendListView);
        // The list fills asynchronously after setup, so the test polls instead of reading the
        // adapter right away.
        MockNet.waitUntil(() -> list.getAdapter().getCount() == 1);

        // A null view with position 0 and id 0 is enough here, because performItemClick only hands
        // these values to the item click listener.
        list.performItemClick(null, 0, 0);
        // Robolectric records started activities instead of launching them, and
        // getNextStartedActivity takes the next one from that queue.
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CombinePickOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M400", next.getStringExtra("mergeTaskId"));
        // The default of false makes this check fail if the extra is missing.
        assertTrue(next.getBooleanExtra("isSuspend", false));
    }
}
