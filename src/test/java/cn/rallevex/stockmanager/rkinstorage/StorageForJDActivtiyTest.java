/*
 * Opens the batch-entry screen for a single SKU built in code, with dueInQty 4 and the
 * production-date flag off. Each test types into the first batch row's EditText, which exists only
 * once the ListView is measured and laid out, then presses okBtn. A valid entry finishes the
 * activity with RESULT_OK and a SaveStorageSkuOperateRequest under "request". A count above the
 * due quantity shows a toast instead.
 */
package cn.rallevex.stockmanager.rkinstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrderInSku;
import cn.rallevex.stockmanager.rkinstorage.entity.SaveStorageSkuOperateRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Recording one SKU's batches: the received count typed on the batch row comes back to the order
 * screen as the save request; more than is due is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageForJDActivtiyTest {

    @Before
    public void setUp() {
        StockTestSupport.selectStore(0);
    }

    private StorageForJDActivtiy open() {
        RkOrderInSku sku = new RkOrderInSku();
        sku.id = "91";
        sku.skuId = "100001";
        sku.skuName = "鲜牛奶";
        sku.upc = "6901234567890";
        // The due quantity of 4 is the limit: 4 is accepted and 5 is refused below.
        sku.dueInQty = 4;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StorageForJDActivtiy.class);
        intent.putExtra("orderInSku", sku);
        // The tests fill in no production date, with this flag set to false.
        intent.putExtra("isNeedProduceDate", false);
        return Robolectric.buildActivity(StorageForJDActivtiy.class, intent).setup().get();
    }

    private static EditText batchQty(StorageForJDActivtiy activity) {
        ListView rows = activity.findViewById(R.id.myListView);
        // Measuring with 0,0, which is the UNSPECIFIED spec, then laying out at 480 by 800 makes
        // the list create row views. Without it, getChildAt(0) would be null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return rows.getChildAt(0).findViewById(R.id.batchQtyEt);
    }

    @Test
    public void typedBatchCountGoesBackAsTheSaveRequest() {
        StorageForJDActivtiy activity = open();
        batchQty(activity).setText("4");
        activity.findViewById(R.id.okBtn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SaveStorageSkuOperateRequest request = shadowOf(activity).getResultIntent().getParcelableExtra("request");
        // operateQty is expected to be the total over all rows, here the single row's 4.
        assertEquals(4, request.operateQty);
        assertEquals("4", request.skuBatchVOList.get(0).batchQty);
    }

    @Test
    public void unfilledBatchRowIsSentAsZero() {
        StorageForJDActivtiy activity = open();
        batchQty(activity).setText("4");
        // addBatchBtn appends a second row, which is left empty.
        activity.findViewById(R.id.addBatchBtn).performClick();
        activity.findViewById(R.id.okBtn).performClick();
        SaveStorageSkuOperateRequest request = shadowOf(activity).getResultIntent().getParcelableExtra("request");
        // The total stays 4: the typed 4 plus the empty row, which is sent as 0.
        assertEquals(4, request.operateQty);
        assertEquals("0", request.skuBatchVOList.get(1).batchQty);
    }

    @Test
    public void moreThanDueIsRefused() {
        StorageForJDActivtiy activity = open();
        // 5 exceeds dueInQty of 4.
        batchQty(activity).setText("5");
        activity.findViewById(R.id.okBtn).performClick();
        assertEquals("实收数大于应收数，请重新填写", ShadowToast.getTextOfLatestToast());
    }
}
