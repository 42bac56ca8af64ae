/*
 * Tests the return guide screen for the second store. The screen receives two parcelable lists of
 * VenderCategoryDTO, one under "dropGoodsList" and one under "dropJHCList". On load it asks for
 * the guide and then for station products. The create button turns the guide into a return order,
 * starts its detail page and finishes the screen.
 */
package cn.rallevex.stockmanager.outwarehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;
import cn.rallevex.stockmanager.entity.VenderCategoryDTO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import mockbackend.MockBackend;

/**
 * Return guide: the guide's categories and the products of the first one load, and the guide
 * becomes a return order whose detail page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class TCGuideMainActivityTest {

    private MockBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void guideBecomesReturnOrder() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("TCGuideMainActivityTest");
        ArrayList<VenderCategoryDTO> departments = new ArrayList<>();
        departments.add(new VenderCategoryDTO("D2", "日化"));
        ArrayList<VenderCategoryDTO> areas = new ArrayList<>();
        areas.add(new VenderCategoryDTO("A1", "常温区"));
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("dropGoodsList", departments);
        intent.putParcelableArrayListExtra("dropJHCList", areas);
        TCGuideMainActivity activity = Robolectric.buildActivity(TCGuideMainActivity.class, intent).setup().get();
        // The guide request is awaited before the product query, which is the order the screen
        // sends them in.
        StockTestSupport.waitForRequest(backend, "returnWarehouse/returnWarehouseGuide");
        MockBackend.Received products = StockTestSupport.waitForRequest(backend, "product/station/query");
        // C2 is neither D2 nor A1, so the product query is not built from the passed lists alone.
        assertTrue(products.fields.toString().contains("C2"));
        // The label reads one kind and 3 pieces for the loaded products.
        assertEquals("共1种/3件", ((TextView) activity.findViewById(R.id.totalCountTv)).getText().toString());

        activity.findViewById(R.id.createBtn).performClick();
        StockTestSupport.waitForRequest(backend, "returnWarehouse/guideCreateReturnOrder");
        // The detail page's extras must name tc_order_detail and carry the new order id 7002.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getExtras().toString().contains("tc_order_detail"));
        assertTrue(page.getExtras().toString().contains("7002"));
        assertTrue(activity.isFinishing());
    }
}
