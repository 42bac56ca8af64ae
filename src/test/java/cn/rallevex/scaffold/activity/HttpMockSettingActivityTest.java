/*
 * Sets the mock switch only through the setting screen's own views, as a user would: turn on the
 * global switch, type and save the mock address, then add the version-check functionId.
 * checkVersion() sends the request through WebApiFactory's network implementation and runs the
 * main looper until the callback fires. Tests then see which of two loopback servers recorded it.
 * The second test switches the row off and points the static backend URL at another server,
 * restoring it in finally.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.IConstant;
import cn.rallevex.scaffold.entity.VersionResult;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.network.HttpRequestCallBack;

import java.util.List;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The mock switch set on its screen (global switch, address, functionIds) sends the switched-on
 * requests of the app's own network layer to the mock server; the others go where they were sent.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpMockSettingActivityTest {

    private static final String VERSION_CHECK = "version/checkVersion";
    /**
     * Both loopback servers answer from this folder, so which one answered shows only in which
     * server recorded the request.
     */
    private static final String FOLDER = "src/test/resources/mock/HttpMockSettingActivityTest";

    private MockBackend mockServer;
    private HttpMockSettingActivity screen;

    @Before
    public void setUp() {
        mockServer = MockBackend.start(FOLDER);
        screen = Robolectric.buildActivity(HttpMockSettingActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.httpMockSwitchCb)).performClick();
        ((EditText) screen.findViewById(R.id.httpMockAddressEt)).setText(mockServer.address());
        // The typed address takes effect only after this save tap, which has to come before the
        // functionId is added.
        screen.findViewById(R.id.httpMockAddressSaveTv).performClick();
        ((EditText) screen.findViewById(R.id.httpMockFunctionIdEt)).setText(VERSION_CHECK);
        screen.findViewById(R.id.httpMockAddTv).performClick();
    }

    @After
    public void tearDown() {
        mockServer.stop();
    }

    @Test
    public void switchedOnVersionCheckIsAnsweredByTheMockServer() {
        VersionResult result = checkVersion();

        List<MockBackend.Received> received = mockServer.requests();
        // Exactly one request, so the switched-on call was sent once and only to the mock server.
        assertEquals(1, received.size());
        assertEquals(VERSION_CHECK, received.get(0).functionId);
        // The request body is a JSON string, checked by substring for its platform field.
        assertTrue(received.get(0).fields.get("body").contains("\"platform\":\"android\""));
        // Code 0 and the update message come from the answer in the mock folder.
        assertEquals(0, result.code);
        assertEquals("修复已知问题", result.result.updateMessage);
    }

    @Test
    public void versionCheckSwitchedOffGoesToTheBackendNotTheMockServer() {
        // the list row's switch turns the functionId off again
        ListView list = screen.findViewById(R.id.httpMockListLv);
        // populateItems creates the ListView's child views without a layout pass, so child 0 is
        // the row added in setUp.
        shadowOf(list).populateItems();
        ((CheckBox) list.getChildAt(0).findViewById(R.id.httpMockItemCb)).performClick();
        // the app's own backend address points at a second loopback server here
        MockBackend backend = MockBackend.start(FOLDER);
        // The static base URL outlives this test; it is restored in finally even if an assertion
        // fails.
        String releaseUrl = IConstant.HB_BASE_URL;
        // The "/client" path matches the gateway form used for HB_BASE_URL elsewhere.
        IConstant.HB_BASE_URL = "http://" + backend.address() + "/client";
        try {
            checkVersion();

            // The switched-off request must not reach the mock server at all, only the second one.
            assertTrue(mockServer.requests().isEmpty());
            assertEquals(VERSION_CHECK, backend.requests().get(0).functionId);
        } finally {
            IConstant.HB_BASE_URL = releaseUrl;
            backend.stop();
        }
    }

    private VersionResult checkVersion() {
        // One-element arrays let the anonymous callback write its results while the locals stay
        // effectively final.
        final VersionResult[] answer = new VersionResult[1];
        final boolean[] done = new boolean[1];
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getHDVersionUpdateInfo(""), VersionResult.class,
                new HttpRequestCallBack<VersionResult>() {
                    @Override
                    public void onSuccess(VersionResult result) {
                        answer[0] = result;
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(Throwable throwable, int status, String msg) {
                        // A failure also ends the wait; answer stays null, and only the
                        // switched-off test ignores the result.
                        done[0] = true;
                    }

                    @Override
                    public void onStart() {
                    }
                });
        // Each pass idles the main looper for 50 ms of its clock, which runs callbacks posted from
        // the network thread, and stops after 10 s of wall time.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // done is still false only if the wall-clock deadline ran out first.
        assertTrue("request did not finish", done[0]);
        return answer[0];
    }
}
