/*
 * Drives the refund detail screen end to end against a mock backend. open() starts a
 * canned-response server from a named resource folder and routes through PageRouter with refundId
 * 3001 and saleAfterOrderType 1. It then builds the activity from the Intent the router started
 * and waits for the channel label to show the loaded value. Each test clicks the pass or reject
 * controls, then checks the request bodies looked up by function id, the activity's result code
 * and the latest toast. The server and activity controller are per-test fields that tearDown
 * releases, so each test opens one screen.
 */
package cn.rallevex.scaffold.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.order.OrdersMock;
import cn.rallevex.scaffold.widget.RejectReasonSelectDialog;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * A pending after-sale opened by the Flutter route toNative/RefundDetailActivity: choosing "return
 * goods" and confirming passes the audit (result 60) and closes with 80002; passing without a
 * choice is refused on the spot.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundDetailActivityTest {

    /**
     * Set by open(); stays null if a test fails before open() reaches it, which is why tearDown
     * checks it.
     */
    private MockBackend server;
    /**
     * Assigned only after routing succeeds, so it can be null while server is already running.
     */
    private ActivityController<RefundDetailActivity> screen;

    @After
    public void tearDown() {
        // Each field is checked on its own because open() may have stopped part way, leaving one
        // set and the other null.
        if (screen != null) {
            screen.destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The default folder holds the answers for a pending return; other tests pass their own folder
     * to swap the canned answers.
     */
    private RefundDetailActivity open() throws Exception {
        return open("RefundDetailActivityTest");
    }

    private RefundDetailActivity open(String folder) throws Exception {
        // The returned backend records each request, which the tests later find by function id.
        server = OrdersMock.start(folder);
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> args = new HashMap<>();
        // 3001 is the id the detail and audit request bodies are later checked to contain.
        args.put("refundId", 3001);
        args.put("saleAfterOrderType", 1);
        // openPageByUrl returns whether the route was handled; the activity is not started
        // directly but built from the Intent the router queued on the application.
        assertTrue(PageRouter.openPageByUrl(app, "toNative/RefundDetailActivity", args));
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so the screen is live
        // before any view is read.
        screen = Robolectric.buildActivity(RefundDetailActivity.class, intent).setup();
        RefundDetailActivity activity = screen.get();
        TextView channelTv = activity.findViewById(R.id.channelTv);
        // The channel label is the signal that the detail response has been applied, so clicks
        // below act on loaded data.
        MockNet.waitUntil(() -> "京东到家".equals(channelTv.getText().toString()));
        return activity;
    }

    @Test
    public void returnGoodsPassesTheAudit() throws Exception {
        RefundDetailActivity activity = open();
        // indexOf finds the first refundDetail call; its body must carry the refund id passed
        // through the router.
        assertTrue(server.requests().get(server.functionIds().indexOf("refund/refundDetail")).fields.get("body").contains("3001"));
        ((CheckBox) activity.findViewById(R.id.returnGoodsCb)).performClick();
        activity.findViewById(R.id.passBtn).performClick();
        // Pass opens a confirmation dialog instead of sending at once; its right button confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_right).performClick();
        // The activity finishes only after the audit round trip, so finishing marks that the audit
        // request was recorded.
        MockNet.waitUntil(activity::isFinishing);
        String body = server.requests().get(server.functionIds().indexOf("app/os-order/refund/audit")).fields.get("body");
        assertTrue(body, body.contains("\"refundStatus\":60"));
        assertEquals(80002, Shadows.shadowOf(activity).getResultCode());
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refundApplyPassesAsRefundOnly() throws Exception {
        // This folder's detail answer lets pass go through with no checkbox ticked, unlike the
        // default folder.
        RefundDetailActivity activity = open("RefundDetailActivityTest_refund");
        activity.findViewById(R.id.passBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        MockNet.waitUntil(activity::isFinishing);
        String body = server.requests().get(server.functionIds().indexOf("app/os-order/refund/audit")).fields.get("body");
        // The same audit call carries 70 here instead of the 60 sent after choosing return goods.
        assertTrue(body, body.contains("\"refundStatus\":70"));
    }

    @Test
    public void passWithoutAChoiceIsRefused() throws Exception {
        RefundDetailActivity activity = open();
        // No box is ticked, so the check fires before any confirmation dialog; nothing is sent and
        // the screen stays open.
        activity.findViewById(R.id.passBtn).performClick();
        assertEquals("请选择售后处理方式", ShadowToast.getTextOfLatestToast());
        assertFalse(server.functionIds().contains("app/os-order/refund/audit"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void returnIsRejectedWithAReasonFromTheList() throws Exception {
        // The reject folder supplies the reason dictionary, which holds the two entries counted
        // below.
        RefundDetailActivity activity = open("RefundDetailActivityTest_reject");
        activity.findViewById(R.id.refundBtn).performClick();
        // The reason dialog appears only after the dictionary answer returns, hence waiting on the
        // dialog type.
        MockNet.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RejectReasonSelectDialog);
        Dialog reasons = ShadowDialog.getLatestDialog();
        // lastIndexOf picks the most recent dictionary call; its body names the reject enum being
        // asked for.
        String body = server.requests().get(server.functionIds().lastIndexOf("dictionary/queryDictionaryEnum")).fields.get("body");
        assertTrue(body, body.contains("eleRejectEnum"));
        // confirming without a reason sends nothing
        reasons.findViewById(R.id.btn_reject_right).performClick();
        // No reason was selected, so confirming sent no audit request.
        assertFalse(server.functionIds().contains("app/os-order/refund/audit"));

        // A second reject click shows a fresh dialog; waiting until it differs from the first
        // avoids reading the old instance.
        activity.findViewById(R.id.refundBtn).performClick();
        MockNet.waitUntil(() -> ShadowDialog.getLatestDialog() != reasons && ShadowDialog.getLatestDialog() instanceof RejectReasonSelectDialog);
        Dialog again = ShadowDialog.getLatestDialog();
        RadioGroup group = again.findViewById(R.id.rg_reject_reason);
        assertEquals(2, group.getChildCount());
        // Selects the second of the two reasons by the id of its radio button.
        group.check(group.getChildAt(1).getId());
        again.findViewById(R.id.btn_reject_right).performClick();
        MockNet.waitUntil(activity::isFinishing);
        body = server.requests().get(server.functionIds().indexOf("app/os-order/refund/audit")).fields.get("body");
        // The rejection carries 30 together with the chosen reason's text and the refund id.
        assertTrue(body, body.contains("\"refundStatus\":30") && body.contains("超过售后期限") && body.contains("3001"));
        assertEquals(80002, Shadows.shadowOf(activity).getResultCode());
    }
}
