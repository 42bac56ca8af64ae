/*
 * Two goods-query tests, each selecting a store of type 1 and starting its own mock folder inside
 * the test, so the shared backend field is set per test and stopped in tearDown. The keyword
 * arrives as a launch extra and the barcode as a broadcast. Both tests wait for the search
 * requests and then inspect the next activity the screen started.
 */
package cn.rallevex.stockmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.rallevex.stockmanager.StockTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mockbackend.MockBackend;

/**
 * Goods query: a keyword that matches several products opens the result list for it; a scanned
 * barcode that matches one product opens that product's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsQueryActivityTest {

    private MockBackend backend;

    @After
    public void tearDown() {
        // Relies on the test having reached startBackend, the only place backend is set.
        backend.stop();
    }

    @Test
    public void keywordOpensTheResultList() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("GoodsQueryActivityTest");
        Intent intent = new Intent();
        intent.putExtra("upc", "可乐");
        GoodsQueryActivity activity = Robolectric.buildActivity(GoodsQueryActivity.class, intent).setup().get();
        // Each wait also pumps the main looper for about 300 ms after the request, so the callback
        // that starts the list has run before it is read below.
        StockTestSupport.waitForRequest(backend, "sku/likeQuerySkuList");
        StockTestSupport.waitForRequest(backend, "sku/pageQuerySkuList");
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsQueryListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("可乐", list.getStringExtra("searchUpc"));
    }

    @Test
    public void scannedBarcodeWithOneMatchOpensTheProduct() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("GoodsQueryScanTest");
        GoodsQueryActivity activity = Robolectric.buildActivity(GoodsQueryActivity.class).setup().get();
        Intent scan = new Intent("ACTION_BAR_SCAN");
        scan.putExtra("EXTRA_SCAN_DATA", "6901");
        // The scan reaches the screen through the app-wide broadcast it listens to, not through a
        // direct method call.
        RuntimeEnvironment.getApplication().sendBroadcast(scan);
        StockTestSupport.waitForRequest(backend, "sku/pageQuerySkuList");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getExtras().toString().contains("goods_detail"));
        assertTrue(page.getExtras().toString().contains("2001"));
    }
}
