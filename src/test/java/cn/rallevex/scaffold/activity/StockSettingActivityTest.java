/*
 * Covers two selection lists reached from stock settings. StockSettingActivity opens
 * BHTCSettingActivity, where tapping a row saves its position under "key_bh_tc_setting" and
 * finishes. Settings shows the new mode after pause and resume. StockMsgSetSelectLevelActivity,
 * given a level list and current position, returns the tapped position with result code 11.
 * tapItem simulates real touch events, so the lists' own click handling is exercised.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.entity.SkuLevelVO;

import com.jd.appbase.utils.SharePreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * Stock scan mode: the stock settings screen opens the mode list, a tapped mode is kept (sent as
 * inputType to the Flutter scan pages) and the settings screen shows it when it comes back; the
 * stock message setting opens the sales-level list and takes back the tapped level.
 */
@RunWith(RobolectricTestRunner.class)
public class StockSettingActivityTest {

    /**
     * The layout must have run first; findViewByPosition returns null for a position with no
     * laid-out view, hence the looper idle and the callers' visible().
     */
    static void tapItem(RecyclerView list, int position) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View child = list.getLayoutManager().findViewByPosition(position);
        // The touch lands at the row's centre. For example, a row at left 0 and width 480 gives x
        // = 240.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, read as a tap rather than a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tappedScanModeIsKeptAndShown() {
        ActivityController<StockSettingActivity> settings = Robolectric.buildActivity(StockSettingActivity.class).setup();
        TextView modeTip = settings.get().findViewById(R.id.mode_tip);
        // With no mode saved, the tip shows the first mode.
        assertEquals("模式1", modeTip.getText().toString());

        settings.get().findViewById(R.id.saomabh_setting_layout).performClick();
        Intent next = Shadows.shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(BHTCSettingActivity.class.getName(), next.getComponent().getClassName());

        BHTCSettingActivity modes = Robolectric.buildActivity(BHTCSettingActivity.class, next).setup().visible().get();
        // Row 1 is saved as the value 1, and settings then shows "模式2". Saved 0 shows "模式1".
        tapItem(modes.findViewById(R.id.recyclerView), 1);
        assertTrue(modes.isFinishing());
        assertEquals(1, SharePreferencesUtils.readIntConfig("key_bh_tc_setting", SSApplication.getInstance(), 0));

        // Pausing and resuming makes settings re-read the saved mode; the view read earlier is
        // then checked.
        settings.pause().resume();
        assertEquals("模式2", modeTip.getText().toString());
    }

    @Test
    public void salesLevelListGivesBackTheTappedLevel() {
        ArrayList<SkuLevelVO> levels = new ArrayList<>();
        levels.add(new SkuLevelVO(0, "A类商品提醒"));
        levels.add(new SkuLevelVO(1, "A~B类商品提醒"));
        levels.add(new SkuLevelVO(2, "A~C类商品提醒"));
        Intent intent = new Intent(SSApplication.getInstance(), StockMsgSetSelectLevelActivity.class);
        intent.putParcelableArrayListExtra("skuLevelList", levels);
        // Position 0 starts as the current level, so tapping row 2 is a real change.
        intent.putExtra("curPosition", 0);
        StockMsgSetSelectLevelActivity select = Robolectric.buildActivity(StockMsgSetSelectLevelActivity.class, intent).setup().visible().get();
        tapItem(select.findViewById(R.id.recyclerView), 2);
        // The result intent carries the tapped position 2 under the same "curPosition" key the
        // intent used.
        assertEquals(11, Shadows.shadowOf(select).getResultCode());
        assertEquals(2, Shadows.shadowOf(select).getResultIntent().getIntExtra("curPosition", -1));
    }
}
