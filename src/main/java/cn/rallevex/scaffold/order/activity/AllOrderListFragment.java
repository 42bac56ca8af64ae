/*
 * Shows a paged, pull-to-refresh list of orders for a selected date range and handles the actions
 * on each row. getOrderData turns the current date label into start and end time strings and
 * requests one page. Each reply either replaces listItems (on a refresh) or appends to it (on
 * load-more), then updates the total-count label, the empty-data view and the adapter. Date
 * filters arrive as EventBus events and start a new refresh, and so does the fragment becoming
 * visible. Row callbacks from the adapter start a chat session, reveal masked contact data in
 * place, or run a scheduling action and reload the list.
 */
package cn.rallevex.scaffold.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.EncryptInfoResult;
import cn.rallevex.scaffold.entity.IMSessionMessageResult;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.OrderOperationListener;
import cn.rallevex.scaffold.order.adapter.AllOrderListAdapter;
import cn.rallevex.scaffold.order.model.CompletedOrderListInfo;
import cn.rallevex.scaffold.order.model.CompletedOrderListItem;
import cn.rallevex.scaffold.order.model.SelectedDateEvent;
import cn.rallevex.scaffold.refund.OrderDetailActivity;
import cn.rallevex.scaffold.util.HandDecryptJsonUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DateUtils;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Row taps reach onItemClick through the ListView. Button, reveal and chat taps reach the fragment
 * through the OrderOperationListener given to the adapter.
 */
