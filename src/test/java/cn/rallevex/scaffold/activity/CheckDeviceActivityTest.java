/*
 * Runs the device-check page against the mock backend. open() starts a backend from a per-test
 * answer folder, switches on checkCodeAndLogin as well as the defaults, and fills the extras the
 * login screen passes. It then asks for a code, waits until the backend has recorded the send-code
 * request, enters the code and taps next. Tests wait for the outcome, either the next started
 * activity or the latest toast, and then inspect the recorded request fields.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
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
 * New device check after login: the code goes to the login phone, the checked code logs in with
 * the account, and a user with one store lands on the main screen with that store kept; a wrong
 * code shows the server's message and stays.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckDeviceActivityTest {

    /**
     * Set only in open(); tearDown dereferences it, so every test has to call open() or teardown
     * fails.
     */
    private MockBackend server;

    @After
    public void tearDown() {
        server.stop();
    }

    private CheckDeviceActivity open(String folder) {
        // checkCodeAndLogin is not in MockNet's default list, so without it here that request
        // would not be sent to the backend.
        server = MockNet.start(folder, "loginNewAction/checkCodeAndLogin");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckDeviceActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("phone", "13812345678");
        intent.putExtra("accountInfo", "zhang_san");
        intent.putExtra("passwordInfo", "ENC-PWD");
        CheckDeviceActivity activity = Robolectric.buildActivity(CheckDeviceActivity.class, intent).setup().get();
        activity.findViewById(R.id.btnGetCaptcha).performClick();
        // Next is tapped only after the backend has recorded the code request, so the two requests
        // arrive in a fixed order.
        MockNet.waitUntil(() -> server.functionIds().contains("loginAction/sendMobileCode"));
        ((EditText) activity.findViewById(R.id.etCaptcha)).setText("123456");
        activity.findViewById(R.id.nextBtn).performClick();
        return activity;
    }

    @Test
    public void checkedCodeLogsInAndOpensMainWithTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        CheckDeviceActivity activity = open("CheckDeviceActivityTest");
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so any other started intent is
        // dropped and polling goes on until the main screen's intent appears. The array carries
        // the intent out of the lambda.
        MockNet.waitUntil(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null
                && AppMainActivity.class.getName().equals(next[0].getComponent().getClassName()));
        // requests() and functionIds() are read as parallel lists in arrival order, so indexOf
        // picks the login request; its "body" field is a JSON string, checked by substring.
        Map<String, String> sent = server.requests().get(server.functionIds().indexOf("loginNewAction/checkCodeAndLogin")).fields;
        assertTrue(sent.get("body").contains("\"phoneNo\":\"13812345678\""));
        assertTrue(sent.get("body").contains("\"smsCode\":\"123456\""));
        assertTrue(sent.get("body").contains("\"username\":\"zhang_san\""));
        // MockNet.start cleared the cached store, so this station id can only have been saved by
        // the login flow from the backend's answer.
        assertEquals(Integer.valueOf(11001), CommonUtils.getSelectedStoreInfo().stationId);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongCodeShowsMessageAndStays() {
        CheckDeviceActivity activity = open("CheckDeviceActivityTest-wrong");
        // The -wrong folder answers the login with an error, whose message is expected in the
        // toast.
        MockNet.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
