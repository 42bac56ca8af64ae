package cn.rallevex.scaffold.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.activity.SplashActivity;
import cn.rallevex.scaffold.common.IConstant;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * New version download, as the splash screen starts it: the package is fetched from the update
 * URL into the app's download folder and handed to the installer through the FileProvider; a URL
 * the server has no file for ends with the "file not found" message and no install.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private MockBackend server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The server serves files from this folder; a name with no file there gives the
        // missing-file case.
        server = MockBackend.start("src/test/resources/mock/DownloadServiceTest");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startFromSplash(String file) {
        // IConstant.ROOTPATH is fixed when the class first loads, possibly in an earlier test's
        // sandbox; the external storage is pointed at its folder so the FileProvider root holds it.
        ShadowEnvironment.setExternalStorageDirectory(new File(IConstant.ROOTPATH).getParentFile().toPath());
        Intent intent = new Intent(app, DownloadService.class);
        intent.putExtra(DownloadService.INTENT_EXTRA_KEY_URL, "http://" + server.address() + "/" + file);
        // The "from" extra names the splash screen, so the download runs as the splash starts it.
        intent.putExtra(DownloadService.INTENT_EXTRA_KEY_FROM, SplashActivity.class.getCanonicalName());
        // create() then one start command with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void packageIsDownloadedAndHandedToInstaller() throws Exception {
        startFromSplash("hbzs.apk");
        final Intent[] install = new Intent[1];
        // getNextStartedActivity consumes the intent, so the lambda stores it for the checks
        // below.
        MockNet.waitUntil(() -> (install[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("cn.rallevex.scaffold.fileprovider", install[0].getData().getAuthority());
        byte[] served = Files.readAllBytes(Paths.get("src/test/resources/mock/DownloadServiceTest/hbzs.apk"));
        // The saved package must match the served file byte for byte.
        assertArrayEquals(served, Files.readAllBytes(new File(IConstant.ROOTPATH + "hbzs.apk").toPath()));
        // The default is true, so only a false written by the service passes this check.
        assertFalse(SharePreferencesUtils.readBooleanConfig("key_new_version_download_flag", true, app));
    }

    @Test
    public void missingFileEndsWithMessageAndNoInstall() {
        startFromSplash("hbzs-9.9.9.apk");
        MockNet.waitUntil(() -> "服务器端文件不存在，下载失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        // One GET was made, and its failure produced the message without an install.
        assertEquals("GET", server.requests().get(0).method);
    }
}
