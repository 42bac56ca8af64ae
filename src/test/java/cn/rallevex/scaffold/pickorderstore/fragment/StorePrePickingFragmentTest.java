/*
 * Drives the store product-mode pre-pick list fragment against a mock backend that answers the
 * list, merge and cancel function ids. setUp loads canned replies from one folder and selects
 * store 1 with station S100. It then hosts the fragment in a bare FragmentActivity, marks it
 * visible and waits until the RecyclerView holds a single order. The merge test clears the
 * select-all box to show that nothing is merged, then selects again and checks the merge body, the
 * started pick activity and the stored pick order. The cancel test long-presses the second goods
 * item of that order and confirms the dialog.
 */
package cn.rallevex.scaffold.pickorderstore.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.utils.SharePreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.pickorderstore.window.DeleteSkuDialog;
import cn.rallevex.scaffold.pickorderstore.window.StorePickingOrderActivity;
import mockbackend.MockBackend;

/**
 * 门店商品维度待拣：列出已接商品的订单（默认全选）；不选订单时提示且不合单；选中后合单并打开拣货页；
 * 长按商品可取消接单。
 */
@RunWith(RobolectricTestRunner.class)
public class StorePrePickingFragmentTest {

    /**
     * Function ids registered with the mock backend and looked up in its request log by the
     * assertions.
     */
    private static final String LIST = "skuModePickGoods/queryBundingOrderList";
    private static final String MERGE = "skuModePickGoods/mergeOrderSku";
    private static final String CANCEL = "skuModePickGoods/cancelOrderSku";

    private MockBackend backend;
    private ActivityController<FragmentActivity> host;
    private StorePrePickingFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Canned replies for every request come from this folder.
        backend = MockBackend.start(new File("src/test/resources/mock/StorePrePickingFragmentTest"));
        PickingTestEnv.selectStore(1);
        CommonUtils.getSelectedStoreInfo().stationNo = "S100";
        // Set up before the host activity and fragment exist, so any request they send already
        // finds the mock backend.
        PickingTestEnv.useMockBackend(backend, LIST, MERGE, CANCEL);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new StorePrePickingFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Marks the fragment visible by hand; the wait below expects the order list to have loaded
        // after this call.
        fragment.setUserVisibleHint(true);
        list = fragment.getView().findViewById(R.id.recyclerView);
        // Exactly one order row is expected from the canned list reply, and both tests work on row
        // 0.
        PickingTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @After
    public void tearDown() {
        host.destroy();
        backend.stop();
    }

    @Test
    public void selectedOrdersAreMergedIntoAPickOrder() {
        CheckBox all = fragment.getView().findViewById(R.id.allCheckCb);
        // Orders start fully selected, so this click clears the whole selection.
        assertTrue(all.isChecked());
        all.performClick();
        fragment.getView().findViewById(R.id.summaryBtn).performClick();
        // With nothing selected the summary button only shows a toast and no merge request is
        // logged.
        assertEquals("请选择订单", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.functionIds().contains(MERGE));

        all.performClick();
        // After selecting all again, the sku count text must mention 3.
        assertTrue(((TextView) fragment.getView().findViewById(R.id.skuNumTv)).getText().toString().contains("3"));
        fragment.getView().findViewById(R.id.summaryBtn).performClick();
        PickingTestEnv.waitUntil(() -> shadowOf(host.get()).peekNextStartedActivity() != null);
        assertEquals(StorePickingOrderActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        // The last logged request is the merge: it must name order 7001 and both of its sku ids,
        // in this order.
        String sent = backend.requests().get(backend.requests().size() - 1).toString();
        assertTrue(sent, sent.contains(MERGE) && sent.contains("\"orderId\":\"7001\"") && sent.contains("\"skuIdList\":[\"s71\",\"s72\"]"));
        // The merged pick order SP7 is kept under key_picking_order, the same key the pick screen
        // test fills before starting that screen.
        assertTrue(SharePreferencesUtils.readStrConfig("key_picking_order", host.get()).contains("SP7"));
    }

    @Test
    public void longPressedGoodsIsGivenBack() {
        // Measuring and laying out at 480x800 makes the RecyclerView create its child views;
        // without layout getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        ListView goods = list.getChildAt(0).findViewById(R.id.lv_son);
        // Calls the nested list's long-press listener directly for position 1, passing a freshly
        // built view of that item.
        goods.getOnItemLongClickListener().onItemLongClick(goods, goods.getAdapter().getView(1, null, goods), 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeleteSkuDialog);
        // Position 1 is the goods item named 桃 in the canned reply.
        assertEquals("桃", ((TextView) dialog.findViewById(R.id.skuNameTv)).getText().toString());
        dialog.findViewById(R.id.leftBtn).performClick();
        // The left button sends the cancel request.
        PickingTestEnv.waitUntil(() -> backend.functionIds().contains(CANCEL));
        String sent = backend.requests().stream().filter(r -> CANCEL.equals(r.functionId)).findFirst().get().toString();
        // The cancel must name sku s72 of order 7001.
        assertTrue(sent, sent.contains("\"orderId\":\"7001\"") && sent.contains("\"skuId\":\"s72\""));
        // A second list request shows the list is reloaded after the cancel.
        PickingTestEnv.waitUntil(() -> backend.functionIds().stream().filter(LIST::equals).count() == 2);
    }
}
