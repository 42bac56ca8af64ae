/*
 * Checks that LargeImgUpcShowActivity first fills its text views from the intent extras and then
 * from the SKU query answer that the mock backend serves for the given folder. A refused answer
 * leaves the extras on screen and raises a toast. Each test calls open, which starts the backend,
 * stores a station and launches the page. Assertions then poll with MockNet.waitUntil, because the
 * answer arrives asynchronously.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;

import com.jd.appbase.utils.SharePreferencesUtils;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A picked item's big image and bar code: the page shows what the picking list passed and then
 * what the server knows of the SKU (name, code, bar code, spec); a refusal keeps the passed data
 * and shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LargeImgUpcShowActivityTest {

    /**
     * Assigned only inside open, so every test must call open before tearDown stops it.
     */
    private MockBackend server;

    @After
    public void tearDown() {
        server.stop();
    }

    private LargeImgUpcShowActivity open(String folder) {
        server = MockNet.start(folder, "orderGoodsService/querySkuInfo");
        // The stored station id 11001 is what serverSkuInfoIsShown later expects to find in the
        // request body.
        SharePreferencesUtils.writeStrConfig("key_store_info", "{\"stationId\":11001,\"stationName\":\"朝阳门店\"}", SSApplication.getInstance());
        Intent intent = new Intent(SSApplication.getInstance(), LargeImgUpcShowActivity.class);
        // These extras are the picking-list data. The name "可乐" is what must survive a refusal,
        // and the price "¥3.00" is still expected after a successful answer.
        intent.putExtra("skuId", "2001");
        intent.putExtra("skuName", "可乐");
        intent.putExtra("skuPrice", "¥3.00");
        // setup() takes the activity through create, start and resume, so the SKU query is sent
        // while the page is built.
        return Robolectric.buildActivity(LargeImgUpcShowActivity.class, intent).setup().get();
    }

    private String text(LargeImgUpcShowActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void serverSkuInfoIsShown() {
        LargeImgUpcShowActivity activity = open("LargeImgUpcShowActivityTest");
        // The wait keys on the name changing from the passed "可乐" to the server's. The remaining
        // fields are read straight after, so they rely on the same answer having been applied.
        MockNet.waitUntil(() -> "可口可乐 330ml".equals(text(activity, R.id.skuNameTV)));
        assertEquals("6954767410173", text(activity, R.id.upcCodeTV));
        assertEquals("商品编码：CK330", text(activity, R.id.skuNoTv));
        assertEquals("¥3.00", text(activity, R.id.skuPriceTV));
        // The first recorded request is the SKU query. Its "body" field holds the JSON the page
        // sent.
        String body = server.requests().get(0).fields.get("body");
        assertTrue(body.contains("\"skuId\":\"2001\""));
        assertTrue(body.contains("\"stationId\":11001"));
    }

    @Test
    public void refusalKeepsPassedDataAndShowsMessage() {
        LargeImgUpcShowActivity activity = open("LargeImgUpcShowActivityTest-refused");
        // This waits on the toast rather than a text view, because on refusal the views keep the
        // passed values and never change.
        MockNet.waitUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("可乐", text(activity, R.id.skuNameTV));
    }
}
