/*
 * Shows a merge task whose goods are sorted straight into per-order location slots instead of
 * containers, and lets the user finish the merge. init looks up the views, configures a visible
 * flexbox tag list and a hidden twin used only to measure wrapped rows, then starts the detail
 * query and the pending after-sales query. A successful detail response fills orderList, from
 * which bindData builds the progress tags, the horizontal top order list and one pager fragment
 * per order, all in the same order so one index, currentPosition, links page, top item and scan
 * routing. Scans, progress changes and refresh or close requests travel over EventBus, and
 * packFlag decides whether closing also posts CombineSkipTabEvent(3). A CountUpTimer updates the
 * remaining or overdue time on each tick.
 */
package com.rallevex.scaffold.combine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.adapter.PickAfterSalesOrderTipAdapter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.CountUpTimer;
import cn.rallevex.scaffold.entity.AfterSalesPendingOrderInfo;
import cn.rallevex.scaffold.entity.AfterSalesPendingOrderResult;
import cn.rallevex.scaffold.entity.PickAfterSalesReviewEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.refund.RefundDetailActivity;
import cn.rallevex.scaffold.util.ClickUtils;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.AfterSalesPendingReviewDialog;
import cn.rallevex.scaffold.widget.CommonTitleDialog;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.widget.DragImageView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.rallevex.scaffold.combine.adapter.CombineDetailNoContainerTopAdapter;
import com.rallevex.scaffold.combine.adapter.CombineDetailSortingProgressAdapter;
import com.rallevex.scaffold.combine.entity.CombineDetailAllOrderInfo;
import com.rallevex.scaffold.combine.entity.CombineDetailInfo;
import com.rallevex.scaffold.combine.entity.CombineDetailInfoResponse;
import com.rallevex.scaffold.combine.entity.CombineDetailOrderInfo;
import com.rallevex.scaffold.combine.entity.CombineDetailSortingProgressInfo;
import com.rallevex.scaffold.combine.entity.CombineDetailTopOrderInfo;
import com.rallevex.scaffold.combine.entity.CombineFinishResponse;
import com.rallevex.scaffold.combine.entity.CombineScanLocationCodeTaskInfo;
import com.rallevex.scaffold.combine.event.CombineScanLocationCodeEvent;
import com.rallevex.scaffold.combine.event.CombineScanResultEvent;
import com.rallevex.scaffold.combine.event.CombineSkipTabEvent;
import com.rallevex.scaffold.combine.event.RefreshDataEvent;
import com.rallevex.scaffold.combine.event.SortingProgressEvent;
import com.rallevex.scaffold.combine.fragment.CombineDetailNoContainerFragment;
import com.rallevex.scaffold.combine.lisenter.RVItemClickListener;
import com.rallevex.scaffold.combine.network.CombineNetRequest;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 不使用容器装货
 */
public class CombineDetailNoContainerActivity extends BaseCombineScanActivity {
    /**
     * Rebuilt on each initViewPager call over the shared fragmentList.
     */
    private MyFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Holds one CombineDetailNoContainerFragment per entry of orderList, in the same order, so a
     * page index is also an orderList index.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Index of the selected page; scans use it to pick the orderId, and it is reset to 0 whenever
     * the pager is rebuilt.
     */
    private int currentPosition = 0;

    /**
     * Read from the intent (default 0) and used only in the finish confirmation text.
     */
    private int pickTaskCount = 0;//拣货任务数量
    /**
     * Taken from the detail response and shown by updateTitleInfo.
     */
    private int orderCount = 0;//订单总数

    /**
     * Top顶部订单 数据
     */
    private final List<CombineDetailTopOrderInfo> topOrderInfoList = new ArrayList<>(); //顶部滑动列表的数据
    /**
     * 分拣进度 数据
     */
    private final List<CombineDetailSortingProgressInfo> sortingProgressInfoList = new ArrayList<>();

    /**
     * 数量汇总
     */
    public List<CombineDetailAllOrderInfo> allSkuList;

    /**
     * 订单汇总
     */
    public List<CombineDetailOrderInfo> orderList;

    /**
     * Visible from init until the first checkEmpty, then shown exactly when topOrderInfoList is
     * empty.
     */
    private View noDataView;

    /**
     * Always set to the opposite visibility of noDataView by checkEmpty.
     */
    private View noContainerGoodsLayout;//点击订单，出现的所有内容
    /**
     * Shares progressAdapter with sortingProgressRV and is laid out while INVISIBLE so its height
     * gives the number of wrapped tag rows, after which it is set GONE.
     */
    private RecyclerView sortingProgressMeasureRV;
    private RecyclerView sortingProgressRV;//分拣进度
    private View sortingProgressParentLL;//分拣进度
    private View expandCollapseLL;//分拣进度
    private ImageView expandCollapseIV;  //展开收起按钮
    private RecyclerView topOrderInfoRV; //订单商品数(看作是顶部滑动列表)
    private MyViewPager noContainerGoodsVP;
    private TextView noContainerHintTV; //无货位号提示文字
    private ImageView back2;
    private TextView orderTotalTV;//合流总数
    private TextView timeTv;
    private TextView combineFinishTV;
    private DragImageView scanImgIV;//扫一扫

