package cn.rallevex.scaffold.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.order.OrdersMock;
import cn.rallevex.scaffold.order.activity.CompletedOrderListActivity;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * An order row of the order list opens its detail: the detail is loaded by the row's order id and
 * shows the masked customer; the eye fetches the real name, phone and address.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    private MockBackend server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private OrderDetailActivity openFromList(String folder) throws Exception {
        server = OrdersMock.start(folder);
        Application app = RuntimeEnvironment.getApplication();
        PageRouter.openPageByUrl(app, "toNative/TotalOrderListActivity", new HashMap<String, Object>());
        CompletedOrderListActivity list = Robolectric.buildActivity(CompletedOrderListActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView listView = list.findViewById(R.id.completedOrderListLV);
        MockNet.waitUntil(() -> listView.getAdapter().getCount() == 3);
        listView.performItemClick(null, 1, 1);
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2001L, intent.getLongExtra("orderId", 0));
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    @Test
    public void rowOpensDetailAndEyeShowsRealCustomer() throws Exception {
        OrderDetailActivity detail = openFromList("OrderDetailActivityTest");
        TextView phoneTv = detail.findViewById(R.id.buyerPhoneTv);
        MockNet.waitUntil(() -> "138****0001".equals(phoneTv.getText().toString()));
        assertTrue(server.requests().get(server.functionIds().indexOf("order/getOrderDetailsNew")).fields.get("body").contains("2001"));
        View eye = detail.findViewById(R.id.privacyEyeIV);
        assertEquals(View.VISIBLE, eye.getVisibility());
        eye.performClick();
        MockNet.waitUntil(() -> "13800000001".equals(phoneTv.getText().toString()));
        assertEquals("李四", ((TextView) detail.findViewById(R.id.buyerNameTv)).getText().toString());
        assertEquals(View.GONE, eye.getVisibility());
    }
}
