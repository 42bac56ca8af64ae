/*
 * Runs LoginActivity's password login against mock backend folders. open waits until the page has
 * fetched its image code, then fillAndLogin fills every field, ticks the policy box and taps
 * login. The tests then check what the server received, what was saved through CommonUtils, the
 * toast shown and whether the main screen started. A password too short for the local check never
 * reaches the network, and a stopped server leads to the network-busy toast.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Password login: the server's answer saves the user and the single store and opens the main
 * screen; a short password shows the code's message and sends no login; a refused login or no
 * server reaches onFailure/onSuccess with the message on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Null-checked in tearDown, so a test that fails before open still tears down without a
     * NullPointerException.
     */
    private MockBackend server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private LoginActivity open(String folder) {
        // Unlike the other screens' tests, no function id list is passed here; the page's whole
        // login sequence runs against this folder.
        server = MockNet.start(folder);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // password mode fetches the image code on entering
        MockNet.waitUntil(() -> server.functionIds().contains("loginAction/captchaCode"));
        return activity;
    }

    /**
     * All four inputs and the policy box are set on every call, so between tests only the password
     * differs.
     */
    private void fillAndLogin(LoginActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.etAccount)).setText("zhang_san");
        ((EditText) activity.findViewById(R.id.etPwd)).setText(password);
        ((EditText) activity.findViewById(R.id.etRandom)).setText("a1b2");
        ((CheckBox) activity.findViewById(R.id.policy_ck)).setChecked(true);
        activity.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void passwordLoginSavesUserAndOpensMain() {
        LoginActivity activity = open("LoginActivityTest");
        fillAndLogin(activity, "abc12345");
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda store the popped intent, since a lambda can only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each poll consumes one. The
        // loop keeps polling until the popped intent is AppMainActivity.
        MockNet.waitUntil(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(AppMainActivity.class.getName()));

        // The login request is found by its function id because other calls, such as the captcha
        // fetch, are recorded before it.
        Map<String, String> sent = server.requests().get(server.functionIds().indexOf("loginNewAction/loginByPwd")).fields;
        assertTrue(sent.get("body").contains("\"username\":\"zhang_san\""));
        // The typed password must not appear in plain text anywhere in the body.
        assertFalse(sent.get("body").contains("abc12345"));
        // Clearing the cached user makes getUserInfo build it again, so the check does not just
        // read the object the login left in memory.
        CommonUtils.userInfo = null;
        assertEquals("zhang_san", CommonUtils.getUserInfo().userPin);
        assertEquals(Integer.valueOf(11001), CommonUtils.getSelectedStoreInfo().stationId);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortPasswordShowsMessageAndSendsNothing() {
        LoginActivity activity = open("LoginActivityTest");
        fillAndLogin(activity, "");
        // "abc123" has 6 characters, below the 8 the message asks for. The empty attempt before it
        // is also refused, and the toast checked is the latest one.
        fillAndLogin(activity, "abc123");
        assertEquals("密码必须为8位及以上的字母和数字", ShadowToast.getTextOfLatestToast());
        // Running the queued main-looper work first ensures a posted request would already be
        // recorded when the absence checks run.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(server.functionIds().contains("combine/order/getPublicKey"));
        assertFalse(server.functionIds().contains("loginNewAction/loginByPwd"));
    }

    @Test
    public void refusedLoginShowsServerMessage() {
        LoginActivity activity = open("LoginActivityTest-wrong");
        fillAndLogin(activity, "abc12345");
        MockNet.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused login, getUserInfo still returns an object, but with no userPin.
        assertNull(CommonUtils.getUserInfo().userPin);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noServerReachesOnFailure() {
        LoginActivity activity = open("LoginActivityTest");
        // With the server stopped, the login is sent to an address where nothing answers, which
        // drives the failure path.
        server.stop();
        MockNet.switchOn(server.address());
        fillAndLogin(activity, "abc12345");
        MockNet.waitUntil(() -> "网络繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // String.valueOf turns a null intent into "null", so the check also passes when no
        // activity started at all.
        assertNotEquals(AppMainActivity.class.getName(), String.valueOf(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }
}
