/*
 * Checks the shop-visit dashboard's tabs on an ActivityController kept in a field, so tearDown can
 * pause, stop and destroy it. At start the pager must be on page 0, with the first tab selected
 * and that page's range label reading from today to today. Clicking the custom-date area must move
 * the pager to index 3 and open a popup with two date pickers. Confirming the popup must relabel
 * the fourth tab with the chosen range and show that range on one of the pager's pages.
 */
package cn.rallevex.scaffold.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.rallevex.scaffold.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 巡店看板：默认今天；选自定义时间段后第四个标签显示 MM.dd-MM.dd，该页按所选时间段统计。
 */
@RunWith(RobolectricTestRunner.class)
public class VisitingKanbanActivityTest {

    private ActivityController<VisitingKanbanActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void customRangeShowsOnTheFourthPage() {
        controller = Robolectric.buildActivity(VisitingKanbanActivity.class).setup();
        VisitingKanbanActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tabName1).isSelected());
        // Today is formatted in the default locale, and it appears as both ends of the range on
        // the default tab.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
        TextView todayRange = pager.getChildAt(0).findViewById(R.id.kanbanRangeTv);
        assertEquals("统计时间：" + today + " 至 " + today, todayRange.getText().toString());

        activity.findViewById(R.id.customDateLL).performClick();
        assertEquals(3, pager.getCurrentItem());
        // The date popup is not part of the activity's view tree, so it is fetched as the
        // application shadow's latest PopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((DatePicker) popup.getContentView().findViewById(R.id.startDatePicker)).updateDate(2026, 2, 5);
        ((DatePicker) popup.getContentView().findViewById(R.id.endDatePicker)).updateDate(2026, 2, 20);
        // DatePicker months count from zero, so the month index 2 set above appears as 03 in both
        // the tab label and the range text.
        popup.getContentView().findViewById(R.id.timeConfirmTv).performClick();

        // The tab label joins the two chosen days as MM.dd with a dash between them.
        assertEquals("03.05-03.20", ((TextView) activity.findViewById(R.id.tabName4)).getText().toString());
        assertTrue(activity.findViewById(R.id.tabName4).isSelected());
        // Pager children are not checked against page order here, so every attached page is
        // scanned and one match is enough.
        boolean shown = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView range = pager.getChildAt(i).findViewById(R.id.kanbanRangeTv);
            shown |= "统计时间：2026-03-05 至 2026-03-20".equals(range.getText().toString());
        }
        assertTrue(shown);
    }
}
