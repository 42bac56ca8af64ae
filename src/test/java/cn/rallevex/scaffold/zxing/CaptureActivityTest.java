/*
 * Robolectric tests of the camera scan page, with decoding replaced by posting results straight to
 * a CaptureActivityHandler. setUp grants the camera permission, adds a flash feature and registers
 * the test on the default EventBus, so onEvent collects SkuOperationEvents. tearDown unregisters
 * and quits the handler. Each test builds the page with open, then calls scan, which posts
 * decode_succeeded and idles the main looper so the page has handled the code before the
 * assertions run.
 */
package cn.rallevex.scaffold.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.listener.SkuOperationEvent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.idlefish.flutterboost.FlutterBoost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera scan: the camera is a device, so each code arrives as the decode thread would deliver it
 * (decode_succeeded to the page's CaptureActivityHandler). A picked item's code that matches
 * finishes the item (SkuOperationEvent); a wrong code is refused and the fifth wrong one offers
 * "skip"; a self-pickup code (originFlag 11) goes back to the Flutter page's channel.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * Collected in arrival order; JUnit makes a new test instance per test, so each test starts
     * with an empty list.
     */
    private final List<SkuOperationEvent> events = new ArrayList<>();
    /**
     * Null until open runs, which is why tearDown checks it.
     */
    private CaptureActivityHandler decoder;

    @Subscribe
    public void onEvent(SkuOperationEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Granted before any page is built, so the page sees the permission during start-up.
        Shadows.shadowOf(SSApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        // the device: a camera with a flash
        FeatureInfo flash = new FeatureInfo();
        flash.name = PackageManager.FEATURE_CAMERA_FLASH;
        Shadows.shadowOf(SSApplication.getInstance().getPackageManager()).addSystemAvailableFeature(flash);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (decoder != null) {
            decoder.quitSynchronously();
        }
    }

    private CaptureActivity open(Intent intent) {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // The handler is built over the set-up page with two null arguments; scan posts to it.
        decoder = new CaptureActivityHandler(activity, null, null);
        return activity;
    }

    private void scan(String code) {
        // zxing's Result takes text, raw bytes, result points and format; only the code and the
        // EAN_13 format are given.
        decoder.obtainMessage(R.id.decode_succeeded, new Result(code, null, null, BarcodeFormat.EAN_13)).sendToTarget();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent pickIntent() {
        Intent intent = new Intent(SSApplication.getInstance(), CaptureActivity.class);
        // originFlag 3 selects the picked-item check. section and position come back as the
        // event's fatherIndex and sonIndex, and pickUpc is the code that must match.
        intent.putExtra("originFlag", 3);
        intent.putExtra("section", 1);
        intent.putExtra("position", 2);
        intent.putExtra("pickUpc", "6901234567892");
        return intent;
    }

    @Test
    public void matchingCodeFinishesThePickedItem() {
        CaptureActivity activity = open(pickIntent());
        scan("6901234567892");
        // Exactly one event, carrying section 1, position 2 and type 2.
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).fatherIndex);
        assertEquals(2, events.get(0).sonIndex);
        assertEquals(2, events.get(0).type);
        assertEquals("商品条码校验成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedAndFifthOffersSkip() {
        CaptureActivity activity = open(pickIntent());
        // Four wrong scans leave the skip button hidden; the fifth shows it.
        for (int i = 0; i < 4; i++) {
            scan("111");
        }
        assertEquals(View.GONE, activity.findViewById(R.id.capture_skip).getVisibility());
        scan("111");
        assertEquals("商品条码不匹配，请重新扫描", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.capture_skip).getVisibility());
        // Wrong codes post no event and keep the page open.
        assertTrue(events.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void flutterPageCodeGoesBackOnItsChannel() {
        Intent intent = new Intent(SSApplication.getInstance(), CaptureActivity.class);
        intent.putExtra("originFlag", 11);
        intent.putExtra("channelName", "com.dj.flutter/channelScanBh");
        CaptureActivity activity = open(intent);
        // FlutterBoost's sent events can hold entries from earlier tests, so the check reads the
        // entry at the index this scan adds.
        int before = FlutterBoost.instance().sentEvents().size();
        scan("6900000000017");
        FlutterBoost.SentEvent sent = FlutterBoost.instance().sentEvents().get(before);
        // The key is the intent's channelName and the scanned code is under "code".
        assertEquals("com.dj.flutter/channelScanBh", sent.key);
        assertEquals("6900000000017", sent.args.get("code"));
        assertTrue(activity.isFinishing());
    }
}
