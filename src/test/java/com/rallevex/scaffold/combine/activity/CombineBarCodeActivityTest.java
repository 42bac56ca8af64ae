/*
 * Runs the put-wall code screen for merge task M20240001 against a backend that answers
 * queryUpWallResult from a folder per test. The test instance subscribes to EventBus, so the
 * CombineSkipTabEvent types the screen posts collect in skipTabs. open() registers only after the
 * backend is started, and tearDown unregisters before stopping it. One answer folder makes the
 * screen post tab 2 and finish; the other keeps it polling with no event posted.
 */
package com.rallevex.scaffold.combine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

import com.rallevex.scaffold.combine.CombineTestBackend;
import com.rallevex.scaffold.combine.event.CombineSkipTabEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mockbackend.MockBackend;

/**
 * Put-wall code screen: shows the merge task id as text/QR/barcode and polls the up-wall result;
 * when every detail reaches status 40 it jumps the home page to the combine tab and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CombineBarCodeActivityTest {
    private MockBackend server;
    /**
     * Event types in the order they were posted; an empty list means no tab jump.
     */
    private final List<Integer> skipTabs = new ArrayList<>();

    @Subscribe
    public void onEvent(CombineSkipTabEvent event) {
        skipTabs.add(event.type);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is shared across tests, so each instance unregisters before the
        // next test registers its own.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    private CombineBarCodeActivity open(String testName) {
        server = CombineTestBackend.start(testName, "combine/pick/queryUpWallResult");
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CombineBarCodeActivity.class);
        intent.putExtra("mergePickTaskId", "M20240001");
        // The persist time must be put as a long.
        intent.putExtra("persistTime", 90000L);
        ActivityController<CombineBarCodeActivity> controller = Robolectric.buildActivity(CombineBarCodeActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void allOrdersOnTheWallClosesAndShowsTheCombineTab() {
        CombineBarCodeActivity activity = open("CombineBarCodeActivityTest");
        assertEquals("M20240001", ((TextView) activity.findViewById(R.id.codeTv)).getText().toString());
        // waitFor runs the main looper until the up-wall answer makes the screen finish.
        CombineTestBackend.waitFor(activity::isFinishing);
        // Exactly one event, of type 2, must have been posted.
        assertEquals(List.of(2), skipTabs);
        MockBackend.Received request = server.requests().get(0);
        assertEquals("combine/pick/queryUpWallResult", request.functionId);
        // The task id goes in the JSON body under the key "mergerTaskId".
        assertTrue(request.fields.get("body").contains("\"mergerTaskId\":\"M20240001\""));
    }

    @Test
    public void anOrderStillOffTheWallKeepsTheScreenOpen() {
        CombineBarCodeActivity activity = open("CombineBarCodeActivityTest_waiting");
        // the answer schedules the next poll 2 s later; moving the clock brings the second request
        CombineTestBackend.waitFor(() -> {
            // Each check moves the looper clock 500 ms, so the 2 s delay to the next poll passes
            // after about four checks.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return server.requests().size() >= 2;
        });
        assertFalse(activity.isFinishing());
        assertTrue(skipTabs.isEmpty());
    }
}
