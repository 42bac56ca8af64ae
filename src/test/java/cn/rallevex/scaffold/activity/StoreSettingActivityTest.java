/*
 * Drives the store-settings screen against a mock backend that answers the settings load and the
 * settings update. Each step waits on the mock network, then checks the request log, the toast and
 * the next started activity. The single test runs load, open-status toggle, auto-accept toggle and
 * hours row in that order. Each request-count check counts the calls made by the earlier steps, so
 * reordering the clicks changes the expected counts.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.storeshophours.StoreShopHoursSettingActivity;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Store settings: the open-status and auto-accept switches each flip their own flag and send both
 * to the server (updateStoreSettingInfo), then the settings are loaded again; the hours row opens
 * the shop-hours screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSettingActivityTest {

    /**
     * Assigned inside the test and stopped in tearDown after the activity is destroyed.
     */
    private MockBackend server;
    private ActivityController<StoreSettingActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /**
     * Reads back which resource the icon's drawable was created from, through Robolectric's
     * drawable shadow. Returns 0 while no drawable is set, so a poll can run before the settings
     * are bound without dereferencing null.
     */
    private static int shownIcon(StoreSettingActivity activity, int id) {
        ImageView icon = activity.findViewById(id);
        return icon.getDrawable() == null ? 0 : Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Finds the latest update call by its last index in functionIds and returns that request's
     * fields. This relies on functionIds and requests listing calls in the same order.
     */
    private Map<String, String> lastUpdate() {
        return server.requests().get(server.functionIds().lastIndexOf("station/updateStoreSettingInfo")).fields;
    }

    @Test
    public void switchesSendTheirNewValuesAndHoursRowOpensShopHours() throws Exception {
        server = MockNet.start("StoreSettingActivityTest", "station/getStoreSettingInfo", "station/updateStoreSettingInfo");
        MockNet.saveLogin();
        controller = Robolectric.buildActivity(StoreSettingActivity.class).setup();
        StoreSettingActivity activity = controller.get();
        // The "on" icon appears only once the first getStoreSettingInfo answer is bound, so
        // request 0 is that load.
        MockNet.waitUntil(() -> shownIcon(activity, R.id.storeOpenStatusIV) == R.mipmap.ic_goods_detail_on);
        assertTrue(server.requests().get(0).fields.get("body").contains("\"stationId\":11001"));

        activity.findViewById(R.id.storeOpenStatusLayout).performClick();
        // Three calls: the first load, the update sent by the toggle, and the reload that follows
        // a successful update.
        MockNet.waitUntil(() -> server.functionIds().size() == 3);
        assertEquals("station/updateStoreSettingInfo", server.functionIds().get(1));
        // Every update carries both flags: the open-status toggle sends stationStatus 1 while
        // autoReceiveOrder stays 1.
        assertTrue(lastUpdate().get("body").contains("\"stationStatus\":1,\"autoReceiveOrder\":1"));
        assertEquals("station/getStoreSettingInfo", server.functionIds().get(2));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.storeAutoGetOrderLayout).performClick();
        // The second toggle adds another update and reload, taking the count from 3 to 5.
        MockNet.waitUntil(() -> server.functionIds().size() == 5);
        // Here stationStatus is 0 although the previous update sent 1, so the flags sent come from
        // the reloaded settings, not from what the screen last sent.
        assertTrue(lastUpdate().get("body").contains("\"stationStatus\":0,\"autoReceiveOrder\":2"));

        activity.findViewById(R.id.storeOpenTimeLayout).performClick();
        // The hours row starts its screen without any network call, so no wait is needed before
        // reading the started intent.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreShopHoursSettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
