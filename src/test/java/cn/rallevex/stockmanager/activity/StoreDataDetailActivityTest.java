/*
 * Store figures with a store of type 1 selected. open() passes the given warehouses as the
 * parcelable list extra the screen reads. With one warehouse, the test waits for the station-data
 * request and reads the figures the mock answer put on screen. With an empty list, it checks the
 * no-data text and that nothing was sent.
 */
package cn.rallevex.stockmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;
import cn.rallevex.stockmanager.entity.Treasury;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import mockbackend.MockBackend;

/**
 * Store data: with one store given, the day's figures of that store are loaded and shown; with no
 * store there is nothing to ask for and the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreDataDetailActivityTest {

    private MockBackend backend;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("StoreDataDetailActivityTest");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private StoreDataDetailActivity open(ArrayList<Treasury> stores) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("treasuryList", stores);
        return Robolectric.buildActivity(StoreDataDetailActivity.class, intent).setup().get();
    }

    @Test
    public void figuresOfTheOnlyStoreAreShown() {
        Treasury store = new Treasury();
        store.warehouseId = 88;
        store.warehouseName = "朝阳店";
        ArrayList<Treasury> stores = new ArrayList<>();
        stores.add(store);
        StoreDataDetailActivity activity = open(stores);
        MockBackend.Received sent = StockTestSupport.waitForRequest(backend, "station/queryStationData");
        // The warehouse id 88 only needs to appear somewhere among the sent fields.
        assertTrue(sent.fields.toString().contains("88"));
        // 120 and 1.5% come from the mocked station-data answer, as the screen formatted them.
        assertEquals("120", ((TextView) activity.findViewById(R.id.validQtyTv)).getText().toString());
        assertEquals("1.5%", ((TextView) activity.findViewById(R.id.storeBadCommentTv)).getText().toString());
    }

    @Test
    public void withoutStoreNothingIsAsked() {
        StoreDataDetailActivity activity = open(new ArrayList<>());
        assertEquals("当前没有可用的数据，请更换门店", ((TextView) activity.findViewById(R.id.nodataTxt)).getText().toString());
        // The request log stays empty: setup() with no stores sends nothing to the backend.
        assertTrue(backend.requests().isEmpty());
    }
}
