package cn.rallevex.scaffold.flutter.labelprint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.rallevex.scaffold.zxing.CaptureActivity;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The label print page asks for a scan over "com.dj.flutter/channelLabelPrint" on the engine the
 * application sets up: the scanner opens for that page (originFlag 28, whose result CaptureActivity
 * sends back on the same channel).
 */
@RunWith(RobolectricTestRunner.class)
public class LabelPrintPageMethodTest {

    @Test
    public void scanFromThePageOpensTheScannerForIt() {
        // The application's engine, not a fresh one: the channel here is the one the application
        // registers.
        DartExecutor dart = FlutterBoost.instance().getEngine().getDartExecutor();

        DartExecutor.Reply reply = dart.callFromDart("com.dj.flutter/channelLabelPrint", "goCaptureActivity", null);

        assertEquals("success", reply.value);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        // A default of 0 means a missing originFlag fails. 28 is the value tied to this page.
        assertEquals(28, started.getIntExtra("originFlag", 0));
    }
}
