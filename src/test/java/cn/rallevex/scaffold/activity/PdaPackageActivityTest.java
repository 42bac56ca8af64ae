/*
 * Drives PdaPackageActivity with scanner broadcasts against mock backend folders. A valid bag code
 * leads to two requests in order: a back-product check, then packTask. Once the screen shows no
 * bags waiting, the finish dialog appears. Confirming it sends finishPackTask and starts
 * PrinterBackgroundService with the bag, task and order ids. A malformed code is refused locally
 * with no request. An unknown bag gets the server's refusal toast and no finish dialog or print.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.printer.PrinterBackgroundService;
import cn.rallevex.scaffold.widget.InputUpcBagNoDialog;
import cn.rallevex.scaffold.widget.PackFinishDialog;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Packing bags on the PDA: each bag code arrives as the scanner broadcast. A bag is checked for
 * back products, then packed (packTask); when no bag is left waiting the finish dialog finishes the
 * merge task (finishPackTask) and the bag's orders go to the printer service. A code that is no
 * bag code is refused on the screen; a bag the server refuses shows its message.
 */
@RunWith(RobolectricTestRunner.class)
public class PdaPackageActivityTest {

    private MockBackend server;
    /**
     * Kept so tearDown can destroy the activity, which scan broadcasts reach while it is alive.
     */
    private ActivityController<PdaPackageActivity> controller;

    @After
    public void tearDown() {
        // The activity is destroyed before the backend stops.
        controller.destroy();
        server.stop();
    }

    private PdaPackageActivity open(String folder) throws Exception {
        server = MockNet.start(folder, "order/getBackProductList", "taskModePickGoods/packTask", "taskModePickGoods/finishPackTask");
        // A saved login comes first, because the store info adjusted on the next line is read
        // through CommonUtils.
        MockNet.saveLogin();
        CommonUtils.getSelectedStoreInfo().cloudPrintType = 0; // cloud printing off: the bag prints here
        controller = Robolectric.buildActivity(PdaPackageActivity.class).setup();
        return controller.get();
    }

    private void scan(String code) {
        // The scanner is imitated by this broadcast action and extra. Idling the main looper lets
        // the receiver run before the test continues.
        SSApplication.getInstance().sendBroadcast(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", code));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(PdaPackageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the body of the first request with that function id. An unknown id gives index -1,
     * and get(-1) throws.
     */
    private String body(String functionId) {
        return server.requests().get(server.functionIds().indexOf(functionId)).fields.get("body");
    }

    /** The printer service start the screen asked for, if any (other services start with the app). */
    private static Intent printRequest() {
        // Each getNextStartedService call removes an intent, so this drains the queue. A second
        // call after a match no longer sees it.
        Intent intent;
        while ((intent = Shadows.shadowOf(SSApplication.getInstance()).getNextStartedService()) != null) {
            if (PrinterBackgroundService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void manualInputIconOpensTheBagNumberInput() throws Exception {
        PdaPackageActivity activity = open("PdaPackageActivityTest");
        activity.findViewById(R.id.manualInputIv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InputUpcBagNoDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scannedBagIsPackedFinishedAndPrinted() throws Exception {
        PdaPackageActivity activity = open("PdaPackageActivityTest");
        scan("B1001");
        MockNet.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PackFinishDialog && ShadowDialog.getLatestDialog().isShowing());

        // The exact list proves that finishPackTask is not sent before the finish dialog is
        // confirmed.
        assertEquals(Arrays.asList("order/getBackProductList", "taskModePickGoods/packTask"), server.functionIds());
        assertTrue(body("order/getBackProductList").contains("\"packageId\":\"B1001\""));
        assertTrue(body("taskModePickGoods/packTask").contains("\"bagNo\":\"B1001\""));
        // The pack request sends only the bag number; the merge task id first appears in
        // finishPackTask.
        assertFalse(body("taskModePickGoods/packTask").contains("mergeTaskId"));
        assertEquals("2", text(activity, R.id.orderAltNumTv));
        assertEquals("A3", text(activity, R.id.gridNoTv));
        // Waiting count 0 matches the finish dialog having appeared, since no bag is left to scan.
        assertEquals("0", text(activity, R.id.waitingNumTv));
        assertEquals("2", text(activity, R.id.packagedNumTv));

        Dialog finishDialog = ShadowDialog.getLatestDialog();
        finishDialog.findViewById(R.id.packFinishSureTv).performClick();
        // The wait is for the dialog to close, after which the finish request and print start have
        // happened.
        MockNet.waitUntil(() -> !finishDialog.isShowing());
        assertTrue(body("taskModePickGoods/finishPackTask").contains("\"mergeTaskId\":\"M100\""));
        Intent print = printRequest();
        // The print intent carries type PRINT_TYPE_PACK, bag B1001, task M100 and orders O1 and
        // O2. The task and orders match what the finish step used.
        assertEquals(PrinterBackgroundService.PRINT_TYPE_PACK, print.getIntExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_PRINT_TYPE, 0));
        assertEquals("B1001", print.getStringExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_BAG_NO));
        assertEquals("M100", print.getStringExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_TASK_ID));
        assertEquals(Arrays.asList("O1", "O2"), print.getStringArrayListExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_ORDER_IDS));
    }

    @Test
    public void wrongCodeIsRefusedAndUnknownBagShowsServerMessage() throws Exception {
        PdaPackageActivity activity = open("PdaPackageActivityTest_refused");
        // "B-1" fails the local bag code check, so only a toast appears.
        scan("B-1");
        assertEquals("包装袋码有误，请重新扫描", ShadowToast.getTextOfLatestToast());
        assertTrue(server.functionIds().isEmpty());

        // "B404" passes the local check, so both requests go out and the refusal comes from
        // packTask.
        scan("B404");
        MockNet.waitUntil(() -> "包装袋不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(body("taskModePickGoods/packTask").contains("\"bagNo\":\"B404\""));
        assertEquals(Arrays.asList("order/getBackProductList", "taskModePickGoods/packTask"), server.functionIds());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PackFinishDialog);
        // A null result means the drained queue held no PrinterBackgroundService start.
        assertNull(printRequest());
    }
}
