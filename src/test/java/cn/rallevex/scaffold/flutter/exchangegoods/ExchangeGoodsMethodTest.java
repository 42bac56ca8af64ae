/*
 * Tests that add ExchangeGoodsMethod to a fresh FlutterEngine and act as the Dart side through the
 * executor's callFromDart and sentToDart. The test instance itself subscribes to EventBus and
 * collects the events the plugin posts. It is registered in setUp and unregistered in tearDown, so
 * the process-wide default bus does not keep it between tests.
 */
package cn.rallevex.scaffold.flutter.exchangegoods;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.rallevex.scaffold.listener.GoodsExchangeEvent;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The exchange goods search page talks to its plugin over "com.dj.flutter/channelExchangeGoodsSearch":
 * a finished exchange reaches the order and picking screens as a GoodsExchangeEvent, and a code
 * scanned for the page (CaptureActivity, originFlag 7) goes back to the Dart side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExchangeGoodsMethodTest {

    /**
     * Both directions use this channel: calls from Dart and the scan result sent back to Dart.
     */
    private static final String CHANNEL = "com.dj.flutter/channelExchangeGoodsSearch";

    /**
     * Filled by onEvent; a new test instance starts it empty.
     */
    private final List<GoodsExchangeEvent> events = new ArrayList<>();
    private DartExecutor dart;

    @Subscribe
    public void onEvent(GoodsExchangeEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // A new engine per test keeps sentToDart free of calls from other tests.
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.getPlugins().add(new ExchangeGoodsMethod());
        dart = engine.getDartExecutor();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void finishedExchangeIsPostedWithItsOrderId() {
        // The order id is passed as a Long, yet the event carries it as the string "2301".
        Map<String, Object> args = new HashMap<>();
        args.put("orderId", 2301L);

        DartExecutor.Reply reply = dart.callFromDart(CHANNEL, "goodsExchangeFinish", args);

        // The plugin answers the finish call with the string "success".
        assertEquals("success", reply.value);
        assertEquals(1, events.size());
        assertEquals("2301", events.get(0).orderId);
    }

    @Test
    public void scannedCodeGoesBackToTheDartSide() {
        // The static call takes no engine, yet the code arrives on the engine built in setUp, the
        // one the plugin was added to.
        ExchangeGoodsMethod.handleScanResult("6901234567892");

        List<DartExecutor.SentCall> sent = dart.sentToDart();
        // Exactly one call is sent, carrying the raw scanned code as its argument.
        assertEquals(1, sent.size());
        assertEquals(CHANNEL, sent.get(0).channel);
        assertEquals("handleScanResult", sent.get(0).method);
        assertEquals("6901234567892", sent.get(0).arguments);
    }
}
