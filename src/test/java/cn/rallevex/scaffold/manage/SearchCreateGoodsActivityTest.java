/*
 * Drives the goods search screen against a mock backend. A name typed into the box and submitted
 * with the search button must go out in a searchStandardProduct request, and its one result must
 * be listed. Clicking that row must finish the screen with result code 8988 and the chosen goods
 * under the searchCreateResult extra. A blank name must instead raise a toast and reach no backend
 * at all.
 */
package cn.rallevex.scaffold.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.manage.entity.SearchGoodsCreateData;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 新建商品时搜索已有商品：按名称搜到的商品逐行展示，点一行带着该商品以 8988 返回；名称为空不搜索。
 */
@RunWith(RobolectricTestRunner.class)
public class SearchCreateGoodsActivityTest {

    /**
     * Each test creates its own backend; tearDown stops it only if the test got far enough to
     * create it.
     */
    private MockBackend server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void searchedGoodsIsReturnedToTheNewProduct() throws Exception {
        MockNet.saveLogin();
        // MockNet.start is given the test class name and the function ids this test calls.
        server = MockNet.start("SearchCreateGoodsActivityTest", "product/searchStandardProduct");
        SearchCreateGoodsActivity activity = Robolectric.buildActivity(SearchCreateGoodsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et)).setText("可乐");
        activity.findViewById(R.id.tvSearch).performClick();
        // The search request runs off the calling thread, so the test polls until the backend has
        // recorded the function id before it reads the requests.
        MockNet.waitUntil(() -> server.functionIds().contains("product/searchStandardProduct"));
        // The last recorded request must carry the typed name.
        assertTrue(server.requests().get(server.requests().size() - 1).toString().contains("可乐"));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Robolectric does not lay out the RecyclerView by itself, so each poll measures it and
        // lays it out in a 480 by 800 box. Only after that do adapter rows exist as child views
        // that getChildCount can count.
        MockNet.waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 1;
        });
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(8988, shadowOf(activity).getResultCode());
        SearchGoodsCreateData.Goods goods = (SearchGoodsCreateData.Goods) shadowOf(activity).getResultIntent().getSerializableExtra("searchCreateResult");
        assertEquals("6901", goods.upcCode);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankNameIsNotSearched() throws Exception {
        MockNet.saveLogin();
        server = MockNet.start("SearchCreateGoodsActivityTest", "product/searchStandardProduct");
        SearchCreateGoodsActivity activity = Robolectric.buildActivity(SearchCreateGoodsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et)).setText("  ");
        activity.findViewById(R.id.tvSearch).performClick();
        assertEquals("请输入你要搜索的商品名称", ShadowToast.getTextOfLatestToast());
        // No request reached the backend, which shows the blank check runs before any network
        // call.
        assertTrue(server.requests().isEmpty());
    }
}
