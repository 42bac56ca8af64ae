package cn.rallevex.scaffold.xcpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.UserInfo;
import cn.rallevex.scaffold.order.OrdersMock;
import cn.rallevex.scaffold.xcpick.activity.XCMergePickingActivity;
import cn.rallevex.scaffold.xcpick.fragment.XCMergeOrderFragment;
import cn.rallevex.scaffold.xcpick.widget.XCNoteTipDialog;

import com.jd.appbase.utils.SharePreferencesUtils;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The XC merged pick of a batch (read from key_picking_order): a merged tab and a tab per order;
 * a cancel push for one of its orders is shown and, once confirmed, the batch is read again; an
 * order tab calls its customer; the batch notes list unmasks one order's phone.
 */
@RunWith(RobolectricTestRunner.class)
public class XCMergePickingActivityTest {

    private MockBackend server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private XCMergePickingActivity open(String folder) throws Exception {
        server = OrdersMock.start(folder);
        UserInfo user = CommonUtils.getUserInfo();
        user.erpFlag = 1;
        CommonUtils.writeUserInfo(user);
        String answer = new String(Files.readAllBytes(Paths.get("src/test/resources/mock/" + folder + "/app_os-order_operate_queryPickingDetail.json")), StandardCharsets.UTF_8);
        String batch = answer.substring(answer.indexOf("\"result\":") + 9, answer.length() - 2);
        SharePreferencesUtils.writeStrConfig("key_picking_order", batch, RuntimeEnvironment.getApplication());

        return Robolectric.buildActivity(XCMergePickingActivity.class).setup().get();
    }

    @Test
    public void cancelledOrderAlertReloadsTheBatch() throws Exception {
        XCMergePickingActivity activity = open("XCMergePickingActivityTest");
        ViewPager pager = activity.findViewById(R.id.picking_viewpager);
        assertEquals(3, pager.getAdapter().getCount());

        Intent push = new Intent("com.jd.sa.action.cancelorder");
        push.putExtra("alertMsg", "订单900002已取消");
        push.putExtra("alertType", 1);
        push.putExtra("alertID", "2002");
        activity.sendBroadcast(push);
        MockNet.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("订单900002已取消", ((TextView) alert.findViewById(R.id.tv_dialog_content)).getText().toString());
        alert.findViewById(R.id.btn_dialog_right).performClick();
        MockNet.waitUntil(() -> server.functionIds().contains("app/os-order/operate/queryPickingDetail"));
        assertTrue(server.requests().get(server.functionIds().indexOf("app/os-order/operate/queryPickingDetail")).fields.get("body").contains("7001"));
    }

    @Test
    public void orderTabCallsTheCustomer() throws Exception {
        XCMergePickingActivity activity = open("XCMergePickingActivityTest");
        ViewPager pager = activity.findViewById(R.id.picking_viewpager);
        pager.setCurrentItem(1);
        Fragment orderTab = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(orderTab instanceof XCMergeOrderFragment);
        orderTab.getView().findViewById(R.id.lianxi_tv).performClick();
        Dialog callDialog = ShadowDialog.getLatestDialog();
        callDialog.findViewById(R.id.picking_dialog_right).performClick();
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getData().toString());
    }

    @Test
    public void batchNotesUnmaskAPhone() throws Exception {
        XCMergePickingActivity activity = open("XCMergePickingActivityTest_notes");
        TextView lianxi = activity.findViewById(R.id.lianxiTV);
        assertEquals("查看全部", lianxi.getText().toString());
        assertEquals("共有2条备注", ((TextView) activity.findViewById(R.id.notesTV)).getText().toString());
        lianxi.performClick();
        Dialog notes = ShadowDialog.getLatestDialog();
        assertTrue(notes instanceof XCNoteTipDialog);
        ListView list = notes.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.notePhoneTv).performClick();
        MockNet.waitUntil(() -> "13800000001".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.notePhoneTv)).getText().toString()));
        String body = server.requests().get(server.functionIds().indexOf("app/gw/dataMasking/queryDecryptMasking")).fields.get("body");
        assertTrue(body, body.contains("P1") && !body.contains("P2"));
        assertEquals("139****0002", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.notePhoneTv)).getText().toString());
    }
}
