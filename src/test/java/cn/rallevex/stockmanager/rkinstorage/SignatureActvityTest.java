/*
 * Lays out the signature pad by hand at 200 by 100 pixels, since no real layout pass sizes it. It
 * then feeds the pad a synthetic stroke of down, move and up events. okBtn is pressed once while
 * the pad is still blank. The same pad's touched flag is checked after the stroke and after reset.
 */
package cn.rallevex.stockmanager.rkinstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;
import cn.rallevex.stockmanager.widget.SignatureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Taking a signature: nothing is uploaded before something is drawn; a stroke marks the pad as
 * signed (its image is the pad's size), and reset clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureActvityTest {

    /**
     * The three events share one down time t and are 10 ms apart. Each MotionEvent.obtain returns
     * a pooled event, which is not recycled here.
     */
    private static void stroke(SignatureView view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 110, 70, 0));
    }

    @Test
    public void unsignedPadIsRefusedAndAStrokeIsKept() {
        StockTestSupport.selectStore(0);
        SignatureActvity activity = Robolectric.buildActivity(SignatureActvity.class).setup().get();
        SignatureView pad = activity.findViewById(R.id.signatureView);
        // Without this explicit layout the pad has no size; the bitmap width check depends on the
        // 200.
        pad.layout(0, 0, 200, 100);

        // Pressed before any stroke, so the refusal toast is expected.
        activity.findViewById(R.id.okBtn).performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());

        stroke(pad);
        assertTrue(pad.getTouched());
        Bitmap signed = pad.getSignatureBitmap();
        assertEquals(200, signed.getWidth());

        // Reset is expected to clear the touched flag.
        activity.findViewById(R.id.resetBtn).performClick();
        assertFalse(pad.getTouched());
    }
}
