/*
 * Builds the guide activity with one department passed as a parcelable list extra. It then follows
 * the create flow through a checkbox dialog to the order request on the mock backend. The backend
 * is started inside the test and stopped in tearDown, so tearDown depends on the test having
 * assigned it first. Request bodies are checked by matching strings against the received fields.
 */
package cn.rallevex.stockmanager.replenishment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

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
 * Replenishment guide: the guided products of the departments load, and with none ticked all of
 * them go into an order split by category; the order tab opens afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class BHGuideMainActivityTest {

    /**
     * Assigned in the test body rather than in a Before method, and stopped in tearDown.
     */
    private MockBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void guidedProductsBecomeASplitOrder() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("BHGuideMainActivityTest");
        ArrayList<VenderCategoryDTO> departments = new ArrayList<>();
        departments.add(new VenderCategoryDTO("D1", "饮料"));
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("dropGoodsList", departments);
        BHGuideMainActivity activity = Robolectric.buildActivity(BHGuideMainActivity.class, intent).setup().get();
        // The guided products must be loaded before create is pressed, because the order is
        // expected to contain them.
        StockTestSupport.waitForRequest(backend, "replenishment/queryReplenishmentGuideProductByPage");

        activity.findViewById(R.id.createBtn).performClick();
        Dialog ask = StockTestSupport.waitForDialogWith(R.id.checkTxt);
        ((CheckBox) ask.findViewById(R.id.checkTxt)).setChecked(true);
        ask.findViewById(R.id.rightBtn).performClick();
        MockBackend.Received sent = StockTestSupport.waitForRequest(backend, "replenishment/createReplenishmentGuideProductOrder");
        String body = sent.fields.toString();
        // 2001 and 2002 are the SKU ids expected from the scenario. Both go into the order because
        // none was ticked in the list.
        assertTrue(body, body.contains("2001") && body.contains("2002"));
        // Spaces are stripped so the match holds whether or not the JSON has a space after the
        // colon.
        assertTrue(body, body.replace(" ", "").contains("\"splitOrder\":1"));
        // The next started activity's extras are expected to name the order tab, and the guide
        // activity finishes itself.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getExtras().toString().contains("bh_order_tab"));
        assertTrue(activity.isFinishing());
    }
}
