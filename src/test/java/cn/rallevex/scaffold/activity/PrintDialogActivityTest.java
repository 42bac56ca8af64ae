/*
 * Opens PrintDialogActivity with an event code, message, opening-screen type and middle-button
 * flag, then checks the result it sets. The result code depends on fromType. clickType records
 * which button was used: retry gives 3, middle gives 2, back gives 1. A plain Application runs the
 * tests, so the app's own Application class is not created.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The print-failure dialog the picking screens open: the chosen button goes back as clickType, under
 * the result code the opening screen (fromType) waits for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintDialogActivityTest {

    /**
     * eventCode is always 110, which appears in the default message when errorMsg is empty.
     */
    private PrintDialogActivity open(int fromType, boolean middle, String errorMsg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintDialogActivity.class);
        intent.putExtra("eventCode", 110);
        intent.putExtra("errorMsg", errorMsg);
        intent.putExtra("fromType", fromType);
        intent.putExtra("isNeedMiddleBtn", middle);
        return Robolectric.buildActivity(PrintDialogActivity.class, intent).setup().get();
    }

    @Test
    public void retryFromPickingGoesBackAsPrintAgain() {
        // fromType 1 with no middle button: the middle button is hidden, and retry returns result
        // 2001 with clickType 3.
        PrintDialogActivity activity = open(1, false, "打印机未连接");
        assertEquals("打印机未连接", ((TextView) activity.findViewById(R.id.printTipTv)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.printMiddleBtn).getVisibility());
        activity.findViewById(R.id.printRetryBtn).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(2001, shadow.getResultCode());
        assertEquals(3, shadow.getResultIntent().getIntExtra("clickType", 0));
    }

    @Test
    public void resultCodeFollowsTheOpeningScreenAndBackIsCancel() {
        // The cases shown fit (fromType + 1) * 1000 + 1: 4 gives 5001 here, 5 gives 6001 below,
        // and 1 gave 2001 above.
        PrintDialogActivity activity = open(4, true, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.printMiddleBtn).getVisibility());
        activity.findViewById(R.id.printMiddleBtn).performClick();
        assertEquals(5001, Shadows.shadowOf(activity).getResultCode());
        assertEquals(2, Shadows.shadowOf(activity).getResultIntent().getIntExtra("clickType", 0));

        PrintDialogActivity other = open(5, false, "");
        // An empty errorMsg is replaced by the default text containing event code 110.
        assertEquals("打印失败（110），请检查打印机", ((TextView) other.findViewById(R.id.printTipTv)).getText().toString());
        // Pressing back still sets a result, with clickType 1, instead of closing without one.
        other.onBackPressed();
        assertEquals(6001, Shadows.shadowOf(other).getResultCode());
        assertEquals(1, Shadows.shadowOf(other).getResultIntent().getIntExtra("clickType", 0));
    }
}
