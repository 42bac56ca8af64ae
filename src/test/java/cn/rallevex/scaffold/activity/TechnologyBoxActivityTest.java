/*
 * Exercises two rows of the technology box. Confirming the push row starts the alias-bind service
 * and sends a test-push request. Clicking the polling check box stores its flag, while some rows
 * stay hidden. Each test starts its own mock backend, which tearDown stops.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.push.GtAliasHandleIntentService;

import com.jd.appbase.utils.SharePreferencesUtils;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Technology box: re-registering push binds the alias again and asks the server for a test push;
 * the cloud-print polling box is kept; the environment, monitor and mock rows stay hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class TechnologyBoxActivityTest {

    private MockBackend server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pushReRegisterBindsAliasAndAsksForTestPush() {
        // Only the test-push function is answered in this test.
        server = MockNet.start("TechnologyBoxActivityTest", "pickGoodsService/pushNewMsg");
        Application app = RuntimeEnvironment.getApplication();
        TechnologyBoxActivity activity = Robolectric.buildActivity(TechnologyBoxActivity.class).setup().get();
        activity.findViewById(R.id.pushLL).performClick();
        // The push row asks for confirmation in a dialog, and its right button confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_right).performClick();

        // Drains started services until one is aimed at the alias service, skipping any others. If
        // none is found, bind ends null and the next line fails with a NullPointerException.
        Intent bind;
        do {
            bind = Shadows.shadowOf(app).getNextStartedService();
        } while (bind != null && !GtAliasHandleIntentService.class.getName().equals(bind.getComponent().getClassName()));
        assertEquals("action_bind_alias", bind.getAction());
        // The toast follows the server's answer, so the test waits on it before checking the
        // request log.
        MockNet.waitUntil(() -> "已发送模板推送".equals(ShadowToast.getTextOfLatestToast()));
        // The test push is the first request this screen sends.
        assertEquals("pickGoodsService/pushNewMsg", server.functionIds().get(0));
    }

    @Test
    public void pollingBoxIsKeptAndHiddenRowsStayHidden() {
        server = MockNet.start("TechnologyBoxActivityTest");
        TechnologyBoxActivity activity = Robolectric.buildActivity(TechnologyBoxActivity.class).setup().get();
        CheckBox polling = activity.findViewById(R.id.printModeCb);
        // The click writes the flag at once. Reading it with default false makes a missing write
        // fail.
        polling.performClick();
        assertTrue(SharePreferencesUtils.readBooleanConfig("key_yun_prin_mode", false, RuntimeEnvironment.getApplication()));
        assertEquals(View.GONE, activity.findViewById(R.id.httpMockLL).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.switchNetLL).getVisibility());
        // Of the rows checked, only this one is expected to be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.netAgentLL).getVisibility());
    }
}
