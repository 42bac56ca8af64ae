/*
 * Builds the main screen's bottom tab bar from the user's module permissions, creates each tab's
 * page only when it is first selected, and switches pages by hiding all others and showing or
 * adding the chosen one in a single transaction. The skipType extra of the launch or new Intent,
 * and InitMainActivityEvent posted on EventBus, both go through skipTab to pick a tab; picking
 * sub-pages are reached by then posting SkipMainFragmentTabNameEvent. A gtOfflineMsg extra is
 * parsed as a JSON map and opens the message chat page. Pages toggle the floating filter button
 * and data entry through public methods that mirror the state into the picking home when it is a
 * MainFragment.
 */
package cn.rallevex.scaffold.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.flutter.order.OrderPageEventReceiver;
import cn.rallevex.scaffold.fragment.MainFragment;
import cn.rallevex.scaffold.homepage.NoRoleFragment;
import cn.rallevex.scaffold.listener.InitMainActivityEvent;
import cn.rallevex.scaffold.listener.SkipMainFragmentTabNameEvent;
import cn.rallevex.scaffold.minepage.fragment.MineFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.rallevex.scaffold.combine.fragment.PickMainFragment;
import com.rallevex.scaffold.combine.fragment.WorkbenchFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页面：底部 tab 按用户的模块权限生成，各 tab 的页面用 add + hide/show 切换；
 * 悬浮筛选按钮（isShowSuspendView / setSuspendImgSrc）和数据入口（isShowDataView）由当前页面控制。
 * 启动参数：skipType 300 打开工作台，217~220 打开拣货页对应的子页面；gtOfflineMsg 离线推送点击带入的消息页参数。
 */
public class AppMainActivity extends BaseActivity {

    // tab 标识
    public static final String TAB_PICKING = "app_menu_OderPicking";
    /**
     * Each tag is also the FragmentManager tag of its page, so renaming one means
     * findFragmentByTag in buildTabs no longer finds pages added under the old name.
     */
    public static final String TAB_ORDER = "app_menu_Performance_order";
    public static final String TAB_STOCK = "app_menu_WarehouseManagement";
    public static final String TAB_MANAGE = "app_menu_Management";
    public static final String TAB_MINE = "app_menu_Settings";
    public static final String TAB_WORKBENCH = "app_menu_workbench";

    // 无权限页面的模块类型：101 拣货，102 库管，104 营运
    private static final int MODULE_PICKING = 101;
    private static final int MODULE_STOCK = 102;
    /**
     * A MainTab with noRoleModule 0 gets its real page; any of these values makes createFragment
     * show NoRoleFragment with that value as its moduleType argument.
     */
    private static final int MODULE_MANAGE = 104;

    // 订单首页（flutter 页面）
    private static final String FLUTTER_FRAGMENT_ORDER = "openPage://flutterfragment_order";

    /**
     * Bound in setTopTitle; buildTabs needs tabLayout set before init runs.
     */
    private LinearLayout tabLayout;
    private ImageView suspendIv;
    private View dataView;

    private final List<MainTab> tabs = new ArrayList<>();
    /**
     * Starts at -1 so the first selectTab(0) is not skipped by the index == currentIndex check.
     */
    private int currentIndex = -1;
    // 订单 tab（flutter 页面）交给原生的拨打电话、打印等动作
    private final OrderPageEventReceiver orderPageEvents = new OrderPageEventReceiver(this, true);

    /**
     * 底部 tab：标识、名称和对应页面
     */
    private static class MainTab {
        final String tag;
        final String title;
        // 没有该模块权限时展示无权限页面
        final int noRoleModule;
        /**
         * Null until the tab is first selected or a restored page is found by tag.
         */
        Fragment fragment;
        TextView tabView;

        MainTab(String tag, String title, int noRoleModule) {
            this.tag = tag;
            this.title = title;
            this.noRoleModule = noRoleModule;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_app_main;
    }

    @Override
    public void setTopTitle() {
        setTitleVisibility(View.GONE);
        tabLayout = findViewById(R.id.main_tab_layout);
        suspendIv = findViewById(R.id.main_suspend_iv);
        dataView = findViewById(R.id.main_data_view);
    }

