/*
 * Shows one store's statistics for a time granularity in two grids: a board of indicator cards and
 * a list of order-status counts, both loaded through pull-to-refresh. Visibility changes, the
 * first resume and taps on the comparison tabs all call autoRefresh, which starts the
 * pull-to-refresh; MyPtrHandler then calls refreshAction, which reads the store and channel from
 * the hosting StoreDataActivity and passes them to getData. A successful response fills listBoard
 * and listData, which back the two adapters, and checkEmptyView then chooses between the empty
 * layout and the scroll view. Type 1 adds a comparison toggle whose momFlag is sent with each
 * request, and type 5 starts with last month's date range. Tapping an order cell opens
 * StoreAllOrderActivity with the same query values and reports a click point named by its order
 * status.
 */
package cn.rallevex.scaffold.datastore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.GetStationDataStatisticsResult;
import cn.rallevex.scaffold.entity.OrderSummary;
import cn.rallevex.scaffold.entity.StationDataStatistics;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.ZbInfo;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyGridView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.DateUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description:store data list fragment
 */
public class StoreDataFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the type and from which onCreate reads it back.
     */
    public static String MINEPAGE_FRAGMENT = "store_data_fragment";

    MyGridView gridView;
    MyGridView orderGridView;
    ScrollView scroll_view;
    PtrClassicFrameLayout ptrFrameLayout;

    //日环比
    View dataChainChangeLayout;
    TextView chainLeftTv;
    TextView chainRightTv;

    //收起和展开
    View expandLayout;
    ImageView expandIv;

    /**
     * Both adapters keep the list objects passed to them in init, so showBoardList and listData
     * must be changed in place, never reassigned, or the grids stop seeing updates.
     */
    DataBoardStoreAdapter boardAdapter;
    StoreDataTotalAdapter mListAdapter;

    private View emptyLayout;
    /**
     * Makes sure the type-1 automatic refresh on resume happens once; refreshAction's detached
     * branch also consumes it.
     */
    public boolean firstFlag = true;
    //是否设置过初始化刷新数据的标志位
    public boolean alredyRefreshFlag = false;
    /**
     * Full board from the latest response; showData replaces this reference with the server's
     * list, and showTopData copies from it into showBoardList.
     */
    List<ZbInfo> listBoard = new ArrayList<>();
    //保存被选中的结果
    List<ZbInfo> showBoardList = new ArrayList<>();
    List<OrderSummary> listData = new ArrayList<>();

    /**
     * Time granularity sent to the server and to the order page; it defaults to 1 when no argument
     * is given.
     */
    private int mType = 1;
    /**
     * Stay null unless the type is 5 or setCustomDate was called, and are sent as they are.
     */
    private String mStartTime;
    private String mEndTime;
    //对比方式，0:日环比  1:日同比
    private int momFlag = 0;

    /**
     * True shows every board card; false shows at most the first three.
     */
    private boolean expandDataBoard = true;

    //当前是否对用户可见
    private boolean isVisible = false;

    public static StoreDataFragment newInstance(int type) {
        StoreDataFragment fragment = new StoreDataFragment();
        Bundle args = new Bundle();
        args.putInt(MINEPAGE_FRAGMENT, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_data;
    }


    /**
     * Writes nothing to outState and does not call super, so no field value is kept across
     * recreation through the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            mType = getArguments().getInt(MINEPAGE_FRAGMENT);
        }
        // Only type 5 gets a preset range; other types rely on setCustomDate or send null dates.
        if (mType == 5) {
            //start init data
            initDefaultDate();
        }
    }

    /**
     * Both bounds come from the library helpers as yyyy-MM-dd strings covering the whole previous
     * calendar month.
     */
    private void initDefaultDate() {
        mStartTime = DateUtils.lastMonthFirstDayTime("yyyy-MM-dd");
        mEndTime = DateUtils.lastMonthLastDayTime("yyyy-MM-dd");
    }

    @Override
    protected void initView(View parent, Bundle savedInstanceState) {
        gridView = parent.findViewById(R.id.gridViewSaleLevel);
        orderGridView = parent.findViewById(R.id.orderGridView);

        scroll_view = parent.findViewById(R.id.scroll_view);
        ptrFrameLayout = parent.findViewById(R.id.ptrFrameLayout);
        emptyLayout = parent.findViewById(R.id.emptyLayout);

        //日环比
        dataChainChangeLayout = parent.findViewById(R.id.dataChainChangeLayout);
        chainLeftTv = parent.findViewById(R.id.chainLeftTv);
        chainRightTv = parent.findViewById(R.id.chainRightTv);
        // The comparison bar is shown here only for type 1; setChainLayoutVisibly later shows or
        // hides it again on each visibility change.
        if (mType == 1) {
            dataChainChangeLayout.setVisibility(View.VISIBLE);
            chainRightTv.setText(getDayOfWeek());
        }

        chainLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshChainLayout(0);
            }
        });
        chainRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshChainLayout(1);
            }
        });

        //展开
        expandLayout = parent.findViewById(R.id.expandLayout);
        expandIv = parent.findViewById(R.id.expandIv);
        // Every new view starts expanded, whatever state the previous view had, so the arrow and
        // the flag stay in step.
        expandDataBoard = true;
        expandIv.setImageResource(R.mipmap.ic_arrow_up_blue);
        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshExpandLayout();
            }
        });

        ptrFrameLayout.setPtrHandler(new MyPtrHandler(this));

        init();
    }


    /**
     * Holds the fragment weakly so a pending refresh does not keep it alive; if the fragment is
     * gone, a pull does nothing and is refused.
     */
    private static class MyPtrHandler extends PtrDefaultHandler {
        private WeakReference<StoreDataFragment> mActivity;

        public MyPtrHandler(StoreDataFragment activity) {
            mActivity = new WeakReference<StoreDataFragment>(activity);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (null != mActivity.get()) {
                mActivity.get().refreshAction();
            }
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            if (null != mActivity.get()) {
                // A pull is allowed only when scroll_view is scrolled to its top, not when the
                // frame's own content view is.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mActivity.get().scroll_view, header);
            }
            return false;
        }
    }

    //0:日环比  1:日同比
    private void refreshChainLayout(int position) {
        if (position == 0) {
            momFlag = 0;
            chainLeftTv.setBackgroundResource(R.drawable.bg_mine_start_work);
            chainLeftTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.white));
            chainRightTv.setBackground(null);
            chainRightTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_3875F6));
        } else {
            momFlag = 1;
            chainLeftTv.setBackground(null);
            chainLeftTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_3875F6));
            chainRightTv.setBackgroundResource(R.drawable.bg_mine_start_work);
            chainRightTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.white));
        }
        autoRefresh();
    }

    //显示收起/展开布局
    private void refreshExpandLayout() {
        if (expandDataBoard) {
            expandDataBoard = false;
            expandIv.setImageResource(R.mipmap.ic_arrow_down_blue);
        } else {
            expandDataBoard = true;
            expandIv.setImageResource(R.mipmap.ic_arrow_up_blue);
        }
        //更新数据
        showTopData(listBoard);
    }

    private void init() { 
        boardAdapter = new DataBoardStoreAdapter(getActivity(), mType, true, showBoardList);
        gridView.setAdapter(boardAdapter);

        mListAdapter = new StoreDataTotalAdapter(getActivity(), listData);
        orderGridView.setAdapter(mListAdapter);
        orderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a position that no longer exists in listData and against a
                // fragment that is already detached.
                if (listData != null && position < listData.size() && getActivity() != null) {
                    Intent intent = new Intent(getActivity(), StoreAllOrderActivity.class);
                    int pickMode = getPickMode();
                    String selectStationId = "";
                    String selectedErpStationNo = "";
                    boolean newCombineFlag = false;
                    // Assumes the host is StoreDataActivity; with no selected store the extras
                    // fall back to empty ids and a false combine flag.
                    StoreInfo selectedStoreInfo = ((StoreDataActivity)getActivity()).getSelectedStoreInfo();
                    if (selectedStoreInfo != null) {
                        selectStationId = selectedStoreInfo.stationId.toString();
                        selectedErpStationNo = selectedStoreInfo.erpStationNo;
                        newCombineFlag = selectedStoreInfo.newCombineFlag;
                    }
                    ArrayList<Integer> channel = ((StoreDataActivity) getActivity()).getChannel();
                    intent.putExtra("pickMode", pickMode);
                    intent.putIntegerArrayListExtra("channel", channel);
                    intent.putExtra("selectStationId", selectStationId);
                    intent.putExtra("newCombineFlag", newCombineFlag);
                    intent.putExtra("timeGranularity", mType);
                    intent.putExtra("startTime", mStartTime);
                    intent.putExtra("endTime", mEndTime);
                    // The tapped row's status goes both to the order page and to the click report
                    // below.
                    int orderStatus = listData.get(position).orderStatus;
                    intent.putExtra("orderStatus", orderStatus);
                    intent.putExtra("selectedErpStationNo", selectedErpStationNo);
                    intent.putExtra("pageTitle", listData.get(position).title);
                    StoreDataFragment.this.startActivity(intent);
                    //上报点击埋点
                    maiPointByOrderStatus(orderStatus);
                }
            }
        });

    }

    /**
     * Maps order statuses 1 to 7 to click-point names, for example 3 to appShortageOrder; any
     * other status leaves the name empty and nothing is reported.
     */
    private void maiPointByOrderStatus(int orderStatus) {
        String pointName = "";
        switch (orderStatus) {
            case 1:
                pointName = "appOuttimePicking";
                break;
            case 2:
                pointName = "appOuttimeOrder";
                break;
            case 3:
                pointName = "appShortageOrder";
                break;
            case 4:
                pointName = "appBadOrder";
                break;
            case 5:
                pointName = "appCancelOrder";
                break;
            case 6:
                pointName = "appUnfinishedOrder";
                break;
            case 7:
                pointName = "appLoseOrder";
                break;
        }
        if (!TextUtils.isEmpty(pointName)) {
            JDMAReporter.sendJDPointClick(pointName);
        }

    }

    /**
     * Uses the selected store's pick mode and falls back to 1 when there is no store or its
     * pickMode is null.
     */
    private int getPickMode(){
        StoreInfo storeInfo = ((StoreDataActivity) getActivity()).getSelectedStoreInfo();
        if(null != storeInfo && null != storeInfo.pickMode){
            return storeInfo.pickMode;
        }
        return 1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//VP+fragment 配合使用 那个显示在前台了就会调用
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            try {
                if (mType == 1) {
                    autoRefresh();
                    //show items
                    setChainLayoutVisibly(true);
                } else {
                    //只在首次可见时刷新
                    if(!alredyRefreshFlag) {
                        alredyRefreshFlag = true;
                        autoRefresh();
                    }
                    //hide
                    setChainLayoutVisibly(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setChainLayoutVisibly(boolean isVisible) {
        // May run before initView has bound the views, so a null layout is skipped.
        if (null != dataChainChangeLayout) {
            if (isVisible) {
                dataChainChangeLayout.setVisibility(View.VISIBLE);
                chainRightTv.setText(getDayOfWeek());
            } else {
                dataChainChangeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where a type-1 page is visible at start without receiving a visibility
        // callback; firstFlag keeps it to the first resume.
        if (mType == 1 && firstFlag) {
            firstFlag = false;
            autoRefresh();
        }
    }

    /**
     * Posts the refresh 300 ms later on the frame, whose autoRefresh then calls onRefreshBegin and
     * so refreshAction; before initView the frame is null and nothing happens.
     */
    public void autoRefresh() {
        if (null != ptrFrameLayout) {
            ptrFrameLayout.postDelayed(() -> ptrFrameLayout.autoRefresh(), 300);
        }
    }

    /**
     * When attached, requests with the activity's store and channel; exceptions, including a null
     * selected store, end the refresh and update the empty state.
     */
    public void refreshAction() {
        try {
            if (getActivity() != null) {
                int pickMode = getPickMode();
                StoreInfo selectedStoreInfo = ((StoreDataActivity) getActivity()).getSelectedStoreInfo();
                String selectStationId = selectedStoreInfo.stationId.toString();
                String erpStationNo = selectedStoreInfo.erpStationNo;
                getData(pickMode, ((StoreDataActivity) getActivity()).getChannel(), selectStationId, erpStationNo);
            } else if (mType == 1 && firstFlag) {
                //日统计
                //getActivity()为空时，延迟后用已选门店信息请求数据
                firstFlag = false;
                // After 500 ms the request uses the store kept by CommonUtils, pick mode 1 unless
                // the store has one, and a null channel list.
                new Handler().postDelayed(() -> {
                    int pickMode = 1;
                    String selectStationId = "";
                    String erpStationNo = "";
                    StoreInfo selectedStoreInfo = CommonUtils.getSelectedStoreInfo();
                    if (selectedStoreInfo != null) {
                        selectStationId = selectedStoreInfo.stationId.toString();
                        erpStationNo = selectedStoreInfo.erpStationNo;
                        if (selectedStoreInfo.pickMode != null) {
                            pickMode = selectedStoreInfo.pickMode;
                        }
                    }
                    getData(pickMode, null, selectStationId, erpStationNo);
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != ptrFrameLayout) {
                ptrFrameLayout.refreshComplete();
            }
            checkEmptyView();
        }
    }

    /**
     * Only stores the range; the new dates take effect on the next refresh.
     */
    public void setCustomDate(String startTime,String endTime){
        mStartTime = startTime;
        mEndTime = endTime;
    }

    private void getData(int pickMode, List<Integer> channelInfo, String selectedTempIds, String erpStationNo) {
        // The request combines mType, the date range, momFlag and the store values; both callbacks
        // stop the refresh indicator before updating the views.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.stationDataStatistics(mType, mStartTime, mEndTime, pickMode, channelInfo, selectedTempIds, erpStationNo, momFlag),
                GetStationDataStatisticsResult.class, new HttpRequestCallBack<GetStationDataStatisticsResult>() {
                    @Override
                    public void onSuccess(GetStationDataStatisticsResult result) {
                        ptrFrameLayout.refreshComplete();
                        if (null != result && result.code == 0) {
                            showData(result.result);
                        } else {
                            // Used when the response is null; a non-null result with a nonzero
                            // code shows its own msg instead.
                            String toastMsg = "网络繁忙，请稍后再试";
                            if (result != null) {
                                toastMsg = result.msg;
                            }
                            AlertToast(toastMsg);
                        }
                        // Runs after success and after a failed code, so the empty state matches
                        // whatever data is left.
                        checkEmptyView();
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(Throwable error, int code, String msg) {
                        ptrFrameLayout.refreshComplete();
                        AlertToast(msg);
                        checkEmptyView();
                    }
                });
    }

    private void checkEmptyView() {
        // The empty layout appears only when both the order list and the board are empty; either
        // one having data shows the scroll view.
        if ((listData == null || listData.size() == 0)
                && (listBoard == null || listBoard.size() == 0)) {
            emptyLayout.setVisibility(View.VISIBLE);
            scroll_view.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            scroll_view.setVisibility(View.VISIBLE);
        }
    }

    private void showData(StationDataStatistics result) {
        // A null result leaves both grids and listBoard unchanged.
        if (result != null) {
            listBoard = result.statisticsSummaryList;
            showTopData(listBoard);
            showListData(result.orderSummaryList);
        }
    }
    private void showListData(List<OrderSummary> data) {
        // A null or empty list keeps the previous rows on screen rather than clearing them.
        if (data != null && data.size() > 0) {
            listData.clear();
            listData.addAll(data);
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * In collapsed mode, for example, five cards become the first three, while two cards stay two;
     * a null or empty list leaves the board as it was.
     */
    private void showTopData(List<ZbInfo> listBoard) {
        if (listBoard != null && listBoard.size() > 0) {
            if (expandDataBoard) {
                //展开
                showBoardList.clear();
                showBoardList.addAll(listBoard);
            } else {
                //收取 最多展示3个
                showBoardList.clear();
                if (listBoard.size() > 3) {
                    showBoardList.addAll(listBoard.subList(0, 3));
                } else {
                    showBoardList.addAll(listBoard);
                }
            }
            boardAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds the label for comparing with the same weekday of last week from the current time, for
     * example Wednesday gives 对比上周三.
     */
    private String getDayOfWeek() {
        //获取当前周几
        String dayofweek = "";
        Date currentDate = new Date(System.currentTimeMillis());
        Calendar instance = com.github.gzuliyujiang.calendarpicker.core.DateUtils.calendar(currentDate);
        switch (instance.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                dayofweek = "对比上周日";
                break;
            case Calendar.MONDAY:
                dayofweek = "对比上周一";
                break;
            case Calendar.TUESDAY:
                dayofweek = "对比上周二";
                break;
            case Calendar.WEDNESDAY:
                dayofweek = "对比上周三";
                break;
            case Calendar.THURSDAY:
                dayofweek = "对比上周四";
                break;
            case Calendar.FRIDAY:
                dayofweek = "对比上周五";
                break;
            case Calendar.SATURDAY:
                dayofweek = "对比上周六";
                break;
            default:
                break;
        }
        return dayofweek;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the item listener so the grid no longer points to this fragment's anonymous
        // listener.
        orderGridView.setOnItemClickListener(null);
    }

}
