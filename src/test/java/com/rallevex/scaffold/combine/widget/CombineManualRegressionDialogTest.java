package com.rallevex.scaffold.combine.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import cn.rallevex.scaffold.R;

import com.jd.appbase.app.BaseFragmentActivity;
import com.rallevex.scaffold.combine.CombineTestBackend;
import com.rallevex.scaffold.combine.entity.CombineGoodsRegressionInfo;
import com.rallevex.scaffold.combine.entity.CombineRegressionWeightCodeInfo;
import com.rallevex.scaffold.combine.entity.EventRegressionPickOperation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mockbackend.MockBackend;

/**
 * Refund of a weighed sku by price difference, entered by hand: the picked weight per order is
 * checked (not 0, not over the ordered weight), pre-calculated, and the calculated refund is
 * submitted; the pick screen is told the sku's refund is done (result 1).
 */
@RunWith(RobolectricTestRunner.class)
public class CombineManualRegressionDialogTest {
    private MockBackend server;
    private BaseFragmentActivity host;
    private final List<EventRegressionPickOperation> results = new ArrayList<>();

    @Subscribe
    public void onEvent(EventRegressionPickOperation event) {
        results.add(event);
    }

    @Before
    public void setUp() {
        server = CombineTestBackend.start("CombineManualRegressionDialogTest",
                "app/combine/pick/preCalculateBackProduct", "app/combine/pick/submitBackProduct");
        EventBus.getDefault().register(this);
        host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        host.finish();
        server.stop();
    }

    private Dialog open() {
        CombineGoodsRegressionInfo goods = new CombineGoodsRegressionInfo();
        goods.orderId = "9101";
        goods.orderNo = "31";
        goods.skuId = "S7";
        goods.skuName = "五花肉";
        goods.skuWeight = "500";
        goods.skuRealNum = 2;
        goods.pickedList = new ArrayList<>();
        goods.pickedList.add(new CombineRegressionWeightCodeInfo());
        List<CombineGoodsRegressionInfo> list = new ArrayList<>();
        list.add(goods);
        CombineManualRegressionDialog dialog = new CombineManualRegressionDialog(host, 0, 2, 1, 3, "五花肉", list);
        dialog.show();
        return dialog;
    }

    private void enterWeightAndCalculate(Dialog dialog, String weight) {
        ListView listView = dialog.findViewById(R.id.mListView);
        EditText weightET = listView.getAdapter().getView(0, null, listView).findViewById(R.id.weightET);
        weightET.setText(weight);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        dialog.findViewById(R.id.calcBtn).performClick();
    }

    @Test
    public void calculatedRefundIsSubmittedAndMarksTheSku() {
        Dialog dialog = open();
        enterWeightAndCalculate(dialog, "800");
        CombineTestBackend.waitFor(() -> CombineTestBackend.shownDialog(CombineRegressionDetailDialog.class) != null);
        Dialog detail = CombineTestBackend.shownDialog(CombineRegressionDetailDialog.class);
        assertFalse(dialog.isShowing());
        detail.findViewById(R.id.submitBtn).performClick();
        CombineTestBackend.waitFor(() -> !results.isEmpty());
        EventRegressionPickOperation done = results.get(0);
        assertEquals(1, done.regressionResult);
        assertEquals(1, done.fatherIndex);
        assertEquals(3, done.sonIndex);
        String calcBody = server.requests().get(0).fields.get("body");
        assertTrue(calcBody.contains("\"backPriceType\":2"));
        assertTrue(calcBody.contains("\"pickWeight\":\"800\""));
        assertEquals("app/combine/pick/submitBackProduct", server.requests().get(1).functionId);
    }

    @Test
    public void zeroOrOverweightIsRefusedBeforeAnyRequest() {
        Dialog dialog = open();
        enterWeightAndCalculate(dialog, "1200");
        assertEquals("#31 已拣重量不能 > 应拣", ShadowToast.getTextOfLatestToast());
        enterWeightAndCalculate(dialog, "0");
        assertEquals("#31 已拣重量不能为0", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().isEmpty());
        assertTrue(dialog.isShowing());
        assertFalse(results.size() > 0);
    }
}
