/*
 * Builds the main working screen: a ViewPager of child pages that depends on the store's picking
 * mode, plus two navigation bars kept in step with it. One bar is a horizontal RecyclerView of
 * main tabs; the other is a TabLayout of status tags whose badges show counts. showData rebuilds
 * all of this, first when the activity is created and again after a ChangeStoreEvent, deferred
 * while the fragment is hidden. Network results come back as EventBus events that this same
 * fragment handles. Positions in topTabs are used both as TabLayout positions and as ViewPager
 * page indexes, so the two lists must be built in matching order.
 */
package cn.rallevex.scaffold.fragment;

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
import cn.rallevex.scaffold.dispatch.WaitAssignFragment;
import cn.rallevex.scaffold.dispatch.WaitPickingFragment;
import cn.rallevex.scaffold.dispatch.WaitReviewFragment;
import cn.rallevex.scaffold.dispatch.WaitTransferFragment;
import cn.rallevex.scaffold.entity.CombineConditionResult;
import cn.rallevex.scaffold.entity.MainTopTabEntity;
import cn.rallevex.scaffold.entity.MainTopTagEntity;
import cn.rallevex.scaffold.entity.OrderAmount;
import cn.rallevex.scaffold.entity.OrderAmountResult;
import cn.rallevex.scaffold.entity.OrgGlobalConfig;
import cn.rallevex.scaffold.entity.OrgGlobalConfigResult;
import cn.rallevex.scaffold.entity.TaskFilter;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.listener.ChangeStoreEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.FilterOptionsEvent;
import cn.rallevex.scaffold.listener.GuideEvent;
import cn.rallevex.scaffold.listener.InitMainCurrentFragmentEvent;
import cn.rallevex.scaffold.listener.MainTabItemListener;
import cn.rallevex.scaffold.listener.OpenFilterEvent;
import cn.rallevex.scaffold.listener.OpenFilterNewEvent;
import cn.rallevex.scaffold.listener.OpenTaskEvent;
import cn.rallevex.scaffold.listener.RedDotEvent;
import cn.rallevex.scaffold.listener.SkipMainFragmentTabNameEvent;
import cn.rallevex.scaffold.listener.UpdateFilterViewEvent;
import cn.rallevex.scaffold.monitor.MonitorFragment;
import cn.rallevex.scaffold.partitionmanagement.PartitionManagementFragment;
import cn.rallevex.scaffold.pickmode5.ui.PackOrderListActivity;
import cn.rallevex.scaffold.pickmode5.ui.TaskAnyCutListFragment;
import cn.rallevex.scaffold.pickmode6.ui.InterflowFragment;
import cn.rallevex.scaffold.polling.PollingService;
import cn.rallevex.scaffold.polling.PollingUtils;
import cn.rallevex.scaffold.util.TextViewBoldUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.zxing.CapturePackingActivity;

import com.google.android.material.tabs.TabLayout;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.network.BaseResult;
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

public class MainFragment extends BaseFragment {
    /**
     * layout_pack and layout_data are entry points that are shown or hidden per mode. filterLL
     * starts hidden and is toggled from outside through showFilterView.
     */
    private LinearLayout layout_pack, layout_data, filterLL;
    private ImageView filterIV;
    private TextView filterDescTV;
    /**
     * Red dot next to the pack entry. It is cleared in initView and set only by RedDotEvent type 8
     * in pick mode 5.
     */
    private ImageView packRedPointIv;
    /**
     * Horizontal list of main tabs filled by handleTopTabLayout1. Its clicks move viewPager by
     * computing a page index from the end of fragmentList.
     */
    private RecyclerView leftRV;
    /**
     * Status tag bar filled by handleTopTabLayout2. Each tab's custom view holds tagNameTV,
     * tagIndicatorView and tagCountTV, and those views are looked up by id wherever styles or
     * counts change.
     */
    private TabLayout topTagLayout;
    private MainTopTabAdapter topTabAdapter;
    /**
     * Tag entities in the final order of the TabLayout tabs, after sorting and any reordering.
     * showTopTagCount and getSkipTagPagePosition turn a tag code into a position by scanning this
     * list.
     */
    private List<MainTopTagEntity> topTabs = new ArrayList<MainTopTagEntity>();//头部tab导航
    private MyViewPager viewPager;
    /**
     * Recreated by every initViewPager call, wrapping fragmentList as it stands at that moment.
     */
    MyFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Child pages in ViewPager order. initViewPager clears it and refills it, and the tab click
     * handlers index into it from its end.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    /*是否处于显示状态*/
    boolean isVisible = true;
    /*当前index 专用于审核分拣切换*/
    private int currentindex = 0;
    /**
     * Read once per showData from the monitoring permission. It decides whether a MonitorFragment
     * page and a monitor main tab are added, so both lists gain or lose one entry together.
     */
    private boolean hasMonitorFlag = false;
    /*设置是否更新*/
    private boolean isAutoRefresh = false;
    /**
     * Created lazily by showWorkOnAlertDialog and reused afterwards, so its buttons keep the
     * callbacks from the first creation.
     */
    CommonDialog commonDialog = null;

