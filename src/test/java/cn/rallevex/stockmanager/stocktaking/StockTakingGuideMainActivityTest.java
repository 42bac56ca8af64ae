package cn.rallevex.stockmanager.stocktaking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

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
 * Stock-taking guide: on the category filter's confirmation the guided categories and their
 * products load, and the guide becomes a
 * stock-taking order (not split) after which the stock-taking tab opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTakingGuideMainActivityTest {

    private MockBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void guideBecomesStockTakingOrder() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("StockTakingGuideMainActivityTest");
        // One department and one area go in; in category mode only the department list may reach
        // the request.
        ArrayList<VenderCategoryDTO> departments = new ArrayList<>();
        departments.add(new VenderCategoryDTO("D3", "粮油"));
        ArrayList<VenderCategoryDTO> areas = new ArrayList<>();
        areas.add(new VenderCategoryDTO("A1", "常温区"));
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("dropGoodsList", departments);
        intent.putParcelableArrayListExtra("dropJHCList", areas);
        StockTakingGuideMainActivity activity = Robolectric.buildActivity(StockTakingGuideMainActivity.class, intent).setup().get();
        // the guide loads once a filter of the drop-down menu is confirmed
        activity.findViewById(R.id.okBtn).performClick();
        // category mode: the storage-area list is left out, the store and the categories go
        String guide = StockTestSupport.waitForRequest(backend, "stockTaking/createGuideProductList").fields.toString().replace(" ", "");
        // The match relies on the spaces stripped above. venderJHCTypeList must be absent, not
        // merely empty.
        assertTrue(guide, guide.contains("\"stationId\":1001") && guide.contains("venderGoodsApplyTypeList") && !guide.contains("venderJHCTypeList"));
        MockBackend.Received products = StockTestSupport.waitForRequest(backend, "stockTaking/pagequeryGuideProductList");
        // C3 is none of the ids passed in the intent, yet the page query has to carry it.
        assertTrue(products.fields.toString().contains("C3"));

        activity.findViewById(R.id.createBtn).performClick();
        // The confirmation is recognised by its checkTxt view; rightBtn accepts it.
        Dialog ask = StockTestSupport.waitForDialogWith(R.id.checkTxt);
        ask.findViewById(R.id.rightBtn).performClick();
        MockBackend.Received sent = StockTestSupport.waitForRequest(backend, "stockTaking/createStockTakingOrder");
        // goodsClassOneApplyType 2 is the value expected for a guide created without splitting.
        assertTrue(sent.fields.toString(), sent.fields.toString().replace(" ", "").contains("\"goodsClassOneApplyType\":2"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getExtras().toString().contains("stocktaking_tab"));
        // After creating the order the guide opens the tab page and closes itself.
        assertTrue(activity.isFinishing());
    }
}
