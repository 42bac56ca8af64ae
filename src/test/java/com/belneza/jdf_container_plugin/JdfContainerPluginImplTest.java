/*
 * Exercises the container plugin inside a FlutterEngine. attach() creates an engine on the test
 * application, adds the plugin and keeps its DartExecutor. Each test calls callFromDart with a
 * channel, a method and an argument map, then reads the Reply's value, its notImplemented flag or
 * its errorDetails. Side effects are checked where they land: SharedPreferences, a MockBackend's
 * request log, intents started from the application or an attached activity, and the lists that
 * the JdCrashReport and JDMA classes return.
 */
package com.belneza.jdf_container_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.weltetia.jdma.JDMA;
import com.weltetia.jdma.minterface.ClickInterfaceParam;
import com.weltetia.sdk.jdcrashreport.JdCrashReport;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

import mockbackend.MockBackend;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The container plugin as the Flutter engine attaches it: its own channels answer the platform
 * calls, and the channel handlers it registers answer the Dart side on their channels.
 */
@RunWith(RobolectricTestRunner.class)
public class JdfContainerPluginImplTest {

    /**
     * A new engine is built before each test, so the plugin is attached afresh every time.
     */
    private FlutterEngine engine;
    private DartExecutor dart;

    @Before
    public void attach() {
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.getPlugins().add(new JdfContainerPluginImpl());
        dart = engine.getDartExecutor();
    }

    /**
     * Turns alternating key and value arguments into a map. For example, args("key", "station",
     * "value", "A1") gives {key=station, value=A1}. Keys must be Strings, or the cast throws. An
     * odd count throws ArrayIndexOutOfBoundsException on the last key, and args() gives an empty
     * map.
     */
    private static Map<String, Object> args(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void pluginChannelsAnswerThePlatformAndRefuseUnknownMethods() {
        // The platform version is "Android " followed by the device release.
        assertEquals("Android " + Build.VERSION.RELEASE, dart.callFromDart("jdf_container_plugin", "getPlatformVersion", null).value);
        Map info = (Map) dart.callFromDart("com.jd.jdflutter_net_plugin", "getPlatformInfoMap", null).value;
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.get("packageName"));

        // "request" on the net plugin channel has no handler there, so the reply is marked not
        // implemented.
        assertTrue(dart.callFromDart("com.jd.jdflutter_net_plugin", "request", null).notImplemented);
    }

    @Test
    public void valuesWrittenFromDartAreStoredAndReadBack() {
        // The first two calls only store values; the assertions then read them back both from the
        // preference file directly and through the channel.
        dart.callFromDart("jdf_sp_plugin_channel", "putString", args("key", "station", "value", "A1"));
        dart.callFromDart("jdf_sp_plugin_channel", "putStringList", args("key", "recent", "value", Arrays.asList("x", "y")));

        assertEquals("A1", RuntimeEnvironment.getApplication().getSharedPreferences("JDFlutterSharedPreferences", Context.MODE_PRIVATE).getString("station", null));
        // getString answers with a map, and the stored value sits under "result".
        assertEquals("A1", ((Map) dart.callFromDart("jdf_sp_plugin_channel", "getString", args("key", "station")).value).get("result"));
        assertEquals(Arrays.asList("x", "y"), ((Map) dart.callFromDart("jdf_sp_plugin_channel", "getStringList", args("key", "recent")).value).get("result"));
    }

    @Test
    public void requestFromDartIsSentAndItsAnswerReturned() throws Exception {
        MockBackend server = MockBackend.start("src/test/resources/mock/JdfContainerPluginImplTest");
        try {
            // The URL points at the local backend's /client path; the nested params map holds the
            // functionId and stationId.
            DartExecutor.Reply reply = dart.callFromDart("jdf_network_plugin_channel", "request",
                    args("url", "http://" + server.address() + "/client", "params", args("functionId", "jdf/ping", "stationId", "11")));
            // Waits at most 100 rounds of 50 ms, about five seconds, and idles the main looper
            // each round so a reply posted to it can be delivered.
            for (int i = 0; i < 100 && !reply.answered; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(200, ((Map) reply.value).get("statusCode"));
            assertTrue(((String) ((Map) reply.value).get("data")).contains("\"msg\":\"ok\""));
            // The params arrive at the backend as request fields: the functionId, and stationId as
            // the string "11".
            assertEquals("jdf/ping", server.requests().get(0).functionId);
            assertEquals("11", server.requests().get(0).fields.get("stationId"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void jumpingOpensTheUrlAndNeedsOne() {
        // openPage starts an ACTION_VIEW intent for the URL from the application context and
        // answers true under "result".
        DartExecutor.Reply opened = dart.callFromDart("jdf_jumping_plugin_channel", "openPage", args("url", "https://help.example/page"));
        assertEquals(true, ((Map) opened.value).get("result"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://help.example/page", started.getDataString());

        // Without a "url" entry the call fails, and the missing key is named in errorDetails.
        DartExecutor.Reply refused = dart.callFromDart("jdf_jumping_plugin_channel", "openPage", args());
        assertEquals("No specified param 'url'", refused.errorDetails);
    }

    @Test
    public void systemShareOpensTheChooserFromTheFlutterPage() {
        // A plain Activity is attached to the engine, so the share call has an activity to start
        // the chooser from. The finally block detaches it and destroys it even when an assertion
        // fails.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        try {
            engine.attachToActivity(page.get());
            dart.callFromDart("jdf_share_plugin_channel", "shareWithSystemDialog", args("content", "order 1001"));

            Intent chooser = shadowOf(page.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and the shared content is
            // its EXTRA_TEXT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("order 1001", send.getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            engine.detachFromActivity();
            page.destroy();
        }
    }

    @Test
    public void crashSdkSetsUpWithOnlyAnAppId() {
        // An appId is the only argument needed for setup to report success.
        DartExecutor.Reply setup = dart.callFromDart("jdf_crash_plugin_channel", "setupCrashSDK", args("appId", "store-app"));
        assertEquals("init crash successful", ((Map) setup.value).get("result"));
    }

    @Test
    public void crashesAndClicksFromDartGoToTheirSdks() {
        DartExecutor.Reply noAppId = dart.callFromDart("jdf_crash_plugin_channel", "setupCrashSDK", args());
        assertEquals("No specified param 'appId'", noAppId.errorDetails);

        // The posted message joins module, message and stack as "order : null check failed\n#0
        // main".
        dart.callFromDart("jdf_crash_plugin_channel", "reportException",
                args("crashMessage", "null check failed", "crashStack", "#0 main", "crashModuleName", "order"));
        // Only the last posted entry is checked, as the list can hold entries from earlier calls.
        List<Throwable> posted = JdCrashReport.posted();
        assertTrue(posted.get(posted.size() - 1).getMessage().contains("order : null check failed\n#0 main"));

        // "cls" becomes the click's event_id and "page_id" its page_id; the last recorded
        // parameter is the one checked.
        dart.callFromDart("jdf_mta_plugin_channel", "trackClickEvent", args("cls", "pick_start", "page_id", "pick"));
        List<Object> recorded = JDMA.recorded();
        ClickInterfaceParam click = (ClickInterfaceParam) recorded.get(recorded.size() - 1);
        assertEquals("pick_start", click.event_id);
        assertEquals("pick", click.page_id);
    }
}
