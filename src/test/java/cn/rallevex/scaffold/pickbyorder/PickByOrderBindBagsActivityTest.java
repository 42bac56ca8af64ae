/*
 * Opens the two bag-binding screens from parcelled extras, with a mock backend behind them.
 * Container codes go straight to the camera screen's handleDecode, or reach the PDA screen as a
 * scanner broadcast. The tests then check the result dialog, the next screen and the recorded bind
 * and merge requests. setUp starts the backend, selects store 1, sends the three function ids to
 * it and grants the camera permission. tearDown destroys whichever screen a test built, then stops
 * the backend. confirmBound and nextScreen poll because results arrive asynchronously.
 */
package cn.rallevex.scaffold.pickbyorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.rallevex.scaffold.combine.widget.BindBagStatusDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.pickbyorder.entity.PickOrderInfo;
import cn.rallevex.scaffold.pickorder.window.PickingActivityNew;
import cn.rallevex.scaffold.pickorder.window.PickingSuspandActivity;
import mockbackend.MockBackend;

/**
 * 按单绑袋：相机页逐单扫容器码绑定（绑定成功后"绑定下一个任务"，最后一单"去拣货"合单并打开拣货页）；
 * PDA 页从挂起页过来，不合法的容器码只提示，合法的绑定后合并挂起单并打开挂起拣货页。
 */
@RunWith(RobolectricTestRunner.class)
public class PickByOrderBindBagsActivityTest {

    /**
     * These three ids are the only ones passed to useMockBackend, so the bind, merge and
     * suspended-merge requests all reach this backend.
     */
    private static final String BIND = "app/os-order/operate/orderBindPackage";
    private static final String MERGE = "orderGoodsService/mergeOrder";
    private static final String MERGE_SUSPENDED = "suspendPickGoodsService/mergeSuspendPickOrders";

    private MockBackend backend;
    /**
     * Wildcard-typed because the camera and PDA screens are different classes; it stays null if a
     * test fails before building one, hence the check in tearDown.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() {
        backend = MockBackend.start("src/test/resources/mock/PickByOrderBindBagsActivityTest");
        PickingTestEnv.selectStore(1);
        PickingTestEnv.useMockBackend(backend, BIND, MERGE, MERGE_SUSPENDED);
        // 相机页：已授予相机权限的设备
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        backend.stop();
    }

    /**
     * Kind and amount are fixed, since no test checks them; pickId is null in the camera tests and
     * set only for the PDA test's orders.
     */
    private static PickOrderInfo order(String orderId, long orderNo, String pickId) {
        PickOrderInfo info = new PickOrderInfo();
        info.orderId = orderId;
        info.orderNo = orderNo;
        info.pickId = pickId;
        info.skuKind = "2";
        info.skuAmount = 3;
        return info;
    }

    /** 打开方放入的 extras，经 Parcel 一次（跨进程启动时 Bundle 要写得进去） */
    private static Intent opened(Class<?> screen, Bundle extras) {
        // The round trip fails the test early if any extra cannot be parcelled, as a real launch
        // would.
        Parcel parcel = Parcel.obtain();
        extras.writeToParcel(parcel, 0);
        // Rewinds to the start so readBundle reads what was just written; without this the read
        // would begin after the data.
        parcel.setDataPosition(0);
        // The test's class loader lets readBundle resolve PickOrderInfo inside the serialized
        // lists.
        Bundle read = parcel.readBundle(PickOrderInfo.class.getClassLoader());
        parcel.recycle();
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(read);
    }

    /** 等绑定结果对话框出现，校验标题与右键文字后点右键 */
    private static void confirmBound(String rightText) {
        // Waits for this dialog type specifically, so a toast or another kind of dialog cannot
        // satisfy the wait.
        PickingTestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BindBagStatusDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("绑定成功", ((TextView) dialog.findViewById(R.id.titleTV)).getText().toString());
        TextView right = dialog.findViewById(R.id.rightBtn);
        assertEquals(rightText, right.getText().toString());
        right.performClick();
    }

    /** 相机页，带两单（#11、#12）打开 */
    private PickByOrderBindBagsActivity openCameraWithTwoOrders() {
        ArrayList<PickOrderInfo> orders = new ArrayList<>();
        orders.add(order("3001", 11, null));
        orders.add(order("3002", 12, null));
        Bundle extras = new Bundle();
        extras.putSerializable("orderInfoList", orders);
        // The camera screen is opened with fromType 0 here, while the PDA test uses 4.
        extras.putInt("fromType", 0);
        ActivityController<PickByOrderBindBagsActivity> c = Robolectric.buildActivity(PickByOrderBindBagsActivity.class,
                opened(PickByOrderBindBagsActivity.class, extras)).setup();
        controller = c;
        return c.get();
    }

