/*
 * Lists the wait-pack orders for store 5 against a mock that answers the list and detail ids. The
 * test waits for two rows, clicks the second, and checks that the detail screen opens with that
 * row's grid info. It also checks that the detail request was sent. setUp and tearDown start and
 * stop the backend around the test.
 */
package cn.rallevex.scaffold.pickmode5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.pickmode5.entity.GridNumInfo;
import cn.rallevex.scaffold.util.SpUtils;
import mockbackend.MockBackend;

/**
 * 待打包：打开页面即拉取待打包订单，点一行查询打包详情并打开详情页；接口报错时提示错误信息。
 */
@RunWith(RobolectricTestRunner.class)
public class PackOrderListActivityTest {

    private MockBackend backend;

    @Before
    public void setUp() {
        // This backend is started from a File, while the other tests start theirs from a path
        // string.
        backend = MockBackend.start(new File("src/test/resources/mock/PackOrderListActivityTest"));
        PickingTestEnv.selectStore(5);
        PickingTestEnv.useMockBackend(backend, "taskModeBatchPickGoodsAuto/order/waitPackList", "taskModeBatchPickGoodsAuto/order/waitPackDetail");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void waitPackOrdersAreListedAndARowOpensItsDetail() {
        ActivityController<PackOrderListActivity> controller = Robolectric.buildActivity(PackOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PackOrderListActivity.class).putExtra("PageType", 2)).setup();
        PackOrderListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The title carries the count in parentheses and must match the two rows.
        PickingTestEnv.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("待打包(2)", ((android.widget.TextView) activity.findViewById(com.jd.appbase.R.id.appbase_title_tv)).getText().toString());

        // With no real window, the list is measured and laid out by hand at phone size; otherwise
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Clicks position 1, the second order.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        PickingTestEnv.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the clicked row's grid info, whose orderId is 2021002.
        assertEquals(2021002L, ((GridNumInfo) detail.getSerializableExtra("gridInfo")).orderId);
        // The detail is queried before the screen is opened, so the detail id must appear among
        // the sent calls.
        assertTrue(backend.functionIds().contains("taskModeBatchPickGoodsAuto/order/waitPackDetail"));
    }
}