    @Override
    public void init() {
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // init from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Tabs must exist before selectTab; index 0 is always the picking tab, which buildTabs
        // adds first in every case.
        buildTabs();
        selectTab(0);
        // 拣货首页的子页面在首次布局后才建好，启动参数里的跳转在此之后处理
        getWindow().getDecorView().post(() -> handleSkip(getIntent()));
        handleOfflineMsg(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleSkip(intent);
        handleOfflineMsg(intent);
    }

    /**
     * 按模块权限生成底部 tab
     */
    private void buildTabs() {
        // Clearing both lists lets buildTabs run again without duplicating tabs or views.
        tabs.clear();
        tabLayout.removeAllViews();
        tabs.add(new MainTab(TAB_PICKING, getString(R.string.main_tab_picking), CommonUtils.isHavePickingTabRole() ? 0 : MODULE_PICKING));
        if (CommonUtils.isHaveOrderTabRole()) {
            tabs.add(new MainTab(TAB_ORDER, getString(R.string.main_tab_order), 0));
        }
        if (!CommonUtils.isHaveRole(CommonUtils.getUserInfo().ress, "menu_WarehouseManagement")) {
            tabs.add(new MainTab(TAB_STOCK, getString(R.string.main_tab_stock), MODULE_STOCK));
        }
        if (!CommonUtils.isHaveRole(CommonUtils.getUserInfo().ress, "menu_Management")) {
            tabs.add(new MainTab(TAB_MANAGE, getString(R.string.main_tab_manage), MODULE_MANAGE));
        }
        // 工作台：XC 模式且有 menu_workbench 权限（登录、启动时以 skipType 300 打开）
        if (CommonUtils.isXCModel() && CommonUtils.isHaveRole(CommonUtils.getUserInfo().ress, "menu_workbench")) {
            tabs.add(new MainTab(TAB_WORKBENCH, getString(R.string.main_tab_workbench), 0));
        }
        // The mine tab is always added, and always last.
        tabs.add(new MainTab(TAB_MINE, getString(R.string.main_tab_mine), 0));
        for (int i = 0; i < tabs.size(); i++) {
            // Copied to a final local so each click listener keeps its own index.
            final int index = i;
            MainTab tab = tabs.get(i);
            TextView tv = new TextView(this);
            tv.setText(tab.title);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(13);
            tv.setOnClickListener(v -> selectTab(index));
            // Width 0 with weight 1 splits the bar evenly, e.g. four tabs each take a quarter.
            tabLayout.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tab.tabView = tv;
            // 页面重建时沿用已恢复的页面
            tab.fragment = getSupportFragmentManager().findFragmentByTag(tab.tag);
        }
        LogUtils.i("ghy", "AppMainActivity tabs：" + tabs.size());
    }

    private Fragment createFragment(MainTab tab) {
        // The no-role check comes first, so it wins over the tag; every tab built by buildTabs
        // reaches one branch, so null is returned only for a tag added elsewhere.
        if (tab.noRoleModule != 0) {
            NoRoleFragment fragment = new NoRoleFragment();
            Bundle args = new Bundle();
            args.putInt("moduleType", tab.noRoleModule);
            fragment.setArguments(args);
            return fragment;
        }
        if (TAB_ORDER.equals(tab.tag)) {
            return PageRouter.getFlutterFragment(FLUTTER_FRAGMENT_ORDER, new HashMap<>());
        }
        if (TAB_MINE.equals(tab.tag)) {
            return new MineFragment();
        }
        if (TAB_PICKING.equals(tab.tag)) {
            // 门店开启新合单（newCombineFlag）时拣货页为合单首页
            return CommonUtils.getStationCombineGlobalConfig() ? new PickMainFragment() : new MainFragment();
        }
        if (TAB_WORKBENCH.equals(tab.tag)) {
            return new WorkbenchFragment();
        }
        return null;
    }

    /**
     * 切换到第 index 个 tab
     */
    public void selectTab(int index) {
        // Out-of-range or already-shown indexes are ignored, so indexOfTab returning -1 makes this
        // a no-op.
        if (index < 0 || index >= tabs.size() || index == currentIndex) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            if (i != index && tabs.get(i).fragment != null) {
                ft.hide(tabs.get(i).fragment);
            }
        }
        MainTab tab = tabs.get(index);
        if (tab.fragment == null) {
            tab.fragment = createFragment(tab);
            if (tab.fragment != null) {
                ft.add(R.id.main_container, tab.fragment, tab.tag);
            }
        } else {
            ft.show(tab.fragment);
        }
        // Runs the transaction synchronously, so the picking page exists by the time skipTab posts
        // its event; allowing state loss keeps calls after onSaveInstanceState, such as from
        // onNewIntent, from throwing.
        ft.commitNowAllowingStateLoss();
        currentIndex = index;
        // 订单首页展示中不弹推送弹框
        SharePreferencesUtils.writeBooleanConfig("key_show_order", TAB_ORDER.equals(tab.tag), this);
        for (int i = 0; i < tabs.size(); i++) {
            TextView tv = tabs.get(i).tabView;
            if (tv != null) {
                tv.setTextColor(ContextCompat.getColor(this, i == index ? R.color.txt_color_blue : R.color.txt_color_gray));
                tv.setSelected(i == index);
            }
        }
    }

    /**
     * 当前展示的 tab 标识
     */
    public String getCurrentTabTag() {
        // Returns an empty string when no tab has been selected yet.
        return currentIndex >= 0 && currentIndex < tabs.size() ? tabs.get(currentIndex).tag : "";
    }

