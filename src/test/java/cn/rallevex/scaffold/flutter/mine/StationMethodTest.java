/*
 * A test that opens the station page through PageRouter from a plain Activity with request code
 * 9000, then plays the Dart side by calling selectStation on the FlutterBoost engine. It then
 * checks that store 11 became the selected store, that the working flag was saved, that one
 * close-login event was posted and that the main screen was started. The test subscribes to
 * EventBus only around the selectStation call.
 */
package cn.rallevex.scaffold.flutter.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.listener.CloseLoginPageEvent;

import com.idlefish.flutterboost.FlutterBoost;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * After login with several stores the store list page opens (source 0); the store chosen there is
 * saved as the selected store, the main screen opens and the login screen is told to close.
 */
@RunWith(RobolectricTestRunner.class)
public class StationMethodTest {

    /**
     * Collects the close-login events posted while the test is subscribed.
     */
    private final List<CloseLoginPageEvent> closeEvents = new ArrayList<>();

    @Subscribe
    public void onEvent(CloseLoginPageEvent event) {
        closeEvents.add(event);
    }

    @Test
    public void chosenStoreIsSavedAndTheMainScreenOpens() {
        // A plain Activity serves as the caller that opens the station page.
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        // source=0 is the query parameter the page is opened with; 9000 is the request code passed
        // to openPageByUrl.
        PageRouter.openPageByUrl(login, "openPage://flutterPage_station?source=0", 9000);
        // Registering after the page opens means only events from selectStation are counted.
        EventBus.getDefault().register(this);
        // finally unregisters even if the call throws, because the default bus outlives the test.
        try {
            FlutterBoost.instance().getEngine().getDartExecutor().callFromDart("com.dj.flutter/channelStation",
                    "selectStation", "{\"stationId\":11,\"workerType\":1}");
        } finally {
            EventBus.getDefault().unregister(this);
        }

        // The station id from the JSON argument becomes the selected store's id.
        assertEquals(11, CommonUtils.getSelectedStoreInfo().stationId.intValue());
        // The default is false, so the check passes only if the key was written as true.
        assertTrue(SharePreferencesUtils.readBooleanConfig("key_is_working", false, RuntimeEnvironment.getApplication()));
        // Exactly one close event is expected.
        assertEquals(1, closeEvents.size());
        boolean mainOpened = false;
        Intent started;
        // Every started activity is drained, because opening the station page also queued one;
        // mainOpened ORs the match across all of them.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            mainOpened |= AppMainActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(mainOpened);
    }
}
