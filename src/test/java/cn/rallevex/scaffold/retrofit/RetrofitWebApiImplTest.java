/*
 * Checks how the web API client treats a reply with status 200 against a backend started per test
 * with a saved login: for an ordinary request the caller gets onFailure, the stored user and
 * cookie are cleared, the login screen starts and a logOut call goes out, while a whitelisted
 * login-page request only fails. A third test checks that an upload goes to the file base URL.
 */
package cn.rallevex.scaffold.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.activity.LoginActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.IConstant;
import cn.rallevex.scaffold.entity.UploadFileRequest;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.CookieUtils;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.Base64Utils;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Session end told by the server (code 200): the caller gets onFailure, the user and cookie are
 * cleared and the login screen opens; a whitelisted login-page request with the same code only
 * fails.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitWebApiImplTest {

    private MockBackend server;
    /**
     * Mutable holder for the anonymous callback; 0 means no failure yet.
     */
    private final int[] failedCode = {0};

    @Before
    public void setUp() throws Exception {
        server = MockNet.start("RetrofitWebApiImplTest");
        MockNet.saveLogin("menu_Performance_order");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void send(RequestEntity request) {
        WebApiFactory.getWebApiImpl().netRequest(request, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResult result) {
            }

            @Override
            public void onFailure(Throwable t, int status, String msg) {
                failedCode[0] = status;
            }
        });
        // The wait ends only when onFailure stores a nonzero status, so every request sent here is
        // expected to fail.
        MockNet.waitUntil(() -> failedCode[0] != 0);
    }

    @Test
    public void expiredSessionLogsOutAndOpensLogin() {
        send(PlatformNetRequest.getMsgUnreadNum());
        assertEquals(200, failedCode[0]);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is started from the application context, where FLAG_ACTIVITY_NEW_TASK
        // is required.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Dropping the cached user keeps getUserInfo from simply returning the in-memory copy, so
        // the assertion sees what is stored.
        CommonUtils.userInfo = null;
        assertNull(CommonUtils.getUserInfo().userPin);
        assertEquals("", CookieUtils.getCookies(RuntimeEnvironment.getApplication()));
        // The logOut request can arrive after the callback, so it is waited for.
        MockNet.waitUntil(() -> server.functionIds().contains("loginNewAction/logOut"));
    }

    @Test
    public void whitelistedRequestOnlyFails() {
        send(PlatformNetRequest.getRandomCode());
        assertEquals(200, failedCode[0]);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        CommonUtils.userInfo = null;
        // The login saved in setUp is still there after the whitelisted failure.
        assertEquals("zhang_san", CommonUtils.getUserInfo().userPin);
    }

    @Test
    public void uploadPassesTheMockSwitchToItsOwnUrl() {
        String fileBaseUrl = IConstant.FILE_BASE_URL;
        // FILE_BASE_URL is static, so it is pointed at the test server and restored in finally for
        // the tests that follow.
        IConstant.FILE_BASE_URL = "http://" + server.address() + "/";
        try {
            UploadFileRequest request = new UploadFileRequest();
            request.bytes = Base64Utils.encode(new byte[] {1, 2, 3});
            send(PlatformNetRequest.fileUploadFile(request));
            // The upload reached the test server at its own path.
            assertEquals("/import/uploadImg", server.requests().get(0).path);
        } finally {
            IConstant.FILE_BASE_URL = fileBaseUrl;
        }
    }
}
