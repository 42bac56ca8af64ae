/*
 * Builds and drives the picking home screen: a horizontal row of section tabs (picking,
 * monitoring, partition management), a second row of status tags with counts, and a ViewPager of
 * child pages chosen from the store's mode, package type and the user's authorities.
 * onActivityCreated registers for EventBus events, builds the tabs and pages through showData, and
 * starts network queries. The two tab rows and the pager share the topTabs and fragmentList lists,
 * so they are always rebuilt together and a tag's position in topTabs is used as its page index.
 * Incoming events update counts, switch pages, reopen filters or rebuild everything after a store
 * change.
 */
package com.rallevex.scaffold.combine.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.PdaPackageActivity;
import cn.rallevex.scaffold.activity.TaskFilterActivity;
import cn.rallevex.scaffold.adapter.MainTopTabAdapter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.datastore.StoreDataActivity;
import cn.rallevex.scaffold.entity.CombineConditionResult;
import cn.rallevex.scaffold.entity.MainTopTabEntity;
import cn.rallevex.scaffold.entity.MainTopTagEntity;
import cn.rallevex.scaffold.entity.OrderAmount;
import cn.rallevex.scaffold.entity.OrderAmountResult;
import cn.rallevex.scaffold.entity.OrgGlobalConfig;
import cn.rallevex.scaffold.entity.OrgGlobalConfigResult;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.TaskFilter;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.listener.ChangeStoreEvent;
import cn.rallevex.scaffold.listener.FilterOptionsEvent;
import cn.rallevex.scaffold.listener.GuideEvent;
import cn.rallevex.scaffold.listener.InitMainCurrentFragmentEvent;
import cn.rallevex.scaffold.listener.MainTabItemListener;
import cn.rallevex.scaffold.listener.OpenFilterEvent;
import cn.rallevex.scaffold.listener.OpenFilterNewEvent;
import cn.rallevex.scaffold.listener.OpenTaskEvent;
import cn.rallevex.scaffold.listener.RedDotEvent;
import cn.rallevex.scaffold.listener.UpdateFilterViewEvent;
import cn.rallevex.scaffold.partitionmanagement.PartitionManagementFragment;
import cn.rallevex.scaffold.pickmode5.ui.PackOrderListActivity;
import cn.rallevex.scaffold.util.TextViewBoldUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.zxing.CapturePackingActivity;

import com.google.android.material.tabs.TabLayout;
import com.rallevex.scaffold.combine.activity.CombineSearchActivity;
import com.rallevex.scaffold.combine.entity.CombineTaskCount;
import com.rallevex.scaffold.combine.event.CombineSkipTabEvent;
import com.rallevex.scaffold.combine.event.CombineTopCountEvent;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.DevicesUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.MyViewPager;
import com.weltetia.sdk.perfmonitor.PerfMonitor;
import com.qw.curtain.lib.Curtain;
import com.qw.curtain.lib.IGuide;
import com.qw.curtain.lib.shape.RoundShape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by AppMainActivity, because initView casts the host activity to that type.
 */
public class PickMainFragment extends BaseFragment {
    private TabLayout topTagLayout;
    /**
     * Status tags for the second tab row, in display order; index i is treated as page i of the
     * pager, and it is also the list that skip events and page titles search.
     */
    private List<MainTopTagEntity> topTabs = new ArrayList<>();
    private MyViewPager viewPager;
    private LinearLayout layout_data, layout_pack;
    private RecyclerView leftRV;
    private ImageView packRedPointIv;
    private TextView filterDescTV;
    private ImageView filterIV;
    private LinearLayout filterLL;
    private View layoutPickTaskSearch;
    private MainTopTabAdapter topTabAdapter;
    /**
     * Child pages handed to the pager adapter; the adapter keeps this same list, so it is cleared
     * and refilled in place rather than replaced.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    private MyFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Tracks whether this fragment is shown (driven by onHiddenChanged); onResume and store-change
     * handling read it to decide whether to touch the current child page or rebuild now.
     */
    boolean isVisible = true;
    /**
     * Last page index reported by onPageSelected, restored by InitMainCurrentFragmentEvent when
     * dispatch is open.
     */
    private int currentIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with the performance monitor; setUserVisibleHint and
        // onHiddenChanged later report visibility to the same monitor.
        PerfMonitor.getInstance().fragmentInit(this, this.getClass().getName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if an object registers twice, so registration is guarded in case this
        // callback runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        showData();
        // Runs the two device-type checks on a pool thread; their boolean results are discarded
        // here.
        ThreadPool.runOnPool(() -> {
            DevicesUtils.isNewlandPda();
            DevicesUtils.isIDataPda();
        });
        // The order-amount query only runs when dispatch is both open and active, or review is
        // both needed and active.
        if (dispatchReviewEnable()) {
            queryOrderAmount();
        }
        // This request chains into queryPickerBoundingArea from both its success and failure
        // callbacks, so the area query always follows it.
        queryOrgBecomePrivilegedConfig();
    }

