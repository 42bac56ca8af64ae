/*
 * Checks how the main activity builds and switches its bottom tabs for a user saved with only the
 * menu_Performance_order role. setUp starts the mock server without function ids, saves that login
 * and creates the activity. Tabs are tapped through the children of main_tab_layout, whose order
 * matches the title list. Each page is found in the fragment manager by the activity's tab tag
 * constants. The last test builds a second activity, taps a tab and recreates the activity to
 * check what the restore keeps.
 */
package cn.rallevex.scaffold.homepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.homepage.NoRoleFragment;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * Main screen with a stored user and store: the bottom tabs follow the user's module roles (no-role
 * page for modules without the role), and a tap shows that tab's page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMainActivityTest {

    private MockBackend server;
    private AppMainActivity activity;

    @Before
    public void setUp() throws Exception {
        // No function id is registered, since only the screens are checked.
        server = MockNet.start("AppMainActivityTest");
        // The saved user has only this role, which is why the picking tab below falls back to the
        // no-role page.
        MockNet.saveLogin("menu_Performance_order");
        activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensWithTheUsersTabs() {
        // The child index used below follows this order, so child 1 is 订单 and child 3 is 营运.
        assertEquals(Arrays.asList("拣货", "订单", "库管", "营运", "我的"), activity.getTabTitles());
        LinearLayout tabLayout = activity.findViewById(R.id.main_tab_layout);
        assertEquals(5, tabLayout.getChildCount());
        assertEquals(AppMainActivity.TAB_PICKING, activity.getCurrentTabTag());
        Fragment picking = activity.getSupportFragmentManager().findFragmentByTag(AppMainActivity.TAB_PICKING);
        assertTrue(picking instanceof NoRoleFragment);
        assertEquals("请联系主管成为电商拣货员后\n可以在这个页面看到拣货订单信息",
                ((TextView) picking.getView().findViewById(R.id.txtContent)).getText().toString());
    }

    @Test
    public void tappingATabShowsItsPage() {
        LinearLayout tabLayout = activity.findViewById(R.id.main_tab_layout);
        tabLayout.getChildAt(1).performClick();
        assertEquals(AppMainActivity.TAB_ORDER, activity.getCurrentTabTag());
        Fragment order = activity.getSupportFragmentManager().findFragmentByTag(AppMainActivity.TAB_ORDER);
        assertTrue(order.isAdded() && !order.isHidden());
        // Switching tabs hides the previous page rather than removing it.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(AppMainActivity.TAB_PICKING).isHidden());

        tabLayout.getChildAt(3).performClick();
        // The manage page's view is read next, so pending main-looper work is run first.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Fragment manage = activity.getSupportFragmentManager().findFragmentByTag(AppMainActivity.TAB_MANAGE);
        // Its no-role title reads 经营 even though the tab itself is titled 营运.
        assertEquals("经营", ((TextView) manage.getView().findViewById(R.id.txtNoRoleTitle)).getText().toString());
        assertFalse(manage.isHidden());
        assertTrue(order.isHidden());
    }

    @Test
    public void aRecreatedScreenKeepsOnePagePerTab() {
        // A separate controller is used, so recreate() leaves the activity from setUp alone.
        ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        ((LinearLayout) controller.get().findViewById(R.id.main_tab_layout)).getChildAt(3).performClick();
        // recreate() runs the save-and-restore path while the manage tab is selected.
        controller.recreate();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        AppMainActivity recreated = controller.get();
        // After recreation the current tab is picking again, not the manage tab tapped before.
        assertEquals(AppMainActivity.TAB_PICKING, recreated.getCurrentTabTag());
        // Exactly one fragment may carry the picking tag; the restored page must not be joined by
        // a second one.
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().stream()
                .filter(f -> AppMainActivity.TAB_PICKING.equals(f.getTag())).count());
        // The restored manage page stays in the manager but hidden.
        assertTrue(recreated.getSupportFragmentManager().findFragmentByTag(AppMainActivity.TAB_MANAGE).isHidden());
    }
}