    /**
     * Layout resource inflated by BaseFragment, whose root view is then passed to initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView(View mRootView, Bundle savedInstanceState) {
        // setNoScroll(false) leaves swiping between pages enabled, so page changes can come from
        // gestures as well as from tab clicks.
        viewPager = (MyViewPager) mRootView.findViewById(R.id.viewPager);
        viewPager.setNoScroll(false);//是否可以滑动
        layout_pack = (LinearLayout) mRootView.findViewById(R.id.layout_pack);
        layout_data = (LinearLayout) mRootView.findViewById(R.id.layout_data);
        // The data entry is visible only in pick mode 1. showDataBoardView applies the same rule
        // later when it is asked to show.
        if (CommonUtils.getTypeMode() == 1) {
            layout_data.setVisibility(View.VISIBLE);
        } else {
            layout_data.setVisibility(View.GONE);
        }
        filterLL = (LinearLayout) mRootView.findViewById(R.id.filterLL);
        filterLL.setVisibility(View.GONE);
        filterIV = (ImageView) mRootView.findViewById(R.id.filterIV);
        filterDescTV = (TextView) mRootView.findViewById(R.id.filterDescTV);

        packRedPointIv = (ImageView) mRootView.findViewById(R.id.packRedPointIv);
        // Starts with no drawable so the pack red dot stays empty until a RedDotEvent type 8
        // reports a positive count in mode 5.
        packRedPointIv.setImageDrawable(null);
        topTagLayout = (TabLayout) mRootView.findViewById(R.id.topTagLayout);
        leftRV = (RecyclerView) mRootView.findViewById(R.id.leftRV);
        leftRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Forces zero offsets on every item, so the main tab items sit edge to edge.
        leftRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 0);
            }
        });

        // getActivity() is cast to AppMainActivity without a type check, so this fragment must be
        // hosted by that activity. The floating view is hidden only when the selected store uses
        // pickMode 1 and either easyModel is set or dispatch is open.
        if (getActivity() != null) {
            if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().pickMode != null && CommonUtils.getSelectedStoreInfo().pickMode == 1 && (CommonUtils.getSelectedStoreInfo().easyModel || CommonUtils.isDispatchOpen())) {//模式1的简易模式或任务流转时不显示悬浮控件
                ((AppMainActivity) getActivity()).isShowSuspendView(false);
            } else {
                ((AppMainActivity) getActivity()).isShowSuspendView(true);
            }
        }
    }

    /**
     * Reports fragment creation to PerfMonitor under the class name. onHiddenChanged and
     * setUserVisibleHint report visibility to the same monitor.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PerfMonitor.getInstance().fragmentInit(this,this.getClass().getName());
    }

    /**
     * Order of work: register for events, build the pages and tabs, and only then start the
     * requests. Their replies post RedDotEvent and UpdateFilterViewEvent, and the badges for those
     * need the tabs to exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus refuses to register the same subscriber twice, so the check lets this method
        // run again without throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        showData();
        // The two device checks run on a pool thread, and their return values are discarded here.
        ThreadPool.runOnPool(()->{
            DevicesUtils.isNewlandPda();
            DevicesUtils.isIDataPda();
        });
        // Order counts are fetched only when the dispatch or review tags can exist. Those are the
        // tags the resulting RedDotEvents update.
        if (dispatchReviewEnable()) {
            queryOrderAmount();
        }
        queryOrgBecomePrivilegedConfig();
    }

    /**
     * && binds tighter than ||. The result is true when dispatch is open with dispatch status on,
     * or when checking is needed with review status on.
     */
    private boolean dispatchReviewEnable() {
        return CommonUtils.isDispatchOpen() && CommonUtils.isDispatchStatus() || CommonUtils.isNeedCheck() && CommonUtils.isReviewStatus();
    }

    /**
     * 当切换门店时，在此处刷新
     */
    private void showData() {
        hasMonitorFlag = CommonUtils.isHavePickingAuthority("menu_Picking_Monitoring");
        initViewPager();
        assginListener();
    }

