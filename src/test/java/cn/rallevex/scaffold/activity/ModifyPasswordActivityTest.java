/*
 * Checks ModifyPasswordActivity's reset step with the requestId and phone number passed in its
 * intent. A valid pair of passwords makes the page fetch the public key and send the encrypted
 * reset. It then finishes with RESULT_OK and a toast. Mismatched or too-short pairs are stopped on
 * the screen, before any request.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Reset password: the new password goes to the server encrypted with the public key it hands out,
 * with the requestId and phone of the checked number; passwords that differ are refused on the
 * screen and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    private MockBackend server;

    @After
    public void tearDown() {
        server.stop();
    }

    private ModifyPasswordActivity open() {
        // Only the reset function id is named, yet the public key call is recorded too and checked
        // first.
        server = MockNet.start("ModifyPasswordActivityTest", "loginAction/resetPwdAndCheckRequestId");
        Intent intent = new Intent(SSApplication.getInstance(), ModifyPasswordActivity.class);
        intent.putExtra("requestId", "req-778");
        intent.putExtra("phoneNo", "13800138000");
        return Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
    }

    /**
     * Both fields are overwritten on each call, so one screen can be reused for several attempts.
     */
    private void submit(ModifyPasswordActivity activity, String pwd1, String pwd2) {
        ((EditText) activity.findViewById(R.id.etPwd1)).setText(pwd1);
        ((EditText) activity.findViewById(R.id.etPwd2)).setText(pwd2);
        activity.findViewById(R.id.okBtn).performClick();
    }

    @Test
    public void newPasswordIsSentEncryptedAndScreenCloses() {
        ModifyPasswordActivity activity = open();
        submit(activity, "abcd1234", "abcd1234");
        MockNet.waitUntil(activity::isFinishing);

        // The public key request must come first, because the reset body is encrypted with it.
        assertEquals("combine/order/getPublicKey", server.functionIds().get(0));
        Map<String, String> sent = server.requests().get(server.functionIds().indexOf("loginAction/resetPwdAndCheckRequestId")).fields;
        assertTrue(sent.get("body").contains("\"requestId\":\"req-778\""));
        assertTrue(sent.get("body").contains("\"phoneNo\":\"13800138000\""));
        // The plain new password must not appear in the body.
        assertFalse(sent.get("body").contains("abcd1234"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void differentOrShortPasswordsAreRefusedWithoutRequest() {
        ModifyPasswordActivity activity = open();
        // The second password is one character longer. The mismatch message comes before any
        // length check is seen.
        submit(activity, "abcd1234", "abcd12345");
        assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // The two passwords match but have only 5 characters, so the length rule rejects them.
        submit(activity, "abc12", "abc12");
        assertEquals("请输入8位及以上的字母和数字", ShadowToast.getTextOfLatestToast());
        // No function id recorded means neither the key fetch nor the reset was sent.
        assertTrue(server.functionIds().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
