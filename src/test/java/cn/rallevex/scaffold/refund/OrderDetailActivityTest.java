package cn.rallevex.scaffold.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * An order row of the order list opens its detail: the detail is loaded by the row's order id and
 * shows the masked customer; the eye fetches the real name, phone and address. With the cancel
 * permission an order is cancelled with a reason its channel allows.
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

    private OrderDetailActivity openFromList(String folder, String... menuCodes) throws Exception {
        server = OrdersMock.start(folder, menuCodes);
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

    @Test
    public void cancelWithAReasonOfTheChannel() throws Exception {
        OrderDetailActivity detail = openFromList("OrderDetailActivityTest_cancel", "menu_OderPicking/menu_cancelorder");
        Button cancelBtn = detail.findViewById(R.id.orderCancelBtn);
        MockNet.waitUntil(() -> cancelBtn.getVisibility() == View.VISIBLE);
        assertEquals("取消订单", cancelBtn.getText().toString());
        cancelBtn.performClick();
        MockNet.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OrderCancelDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup reasons = dialog.findViewById(R.id.rg_reject_reason);
        // reason code 20 is not offered for channel 1
        assertEquals(1, reasons.getChildCount());
        assertEquals("商品缺货", ((RadioButton) reasons.getChildAt(0)).getText().toString());
        // confirming without a choice does nothing
        dialog.findViewById(R.id.btn_reject_right).performClick();
        assertTrue(dialog.isShowing());
        reasons.check(reasons.getChildAt(0).getId());
        dialog.findViewById(R.id.btn_reject_right).performClick();
        MockNet.waitUntil(detail::isFinishing);
        String body = server.requests().get(server.functionIds().indexOf("refund/cancelOrderAndRefund")).fields.get("body");
        assertTrue(body, body.contains("900001") && body.contains("30"));
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
    }
}