    /**
     * 对Tab标签以及对应的页面进行赋值
     */
    private void initViewPager() {
        //初始化topTabs
        if (topTabs != null && topTabs.size() > 0) {
            topTabs.clear();
            topTagLayout.removeAllTabs();
        }
        // handleTopTabLayout1 must run first. It also sets layout_pack visibility, and its click
        // listener reads fragmentList only later, when a tab is clicked.
        handleTopTabLayout1(); //左侧tab标签
        handleTopTabLayout2();
        //viewpager
        if (fragmentList != null) {
            //fragment 存在的话先 remove，再从管理器中移除
            if (getChildFragmentManager().getFragments() !=null && getChildFragmentManager().getFragments().size() > 0) {
                // The count is read once before the loop. The loop then removes each fragment from
                // the manager one at a time.
                List<Fragment> aliveFragmentList = getChildFragmentManager().getFragments();
                int alivefragCount = aliveFragmentList.size();
                for (int i = 0; i < alivefragCount; i++) {
                    chRemoveFrag(aliveFragmentList.get(i));
                }
            }
            fragmentList.clear();
        } else {
            fragmentList = new ArrayList<>();
        }
        // Mode branches: mode 4 gets one task list; mode 5 gets one cut list; mode 6 gets a cut
        // list and an interflow page; each of these adds a monitor page when permitted. Otherwise
        // the pages depend on dispatch and merge-picking settings.
        if (CommonUtils.getTypeMode() == 4) {
            TaskAnyListFragment taskListFragment = new TaskAnyListFragment();
            fragmentList.add(taskListFragment);
            // The monitor page is appended last here, before any partition page. The monitor click
            // handler relies on that to count back from the end of fragmentList.
            if (hasMonitorFlag) {
                MonitorFragment monitorFragment = new MonitorFragment();
                fragmentList.add(monitorFragment);
            }
        } else if(CommonUtils.getTypeMode() == 5){
            TaskAnyCutListFragment taskAnyCutListFragment = new TaskAnyCutListFragment();
            fragmentList.add(taskAnyCutListFragment);
            if (hasMonitorFlag) {
                MonitorFragment monitorFragment = new MonitorFragment();
                fragmentList.add(monitorFragment);
            }
        } else if (CommonUtils.getTypeMode() == 6) {
            TaskAnyCutListFragment taskAnyCutListFragment = new TaskAnyCutListFragment();
            fragmentList.add(taskAnyCutListFragment);

            InterflowFragment interflowFragment = new InterflowFragment();
            fragmentList.add(interflowFragment);
            if (hasMonitorFlag) {
                MonitorFragment monitorFragment = new MonitorFragment();
                fragmentList.add(monitorFragment);
            }
        } else if (CommonUtils.isDispatchOpen()) {
            // Created up front but added only when review is enabled. With dispatch status on, the
            // order is assign, transfer, picking and then review; without it, only picking and
            // review.
            WaitReviewFragment waitReviewFragment = new WaitReviewFragment();//添加待复核fragment
            if (CommonUtils.isDispatchStatus()) {//任务流转
                WaitAssignFragment waitAssignFragment = new WaitAssignFragment();
                WaitTransferFragment waitTransferFragment = new WaitTransferFragment();
                WaitPickingFragment waitPickingFragment = new WaitPickingFragment();
                fragmentList.add(waitAssignFragment);
                fragmentList.add(waitTransferFragment);
                fragmentList.add(waitPickingFragment);
                if (CommonUtils.isNeedCheck() && CommonUtils.isReviewStatus()) {//开启待复核状态，加入待复核分区
                    fragmentList.add(waitReviewFragment);
                }
            } else {//不支持任务流转，只有待拣货
                WaitPickingFragment waitPickingFragment = new WaitPickingFragment();
                fragmentList.add(waitPickingFragment);
                if (CommonUtils.isNeedCheck() && CommonUtils.isReviewStatus()) {//开启待复核状态，加入待复核分区
                    fragmentList.add(waitReviewFragment);
                }
            }
        } else {//模式1
            // Both pages stay null in mode 1 with easyModel and no merge picking, so that case may
            // contribute no pick pages at all. Merge picking gives a MergePickingFragment instead
            // of the pre-picking page and no grab page.
            GrabOrderFragmentNew grabOrderFragment = null;
            BaseFragment prePickingFragment = null;
            if (!CommonUtils.hasOpenMergePicking()) {//模式1，不支持合拣
                if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().easyModel) {//模式1，无需每个订单单独拣货开关
                    //不执行
                } else {//模式1，需每个订单单独拣货
                    grabOrderFragment = new GrabOrderFragmentNew();
                    prePickingFragment = new PrePickingFragment();
                }
            } else {//模式1，支持合拣
                prePickingFragment = new MergePickingFragment();
            }
            if(grabOrderFragment != null){
                fragmentList.add(grabOrderFragment);
            }

            if (prePickingFragment != null) {
                fragmentList.add(prePickingFragment);
            }

            //模式1不需要任务流转，但是需要判断待复核
            if (CommonUtils.isNeedCheck() && CommonUtils.isReviewStatus()) {//开启待复核状态，加入待复核分区
                WaitReviewFragment waitReviewFragment = new WaitReviewFragment();
                fragmentList.add(waitReviewFragment);
            }
        }
        //添加分区管理
        if (CommonUtils.isConfluenceMode() && CommonUtils.isHavePartitionManagement()) {
            fragmentList.add(new PartitionManagementFragment());
        }
        fragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentPagerAdapter);
        // The offscreen limit equals the page count, so every page is kept alive once created.
        // Switching tabs therefore does not rebuild them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(0);
    }

    /**
     * Decides the status tags for the current mode. Task types and mode 1 easyModel stores hide
     * the bar and add no tags. The tag codes added here are the ones showTopTagCount,
     * getSkipTagPagePosition and the RedDotEvent handler look up.
     */
    private void handleTopTabLayout2() {
        if (CommonUtils.isTaskType()) {//任务类型
            topTagLayout.setVisibility(View.GONE);
        } else {//拣货类型
            if (CommonUtils.getTypeMode() == 6) {//多级协同
                topTagLayout.setVisibility(View.VISIBLE);
                //待接单
                MainTopTagEntity tagEntity1 = new MainTopTagEntity();
                tagEntity1.setTagName("待接单");
                tagEntity1.setTagCode(1001);
                topTabs.add(tagEntity1);
                //待合流
                MainTopTagEntity tagEntity2 = new MainTopTagEntity();
                tagEntity2.setTagName("待合流");
                tagEntity2.setTagCode(1006);
                topTabs.add(tagEntity2);
            } else {
                // easyModel with pickMode 1 hides the bar and adds no tags. showTopTagCount and
                // getSkipTagPagePosition then find nothing, and badge updates are ignored.
                if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().pickMode != null && CommonUtils.getSelectedStoreInfo().pickMode.intValue() == 1 && CommonUtils.getSelectedStoreInfo().easyModel) {//是模式3，并未开启额外拣货任务开关
                    topTagLayout.setVisibility(View.GONE);
                } else {
                    topTagLayout.setVisibility(View.VISIBLE);
                    if (CommonUtils.isNeedCheck() && CommonUtils.isReviewStatus()) {//开启待复核状态，加入待复核分区
                        MainTopTagEntity tagEntity = new MainTopTagEntity();
                        tagEntity.setTagName("待复核");
                        tagEntity.setTagCode(1005);
                        topTabs.add(tagEntity);
                    }
                    if (CommonUtils.isDispatchOpen()) {//任务流转开节(多任务模式)
                        //前面加入待拣货 对应waitPickingFragment
                        MainTopTagEntity tagEntity = new MainTopTagEntity();
                        tagEntity.setTagName("待拣货");
                        tagEntity.setTagCode(1002);
                        topTabs.add(tagEntity);
                        if (CommonUtils.isDispatchStatus()) {//任务流转 一级二级三级 对应waitAssignFragment、waitTransferFragment、waitPickingFragment
                            //指派
                            MainTopTagEntity tagEntity2 = new MainTopTagEntity();
                            tagEntity2.setTagName("待指派");
                            tagEntity2.setTagCode(1003);
                            topTabs.add(tagEntity2);
                            //待转派
                            MainTopTagEntity tagEntity3 = new MainTopTagEntity();
                            tagEntity3.setTagName("待转派");
                            tagEntity3.setTagCode(1004);
                            topTabs.add(tagEntity3);
                        }

                    } else {//非多任务模式(非派单) 前面显示待接单和待拣货
                        MainTopTagEntity tagEntity1 = new MainTopTagEntity();
                        // With merge picking, tag 1001 is labeled as the pick tag and no 1002 tag
                        // is added. Without it, 1001 and 1002 are separate tags.
                        if (CommonUtils.hasOpenMergePicking()) {//模式1，非多任务模式(非派单)，支持合拣：将返回的合拣 待拣货个数，赋值给待接单 (即显示待拣货)，没有待接单的数量；不支持合拣：待拣货个数和待接单个数分别对应。
                            tagEntity1.setTagName("待拣货");
                        } else {
                            tagEntity1.setTagName("待接单");
                        }
                        tagEntity1.setTagCode(1001);
                        topTabs.add(tagEntity1);
                        if (!CommonUtils.hasOpenMergePicking()) {//模式1，非多任务模式(非派单)，不支持合拣：待拣货个数和待接单个数分别对应。
                            MainTopTagEntity tagEntity2 = new MainTopTagEntity();
                            tagEntity2.setTagName("待拣货");
                            tagEntity2.setTagCode(1002);
                            topTabs.add(tagEntity2);
                        }
                    }
                }
            }
        }
        //topTagLayout
        if (topTabs != null && topTabs.size() > 0) {
            //对list做下排序
            Collections.sort(topTabs);
            // This branch only runs when the dispatch path above added at least the 1002, 1003 and
            // 1004 tags, so index 2 exists. Example: sorted [A, B, C, D] becomes [B, C, A, D]
            // after removing A and inserting it at position 2.
            if (CommonUtils.isDispatchOpen() && CommonUtils.isDispatchStatus() && CommonUtils.getTypeMode() == 1) {//是拣货模式1，任务流程中的一至三级
                //将排序后的第一个tabEntity放到下标为2的位置
                MainTopTagEntity reviewTabEntity = topTabs.remove(0);
                topTabs.add(2,reviewTabEntity);
            }
            // Builds one custom-view tab per tag, in topTabs order. The first tab gets the
            // selected style by hand because addTab does not run the selection listener, which is
            // attached later in assginListener.
            for (int i = 0; i < topTabs.size(); i++) {
                TabLayout.Tab newTab = topTagLayout.newTab();
                newTab.setCustomView(R.layout.main_top_tag_view);
                View newTabView = newTab.getCustomView();
                // A tab whose custom view is null is never added. showTopTagCount therefore also
                // checks the index against getTabCount instead of trusting topTabs alone.
                if (newTabView != null) {
                    TextView tagNameTV = (TextView) newTabView.findViewById(R.id.tagNameTV);
                    tagNameTV.setText(topTabs.get(i).getTagName());
                    View indicatorView = newTabView.findViewById(R.id.tagIndicatorView);
                    if (i == 0) {//默认第一个选中
                        tagNameTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.txt_color_dark));
                        TextViewBoldUtils.middleTextStyle(tagNameTV);
                        indicatorView.setVisibility(View.VISIBLE);
                    } else {
                        tagNameTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.txt_color_gray));
                        TextViewBoldUtils.normalTextStyle(tagNameTV);
                        indicatorView.setVisibility(View.GONE);
                    }
                    topTagLayout.addTab(newTab);
                }
            }
        }

    }

    /**
     * Main tabs: in confluence mode, a pick tab plus optional monitor and partition tabs, in that
     * order. Otherwise only an unselected pick tab. layout_pack is shown only in mode 5 with
     * packageType 2 and the func_pack permission.
     */
    private void handleTopTabLayout1() {
        List<MainTopTabEntity> entityList = new ArrayList<>(3);
        if (CommonUtils.isConfluenceMode()) {
            MainTopTabEntity tabEntity = new MainTopTabEntity();
            tabEntity.tabTag = 1;
            tabEntity.tabName = "拣货";
            tabEntity.tabSelectStatus = 1;//默认选中
            entityList.add(tabEntity);
            if (hasMonitorFlag) {
                MainTopTabEntity tabEntity1 = new MainTopTabEntity();
                tabEntity1.tabTag = 2;
                tabEntity1.tabName = "监控";
                tabEntity1.tabSelectStatus = 0;
                entityList.add(tabEntity1);
            }

            if (CommonUtils.isHavePartitionManagement()) {
                MainTopTabEntity tabEntity1 = new MainTopTabEntity();
                tabEntity1.tabTag = 3;
                tabEntity1.tabName = "分区管理";
                tabEntity1.tabSelectStatus = 0;
                entityList.add(tabEntity1);
            }

            int typeMode = CommonUtils.getTypeMode();
            if (typeMode == 6) {//多级协同，不显示打包信息
                layout_pack.setVisibility(View.GONE);
            } else if (typeMode == 5) {
                // getSelectedStoreInfo() is dereferenced here without a null check, unlike in
                // other places in this file.
                if (CommonUtils.getSelectedStoreInfo().packageType == 2 && CommonUtils.isHavePickingAuthority("func_pack")) {//打包类型为2且有打包权限
                    layout_pack.setVisibility(View.VISIBLE);
                } else {
                    layout_pack.setVisibility(View.GONE);
                }
            } else {
                layout_pack.setVisibility(View.GONE);
            }
        } else {//传统模式
            MainTopTabEntity tabEntity = new MainTopTabEntity();
            tabEntity.tabTag = 1;
            tabEntity.tabName = "拣货";
            tabEntity.tabSelectStatus = 0;//第一次启动默认显示待拣货无需选中
            entityList.add(tabEntity);

            layout_pack.setVisibility(View.GONE);
        }

        // Tab tags map to pages: 1 goes to page 0; 3 goes to the last page; 2 goes to the last
        // page, or the one before it when a partition page was appended. Example: mode 6 with
        // monitor and partition gives [cut, interflow, monitor, partition], so tag 2 opens page 2
        // and tag 3 opens page 3.
        topTabAdapter = new MainTopTabAdapter(entityList, new MainTabItemListener() {
            @Override
            public void onTabItemClick(int tabTag) {
                if (tabTag == 1) {//拣货
                    viewPager.setCurrentItem(0);
                } else if (tabTag == 2) {//监控
                    if (CommonUtils.isConfluenceMode() && CommonUtils.isHavePartitionManagement()) {
                        viewPager.setCurrentItem(fragmentList.size() - 2);
                    } else {
                        viewPager.setCurrentItem(fragmentList.size() - 1);
                    }
                } else if (tabTag == 3) {//分区管理
                    viewPager.setCurrentItem(fragmentList.size() - 1);
                }
            }
        });
        leftRV.setAdapter(topTabAdapter);
    }

    /**
     * 展示tab上面的角标数
     *
     * @param tagCode
     * @param showCount
     */
    private void showTopTagCount(int tagCode, int showCount) {
        if (topTagLayout != null && topTabs != null && topTabs.size() > 0) {
            int findTagIndex = -1;
            for (int i = 0; i < topTabs.size(); i++) {
                if (tagCode == topTabs.get(i).getTagCode()) {
                    findTagIndex = i;
                    break;
                }
            }
            if (findTagIndex != -1 && findTagIndex < topTagLayout.getTabCount()) {
                TabLayout.Tab findTab = topTagLayout.getTabAt(findTagIndex);
                if (findTab != null) {
                    View tabView = findTab.getCustomView();
                    if (tabView != null) {
                        TextView detailTV = (TextView) tabView.findViewById(R.id.tagCountTV);
                        if (showCount > 0) {
                            if (showCount > 99) {
                                detailTV.setText("99+");
                            } else {
                                detailTV.setText(String.valueOf(showCount));
                            }
                            detailTV.setVisibility(View.VISIBLE);
                        } else {
                            detailTV.setText(String.valueOf(0));
                            detailTV.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Besides the default behavior, forwards the visibility hint to PerfMonitor.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        PerfMonitor.getInstance().setUserVisibleHint(this,isVisibleToUser);
    }

    /*
     * 判断是否本Fragment和其他Fragment交互
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        PerfMonitor.getInstance().setUserVisibleHint(this,!hidden);
        try {
            if (hidden) {
                //不在显示
                isVisible = false;
                fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(false);

            } else {
                isVisible = true;//在显示状态
                fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
                if (isAutoRefresh) {//可以更新
                    isAutoRefresh = false;
                    showData();
                }
            }
        } catch (Exception e) {
        }

    }

    /*
     * 判断是否本Fragment和其他Activity交互
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(false);
        } catch (Exception e) {
        }

    }

    /**
     * The hint is restored only when this fragment is not hidden and the page does not already
     * have it, so hidden state and resume do not fight.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isVisible && !fragmentList.get(viewPager.getCurrentItem()).getUserVisibleHint()) {
                fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置点击、tab选中以及页面切换的监听
     */
    private void assginListener() {
        View.OnClickListener clickcLsn = new View.OnClickListener() {
            public void onClick(View v) {
                Intent it;
                switch (v.getId()) {
                    case R.id.layout_pack://打包信息
                        // In mode 4, PDA devices open the PDA package screen and other devices
                        // open the scanner screen. Mode 5 opens the pack order list. Other modes
                        // do nothing.
                        if (CommonUtils.getTypeMode() == 4) {//多任务模式
                            it = new Intent(getActivity(), CommonUtils.isPdaDevices() ? PdaPackageActivity.class : CapturePackingActivity.class);
                            startActivity(it);
                        } else if (CommonUtils.getTypeMode() == 5) {//多任务、多区域模式
                            it = new Intent(getActivity(), PackOrderListActivity.class);
                            startActivity(it);
                        }
                        break;
                    case R.id.layout_data:
                        //门店数据
                        it = new Intent(getActivity(), StoreDataActivity.class);
                        it.putExtra("dataSelectType", 2);
                        startActivity(it);
                        break;
                    case R.id.filterLL://筛选
                        handleFilterAction();
                        break;
                }
            }
        };
        layout_pack.setOnClickListener(clickcLsn);
        layout_data.setOnClickListener(clickcLsn);
        filterLL.setOnClickListener(clickcLsn);

        topTagLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tab positions beyond topTabs are ignored. For a valid one, the same index is
                // used as the page index, which is where the order of tags and the order of pages
                // must agree.
                if (topTabs != null && position < topTabs.size()) {
                    int tabCode = topTabs.get(position).getTagCode();
                    //上报埋点
                    if (tabCode == 1001) {
                        JDMAReporter.sendJDPointClick("appWaitReceive");
                    } else if(tabCode == 1002){
                        JDMAReporter.sendJDPointClick("appWaitPicking");
                    }
                    //控制viewpager的移动
                    viewPager.setCurrentItem(position);
                    //切换选中项样式
                    View tabView = tab.getCustomView();
                    if (tabView != null) {
                        TextView tagNameTV = (TextView) tabView.findViewById(R.id.tagNameTV);
                        tagNameTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.txt_color_dark));
                        TextViewBoldUtils.middleTextStyle(tagNameTV);
                        View indicatorView = tabView.findViewById(R.id.tagIndicatorView);
                        indicatorView.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //切换选中项样式
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tagNameTV = (TextView) tabView.findViewById(R.id.tagNameTV);
                    tagNameTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.txt_color_gray));
                    TextViewBoldUtils.normalTextStyle(tagNameTV);
                    View indicatorView = tabView.findViewById(R.id.tagIndicatorView);
                    indicatorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //页面滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            // Keeps currentindex for InitMainCurrentFragmentEvent. In modes 4 and 5 the adapter
            // gets position + 1. In mode 6, pages 0 and 1 select main tab 1 and show the tag bar,
            // and later pages pass the position and hide the bar. Other modes pass -1 and show the
            // bar.
            @Override
            public void onPageSelected(int position) {
                currentindex = position;
                //刷新选项样式
                if (topTabAdapter != null) {
                    int typeMode = CommonUtils.getTypeMode();
                    if (typeMode == 4 || typeMode == 5) {//多任务、多区域负责放在最左侧，所以+1
                        //0是多任务，1是监控
                        topTabAdapter.updateTabSelectStatus(position + 1);
                    } else if (typeMode == 6) {
                        if (position == 0 || position == 1) {
                            //多级协同的逻辑为：待接单(对应tab下标为0)，待合流（对应tab下标为1），监控（对应tab下标为2）
                            topTabAdapter.updateTabSelectStatus(1);
                            topTagLayout.setVisibility(View.VISIBLE);
                        } else {
                            //如果是监控模式，顶部tab导航栏隐藏，类似于传统模式的拣货
                            topTabAdapter.updateTabSelectStatus(position);
                            topTagLayout.setVisibility(View.GONE);
                        }
                    } else {
                        topTabAdapter.updateTabSelectStatus(-1);
                        topTagLayout.setVisibility(View.VISIBLE);
                    }

                }
                //同步选中顶部tab
                TabLayout.Tab selectTab = topTagLayout.getTabAt(position);
                if (selectTab != null) {
                    selectTab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }


    /**
     * The filter event depends on the mode: mode 1 and mode 2 each post their own event, and every
     * other mode posts OpenTaskEvent. This fragment handles OpenTaskEvent itself in
     * onEvent(OpenTaskEvent).
     */
    private void handleFilterAction() {
        //上报埋点
        JDMAReporter.sendJDPointClick("appOrderPickSearch");
        if (CommonUtils.getTypeMode() == 1) {//模式1
            EventBus.getDefault().post(new OpenFilterEvent());
        } else if (CommonUtils.getTypeMode() == 2) {//模式2
            EventBus.getDefault().post(new OpenFilterNewEvent());
        } else {//任务模式、多区域任务模式
            EventBus.getDefault().post(new OpenTaskEvent());
        }
    }

    /**
     * 当期是否上班中
     *
     * @return
     */
    private boolean isWorking() {
        // Reads the locally stored working flag, which defaults to false when it was never
        // written.
        boolean isWorking = SharePreferencesUtils.readBooleanConfig("key_is_working", false, getActivity());
        return isWorking;
    }

    /**
     * The dialog is built once, and only the right button acts, by calling updateWorkingStatus(1).
     * The isShowing check keeps a second call from showing it twice.
     */
    private void showWorkOnAlertDialog() {
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getActivity(), "您要开始上班了吗？\n上班后才能开始接单拣货哦~", "不上班", "上班", new DialogTwoBtnInterface() {
                @Override
                public void leftBtnInterface() {
                }

                @Override
                public void rightBtnInterface() {
                    updateWorkingStatus(1);
                }
            });
        }
        if (!commonDialog.isShowing()) {
            commonDialog.show();
        }
    }

    /**
     * Shows a progress dialog while the request runs. On code 0 it stores working as true,
     * whatever value was sent, and starts PollingService with interval 150 under the given action.
     * Other replies show the server message, or a fixed message when the result is null.
     */
    private void updateWorkingStatus(int working) {
        RequestEntity requestEntity = PlatformNetRequest.updateWorkingStatus(working);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult httpResult) {
                hideProgressDialog();
                if (httpResult != null && httpResult.code == 0) {
                    try {
                        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, SSApplication.getInstance().getApplicationContext());
                        //开启轮循
                        PollingUtils.startPollingService(150, PollingService.class, "com.jd.sa.polling");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AlertToast(httpResult == null ? "接口调用失败" : httpResult.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);

            }
        });
    }

    /**
     * Event监听 异步加载tab下面的数量显示
     *
     * @param event
     */
    @Subscribe
    public void onEvent(RedDotEvent event) {
        if (event == null) {
            return;
        }
        switch (event.type) {
            case 0://待接单
                showTopTagCount(1001, event.num);
                break;
            case 1://待拣货
                showTopTagCount(1002, event.num);
                break;
            case 3://待接单减一，待拣货加一
                // Reads the current badge texts of tab 0 and tab 1 and writes back through tag
                // codes 1002 and 1001. Example: tab 1 shows "5" and tab 0 shows "1", so 1002
                // becomes 6 and 1001 becomes 0, which hides it. A "99+" text makes parseInt throw,
                // and the catch then skips the rest of the update.
                try {
                    TextView waitGrabEntity = (TextView) topTagLayout.getTabAt(0).getCustomView().findViewById(R.id.tagCountTV);
                    TextView prePickingEntity = (TextView) topTagLayout.getTabAt(1).getCustomView().findViewById(R.id.tagCountTV);
                    String prePickingCount = prePickingEntity.getText().toString();
                    if (TextUtils.isEmpty(prePickingCount) || "0".equals(prePickingCount)) {
                        showTopTagCount(1002, 1);
                    } else {
                        showTopTagCount(1002, Integer.parseInt(prePickingCount) + 1);
                    }
                    String waitGrabCount = waitGrabEntity.getText().toString();
                    if (!TextUtils.isEmpty(waitGrabCount)) {
                        int waitGrabCountInt = Integer.parseInt(waitGrabCount);
                        if (waitGrabCountInt == 1) {
                            showTopTagCount(1001, 0);
                        } else if (waitGrabCountInt > 1) {
                            showTopTagCount(1001, Integer.parseInt(waitGrabCount) - 1);
                        }
                    }
                } catch (Exception e) {

                }
                break;
            case 4://待指派
                showTopTagCount(1003, event.num);
                break;
            case 5://待转派
                showTopTagCount(1004, event.num);
                break;
            case 6://待复核
                showTopTagCount(1005, event.num);
                break;
            case 7://待合流
                showTopTagCount(1006, event.num);
                break;
            case 8://打包信息点
                if (CommonUtils.getTypeMode() == 5 && event.num > 0) {
                    packRedPointIv.setImageResource(R.drawable.point_circle_red);
                } else {
                    packRedPointIv.setImageDrawable(null);
                }
                break;
        }
    }

    /**
     * 模式1中监听，普通mode需要
     *
     * @param event
     */
    @Subscribe
    public void onEvent(InitMainCurrentFragmentEvent event) {
        //任务流转开启时跳到上次的页面，否则显示第一个
        if (CommonUtils.isDispatchOpen()) {
            viewPager.setCurrentItem(currentindex);
        } else {
            viewPager.setCurrentItem(0);//默认显示是第一个
        }

    }

    /**
     * 模式1中,执行拣货模式点击跳转事件
     *
     * @param event
     */
    @Subscribe
    public void onEvent(SkipMainFragmentTabNameEvent event) {
        // Matches by substring of the page name, so checks run in order and the first match wins.
        // Unmatched names go to page 0.
        String tabNameStr = event.pageName;
        if (tabNameStr.contains("WaitAssignFragment")) {
            skipTargetFragmentView(1003);
        } else if (tabNameStr.contains("WaitPickingFragment")) {
            skipTargetFragmentView(1002);
        } else if (tabNameStr.contains("WaitTransferFragment")) {
            skipTargetFragmentView(1004);
        } else if (tabNameStr.contains("WaitReviewFragment")) {
            skipTargetFragmentView(1005);
        } else {//默认显示是第一个
            viewPager.setCurrentItem(0);
        }

    }

    /**
     * The tag's position in topTabs is used directly as the page index. A code with no tag falls
     * back to page 0.
     */
    private void skipTargetFragmentView(int tagCode) {
        int tagIndex = getSkipTagPagePosition(tagCode);
        if (tagIndex != -1) {
            viewPager.setCurrentItem(tagIndex);
        } else {//默认显示是第一个
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Linear scan that returns the first position whose code matches, or -1 when the list is empty
     * or has no such code.
     */
    private int getSkipTagPagePosition(int tagCode) {
        if (topTabs != null && topTabs.size() > 0) {
            for (int i = 0; i < topTabs.size(); i++) {
                MainTopTagEntity tagEntity = topTabs.get(i);
                if (tagEntity.getTagCode() == tagCode) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 显示筛选控件
     */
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
     * 设置筛选控件图标状态
     */
    public void setFilterViewImgSrc(boolean isSelected) {
        // Switches between the selected and normal icon, and the matching text color.
        if (isSelected) {
            filterIV.setImageResource(R.mipmap.icon_monitor_filter_select);
            filterDescTV.setTextColor(Color.parseColor("#3875F6"));
        } else {
            filterIV.setImageResource(R.mipmap.icon_monitor_filter_normal);
            filterDescTV.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * 显示数据看板
     */
    public void showDataBoardView(boolean isShow) {
        // Showing is honored only in mode 1. In other modes the entry stays hidden even when
        // isShow is true.
        if (layout_data != null) {
            if (isShow) {
                if (CommonUtils.getTypeMode() == 1) {
                    layout_data.setVisibility(View.VISIBLE);
                } else {
                    layout_data.setVisibility(View.GONE);
                }
            } else {
                layout_data.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pairs with the registration in onActivityCreated, so events posted after destruction do not
     * reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 注释 加载jhFragment
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;
        private FragmentManager fm;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
            super(fm);
            this.fm = fm;
            this.mFragments = mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages instead of throwing.
            return mFragments != null ? mFragments.size() : 0;
        }

        /**
         * CharSequence
         * getPageTitle
         *
         * @param position
         * @return 返回tab的标题
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (topTabs != null && position < topTabs.size()) {
                return topTabs.get(position).getTagName();
            }
            return super.getPageTitle(position);
        }

        /**
         * remove fragement
         */
        public void removeAllFragment() {
            // Walks backwards so that removing from the end keeps the indexes still to visit
            // valid. Each fragment is removed through a synchronous transaction before
            // notifyDataSetChanged runs.
            for (int i = mFragments.size() - 1; i >= 0; i--) {
                Fragment oldFragment = mFragments.get(i);
                mFragments.remove(oldFragment);
                removeFragmentInternal(oldFragment);
            }
            notifyDataSetChanged();
        }

        private void removeFragmentInternal(Fragment oldFragment) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.remove(oldFragment);
            // commitNowAllowingStateLoss runs the removal right away, even after state has been
            // saved.
            fragmentTransaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * fragmentManager管理的集合，移除fragment
     *
     * @param fragment
     */
    private void chRemoveFrag(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
    }

    /**
     * 监听事件
     *
     * @param event
     */
    @Subscribe
    public void onEvent(ChangeStoreEvent event) {
        //是否在可显示状态
        isAutoRefresh = true;
        if (isVisible) {
            isAutoRefresh = false;
            showData();
        }
    }

    /**
     * The current page index is passed as the filter type, so the filter screen depends on which
     * page is showing. REORDER_TO_FRONT brings an existing instance forward instead of stacking a
     * new one.
     */
    @Subscribe
    public void onEvent(OpenTaskEvent event) {
        FragmentActivity context = getActivity();
        if (context != null) {
            Intent it = new Intent(context, TaskFilterActivity.class);
            it.putExtra("taskFilterType", viewPager.getCurrentItem());//筛选条件
            it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(it);
        }
    }

    @Subscribe
    public void onEvent(GuideEvent event) {
        // Only guide type 1001 is handled here. Any other type, or a null event, is ignored.
        if (event != null && event.type == 1001) {
            showGuideInJhTab();
        }
    }

    /**
     * Highlights the 1002 tag with a rounded cutout over a dimmed screen. When no 1002 tag exists,
     * the position is -1, getTabAt returns null and no guide is shown. The saved guide key is
     * written when the guide shows, so isShowGuide controls whether it appears again.
     */
    private void showGuideInJhTab() {
        int prePickingTabPosition = getSkipTagPagePosition(1002);
        View targetView = null;
        TabLayout.Tab findTab = topTagLayout.getTabAt(prePickingTabPosition);
        if (findTab != null) {
            targetView = findTab.getCustomView();
        }
        if (targetView != null && CommonUtils.isShowGuide("key_guide_mode1_jhtab")) {
            try {
                final View finalTargetView = targetView;
                new Curtain(this)
                        .setCancelBackPressed(true)
                        .setCurtainColor(0x800C0C0C)
                        .withShape(targetView, new RoundShape(DPPXUtils.dip2px(SSApplication.getInstance(), 20)))
                        .setTopView(R.layout.layout_curtain_fullscreen_click)
                        .setCallBack(new Curtain.CallBack() {
                            @Override
                            public void onShow(IGuide iGuide) {
                                try {
                                    CommonUtils.saveGuideState("key_guide_mode1_jhtab", true);
                                    RelativeLayout topLayout = (RelativeLayout) iGuide.findViewByIdInTopView(R.id.layout11);
                                    int[] viewLocation = new int[2];
                                    // The hint is placed from the tab's screen position: 30dp
                                    // below its top edge, 65dp from the left edge, at a fixed 170
                                    // by 40dp. Tapping anywhere on the top layer dismisses the
                                    // guide.
                                    finalTargetView.getLocationOnScreen(viewLocation);
                                    TextView textView = new TextView(getActivity());
                                    textView.setText("点击\"待拣货\"按钮");
                                    textView.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.white));
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                                    textView.setBackgroundResource(R.drawable.bg_guide_hint_center);
                                    textView.setPadding(DPPXUtils.dip2px(SSApplication.getInstance(), 10), DPPXUtils.dip2px(SSApplication.getInstance(), 5), DPPXUtils.dip2px(SSApplication.getInstance(), 10), 0);
                                    textView.setGravity(Gravity.CENTER_VERTICAL);
                                    RelativeLayout.LayoutParams centerTVLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    centerTVLP.topMargin = viewLocation[1] + DPPXUtils.dip2px(SSApplication.getInstance(), 30);
                                    centerTVLP.leftMargin = DPPXUtils.dip2px(SSApplication.getInstance(), 65);
                                    centerTVLP.width = DPPXUtils.dip2px(SSApplication.getInstance(), 170);
                                    centerTVLP.height = DPPXUtils.dip2px(SSApplication.getInstance(), 40);
                                    centerTVLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                    textView.setLayoutParams(centerTVLP);
                                    topLayout.addView(textView);
                                    topLayout.setOnClickListener(new View.OnClickListener() {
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
                        })
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without a selected station it shows a toast and sends nothing. The path depends on
     * isXCModel. On code 0, each count is posted as a RedDotEvent that onEvent(RedDotEvent) turns
     * into a badge: types 4, 5, 1 and 6 land on tags 1003, 1004, 1002 and 1005.
     */
    private void queryOrderAmount() {
        if(CommonUtils.getSelectedStoreInfo() == null || CommonUtils.getSelectedStoreInfo().stationId == null){
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        String stationId = String.valueOf(CommonUtils.getSelectedStoreInfo().stationId);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("stationId", stationId);

            // The trace id is the time since boot in milliseconds, not wall-clock time.
            long clientTime =  SystemClock.elapsedRealtime();
            paramObj.put("traceId", clientTime);
            paramObj.put("collectionModel", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String urlPath = CommonUtils.isXCModel() ? "os-order/pick/queryOrderAmount" : "orderGoodsService/queryOrderAmount";
        RequestEntity requestEntity = PlatformNetRequest.getRequestEntity(paramObj,urlPath, true);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, OrderAmountResult.class, new HttpRequestCallBack<OrderAmountResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(OrderAmountResult orderAmountResult) {

                if (orderAmountResult != null && orderAmountResult.code == 0) {
                    OrderAmount orderAmount = orderAmountResult.result;
                    if (orderAmount != null) {
                        //多任务模式
                        // 待指派 && 待转派
                        EventBus.getDefault().post(new RedDotEvent(4, orderAmount.waitDispatchCount));
                        EventBus.getDefault().post(new RedDotEvent(5, orderAmount.waitTransferCount));
                        // 待拣货
                        EventBus.getDefault().post(new RedDotEvent(1, orderAmount.waitPickCount));
                        // 待复核
                        EventBus.getDefault().post(new RedDotEvent(6, orderAmount.waitRecheckCount));
                    }
                }
            }

            // Failures are ignored, so the badges keep their previous values.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

            }
        });
    }

    /**
     * Asks for three config codes and stores the results as flags. Defaults apply for missing
     * codes: not privileged, picker number shown and remarks toast off. The flags are saved only
     * on code 0, but queryPickerBoundingArea runs after both success and failure, so it can read
     * the stored privileged flag.
     */
    private void queryOrgBecomePrivilegedConfig() {
        ArrayList<String> combinationTypeList = new ArrayList<>();
        combinationTypeList.add("BecomePrivileged");//Toc特权标签配置
        combinationTypeList.add("pickNumber");//搜索项展示配置
        combinationTypeList.add("remarksToast");//配送地址备注功能开关
        RequestEntity requestEntity = PlatformNetRequest.getOrgGlobalConfigInfo(combinationTypeList);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, OrgGlobalConfigResult.class, new HttpRequestCallBack<OrgGlobalConfigResult>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(OrgGlobalConfigResult httpResult) {
                String becomePrivileged = null;
                boolean showPickerNumber = true;
                boolean remarksToast = false;
                if (httpResult != null && httpResult.code == 0) {
                    if (httpResult.result != null && httpResult.result.size() > 0) {
                        // When a code appears more than once, the last entry wins. pickNumber "1"
                        // hides the picker number, remarksToast "1" turns the toast on, and
                        // BecomePrivileged is true only for "1".
                        for (int i = 0; i < httpResult.result.size(); i++) {
                            OrgGlobalConfig config = httpResult.result.get(i);
                            if ("BecomePrivileged".equals(config.code)){
                                becomePrivileged = config.value;
                            }
                            if ("pickNumber".equals(config.code)){
                                showPickerNumber = !"1".equals(config.value);
                            }
                            if ("remarksToast".equals(config.code)){
                                remarksToast = "1".equals(config.value);
                            }
                        }
                    }

                    if (TextUtils.isEmpty(becomePrivileged)) {//为空默为0
                        SharePreferencesUtils.writeBooleanConfig("key_org_become_privileged_config", false, SSApplication.getInstance().getApplicationContext());
                    }else{
                        SharePreferencesUtils.writeBooleanConfig("key_org_become_privileged_config", "1".equals(becomePrivileged), SSApplication.getInstance().getApplicationContext());
                    }
                    SharePreferencesUtils.writeBooleanConfig("key_show_picker_number", showPickerNumber, SSApplication.getInstance().getApplicationContext());
                    SharePreferencesUtils.writeBooleanConfig("key_org_remarksToast", remarksToast, SSApplication.getInstance().getApplicationContext());
                    // Passes the raw value, which may be null, to subscribers that update the
                    // filter view.
                    EventBus.getDefault().post(new UpdateFilterViewEvent(becomePrivileged));
                }
                //查询手动指派负责区域
                queryPickerBoundingArea();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                //查询手动指派负责区域
                queryPickerBoundingArea();
            }
        });
    }

    /**
     * Runs only in modes 4 and 5. It joins the area codes marked as bound into a comma-separated
     * string and stores it. For example, bound areas X and Z with Y unbound give "X,Z", and no
     * bound areas give "". A non-zero code shows the server message.
     */
    private void queryPickerBoundingArea() {
        if (CommonUtils.getTypeMode() == 4 || CommonUtils.getTypeMode() == 5) {//多任务
            RequestEntity requestEntity = PlatformNetRequest.getTaskFilter();
            WebApiFactory.getWebApiImpl().netRequest(requestEntity, CombineConditionResult.class, new HttpRequestCallBack<CombineConditionResult>() {
                @Override
                public void onSuccess(CombineConditionResult result) {
                    if (result != null) {
                        if (result.code == 0) {
                            if (result.result != null) {
                                List<TaskFilter> areaList = result.result.areaInfoList;
                                if (areaList != null) {
                                    int size = areaList.size();
                                    String areaCodeStr = "";
                                    for (int i = 0; i < size; i++) {
                                        TaskFilter taskFilter = areaList.get(i);
                                        if (taskFilter != null) {
                                            boolean flag = taskFilter.boundFlag;
                                            if (flag) {
                                                areaCodeStr = areaCodeStr + taskFilter.areaCode + ",";
                                            }
                                        }
                                    }
                                    if (!TextUtils.isEmpty(areaCodeStr)) {
                                        // Drops the trailing comma left by the loop. An empty
                                        // string is skipped because it has no comma to drop.
                                        areaCodeStr = areaCodeStr.substring(0, areaCodeStr.length() - 1);
                                    }
                                    SharePreferencesUtils.writeStrConfig("key_mode456_pickingAreaNos", areaCodeStr, SSApplication.getInstance());
                                    if (CommonUtils.isHaveOrgBecomePrivilegedConfig()) {
                                        setFilterViewImgSrc(true);
                                    }
                                    // The string is saved before FilterOptionsEvent is posted, so
                                    // subscribers reading the preference see the new value.
                                    EventBus.getDefault().post(new FilterOptionsEvent(-1, "", areaCodeStr, ""));
                                }
                            }

                        } else {
                            AlertToast(result.msg);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {

                }

                @Override
                public void onStart() {

                }
            });
        }
    }
}
