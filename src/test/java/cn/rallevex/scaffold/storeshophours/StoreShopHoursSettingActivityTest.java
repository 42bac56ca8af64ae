/*
 * Runs the shop hours screen against a mock backend that answers the query and update calls, with
 * a saved login supplying the station id. The single test loads two channel rows and edits the
 * first row's end time through the time picker. It saves and checks the update body, then waits
 * for the list to reload. Finally it leaves the second row's new range half filled and saves
 * again. rowView and rowText read the ListView's current children, so they only work once the list
 * shows the expected rows.
 */
package cn.rallevex.scaffold.storeshophours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shop hours: the store's hours per channel are listed; an end time picked for a range is sent with
 * the save (updateStoreBusinessTime) and the hours are loaded again; a range still showing the
 * adapter's "请选择" is refused without a request.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreShopHoursSettingActivityTest {

    /**
     * Assigned inside the test, so tearDown relies on the test having started both the server and
     * the controller.
     */
    private MockBackend server;
    private ActivityController<StoreShopHoursSettingActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /**
     * The row is found by child index, which matches the data position only while every row is on
     * screen.
     */
    private static View rowView(StoreShopHoursSettingActivity activity, int row, int id) {
        return ((ListView) activity.findViewById(R.id.shopHoursLV)).getChildAt(row).findViewById(id);
    }

    private static String rowText(StoreShopHoursSettingActivity activity, int row, int id) {
        return ((TextView) rowView(activity, row, id)).getText().toString();
    }

    /**
     * Acts on whichever dialog opened last, so it must follow right after the click that opens the
     * picker.
     */
    private static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void editedRangeIsSentAndAnUnchosenTimeIsRefused() throws Exception {
        server = MockNet.start("StoreShopHoursSettingActivityTest", "station/queryStoreBusinessTime", "station/updateStoreBusinessTime");
        // The stored login supplies the station id checked in the first request body.
        MockNet.saveLogin();
        controller = Robolectric.buildActivity(StoreShopHoursSettingActivity.class).setup();
        StoreShopHoursSettingActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.shopHoursLV);
        // Two rows, one per channel in the canned answer.
        MockNet.waitUntil(() -> list.getChildCount() == 2);
        assertTrue(server.requests().get(0).fields.get("body").contains("\"stationId\":11001"));
        assertEquals("到家", rowText(activity, 0, R.id.channelNameTV));
        assertEquals("22:00", rowText(activity, 0, R.id.endTimeChoiceTV));

        rowView(activity, 0, R.id.endTimeChoiceTV).performClick();
        pickTime(23, 30);
        // Waits for the label to show the picked time before saving, so the save reads the edited
        // range.
        MockNet.waitUntil(() -> "23:30".equals(rowText(activity, 0, R.id.endTimeChoiceTV)));
        activity.findViewById(R.id.appbase_right_tv).performClick();
        // Three calls are expected: the first query, the update and the reload that follows a
        // successful save.
        MockNet.waitUntil(() -> server.functionIds().size() == 3);
        assertEquals("station/updateStoreBusinessTime", server.functionIds().get(1));
        String body = server.requests().get(1).fields.get("body");
        // The first range keeps its 08:00 start while its end carries the picked 23:30.
        assertTrue(body, body.contains("\"start\":\"08:00\",\"end\":\"23:30\""));
        assertTrue(body, body.contains("\"channelCode\":2"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // the hours are loaded again (the server's answer); then a second range for the second
        // channel gets only its start
        MockNet.waitUntil(() -> "22:00".equals(rowText(activity, 0, R.id.endTimeChoiceTV)));
        // The add control on the second row reveals its second range, whose labels start at the
        // placeholder.
        rowView(activity, 1, R.id.addShopHoursTV).performClick();
        MockNet.waitUntil(() -> rowView(activity, 1, R.id.shopHoursTime2RL).getVisibility() == View.VISIBLE);
        assertEquals("请选择", rowText(activity, 1, R.id.endTimeChoice2TV));
        rowView(activity, 1, R.id.startTimeChoice2TV).performClick();
        // Only the start is chosen; the end still shows the placeholder when save is pressed.
        pickTime(22, 0);
        activity.findViewById(R.id.appbase_right_tv).performClick();
        assertEquals("请选择外卖的营业时间", ShadowToast.getTextOfLatestToast());
        // The count stays at three, so the refusal happened locally with no update sent.
        assertEquals(3, server.functionIds().size());
    }
}