    private View afterSalesTipLL;
    private MyListView afterSalesTipLV;
    private PickAfterSalesOrderTipAdapter afterSalesOrderTipAdapter;
    private View expandBtnLL;
    private ImageView expandBtnIV;

    private CombineDetailNoContainerTopAdapter noContainerTopAdapter;//顶部订单列表item对应的adapter
    private CombineDetailSortingProgressAdapter progressAdapter;

    /**
     * Replaced by startTimer and stopped in onDestroy.
     */
    private CountUpTimer timer = null;
    /**
     * Despite its name this holds the remaining milliseconds: response end time minus the clock at
     * load, minus 1000 per countDown; zero or below means overdue.
     */
    private long pickEndTime;//剩余时间
    /**
     * Kept in step with the sign of pickEndTime by showTime and countDown.
     */
    private boolean isOutTimeFlag = false;//是否超时
    private boolean isClosed = true;//是否折叠  (true：折叠状态)
    /**
     * 0 means not yet measured; the layout listener in bindSortingProgressView only stores a
     * measurement while this is 0.
     */
    private int lines = 0;//分拣进度标签占用的行数
    /**
     * Comes from the intent and may be null when the extra is absent; handed whole to the location
     * code screen or filtered by getLocationCodeTaskInfo.
     */
    private ArrayList<CombineScanLocationCodeTaskInfo> locationCodeTaskInfoList;//扫描生成货位号 任务列表
    /**
     * Once true it stays true, because each place that assigns it does so only while it is false;
     * closeActivity reads it to decide on the packing tab event.
     */
    private boolean packFlag = false;
    /**
     * Sent with the detail, finish and refund list requests and given to every fragment.
     */
    private String mergeTaskId; //合流任务id

