/*
 * Checks that the order-adjust plugin, once added to a FlutterEngine, turns three Dart method
 * calls on its channel into EventBus events that this test collects. setUp builds the engine, adds
 * the plugin, keeps the engine's DartExecutor and subscribes this instance to the default bus. The
 * single test sends the three calls in order and then checks the collected events by position in
 * that same order. The subscribers declare no thread mode, so EventBus runs them on the posting
 * thread and each event is already in the list when its call returns.
 */
package cn.rallevex.scaffold.flutter.orderadjust;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.rallevex.scaffold.listener.BackProductEvent;
import cn.rallevex.scaffold.listener.CallPhoneEvent;
import cn.rallevex.scaffold.listener.OrderModifyEvent;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.ArrayList;
import java.util.Arrays;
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
 * The order-adjust page calls "com.dj.flutter/channelOrderAdjust": an adjusted order to reprint, a
 * customer to call (with the fields that are encrypted) and the goods to put back reach the app as
 * events; every call is answered "success".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderAdjustMethodTest {

    private static final String CHANNEL = "com.dj.flutter/channelOrderAdjust";

    /**
     * Filled by the subscribers in arrival order; the assertions index into it, so 0 must be the
     * print event, 1 the phone event and 2 the goods event.
     */
    private final List<Object> events = new ArrayList<>();
    private DartExecutor dart;

    /**
     * EventBus picks a subscriber by its parameter type, so each of the three events reaches only
     * the method declared for it.
     */
    @Subscribe
    public void onEvent(OrderModifyEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(CallPhoneEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(BackProductEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.getPlugins().add(new OrderAdjustMethod());
        dart = engine.getDartExecutor();
        // The default bus is a process-wide singleton, and register throws if the class has no
        // @Subscribe method.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this, the singleton bus would keep this instance and feed it events posted by
        // later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void pageActionsReachTheAppAsEvents() {
        Map<String, Object> print = new HashMap<>();
        print.put("type", "1");
        print.put("taskId", "T88");
        print.put("orderIds", new ArrayList<>(Arrays.asList("9001", "9002")));
        // The page sends type as the string "1", while the event carries the int 1, and taskId
        // arrives as contentMsg.
        assertEquals("success", dart.callFromDart(CHANNEL, "updateDataPrint", print).value);

        Map<String, Object> call = new HashMap<>();
        call.put("sOrderNo", "12");
        call.put("buyerName", "王*");
        call.put("buyerPhone", "138****0001");
        // The "_encr_" phone value is expected on customerPhone_encr_, and sourceTitle is a JSON
        // string that the plugin parses so channelName can be read.
        call.put("buyerPhone_encr_", "E1");
        call.put("sourceTitle", "{\"channelName\":\"京东到家\"}");
        call.put("functionID", "order/adjust");
        dart.callFromDart(CHANNEL, "phoneTipsDialog", call);

        Map<String, Object> back = new HashMap<>();
        // orderId is sent as a Long but expected as the string "9001", and the call carries no
        // type, so the 2 checked at 105 comes from the plugin.
        back.put("orderId", 9001L);
        dart.callFromDart(CHANNEL, "queryBackProductList", back);

        assertEquals(3, events.size());
        OrderModifyEvent modify = (OrderModifyEvent) events.get(0);
        assertEquals(1, modify.eventType);
        assertEquals("T88", modify.contentMsg);
        assertEquals(Arrays.asList("9001", "9002"), modify.orderIds);
        CallPhoneEvent phone = (CallPhoneEvent) events.get(1);
        assertEquals("E1", phone.info.get(0).customerPhone_encr_);
        assertEquals("京东到家", phone.info.get(0).sourceTitle.channelName);
        // The expected key list names customerName rather than the buyerName key that was sent,
        // next to buyerPhone.
        assertEquals(Arrays.asList("customerName", "buyerPhone"), phone.encryptKeyList);
        assertEquals("order/adjust", phone.functionID);
        BackProductEvent goods = (BackProductEvent) events.get(2);
        assertEquals(2, goods.type);
        assertEquals("9001", goods.orderId);
    }
}