public class AllOrderListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String KEY_ALL_ORDER_TYPE = "key_all_order_type";

    private PtrClassicFrameLayout completedOrderFL;
    private ListView completedOrderListLV;
    private TextView completedOrderCountTV;

    /**
     * The one list shared with the adapter. getOrderData clears and refills it in place, and the
     * position-based handlers index into it.
     */
    private List<CompletedOrderListItem> listItems;
    /**
     * True while a request belongs to a pull or auto refresh, which replaces the list. False for
     * load-more, which appends. It also picks whether refreshComplete or loadMoreComplete ends the
     * spinner.
     */
    private boolean isRefresh = true;
    /**
     * One-based number of the next page to request. A refresh resets it to 1, and it goes up only
     * after a page arrives that still leaves items unloaded.
     */
    private int pageIndex = 1;
    /**
     * Items per page as returned by CommonUtils.getPageSize with 20 passed in. The paging example
     * below assumes it comes out as 20.
     */
    private int pageSize = CommonUtils.getPageSize(20);

    private AllOrderListAdapter completedOrderListAdapter;

    /**
     * The date-range label last chosen. convertDate and handleDate each match it against the five
     * fixed labels: today, yesterday, last 7 days, last 30 days and custom.
     */
    private String mCurrentDate = "今日";
    /**
     * Sent as 1 when true and 2 when false in the list query's last argument.
     */
    private boolean isPositive = false;

    /**
     * A custom start or end date from the event, as yyyy-MM-dd. It is read only when the label is
     * custom.
     */
    private String mCustomStartTime;

    private String mCustomEndTime;

    /**
     * The request time bounds that convertDate builds before each query. If the label matches none
     * of the five, they keep their previous values, which start as null.
     */
    private String mStartDate;

    /**
     * Appended to a yyyy-MM-dd day to make an inclusive whole-day range: midnight for the start
     * and 23:59:59 for the end.
     */
    public static final String DATE_ZERO_POINT = " 00:00:00";

    private String mEndDate;

    public static final String DATE_23_POINT = " 23:59:59";

    private LinearLayout emptyDataLayout;
    /**
     * False while the list is scrolling or flinging, so a touch that ends a fling does not also
     * open an order.
     */
    private boolean mItemClickEnable = true;

    public static AllOrderListFragment newInstance() {
        AllOrderListFragment fragment = new AllOrderListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids registering twice, which EventBus refuses by throwing.
        // onDestroy mirrors this so the subscriber is removed exactly once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Set once onActivityCreated has run, so setUserVisibleHint only triggers refreshes after the
     * views from initView exist.
     */
    private boolean isInitRefresh = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Raises the flag before the first refresh, so later visibility changes can reload the
        // list.
        isInitRefresh = true;
        autoRefresh();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        completedOrderFL = view.findViewById(R.id.completedOrderFL);
        completedOrderListLV = view.findViewById(R.id.completedOrderListLV);
        completedOrderCountTV = view.findViewById(R.id.completedOrderCountTV);

        listItems = new ArrayList<>();
        initRefresh();

        completedOrderListLV.setOnItemClickListener(this);

        // The empty-data view is added as a list header instead of being swapped in, so it scrolls
        // and pulls with the list. Because of this, ListView positions are shifted by one, and
        // onItemClick corrects for that.
        View noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null, false);
        emptyDataLayout = noDataView.findViewById(R.id.emptyDataLayout);
        noDataView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        completedOrderListLV.addHeaderView(noDataView);
        // The adapter reports row positions within listItems, with no header offset. That is why
        // the handlers below index listItems directly.
        completedOrderListAdapter = new AllOrderListAdapter(listItems, new OrderOperationListener() {
            @Override
            public void operationLeftBtnClick(int position, int btnType) {
            }

            @Override
            public void operationRightBtnClick(int position, int btnType) {
                handleRightOperationBtn(position, btnType);
            }

            @Override
            public void onEncryptClick(int type, int page, int realStatus) {
                handleEncryptAction(type, page, realStatus);
            }

            @Override
            public void onIMClick(int position) {
                handleIMAction(position);
            }

        });
        completedOrderListLV.setAdapter(completedOrderListAdapter);
        completedOrderListLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Clicks are allowed again only when the scroll state returns to idle.
                mItemClickEnable = scrollState == SCROLL_STATE_IDLE;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 点击咚咚联系处理
     *
     * @param position
     */
    private void handleIMAction(int position) {
        // Positions at or past the end of the list are ignored. This can happen if the list was
        // replaced between render and click.
        if (listItems != null && position < listItems.size()) {
            CompletedOrderListItem clickItem = listItems.get(position);
            if (clickItem != null) {
                // The session is looked up by the row's station id, channel order id and order id.
                RequestEntity requestEntity = PlatformNetRequest.createMTIM(clickItem.stationId,
                        clickItem.channelOrderId, clickItem.orderId);
                WebApiFactory.getWebApiImpl().netRequest(requestEntity, IMSessionMessageResult.class, new HttpRequestCallBack<IMSessionMessageResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(IMSessionMessageResult result) {
                        hideProgressDialog();
                        // A null result does nothing. A non-zero code shows the server message.
                        // Code 0 with a null payload also does nothing.
                        if (result != null) {
                            if (result.code == 0) {
                                if (result.result != null) {
                                    Map<String, Object> paramMap = new HashMap<>(1);
                                    paramMap.put("msgGroupInfo", result.result.toString());
                                    // The reply can arrive after the fragment has been detached.
                                    // With no activity, the chat page is not opened.
                                    FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        PageRouter.openPageByUrl(activity, "openPage://flutterPage_message_chat", paramMap);
                                    }
                                }
                            } else {
                                ToastUtil.show(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        ToastUtil.show(strMsg);
                        hideProgressDialog();
                    }
                });
            }
        }
    }

    /**
     * 点击解密图标处理
     *
     * @param type        1是收货查看，2是配送查看
     * @param position    列表中的位置
     * @param realStatus  显示状态：1：真实
     */
    private void handleEncryptAction(int type, int position, int realStatus) {
        if (realStatus == 1) {
            // 显示状态是真实了，无需继续
            return;
        }
        // Same bounds rule as the other row handlers. An out-of-range or null item skips the
        // request.
        if (listItems != null && position < listItems.size()) {
            final CompletedOrderListItem item = listItems.get(position);
            if (item != null) {
                // The path of the list query is sent along, so the server knows which listing the
                // masked values came from. CommonUtils.isXCModel picks between the two variants.
                String pathUri = CommonUtils.isXCModel() ? "/os-order/order/queryAllOrderList" : "/order/queryAllOrderList";
                Map<String, Object> paramsTag = new HashMap<>();
                // Type 1 sends the three encrypted recipient fields, and type 2 sends the two
                // encrypted dispatcher fields. Any other type sends an empty map.
                if (type == 1) {
                    paramsTag.put("recipientName", item.recipientName_encr_);
                    paramsTag.put("recipientPhone", item.recipientPhone_encr_);
                    paramsTag.put("recipientAddress", item.recipientAddress_encr_);
                } else if (type == 2) {
                    paramsTag.put("logisticsDispatcherName", item.logisticsDispatcherName_encr_);
                    paramsTag.put("logisticsDispatcherMobile", item.logisticsDispatcherMobile_encr_);
                }

                // The item is captured as final. The reply updates that object even if the list
                // was reloaded meanwhile, in which case the visible rows are unaffected.
                RequestEntity requestEntity = PlatformNetRequest.queryDesensitizationRealInfo(pathUri, paramsTag);
                WebApiFactory.getWebApiImpl().netRequest(requestEntity, EncryptInfoResult.class, new HttpRequestCallBack<EncryptInfoResult>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(EncryptInfoResult result) {
                        hideProgressDialog();
                        if (result != null) {
                            if (result.code == 0) {
                                // 接口处理成功
                                if (result.result != null) {
                                    if (type == 1) {
                                        // 收货
                                        item.showRealStatus = 1;
                                    } else if (type == 2) {
                                        // 配送
                                        item.showDeliverRealStatus = 1;
                                    }
                                    // The show flag above is set before decryption. It stays 1
                                    // even if syncRealData finds no values or fails, and the
                                    // adapter is still refreshed.
                                    syncRealData(type, item, (Map) result.result);
                                    // 更新页面
                                    updateRealInfoView();
                                }
                            } else {
                                ToastUtil.show(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        ToastUtil.show(strMsg);
                        hideProgressDialog();
                    }
                });
            }
        }
    }

    /**
     * 更新最新配送实时信息
     */
    private void updateRealInfoView() {
        if (completedOrderListAdapter != null) {
            completedOrderListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 同步真实信息到界面模型
     *
     * @param type
     * @param item
     */
    private void syncRealData(int type, CompletedOrderListItem item, Map<String, Object> result) {
        // A null payload leaves the item untouched. The key list matches the fields sent for the
        // same type, so only those are decrypted.
        if (result != null) {
            try {
                ArrayList<String> paramsList = new ArrayList<>();
                if (type == 1) {
                    paramsList.add("recipientName");
                    paramsList.add("recipientPhone");
                    paramsList.add("recipientAddress");
                } else if (type == 2) {
                    paramsList.add("logisticsDispatcherName");
                    paramsList.add("logisticsDispatcherMobile");
                }
                Map<String, Object> mapInfo = HandDecryptJsonUtils.decryptMapFromJson(paramsList, result);
                // Only non-empty decrypted values replace the item's fields. A missing or blank
                // value keeps the masked text already shown.
                if (mapInfo.size() > 0 && item != null) {
                    if (type == 1) {
                        // 收货
                        String receiveName = (String) mapInfo.get("recipientName");
                        String receivePhone = (String) mapInfo.get("recipientPhone");
                        String receiveAddress = (String) mapInfo.get("recipientAddress");
                        if (!TextUtils.isEmpty(receiveName)) {
                            item.recipientName = receiveName;
                        }
                        if (!TextUtils.isEmpty(receivePhone)) {
                            item.recipientPhone = receivePhone;
                        }
                        if (!TextUtils.isEmpty(receiveAddress)) {
                            item.recipientAddress = receiveAddress;
                        }
                    } else if (type == 2) {
                        // 配送
                        String deliverName = (String) mapInfo.get("logisticsDispatcherName");
                        String deliverPhone = (String) mapInfo.get("logisticsDispatcherMobile");
                        if (!TextUtils.isEmpty(deliverName)) {
                            item.logisticsDispatcherName = deliverName;
                        }
                        if (!TextUtils.isEmpty(deliverPhone)) {
                            item.logisticsDispatcherMobile = deliverPhone;
                        }
                    }
                }
            } catch (Exception e) {
                // A non-String value makes the casts above throw. The exception is only printed,
                // so fields assigned before it stay updated.
                e.printStackTrace();
            }
        }
    }


    /**
     * 处理右侧操作按钮点击事件
     */
    private void handleRightOperationBtn(int position, int btnType) {
        // Only button type 20 has an action here. Other types are ignored.
        if (btnType == 20) {
            // 去约送
            handleWaitScheduleOrder(position);
        }
    }

    /**
     * 去约送订单处理方案
     *
     * @param position
     */
    private void handleWaitScheduleOrder(final int position) {
        if (listItems != null && position < listItems.size()) {
            final CompletedOrderListItem orderItem = listItems.get(position);
            if (orderItem != null) {
                // The action is keyed only by the order id of the row at the time of the click.
                RequestEntity requestEntity = PlatformNetRequest.orderWaitScheduleAction(orderItem.orderId);

                WebApiFactory.getWebApiImpl().netRequest(
                        requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {

                            @Override
                            public void onStart() {
                                showProgressDialog();
                            }

                            @Override
                            public void onSuccess(BaseResult result) {
                                hideProgressDialog();
                                if (result != null) {
                                    // On code 0, the list reloads from page 1 so the changed order
                                    // shows its new state. The server message is shown in either
                                    // case.
                                    if (result.code == 0) {
                                        // 发送刷新请求
                                        autoRefresh();
                                    }
                                    ToastUtil.show(result.msg, 0);
                                } else {
                                    // A null reply shows a fixed "error, please retry later"
                                    // message.
                                    ToastUtil.show("发生异常，请稍后重试", 0);
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo,
                                                  String strMsg) {
                                hideProgressDialog();
                                ToastUtil.show(strMsg, 0);
                            }
                        });
            }
        }
    }


    private void initRefresh() {
        // Load-more stays off until a first page shows that more items exist. getOrderData turns
        // it on.
        completedOrderFL.setLoadMoreEnable(false);
        completedOrderFL.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull or auto refresh always restarts at page 1 in replace mode.
                isRefresh = true;
                pageIndex = 1;
                getOrderData();
            }

            @Override//完善刷新禁用组件
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The ListView is passed instead of the given content view, so a pull starts a
                // refresh only when the list itself is scrolled to its top.
                return super.checkCanDoRefresh(frame, completedOrderListLV, header);
            }
        });
        // Load-more keeps the current pageIndex, which the previous reply already advanced, and
        // appends the results.
        completedOrderFL.setOnLoadMoreListener(() -> {
            isRefresh = false;
            getOrderData();
        });
    }

    private void getOrderData() {
        // The date bounds are rebuilt on every request. For today and yesterday, this means a
        // request after midnight gets the new day.
        convertDate(mCurrentDate);
        RequestEntity requestEntity = PlatformNetRequest.queryAllOrderList(pageIndex, pageSize, mStartDate, mEndDate, isPositive ? 1 : 2);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, CompletedOrderListInfo.class, new HttpRequestCallBack<CompletedOrderListInfo>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(CompletedOrderListInfo completedOrderListInfo) {
                hideProgressDialog();
                // The refresh or load-more indicator is stopped before the code is checked, so it
                // clears even on an error reply.
                if (isRefresh) {
                    completedOrderFL.refreshComplete();
                } else {
                    completedOrderFL.loadMoreComplete(true);
                }
                if (completedOrderListInfo != null && completedOrderListInfo.code == 0) {
                    long totalCount = 0;
                    // totalCount is taken only from a non-empty page. When the page is empty, the
                    // label shows 0.
                    if (completedOrderListInfo.result != null && completedOrderListInfo.result.resultList != null && completedOrderListInfo.result.resultList.size() > 0) {
                        totalCount = completedOrderListInfo.result.totalCount;
                        List<CompletedOrderListItem> tempListItem = completedOrderListInfo.result.resultList;

                        // A refresh replaces the old rows. A load-more appends.
                        if (isRefresh && listItems.size() > 0) {
                            listItems.clear();
                        }
                        listItems.addAll(tempListItem);
                        // Example with page size 20 and total 45. Page 1 gives 20 items, 20 < 45,
                        // so pageIndex becomes 2. Page 2 brings the list to 40, and pageIndex
                        // becomes 3. Page 3 brings it to 45, which is not below 45, so no more
                        // data is marked.
                        if (listItems.size() < completedOrderListInfo.result.totalCount) {
                            pageIndex++;
                            completedOrderFL.setLoadMoreEnable(true);
                        } else {
                            completedOrderFL.setLoadMoreEnable(true);
                            completedOrderFL.setNoMoreData();
                        }
                    } else if (listItems != null && listItems.size() > 0 && isRefresh) {
                        // An empty page on refresh clears the old rows. An empty page on load-more
                        // leaves them in place.
                        listItems.clear();
                    }
                    // The label is handleDate's short range followed by the total, for example
                    // "03.15全部12单" for one day with 12 orders.
                    completedOrderCountTV.setText(handleDate(mCurrentDate) + "全部" + totalCount + "单");

                    // The empty-data header is shown exactly when the list holds no rows after
                    // this reply.
                    if (listItems != null && listItems.size() > 0) {
                        emptyDataLayout.setVisibility(View.GONE);
                    } else {
                        emptyDataLayout.setVisibility(View.VISIBLE);
                    }

                    // The adapter is handed the same list instance that was just modified.
                    completedOrderListAdapter.refreshData(listItems);
                } else {
                    // An error reply keeps the existing rows. Only the empty view is re-evaluated.
                    if (completedOrderListInfo != null) {
                        ToastUtil.show(completedOrderListInfo.msg);
                    }
                    if (listItems != null && listItems.size() > 0) {
                        emptyDataLayout.setVisibility(View.GONE);
                    } else {
                        emptyDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                ToastUtil.show(strMsg, 0);
                // A network failure keeps the rows and paging state unchanged and only stops the
                // active indicator.
                if (isRefresh) {
                    completedOrderFL.refreshComplete();
                } else {
                    completedOrderFL.loadMoreComplete(true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible after its first load, it reloads, so it picks up
        // date changes made while it was hidden.
        if (isVisibleToUser && isInitRefresh) {
            autoRefresh();
        }
    }

    /**
     * 自动刷新
     */
    private void autoRefresh() {
        try {
            // The refresh is posted 300 ms later on the layout's queue. If the layout is not set
            // yet, the null dereference is caught and printed.
            completedOrderFL.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This triggers the layout's own refresh, which runs onRefreshBegin in
                    // initRefresh: page 1, replace mode, then getOrderData.
                    completedOrderFL.autoRefresh();
                }
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe
    public void updateCurrentDateEvent(SelectedDateEvent event) {
        // The filter is stored even when hidden. The fields are read at request time, so the next
        // visible refresh uses them.
        if (event != null) {
            mCurrentDate = event.currentDate;
            isPositive = event.isPositive;
            mCustomStartTime = event.startTime;
            mCustomEndTime = event.endTime;
            if (getUserVisibleHint()) {
                autoRefresh();
            }
        }

    }


    /**
     * 將不能认别的时间模式转化为可以识别的时间模式
     *
     * @param currentDate
     */
    private void convertDate(String currentDate) {
        // Today and yesterday give a single-day range. Yesterday subtracts 86,400,000 ms from now.
        if ("今日".equals(currentDate)) {
            Date date = new Date();
            String newDate = DateUtils.dateToString(date, "yyyy-MM-dd");
            mStartDate = newDate + DATE_ZERO_POINT;
            mEndDate = newDate + DATE_23_POINT;
            LogUtils.d("区间时间测试：", mStartDate + "到" + mEndDate);
        } else if ("昨日".equals(currentDate)) {
            long timeMills = System.currentTimeMillis();
            Date date = new Date(timeMills - 1 * 24 * 60 * 60 * 1000);
            String newDate = DateUtils.dateToString(date, "yyyy-MM-dd");
            mStartDate = newDate + DATE_ZERO_POINT;
            mEndDate = newDate + DATE_23_POINT;
            LogUtils.d("区间时间测试：", mStartDate + "到" + mEndDate);
        } else if ("近7天".equals(currentDate)) {
            long timsMills = System.currentTimeMillis();
            // Subtracting 6 days means the range covers 7 calendar days including today, from day
            // D−6 00:00:00 to day D 23:59:59. 6 days in ms is 518,400,000, which fits in an int.
            Date startDate = new Date(timsMills - 6 * 24 * 60 * 60 * 1000);
            mStartDate = DateUtils.dateToString(startDate, "yyyy-MM-dd") + DATE_ZERO_POINT;
            Date endDate = new Date(timsMills);
            mEndDate = DateUtils.dateToString(endDate, "yyyy-MM-dd") + DATE_23_POINT;
            LogUtils.d("区间时间测试：", mStartDate + "到" + mEndDate);
        } else if ("近30天".equals(currentDate)) {
            long timsMills = System.currentTimeMillis();
            // Subtracting 29 days (the long literal keeps the product exact) gives 30 calendar
            // days including today.
            Date startDate = new Date(timsMills - 29L * 24 * 60 * 60 * 1000);
            mStartDate = DateUtils.dateToString(startDate, "yyyy-MM-dd") + DATE_ZERO_POINT;
            Date endDate = new Date(timsMills);
            mEndDate = DateUtils.dateToString(endDate, "yyyy-MM-dd") + DATE_23_POINT;
            LogUtils.d("区间时间测试：", mStartDate + "到" + mEndDate);
        } else if ("自定义".equals(currentDate)) {

            // The custom dates are expected as yyyy-MM-dd, so the same suffixes turn them into
            // whole-day bounds.
            mStartDate = mCustomStartTime + DATE_ZERO_POINT;
            mEndDate = mCustomEndTime + DATE_23_POINT;
            LogUtils.d("区间时间测试：", mStartDate + "到" + mEndDate);
        }
    }

    /**
     * 将时间转化为 M.D
     *
     * @param currentDate
     * @return
     */
    private String handleDate(String currentDate) {
        // Builds the short range text for the count label from the same label and offsets as
        // convertDate. Single days give one MM.dd value, and ranges give "start-end".
        if ("今日".equals(currentDate)) {
            Date date = new Date();
            String newDate = DateUtils.dateToString(date, "yyyy-MM-dd");
            return changeDateType(newDate);
        } else if ("昨日".equals(currentDate)) {
            long timeMills = System.currentTimeMillis();
            Date date = new Date(timeMills - 1 * 24 * 60 * 60 * 1000);
            String newDate = DateUtils.dateToString(date, "yyyy-MM-dd");
            return changeDateType(newDate);
        } else if ("近7天".equals(currentDate)) {
            long timsMills = System.currentTimeMillis();
            Date startDate = new Date(timsMills - 6 * 24 * 60 * 60 * 1000);
            String startTime = changeDateType(DateUtils.dateToString(startDate, "yyyy-MM-dd"));
            Date endDate = new Date(timsMills);
            String endTime = changeDateType(DateUtils.dateToString(endDate, "yyyy-MM-dd"));
            return startTime + "-" + endTime;
        } else if ("近30天".equals(currentDate)) {
            long timsMills = System.currentTimeMillis();
            Date startDate = new Date(timsMills - 29L * 24 * 60 * 60 * 1000);
            String startTime = changeDateType(DateUtils.dateToString(startDate, "yyyy-MM-dd"));
            Date endDate = new Date(timsMills);
            String endTime = changeDateType(DateUtils.dateToString(endDate, "yyyy-MM-dd"));
            return startTime + "-" + endTime;
        } else if ("自定义".equals(currentDate)) {
            // A custom range that starts and ends on the same day is shown as one day, not as
            // "d-d".
            if (mCustomStartTime.equals(mCustomEndTime)) {
                return changeDateType(mCustomStartTime);
            } else {
                return changeDateType(mCustomStartTime) + "-" + changeDateType(mCustomEndTime);
            }
        }
        // An unknown label gives null, which the string concatenation in getOrderData prints as
        // "null".
        return null;
    }

    /**
     * 将时间模式改为 M.D 例如 :2019-01-02  ---> 01.02
     *
     * @param time 例如 :2019-01-02
     * @return 01.02
     */
    private String changeDateType(String time) {
        // Splits on '-' and keeps the second and third parts joined by a dot. Input with fewer
        // than three parts gives an empty string.
        String[] dates = time.split("-");
        if (dates.length < 3) {
            return "";
        }
        return dates[1] + "." + dates[2];
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mItemClickEnable) {
            if (listItems != null && listItems.size() > 0 && getActivity() != null) {
                // Subtracts one for the empty-data header view at ListView position 0. Taps on the
                // header therefore give -1 and are ignored.
                int clickPos = position - 1;
                if (clickPos >= 0 && clickPos < listItems.size()) {
                    CompletedOrderListItem clickItem = listItems.get(clickPos);
                    Intent intent = new Intent();
                    try {
                        // If the order id is not a valid long, the extra is left out, but the
                        // detail screen still opens.
                        intent.putExtra("orderId", Long.parseLong(clickItem.orderId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // mContext is the context field inherited from BaseFragment, and getActivity
                    // was checked as non-null above.
                    intent.setClass(mContext, OrderDetailActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_completed_order_list;
    }
}
