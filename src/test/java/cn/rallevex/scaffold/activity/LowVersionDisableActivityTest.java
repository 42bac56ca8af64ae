/*
 * Covers LowVersionDisableActivity, the forced-update page. setUp points external storage at
 * IConstant.ROOTPATH's parent and grants write permission. It also starts a real DownloadService
 * with the package URL and registers that service's binder for bindService. The page therefore
 * binds to the same instance that downloads from the mock backend. open checks that the page
 * started the service and that the dialog shows the release note. The tests then press update with
 * and without the download-running flag set.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.IConstant;
import cn.rallevex.scaffold.update.DownloadService;

import com.jd.appbase.utils.SharePreferencesUtils;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Forced update (server code 301): the page shows the release note, starts and binds the download
 * service, and "update" downloads the package and opens the installer; while a download is
 * already running, "update" only says so.
 */
@RunWith(RobolectricTestRunner.class)
public class LowVersionDisableActivityTest {

    private MockBackend server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The backend is started straight from a resource folder, and it serves the package file
        // at /hbzs.apk.
        server = MockBackend.start("src/test/resources/mock/DownloadServiceTest");
        // IConstant.ROOTPATH is fixed when the class first loads (maybe in an earlier test's sandbox)
        ShadowEnvironment.setExternalStorageDirectory(new File(IConstant.ROOTPATH).getParentFile().toPath());
        // The grant is made before the download writes into ROOTPATH under external storage.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the service the page starts (updateURL) is the one it binds to, as on Android
        Intent start = new Intent(app, DownloadService.class);
        start.putExtra("updateURL", packageUrl());
        // The service gets create() and one onStartCommand (flags 0, startId 1) with the URL
        // before the page exists, so it already knows what to fetch when the page binds.
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        // Robolectric hands this binder to any bindService call for DownloadService, so the page
        // talks to the instance built above.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The same URL goes into both the service start intent and the page's "detail" extra, so both
     * sides agree on the file.
     */
    private String packageUrl() {
        return "http://" + server.address() + "/hbzs.apk";
    }

    private Dialog open() {
        Intent intent = new Intent(app, LowVersionDisableActivity.class);
        intent.putExtra("msg", "1. 修复拣货页问题");
        intent.putExtra("detail", packageUrl());
        LowVersionDisableActivity activity = Robolectric.buildActivity(LowVersionDisableActivity.class, intent).setup().get();
        // This pops the page's own service start and checks that it targets DownloadService.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1. 修复拣货页问题", ((TextView) dialog.findViewById(R.id.tv_version_content)).getText().toString());
        return dialog;
    }

    @Test
    public void updateDownloadsPackageAndOpensInstaller() {
        Dialog dialog = open();
        dialog.findViewById(R.id.btn_version_right).performClick();
        final Intent[] install = new Intent[1];
        // The loop polls popped activity intents until an ACTION_VIEW one appears, which is the
        // installer launch.
        MockNet.waitUntil(() -> (install[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded package must be left at ROOTPATH plus the file name from the URL.
        assertTrue(new File(IConstant.ROOTPATH + "hbzs.apk").isFile());
    }

    @Test
    public void runningDownloadIsNotStartedTwice() {
        // Setting the flag before the page opens stands in for a download already in progress.
        SharePreferencesUtils.writeBooleanConfig("key_new_version_download_flag", true, app);
        Dialog dialog = open();
        dialog.findViewById(R.id.btn_version_right).performClick();
        assertEquals("新版本下载中，请稍后再试", ShadowToast.getTextOfLatestToast());
        // An empty request list shows the click never reached the download.
        assertTrue(server.requests().isEmpty());
    }
}
