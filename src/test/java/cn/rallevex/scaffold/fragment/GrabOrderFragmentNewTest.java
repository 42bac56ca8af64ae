/*
 * Drives the grab tab of the picking home against a mock backend to check grabbing, the
 * confirm-and-resend path, the order limit and the start-of-work prompt. open starts MockNet with
 * a folder of canned replies, saves a logged-in picker and store, sets the working flag and
 * launches AppMainActivity, then returns the GrabOrderFragmentNew found among the picking home's
 * child fragments. Tests poll with PickingTestEnv.waitUntil and read the recorded requests by
 * function id, taking an index from functionIds() and using it in requests(), which relies on both
 * lists recording calls in the same order. tearDown destroys the activity before stopping the
 * server.
 */
package cn.rallevex.scaffold.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;

import com.google.android.material.tabs.TabLayout;
import com.jd.appbase.utils.SharePreferencesUtils;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 模式 1 抢单（拣货首页“待接单”页签）：未上班先问是否上班，上班后列出可抢订单；接单发出抢单并刷新列表，
 * “待拣货”数加一；服务端要求确认时（拣货中）确认后不再校验重发；超过限单数的订单不能接；上班被拒时提示原因、仍未上班。
 */
@RunWith(RobolectricTestRunner.class)
public class GrabOrderFragmentNewTest {

    /**
     * Matched against the dialog text exactly, newline included, so any change in wording makes
     * the dialog lookup return null.
     */
    private static final String WORK_ON = "您要开始上班了吗？\n上班后才能开始接单拣货哦~";

    private MockBackend server;
    private ActivityController<AppMainActivity> controller;

