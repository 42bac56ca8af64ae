/*
 * Shows the waiting orders of the selected store in a pull-to-refresh list, lets a worker grab
 * one, and keeps the order-count badges updated by polling. onActivityCreated registers for
 * EventBus, asks the user to start work if needed, installs the refresh handler and then schedules
 * the first refresh, which calls queryWaitingOrders. It also starts a polling loop: mHandler runs
 * queryOrderAmount, and each response re-arms the handler every 30 seconds while isTop is true.
 * EventBus events change the sort order, the filters, the scroll position and the store-change
 * flag. Taps on a row check the working flag, may show a first-order notice, and then open the
 * picking-information screen.
 */
package cn.rallevex.scaffold.pickorderstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.FilterActivityNew;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.CategoriesResult;
import cn.rallevex.scaffold.entity.OrderAmount;
import cn.rallevex.scaffold.entity.OrderAmountResult;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.entity.WaitingOrder;
import cn.rallevex.scaffold.entity.WaitingOrdersReponse;
import cn.rallevex.scaffold.entity.WaitingOrdersResult;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.listener.ChangeStoreEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.FilterOptionNewEvent;
import cn.rallevex.scaffold.listener.OnWaitingOrderClickListener;
import cn.rallevex.scaffold.listener.OpenFilterNewEvent;
import cn.rallevex.scaffold.listener.RedDotEvent;
import cn.rallevex.scaffold.listener.ScrollToTopEvent;
import cn.rallevex.scaffold.listener.SortListEvent;
import cn.rallevex.scaffold.pickorderstore.adapter.StoreGrabOrderAdapter;
import cn.rallevex.scaffold.pickorderstore.window.StorePickingInfomationActivity;
import cn.rallevex.scaffold.pickorderstore.window.StorePickingOrderActivity;
import cn.rallevex.scaffold.polling.PollingService;
import cn.rallevex.scaffold.polling.PollingUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreGrabOrderFragment extends BaseFragment {
    PtrClassicFrameLayout ptrFrameLayout;//下拉刷新
    ListView mListView;
    StoreGrabOrderAdapter mAdapter;
    /**
     * True while the current request is a pull-down refresh: its response replaces the list. False
     * for load-more: its response is appended. It also picks which progress indicator to end.
     */
    boolean isRefresh = true;//判断刷新加载
    List<WaitingOrder> ordersList = new ArrayList<WaitingOrder>();//订单列表
    CommonDialog commonDialog = null;
    CommonDialog firstOrderDialog = null;
    /**
     * Reset to 1 on each refresh and never increased here, so load-more requests send page 1
     * together with the latest primaryKey.
     */
    private int pageIndex = 1;
    /**
     * Paging cursor copied from each successful response and reset to 0 on refresh.
     */
    private long primaryKey = 0;
    /**
     * Set at the end of onActivityCreated so that setUserVisibleHint does not refresh or touch the
     * activity before the views exist.
     */
    private boolean isInitFinished = false;
    /**
     * The filter values isTimeOut, stateF, stateQ and skuCategoryIds start at -1, 0, 0 and empty,
     * which is the unfiltered state that the FilterOptionNewEvent handler checks when it picks the
     * filter icon.
     */
    private int isTimeOut = -1;
    private int stateF = 0;
    private int stateQ = 0;
    private String skuCategoryIds = "";
    /**
     * True while the fragment is the visible page; the order-amount callbacks reschedule polling
     * only while it holds.
     */
    private boolean isTop = false;
    private LinearLayout emptyDataLayout;
    private View noDataView;
    /**
     * Row index remembered for the reused first-order dialog, whose confirm button has no other
     * way to know which order was tapped.
     */
    private int firstOrderPosition = -1;
    /**
     * Once a ChangeStoreEvent sets this, setUserVisibleHint ignores all visibility changes until
     * onActivityCreated clears it.
     */
    private boolean ischange = false;

    @Override
    protected void initView(View rootview, Bundle savedInstanceState) {
        ptrFrameLayout = (PtrClassicFrameLayout) rootview.findViewById(R.id.ptrFrameLayout);
        mListView = (ListView) rootview.findViewById(R.id.mlistview);
        // The no-data view is added as a list header, so it is always part of the list; only its
        // inner emptyDataLayout is shown or hidden.
        noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null, false);
        emptyDataLayout = (LinearLayout) noDataView.findViewById(R.id.emptyDataLayout);
        mListView.addHeaderView(noDataView);
        mAdapter = new StoreGrabOrderAdapter(getActivity(), ordersList, new OnWaitingOrderClickListener() {
            @Override
            public void grabOrder(int position) {
                // Rejects a position that is out of range, which can happen when a refresh has
                // shrunk the list.
                if (ordersList == null || position >= ordersList.size()) {
                    return;
                }
                // The working flag is read from shared preferences; without it the user is asked
                // to start work instead.
                if (isWorking()) {
                    //点击抢单，跳转到待拣商品信息界面
                    WaitingOrder item = ordersList.get(position);
                    if (null == item) {
                        return;
                    }
                    // A flag of 1 shows the first-order notice first, and its confirm button then
                    // opens the order; any other value opens the order at once.
                    if (item.firstOrderFlag == 1) {//首次下单客户
                        firstOrderPosition = position;
                        showFirstOrderAlertDialog();
                    } else {
                        goStorePickingInfomationActivity(position);
                    }
                } else {
                    showWorkOnAlertDialog();
                }
            }

            @Override
            public void grabOrderImmediately(int position) {
            }
        });
        mListView.setAdapter(mAdapter);
        assginListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check is needed because EventBus throws if the same subscriber registers twice, and
        // this callback can run again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        changeFragmentAction();
        // The refresh handler must be installed before autoRefresh's delayed runnable fires, or
        // the first refresh would have nothing to call.
        initRefresh();
        isInitFinished = true;
        autoRefresh();
        // A delay of 0 starts polling at once; setting isTop afterwards lets the first response
        // schedule the next poll.
        startQueryOrderAmount(0);
        ischange = false;
        isTop = true;
    }

    @Subscribe
    public void onEvent(ChangeStoreEvent event) {
        ischange = true;
    }

    private void initRefresh() {
        //关闭上拉加载
        ptrFrameLayout.setLoadMoreEnable(false);
        //避免水平滑动时触发下拉刷新
        ptrFrameLayout.disableWhenHorizontalMove(true);
        //下拉刷新
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down restarts paging from the first page with no cursor.
                isRefresh = true;
                pageIndex = 1;
                primaryKey = 0;
                queryWaitingOrders(skuCategoryIds);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passing mListView instead of content means a pull starts a refresh only when the
                // list itself is scrolled to the top.
                return super.checkCanDoRefresh(frame, mListView, header);
            }
        });
        //上拉加载
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more keeps pageIndex and the last primaryKey, so the server continues from
                // its own cursor.
                isRefresh = false;
                queryWaitingOrders(skuCategoryIds);
            }
        });
    }

    public void autoRefresh() {
        // Posts a refresh to the view's queue after 300 ms; each call posts a new runnable.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);

    }

    private void gopicking() {
        // The flag is saved before the launch so that onResume reopens the picking screen on later
        // returns.
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, getActivity());
        Intent mIntent = new Intent(getActivity(), StorePickingOrderActivity.class);
        startActivity(mIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the picking screen only when a store is selected, the in-picking flag is set, a
        // saved picking order exists, and that order's type is not 1.
        if (CommonUtils.getSelectedStoreInfo() != null && SharePreferencesUtils.readBooleanConfig("key_is_in_picking", false, getActivity())) {
            String picking = SharePreferencesUtils.readStrConfig("key_picking_order", getActivity(), "");
            if (!picking.isEmpty()) {
                PickOrder order = GsonUtil.jsonToObject(PickOrder.class, picking);
                if (order.type != 1) {
                    gopicking();
                }
            }
        }
    }

    private void queryWaitingOrders(String skuCategoryIds) {
        // With no store selected, the active indicator is still ended so the spinner does not stay
        // on screen.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            if (isRefresh) {
                ptrFrameLayout.refreshComplete();
            } else {
                ptrFrameLayout.loadMoreComplete(true);
            }
            return;
        }
        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        // A sortType of 0 sends ASC and any other value sends DESC.
        String sort = "ASC";
        if (sortType == 0) {
            sort = "ASC";
        } else {
            sort = "DESC";
        }
        RequestEntity requestEntity = PlatformNetRequest.queryWaitingOrdersNew(stationNo, primaryKey, pageIndex, skuCategoryIds, isTimeOut, stateF, stateQ, sort);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, WaitingOrdersReponse.class, new HttpRequestCallBack<WaitingOrdersReponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(WaitingOrdersReponse data) {
                // The indicator is ended first, whatever the response code is.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }

                if (data.code == 0) {
                    if (!TextUtils.isEmpty(data.msg)) {
                        AlertToast(data.msg);
                    }

                    WaitingOrdersResult result = data.result;
                    if (result != null) {
                        primaryKey = result.primaryKey;
                        // Badge index 0 is also updated by polling, from orderAmount.
                        EventBus.getDefault().post(new RedDotEvent(0, result.orderCount));
                        List<WaitingOrder> tempList = result.waitingOrderList;

                        // Example: 10 rows shown and 5 returned gives 5 rows after a refresh, or
                        // 15 after a load-more.
                        if (isRefresh && ordersList.size() > 0) {
                            ordersList.clear();
                        }

                        // The empty hint is shown whenever the returned page is empty, even when
                        // rows from earlier pages are still listed.
                        if (tempList != null && !tempList.isEmpty()) {
                            ordersList.addAll(tempList);
                            emptyDataLayout.setVisibility(View.GONE);
                        } else {
                            emptyDataLayout.setVisibility(View.VISIBLE);
                        }

                        mAdapter.notifyDataSetChanged();
                    } else {
                        emptyDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyDataLayout.setVisibility(View.VISIBLE);
                    AlertToast(data.msg);
                }


            }

            @Override
            public void onFailure(Throwable e, int errorNo, String eMsg) {
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }

                AlertToast(eMsg);

            }
        });
    }

    private void goStorePickingInfomationActivity(int position) {
        Intent intent = new Intent(getActivity(), StorePickingInfomationActivity.class);
        // The position is not checked here; both callers check the range first.
        intent.putExtra("orderId", ordersList.get(position).orderId);
        getActivity().startActivity(intent);
    }

    private void deleteInvalidOrder(int index) {
        // Does nothing when the index is out of range or the adapter is not yet built. When the
        // last row is removed, it enables load-more and puts the layout into its no-data state.
        if (ordersList.size() > index && mAdapter != null) {
            ordersList.remove(index);
            if (ordersList.isEmpty()) {
                if (ptrFrameLayout != null) {
                    ptrFrameLayout.setLoadMoreEnable(true);
                    ptrFrameLayout.setNoData();
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    private void assginListener() {

    }

    /**
     * Success and failure both re-arm the handler while isTop holds, so polling repeats every 30
     * seconds until the page is hidden or destroyed. With no store selected, the method returns
     * before any request, so polling stops.
     */
    private void queryOrderAmount() {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationNo", stationNo);
            // The traceId is the milliseconds since boot, so each request carries a different
            // value.
            jsonObject.put("traceId", SystemClock.elapsedRealtime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = PlatformNetRequest.getRequestEntity(jsonObject, "skuModePickGoods/queryOrderAmount");
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, OrderAmountResult.class, new HttpRequestCallBack<OrderAmountResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(OrderAmountResult data) {
                if (isTop) {
                    startQueryOrderAmount(30 * 1000);
                }
                if (data.code == 0) {
                    OrderAmount orderAmount = data.result;
                    if (orderAmount != null) {
                        // One response feeds three badges: index 0 is the order count, 1 the
                        // bundled-order count and 2 the pack count.
                        EventBus.getDefault().post(new RedDotEvent(0, orderAmount.orderAmount));
                        EventBus.getDefault().post(new RedDotEvent(1, orderAmount.bundingOrderAmount));
                        EventBus.getDefault().post(new RedDotEvent(2, orderAmount.packAmount));
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String eMsg) {
                if (isTop) {
                    startQueryOrderAmount(30 * 1000);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!ischange) {
            if (isVisibleToUser) {
                isTop = true;
                // Before onActivityCreated has finished there are no views or refresh handler, so
                // only isTop is updated.
                if (isInitFinished) {
                    autoRefresh();
                    startQueryOrderAmount(0);
                    ((AppMainActivity) getActivity()).isShowSuspendView(isVisibleToUser);
                    changeFragmentAction();
                }
            } else {
                isTop = false;
                mHandler.removeMessages(0);
                if (isInitFinished) {
                    ((AppMainActivity) getActivity()).isShowSuspendView(isVisibleToUser);
                }
                Log.i("setUserVisibleHint", "false");
            }
        }


    }

    private void changeFragmentAction() {
        // The prompt appears only when the user is not working and a store with a non-empty
        // stationNo is selected.
        if (!isWorking() && CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
            showWorkOnAlertDialog();
        }
    }

    /**
     * Fetches the store's categories and passes them as JSON to the filter screen.
     * REORDER_TO_FRONT brings an existing filter activity forward instead of stacking a new one.
     * An empty result shows the server message, or a fallback text when the message is empty.
     */
    private void querySkuCategorys() {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        RequestEntity requestEntity = PlatformNetRequest.queryAllCategoriesNew(stationNo, 0);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, CategoriesResult.class, new HttpRequestCallBack<CategoriesResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(CategoriesResult data) {
                hideProgressDialog();
                if (data.code == 0) {
                    if (data.result != null && data.result.size() > 0) {
                        Intent intent = new Intent(getActivity(), FilterActivityNew.class);
                        intent.putExtra("Categories", GsonUtil.objectToJson(data.result));
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        getActivity().startActivity(intent);
                    } else {
                        if (!TextUtils.isEmpty(data.msg)) {
                            AlertToast(data.msg);
                        } else {
                            AlertToast("当前无订单，不需筛选");
                        }
                    }
                } else {
                    AlertToast(data.msg);
                }

            }

            @Override
            public void onFailure(Throwable e, int errorNo, String eMsg) {
                hideProgressDialog();
                AlertToast(eMsg);
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Message 0 is the only message type the handler acts on; onDestroy and the hidden path remove
     * it.
     */
    private void startQueryOrderAmount(long delayMillis) {
        mHandler.sendEmptyMessageDelayed(0, delayMillis);
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the fragment. The
     * override passes each message on first and then starts a query for message 0.
     */
    Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 0) {
                queryOrderAmount();
            }
        }

    };

    private boolean isWorking() {
        return SharePreferencesUtils.readBooleanConfig("key_is_working", false, getActivity());
    }

    private void showWorkOnAlertDialog() {
        // The dialog is built once and reused; the right button asks the server to start work, and
        // the left button only closes it.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getActivity(), "您要开始上班了吗？\n上班后才能开始接单拣货哦~", "不上班", "上班",
                    new DialogTwoBtnInterface() {
                        @Override
                        public void rightBtnInterface() {
                            updateWorkingStatus(1);
                        }

                        @Override
                        public void leftBtnInterface() {
                        }
                    });

        }
        if (!commonDialog.isShowing()) {
            commonDialog.show();
        }
    }

    /**
     * On a code of 0, it stores the working flag as true whatever status was sent (the only caller
     * passes 1). It then starts the polling service with interval 150 and records a click event.
     * Exceptions from these steps are only printed.
     */
    private void updateWorkingStatus(final int status) {
        RequestEntity requestEntity = PlatformNetRequest.updateWorkingStatus(status);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult data) {
                hideProgressDialog();
                // Three outcomes: success, a server error shown with its message, or a null
                // response shown with a fixed text.
                if (data != null && data.code == 0) {
                    try {
                        //记录为上班状态
                        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, SSApplication.getInstance().getApplicationContext());
                        //启动轮询
                        PollingUtils.startPollingService(150, PollingService.class, "com.jd.sa.polling");
                        //统计点击
                        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_grab_work_on");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (data != null) {
                    AlertToast(data.msg);
                } else {
                    AlertToast("接口调用失败");
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String eMsg) {
                hideProgressDialog();
                AlertToast(eMsg);
            }
        });
    }

    /**
     * 首次下单弹窗提示
     */
    private void showFirstOrderAlertDialog() {
        // A single-button notice that is built once and can be dismissed by back or by an outside
        // tap, in which case nothing opens.
        if (firstOrderDialog == null) {
            firstOrderDialog = new CommonDialog(getActivity(), "该用户第一次享受您的服务，请给他留个好印象吧！",
                    "确定", new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    // The position is checked again because the list may have been refreshed while
                    // the dialog was open.
                    if (ordersList.size() > 0 && firstOrderPosition >= 0 && firstOrderPosition < ordersList.size()) {
                        goStorePickingInfomationActivity(firstOrderPosition);
                    }
                }

                @Override
                public void leftBtnInterface() {
                }
            });
            firstOrderDialog.setCancelable(true);
            firstOrderDialog.setCanceledOnTouchOutside(true);
        }
        if (!firstOrderDialog.isShowing()) {
            firstOrderDialog.show();
        }
    }

    /**
     * 0 means ascending; a new sort type refreshes the list from the first page.
     */
    private int sortType = 0;
    @Subscribe
    public void onEvent(SortListEvent event) {
        sortType = event.sortType;
        autoRefresh();
    }

    @Subscribe
    public void onEvent(ScrollToTopEvent event) {
        // Jumps to the top only when there are rows to show.
        if (ordersList != null && ordersList.size() > 0 && mListView.getAdapter() != null) {
            mListView.setSelection(0);
        }
    }

    @Subscribe
    public void onEvent(OpenFilterNewEvent event) {
        //统计点击
        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_grab_selector");
        querySkuCategorys();
    }

    @Subscribe
    public void onEvent(FilterOptionNewEvent event) {
        // The new filters are only stored here; they take effect on the next refresh or load-more,
        // which pass them to the query. The normal icon is shown only when all four values are
        // back at their defaults.
        this.isTimeOut = event.isTimeOut;
        this.stateF = event.finishstate;
        this.stateQ = event.quehuostate;
        this.skuCategoryIds = event.skuCategoryIds;

        ((AppMainActivity)getActivity()).setSuspendImgSrc((stateQ == 0 && stateF == 0 && isTimeOut == -1 && TextUtils.isEmpty(skuCategoryIds)) ? R.mipmap.ic_filter_btn_normal : R.mipmap.ic_filter_btn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing isTop and removing message 0 stop the polling loop, and an order-amount
        // response that arrives later will not re-arm it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        commonDialog = null;
        firstOrderDialog = null;
        isTop = false;
        mHandler.removeMessages(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_grab_order;
    }
}
