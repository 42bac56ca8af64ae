/*
 * Checks the on-device pick storage: one slot for the running pick, plus suspended picks keyed by
 * task id. Each test first reads its slots empty, saves orders built by the helper, reads them
 * back and removes one. It then checks that other slots are untouched.
 */
package cn.rallevex.scaffold.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jd.appbase.app.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;

import cn.rallevex.scaffold.entity.PickOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A multitask pick kept on the device: the running pick is one copy, a suspended pick one copy a
 * pick task, so resuming task A does not bring back task B's picked state; removing clears only
 * the named copy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PONativeUtilsTest {

    /**
     * Builds a minimal order whose pickId is "P-" plus the task id, so a read-back pickId shows
     * which task's copy returned; the task list is a mutable one-element list.
     */
    private static PickOrder order(String pickTaskId, int skuCount) {
        PickOrder po = new PickOrder();
        po.pickTaskId = pickTaskId;
        po.pickId = "P-" + pickTaskId;
        po.skuCount = skuCount;
        po.pickTaskIdList = new ArrayList<>(Arrays.asList(pickTaskId));
        return po;
    }

    @Test
    public void runningPickIsKeptUntilRemoved() {
        // Nothing is stored before the first save.
        assertNull(PONativeUtils.getPickingOrder());
        PONativeUtils.savePickingOrder(order("T1", 6));
        PickOrder back = PONativeUtils.getPickingOrder();
        assertEquals("P-T1", back.pickId);
        assertEquals(6, back.skuCount);
        // The task list survives the round trip as an equal list.
        assertEquals(Arrays.asList("T1"), back.pickTaskIdList);
        PONativeUtils.removePickingOrder();
        assertNull(PONativeUtils.getPickingOrder());
    }

    @Test
    public void suspendedPicksAreKeptByTask() {
        PONativeUtils.saveSuspendPickingOrder("A", order("A", 2));
        PONativeUtils.saveSuspendPickingOrder("B", order("B", 7));
        assertEquals(2, PONativeUtils.getSuspendPickingOrder("A").skuCount);
        assertEquals(7, PONativeUtils.getSuspendPickingOrder("B").skuCount);
        // An unknown task id reads as null rather than any other task's pick.
        assertNull(PONativeUtils.getSuspendPickingOrder("C"));

        // Removing A leaves B's copy as saved.
        PONativeUtils.removeSuspendPickingOrder("A");
        assertNull(PONativeUtils.getSuspendPickingOrder("A"));
        assertEquals("P-B", PONativeUtils.getSuspendPickingOrder("B").pickId);
        // Suspended saves never filled the running slot.
        assertNull("the running pick is separate", PONativeUtils.getPickingOrder());
    }
}