    @After
    public void tearDown() {
        // The controller stays null when open throws before the activity is built.
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    private GrabOrderFragmentNew open(String folder, boolean working) throws Exception {
        // The folder picks the canned replies; the default folder lists two waiting orders, while
        // the _inPicking and _refused folders make the server ask for confirmation or refuse the
        // start of work.
        server = MockNet.start(folder, MainFragmentTest.PICKING_IDS);
        MainFragmentTest.saveStore(MainFragmentTest.login());
        // This flag decides the start of the flow: false makes the grab page ask whether to start
        // work, true lets it list orders.
        SharePreferencesUtils.writeBooleanConfig("key_is_working", working, RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        // The grab page is a child of the picking home, not a fragment of the activity, so it is
        // searched in the home's child manager; the first match is returned.
        for (androidx.fragment.app.Fragment page : MainFragmentTest.pickingHome(controller.get()).getChildFragmentManager().getFragments()) {
            if (page instanceof GrabOrderFragmentNew) {
                return (GrabOrderFragmentNew) page;
            }
        }
        throw new AssertionError("no grab page");
    }

    private static Dialog workOnDialog() {
        return dialogSaying(WORK_ON);
    }

    /**
     * Scans every dialog Robolectric recorded as shown, keeps those still showing whose
     * tv_dialog_content text equals the given text exactly, and returns the first; null when none
     * match, which the waitUntil lambdas read as not yet.
     */
    private static Dialog dialogSaying(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView content = d.findViewById(R.id.tv_dialog_content);
            if (d.isShowing() && content != null && text.equals(content.getText().toString())) {
                return d;
            }
        }
        return null;
    }

    /**
     * An absent key reads as false, so a picker is off duty until the app writes true.
     */
    private boolean working() {
        return SharePreferencesUtils.readBooleanConfig("key_is_working", false, RuntimeEnvironment.getApplication());
    }

    @Test
    public void grabbingAnOrderSendsItAndCountsItAsWaitingToPick() throws Exception {
        GrabOrderFragmentNew grab = open("GrabOrderFragmentNewTest", true);
        ListView list = grab.getView().findViewById(R.id.mlistview);
        // Row 0 is the order that can be grabbed and row 1 is the one beyond the limit, as the
        // other tests use them.
        PickingTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        list.getAdapter().getView(0, null, list).findViewById(R.id.grabOrder).performClick();
        PickingTestEnv.waitUntil(() -> server.functionIds().contains("orderGoodsService/grabCollectionOrder"));
        String body = server.requests().get(server.functionIds().indexOf("orderGoodsService/grabCollectionOrder")).fields.get("body");
        // Bodies are checked as raw JSON substrings, so types matter: stationId is a quoted
        // "11001" here but the number 11001 in the updateWorkingStatus body at 241.
        assertTrue(body, body.contains("\"groupageOrderId\":\"G1001\"") && body.contains("\"checkFlag\":true") && body.contains("\"stationId\":\"11001\""));
        TabLayout tags = MainFragmentTest.pickingHome(controller.get()).getView().findViewById(R.id.topTagLayout);
        // Tab 1 is the waiting-to-pick tag; its count only reaches "1" after the grab is accepted.
        PickingTestEnv.waitUntil(() -> "1".equals(((TextView) tags.getTabAt(1).getCustomView().findViewById(R.id.tagCountTV)).getText().toString()));
        // the list is asked for again after the grab
        PickingTestEnv.waitUntil(() -> server.functionIds().lastIndexOf("orderGoodsService/queryGroupageWaitingOrders")
                > server.functionIds().indexOf("orderGoodsService/grabCollectionOrder"));
    }

    @Test
    public void aGrabTheServerQueriesIsSentAgainOnceConfirmed() throws Exception {
        GrabOrderFragmentNew grab = open("GrabOrderFragmentNewTest_inPicking", true);
        ListView list = grab.getView().findViewById(R.id.mlistview);
        PickingTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        list.getAdapter().getView(0, null, list).findViewById(R.id.grabOrder).performClick();
        PickingTestEnv.waitUntil(() -> dialogSaying("您有订单正在拣货中，确定继续接单吗？") != null);
        dialogSaying("您有订单正在拣货中，确定继续接单吗？").findViewById(R.id.btn_dialog_right).performClick();
        // A last index greater than the first index means the grab was sent at least twice: once
        // answered with the confirm question, then again after the right button.
        PickingTestEnv.waitUntil(() -> server.functionIds().lastIndexOf("orderGoodsService/grabCollectionOrder")
                > server.functionIds().indexOf("orderGoodsService/grabCollectionOrder"));
        String again = server.requests().get(server.functionIds().lastIndexOf("orderGoodsService/grabCollectionOrder")).fields.get("body");
        // The resent grab carries checkFlag false where the first one carried true.
        assertTrue(again, again.contains("\"groupageOrderId\":\"G1001\"") && again.contains("\"checkFlag\":false"));
    }

    @Test
    public void anOrderBeyondTheLimitIsNotGrabbed() throws Exception {
        GrabOrderFragmentNew grab = open("GrabOrderFragmentNewTest", true);
        ListView list = grab.getView().findViewById(R.id.mlistview);
        PickingTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Row 1 exceeds the limit: the toast is shown and, as checked at 231, no grab request is
        // recorded.
        list.getAdapter().getView(1, null, list).findViewById(R.id.grabOrder).performClick();
        PickingTestEnv.waitUntil(() -> ShadowToast.showedToast("已达到接单上限，请先完成手中的任务"));
        assertFalse(server.functionIds().contains("orderGoodsService/grabCollectionOrder"));
    }

    @Test
    public void anOffDutyPickerIsAskedToStartWork() throws Exception {
        open("GrabOrderFragmentNewTest", false);
        PickingTestEnv.waitUntil(() -> workOnDialog() != null);
        workOnDialog().findViewById(R.id.btn_dialog_right).performClick();
        // Polls until the app writes the working flag as true after the start-of-work request.
        PickingTestEnv.waitUntil(this::working);
        String body = server.requests().get(server.functionIds().indexOf("loginAction/updateWorkingStatus")).fields.get("body");
        assertTrue(body, body.contains("\"working\":1") && body.contains("\"stationId\":11001"));
    }

    @Test
    public void aRefusedStartOfWorkShowsTheReason() throws Exception {
        open("GrabOrderFragmentNewTest_refused", false);
        PickingTestEnv.waitUntil(() -> workOnDialog() != null);
        workOnDialog().findViewById(R.id.btn_dialog_right).performClick();
        PickingTestEnv.waitUntil(() -> ShadowToast.showedToast("当前不在排班时间"));
        // After the refusal the flag still reads false, so the picker stays off duty.
        assertFalse(working());
    }
}
