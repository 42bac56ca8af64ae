/*
 * Shows a personal data board of indicator tiles and a paged list of orders in groups, using one
 * of two layouts chosen by the store's type mode. initView binds the views, builds one of two
 * expandable-list adapters over the shared listOrder, reads station and user arguments, and sets
 * the tab, filter and expand listeners. Tab and filter changes update statusType or dataType,
 * clear listOrder and schedule a pull-to-refresh. dataStatistics and queryPickedOrderList fill
 * listBoard and listOrder from network responses, and isRefresh decides whether a page replaces
 * the list or extends it. Tapping an entry opens a Flutter detail page through PageRouter, or
 * fetches a picked-order detail and starts PickingInfomationActivityNew.
 */
package cn.rallevex.scaffold.datadate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.datastore.DataBoardStoreAdapter;
import cn.rallevex.scaffold.entity.DataOrderGroup;
import cn.rallevex.scaffold.entity.DataOrderResult;
import cn.rallevex.scaffold.entity.PickedOrderDetailResult;
import cn.rallevex.scaffold.entity.ZbInfo;
import cn.rallevex.scaffold.entity.ZbInfoResult;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.pickorder.window.PickingInfomationActivityNew;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyExpandableListView;
import cn.rallevex.scaffold.widget.MyGridView;
import cn.rallevex.stockmanager.listener.MyListener;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderBaseFragment extends BaseFragment {
    /**
     * Has an empty body here, so calling it changes nothing unless a subclass overrides it.
     */
    public void setDefaultData() {
    }

    MyExpandableListView expandableListView;
    DataOrderNewAdapter mAdapterNew;
    DataOrderAdapter mAdapter;
    /**
     * Holds the first three tiles of listBoard, or all of them if there are three or fewer, and
     * backs the grid while the board is collapsed. When listBoard is longer than three it is a
     * subList view of it.
     */
    List<ZbInfo> listBoardTemp = new ArrayList<>();
    /**
     * Full tile list from the last successful statistics response. It is replaced on each
     * response, never merged.
     */
    List<ZbInfo> listBoard = new ArrayList<>();
    /**
     * Changed in place with clear and addAll and never reassigned, so the reference given to an
     * adapter at construction is the one that changes.
     */
    List<DataOrderGroup> listOrder = new ArrayList<>();
    DataBoardStoreAdapter boardAdapter;
    PtrClassicFrameLayout ptrFrameLayout;
    /**
     * Page number, starting at 1. It advances only when the server reports that pageNo is below
     * totalPage.
     */
    int pageIndex = 1;
    int pageSize = 20;
    /**
     * selectedStationId and selectedUserPin come from the fragment arguments in initView and are
     * sent with every request.
     */
    long selectedStationId;
    String selectedUserPin;
    // 调用来源
    int callSource;
    /**
     * Picks which Flutter detail route goCombineTaskDetailPage opens. It is false when the
     * argument is missing.
     */
    public boolean newCombineFlag;

    View emptyLayout;
    MyGridView gridView;
    TextView midHintTxtLeft;
    View expandLayout;
    ImageView expandIv;
    View viewGrpAllOrder;
    // 已配货
    LinearLayout yjhLayout;
    TextView yjhTv;
    View yjhLine;
    // 已打包
    LinearLayout ydbLayout;
    TextView ydbTv;
    View ydbLine;
    // 分类
    RadioGroup check_layout;
    // 全部
    RadioButton rb_all;
    // 超时
    RadioButton rb_timeout;
    // 是否为下拉刷新（否则为加载更多）
    boolean isRefresh = true;
    ScrollView scrollView;
    // 上一个页面传递给我们的ERP门店编号
    String selectedErpStationNo = "";
    // 区域模式UI
    LinearLayout areaModleLayout;
    // 订单模式UI
    LinearLayout orderModleLayout;
    // 状态：0.已配货，1.已打包 默认为 0
    int statusType = 0;
    // 状态：0.全部，1.超时 默认为 0
    int dataType = 0;
    TextView totalCountTip;
    /**
     * Server total from the last page that had rows. It is zeroed by resetData and by a refresh
     * that returns an empty page.
     */
    int totalCount = 0;

    /**
     * Styles the two tabs so the chosen one gets blue text, a visible underline and a transparent
     * background, and the other gets gray text, a hidden line and bg_color. The all/timeout
     * RadioGroup is shown only for status 0. Then it clears the data, tells the area adapter the
     * status, and schedules a refresh.
     */
    void setStatusTypeAction(int statusType) {
        this.statusType = statusType;
        // Any value other than 0 is treated as the packed tab.
        if (statusType == 0) {
            yjhTv.setTextColor(getContext().getResources().getColor(R.color.color_3875F6));
            yjhLine.setVisibility(View.VISIBLE);
            yjhLayout.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            ydbTv.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            ydbLine.setVisibility(View.INVISIBLE);
            ydbLayout.setBackgroundColor(getContext().getResources().getColor(R.color.bg_color));
            check_layout.setVisibility(View.VISIBLE);
        } else {
            ydbTv.setTextColor(getContext().getResources().getColor(R.color.color_3875F6));
            ydbLine.setVisibility(View.VISIBLE);
            yjhLayout.setBackgroundColor(getContext().getResources().getColor(R.color.bg_color));
            ydbLayout.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            yjhTv.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            yjhLine.setVisibility(View.INVISIBLE);
            check_layout.setVisibility(View.GONE);
        }
        // 重置数据
        resetData();
        // On the first call from initView no adapter exists yet, so this step is skipped there.
        if (mAdapterNew != null) {
            mAdapterNew.setStatusType(this.statusType);
        }
        // 刷新数据
        autoRefresh();
    }

    /**
     * Zeroes totalCount and empties listOrder. Only the area-mode adapter is notified, and only
     * when there was something to clear. pageIndex and listBoard are left unchanged.
     */
    private void resetData() {
        totalCount = 0;
        if (listOrder.size() > 0) {
            listOrder.clear();
            if (mAdapterNew != null) {
                mAdapterNew.notifyDataSetChanged();
            }
        }
    }

    void setTotalCount() {
        // Must run after totalCountTip is bound. initView binds it just before the first call.
        totalCountTip.setText(getString(R.string.tip_total_tiao, totalCount));
    }

    boolean isNewLayout() {
        // Type modes 4, 5 and 6 use the area layout, and every other mode uses the order layout.
        // For example, mode 6 gives true and mode 3 gives false. The mode is read again on each
        // call, so requests follow the current mode.
        int typeMode = CommonUtils.getTypeMode();
        return typeMode == 4 || typeMode == 5 || typeMode == 6;
    }

    @Override
    protected void initView(View rootView, Bundle bundle) {
        // The tab views and ptrFrameLayout must be bound before setStatusTypeAction(0) runs,
        // because it styles the tabs and schedules a refresh.
        expandableListView = rootView.findViewById(R.id.expandableListView);
        scrollView = rootView.findViewById(R.id.scroll_view);
        ptrFrameLayout = rootView.findViewById(R.id.ptrFrameLayout);
        emptyLayout = rootView.findViewById(R.id.emptyLayout);
        gridView = rootView.findViewById(R.id.gridViewSaleLevel);
        midHintTxtLeft = rootView.findViewById(R.id.midHintTxtLeft);
        expandLayout = rootView.findViewById(R.id.expandLayout);
        expandIv = rootView.findViewById(R.id.expandIv);
        // Starts collapsed so the state matches the down arrow.
        expandDataBoard = false;
        expandIv.setImageResource(R.mipmap.ic_arrow_down_blue);
        viewGrpAllOrder = rootView.findViewById(R.id.viewGrpAllOrder);
        yjhLayout = rootView.findViewById(R.id.yjh_layout);
        yjhTv = rootView.findViewById(R.id.yjh_tv);
        yjhLine = rootView.findViewById(R.id.yjh_line);
        ydbLayout = rootView.findViewById(R.id.ydb_layout);
        ydbTv = rootView.findViewById(R.id.ydb_tv);
        ydbLine = rootView.findViewById(R.id.ydb_line);
        check_layout = rootView.findViewById(R.id.check_layout);
        areaModleLayout = rootView.findViewById(R.id.areaModle_layout);
        orderModleLayout = rootView.findViewById(R.id.orderModle_layout);
        setStatusTypeAction(0);
        rb_all = rootView.findViewById(R.id.rb_all);
        rb_timeout = rootView.findViewById(R.id.rb_timeout);
        // The RadioGroup listener is only attached later in setListener, so checking this button
        // here does not trigger a second reset and refresh.
        rb_all.setChecked(true);
        totalCountTip = rootView.findViewById(R.id.totalCountTip);
        setTotalCount();
        if (isNewLayout()) {
            areaModleLayout.setVisibility(View.VISIBLE);
            orderModleLayout.setVisibility(View.GONE);
            mAdapterNew = new DataOrderNewAdapter(getActivity(), false, listOrder, new MyListener() {
                @Override
                public void onHandle(Object o) {
                    // Assumes the adapter passes a CombineTaskInfo. A null value, or one without
                    // order detail, only shows a toast.
                    DataOrderGroup.CombineTaskInfo info = (DataOrderGroup.CombineTaskInfo) o;
                    if (info != null && info.getHasOrderDetail()) {
                        goCombineTaskDetailPage(String.valueOf(info.combineTaskId));
                    } else {
                        ToastUtil.show("暂无履约详情");
                    }
                }
            });
            expandableListView.setAdapter(mAdapterNew);
        } else {
            areaModleLayout.setVisibility(View.GONE);
            orderModleLayout.setVisibility(View.VISIBLE);
            // Passes the selected store's pickMode, or 1 when it is null.
            mAdapter = new DataOrderAdapter(getActivity(), false, listOrder, CommonUtils.getSelectedStoreInfo().pickMode != null ? CommonUtils.getSelectedStoreInfo().pickMode : 1, 1, new MyListener() {
                @Override
                public void onHandle(Object o) {
                    if (o != null) {
                        DataOrderGroup.OrderInfo orderInfo = (DataOrderGroup.OrderInfo) o;
                        // Only pickMode 1 fetches the detail; other modes ignore the tap. The
                        // channel name becomes the detail page title, and it is an empty string
                        // when orderChannel is null.
                        if (CommonUtils.getSelectedStoreInfo().pickMode != null && CommonUtils.getSelectedStoreInfo().pickMode == 1) {
                            queryPickedOrderDetail(orderInfo.id, orderInfo.pickingNo, orderInfo.orderId, orderInfo.orderChannel != null ? orderInfo.orderChannel.channelName : "");
                        }
                    }
                }
            });
            expandableListView.setAdapter(mAdapter);
        }
        // getArguments must not be null. Missing keys give 0, false or null, so a missing
        // selectedErpStationNo replaces the empty-string default with null.
        callSource = getArguments().getInt("callSource");
        selectedStationId = getArguments().getLong("selectedStationId");
        newCombineFlag = getArguments().getBoolean("newCombineFlag", false);
        selectedUserPin = getArguments().getString("selectedUserPin");
        selectedErpStationNo = getArguments().getString("selectedErpStationNo");
        expandGroup();
        setListener();
        showNoDataDefaultView();
    }

    // 跳转配货组履约详情
    private void goCombineTaskDetailPage(String orderId) {
        // The new route needs a non-empty id and sends it together with the station id. The old
        // route sends mergeTaskId plus permission flags.
        if (newCombineFlag) {
            if (!TextUtils.isEmpty(orderId)) {
                Map<String, Object> params = new HashMap<>(1);
                params.put("orderId", orderId);
                params.put("stationId", selectedStationId);
                PageRouter.openPageByUrl(getActivity(), "openPage://flutterPageMonitorDetailNew", params);
            } else {
                ToastUtil.show("暂无履约详情");
            }
        } else {
            // 交小票权限
            int exchangeAuth = CommonUtils.getTypeMode() == 6 || !SharePreferencesUtils.readBooleanConfig("key_isCanExchange", false, SSApplication.getInstance().getApplicationContext()) ? 2 : 1;
            Map<String, Object> params = new HashMap<>();
            params.put("mergeTaskId", orderId);
            // The boolean is sent as 1 or 0.
            if (CommonUtils.isCanHandPrint()) {
                params.put("canHandPrint", 1);
            } else {
                params.put("canHandPrint", 0);
            }
            params.put("exchangeAuth", exchangeAuth);
            params.put("operationBtnState", 2);
            PageRouter.openPageByUrl(getActivity(), "openPage://flutterBoostPageMoniotrDetail", params);
        }
    }

    private void expandGroup() {
        // Expands every current group. Together with the group click listener that consumes
        // clicks, groups stay open after each data change.
        for (int i = 0; i < listOrder.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    private void setListener() {
        // Flips the flag first, then builds a new board adapter over either the short list
        // (collapsing) or the full list (expanding), so the arrow and grid agree.
        expandLayout.setOnClickListener(v -> {
            if (expandDataBoard) {
                // 设置今日数据-->收起
                expandDataBoard = false;
                boardAdapter = new DataBoardStoreAdapter(getActivity(), 0, listBoardTemp);
            } else {
                // 设置今日数据-->展开
                expandDataBoard = true;
                boardAdapter = new DataBoardStoreAdapter(getActivity(), 0, listBoard);
            }
            updateDataBoardView();
            gridView.setAdapter(boardAdapter);
        });
        // 拦截合单点击事件
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes the click, so tapping a group header never collapses it.
                return true;
            }
        });
        // 已配货 点击
        yjhLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatusTypeAction(0);
            }
        });
        // 已打包 点击
        ydbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatusTypeAction(1);
            }
        });
        // 分类 点击
        check_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves dataType and the list unchanged, but a refresh is still
                // scheduled.
                switch (checkedId) {
                    case R.id.rb_all:
                        resetData();
                        dataType = 0;
                        break;
                    case R.id.rb_timeout:
                        resetData();
                        dataType = 1;
                        break;
                }
                // 刷新数据
                autoRefresh();
            }
        });
    }

    /**
     * Records whether the grid shows the full listBoard. setDataBoardExpand changes only this
     * flag, so updateDataBoardView must follow it.
     */
    private boolean expandDataBoard = false;

    public void updateDataBoardView() {
        // Changes only the arrow; callers set the grid adapter themselves. An exception, such as
        // one raised before expandIv is bound, is printed and ignored.
        try {
            if (expandDataBoard) {
                // 已展开
                expandIv.setImageResource(R.mipmap.ic_arrow_up_blue);
            } else {
                // 已收起
                expandIv.setImageResource(R.mipmap.ic_arrow_down_blue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDataBoardExpand(boolean expandDataBoard) {
        this.expandDataBoard = expandDataBoard;
    }

    public void autoRefresh() {
        // 刷新数据
        if (ptrFrameLayout != null) {
            ptrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh();
                }
            }, 300);
        }
    }

    // 数据统计
    public void dataStatistics(final int statisticsType, final String confirmDevilyTimeStart, final String confirmDeliveryTimeEnd) {
        // Sends the statistics request with the given time window and the station and user fields
        // from the arguments. On code 0 with at least one tile it shows the grid collapsed. An
        // empty or null tile list leaves the grid as it was.
        RequestEntity requestEntity = PlatformNetRequest.personalDataStatistics(statisticsType, confirmDevilyTimeStart, confirmDeliveryTimeEnd, callSource, selectedStationId, selectedUserPin, selectedErpStationNo);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, ZbInfoResult.class, new HttpRequestCallBack<ZbInfoResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ZbInfoResult resultObj) {
                // The refresh indicator is ended here only in refresh mode.
                if (isRefresh)
                    ptrFrameLayout.refreshComplete();
                if (resultObj.code == 0) {
                    listBoard = resultObj.result.zbList;
                    if (listBoard != null && listBoard.size() >= 1) {
                        // For example, five tiles leave indexes 0 to 2 in listBoardTemp, and two
                        // tiles leave both.
                        if (listBoard.size() > 3) {
                            listBoardTemp = listBoard.subList(0, 3);
                        } else {
                            listBoardTemp = listBoard;
                        }
                        gridView.setVisibility(View.VISIBLE);
                        expandLayout.setVisibility(View.VISIBLE);
                        boardAdapter = new DataBoardStoreAdapter(getActivity(), 0, listBoardTemp);
                        gridView.setAdapter(boardAdapter);
                        // Resets to collapsed because the new adapter is built over the short
                        // list.
                        setDataBoardExpand(false);
                        updateDataBoardView();
                        showNoDataDefaultView();
                    }
                } else {
                    AlertToast(resultObj.msg);
                    showNoDataDefaultView();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // This failure path ends the refresh whatever isRefresh is.
                ptrFrameLayout.refreshComplete();
                AlertToast(strMsg);
            }
        });
    }

    public void queryPickedOrderList(final int statisticsType, final String confirmDevilyTimeStart, final String confirmDeliveryTimeEnd, int storeHouseId) {
        RequestEntity requestEntity;
        // The area request sends statusType and dataType but no storeHouseId or ERP number. The
        // order request sends storeHouseId and selectedErpStationNo instead. Both use the current
        // pageIndex and pageSize.
        if (isNewLayout()) {
            int statusTypeNew = this.statusType;
            int dataTypeNew = this.dataType;
            requestEntity = PlatformNetRequest.personalOrderListNew(pageIndex, pageSize, statisticsType, confirmDevilyTimeStart, confirmDeliveryTimeEnd, dataTypeNew, callSource, selectedStationId, selectedUserPin, statusTypeNew);
        } else {
            requestEntity = PlatformNetRequest.personalOrderList(pageIndex, pageSize, statisticsType, confirmDevilyTimeStart, confirmDeliveryTimeEnd, storeHouseId, callSource, selectedStationId, selectedUserPin, selectedErpStationNo);
        }

        WebApiFactory.getWebApiImpl().netRequest(requestEntity, DataOrderResult.class, new HttpRequestCallBack<DataOrderResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DataOrderResult dataOrderResult) {
                // The completion call has to match the mode, so the header or the footer stops its
                // spinner.
                if (isRefresh)
                    ptrFrameLayout.refreshComplete();
                else
                    ptrFrameLayout.loadMoreComplete(true);
                if (dataOrderResult.code == 0) {
                    if (dataOrderResult.result != null) {
                        List<DataOrderGroup> resultList = dataOrderResult.result.resultList;
                        // An empty page on refresh clears the old list and resets totalCount.
                        // Only load-more shows the "no data" footer.
                        if (resultList.size() > 0) {
                            // A refresh replaces the whole list with this page.
                            if (isRefresh) {
                                // 刷新数据
                                if (listOrder.size() > 0) listOrder.clear();
                                listOrder.addAll(resultList);
                            } else {
                                if (isNewLayout()) {
                                    listOrder.addAll(resultList);
                                } else {
                                    // 加载更多
                                    if (listOrder.size() >= 1 && listOrder.get(listOrder.size() - 1).pickDate.equals(resultList.get(0).pickDate)) {
                                        listOrder.get(listOrder.size() - 1).orderList.addAll(resultList.get(0).orderList);
                                        resultList.remove(0);
                                        listOrder.addAll(resultList);
                                    } else {
                                        listOrder.addAll(resultList);
                                    }
                                }
                            }
                            totalCount = dataOrderResult.result.totalCount;
                            // 还有下一页时页码加一
                            if (dataOrderResult.result.pageNo < dataOrderResult.result.totalPage) {
                                pageIndex++;
                            } else {
                                if (!isRefresh) {
                                    ptrFrameLayout.setLoadMoreEnable(true);
                                    ptrFrameLayout.setNoMoreData();
                                }
                            }
                        } else {
                            if (isRefresh) {
                                listOrder.clear();
                                totalCount = 0;
                            }
                            if (!isRefresh) {
                                ptrFrameLayout.setLoadMoreEnable(true);
                                ptrFrameLayout.setNoData();
                            }
                        }
                    } else {
                        // A null result leaves listOrder and totalCount unchanged.
                        if (!isRefresh) {
                            ptrFrameLayout.setLoadMoreEnable(true);
                            ptrFrameLayout.setNoData();
                        }
                    }
                } else {
                    // A non-zero code only shows the server message. The list is kept, and the
                    // views below are still refreshed.
                    AlertToast(dataOrderResult.msg);
                }
                // Runs after every successful response, so the empty view, the adapter, the group
                // expansion and the total all match listOrder.
                showNoDataDefaultView();
                if (isNewLayout()) {
                    // An adapter is created here when initView built the other layout's adapter.
                    if (mAdapterNew == null) {
                        mAdapterNew = new DataOrderNewAdapter(getActivity(), false, listOrder, new MyListener() {
                            @Override
                            public void onHandle(Object o) {
                                DataOrderGroup.CombineTaskInfo info = (DataOrderGroup.CombineTaskInfo) o;
                                if (info != null && info.getHasOrderDetail()) {
                                    goCombineTaskDetailPage(String.valueOf(info.combineTaskId));
                                } else {
                                    ToastUtil.show("暂无履约详情");
                                }
                            }
                        });
                        expandableListView.setAdapter(mAdapterNew);
                    } else {
                        mAdapterNew.notifyDataSetChanged();
                    }
                    expandGroup();
                } else {
                    if (mAdapter == null) {
                        mAdapter = new DataOrderAdapter(getActivity(), false, listOrder, CommonUtils.getSelectedStoreInfo().pickMode != null ? CommonUtils.getSelectedStoreInfo().pickMode : 1, 1, new MyListener() {
                            // The adapter created here has a listener that does nothing, so taps
                            // in this case open no detail.
                            @Override
                            public void onHandle(Object o) {

                            }
                        });
                        expandableListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    expandGroup();
                }
                setTotalCount();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure the list and total stay as they were; only the spinner stops and the
                // message is shown.
                if (isRefresh)
                    ptrFrameLayout.refreshComplete();
                else
                    ptrFrameLayout.loadMoreComplete(true);
                AlertToast(strMsg);
            }
        });
    }

    // 显示默认view
    private void showNoDataDefaultView() {
        // Hides the empty view when either the board or the order list has entries. For example,
        // tiles present with no orders still hides it.
        if (((listBoard != null && listBoard.size() > 0) || (listOrder != null && listOrder.size() > 0))) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a progress dialog at the start and hides it in both outcomes. On success the result is
     * serialized to JSON under "pickOrder" with the title under "sourceTitle". Code 0 with a null
     * result shows the message instead.
     */
    public void queryPickedOrderDetail(long id, String pickingNo, String orderId, final String title) {
        RequestEntity requestEntity = PlatformNetRequest.queryPickedOrderDetail(id, pickingNo, orderId, String.valueOf(selectedStationId));
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickedOrderDetailResult.class, new HttpRequestCallBack<PickedOrderDetailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickedOrderDetailResult pickedOrderDetailResult) {
                hideProgressDialog();
                if (pickedOrderDetailResult.code == 0) {
                    if (pickedOrderDetailResult.result != null) {
                        Intent intent = new Intent(getActivity(), PickingInfomationActivityNew.class);
                        intent.putExtra("pickOrder", GsonUtil.objectToJson(pickedOrderDetailResult.result));
                        intent.putExtra("sourceTitle", title);
                        // REORDER_TO_FRONT brings an existing instance of the detail activity to
                        // the front instead of stacking another one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        getActivity().startActivity(intent);
                    } else {
                        AlertToast(pickedOrderDetailResult.msg);
                    }
                } else {
                    AlertToast(pickedOrderDetailResult.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }

        });
    }

    @Override
    protected int getLayoutId() {
        // Layout whose views initView looks up by id.
        return R.layout.fragment_order_base;
    }
}
