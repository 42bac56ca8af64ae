/*
 * Hosts InterflowFragment in a bare FragmentActivity and drives it with a scanner event and a row
 * click, against a backend that answers four function ids. setUp commits the fragment with
 * commitNow and then sets the user-visible hint, so the fragment acts as the shown tab. Both tests
 * first wait for the one waiting order. The first posts a DispatchInfraRedEvent on the default
 * EventBus, finds the merge dialog and confirms it, then waits for the finish request and the
 * toast. The second clicks the row's button and checks the ConfluenceDetailActivity intent.
 */
package cn.rallevex.scaffold.pickmode6.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;


import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.DispatchInfraRedEvent;
import mockbackend.MockBackend;

/**
 * 模式6 合流（首页“合流”页签）：打开即列出待合流订单；扫到商品后弹出它所属订单的合流情况，
 * 点“合流完成”提交；点订单行查看订单合流详情。
 */
@RunWith(RobolectricTestRunner.class)
public class InterflowFragmentTest {

    private MockBackend backend;
    private FragmentActivity host;
    private InterflowFragment fragment;

    @Before
    public void setUp() {
        backend = MockBackend.start(new File("src/test/resources/mock/InterflowFragmentTest"));
        PickingTestEnv.selectStore(6);
        // The four ids are, in order, the waiting list, the scan lookup, the merge finish and the
        // order detail query.
        PickingTestEnv.useMockBackend(backend, "taskModeBatchPickGoodsManual/queryWaitingOrderCombine",
                "taskModeBatchPickGoodsManual/pdaScanSku", "taskModeBatchPickGoodsManual/orderCombineFinish",
                "taskModeBatchPickGoodsManual/queryOrderInfoByOrderId");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new InterflowFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The hint is set after commitNow, so the fragment's view already exists when it becomes
        // visible.
        fragment.setUserVisibleHint(true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void scannedGoodsAreMergedIntoTheirOrder() {
        ListView list = fragment.getView().findViewById(R.id.mlistview);
        PickingTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        DispatchInfraRedEvent scan = new DispatchInfraRedEvent();
        scan.code = "6901234567890";
        // Posted on the shared default bus the way a scanner delivers a code, so every screen
        // still registered receives it.
        EventBus.getDefault().post(scan);
        // Screens of earlier tests may still be on the shared EventBus: take the merge dialog itself.
        PickingTestEnv.waitUntil(() -> mergeDialog() != null);
        // The right dialog button submits the merge.
        mergeDialog().findViewById(R.id.picking_dialog_right).performClick();
        // There are two waits because the request is recorded first, and the toast appears only
        // after its reply is handled.
        PickingTestEnv.waitUntil(() -> backend.functionIds().contains("taskModeBatchPickGoodsManual/orderCombineFinish"));
        PickingTestEnv.waitUntil(() -> "合流完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anOrderRowOpensItsMergeDetail() {
        ListView list = fragment.getView().findViewById(R.id.mlistview);
        PickingTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row is made on demand through getView, and its interFlowBtn opens the detail screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.interFlowBtn).performClick();
        PickingTestEnv.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ConfluenceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The order id travels as a long. The default 0 means a missing extra fails the check.
        assertEquals(880001L, detail.getLongExtra("orderId", 0));
    }

    /**
     * Polled by waitUntil: returns the first shown dialog that is still showing and holds the
     * confirm button, or null until one appears. This skips any other dialog on screen.
     */
    private static Dialog mergeDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.picking_dialog_right) != null) {
                return d;
            }
        }
        return null;
    }
}
