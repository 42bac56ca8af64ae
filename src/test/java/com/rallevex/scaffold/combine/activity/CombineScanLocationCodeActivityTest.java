/*
 * Robolectric tests feed location codes to the put-on-wall scan screen for order 880001, numbered
 * 15, with pick task 7001, and check what reaches scanGridUpWallWithReturn. open starts a
 * MockBackend from a named answer set, registers this test for RefreshDataEvent and starts the
 * activity with the task list and pick task ids as extras. A code arrives either through
 * handleDecode, as if from the camera, or through the manual input dialog. An accepted code
 * finishes the screen with one refresh event, a refused one shows a toast, and an order with a
 * null grid number sends nothing.
 */
package com.rallevex.scaffold.combine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.rallevex.scaffold.combine.CombineTestBackend;
import com.rallevex.scaffold.combine.entity.CombineScanLocationCodeTaskInfo;
import com.rallevex.scaffold.combine.event.RefreshDataEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import mockbackend.MockBackend;

/**
 * Scan a location code to put an order's goods on the wall: the scanned code goes to
 * scanGridUpWallWithReturn with the order and its pick tasks; the last task done closes the screen and
 * tells the list to refresh (with the pack flag the server returned).
 */
@RunWith(RobolectricTestRunner.class)
public class CombineScanLocationCodeActivityTest {
    private MockBackend server;
    /**
     * Collects each RefreshDataEvent posted while this test is registered; a finished last task
     * should add exactly one.
     */
    private final List<RefreshDataEvent> refreshEvents = new ArrayList<>();

    @Subscribe
    public void onEvent(RefreshDataEvent event) {
        refreshEvents.add(event);
    }

    /**
     * No controller is kept here, so the activity is not destroyed; only EventBus and the server
     * are released.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * testName picks the backend's answers and gridNo is the only task field varied; null stands
     * for an order with no grid.
     */
    private CombineScanLocationCodeActivity open(String testName, String gridNo) {
        server = CombineTestBackend.start(testName, "app/combine/pick/scanGridUpWallWithReturn");
        EventBus.getDefault().register(this);
        ArrayList<CombineScanLocationCodeTaskInfo> tasks = new ArrayList<>();
        CombineScanLocationCodeTaskInfo task = new CombineScanLocationCodeTaskInfo();
        task.orderId = "880001";
        task.orderNo = "15";
        task.pickTaskId = 7001L;
        task.combineGridNo = gridNo;
        tasks.add(task);
        ArrayList<String> pickTaskIds = new ArrayList<>();
        pickTaskIds.add("7001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CombineScanLocationCodeActivity.class);
        // An ArrayList goes in through putExtra's Serializable overload, and the pick task ids go
        // in as a separate string list.
        intent.putExtra("locationCodeTaskInfo", tasks);
        intent.putStringArrayListExtra("pickTaskIds", pickTaskIds);
        return Robolectric.buildActivity(CombineScanLocationCodeActivity.class, intent).setup().get();
    }

    @Test
    public void scannedLocationCodePutsTheLastOrderOnTheWall() {
        CombineScanLocationCodeActivity activity = open("CombineScanLocationCodeActivityTest", "A3");
        // The order number shows with a # in front: orderNo 15 gives "#15".
        assertEquals("#15", ((TextView) activity.findViewById(R.id.orderNumTV)).getText().toString());
        // Calls handleDecode directly with a QR result, standing in for the camera.
        activity.handleDecode(new Result("LOC-A3", null, null, BarcodeFormat.QR_CODE), null);
        CombineTestBackend.waitFor(activity::isFinishing);
        assertEquals(1, refreshEvents.size());
        // packFlag comes back true from the answer set of this test.
        assertTrue(refreshEvents.get(0).packFlag);
        // Only one function id is served, so the first request is the put-on-wall call.
        MockBackend.Received request = server.requests().get(0);
        String body = request.fields.get("body");
        assertTrue(body.contains("\"orderId\":\"880001\""));
        assertTrue(body.contains("\"scanContext\":\"LOC-A3\""));
        assertTrue(body.contains("\"pickTaskIds\":[\"7001\"]"));
    }

    @Test
    public void typedLocationCodePutsTheOrderOnTheWall() {
        CombineScanLocationCodeActivity activity = open("CombineScanLocationCodeActivityTest", "A3");
        activity.findViewById(R.id.manualInputLL).performClick();
        // Takes the manual input dialog as the most recently shown dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.picking_dialog_input)).setText("LOC-A3");
        dialog.findViewById(R.id.picking_dialog_right).performClick();
        CombineTestBackend.waitFor(activity::isFinishing);
        assertTrue(server.requests().get(0).fields.get("body").contains("\"scanContext\":\"LOC-A3\""));
    }

    @Test
    public void refusedLocationCodeKeepsTheOrderAndShowsTheReason() {
        CombineScanLocationCodeActivity activity = open("CombineScanLocationCodeActivityTest_refused", "A3");
        activity.handleDecode(new Result("LOC-B9", null, null, BarcodeFormat.QR_CODE), null);
        // Waits for any toast, then checks its text.
        CombineTestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("货位码与格子不匹配", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(refreshEvents.isEmpty());
    }

    @Test
    public void orderWithoutGridSendsNothing() {
        // A null grid number means the scanned code should never be sent.
        CombineScanLocationCodeActivity activity = open("CombineScanLocationCodeActivityTest", null);
        activity.handleDecode(new Result("LOC-A3", null, null, BarcodeFormat.QR_CODE), null);
        CombineTestBackend.waitFor(() -> true);
        // No request was made, and the screen stays open.
        assertTrue(server.requests().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
