/*
 * Builds an Order from inline JSON, hosts SingleOrderFragment.newInstance in a bare
 * FragmentActivity, and checks the goods list, the notes dialog and the contact button. open
 * splices the phone text into the JSON and assigns the host controller that tearDown destroys.
 * Every test must therefore call open. The order has two categories with one good each. One test
 * dials the buyer's number; the other passes an empty phone so phoneNo is left out.
 */
package cn.rallevex.scaffold.pickorder.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jd.appbase.utils.GsonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.widget.PickingTipsDialog;

/**
 * 单个订单页：按分类列出订单商品，显示备注并可展开备注提示，联系顾客拨号；没有电话时只提示。
 */
@RunWith(RobolectricTestRunner.class)
public class SingleOrderFragmentTest {

    private ActivityController<FragmentActivity> host;

    @After
    public void tearDown() {
        host.destroy();
    }

    private SingleOrderFragment open(String phone) {
        // A non-empty phone argument must end with a comma, because it sits between the notes
        // field and skuCategory. An empty string drops phoneNo altogether.
        Order order = GsonUtil.jsonToObject(Order.class, "{\"orderId\":\"8001\",\"sOrderId\":31,\"notes\":\"少放冰\"," + phone
                + "\"skuCategory\":[{\"categoryName\":\"水果\",\"skuList\":[{\"skuId\":\"s81\",\"skuName\":\"苹果\",\"skuPrice\":\"300\",\"skuCount\":2}]},"
                + "{\"categoryName\":\"蔬菜\",\"skuList\":[{\"skuId\":\"s82\",\"skuName\":\"白菜\",\"skuPrice\":\"200\",\"skuCount\":1}]}]}");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        SingleOrderFragment fragment = SingleOrderFragment.newInstance(order);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void orderGoodsAndNotesAreShownAndTheBuyerIsCalled() {
        SingleOrderFragment fragment = open("\"phoneNo\":\"13800000031\",");
        ListView goods = fragment.getView().findViewById(R.id.category_right_listview);
        // The list holds 2 category headers plus 2 goods, so 4 rows: 0 is 水果, 1 is 苹果, 2 is 蔬菜 and
        // 3 is 白菜.
        assertEquals(4, goods.getAdapter().getCount());
        assertEquals("白菜", ((TextView) goods.getAdapter().getView(3, null, goods).findViewById(R.id.goods_name)).getText().toString());

        TextView notes = fragment.getView().findViewById(R.id.notes_tv);
        // The screen adds the 备注： prefix to the raw notes.
        assertEquals("备注：少放冰", notes.getText().toString());
        // The notes click opens its dialog at once, so getLatestDialog can be read with no wait.
        notes.performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof PickingTipsDialog && tips.isShowing());
        ListView tipList = tips.findViewById(R.id.picking_dialog_list);
        // Each tip line is "#" plus the sOrderId 31, two spaces, then the notes text.
        assertEquals("#31  少放冰", ((TextView) tipList.getAdapter().getView(0, null, tipList)).getText().toString());
        // Dismissed so the dialog does not stay showing behind the dial check that follows.
        tips.dismiss();

        fragment.getView().findViewById(R.id.lianxi_tv).performClick();
        Intent dial = shadowOf(host.get()).getNextStartedActivity();
        // ACTION_DIAL only fills in the dialer, so no call permission is involved. The number
        // comes from phoneNo as a tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000031", dial.getData().toString());
    }

    @Test
    public void noPhoneNumberOnlyTells() {
        SingleOrderFragment fragment = open("");
        fragment.getView().findViewById(R.id.lianxi_tv).performClick();
        assertEquals("电话号码为空", ShadowToast.getTextOfLatestToast());
        // Without a number the click shows only the toast and starts no activity.
        assertNull(shadowOf(host.get()).getNextStartedActivity());
    }
}
