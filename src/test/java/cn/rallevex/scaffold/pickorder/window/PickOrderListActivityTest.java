/*
 * Opens the add-order screen against the waiting-orders and grab calls and checks the result
 * through the event the screen posts. The test instance subscribes to ChangeOrderEvent on the
 * default EventBus in setUp and unregisters in tearDown. onEvent stores the last event it
 * receives. The test waits for the single row, clicks grab, waits for the event, and then checks
 * its fields, that the activity is finishing, and that the grab request was sent.
 */
package cn.rallevex.scaffold.pickorder.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.ChangeOrderEvent;
import mockbackend.MockBackend;

/**
 * 拣货中添加订单：打开即列出待抢订单，点“抢单”把这组订单加入当前拣货，成功后通知拣货页并关闭。
 */
@RunWith(RobolectricTestRunner.class)
public class PickOrderListActivityTest {

    private MockBackend backend;
    /**
     * Null until the screen posts; waitUntil polls it after the grab click.
     */
    private ChangeOrderEvent changeOrderEvent;

    /**
     * EventBus's default POSTING mode runs this on whichever thread posts the event.
     */
    @Subscribe
    public void onEvent(ChangeOrderEvent event) {
        changeOrderEvent = event;
    }

    @Before
    public void setUp() {
        backend = MockBackend.start(new File("src/test/resources/mock/PickOrderListActivityTest"));
        PickingTestEnv.selectStore(1);
        PickingTestEnv.useMockBackend(backend, "orderGoodsService/queryGroupageWaitingOrders", "orderGoodsService/pickingGrabOrder");
        // register throws if the class has no public @Subscribe method, and onEvent fills that
        // role.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is shared by the whole process, so unregistering keeps this instance
        // from catching events in later tests.
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    @Test
    public void grabbedOrderIsAddedToTheRunningPick() throws Exception {
        PickOrderListActivity activity = Robolectric.buildActivity(PickOrderListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.mlistview);
        PickingTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        android.view.View row = list.getAdapter().getView(0, null, list);
        // The row is made on demand through getView, since the ListView is not laid out, and its
        // grabOrder button sends the grab.
        row.findViewById(R.id.grabOrder).performClick();
        PickingTestEnv.waitUntil(() -> changeOrderEvent != null);
        // The event carries the group id and the success message that the running pick screen
        // receives.
        assertEquals("G-3001", changeOrderEvent.id);
        assertEquals("添加拣货任务成功", changeOrderEvent.msg);
        assertTrue(activity.isFinishing());
        assertTrue(backend.functionIds().contains("orderGoodsService/pickingGrabOrder"));
    }
}
