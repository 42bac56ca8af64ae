/*
 * Drives a workbench screen that shows a statistics board and a tabbed grid of pending-work
 * counters for the selected store, each filled by its own network request. After the activity is
 * created, the adapters are bound and both requests run once; later they run again each time the
 * fragment becomes visible. The counter response rebuilds or restyles the tabs and replaces the
 * grid data, and tab selection feeds back by changing selectTabType and querying again. Clicks on
 * board items or counters report an analytics event and open a native activity, a routed page, or
 * post an event with a main-tab index.
 */
package com.rallevex.scaffold.combine.fragment;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Property;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.datastore.StoreDataActivity;
import cn.rallevex.scaffold.entity.GetStationDataStatisticsResult;
import cn.rallevex.scaffold.entity.ResInfo;
import cn.rallevex.scaffold.entity.StationDataStatistics;
import cn.rallevex.scaffold.entity.ZbInfo;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.InitMainActivityEvent;
import cn.rallevex.scaffold.util.TextViewBoldUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyGridView;
import cn.rallevex.stockmanager.comment.CommentManagerActivity;

import com.google.android.material.tabs.TabLayout;
import com.rallevex.scaffold.combine.adapter.XCDataAdapter;
import com.rallevex.scaffold.combine.adapter.XCWorkbenchDataAdapter;
import com.rallevex.scaffold.combine.entity.WorkbenchData;
import com.rallevex.scaffold.combine.entity.WorkbenchDataInfo;
import com.rallevex.scaffold.combine.entity.WorkbenchDataResult;
import com.rallevex.scaffold.combine.entity.WorkbenchTab;
import com.rallevex.scaffold.combine.network.CombineNetRequest;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WorkbenchFragment extends BaseFragment {

    /**
     * Board items handed to the data adapter; showXCDataBoard replaces this reference rather than
     * mutating it, so the adapter is given the new list explicitly.
     */
    private List<ZbInfo> xcTopDataList = new ArrayList<>();
    /**
     * Shared with the workbench adapter from initData onward and only mutated in place
     * (clear/addAll), so notifyDataSetChanged is enough to redraw the grid.
     */
    private List<WorkbenchData> xcWorkbenchDataList = new ArrayList<>();
    private XCDataAdapter xcDataAdapter;
    private XCWorkbenchDataAdapter xcWorkbenchDataAdapter;
    /**
     * Tabs from the last successful counter response, indexed by TabLayout position in
     * refreshWorkTabs and the tab listener.
     */
    private List<WorkbenchTab> workbenchTabList = new ArrayList<>();
    /**
     * Tab type sent with each counter request and used to decide which tab is drawn as selected;
     * starts at 0 and is reset to 0 when the server returns code 10210.
     */
    private int selectTabType = 0;
    /**
     * Set in onActivityCreated; setUserVisibleHint checks it so that no refresh runs before the
     * adapters and views exist.
     */
    private boolean isInitFinished = false;

    private View dataMoreLayout;
    private MyGridView dataGridView;
    private MyGridView workbenchGridView;
    private TextView titleName;
    private TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workbench;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        dataMoreLayout = rootView.findViewById(R.id.dataMoreLayout);
        dataGridView = (MyGridView) rootView.findViewById(R.id.dataGridView);
        workbenchGridView = (MyGridView) rootView.findViewById(R.id.workbenchGridView);
        titleName = rootView.findViewById(R.id.titleName);
        // Applies the shared medium-weight text style to the title.
        TextViewBoldUtils.middleTextStyle(titleName);
        tabLayout = rootView.findViewById(R.id.tabLayout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the first load so that later visibility changes are allowed to trigger
        // refreshes.
        isInitFinished = true;
        // 本页只发送事件（InitMainActivityEvent），没有订阅方法；EventBus 不接受无订阅方法的注册，故不注册

        // init view
        initDataView();

        // load data
        boolean isRefresh = false;
        // The first load passes false, so the counter request shows no progress dialog; the board
        // request still shows its own.
        queryPageData(isRefresh);
    }

    /**
     * @see #refreshPageData()
     * 查询页面数据
     */
    private void queryPageData(boolean showLoading) {
        // Both requests are started without waiting on each other, and their responses can arrive
        // in either order because each one updates only its own part of the screen.
        queryXCDataBoard();
        getWorkStationNumsByTab(selectTabType,showLoading);
    }

    /**
     * 获取工作台待办数据
     */
    private void getWorkStationNumsByTab(int tabType,boolean showLoading) {
        // Requests counters for one tab type; showLoading controls only the progress dialog of
        // this request.
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.getWorkStationNumsByTab(tabType), WorkbenchDataResult.class, new HttpRequestCallBack<WorkbenchDataResult>() {
            @Override
            public void onStart() {
                if (showLoading) {
                    showProgressDialog();
                }
            }

            @Override
            public void onSuccess(WorkbenchDataResult result) {
                if (showLoading) {
                    hideProgressDialog();
                }

                // A null result does nothing further, and the dialog has already been hidden.
                if (result != null) {
                    if (result.code == 0) {
                        WorkbenchDataInfo dataInfo = result.result;
                        // A successful response with no payload empties the grid but leaves the
                        // tabs as they were.
                        if (dataInfo == null) {
                            clearWorkbenchData();
                            return;
                        }
                        List<WorkbenchTab> tabList = dataInfo.tabList;

                        // Replaces the stored tabs with the server's list; an empty or null
                        // tabList leaves workbenchTabList empty, and refreshWorkTabs then removes
                        // any tabs on screen.
                        if (workbenchTabList != null && workbenchTabList.size() > 0) {
                            workbenchTabList.clear();
                        }
                        if (tabList != null && tabList.size() > 0) {
                            if (workbenchTabList == null) {
                                workbenchTabList = new ArrayList<>();
                            }
                            workbenchTabList.addAll(tabList);
                        }
                        refreshWorkTabs();


                        List<WorkbenchData> numList = dataInfo.numList;
                        // The grid is refilled only when numList has entries; otherwise it is
                        // emptied, so counters from the previous tab never stay visible.
                        if (numList != null && numList.size() > 0) {
                            // 清空列表数据
                            clearWorkbenchData();

                            // 添加新数据
                            xcWorkbenchDataList.addAll(dataInfo.numList);
                            if (xcWorkbenchDataAdapter != null) {
                                xcWorkbenchDataAdapter.notifyDataSetChanged();
                            }
                        } else {
                            clearWorkbenchData();
                        }

                    } else if (10210 == result.code) {
                        ToastUtil.show(result.msg);
                        selectTabType = 0;
                        getWorkStationNumsByTab(selectTabType,true);

                    } else {
                        ToastUtil.show(result.msg);
                    }
                }

            }

            @Override
            public void onFailure(Throwable error, int statusCode, String strMsg) {
                if (showLoading) {
                    hideProgressDialog();
                }
                // Failures are only toasted; existing tabs and grid data are kept.
                ToastUtil.show(strMsg);
            }
        });
    }

    /**
     * Notifies only when something was actually removed, so clearing an already empty list causes
     * no redraw.
     */
    private void clearWorkbenchData() {
        if (xcWorkbenchDataList != null && xcWorkbenchDataList.size() > 0) {
            xcWorkbenchDataList.clear();
            if (xcWorkbenchDataAdapter != null) {
                xcWorkbenchDataAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initDataView() {
        initData();
        assginListener();
    }

    /**
     * Order matters: the board adapter must be bound before handleCheckEmptyDataBoard, which at
     * this point hides the board because the list is still empty.
     */
    private void initData() {
        xcDataAdapter = new XCDataAdapter(getActivity(), xcTopDataList);
        dataGridView.setAdapter(xcDataAdapter);
        handleCheckEmptyDataBoard();

        xcWorkbenchDataAdapter = new XCWorkbenchDataAdapter(xcWorkbenchDataList);
        workbenchGridView.setAdapter(xcWorkbenchDataAdapter);
    }

    private boolean checkStoreDataRole() {
        // Authority check used to decide whether the board may be shown, whatever data arrives.
        return CommonUtils.isHaveAuthorityInFirstRole("menu_OderPicking", "menu_store_data");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again, not when it is hidden.
        if (!hidden) {
            try {
                refreshPageData();

                // start animation
                float rotation = 10;
                long duration = 1000;
                startShakeByPropertyAnim(dataMoreLayout, rotation, duration);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only after initialization; before that the first load in onActivityCreated covers the
        // initial data.
        if (isVisibleToUser && isInitFinished) {
            refreshPageData();
        }
    }

    private void refreshPageData() {
        if (xcWorkbenchDataAdapter != null) {
            // Re-hands the same list instance to the adapter before the new queries replace its
            // contents.
            xcWorkbenchDataAdapter.setXCWorkbenchData(xcWorkbenchDataList);
        }
        boolean isRefresh = true;
        // Refreshes show the counter request's progress dialog, unlike the first load.
        queryPageData(isRefresh);
    }

    /**
     * 刷新工作台Tab
     */
    private void refreshWorkTabs() {
        // Reuses the existing tab views when their count matches the data; any mismatch (for
        // example 3 on screen against 4 from the server, or 3 against 0) removes them all so they
        // are rebuilt from scratch.
        int showTabCount = tabLayout.getTabCount();
        int dataTabCount = workbenchTabList != null ? workbenchTabList.size() : 0;
        if (showTabCount > 0 && dataTabCount != showTabCount) {
            tabLayout.removeAllTabs();
        }

        // Position to select afterwards; stays 0 when no tab matches selectTabType, so the first
        // tab is selected.
        int index = 0;
        boolean initTabData = false;
        // Checked after the possible removal: true means matching tabs are restyled in place,
        // false means new tabs are inflated with the custom layout and appended.
        if (tabLayout.getTabCount() > 0) {
            initTabData = true;
        }

        for (int i = 0; i < dataTabCount; i++) {
            TabLayout.Tab curTabView = null;
            if (initTabData) {
                curTabView = tabLayout.getTabAt(i);
            } else {
                curTabView = tabLayout.newTab();
                curTabView.setCustomView(R.layout.workbench_tag_view);
            }

            if (curTabView == null) {
                continue;
            }

            View curView = curTabView.getCustomView();
            if (curView == null) {
                continue;
            }

            // Tab i lines up with data i only while the count check above holds or tabs are being
            // appended in order.
            WorkbenchTab workbenchTab = workbenchTabList.get(i);
            if (workbenchTab != null) {
                TextView tagNameTv = curView.findViewById(R.id.tagNameTv);
                View tagIndicatorView = curView.findViewById(R.id.tagIndicatorView);
                // The tab whose type equals selectTabType gets the selected style and a visible
                // indicator; every other tab gets the unselected style and no indicator.
                if (selectTabType == workbenchTab.tabType) {
                    index = i;
                    tagNameTv.setTextAppearance(getActivity(), com.zt.common.res.R.style.TabLayoutTextSelected);
                    tagIndicatorView.setVisibility(View.VISIBLE);
                } else {
                    tagNameTv.setTextAppearance(getActivity(), com.zt.common.res.R.style.TabLayoutTextUnSelected);
                    tagIndicatorView.setVisibility(View.GONE);
                }

                // A positive count is appended in small type; for example name "A" with 150
                // pending becomes "A<small><font>99+</font></small>", while a count of 0 shows the
                // bare name.
                if (workbenchTab.totalNum > 0) {
                    String tabTitle = workbenchTab.tabName + "<small><font>" + getTabCountString(workbenchTab.totalNum) + "</font></small>";
                    tagNameTv.setText(Html.fromHtml(tabTitle));
                } else {
                    tagNameTv.setText(workbenchTab.tabName);
                }

                if (!initTabData) {
                    // Added with setSelected false so appending does not select a tab or fire
                    // selection callbacks; selection happens once after the loop.
                    tabLayout.addTab(curTabView, false);
                }
            }
        }

        // The bounds check keeps getTabAt from returning null when the loop added fewer tabs than
        // index implies.
        if (tabLayout.getTabCount() > 0 && index < tabLayout.getTabCount()) {
            TabLayout.Tab curTabView = tabLayout.getTabAt(index);
            curTabView.select();
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选中了tab的逻辑
                View curView = tab.getCustomView();
                // Tabs without the custom layout cannot be restyled, so they are ignored.
                if (curView == null) {
                    return;
                }

                if (workbenchTabList == null || tab.getPosition() >= workbenchTabList.size()) {
                    return;
                }

                WorkbenchTab workbenchTab = workbenchTabList.get(tab.getPosition());
                // Returning when the type is already selected avoids a duplicate request when
                // refreshWorkTabs reselects the current tab after a response.
                if (workbenchTab == null || selectTabType == workbenchTab.tabType) {
                    return;
                }

                // selectTabType is updated before the request so that the response's
                // refreshWorkTabs marks this tab as selected.
                selectTabType = workbenchTab.tabType;
                getWorkStationNumsByTab(selectTabType,true);

                // Restyled immediately, without waiting for the response, using the counts from
                // the previous response.
                TextView tagNameTv = curView.findViewById(R.id.tagNameTv);
                tagNameTv.setTextAppearance(getActivity(), com.zt.common.res.R.style.TabLayoutTextSelected);
                View tagIndicatorView = curView.findViewById(R.id.tagIndicatorView);
                tagIndicatorView.setVisibility(View.VISIBLE);
                if (workbenchTab.totalNum > 0) {
                    String tabTitle = workbenchTab.tabName + "<small><font>" + getTabCountString(workbenchTab.totalNum) + "</font></small>";
                    tagNameTv.setText(Html.fromHtml(tabTitle));
                } else {
                    tagNameTv.setText(workbenchTab.tabName);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未选中tab的逻辑
                View curView = tab.getCustomView();
                if (curView == null) {
                    return;
                }

                if (workbenchTabList == null || tab.getPosition() >= workbenchTabList.size()) {
                    return;
                }
                WorkbenchTab workbenchTab = workbenchTabList.get(tab.getPosition());
                if (workbenchTab == null) {
                    return;
                }

                TextView tagNameTv = curView.findViewById(R.id.tagNameTv);
                tagNameTv.setTextAppearance(getActivity(), com.zt.common.res.R.style.TabLayoutTextUnSelected);
                View tagIndicatorView = curView.findViewById(R.id.tagIndicatorView);
                tagIndicatorView.setVisibility(View.GONE);

                if (workbenchTab.totalNum > 0) {
                    String tabTitle = workbenchTab.tabName + "<small><font>" + getTabCountString(workbenchTab.totalNum) + "</font></small>";
                    tagNameTv.setText(Html.fromHtml(tabTitle));
                } else {
                    tagNameTv.setText(workbenchTab.tabName);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Caps the badge text, for example 42 gives "42" and 100 gives "99+".
     */
    private String getTabCountString(long totalNum) {
        if (totalNum > 99) {
            return "99+";
        } else {
            return String.valueOf(totalNum);
        }
    }

    private void assginListener() {
        // Only the board's "more" layout is handled by this listener.
        View.OnClickListener btnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dataMoreLayout) {
                    handleBuryingPoint("appData", "工作台数据入口");
                    goLYDataPage();
                }
            }
        };
        // Every board item opens the same data page with the same analytics event, whatever the
        // position.
        dataGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleBuryingPoint("appData", "工作台数据入口");
                goLYDataPage();
            }
        });
        dataMoreLayout.setOnClickListener(btnListener);

        workbenchGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentActivity activity = getActivity();

                // Ignores clicks when detached or when the grid is out of step with the list.
                if (activity == null || xcWorkbenchDataList == null || position >= xcWorkbenchDataList.size()) {
                    return;
                }

                WorkbenchData workbenchData = xcWorkbenchDataList.get(position);
                if (workbenchData == null) {
                    return;
                }

                // The counter's server code selects both the destination and the analytics tag; an
                // unmatched code opens nothing and, with the tag left null, reports nothing.
                String codeTag = workbenchData.code;
                String burialPointTag = null;
                String burialPointName = null;
                switch (codeTag) {
                    case "waitPickNum":
                        burialPointTag = "appWaitPickings";
                        burialPointName = "待拣货";
                        // Posts a main-tab index through EventBus rather than starting a page from
                        // here.
                        skipTabMainPage(103);
                        break;
                    case "unReadNum":
                        burialPointTag = "appTodoNews";
                        burialPointName = "待处理消息";

                        goMessageActivity();
                        break;
                    case "inspStoreNum":
                        burialPointTag = "appInspStoreNum";
                        burialPointName = "巡店任务";

                        Map<String, Object> params15 = new HashMap<>(1);
                        // Most routed pages get the selected store's erpStationNo as their only
                        // parameter.
                        params15.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                        PageRouter.openPageByUrl(activity, "openPage://flutterPage_inspection_task_page", params15);
                        break;
                    case "rectifyNum":
                        burialPointTag = "appRectifyNum";
                        burialPointName = "整改任务";

                        Map<String, Object> params14 = new HashMap<>(1);
                        params14.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                        PageRouter.openPageByUrl(activity, "openPage://flutterPage_inspection_rectify_page", params14);
                        break;
                    case "frmLossNum":
                        burialPointTag = "appLossreporting";
                        burialPointName = "报损待审核";

                        Map<String, Object> params13 = new HashMap<>(1);
                        params13.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                        PageRouter.openPageByUrl(activity, "openPage://flutterPage_retail_Product_report_loss", params13);
                        break;
                    case "waitOutNum":
                        burialPointTag = "appOutbound";
                        burialPointName = "待出库";

                        Map<String, Object> params12 = new HashMap<>(1);
                        params12.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                        // The warehouse pages also receive the user's second-level permissions
                        // under the warehouse menu.
                        params12.put("authList", CommonUtils.getSecondRoleInFirstRoleList("menu_Warehouse"));
                        PageRouter.openPageByUrl(activity, "openPage://flutterPage_retail_out_storehouse", params12);
                        break;
                    case "waitInNum":
                        burialPointTag = "appInventory";
                        burialPointName = "待入库";

                        Map<String, Object> params11 = new HashMap<>(1);
                        params11.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                        params11.put("authList", CommonUtils.getSecondRoleInFirstRoleList("menu_Warehouse"));
                        PageRouter.openPageByUrl(activity, "openPage://flutterPage_retail_enter_storehouse", params11);
                        break;
                    case "stockAbnormalNum":
                        burialPointTag = "appAbnormalNum";
                        burialPointName = "库存异常待处理";

                        Map<String, Object> params10 = new HashMap<>(1);
                        params10.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                        PageRouter.openPageByUrl(activity, "openPage://flutterPage_stock_abnormal_page", params10);
                        break;
                    case "waitingSaleNum":
                        burialPointTag = "appInventorySales";
                        burialPointName = "有库存待售卖";

                        Map<String, Object> params9 = new HashMap<>(1);
                        params9.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                        PageRouter.openPageByUrl(activity, "openPage://flutterPage_stock_wait_sale", params9);
                        break;
                    case "deliverNum":
                        burialPointTag = "appDistribution";
                        burialPointName = "配送管理";

                        Map<String, Object> params8 = new HashMap<>(2);
                        // The delivery page receives a fixed model value of 1 together with the
                        // store number.
                        params8.put("model", 1);
                        params8.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                        PageRouter.openPageByUrl(activity, "openPage://flutterPage_Delivery_Manager", params8);
                        break;
                    case "commentNum":
                        burialPointTag = "appraise";
                        burialPointName = "评价管理";

                        Intent commentIntent = new Intent(activity, CommentManagerActivity.class);
                        // The comment page is a native activity and takes its filter as an int
                        // extra.
                        commentIntent.putExtra("evaluateType", 1);
                        activity.startActivity(commentIntent);
                        break;
                    case "saleRefundNum":
                        burialPointTag = "appGoodsreturned";
                        burialPointName = "销售退货";

                        Map<String, Object> paraReturn = new HashMap<>(1);
                        paraReturn.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                        PageRouter.openPageByUrl(activity, "openPage://flutterPage_Sales_Return", paraReturn);
                        break;
                    case "refundNum":
                        burialPointTag = "appAftersales";
                        burialPointName = "售后单";

                        // 售后单
                        skipTabMainPage(106);
                        break;
                    case "inventoryNum":
                        burialPointTag = "appCheck";
                        burialPointName = "盘点待处理";

                        Map<String, Object> paraCheck = new HashMap<>(1);
                        paraCheck.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);

                        // Collects the codes of type-2 sub-resources under the warehouse menu,
                        // walking from last to first so the list is in reverse order; a user
                        // without that menu gets an empty list.
                        int typeIndex = CommonUtils.haveRoleIndex(CommonUtils.getUserInfo().ress, "menu_Warehouse");
                        ArrayList<String> functionList = new ArrayList<>();
                        if (typeIndex >= 0) {
                            List<ResInfo> secondRess = CommonUtils.getUserInfo().ress.get(typeIndex).subRess;
                            for (int i = secondRess.size() - 1; i >= 0; i--) {
                                ResInfo resInfo = secondRess.get(i);
                                if (resInfo.type == 2) {
                                    functionList.add(resInfo.code);
                                }
                            }
                        }
                        paraCheck.put("functionList", functionList);
                        PageRouter.openPageByUrl(activity, "openPage://flutterPage_goods_check_homepage", paraCheck);
                        break;
                    case "warehousingTimeout":
                        burialPointTag = "appWarehousingTimeout";
                        burialPointName = "收货时效预警";

                        Map<String, Object> paraOut = new HashMap<>(1);
                        paraOut.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                        PageRouter.openPageByUrl(activity, "openPage://flutterPage_delivery_timeliness_warning_page", paraOut);
                        break;
                    case "abnormalNum":
                        burialPointTag = "appAbnormalorder";
                        burialPointName = "异常单";

                        skipTabMainPage(105);
                        break;
                    case "riskOrderNum":
                        burialPointTag = "appRiskOrderNum";
                        burialPointName = "风控引擎";

                        Map<String, Object> antiFraudPara = new HashMap<>(1);
                        antiFraudPara.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);

                        PageRouter.openPageByUrl(activity, "openPage://flutterPage_risk_engine_page", antiFraudPara);
                        break;
                    case "validityAdventNum":
                        // The two expiry counters open the same search page and differ only in
                        // searchType (4 or 5) and the display name; they set no analytics tag, so
                        // no click is reported for them.
                        Map<String, Object> map = new HashMap<>(3);
                        map.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                        map.put("searchType", 4);
                        map.put("expiryName", "临期商品");
                        PageRouter.openPageByUrl(activity, "openPage://flutterPage_expiry_search_page", map);
                        break;
                    case "validityExpireNum":
                        map = new HashMap<>(3);
                        map.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                        map.put("searchType", 5);
                        map.put("expiryName", "过期商品");
                        PageRouter.openPageByUrl(activity, "openPage://flutterPage_expiry_search_page", map);
                        break;
                }
                // Runs after navigation for every branch; handleBuryingPoint drops it when the tag
                // is empty or null.
                handleBuryingPoint(burialPointTag, burialPointName);
            }
        });
    }

    private void handleBuryingPoint(String eventId, String eventLabel) {
        // Empty or null event ids are skipped, so counters without a tag send nothing.
        if (!TextUtils.isEmpty(eventId)) {
            JDMAReporter.sendJDPointClick(eventId, eventLabel, "appStaging", "工作台页", null);
        }
    }

    private void goMessageActivity() {
        Map<String, Object> params = new HashMap<>();
        // The store number is added only in the mode that CommonUtils.isXCModel reports.
        if (CommonUtils.isXCModel()) {
            params.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
        }

        // Same type-2 collection as the stock-take case, but taken from the settings menu's
        // sub-resources.
        int typeIndex = CommonUtils.haveRoleIndex(CommonUtils.getUserInfo().ress, "menu_Settings");
        ArrayList<String> functionList = new ArrayList<>();
        if (typeIndex >= 0) {
            List<ResInfo> secondRess = CommonUtils.getUserInfo().ress.get(typeIndex).subRess;
            for (int i = secondRess.size() - 1; i >= 0; i--) {
                ResInfo resInfo = secondRess.get(i);
                if (resInfo.type == 2) {
                    functionList.add(resInfo.code);
                }
            }
        }
        params.put("functionList", functionList);
        // Opened with the application instance as context instead of the host activity.
        PageRouter.openPageByUrl(SSApplication.getInstance(), "openPage://flutterPage_IM_home", params);
    }

    private void skipTabMainPage(int tabIndex) {
        // The main activity is expected to handle InitMainActivityEvent and switch to the given
        // tab index; this fragment only sends it.
        EventBus.getDefault().post(new InitMainActivityEvent(tabIndex));
    }

    private void goLYDataPage() {
        FragmentActivity activity = getActivity();
        // Does nothing once detached; a separate analytics event is sent before the data activity
        // starts.
        if (activity != null) {
            JDMAReporter.sendJDPointClick("appPickingData");
            Intent intent = new Intent(activity, StoreDataActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁Eventbus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this); //反注册给定的订阅者, 这样就不再收到事件。
        }
    }

    private void queryXCDataBoard() {
        // Request scope comes from the current type mode and the selected store's station id and
        // ERP number.
        int typeMode = CommonUtils.getTypeMode();
        String stationId = String.valueOf(CommonUtils.getSelectedStoreInfo().stationId);
        String erpStationNo = CommonUtils.getSelectedStoreInfo().erpStationNo;

        WebApiFactory.getWebApiImpl().netRequest(
                PlatformNetRequest.stationDataStatistics(1, null, null, typeMode, null, stationId, erpStationNo, -1),
                GetStationDataStatisticsResult.class,
                new HttpRequestCallBack<GetStationDataStatisticsResult>() {
                    @Override
                    public void onStart() {
                        // Unlike the counter request, this one always shows the progress dialog,
                        // including on the first load.
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(GetStationDataStatisticsResult result) {
                        hideProgressDialog();
                        // A null result falls back to the generic busy message; a non-zero code
                        // shows the server's message and leaves the board unchanged.
                        if (result == null || result.code != 0) {
                            AlertToast(result == null ? "网络繁忙，请稍后再试" : result.msg);
                            return;
                        }

                        showXCDataBoard(result.result);
                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode, String strMsg) {
                        hideProgressDialog();
                        // An empty failure message is replaced by the generic busy message.
                        AlertToast(TextUtils.isEmpty(strMsg) ? "网络繁忙，请稍后再试" : strMsg);
                    }
                });
    }

    private void showXCDataBoard(StationDataStatistics data) {
        // With no data, the current board list is kept, and only the visibility check below runs.
        if (data != null && data.statisticsSummaryList != null && data.statisticsSummaryList.size() > 0) {
            int dataSize = data.statisticsSummaryList.size();
            List<ZbInfo> tempDataList = new ArrayList<>(9);
            // Only longer lists are filtered; for example 12 items, one titled with "UPLH", keep
            // the first 9 titled items that pass, while a list of 9 or fewer is used as-is without
            // filtering.
            if (dataSize > 9) {
                for (int i = 0; i < dataSize; i++) {
                    ZbInfo item = data.statisticsSummaryList.get(i);
                    if (tempDataList.size() >= 9) {
                        break;
                    }

                    if (item != null && !TextUtils.isEmpty(item.title) && !item.title.contains("UPLH")) {
                        tempDataList.add(item);
                    }
                }
            } else {
                tempDataList = data.statisticsSummaryList;
            }

            // Updated before the visibility check so that the check sees the new list.
            xcTopDataList = tempDataList;
            if (xcDataAdapter != null) {
                xcDataAdapter.setXCData(tempDataList);
            }
        }
        handleCheckEmptyDataBoard();
    }

    private void handleCheckEmptyDataBoard() {
        boolean isShowData = checkStoreDataRole();
        // The board shows only when the user holds the authority and there is at least one item.
        if (!isShowData || xcTopDataList == null || xcTopDataList.size() <= 0) {
            dataGridView.setVisibility(View.GONE);
        } else {
            dataGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rocks the view around its rotation: starting at 0, it swings to -angle and +angle
     * alternately at each tenth of the duration (nine peaks) and returns to 0 at the end; a null
     * view is ignored.
     */
    private void startShakeByPropertyAnim(View view, float angle, long ms) {
        if (view == null) {
            return;
        }

        Property<View, Float> rotationProperty = View.ROTATION;
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(rotationProperty,
                        Keyframe.ofFloat(0.f, 0.f),
                        Keyframe.ofFloat(.1f, -angle),
                        Keyframe.ofFloat(.2f, angle),
                        Keyframe.ofFloat(.3f, -angle),
                        Keyframe.ofFloat(.4f, angle),
                        Keyframe.ofFloat(.5f, -angle),
                        Keyframe.ofFloat(.6f, angle),
                        Keyframe.ofFloat(.7f, -angle),
                        Keyframe.ofFloat(.8f, angle),
                        Keyframe.ofFloat(.9f, -angle),
                        Keyframe.ofFloat(1f, 0.f)));
        objectAnimator.setDuration(ms);
        objectAnimator.start();
    }
}