    // 售后待审核小票面板展开状态
    private int tipExpandStatus = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_combine_detail_no_container;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Extras read here feed every request, so they must be present before init runs the
        // queries.
        mergeTaskId = intent.getStringExtra("mergeTaskId");
        pickTaskCount = intent.getIntExtra("pickTaskCount", 0);
        locationCodeTaskInfoList = (ArrayList<CombineScanLocationCodeTaskInfo>) intent.getSerializableExtra("locationCodeTaskInfo");
    }

    @Override
    public void handleScanResult(String code) {
        // Posts a type 1 scan for the order on the current page; nothing is posted for an empty
        // code, before orderList loads, or when currentPosition is past the end of orderList.
        if (!TextUtils.isEmpty(code)) {
            if (orderList != null && currentPosition < orderList.size()) {
                EventBus.getDefault().post(new CombineScanResultEvent(1, code, orderList.get(currentPosition).orderId));
            }
        }
    }

    @Override
    public void handleSkuUpcCode(String upcCode) {
        if (!TextUtils.isEmpty(upcCode)) {
            if (orderList != null && currentPosition < orderList.size()) {
                // Same routing as handleScanResult but tagged as type 2 for a UPC code.
                EventBus.getDefault().post(new CombineScanResultEvent(2, upcCode, orderList.get(currentPosition).orderId));
            }
        }
    }

    @Override
    public void init() {
        super.init();
        back2 = findViewById(R.id.back2);
        orderTotalTV = findViewById(R.id.orderTotalTV);
        timeTv = findViewById(R.id.timeTv);
        noContainerGoodsLayout = findViewById(R.id.noContainerGoodsLayout);
        sortingProgressParentLL = findViewById(R.id.sortingProgressParentLL);
        sortingProgressRV = findViewById(R.id.sortingProgressRV);
        sortingProgressMeasureRV = findViewById(R.id.sortingProgressMeasureRV);
        expandCollapseLL = findViewById(R.id.expandCollapseLL);
        expandCollapseIV = findViewById(R.id.expandCollapseIV);
        noContainerHintTV = findViewById(R.id.noContainerHintTV);

        // Vertical scrolling is turned off so the tag list does not scroll its rows itself; its
        // visible height is set through progressAdapter.setCurLabelHeight.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        sortingProgressRV.setLayoutManager(layoutManager);

        // Configured exactly like the visible manager so the hidden measuring list wraps tags into
        // the same number of rows.
        FlexboxLayoutManager measureManager = new FlexboxLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        measureManager.setFlexWrap(FlexWrap.WRAP);
        measureManager.setFlexDirection(FlexDirection.ROW);
        measureManager.setAlignItems(AlignItems.STRETCH);
        measureManager.setJustifyContent(JustifyContent.FLEX_START);
        sortingProgressMeasureRV.setLayoutManager(measureManager);
        // INVISIBLE rather than GONE so the list still takes part in layout and gets a real height
        // to measure.
        sortingProgressMeasureRV.setVisibility(View.INVISIBLE);

        topOrderInfoRV = findViewById(R.id.topOrderInfoRV);
        topOrderInfoRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        noContainerGoodsVP = findViewById(R.id.noContainerGoodsVP);
        noContainerGoodsVP.setNoScroll(false);

        combineFinishTV = findViewById(R.id.combineFinishTV);
        scanImgIV = findViewById(R.id.scanImgIV);
        noDataView = findViewById(R.id.emptyLayout);
        noDataView.setVisibility(View.VISIBLE);

        afterSalesTipLL = findViewById(R.id.afterSalesTipLL);
        afterSalesTipLV = findViewById(R.id.afterSalesTipLV);
        expandBtnLL = findViewById(R.id.expandBtnLL);
        expandBtnIV = findViewById(R.id.expandBtnIV);

        // The position argument is ignored; the icon depends only on the device type.
        checkScanSortingIcon(0);
        // The two requests run independently, and neither callback waits for the other.
        queryCombineDetailNoContainerInfo();
        queryPickRefundOrderInfo();
    }
    /**
     * Starts collapsed on every call and builds a fresh adapter over the given list; a null or
     * empty list hides the panel and drops the adapter.
     */
    private void handleAfterSalesPendingReview(List<AfterSalesPendingOrderInfo> pickRefundOrders) {
        tipExpandStatus = 1;
        if(pickRefundOrders != null && pickRefundOrders.size() > 0) {
            afterSalesTipLL.setVisibility(View.VISIBLE);
            // Item callback type 1 opens the refund detail for that row, type 2 drops the row from
            // the local list only, with no request sent.
            afterSalesOrderTipAdapter = new PickAfterSalesOrderTipAdapter(pickRefundOrders, (type, position) -> {
                if(type == 1) {
                    // Bounds check because the list can shrink through type 2 removals while rows
                    // are still on screen.
                    if(position < pickRefundOrders.size()) {
                        goOrderRefundDetail(pickRefundOrders.get(position).refundId);
                    }
                } else if(type == 2) {
                    if(position < pickRefundOrders.size()) {
                        pickRefundOrders.remove(position);
                        if(afterSalesOrderTipAdapter != null) {
                            afterSalesOrderTipAdapter.notifyDataSetChanged();
                        }
                        // After a removal leaves one row, the expand button hides.
                        updateAfterSalesExpandWidgetVisibility(pickRefundOrders);
                    }
                }
            });
            afterSalesTipLV.setAdapter(afterSalesOrderTipAdapter);
            updateAfterSalesExpandWidgetVisibility(pickRefundOrders);
            expandBtnLL.setOnClickListener(v -> {
                // Flips 1 to 2 or 2 to 1, then pushes the new state to the adapter and the arrow
                // icon.
                tipExpandStatus = tipExpandStatus == 1? 2: 1;
                if(afterSalesOrderTipAdapter != null) {
                    afterSalesOrderTipAdapter.setExpendStatus(tipExpandStatus);
                }
                updateAfterSalesExpandWidget();
            });
            updateAfterSalesExpandWidget();
        } else {
            afterSalesTipLL.setVisibility(View.GONE);
            afterSalesOrderTipAdapter = null;
        }
    }
    /**
     * saleAfterOrderType is 1 when the user holds the menu_Aftermarket authority, otherwise 2;
     * request code 8001 is matched in onActivityResult.
     */
    private void goOrderRefundDetail(long refundId) {
        boolean pickEnable = false;
        if(CommonUtils.isHaveOrderAuthority("menu_Aftermarket")) {
            pickEnable = true;
        }
        Intent intent = new Intent();
        intent.putExtra("refundId", refundId);
        intent.putExtra("saleAfterOrderType", pickEnable?1:2);
        intent.setClass(this, RefundDetailActivity.class);
        startActivityForResult(intent, 8001);
    }
    /**
     * The expand control only makes sense with several rows: 2 rows show it, 1 or 0 hide it.
     */
    private void updateAfterSalesExpandWidgetVisibility(List<AfterSalesPendingOrderInfo> pickRefundOrders) {
        if(pickRefundOrders != null && pickRefundOrders.size() > 1) {
            expandBtnLL.setVisibility(View.VISIBLE);
        } else {
            expandBtnLL.setVisibility(View.GONE);
        }
    }
    /**
     * Status 2 shows the down arrow; any other value shows the up arrow.
     */
    private void updateAfterSalesExpandWidget() {
        if(tipExpandStatus == 2) {
            expandBtnIV.setImageResource(R.mipmap.icon_arrow_down_new);
        } else {
            expandBtnIV.setImageResource(R.mipmap.icon_arrow_up_new);
        }
    }
    /**
     * 无容器装货查询详情接口
     */
    private void queryCombineDetailNoContainerInfo() {
        RequestEntity requestEntity = CombineNetRequest.queryCombineDetailInfo(mergeTaskId);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, CombineDetailInfoResponse.class, new HttpRequestCallBack<CombineDetailInfoResponse>() {
            @Override
            public void onStart() {
                // Every success or failure callback below hides this dialog again.
                showProgressDialog();
            }

            @Override
            public void onSuccess(CombineDetailInfoResponse response) {
                hideProgressDialog();
                if (response != null) {
                    if (response.code == 0) {
                        CombineDetailInfo combineDetailInfo = response.result;
                        if (combineDetailInfo != null) {
                            // The previous list is emptied before orderList is pointed at the
                            // response's list.
                            if (orderList != null)
                                orderList.clear();
                            // Example: an end time 90000 ms after the current clock gives 90000,
                            // shown as 1m30s remaining; an end time already passed gives a
                            // negative value and the screen starts as overdue.
                            pickEndTime = combineDetailInfo.pickEndTime - System.currentTimeMillis();
                            orderCount = combineDetailInfo.orderCount;
                            orderList = combineDetailInfo.orderList;
                            allSkuList = combineDetailInfo.allSkuList;
                            // Rebuilt with one entry per order in orderList order, so top list
                            // position i always matches page i.
                            topOrderInfoList.clear();

                            int skuTotalCount = 0;
                            if (combineDetailInfo.orderList != null) {
                                int orderListSize = combineDetailInfo.orderList.size();
                                for (int i = 0; i < orderListSize; i++) {
                                    CombineDetailTopOrderInfo model = new CombineDetailTopOrderInfo();
                                    CombineDetailOrderInfo disOrderInfo = combineDetailInfo.orderList.get(i);

                                    model.isAllOrder = false;
                                    model.orderId = disOrderInfo.orderId;
                                    model.orderNo = disOrderInfo.orderNo;
                                    model.gridNo = disOrderInfo.gridNo;
                                    model.skuCount = disOrderInfo.skuRealCount;
                                    model.sourceTitleDTO = disOrderInfo.sourceTitleDTO;
                                    topOrderInfoList.add(model);
                                    skuTotalCount += disOrderInfo.skuRealCount;
                                }
                            }

                            // bindData needs orderList and topOrderInfoList filled first; showTime
                            // runs before startTimer so the time text appears before the first
                            // tick.
                            bindData();
                            updateTitleInfo();
                            showTime();
                            startTimer();
                        }
                    } else if (response.code == 900115) {
                        // For this response code the page closes and, if packFlag is already true,
                        // posts the same tab-skip event as closeActivity.
                        finish();
                        if (packFlag) {//订单已经出现在打包列表
                            EventBus.getDefault().post(new CombineSkipTabEvent(3)); //跳转到打包tab
                        }
                    } else {
                        // Any other non-zero code shows the server message, or a generic failure
                        // text when it is empty.
                        if (TextUtils.isEmpty(response.msg))
                            ToastUtil.show("失败");
                        else
                            ToastUtil.show(response.msg);
                    }
                }
                // Runs for null responses and error codes too, so the empty view always reflects
                // whatever topOrderInfoList holds now.
                checkEmpty();
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                // On failure nothing is cleared, so earlier data stays on screen.
                hideProgressDialog();
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.show("失败");
                } else {
                    ToastUtil.show(msg);
                }
                checkEmpty();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 10013 is the request code sent by goScanActivity; the returned upcCode goes through
            // handleScanResult and is therefore posted as a type 1 scan for the current order.
            if (requestCode == 10013) {
                String upcCode = data.getStringExtra("upcCode");
                handleScanResult(upcCode);
            }
        }
        // 8001 is the request code used for the refund detail page; result 80002 means the
        // pending after-sales list should be reloaded.
        if (requestCode == 8001 && resultCode == 80002) {
            queryPickRefundOrderInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids a second register call, which EventBus rejects for an
        // object already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so countDown no longer touches the views after destruction.
        stopTimer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleScanLocationCodeEvent(CombineScanLocationCodeEvent scanLocationCodeEvent) {
        if (scanLocationCodeEvent == null) {
            return;
        }
        if (!packFlag)
            packFlag = scanLocationCodeEvent.packFlag; //第一次点击时，接口返回的状态，后面订单插入到这个状态的时候，也是点击这个按钮
        closeActivity();//扫描生成货位号后直接关闭页面跳转到打包
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRefreshDataEvent(RefreshDataEvent refreshDataEvent) {
        if (refreshDataEvent == null) {
            return;
        }
        if (!packFlag)
            packFlag = refreshDataEvent.packFlag; //第一次点击时，接口返回的状态，后面订单插入到这个状态的时候，也是点击这个按钮
        //刷新数据
        queryCombineDetailNoContainerInfo();
        queryPickRefundOrderInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleSortingProgress(SortingProgressEvent event) {
        if (event == null) {
            return;
        }
        int size = sortingProgressInfoList.size();
        List<SortingProgressEvent.SortingProgressInfo> progressInfoList = event.progressInfoList;
        int progressCount = progressInfoList == null ? 0 : progressInfoList.size();
        for (int k = 0; k < progressCount; k++) {
            SortingProgressEvent.SortingProgressInfo progressInfo = progressInfoList.get(k);
            for (int i = 0; i < size; i++) {
                CombineDetailSortingProgressInfo responseInfo = sortingProgressInfoList.get(i);
                if (!TextUtils.isEmpty(responseInfo.orderId) && !TextUtils.isEmpty(progressInfo.orderId) && responseInfo.orderId.equals(progressInfo.orderId)) {
                    if (event.sortingState == 1)
                        responseInfo.sortingCount += progressInfo.sortingCount;
                    else
                        responseInfo.sortingCount -= progressInfo.sortingCount;
                }
            }
        }
        // Redraws the tags even when the event carried no entries.
        if (progressAdapter != null)
            progressAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTopTitle() {
    }

    @Override
    public void setListenerForWidget() {
        super.setListenerForWidget();
        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes without posting the packing tab event.
                finish();
            }
        });
        combineFinishTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports a click point named appDetaiMergeFinish to the analytics reporter.
                JDMAReporter.sendJDPointClick("appDetaiMergeFinish");

                // Store type 3 opens the location code screen, the PDA variant on PDA devices,
                // with the whole task list; any other type asks for confirmation and then calls
                // the finish request.
                if (CommonUtils.getSelectedStoreInfo().combineUpWallType == 3) {//生成货位号
                    Intent intent = new Intent(CombineDetailNoContainerActivity.this,
                            CommonUtils.isPdaDevices() ? CombinePdaScanLocationCodeActivity.class : CombineScanLocationCodeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("locationCodeTaskInfo", locationCodeTaskInfoList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    showCombineFinishDialog();
                }
            }
        });
        scanImgIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan screen opens only when ClickUtils.isNormalClick allows the tap.
                if (ClickUtils.isNormalClick()) {
                    JDMAReporter.sendJDPointClick("appDetailScan");
                    goScanActivity();
                }
            }
        });

        // Keeps currentPosition, the highlighted top item, the list scroll and the bottom buttons
        // in step with the page shown.
        noContainerGoodsVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int selectTabIndex) {
                currentPosition = selectTabIndex;
                int size = topOrderInfoList.size();
                for (int i = 0; i < size; i++) {
                    // Every item stores the same selected index so the top adapter can mark the
                    // one whose position equals it.
                    topOrderInfoList.get(i).selectTabIndex = selectTabIndex;
                }
                if (noContainerTopAdapter != null)
                    noContainerTopAdapter.notifyDataSetChanged();
                // Scrolls the horizontal list so the order for the new page is in view.
                topOrderInfoRV.scrollToPosition(selectTabIndex);
                updateBottomBtnView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        expandCollapseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles collapse and passes the measured line count so the adapter sizes the
                // visible tag list to one collapsed row or to all lines.
                isClosed = !isClosed;
                if (isClosed)
                    expandCollapseIV.setImageResource(R.mipmap.icon_down_gray_30);
                else
                    expandCollapseIV.setImageResource(R.mipmap.icon_up_gray_30);
                progressAdapter.setCurLabelHeight(sortingProgressRV, isClosed, lines);
            }
        });
    }

    /**
     * 底部合流完成按钮显示提示框
     */
    private void showCombineFinishDialog() {
        // The confirmation text includes pickTaskCount, which is 0 when the intent did not carry
        // it.
        String contentStr = "请确认" + pickTaskCount + "个拣货任务商品都已放置对应的货位";
        CommonTitleDialog dialog = new CommonTitleDialog(CombineDetailNoContainerActivity.this, "合流完成提示", contentStr, "取消", "确认", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
                // Only the right button submits; the left button runs no code here.
                combineDetailCombineFinish();
            }
        });
        dialog.show();
    }

    /**
     * 合流完成接口
     */
    private void combineDetailCombineFinish() {
        RequestEntity requestEntity = CombineNetRequest.combineFinish(mergeTaskId);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, CombineFinishResponse.class, new HttpRequestCallBack<CombineFinishResponse>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(CombineFinishResponse response) {
                hideProgressDialog();
                if (response != null) {
                    // On success the result may set packFlag before closing; a non-zero code only
                    // shows the message and the screen stays open.
                    if (response.code == 0) {
                        ToastUtil.show("提交成功");
                        if (response.result != null && !packFlag)
                            packFlag = response.result.packFlag;
                        closeActivity();
                    } else {
                        ToastUtil.show(response.msg, Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                // On failure only the dialog is hidden and the page is left as it was.
                hideProgressDialog();
            }
        });
    }

    private void closeActivity() {
        // Finishes first, then tells the listening screen to switch to the packing tab when
        // packFlag is true.
        finish();
        if (packFlag) {//订单已经出现在打包列表
            EventBus.getDefault().post(new CombineSkipTabEvent(3)); //跳转到打包tab
        }
    }

    /**
     * 扫一扫
     */
    private void goScanActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // originFlag 13 identifies this caller to the scanner, and request code 10013 brings the
        // result back to onActivityResult.
        intent.putExtra("originFlag", 13);
        startActivityForResult(intent, 10013);
    }

    /**
     * Serves pages straight from the list it is given, so the caller must finish filling that list
     * before setAdapter.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list gives a pager with no pages.
            return mFragments != null ? mFragments.size() : 0;
        }

    }

    /**
     * PDA设备隐藏扫一扫图标，其他设备显示
     */
    private void checkScanSortingIcon(int position) {
        // PDA devices hide the on-screen scan icon and every other device shows it.
        if (CommonUtils.isPdaDevices()) {
            scanImgIV.setVisibility(View.GONE);
        } else {
            scanImgIV.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 绑定顶部订单列表数据
     */
    private void bindTopOrderData() {
        // The adapter is created once over topOrderInfoList and later only refreshed with the same
        // list.
        if (noContainerTopAdapter == null) {
            noContainerTopAdapter = new CombineDetailNoContainerTopAdapter(this, topOrderInfoList, new RVItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // setCurrentItem also fires onPageSelected, which repeats the currentPosition
                    // and highlight update when the page actually changes.
                    currentPosition = position;
                    noContainerGoodsVP.setCurrentItem(position);
                    updateBottomBtnView();
                }
            });
            topOrderInfoRV.setAdapter(noContainerTopAdapter);
        } else {
            noContainerTopAdapter.refreshListData(topOrderInfoList);
        }
    }

    /**
     * 绑定分拣进度列表adapter数据
     */
    private void bindSortingProgressData() {
        // One adapter drives both lists so the hidden measuring list shows exactly the tags the
        // visible one does.
        if (progressAdapter == null) {
            progressAdapter = new CombineDetailSortingProgressAdapter(this, sortingProgressInfoList);
            sortingProgressRV.setAdapter(progressAdapter);
            sortingProgressMeasureRV.setAdapter(progressAdapter);
        } else {
            progressAdapter.refreshListData(sortingProgressInfoList);
        }
    }

    private void chRemoveFrag(final Fragment frag) {
        if (null != frag) {
            // commitAllowingStateLoss lets the removal run even after state was saved, and
            // executePendingTransactions applies it at once so old fragments are gone before the
            // new pager adapter attaches.
            FragmentTransaction fragTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragTransaction.remove(frag);
            fragTransaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Order matters: the progress view and the top list read orderList, the pager fills
     * fragmentList, and updateBottomBtnView reads the fragments the pager just created.
     */
    private void bindData() {
        bindSortingProgressView();
        bindTopOrderData();
        initViewPager();
        updateBottomBtnView();
    }

    /**
     * 刚进页面，更新底部按钮生效状态；点击“按订单商品数分拣”按钮，更新生成货位号按钮生效状态
     */
    private void updateBottomBtnView() {
        // For store type 3 the buttons are always enabled; otherwise they are disabled while any
        // order lacks a gridNo. The result is pushed to every fragment.
        if (fragmentList != null) {
            boolean isBottomBtnEnable = true;
            int combineUpWallType = CommonUtils.getSelectedStoreInfo().combineUpWallType;
            if (combineUpWallType != 3) {
                isBottomBtnEnable = !checkEmptyContainer(); //当前按钮enable状态
            }
            int size = fragmentList.size();
            for (int i = 0; i < size; i++) {
                Fragment fragment = fragmentList.get(i);
                if (fragment instanceof CombineDetailNoContainerFragment) {
                    ((CombineDetailNoContainerFragment) fragment).updateBottomBtnEnable(isBottomBtnEnable);
                }
            }
        }
    }

    /**
     * 数据初始化完成后，辅助检查合流完成按钮是否可以点击
     * @return false：以“按订单商品数分拣”的方式进行合流，按钮enable true：以"生成货位号"的方式进行合流，按钮disable
     */
    private boolean checkEmptyContainer() {
        // Returns true at the first order whose gridNo is empty, false for a null or empty list.
        // Example: gridNo values A1 and empty give true; A1 and B2 give false.
        boolean result = false;
        if(orderList != null) {
            int size = orderList.size();
            for(int i = 0; i < size; i++) {
                if(TextUtils.isEmpty(orderList.get(i).gridNo)) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * 绑定分拣进度数据
     */
    private void bindSortingProgressView() {
        // Rebuilt from scratch on each load, with one progress row per order taking its id,
        // number, count and title.
        int size = orderList == null ? 0 : orderList.size();
        if (sortingProgressInfoList.size() > 0)
            sortingProgressInfoList.clear();
        // With no orders, or any order still without a location slot, the progress panel hides and
        // a hint appears: store type 1 asks to scan the merge code, other types just ask for
        // location numbers.
        if (size == 0 || checkEmptyContainer()) {
            sortingProgressParentLL.setVisibility(View.GONE);

            int combineUpWallType = CommonUtils.getSelectedStoreInfo().combineUpWallType;
            if (combineUpWallType == 1) {
                noContainerHintTV.setText("请扫描合流码获取货位号！");
            } else {
                noContainerHintTV.setText("请获取货位号！");
            }

            noContainerHintTV.setVisibility(View.VISIBLE);
            return;
        }

        noContainerHintTV.setVisibility(View.GONE);
        sortingProgressParentLL.setVisibility(View.VISIBLE);
        for (int i = 0; i < size; i++) {
            CombineDetailOrderInfo orderInfo = orderList.get(i);
            CombineDetailSortingProgressInfo info = new CombineDetailSortingProgressInfo();
            info.orderId = orderInfo.orderId;
            info.orderNo = orderInfo.orderNo;
            info.skuCount = orderInfo.skuRealCount;
            info.sourceTitleDTO = orderInfo.sourceTitleDTO;
            sortingProgressInfoList.add(info);
        }
        bindSortingProgressData();
        // Reset to 0 so the listener below stores a fresh measurement for the new data.
        lines = 0;
        sortingProgressMeasureRV.setVisibility(View.INVISIBLE);
        sortingProgressMeasureRV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = sortingProgressMeasureRV.getHeight();
                // Row count is the measured height over a 30dp row. Example: at density 2 a row is
                // 60px, so a height of 180px gives 3 lines.
                int measureLines = (int) Math.ceil(height / DPPXUtils.dip2px(CombineDetailNoContainerActivity.this, 30.0F));
                // The measuring list is no longer needed once it has been read.
                sortingProgressMeasureRV.setVisibility(View.GONE);
                if (lines == 0) {
                    lines = measureLines;
                    // One line or fewer hides the expand toggle, since there is nothing to
                    // collapse.
                    if (lines <= 1)
                        expandCollapseLL.setVisibility(View.GONE);
                    else
                        expandCollapseLL.setVisibility(View.VISIBLE);
                    progressAdapter.setCurLabelHeight(sortingProgressRV, isClosed, lines);
                }
            }
        });
    }

    private void initViewPager() {
        // Every fragment in the activity's FragmentManager is removed before the list is cleared,
        // so stale pages from an earlier load do not stay attached.
        if (fragmentList != null) {

            FragmentManager fm = getSupportFragmentManager();
            List<Fragment> list = fm.getFragments();
            if (list != null && list.size() > 0) {
                int len = list.size();
                for (int j = 0; j < len; j++) {
                    chRemoveFrag(list.get(j));
                }
            }

            fragmentList.clear();
        } else {
            fragmentList = new ArrayList<Fragment>();
        }

        // One fragment per order gets that order's goods, id, pick task ids and grid number plus
        // the shared merge task id.
        int size = orderList == null ? 0 : orderList.size();
        for (int i = 0; i < size; i++) {
            CombineDetailNoContainerFragment fragment = CombineDetailNoContainerFragment.newInstance();
            fragment.setGoodsList(orderList.get(i).skuList);
            fragment.setOrderId(orderList.get(i).orderId);
            fragment.setMergeTaskId(mergeTaskId);
            fragment.setPickTaskIds(orderList.get(i).pickTaskIds);
            fragment.setGridNo(orderList.get(i).gridNo);
            fragmentList.add(fragment);
        }

        fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        noContainerGoodsVP.setAdapter(fragmentPagerAdapter);
        // The offscreen limit equals the page count so every order's fragment stays created while
        // paging.
        noContainerGoodsVP.setOffscreenPageLimit(fragmentList.size());
        noContainerGoodsVP.setCurrentItem(0);
        currentPosition = 0;
        // This listener only updates the scan icon for the newly selected page.
        noContainerGoodsVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                checkScanSortingIcon(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 根据订单ID获取对应的货位号任务信息
     */
    public ArrayList<CombineScanLocationCodeTaskInfo> getLocationCodeTaskInfo(String orderId) {
        // Returns a new list holding at most the first task whose orderId matches; it is empty
        // when the task list is null, the orderId is empty, or nothing matches.
        ArrayList<CombineScanLocationCodeTaskInfo> locationInfoList = new ArrayList<>();
        if(locationCodeTaskInfoList != null && !TextUtils.isEmpty(orderId)) {
            for (int i = 0; i < locationCodeTaskInfoList.size(); i++) {
                if (locationCodeTaskInfoList.get(i).orderId.equals(orderId)) { //根据订单ID筛选出货位号
                    locationInfoList.add(locationCodeTaskInfoList.get(i));
                    break;
                }
            }
        }
        return locationInfoList;
    }

    /**
     * 更新作用于 单号合计
     */
    private void updateTitleInfo() {
        // Example: orderCount 12 gives 共12单.
        String orderCountStr = "共" + orderCount + "单";
        orderTotalTV.setText(orderCountStr);
    }

    private void checkEmpty() {
        // Decides on topOrderInfoList, which only a successful detail response refills.
        if (topOrderInfoList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            noContainerGoodsLayout.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            noContainerGoodsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新时间
     */
    private void showTime() {
        // Positive remaining time shows as remaining in green and sets isOutTimeFlag false; zero
        // or negative shows as overdue in red, with the text from
        // CommonUtils.getCountDownTimeText.
        String hms = CommonUtils.getCountDownTimeText(pickEndTime);
        if (pickEndTime > 0) {
            isOutTimeFlag = false;
            timeTv.setText(Html.fromHtml("剩余  <font color = \"#1eb87c\">" + hms + "</font>"));
        } else {
            isOutTimeFlag = true;
            timeTv.setText(Html.fromHtml("超时  <font color = \"#FF5757\">" + hms + "</font>"));
        }
    }

    /**
     * Both branches subtract 1000, so after the deadline the value keeps growing negative and the
     * overdue time keeps rising. Example: 500 becomes -500 and the flag flips to overdue.
     */
    private void countDown() {
        if (!isOutTimeFlag) {
            pickEndTime -= 1000;
            if (pickEndTime < 0) {
                isOutTimeFlag = true;
            }
        } else {
            pickEndTime -= 1000;
        }
        showTime();
    }

    private void startTimer() {
        // Any earlier timer is stopped first so a refresh does not leave two timers calling
        // countDown.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        timer = new CountUpTimer() {

            @Override
            public void onETick() {
                countDown();
            }

            @Override
            public void onEFinish() {
            }
        };
        timer.start();
    }

    private void stopTimer() {
        // Stops the timer but keeps the reference.
        if (timer != null) {
            timer.stop();
        }
    }

    private void queryPickRefundOrderInfo() {
        // A null response, a non-zero code or a failure changes nothing, so the panel keeps what
        // it showed before.
        RequestEntity requestEntity = CombineNetRequest.queryMergePickRefundOrderList(mergeTaskId);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, AfterSalesPendingOrderResult.class, new HttpRequestCallBack<AfterSalesPendingOrderResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AfterSalesPendingOrderResult info) {
                if (info == null || info.code != 0) {
                    return;
                }
                handleAfterSalesPendingReview(info.result);
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {

            }
        });
    }

    /**
     * 售后待审核小票审核结果提交 合流流程支持多个
     */
    @Subscribe
    public void onEvent(PickAfterSalesReviewEvent event){
        // Subscribed without a thread mode, so EventBus delivers it on the posting thread. The
        // dialog is shown only while the activity is not finishing, cannot be dismissed by back or
        // outside taps, and its right button reloads the pending after-sales list.
        if(event == null){
            return;
        }
        if(!isFinishing()){
            AfterSalesPendingReviewDialog afterSalesPendingReviewDialog = new AfterSalesPendingReviewDialog(this,event,new DialogTwoBtnListener(){
                @Override
                public void rightBtnOnClick() {
                    queryPickRefundOrderInfo();
                }

                @Override
                public void leftBtnOnClick() {

                }
            });
            afterSalesPendingReviewDialog.setCancelable(false);
            afterSalesPendingReviewDialog.setCanceledOnTouchOutside(false);
            afterSalesPendingReviewDialog.show();
        }
    }
}
