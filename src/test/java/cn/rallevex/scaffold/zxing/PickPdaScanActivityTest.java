/*
 * Robolectric tests of the PDA scan page, where the scanner is simulated by an ACTION_BAR_SCAN
 * broadcast carrying the code in EXTRA_SCAN_DATA. setUp selects store 1 through PickingTestEnv and
 * registers the test on EventBus, so onEvent keeps the latest SkuOperationEvent. open builds the
 * page for one item to pick. An accepted code posts the event and finishes the page; a wrong one
 * shows a toast and leaves it open.
 */
package cn.rallevex.scaffold.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.listener.SkuOperationEvent;

/**
 * PDA 扫码拣货：扫码头扫到应拣商品的条码即拣完该商品（发出 SkuOperationEvent 并关闭）；条码不对时提示并留在页面。
 */
@RunWith(RobolectricTestRunner.class)
public class PickPdaScanActivityTest {

    /**
     * Latest event received; null when none, and fresh per test since JUnit creates a new instance
     * for each test.
     */
    private SkuOperationEvent received;

    @Subscribe
    public void onEvent(SkuOperationEvent event) {
        received = event;
    }

    @Before
    public void setUp() {
        PickingTestEnv.selectStore(1);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private PickPdaScanActivity open() {
        ArrayList<String> upcList = new ArrayList<>();
        upcList.add("6900000000017");
        // The accepted scan uses 6900000000017, which is not pickUpc but is in upcList, so a code
        // from upcList is enough to pick the item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickPdaScanActivity.class)
                .putExtra("originFlag", 3).putExtra("section", 1).putExtra("position", 2)
                .putExtra("pickUpc", "6901234567890").putStringArrayListExtra("upcList", upcList)
                .putExtra("outSkuId", "OUT-77").putExtra("goodsId", "G-5");
        return Robolectric.buildActivity(PickPdaScanActivity.class, intent).setup().get();
    }

    private void scan(String code) {
        // Sent through the application; idling the main looper runs the page's receiver before the
        // assertions.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanningTheGoodsBarcodePicksIt() {
        PickPdaScanActivity activity = open();
        scan("6900000000017");
        assertNotNull(received);
        // The event carries section 1 and position 2 as fatherIndex and sonIndex, with type 2 and
        // scanType 1.
        assertEquals(1, received.fatherIndex);
        assertEquals(2, received.sonIndex);
        assertEquals(2, received.type);
        assertEquals(1, received.scanType);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongBarcodeIsRejectedAndTheScreenStays() {
        PickPdaScanActivity activity = open();
        scan("1234");
        assertEquals("商品条码不匹配，请重新扫描", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No event was posted for the wrong code.
        assertEquals(null, received);
    }
}