    public List<String> getTabTitles() {
        List<String> titles = new ArrayList<>();
        for (MainTab tab : tabs) {
            titles.add(tab.title);
        }
        return titles;
    }

    /**
     * Returns the first tab with the tag, or -1 when the user has no such tab.
     */
    private int indexOfTab(String tag) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).tag.equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    private void handleSkip(Intent intent) {
        if (intent == null) {
            return;
        }
        // 0 means no skip was requested.
        int skipType = intent.getIntExtra("skipType", 0);
        if (skipType != 0) {
            skipTab(skipType);
        }
    }

    /**
     * 按跳转类型切换 tab
     */
    private void skipTab(int type) {
        // When the user has no order or workbench tab, these types do nothing.
        if (type == 105 || type == 106) {
            // 异常单、售后单在订单首页
            int index = indexOfTab(TAB_ORDER);
            if (index >= 0) {
                selectTab(index);
            }
        } else if (type == 300) {
            int index = indexOfTab(TAB_WORKBENCH);
            if (index >= 0) {
                selectTab(index);
            }
        } else if (type == -1) {
            selectTab(0);
        } else {
            // Unknown types get a null page name and change nothing.
            String pageName = getPickingPageName(type);
            if (pageName != null) {
                // 先切到拣货 tab，再切拣货首页的子页面
                selectTab(indexOfTab(TAB_PICKING));
                SkipMainFragmentTabNameEvent event = new SkipMainFragmentTabNameEvent();
                event.pageName = pageName;
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * 拣货页的子页面：217 待拣货（103 工作台待拣货）、218 待指派、219 待转派、220 待复核
     */
    private String getPickingPageName(int type) {
        // 103 and 217 open the same sub-page.
        switch (type) {
            case 103:
            case 217:
                return "WaitPickingFragment";
            case 218:
                return "WaitAssignFragment";
            case 219:
                return "WaitTransferFragment";
            case 220:
                return "WaitReviewFragment";
            default:
                return null;
        }
    }

    /**
     * 离线推送点击进入：打开消息页
     */
    private void handleOfflineMsg(Intent intent) {
        if (intent == null) {
            return;
        }
        String gtOfflineMsg = intent.getStringExtra("gtOfflineMsg");
        if (TextUtils.isEmpty(gtOfflineMsg)) {
            return;
        }
        // Removing the extra stops a later pass over the same Intent object from opening the page
        // again.
        intent.removeExtra("gtOfflineMsg");
        try {
            // Malformed JSON is caught below and opens nothing; JSON that parses to null is
            // replaced by an empty map.
            Map<String, Object> params = new Gson().fromJson(gtOfflineMsg, new TypeToken<Map<String, Object>>() {
            }.getType());
            PageRouter.openPageByUrl(this, PageRouter.FLUTTER_PAGE_MESSAGE_CHAT_PAGE, params != null ? params : new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(InitMainActivityEvent event) {
        // Event types follow the same mapping as skipType, e.g. 300 selects the workbench tab when
        // present.
        if (event != null) {
            skipTab(event.type);
        }
    }

    /**
     * 悬浮筛选按钮是否展示
     */
    public void isShowSuspendView(boolean isShow) {
        if (suspendIv != null) {
            suspendIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        // getPickingHome is null when the picking tab shows NoRoleFragment or PickMainFragment, or
        // has not been created yet.
        if (getPickingHome() != null) {
            getPickingHome().showFilterView(isShow);
        }
    }

    /**
     * 悬浮筛选按钮图标：有筛选条件时 ic_filter_btn，否则 ic_filter_btn_normal
     */
    public void setSuspendImgSrc(int resId) {
        if (suspendIv != null) {
            suspendIv.setImageResource(resId);
        }
        if (getPickingHome() != null) {
            // Only R.mipmap.ic_filter_btn marks the filter as active; any other resource passes
            // false.
            getPickingHome().setFilterViewImgSrc(resId == R.mipmap.ic_filter_btn);
        }
    }

    /**
     * 数据入口是否展示
     */
    public void isShowDataView(boolean isShow) {
        if (dataView != null) {
            dataView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (getPickingHome() != null) {
            getPickingHome().showDataBoardView(isShow);
        }
    }

    /**
     * 拣货 tab 的首页：悬浮筛选和数据入口在其中展示（无拣货权限时为 null）
     */
    private MainFragment getPickingHome() {
        int index = indexOfTab(TAB_PICKING);
        // instanceof is false for a null fragment too, so an uncreated page also yields null.
        return index >= 0 && tabs.get(index).fragment instanceof MainFragment ? (MainFragment) tabs.get(index).fragment : null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order page actions are handled only between onResume and onPause.
        orderPageEvents.register();
    }

    @Override
    protected void onPause() {
        orderPageEvents.unregister();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init so the destroyed activity no longer receives
        // InitMainActivityEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
