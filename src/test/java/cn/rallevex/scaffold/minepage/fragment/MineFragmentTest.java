package cn.rallevex.scaffold.minepage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.LoginActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;

import com.jd.appbase.utils.SharePreferencesUtils;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Main screen with a stored user and store: the mine tab shows the account and store; its logout
 * button clears the user and opens the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private MockBackend server;

    @Before
    public void setUp() throws Exception {
        server = MockNet.start("MineFragmentTest");
        MockNet.saveLogin("menu_Performance_order");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() {
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        LinearLayout tabLayout = activity.findViewById(R.id.main_tab_layout);
        tabLayout.getChildAt(tabLayout.getChildCount() - 1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppMainActivity.TAB_MINE, activity.getCurrentTabTag());
        Fragment mine = activity.getSupportFragmentManager().findFragmentByTag(AppMainActivity.TAB_MINE);
        assertTrue(mine instanceof MineFragment);
        assertEquals("zhang_san", ((TextView) mine.getView().findViewById(R.id.userAccountTv)).getText().toString());

        mine.getView().findViewById(R.id.logOutBtn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertNull(SharePreferencesUtils.readStrConfig("key_user_info", RuntimeEnvironment.getApplication(), null));
        assertNull(CommonUtils.getUserInfo().userPin);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
