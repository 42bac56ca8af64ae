package cn.rallevex.scaffold.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.common.CommonUtils;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A Flutter page asks the common-info channel for the logged-in user, the selected store and the
 * session cookie, as login saved them; a method the channel does not know is not implemented.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonInfoPluginTest {

    private static final String CHANNEL = "com.dj.flutter/common_info";

    @Test
    public void answersTheSavedUserAndStore() throws Exception {
        // Clears the static user and store, so the answers come from what saveLogin writes and not
        // from an earlier test in the same process.
        CommonUtils.userInfo = null;
        CommonUtils.cleanStoreInfo();
        MockNet.saveLogin("menu_Settings");
        // Uses the engine the application sets up, so this tests the plugin registration the app
        // itself does.
        DartExecutor dart = FlutterBoost.instance().getEngine().getDartExecutor();

        String user = (String) dart.callFromDart(CHANNEL, "getUserInfo", null).value;
        assertTrue(user, user.contains("\"userPin\":\"zhang_san\""));
        String store = (String) dart.callFromDart(CHANNEL, "getStoreInfo", null).value;
        assertTrue(store, store.contains("\"stationId\":11001") && store.contains("朝阳门店"));
        assertEquals("o2o_app_mobile_sid=abc", dart.callFromDart(CHANNEL, "getCookie", null).value);

        // An unknown method still gets a reply: answered, but marked not implemented.
        DartExecutor.Reply unknown = dart.callFromDart(CHANNEL, "getWeather", null);
        assertTrue(unknown.answered && unknown.notImplemented);
    }
}