    /**
     * True when either feature pair is fully on: for example dispatch open but its status off,
     * with review needed and review status on, still gives true through the review pair.
     */
    private boolean dispatchReviewEnable() {
        boolean dispatchEnable = CommonUtils.isDispatchOpen() && CommonUtils.isDispatchStatus();
        boolean reviewEnable = CommonUtils.isNeedCheck() && CommonUtils.isReviewStatus();
        return dispatchEnable || reviewEnable;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pick_main;
    }

    /**
     * Builds pages first and then wires listeners, because assginListener registers the
     * page-change listener on the pager that initViewPager has just filled. It also reruns on a
     * store change.
     */
    private void showData() {
        initViewPager();
        assginListener();
    }

    /**
     * Rebuilds tags, tabs and pages from scratch. The order matters: the tag list is cleared and
     * refilled before the pages so that getPageTitle and the tab-selection listener see the new
     * tags.
     */
    private void initViewPager() {
        if (topTabs != null && topTabs.size() > 0) {
            topTabs.clear();
        }
        handleTopTabLayout1();
        handleTopTabLayout2();
        // Old child fragments are removed from the child FragmentManager before the new adapter is
        // set. FragmentPagerAdapter reattaches an existing fragment found under its position tag
        // instead of calling getItem, so without this removal the new instances in fragmentList
        // would not be shown after a rebuild.
        if (fragmentList != null) {
            if (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() > 0) {
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                int len = fragments.size();
                for (int i = 0; i < len; i++) {
                    Fragment frag = fragments.get(i);
                    chRemoveFrag(frag);
                }
            }
            fragmentList.clear();

        } else {
            fragmentList = new ArrayList<>();
        }
        // Pages exist only in new-confluence mode; otherwise fragmentList stays empty and the
        // pager has no pages. The order here (picking, combine, packing, monitor, partition) is
        // the order that handleTopTabLayout1 relies on when it counts from the end of the list.
        if (CommonUtils.isNewConfluenceMode()) {
            PrePickingFragment prePickingFragment = new PrePickingFragment();
            fragmentList.add(prePickingFragment);
            if (hasMergeTaskAuth()) {
                PreCombineFragment preCombineFragment = new PreCombineFragment();
                fragmentList.add(preCombineFragment);
            }
            StoreInfo currentStore = CommonUtils.getSelectedStoreInfo();
            // Packing is shown for package type 1 unconditionally, or for type 2 only with pack
            // authority; any other package type hides it. These are the same conditions as the
            // packing tag in handleTopTabLayout2, which keeps tag positions aligned with page
            // positions.
            if (currentStore.packageType == 1 || (currentStore.packageType == 2 && hasPackTaskAuth())) {
                PrePackingFragment prePackingFragment = new PrePackingFragment();
                fragmentList.add(prePackingFragment);
            }
            if (hasMonitorTaskAuth()) {
                CombineMonitorTotalFragment monitorTaskFragment = new CombineMonitorTotalFragment();
                fragmentList.add(monitorTaskFragment);
            }
            if (CommonUtils.isHavePartitionManagement()) {
                PartitionManagementFragment partitionManagementFragment = new PartitionManagementFragment();
                fragmentList.add(partitionManagementFragment);
            }
        }
        fragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentPagerAdapter);
        // Keeps every page alive rather than recreating neighbours on swipe. For example, five
        // pages give a limit of five; ViewPager raises any value below 1 to 1, so an empty list
        // still works here.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(0);
    }

    /**
     * Fills topTabs with up to three status tags, using codes 10001, 10002 and 10003, and adds one
     * custom-view tab per tag. The first tab is styled as selected and the rest as normal,
     * matching the pager's start at page 0.
     */
    private void handleTopTabLayout2() {
        topTagLayout.removeAllTabs();
        if (CommonUtils.isNewConfluenceMode()) {
            topTagLayout.setVisibility(View.VISIBLE);
            MainTopTagEntity topTagEntity1 = new MainTopTagEntity();
            topTagEntity1.setTagName("待拣货");
            topTagEntity1.setTagCode(10001);
            topTabs.add(topTagEntity1);
            // The combine tag uses the same merge authority check as the combine page, so both
            // appear or disappear together.
            if (hasMergeTaskAuth()) {
                MainTopTagEntity topTagEntity2 = new MainTopTagEntity();
                topTagEntity2.setTagName("待合流");
                topTagEntity2.setTagCode(10002);
                topTabs.add(topTagEntity2);
            }
            StoreInfo currentStore = CommonUtils.getSelectedStoreInfo();
            if (currentStore.packageType == 1 || (currentStore.packageType == 2 && hasPackTaskAuth())) {
                MainTopTagEntity topTagEntity3 = new MainTopTagEntity();
                topTagEntity3.setTagName("待打包");
                topTagEntity3.setTagCode(10003);
                topTabs.add(topTagEntity3);
            }
            if (topTabs != null && topTabs.size() > 0) {
                // Sorting uses MainTopTagEntity's own ordering; after it, tab index i is paired
                // with topTabs.get(i) and with page i.
                Collections.sort(topTabs);
                for (int i = 0; i < topTabs.size(); i++) {
                    TabLayout.Tab tab = topTagLayout.newTab();
                    tab.setCustomView(R.layout.pick_main_top_tag_view);
                    View customView = tab.getCustomView();
                    // A tab whose custom view failed to inflate is skipped and not added, so the
                    // tab count can then be lower than topTabs.size(); showTopTagCount checks the
                    // tab count for this reason.
                    if (customView == null) {
                        continue;
                    }
                    TextView tagNameTV = customView.findViewById(R.id.tagNameTV);
                    tagNameTV.setText(topTabs.get(i).getTagName());
                    View tagIndicatorView = customView.findViewById(R.id.tagIndicatorView);
                    if (i == 0) {
                        tagNameTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), com.jd.appbase.R.color.txt_color_dark));
                        TextViewBoldUtils.middleTextStyle(tagNameTV);
                        tagIndicatorView.setVisibility(View.VISIBLE);
                    } else {
                        tagNameTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), com.jd.appbase.R.color.txt_color_gray));
                        TextViewBoldUtils.normalTextStyle(tagNameTV);
                        tagIndicatorView.setVisibility(View.GONE);
                    }
                    topTagLayout.addTab(tab);
                }
            }
        } else {
            topTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the section tabs for the horizontal RecyclerView. In new-confluence mode picking
     * starts selected (status 1) and monitor and partition are added only when their conditions
     * hold. Otherwise a single unselected picking tab is shown.
     */
    private void handleTopTabLayout1() {
        List<MainTopTabEntity> tabEntityList = new ArrayList<>(3);
        if (CommonUtils.isNewConfluenceMode()) {
            MainTopTabEntity tabEntity1 = new MainTopTabEntity();
            tabEntity1.tabTag = 1;
            tabEntity1.tabName = "拣货";
            tabEntity1.tabSelectStatus = 1;
            tabEntityList.add(tabEntity1);

            if (hasMonitorTaskAuth()) {
                MainTopTabEntity tabEntity2 = new MainTopTabEntity();
                tabEntity2.tabTag = 2;
                tabEntity2.tabName = "监控";
                tabEntity2.tabSelectStatus = 0;
                tabEntityList.add(tabEntity2);
            }
            if (CommonUtils.isHavePartitionManagement()) {
                MainTopTabEntity tabEntity3 = new MainTopTabEntity();
                tabEntity3.tabTag = 3;
                tabEntity3.tabName = "分区管理";
                tabEntity3.tabSelectStatus = 0;
                tabEntityList.add(tabEntity3);
            }
        } else {
            MainTopTabEntity tabEntity = new MainTopTabEntity();
            tabEntity.tabTag = 1;
            tabEntity.tabName = "拣货";
            tabEntity.tabSelectStatus = 0;
            tabEntityList.add(tabEntity);
        }

        topTabAdapter = new MainTopTabAdapter(tabEntityList, new MainTabItemListener() {
            @Override
            public void onTabItemClick(int tabTag) {
                // Maps section tags to page indexes counted from the end of fragmentList. With all
                // five pages, monitor (tag 2) goes to 5 - 2 = 3 and partition (tag 3) goes to 5 -
                // 1 = 4. Without partition management, monitor is the last page, at size - 1.
                if (tabTag == 1) {
                    viewPager.setCurrentItem(0);
                } else if (tabTag == 2) {
                    if (CommonUtils.isHavePartitionManagement()) {
                        viewPager.setCurrentItem(fragmentList.size() - 2);
                    } else {
                        viewPager.setCurrentItem(fragmentList.size() - 1);
                    }
                } else if (tabTag == 3) {
                    viewPager.setCurrentItem(fragmentList.size() - 1);
                }
            }
        });
        leftRV.setAdapter(topTabAdapter);
    }

    /**
     * Writes counts from a CombineTaskCount into the status-tag views, matching each tag by code
     * rather than by position. A null argument, or no tag layout yet, is ignored.
     */
    private void showTopTagCount(CombineTaskCount num) {
        if (topTagLayout == null || num == null) {
            return;
        }
        if (topTabs != null && topTabs.size() > 0) {
            for (int i = 0; i < topTabs.size(); i++) {
                MainTopTagEntity topTagEntity = topTabs.get(i);
                int tagCode = topTagEntity.getTagCode();
                String tagName = topTagEntity.getTagName();
                int count = 0;
                if (tagCode == 10001) {// 待拣货
                    count = num.waitPickCount;
                } else if (tagCode == 10002) {// 待合流
                    count = num.waitCombineCount;
                } else if (tagCode == 10003) {// 待打包
                    count = num.waitPackCount;
                }
                // Guards against tags whose tab was skipped during creation, so index i never goes
                // past the tabs that exist.
                if (i < topTagLayout.getTabCount()) {
                    TabLayout.Tab tab = topTagLayout.getTabAt(i);
                    if (tab == null) {
                        continue;
                    }
                    View customView = tab.getCustomView();
                    if (customView == null) {
                        continue;
                    }
                    TextView tagNameTV = customView.findViewById(R.id.tagNameTV);
                    TextView tagCountTV = customView.findViewById(R.id.tagCountTV);
                    tagNameTV.setText(tagName);
                    // Counts above 99 are capped: for example 120 shows as "99+", 42 shows as
                    // "42", and 0 or a negative count hides the badge.
                    if (count > 0) {
                        if (count > 99) {
                            tagCountTV.setText("99+");
                        } else {
                            tagCountTV.setText(String.valueOf(count));
                        }
                        tagCountTV.setVisibility(View.VISIBLE);
                    } else {
                        tagCountTV.setText(String.valueOf(0));
                        tagCountTV.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        PerfMonitor.getInstance().setUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Forwards this fragment's hidden state to the current child page, because the children
        // are not told by the framework when their parent is hidden. When the pager has no pages,
        // fragmentList.get throws and the empty catch swallows it.
        super.onHiddenChanged(hidden);
        PerfMonitor.getInstance().setUserVisibleHint(this, !hidden);
        try {
            if (hidden) {
                isVisible = false;
                fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(false);
            } else {
                isVisible = true;
                fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
                // Applies a store change that arrived while this fragment was hidden; see the
                // ChangeStoreEvent handler.
                if (isAutoRefresh) {
                    isAutoRefresh = false;
                    showData();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Marks the current child page as not visible while paused; errors, such as an empty
            // page list, are ignored.
            fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(false);
        } catch (Exception e) {
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Restores the child's visible hint only if this fragment is not hidden and the child
            // was marked invisible, for example by onPause.
            if (isVisible && !fragmentList.get(viewPager.getCurrentItem())
                    .getUserVisibleHint()) {
                fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Wires clicks on the four header views, keeps the status-tag styling in step with selection,
     * and syncs both tab rows with pager swipes. showData calls it after each rebuild.
     */
    private void assginListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (v.getId()) {
                    case R.id.layout_pack:
                        // Packing entry depends on type mode: mode 4 opens the PDA packing screen
                        // on PDA devices and the camera packing screen on others, mode 5 opens the
                        // pack order list, and other modes do nothing.
                        if (CommonUtils.getTypeMode() == 4) {
                            intent = new Intent(getActivity(), CommonUtils.isPdaDevices() ? PdaPackageActivity
                                    .class : CapturePackingActivity.class);
                            startActivity(intent);
                        } else if (CommonUtils.getTypeMode() == 5) {
                            intent = new Intent(getActivity(), PackOrderListActivity
                                    .class);
                            startActivity(intent);
                        }
                        break;
                    case R.id.layout_data:
                        intent = new Intent(getActivity(), StoreDataActivity.class);
                        intent.putExtra("dataSelectType", 2);
                        startActivity(intent);
                        break;
                    case R.id.filterLL:
                        handleFilterAction();
                        break;
                    case R.id.layoutPickTaskSearch:
                        goMonitorSearch();
                        break;
                    default:
                        break;
                }
            }

        };
        layout_pack.setOnClickListener(onClickListener);
        layout_data.setOnClickListener(onClickListener);
        filterLL.setOnClickListener(onClickListener);
        layoutPickTaskSearch.setOnClickListener(onClickListener);

        topTagLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Only positions that have a status tag move the pager, so tab i selects page i.
                if (topTabs != null && position < topTabs.size()) {
                    viewPager.setCurrentItem(position);
                    View customView = tab.getCustomView();
                    if (customView != null) {
                        TextView tagNameTV = customView.findViewById(R.id.tagNameTV);
                        tagNameTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), com.jd.appbase.R.color.txt_color_dark));
                        TextViewBoldUtils.middleTextStyle(tagNameTV);
                        View tagIndicatorView = customView.findViewById(R.id.tagIndicatorView);
                        tagIndicatorView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tagNameTV = customView.findViewById(R.id.tagNameTV);
                    tagNameTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), com.jd.appbase.R.color.txt_color_gray));
                    TextViewBoldUtils.normalTextStyle(tagNameTV);
                    View tagIndicatorView = customView.findViewById(R.id.tagIndicatorView);
                    tagIndicatorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each swipe or programmatic page change lands here: it records the index,
                // highlights the matching section tab, and shows the status-tag row only for the
                // picking, combine and packing pages.
                currentIndex = position;
                int topTabSelectPosition = -1;
                if (topTabAdapter != null) {
                    // The section is chosen by the page's fragment type rather than its index, so
                    // it stays correct whichever optional pages exist.
                    Fragment fragment = fragmentList.get(position);
                    if (fragment instanceof PrePickingFragment || fragment instanceof PreCombineFragment || fragment instanceof PrePackingFragment) {
                        topTabAdapter.updateTabSelectStatus(1);
                        topTabSelectPosition = 1;
                        topTagLayout.setVisibility(View.VISIBLE);
                    } else if (fragment instanceof CombineMonitorTotalFragment) {
                        topTabAdapter.updateTabSelectStatus(2);
                        topTabSelectPosition = 2;
                        topTagLayout.setVisibility(View.GONE);
                    } else if (fragment instanceof PartitionManagementFragment) {
                        topTabAdapter.updateTabSelectStatus(3);
                        topTabSelectPosition = 3;
                        topTagLayout.setVisibility(View.GONE);
                    }
                }
                // Selecting the tab at the same index keeps the status-tag row in step with
                // swipes. For monitor or partition pages, for example index 3 with only three
                // tags, no tab exists there and nothing is selected.
                TabLayout.Tab tab = topTagLayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
                // The task-search entry is shown only on the monitor page.
                if (topTabSelectPosition == 2) {
                    layoutPickTaskSearch.setVisibility(View.VISIBLE);
                } else {
                    layoutPickTaskSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each check below passes a fixed authority key to the picking-authority lookup; the same
     * results decide both tabs and pages.
     */
    private boolean hasMergeTaskAuth() {
        return CommonUtils.isHavePickingAuthority("func_merge_task");
    }

    private boolean hasPackTaskAuth() {
        return CommonUtils.isHavePickingAuthority("func_pack");
    }

    private boolean hasMonitorTaskAuth() {
        return CommonUtils.isHavePickingAuthority("menu_Picking_Monitoring");
    }

    private void goMonitorSearch() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CombineSearchActivity.class);
        // A new-task flag is set on the intent even though it is started from an activity.
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void handleFilterAction() {
        // Sends an analytics click event, then posts the filter event for the type mode: 1 and 2
        // have their own events, and every other mode posts OpenTaskEvent, which this fragment
        // handles itself below by opening TaskFilterActivity.
        JDMAReporter.sendJDPointClick("appOrderPickSearch");
        if (CommonUtils.getTypeMode() == 1) {
            EventBus.getDefault().post(new OpenFilterEvent());
        } else if (CommonUtils.getTypeMode() == 2) {
            EventBus.getDefault().post(new OpenFilterNewEvent());
        } else {
            EventBus.getDefault().post(new OpenTaskEvent());
        }
    }

    @Subscribe
    public void onEvent(CombineTopCountEvent event) {
        if (event == null) {
            return;
        }
        // A null count inside the event is ignored by showTopTagCount.
        showTopTagCount(event.num);
    }

    @Subscribe
    public void onEvent(InitMainCurrentFragmentEvent event) {
        // When dispatch is open, the last selected page is restored; otherwise the pager goes back
        // to the first page.
        if (CommonUtils.isDispatchOpen()) {
            viewPager.setCurrentItem(currentIndex);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Subscribe
    public void onEvent(CombineSkipTabEvent event) {
        if (event == null) {
            return;
        }
        // Event types 1, 2 and 3 map to tag codes 10001, 10002 and 10003; any other type is
        // ignored.
        switch (event.type) {
            case 1: {
                skipTargetFragmentView(10001);
                break;
            }
            case 2: {
                skipTargetFragmentView(10002);
                break;
            }
            case 3: {
                skipTargetFragmentView(10003);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Falls back to the first page when the tag is absent. For example, without merge authority
     * there is no 10002 tag, so a type 2 event shows page 0.
     */
    private void skipTargetFragmentView(int code) {
        int position = getSkipTagPagePosition(code);
        if (position != -1) {
            viewPager.setCurrentItem(position);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Linear search returning the first tag with this code, or -1 when none matches or the list is
     * empty.
     */
    private int getSkipTagPagePosition(int code) {
        if (topTabs != null && topTabs.size() > 0) {
            for (int i = 0; i < topTabs.size(); i++) {
                MainTopTagEntity topTagEntity = topTabs.get(i);
                if (topTagEntity.getTagCode() == code) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void showFilterView(boolean isShow) {
        if (filterLL != null) {
            if (isShow) {
                filterLL.setVisibility(View.VISIBLE);
            } else {
                filterLL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Selected and normal states swap both the icon and the label colour. This needs initView to
     * have run, since unlike the other visibility setters it does not check for null views.
     */
    public void setFilterViewImgSrc(boolean isFilter) {
        if (isFilter) {
            filterIV.setImageResource(R.mipmap.icon_monitor_filter_select);
            filterDescTV.setTextColor(Color.parseColor("#3875F6"));
        } else {
            filterIV.setImageResource(R.mipmap.icon_monitor_filter_normal);
            filterDescTV.setTextColor(Color.parseColor("#666666"));
        }
    }

    public void showDataBoardView(boolean isShow) {
        if (layout_data != null) {
            if (isShow) {
                layout_data.setVisibility(View.VISIBLE);
            } else {
                layout_data.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewPager);
        // setNoScroll(false) leaves swiping between pages enabled.
        viewPager.setNoScroll(false);
        layout_pack = view.findViewById(R.id.layout_pack);
        layout_data = view.findViewById(R.id.layout_data);
        filterLL = view.findViewById(R.id.filterLL);
        // The filter entry starts hidden; showFilterView toggles it later.
        filterLL.setVisibility(View.GONE);
        filterIV = view.findViewById(R.id.filterIV);
        filterDescTV = view.findViewById(R.id.filterDescTV);
        layoutPickTaskSearch = view.findViewById(R.id.layoutPickTaskSearch);
        packRedPointIv = view.findViewById(R.id.packRedPointIv);
        packRedPointIv.setImageDrawable(null);
        topTagLayout = view.findViewById(R.id.topTagLayout);
        leftRV = view.findViewById(R.id.leftRV);
        // A horizontal layout for the section tabs, with zero item offsets so the tabs sit without
        // gaps.
        leftRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        leftRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 0);
            }
        });
        // Hides the host's suspend view only when the selected store has pickMode 1 and is in easy
        // model or has dispatch open. A null store or null pickMode shows it.
        if (getActivity() != null) {
            if (CommonUtils.getSelectedStoreInfo() != null
                    && CommonUtils.getSelectedStoreInfo().pickMode != null
                    && CommonUtils.getSelectedStoreInfo().pickMode.intValue() == 1
                    && (CommonUtils.getSelectedStoreInfo().easyModel || CommonUtils.isDispatchOpen())) {
                ((AppMainActivity) getActivity()).isShowSuspendView(false);
            } else {
                ((AppMainActivity) getActivity()).isShowSuspendView(true);
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy to pair with the registration in onActivityCreated, so EventBus
        // stops holding and calling this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 切换时，清空旧的Fragment
     */
    private void chRemoveFrag(Fragment Frag) {
        if (Frag != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.remove(Frag);
            fragmentTransaction.commitAllowingStateLoss();
            // Running pending transactions right after the commit makes the removal take effect
            // before initViewPager creates the new adapter, instead of later on the main loop.
            getChildFragmentManager().executePendingTransactions();
        }
    }

    @Subscribe
    public void onEvent(ChangeStoreEvent event) {
        // Store change: rebuild at once if visible. Otherwise set the flag so that
        // onHiddenChanged(false) rebuilds when the fragment is shown again.
        isAutoRefresh = true;
        if (isVisible) {
            isAutoRefresh = false;
            showData();
        }
    }

    /**
     * Pager adapter over the shared fragment list; it also names pages from topTabs.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private FragmentManager fm;
        /**
         * The same list object as the outer fragmentList, so changes made in place are seen here.
         */
        private List<Fragment> mFragments;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return null != mFragments ? mFragments.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages beyond the status tags (monitor, partition) fall back to the default title.
            if (topTabs != null && position < topTabs.size()) {
                return topTabs.get(position).getTagName();
            }
            return super.getPageTitle(position);
        }

        public void removeAllFragment() {
            // Iterates from the end so removing items does not shift the indexes still to be
            // visited. Each fragment is removed from the manager at once with commitNow before the
            // adapter is notified.
            for (int i = mFragments.size() - 1; i >= 0; i--) {
                Fragment fragment = mFragments.get(i);
                mFragments.remove(fragment);
                removeFragmentInternal(fragment);
            }
            notifyDataSetChanged();
        }

        private void removeFragmentInternal(Fragment fragment) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitNowAllowingStateLoss();
        }
    }

    @Subscribe
    public void onEvent(OpenTaskEvent event) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TaskFilterActivity.class);
        // Passes the current page index as the filter type, so the filter screen depends on which
        // page was open. The reorder flag brings an existing instance of that activity to the
        // front instead of stacking a new one.
        intent.putExtra("taskFilterType", viewPager.getCurrentItem());
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    /**
     * Set when a store change arrives while hidden; consumed and reset when a rebuild runs.
     */
    private boolean isAutoRefresh = false;

    @Subscribe
    public void onEvent(GuideEvent event) {
        if (event != null) {
            // Only guide type 1001 is handled; other types are ignored.
            if (event.type == 1001) {
                showGuideInJhTab();
            }
        }
    }

    /**
     * Shows a one-time guide overlay around a status tab with a hint label under it. It is shown
     * only when the tab and its custom view are found and the stored guide flag allows it.
     */
    private void showGuideInJhTab() {
        int position = getSkipTagPagePosition(1002);
        TabLayout.Tab tab = topTagLayout.getTabAt(position);
        View customView = null;
        if (tab != null) {
            customView = tab.getCustomView();
        }
        boolean isResult = CommonUtils.isShowGuide("key_guide_mode1_jhtab");
        if (customView != null && isResult) {
            try {
                View finalTargetView = customView;
                // Dims the screen, cuts a rounded hole of radius 20dp around the tab, and lays a
                // full-screen click layer on top. The back button can dismiss the overlay.
                Curtain curtain = new Curtain(this)
                        .setCancelBackPressed(true)
                        .setCurtainColor(0x800C0C0C)
                        .withShape(customView, new RoundShape(DPPXUtils.dip2px(SSApplication.getInstance(), 20)))
                        .setTopView(R.layout.layout_curtain_fullscreen_click)
                        .setCallBack(new Curtain.CallBack() {
                            @Override
                            public void onShow(IGuide iGuide) {
                                try {
                                    // The guide is marked as seen as soon as it shows, so it will
                                    // not appear again even if dismissed at once.
                                    CommonUtils.saveGuideState("key_guide_mode1_jhtab", true);
                                    RelativeLayout relativeLayout11 = (RelativeLayout) iGuide.findViewByIdInTopView(R.id.layout11);
                                    int[] location = new int[2];
                                    // Screen position of the target tab, used to place the hint
                                    // 30dp below the tab's top edge at a fixed 65dp from the left.
                                    finalTargetView.getLocationOnScreen(location);
                                    TextView textView = new TextView(getActivity());
                                    textView.setText("点击\"待拣货\"按钮");
                                    textView.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), com.zt.common.res.R.color.white));
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                                    textView.setBackgroundResource(R.drawable.bg_guide_hint_center);
                                    int dp10 = DPPXUtils.dip2px(SSApplication.getInstance(), 10);
                                    textView.setPadding(dp10, DPPXUtils.dip2px(SSApplication.getInstance(), 5), dp10, 0);
                                    textView.setGravity(Gravity.CENTER_VERTICAL);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.topMargin = location[1] + DPPXUtils.dip2px(SSApplication.getInstance(), 30);
                                    params.leftMargin = DPPXUtils.dip2px(SSApplication.getInstance(), 65);
                                    params.width = DPPXUtils.dip2px(SSApplication.getInstance(), 170);
                                    params.height = DPPXUtils.dip2px(SSApplication.getInstance(), 40);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                    textView.setLayoutParams(params);
                                    relativeLayout11.addView(textView);

                                    // Any tap on the click layer closes the guide.
                                    relativeLayout11.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            iGuide.dismissGuide();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDismiss(IGuide iGuide) {
                            }
                        });
                curtain.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void queryOrderAmount() {
        // Without a selected store or station id, a toast is shown and no request is sent.
        if (CommonUtils.getSelectedStoreInfo() == null
                || CommonUtils.getSelectedStoreInfo().stationId == null) {
            AlertToast(SSApplication.getInstance().getString(com.jd.appbase.R.string.no_station_alert));
            return;
        }
        String stationId = String.valueOf(CommonUtils.getSelectedStoreInfo().stationId);
        JSONObject body = new JSONObject();
        try {
            body.put("stationId", stationId);
            // The elapsed time since boot is sent as the trace value, so each call carries a new
            // number.
            body.put("traceId", SystemClock.elapsedRealtime());
            body.put("collectionModel", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = PlatformNetRequest.getRequestEntity(body,
                "orderGoodsService/queryOrderAmount", true);
        WebApiFactory.getWebApiImpl().netRequest(entity, OrderAmountResult.class,
                new HttpRequestCallBack<OrderAmountResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(OrderAmountResult result) {
                        // Only a result code of 0 with data is used. The four counts are posted as
                        // RedDotEvent values with fixed type numbers; failures are ignored and no
                        // dots are updated.
                        if (result != null && result.code == 0) {
                            OrderAmount data = result.result;
                            if (data != null) {
                                EventBus.getDefault().post(new RedDotEvent(4, data.waitDispatchCount));
                                EventBus.getDefault().post(new RedDotEvent(5, data.waitTransferCount));
                                EventBus.getDefault().post(new RedDotEvent(1, data.waitPickCount));
                                EventBus.getDefault().post(new RedDotEvent(6, data.waitRecheckCount));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable cause, int errCode, String errStr) {
                    }
                }
        );
    }

    /**
     * Reads two organisation config keys, stores the results as preferences and broadcasts the
     * privileged value, then always moves on to the area query.
     */
    private void queryOrgBecomePrivilegedConfig() {
        ArrayList<String> keys = new ArrayList<>(1);
        keys.add("BecomePrivileged");
        keys.add("pickNumber");
        RequestEntity entity = PlatformNetRequest.getOrgGlobalConfigInfo(keys);
        WebApiFactory.getWebApiImpl().netRequest(entity, OrgGlobalConfigResult.class,
                new HttpRequestCallBack<OrgGlobalConfigResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(OrgGlobalConfigResult result) {
                        if (result != null && result.code == 0) {
                            List<OrgGlobalConfig> data = result.result;
                            String privilegedValue = null;
                            // Defaults to showing the picker number when the key is absent; only a
                            // value of "1" turns it off.
                            boolean isShowPickNumberKey = true;
                            if (data != null && data.size() > 0) {
                                for (int i = 0; i < data.size(); i++) {
                                    OrgGlobalConfig globalConfig = data.get(i);
                                    if ("BecomePrivileged".equals(globalConfig.code)) {
                                        privilegedValue = globalConfig.value;
                                    }
                                    if ("pickNumber".equals(globalConfig.code)) {
                                        isShowPickNumberKey = !"1".equals(globalConfig.value);
                                    }
                                }
                            }
                            // A missing or empty value stores false; otherwise only "1" stores
                            // true. For example "0" or "2" both store false.
                            if (TextUtils.isEmpty(privilegedValue)) {
                                SharePreferencesUtils.writeBooleanConfig(
                                        "key_org_become_privileged_config"
                                        , false, SSApplication.getInstance().getApplicationContext());
                            } else {
                                boolean isOrgBecomePrivileged = "1".equals(privilegedValue);
                                SharePreferencesUtils.writeBooleanConfig(
                                        "key_org_become_privileged_config"
                                        , isOrgBecomePrivileged, SSApplication.getInstance().getApplicationContext());
                            }
                            SharePreferencesUtils.writeBooleanConfig("key_show_picker_number", isShowPickNumberKey, SSApplication.getInstance().getApplicationContext());
                            // The raw value, which may be null, goes to filter-view listeners.
                            EventBus.getDefault().post(new UpdateFilterViewEvent(privilegedValue));
                        }
                        // Called whether or not the result code was 0, and again from onFailure,
                        // so the area query runs after this request settles either way.
                        queryPickerBoundingArea();
                    }

                    @Override
                    public void onFailure(Throwable cause, int errCode, String errStr) {
                        queryPickerBoundingArea();
                    }
                }
        );
    }

    /**
     * New-confluence mode only. Fetches task filter areas, joins the codes of bound areas into a
     * comma list, stores it and broadcasts it as filter options.
     */
    private void queryPickerBoundingArea() {
        if (CommonUtils.isNewConfluenceMode()) {
            RequestEntity entity = PlatformNetRequest.getTaskFilter();
            WebApiFactory.getWebApiImpl().netRequest(entity, CombineConditionResult.class,
                    new HttpRequestCallBack<CombineConditionResult>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(CombineConditionResult response) {
                            if (response != null) {
                                if (response.code == 0) {
                                    if (response.result != null) {
                                        List<TaskFilter> areaList = response.result.areaInfoList;
                                        if (areaList != null) {
                                            int len = areaList.size();
                                            String pickingAreaNos = "";
                                            // Builds the list with a trailing comma and then trims
                                            // it. For example, bound A1, unbound B2 and bound C3
                                            // give "A1,C3,", then "A1,C3". With no bound area the
                                            // empty string is stored.
                                            for (int i = 0; i < len; i++) {
                                                TaskFilter taskFilter = areaList.get(i);
                                                if (taskFilter != null && taskFilter.boundFlag) {
                                                    pickingAreaNos += taskFilter.areaCode + ",";
                                                }
                                            }
                                            if (!TextUtils.isEmpty(pickingAreaNos)) {
                                                pickingAreaNos = pickingAreaNos.substring(0, pickingAreaNos.length() - 1);
                                            }
                                            SharePreferencesUtils.writeStrConfig(
                                                    "key_mode456_pickingAreaNos",
                                                    pickingAreaNos, SSApplication.getInstance());
                                            // Highlights the filter icon when the privileged
                                            // config is on; it is never reset to normal here.
                                            if (CommonUtils.isHaveOrgBecomePrivilegedConfig()) {
                                                setFilterViewImgSrc(true);
                                            }
                                            // Posts the area list with -1 and empty strings in the
                                            // other filter fields.
                                            EventBus.getDefault().post(new FilterOptionsEvent(-1, "", pickingAreaNos, ""));
                                        }
                                    }
                                } else {
                                    // A non-zero code shows the server message as a toast; a null
                                    // result or area list does nothing.
                                    AlertToast(response.msg);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable cause, int errCode, String errStr) {

                        }
                    }
            );
        }
    }
}