    @Test
    public void cameraBindsEachOrderThenPicks() {
        PickByOrderBindBagsActivity activity = openCameraWithTwoOrders();
        assertEquals("#11", ((TextView) activity.findViewById(R.id.orderNumTv)).getText().toString());

        // handleDecode is called directly with a CODE_128 result, which skips the camera; its
        // second argument is passed null.
        activity.handleDecode(new Result("JD000001", null, null, BarcodeFormat.CODE_128), null);
        confirmBound("绑定下一个任务");
        assertEquals("#12", ((TextView) activity.findViewById(R.id.orderNumTv)).getText().toString());
        // Clears the first result dialog; otherwise confirmBound would find it still showing and
        // check the wrong one.
        ShadowDialog.reset();
        activity.handleDecode(new Result("JD000002", null, null, BarcodeFormat.CODE_128), null);
        confirmBound("去拣货");
        assertEquals(PickingActivityNew.class.getName(), nextScreen(activity));
        // After "go pick" the camera screen finishes, and the merged pick order saved under
        // key_picking_order must contain 7003.
        assertTrue(activity.isFinishing());
        assertTrue(SharePreferencesUtils.readStrConfig("key_picking_order", activity).contains("7003"));
        // Calls 0 and 1 are the two binds in scan order, and each pairs its order id with the
        // package code read for it; call 2 is the merge.
        String first = backend.requests().get(0).fields.get("body");
        String second = backend.requests().get(1).fields.get("body");
        assertTrue(first, first.contains("\"orderId\":\"3001\"") && first.contains("\"packageNo\":\"JD000001\""));
        assertTrue(second, second.contains("\"orderId\":\"3002\"") && second.contains("\"packageNo\":\"JD000002\""));
        assertEquals(MERGE, backend.functionIds().get(2));
    }

    @Test
    public void aBagReadAgainWhileItsBindIsPendingIsBoundOnce() {
        PickByOrderBindBagsActivity activity = openCameraWithTwoOrders();

        activity.handleDecode(new Result("JD000001", null, null, BarcodeFormat.CODE_128), null);
        // The same code is decoded a second time before the first bind has answered.
        activity.handleDecode(new Result("JD000001", null, null, BarcodeFormat.CODE_128), null);
        confirmBound("绑定下一个任务");
        // Waits a further second of wall time, so a duplicate bind would already be recorded
        // before the count is taken.
        long settled = System.currentTimeMillis() + 1000;
        PickingTestEnv.waitUntil(() -> System.currentTimeMillis() > settled);

        assertEquals(1, backend.functionIds().stream().filter(BIND::equals).count());
        // The screen moved on by one order only, so the repeated read did not skip #12.
        assertEquals("#12", ((TextView) activity.findViewById(R.id.orderNumTv)).getText().toString());
    }

    @Test
    public void pdaRefusesAWrongCodeThenResumesTheSuspendedOrders() {
        ArrayList<PickOrderInfo> waiting = new ArrayList<>();
        // A waiting order with pick id P88 and an already bagged one with P89; the merge below
        // must include both.
        waiting.add(order("3001", 11, "P88"));
        ArrayList<PickOrderInfo> bagged = new ArrayList<>();
        bagged.add(order("3002", 12, "P89"));
        Bundle extras = new Bundle();
        extras.putSerializable("orderInfoList", waiting);
        extras.putSerializable("packageNoOrderInfoList", bagged);
        extras.putInt("fromType", 4);
        extras.putInt("mergeType", 0);
        ActivityController<PickByOrderPdaBindBagsActivity> c = Robolectric.buildActivity(PickByOrderPdaBindBagsActivity.class,
                opened(PickByOrderPdaBindBagsActivity.class, extras)).setup();
        controller = c;
        PickByOrderPdaBindBagsActivity activity = c.get();

        scan("XY000001");
        // A refused code only shows a toast; no request reaches the backend.
        assertEquals("XY000001容器码不合法，请重新扫描", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().isEmpty());

        scan("JD000003");
        // With one waiting order, the first accepted bind offers "go pick" straight away.
        confirmBound("去拣货");
        assertEquals(PickingSuspandActivity.class.getName(), nextScreen(activity));
        // The bind is sent first and the suspended merge second; the merge body names both pick
        // ids and both order ids, and the plain merge is never called.
        assertEquals(BIND, backend.functionIds().get(0));
        String merged = backend.requests().get(1).fields.get("body");
        assertEquals(MERGE_SUSPENDED, backend.functionIds().get(1));
        assertTrue(merged, merged.contains("P88") && merged.contains("3001") && merged.contains("P89") && merged.contains("3002"));
        assertFalse(backend.functionIds().contains(MERGE));
    }

    /** 等下一个打开的本应用页面（跳过系统的权限请求等隐式 Intent），返回其类名 */
    private static String nextScreen(Activity activity) {
        // A one-element array lets the lambda pass the class name out.
        String[] name = new String[1];
        PickingTestEnv.waitUntil(() -> {
            Intent next;
            // Drains queued intents and skips any without a component, such as the permission
            // request, stopping at the first explicit one. The skipped intents are consumed by
            // this loop.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    name[0] = next.getComponent().getClassName();
                    return true;
                }
            }
            return false;
        });
        return name[0];
    }

    /** PDA 扫描头的广播（PdaScanHelper 的替身收它） */
    private static void scan(String code) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", code));
        // Idling the main looper runs the receiver before the caller's next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
