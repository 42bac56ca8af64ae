/*
 * Tests the picking home inside AppMainActivity across pick modes and store switches, each test
 * against a MockBackend started from a named folder. login, saveStore and pickingHome are
 * package-level helpers that the grab and merge-picking tests reuse: login stores a user with the
 * picking menu and the given sub-role codes and returns the selected store for the caller to
 * change, saveStore writes it to preferences, and open then sets the working flag and launches the
 * activity. Results are read from the view tree, from the requests the backend recorded and from
 * preferences the home writes, polling with PickingTestEnv.waitUntil where work is asynchronous.
 * tearDown destroys the activity before stopping the server.
 */
package cn.rallevex.scaffold.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.PickingTestEnv;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.datastore.StoreDataActivity;
import cn.rallevex.scaffold.dispatch.WaitAssignFragment;
import cn.rallevex.scaffold.dispatch.WaitReviewFragment;
import cn.rallevex.scaffold.dispatch.WaitTransferFragment;
import cn.rallevex.scaffold.entity.ResInfo;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.UserInfo;
import cn.rallevex.scaffold.activity.FilterActivity;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.pickorder.window.CheckPickOrderActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jd.appbase.utils.SharePreferencesUtils;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * 拣货首页（主页面“拣货”tab，需拣货角色）：模式 1 按门店开关生成待接单/待拣货/待复核页签，查询机构配置并保存，
 * 开启复核时查询各页签数量；筛选入口打开筛选页，数据入口打开门店数据；模式 5 保存拣货员负责的区域，打包入口打开待打包订单；
 * 没有门店 id 时不查数量只提示。待复核页签列出待复核订单，点一单进入复核，复核完成后刷新；派单模式的待指派、待转派、待拣货
 * 页签各按类型列出订单，待转派勾选后申请转单。
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * Handed to MockNet.start with a folder name by this class and by the grab and merge-picking
     * tests; it includes every function id whose requests those tests look up.
     */
    static final String[] PICKING_IDS = {"orderGoodsService/queryOrgGlobalConfig", "orderGoodsService/queryOrderAmount",
            "orderGoodsService/queryGroupageWaitingOrders", "orderGoodsService/queryWaitingPickingOrderList",
            "orderGoodsService/queryPickingOrdersByPin", "orderGoodsService/queryOrderCondition",
            "orderGoodsService/grabCollectionOrder", "orderGoodsService/mergeOrder", "os-order/pick/mergeOrderNew",
            "loginAction/updateWorkingStatus", "orderGoodsService/queryPickerBoundingAreaNew", "app/combine/pick/queryWaitPickTasks",
            "orderGoodsService/selectOrderList", "orderGoodsService/applyRedeploy", "orderGoodsService/recheckOrderDetails",
            "order/getBackProductList", "orderGoodsService/recheckOrderFinish"};

    private MockBackend server;
    private ActivityController<AppMainActivity> controller;

    @After
    public void tearDown() {
        // Null when a test fails before its activity is built.
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    /**
     * Logs in a picker (picking role with the given sub-roles) whose store is adjusted by the caller,
     * then opens the main screen on the picking tab.
     */
    static StoreInfo login(String... pickingCodes) throws Exception {
        // Saves a login with the picking menu code; nothing is launched here, so each test still
        // calls open or builds the activity itself.
        MockNet.saveLogin("menu_OderPicking");
        UserInfo user = CommonUtils.getUserInfo();
        // The first resource's sub-resources are replaced by a fresh list, so only the codes
        // passed in remain, and none at all when called with no arguments.
        user.ress.get(0).subRess = new ArrayList<>();
        for (String code : pickingCodes) {
            ResInfo sub = new ResInfo();
            sub.code = code;
            user.ress.get(0).subRess.add(sub);
        }
        // The edited user is written back before the store is read.
        CommonUtils.writeUserInfo(user);
        StoreInfo store = CommonUtils.getSelectedStoreInfo();
        // The merge-picking test expects this "S11001" as stationId in its merge request body.
        store.stationNo = "S11001";
        // The returned store is not saved here; edits reach the app only when it is passed to
        // saveStore, directly or through open.
        return store;
    }

    static void saveStore(StoreInfo store) {
        // Clears the stored store through CommonUtils, then writes the given one as Gson JSON
        // under key_store_info; tests call this before the activity is built so the home reads
        // this store when it is created.
        CommonUtils.cleanStoreInfo();
        SharePreferencesUtils.writeStrConfig("key_store_info", new Gson().toJson(store), RuntimeEnvironment.getApplication());
    }

    static MainFragment pickingHome(AppMainActivity activity) {
        // Looks the home up by the picking tab's tag; the cast returns null if no fragment carries
        // that tag.
        return (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(AppMainActivity.TAB_PICKING);
    }

    /**
     * index is the tab position and id picks either the name or the count view inside that tab's
     * custom view.
     */
    private String tagText(MainFragment home, int index, int id) {
        TabLayout tags = home.getView().findViewById(R.id.topTagLayout);
        return ((TextView) tags.getTabAt(index).getCustomView().findViewById(id)).getText().toString();
    }

    private AppMainActivity open(StoreInfo store) {
        saveStore(store);
        // Marks the picker as working so the grab tab lists orders instead of asking to start
        // work.
        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        return controller.get();
    }

    @Test
    public void mode1HomeShowsItsTabsCountsAndSavesTheOrgConfig() throws Exception {
        server = MockNet.start("MainFragmentTest", PICKING_IDS);
        StoreInfo store = login("menu_review");
        // The menu_review role together with needCheck true gives the home its third, review tab.
        store.needCheck = true;
        AppMainActivity activity = open(store);

        assertEquals(AppMainActivity.TAB_PICKING, activity.getCurrentTabTag());
        MainFragment home = pickingHome(activity);
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        // Mode 1 with review on gives three pages: grab, waiting to pick and review.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof GrabOrderFragmentNew);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof PrePickingFragment);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2) instanceof WaitReviewFragment);
        assertEquals("待接单", tagText(home, 0, R.id.tagNameTV));
        assertEquals("待拣货", tagText(home, 1, R.id.tagNameTV));
        assertEquals("待复核", tagText(home, 2, R.id.tagNameTV));

        // The config reply is saved asynchronously, so this waits for the privileged flag first;
        // once it is true, pickNumber has also been written as false, checked against a default of
        // true.
        PickingTestEnv.waitUntil(() -> SharePreferencesUtils.readBooleanConfig("key_org_become_privileged_config", false, RuntimeEnvironment.getApplication()));
        assertFalse(SharePreferencesUtils.readBooleanConfig("key_show_picker_number", true, RuntimeEnvironment.getApplication()));
        MockBackend.Received config = server.requests().get(server.functionIds().indexOf("orderGoodsService/queryOrgGlobalConfig"));
        // The codeList is matched as one substring, so its order is checked too.
        assertTrue(config.fields.get("body"), config.fields.get("body").contains("\"codeList\":[\"BecomePrivileged\",\"pickNumber\",\"remarksToast\"]"));

        // review count from the home's own query, waiting-order count from the grab tab's
        PickingTestEnv.waitUntil(() -> "4".equals(tagText(home, 2, R.id.tagCountTV)) && "3".equals(tagText(home, 0, R.id.tagCountTV)));
        String amount = server.requests().get(server.functionIds().indexOf("orderGoodsService/queryOrderAmount")).fields.get("body");
        assertTrue(amount, amount.contains("\"stationId\":\"11001\"") && amount.contains("\"collectionModel\":1"));
    }

    @Test
    public void filterAndDataEntriesOpenTheirPages() throws Exception {
        server = MockNet.start("MainFragmentTest", PICKING_IDS);
        // Logged in with no sub-role codes, yet the filter entry is still visible.
        AppMainActivity activity = open(login());
        MainFragment home = pickingHome(activity);

        View filter = home.getView().findViewById(R.id.filterLL);
        assertEquals(View.VISIBLE, filter.getVisibility());
        filter.performClick();
        // peek waits without consuming the started activity; getNextStartedActivity then removes
        // it, so the data entry check at 427 sees only the data page.
        PickingTestEnv.waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent filterPage = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filterPage.getComponent().getClassName());
        // The filter conditions have been queried by the time the filter page starts.
        assertTrue(server.functionIds().contains("orderGoodsService/queryOrderCondition"));
        // a category chosen there marks the home's filter and goes with the next pull of the waiting orders
        ActivityController<FilterActivity> filterController = Robolectric.buildActivity(FilterActivity.class, filterPage).setup();
        ((android.widget.GridView) filterController.get().findViewById(R.id.categoryGridView)).performItemClick(null, 0, 0);
        filterController.get().findViewById(R.id.confirm_btn).performClick();
        filterController.destroy();
        // The filter description turns this colour once a category is chosen.
        assertEquals(android.graphics.Color.parseColor("#3875F6"), ((TextView) home.getView().findViewById(R.id.filterDescTV)).getCurrentTextColor());
        for (androidx.fragment.app.Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof GrabOrderFragmentNew) {
                ((GrabOrderFragmentNew) page).autoRefresh();
            }
        }
        PickingTestEnv.waitUntil(() -> server.functionIds().contains("orderGoodsService/queryGroupageWaitingOrders")
                && server.requests().get(server.functionIds().lastIndexOf("orderGoodsService/queryGroupageWaitingOrders"))
                .fields.get("body").contains("\"skuCategoryIds\":\"c1\""));

        home.getView().findViewById(R.id.layout_data).performClick();
        Intent data = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreDataActivity.class.getName(), data.getComponent().getClassName());
        // The data page is opened with dataSelectType 2; the default 0 would mean the extra was
        // missing.
        assertEquals(2, data.getIntExtra("dataSelectType", 0));
    }

    @Test
    public void mode5HomeKeepsTheBoundAreasAndOpensTheOrdersToPack() throws Exception {
        server = MockNet.start("MainFragmentTest", PICKING_IDS);
        StoreInfo store = login("func_pack");
        // pickMode 5 with packageType 2 and the func_pack role gives a home whose first page is
        // TaskAnyCutListFragment and whose pack entry is shown.
        store.pickMode = 5;
        store.packageType = 2;
        AppMainActivity activity = open(store);
        MainFragment home = pickingHome(activity);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) ((ViewPager) home.getView().findViewById(R.id.viewPager)).getAdapter()).getItem(0)
                instanceof cn.rallevex.scaffold.pickmode5.ui.TaskAnyCutListFragment);

        // The bound areas from the canned reply are saved as one comma-joined string.
        PickingTestEnv.waitUntil(() -> "A01,A03".equals(SharePreferencesUtils.readStrConfig("key_mode456_pickingAreaNos", RuntimeEnvironment.getApplication())));
        String body = server.requests().get(server.functionIds().indexOf("orderGoodsService/queryPickerBoundingAreaNew")).fields.get("body");
        // This request sends stationId as a number, unlike queryOrderAmount.
        assertTrue(body, body.contains("\"userPin\":\"zhang_san\"") && body.contains("\"stationId\":11001"));

        View pack = home.getView().findViewById(R.id.layout_pack);
        assertEquals(View.VISIBLE, pack.getVisibility());
        pack.performClick();
        assertEquals(cn.rallevex.scaffold.pickmode5.ui.PackOrderListActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWaitingToPickPushOpensTheWaitingToPickTab() throws Exception {
        server = MockNet.start("MainFragmentTest", PICKING_IDS);
        saveStore(login());
        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, RuntimeEnvironment.getApplication());
        // skipType 217 in the launch intent makes the home land on page 1, waiting to pick.
        controller = Robolectric.buildActivity(AppMainActivity.class, new Intent().putExtra("skipType", 217)).setup();
        ViewPager pager = pickingHome(controller.get()).getView().findViewById(R.id.viewPager);
        PickingTestEnv.waitUntil(() -> pager.getCurrentItem() == 1);
        // After moving back to page 0, posting the event with 217 returns the pager to page 1; the
        // assertion follows the post with no wait, so it relies on the subscriber running on the
        // posting thread.
        pager.setCurrentItem(0);
        org.greenrobot.eventbus.EventBus.getDefault().post(new cn.rallevex.scaffold.listener.InitMainActivityEvent(217));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void reviewTabListsAnOrderAndItsReviewFinishes() throws Exception {
        // The dispatch folder serves the order lists, the review details and the transfer reply.
        server = MockNet.start("MainFragmentTest/dispatch", PICKING_IDS);
        StoreInfo store = login("menu_review");
        store.needCheck = true;
        AppMainActivity activity = open(store);
        ListView orders = page(pickingHome(activity), 2, WaitReviewFragment.class).findViewById(R.id.mlistview);
        PickingTestEnv.waitUntil(() -> orders.getAdapter().getCount() == 1);
        // The review list is requested with selectType 4.
        assertTrue(server.requests().get(server.functionIds().indexOf("orderGoodsService/selectOrderList")).fields.get("body").contains("\"selectType\":4"));
        // the row's channel badge shows the order's number
        TextView number = orders.getAdapter().getView(0, null, orders).findViewById(R.id.sOrderIdTV);
        // The row shows the order number with a leading "#".
        assertEquals("#12", number.getText().toString());
        orders.performItemClick(null, 0, 0);
        // The review page is started for a result, which lets the result sent at 495 go back to
        // the tab.
        Intent review = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CheckPickOrderActivity.class.getName(), review.getComponent().getClassName());

        ActivityController<CheckPickOrderActivity> check = Robolectric.buildActivity(CheckPickOrderActivity.class, review).setup();
        ListView goods = check.get().findViewById(R.id.category_right_listview);
        PickingTestEnv.waitUntil(() -> goods.getAdapter() != null);
        // Only rows 1 and 2 of the goods list are clicked before finishing.
        goods.getAdapter().getView(1, null, goods).findViewById(R.id.btn_fangru).performClick();
        goods.getAdapter().getView(2, null, goods).findViewById(R.id.btn_fangru).performClick();
        check.get().findViewById(R.id.checkFinishFL).performClick();
        // The review page finishes after the finish request, whose body must name order 3001.
        PickingTestEnv.waitUntil(check.get()::isFinishing);
        String finish = server.requests().get(server.functionIds().indexOf("orderGoodsService/recheckOrderFinish")).fields.get("body");
        assertTrue(finish, finish.contains("\"orderId\":\"3001\""));
        check.destroy();

        // back on the tab the list is asked for again
        Shadows.shadowOf(activity).receiveResult(review, Activity.RESULT_CANCELED, null);
        // Two selectOrderList calls: the first load plus the reload after the review.
        PickingTestEnv.waitUntil(() -> server.functionIds().stream().filter("orderGoodsService/selectOrderList"::equals).count() == 2);
    }

    @Test
    public void dispatchTabsListTheirOrdersAndATransferIsApplied() throws Exception {
        server = MockNet.start("MainFragmentTest/dispatch", PICKING_IDS);
        StoreInfo store = login("menu_dispatch");
        store.orderDispatchModel = true;
        AppMainActivity activity = open(store);
        MainFragment home = pickingHome(activity);
        assertEquals("待指派", tagText(home, 0, R.id.tagNameTV));
        assertEquals("待转派", tagText(home, 1, R.id.tagNameTV));
        assertEquals("待拣货", tagText(home, 2, R.id.tagNameTV));
        // each tab asks for its own type of orders (1 assign, 2 transfer, 3 pick)
        ListView assign = page(home, 0, WaitAssignFragment.class).findViewById(R.id.mlistview);
        // Waits until each of selectType 1, 2 and 3 has appeared in some recorded body; requests
        // without a body are skipped.
        PickingTestEnv.waitUntil(() -> assign.getAdapter().getCount() == 1 && java.util.stream.IntStream.rangeClosed(1, 3).allMatch(type ->
                server.requests().stream().anyMatch(r -> r.fields.get("body") != null && r.fields.get("body").contains("\"selectType\":" + type))));

        View transfer = page(home, 1, WaitTransferFragment.class);
        ListView orders = transfer.findViewById(R.id.mlistview);
        PickingTestEnv.waitUntil(() -> orders.getAdapter().getCount() == 1);
        // Checking row 0 selects order 3001, which then appears in the applyRedeploy body.
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.checkbox).performClick();
        TextView apply = transfer.findViewById(R.id.pickBtn);
        assertEquals("申请转单", apply.getText().toString());
        apply.performClick();
        PickingTestEnv.waitUntil(() -> ShadowToast.showedToast("申请成功"));
        String body = server.requests().get(server.functionIds().indexOf("orderGoodsService/applyRedeploy")).fields.get("body");
        assertTrue(body, body.contains("\"orderId\":\"3001\""));
    }

    /** Shows the home's page at index (a page of the given type) and returns its view. */
    private static View page(MainFragment home, int index, Class<?> type) {
        // Moves the pager to the page first, then asserts that the adapter's item at that index
        // has the expected type before returning its view.
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        pager.setCurrentItem(index);
        androidx.fragment.app.Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        assertTrue(type.isInstance(page));
        return page.getView();
    }

    @Test
    public void withoutAStationIdTheUserIsToldToChooseAStore() throws Exception {
        server = MockNet.start("MainFragmentTest", PICKING_IDS);
        StoreInfo store = login("menu_review");
        store.needCheck = true;
        // With no station id the home shows the toast instead of asking for counts.
        store.stationId = null;
        open(store);
        PickingTestEnv.waitUntil(() -> ShadowToast.showedToast("请先选择门店"));
    }
}
