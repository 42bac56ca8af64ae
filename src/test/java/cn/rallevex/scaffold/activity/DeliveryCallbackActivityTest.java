/*
 * Sets up a logged-in user and one mock backend, then turns the app's mock switch off and points
 * the static file-upload and gateway base URLs at that backend instead. The photo test walks the
 * whole path: tap the first picture cell, choose the album in the photo dialog, answer the pick
 * intent with a generated PNG, and wait for the upload to enable submit. It then submits and
 * checks both recorded requests in order. tearDown restores the URLs and destroys the activity
 * before stopping the backend.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.IConstant;
import cn.rallevex.scaffold.newproduct.OptPhotoDialogNew;
import cn.rallevex.scaffold.util.SpUtils;

import java.io.File;
import java.io.FileOutputStream;

import mockbackend.MockBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 配送上诉：从相册选一张照片，照片以 multipart 上传到文件服务，拿到地址后才能提交上报，上报成功后页面关闭。
 * 上传是 multipart，应用的 mock 开关只收表单，所以这里关掉开关，把应用自己的地址（文件服务、网关）指向模拟后台。
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryCallbackActivityTest {

    private MockBackend server;
    private ActivityController<DeliveryCallbackActivity> controller;
    private String fileBaseUrl;
    private String hbBaseUrl;

    @Before
    public void setUp() throws Exception {
        // Cached user and store statics can outlive an earlier test; clearing them first makes the
        // screen read the login saved next.
        CommonUtils.userInfo = null;
        CommonUtils.cleanStoreInfo();
        MockNet.saveLogin();
        server = MockBackend.start("src/test/resources/mock/DeliveryCallbackActivityTest");
        // Setting the switch to 0 means requests use the base URLs below rather than the mock
        // address list.
        SpUtils.writeIntConfig(CommonParameter.KEY_HTTP_MOCK_SWITCH_STATE, 0);
        // The originals are kept for tearDown, because IConstant statics outlive this test and
        // would otherwise leave later tests pointing at a stopped server.
        fileBaseUrl = IConstant.FILE_BASE_URL;
        hbBaseUrl = IConstant.HB_BASE_URL;
        IConstant.FILE_BASE_URL = "http://" + server.address() + "/";
        // The gateway URL gets a "/client" path, the file URL only a trailing slash; the upload is
        // then recorded at path "/import/uploadImg".
        IConstant.HB_BASE_URL = "http://" + server.address() + "/client";
        // Mounted external storage plus the storage permissions let the test write the picked file
        // under the external storage directory and the screen read it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // as the Flutter method deliveryCallback opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeliveryCallbackActivity.class);
        open.putExtra("orderId", "2300001");
        // Every extra is passed as a string, the times included.
        open.putExtra("currentTime", String.valueOf(System.currentTimeMillis()));
        open.putExtra("reportAbnormalRemainTime", "600");
        controller = Robolectric.buildActivity(DeliveryCallbackActivity.class, open).setup();
    }

    @After
    public void tearDown() {
        IConstant.FILE_BASE_URL = fileBaseUrl;
        IConstant.HB_BASE_URL = hbBaseUrl;
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void reportsWithAnUploadedAlbumPhoto() throws Exception {
        DeliveryCallbackActivity screen = controller.get();
        GridView pictures = screen.findViewById(R.id.goods_icons);
        // A GridView has no child views until it is measured and laid out; the 480 by 400 layout
        // creates at least the first cell, so getChildAt(0) is not null.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 480, 400);
        pictures.getChildAt(0).findViewById(R.id.img_appealpic).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The dialog's type is checked before its album entry is used.
        assertTrue(menu instanceof OptPhotoDialogNew);
        menu.findViewById(R.id.tv_photo_album).performClick();

        // Choosing the album starts an ACTION_PICK intent; no picker runs, so receiveResult below
        // answers it directly.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(Environment.getExternalStorageDirectory(), "damaged.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // An 8 by 8 ARGB bitmap saved as PNG gives the screen a real decodable image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Submit becomes enabled only after the upload has answered, so its state is what signals
        // that the upload finished.
        MockNet.waitUntil(() -> screen.findViewById(R.id.submitBtn).isEnabled());
        // Index 0 is the upload because nothing reaches the backend before it; the recorded file
        // name ends in .jpg even though a PNG was picked.
        MockBackend.Received upload = server.requests().get(0);
        assertEquals("/import/uploadImg", upload.path);
        assertTrue(upload.toString(), upload.files.get("file").endsWith(".jpg"));

        screen.findViewById(R.id.submitBtn).performClick();
        // The report finishes the screen asynchronously, so the test waits for isFinishing before
        // reading the toast.
        MockNet.waitUntil(screen::isFinishing);
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        MockBackend.Received report = server.requests().get(1);
        assertEquals("order/handleReport", report.functionId);
        JSONObject body = new JSONObject(report.fields.get("body"));
        assertEquals("2300001", body.getString("orderId"));
        // The address in imgs has to match the one the upload answer returned, so the report
        // carries the uploaded photo.
        assertEquals("http://127.0.0.1/report/1.jpg", body.getJSONArray("imgs").getString(0));
        // Exactly two requests: one upload and one report, with nothing repeated.
        assertEquals(2, server.requests().size());
    }

    @Test
    public void submitStaysOffWithoutAPhoto() {
        // Without a photo, submit stays disabled and setup sends nothing to the backend.
        assertFalse(controller.get().findViewById(R.id.submitBtn).isEnabled());
        assertTrue(server.requests().isEmpty());
    }
}
