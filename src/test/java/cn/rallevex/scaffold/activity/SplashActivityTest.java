/*
 * Starts SplashActivity as a launcher would, with a mock backend running. On a first start the
 * privacy dialog shows. Agreeing saves the policy version, queries the dictionary and checks the
 * version before LoginActivity starts. Disagreeing finishes the page with nothing saved or sent. A
 * saved matching version skips the dialog. The start depends on the "keyPolicyVersion" preference
 * compared with AppConstant.policyVersion.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.AppConstant;
import cn.rallevex.scaffold.widget.PrivatePolicyDialog;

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

/**
 * Start: the privacy policy on a first start (agree goes on through the dictionary query and the
 * version check to login, disagree closes), no dialog once consent is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private MockBackend server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A fresh backend per test, so request checks see only that test's calls.
        server = MockNet.start("SplashActivityTest");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SplashActivity launch() {
        // The MAIN/LAUNCHER intent matches how the app is opened from the home screen.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Returns the first activity intent popped. Because popping removes it, a second call waits
     * for a later start.
     */
    private Intent waitForNextActivity() {
        final Intent[] next = new Intent[1];
        MockNet.waitUntil(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstStartShowsPolicyAndAgreeGoesToLogin() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivatePolicyDialog);
        assertTrue(dialog.isShowing());

        // The right button is agree; the left button, used below, is disagree.
        dialog.findViewById(R.id.btn_policy_right).performClick();

        Intent next = waitForNextActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppConstant.policyVersion, SharePreferencesUtils.readStrConfig("keyPolicyVersion", app));
        assertTrue(server.functionIds().contains("dictionary/queryDictionaryEnum"));
        assertTrue(server.functionIds().contains("version/checkVersion"));
    }

    @Test
    public void disagreeClosesTheApp() {
        SplashActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_policy_left).performClick();
        assertTrue(activity.isFinishing());
        // The "" default lets the check tell "nothing saved" apart from a saved version.
        assertEquals("", SharePreferencesUtils.readStrConfig("keyPolicyVersion", app, ""));
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void savedConsentSkipsTheDialog() {
        SharePreferencesUtils.writeStrConfig("keyPolicyVersion", AppConstant.policyVersion, app);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // When no dialog was ever shown, getLatestDialog may be null, and null instanceof gives
        // false, so the assertion also holds.
        assertFalse(dialog instanceof PrivatePolicyDialog && dialog.isShowing());
        Intent next = waitForNextActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
