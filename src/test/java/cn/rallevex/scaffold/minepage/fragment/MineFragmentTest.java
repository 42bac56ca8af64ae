/*
 * Exercises the mine tab of the main screen under Robolectric, using a mock backend and a stored
 * login that carries role codes. openMineTab clicks the last tab, drains the main looper and
 * returns the mine fragment's view; nextStarted pops the next intent started on the application
 * shadow. Each test first shapes the stored user, roles or store, then builds AppMainActivity,
 * checks which rows show, and clicks rows to compare the intents they start. One test feeds a
 * store choice back through the flutter station channel, and another clicks logout.
 */
package cn.rallevex.scaffold.minepage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.BluetoothPrintSettingActivity;
import cn.rallevex.scaffold.activity.LoginActivity;
import cn.rallevex.scaffold.activity.StockSettingActivity;
import cn.rallevex.scaffold.activity.StoreSettingActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.ResInfo;
import cn.rallevex.scaffold.entity.UserInfo;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;

import com.idlefish.flutterboost.FlutterBoost;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.Map;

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
 * Main screen with a stored user and store: the mine tab shows the account and store; each row the
 * user's roles show opens its screen; a store chosen through the switch-store row is saved and the
 * rebuilt main screen shows it; its logout button clears the user and opens the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private MockBackend server;

    /**
     * Runs before every test with a login holding only the performance role; a test that needs
     * more roles saves a new login over it.
     */
    @Before
    public void setUp() throws Exception {
        server = MockNet.start("MineFragmentTest");
        MockNet.saveLogin("menu_Performance_order");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The mine tab is taken to be the last child of the tab bar. Idling the main looper lets the
     * tab switch commit before the tag and fragment are checked.
     */
    private static View openMineTab(AppMainActivity activity) {
        LinearLayout tabLayout = activity.findViewById(R.id.main_tab_layout);
        tabLayout.getChildAt(tabLayout.getChildCount() - 1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppMainActivity.TAB_MINE, activity.getCurrentTabTag());
        Fragment mine = activity.getSupportFragmentManager().findFragmentByTag(AppMainActivity.TAB_MINE);
        assertTrue(mine instanceof MineFragment);
        return mine.getView();
    }

    /**
     * Each call pops the next queued launch, so successive calls return successive intents in
     * start order.
     */
    private static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Left (title) or right text of a setting row. */
    private static String rowText(View page, int id, int child) {
        return ((TextView) ((ViewGroup) page.findViewById(id)).getChildAt(child)).getText().toString();
    }

    @Test
    public void eachShownRowOpensItsScreen() throws Exception {
        // Saves a login with four role codes. The user read back next is edited and written again
        // before the activity is built.
        MockNet.saveLogin("menu_Performance_order", "menu_Settings", "menu_OderPicking", "menu_WarehouseManagement");
        UserInfo user = CommonUtils.getUserInfo();
        // Replaces the second top-level resource's sub-resources with two type 2 entries. Their
        // codes match the message and points rows checked below.
        user.ress.get(1).subRess = new ArrayList<>();
        for (String code : new String[]{"func_customerService_news", "menu_integral_work"}) {
            ResInfo res = new ResInfo();
            res.code = code;
            res.type = 2;
            user.ress.get(1).subRess.add(res);
        }
        // The third top-level resource gets only the app print code, which goes with the print
        // setting row clicked later.
        ResInfo print = new ResInfo();
        print.code = "func_AppPrint";
        user.ress.get(2).subRess = new ArrayList<>();
        user.ress.get(2).subRess.add(print);
        CommonUtils.writeUserInfo(user);
        // easy picking mode: no picking home (and no pick setting row)
        SharePreferencesUtils.writeStrConfig("key_store_info", "{\"stationId\":11001,\"stationName\":\"朝阳门店\",\"pickMode\":1,\"easyModel\":true}",
                RuntimeEnvironment.getApplication());
        // Built after the user and store are written, so the screen reads the edited values when
        // it is created.
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        View page = openMineTab(activity);
        assertEquals(View.GONE, page.findViewById(R.id.viewGrpPickSetting).getVisibility());
        // The delivery setting row and the scan icon stay hidden with this user and store as well.
        assertEquals(View.GONE, page.findViewById(R.id.viewGrpMytSet).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.scanCodeIV).getVisibility());
        assertEquals("我的积分", ((TextView) page.findViewById(R.id.gotoPointSystem)).getText().toString());
        assertEquals("切换门店", rowText(page, R.id.switchStoreLL, 0));
        assertEquals("朝阳门店", rowText(page, R.id.switchStoreLL, 1));

        // Each entry pairs a row id with what its click must start. A Class is compared by
        // component class name; a String is compared with the started intent's url extra.
        Object[][] rows = {
                {R.id.msgLayout, "openPage://flutterPage_IM_home"},
                {R.id.gotoPointSystem, "openPage://flutterPage_mine_point"},
                {R.id.switchStoreLL, "openPage://flutterPage_station"},
                {R.id.viewGrpStoreSetting, StoreSettingActivity.class},
                {R.id.viewGrpMovingAssistant, "openPage://flutterPage_move_goods_helper_home_page"},
                {R.id.viewGrpClerkManage, "openPage://flutterPage_clerk_manage"},
                {R.id.viewGrpWmChannelSet, "openPage://flutterPage_wm_bind_channel"},
                {R.id.aboutHbLayout, "openPage://flutterPage_about_hb"},
                {R.id.informationRemindLL, "openPage://flutterPage_remind_setting"},
                {R.id.viewGrpPrintSetting, BluetoothPrintSettingActivity.class},
                {R.id.viewGrpStockMsgSet, StockSettingActivity.class},
                {R.id.hbCollegeLayout, "openPage://flutterBoostPageCollege"}};
        for (Object[] row : rows) {
            View view = page.findViewById((Integer) row[0]);
            // isShown also requires every ancestor to be visible, so a visible row inside a hidden
            // group fails here.
            assertTrue(view.isShown());
            // Arrow rows must also show a non-empty title in their first child.
            if (view instanceof cn.rallevex.scaffold.widget.GrpRightArrow) {
                assertTrue(rowText(page, view.getId(), 0).length() > 0);
            }
            view.performClick();
            // Popping the intent right after each click stops one row's check from reading another
            // row's launch.
            Intent next = nextStarted();
            if (row[1] instanceof Class) {
                assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            } else {
                assertEquals(row[1], next.getStringExtra("url"));
            }
        }

    }

    @Test
    @SuppressWarnings("unchecked")
    public void storeChosenThroughTheSwitchRowIsSavedAndShown() {
        // Runs with the setUp login only, and with no store written by this test.
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        openMineTab(activity).findViewById(R.id.switchStoreLL).performClick();
        Intent station = nextStarted();
        // The station page must be opened with a url_param map whose source entry is the string 1.
        assertEquals("1", ((Map<String, Object>) station.getSerializableExtra("url_param")).get("source"));

        // Plays the flutter side sending selectStation with a store JSON on the station channel.
        FlutterBoost.instance().getEngine().getDartExecutor().callFromDart("com.dj.flutter/channelStation",
                "selectStation", "{\"stationId\":12002,\"stationName\":\"望京门店\",\"pickMode\":1}");

        // The chosen store must already be saved as the selected store when the call returns.
        assertEquals(12002, CommonUtils.getSelectedStoreInfo().stationId.intValue());
        Intent rebuilt = nextStarted();
        assertEquals(AppMainActivity.class.getName(), rebuilt.getComponent().getClassName());
        // The main screen must be restarted with FLAG_ACTIVITY_CLEAR_TASK. The test then builds a
        // fresh activity from that intent to see the saved store in the switch row.
        assertTrue((rebuilt.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, rebuilt).setup().get();
        assertEquals("望京门店", rowText(openMineTab(main), R.id.switchStoreLL, 1));
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() {
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        View page = openMineTab(activity);
        // The account text comes from the login stored in setUp.
        assertEquals("zhang_san", ((TextView) page.findViewById(R.id.userAccountTv)).getText().toString());
        // without the settings role its rows stay hidden
        assertEquals(View.GONE, page.findViewById(R.id.stationLayout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.msgLayout).getVisibility());
        Fragment mine = activity.getSupportFragmentManager().findFragmentByTag(AppMainActivity.TAB_MINE);

        // The fragment is found again by tag to click logout. Idling the main looper afterwards
        // runs any work the click queued before the checks.
        mine.getView().findViewById(R.id.logOutBtn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The stored user entry must be removed entirely. getUserInfo must still return a user,
        // but one with no pin.
        assertNull(SharePreferencesUtils.readStrConfig("key_user_info", RuntimeEnvironment.getApplication(), null));
        assertNull(CommonUtils.getUserInfo().userPin);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
