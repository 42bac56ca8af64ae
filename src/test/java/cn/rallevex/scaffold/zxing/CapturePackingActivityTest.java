/*
 * Robolectric test of the camera packing page over a mock backend started for two function ids,
 * with the camera and flash faked. A CapturePackingActivityHandler is built over the page, and
 * scan posts decode_succeeded to it, then idles the main looper. The first scan packs the bag.
 * After the print tab is chosen, a scan of the same bag is printed again without packing, as the
 * recorded call order and the printer service intent show. tearDown quits the handler, destroys
 * the page and stops the backend.
 */
package cn.rallevex.scaffold.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.printer.PrinterBackgroundService;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * Packing bags with the camera (phones without a PDA scanner): a decoded bag code is packed
 * (packTask) and the task's counts shown; on the print tab a scanned bag is printed again
 * (task-detail print) without packing.
 */
@RunWith(RobolectricTestRunner.class)
public class CapturePackingActivityTest {

    private MockBackend server;
    private ActivityController<CapturePackingActivity> controller;
    /**
     * Receives the decoded codes in place of the camera's decode thread.
     */
    private CapturePackingActivityHandler decoder;

    @After
    public void tearDown() {
        // The handler is quit before the page it was built over is destroyed.
        decoder.quitSynchronously();
        controller.destroy();
        server.stop();
    }

    private void scan(String code) {
        decoder.obtainMessage(R.id.decode_succeeded, new Result(code, null, null, BarcodeFormat.CODE_128)).sendToTarget();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains the started-service queue up to the first PrinterBackgroundService start and returns
     * it, discarding the starts before it; returns null once the queue is empty.
     */
    private static Intent printRequest() {
        Intent intent;
        while ((intent = Shadows.shadowOf(SSApplication.getInstance()).getNextStartedService()) != null) {
            if (PrinterBackgroundService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void decodedBagIsPackedAndPrintTabReprintsIt() throws Exception {
        server = MockNet.start("CapturePackingActivityTest", "order/getBackProductList", "taskModePickGoods/packTask");
        MockNet.saveLogin();
        CommonUtils.getSelectedStoreInfo().cloudPrintType = 0;
        Shadows.shadowOf(SSApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        FeatureInfo flash = new FeatureInfo(); // the device: a camera with a flash
        flash.name = PackageManager.FEATURE_CAMERA_FLASH;
        Shadows.shadowOf(SSApplication.getInstance().getPackageManager()).addSystemAvailableFeature(flash);
        controller = Robolectric.buildActivity(CapturePackingActivity.class).setup();
        CapturePackingActivity activity = controller.get();
        decoder = new CapturePackingActivityHandler(activity, null, null);

        scan("B2001");
        MockNet.waitUntil(() -> "C7".equals(((TextView) activity.findViewById(R.id.txt_grid_no)).getText().toString()));
        // Request 1 is packTask, the second call, and it names the scanned bag.
        assertTrue(server.requests().get(1).fields.get("body").contains("\"bagNo\":\"B2001\""));
        // After the wait on grid number C7, the pack answer is on screen and one bag is left to
        // pack.
        assertEquals("1", ((TextView) activity.findViewById(R.id.txt_wait_pack_num)).getText().toString());

        activity.findViewById(R.id.layout_print).performClick();
        // Drains service starts from before the print tab, so the later wait sees only the
        // reprint.
        printRequest();
        scan("B2001");
        MockNet.waitUntil(() -> server.functionIds().size() == 3);
        // Exactly three calls in this order: the second scan fetches the bag again but sends no
        // packTask.
        assertEquals(Arrays.asList("order/getBackProductList", "taskModePickGoods/packTask", "order/getBackProductList"), server.functionIds());
        // A one-slot array lets the lambda, which may only capture effectively final locals, keep
        // the intent it found.
        Intent[] found = new Intent[1]; // the print starts once the app has handled the answer
        MockNet.waitUntil(() -> (found[0] = printRequest()) != null);
        Intent print = found[0];
        // Read with default 0, so a match proves the task-detail print type was set.
        assertEquals(PrinterBackgroundService.PRINT_TYPE_TASK_DETAIL, print.getIntExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_PRINT_TYPE, 0));
        assertEquals("B2001", print.getStringExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_BAG_NO));
        assertEquals("M200", print.getStringExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_TASK_ID));
    }
}
