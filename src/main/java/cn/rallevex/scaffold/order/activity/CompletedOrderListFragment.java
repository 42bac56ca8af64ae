/*
 * Shows one tab of a paged order list, filtered by status and date range. Pages come from the web
 * API and are drawn by a list adapter that shares the fragment's item list. The pull-to-refresh
 * handler restarts from the first page and the load-more listener asks for the next one; both call
 * getOrderData, whose callback replaces or appends items depending on isRefresh. The date filter
 * arrives as EventBus events, is kept in fields, and becomes start and end timestamps only when a
 * request is built. Row buttons can fetch unmasked contact details or open a chat session, and
 * tapping a row opens the order detail screen.
 */
package cn.rallevex.scaffold.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.EncryptInfoResult;
import cn.rallevex.scaffold.entity.IMSessionMessageResult;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.OrderOperationListener;
import cn.rallevex.scaffold.order.adapter.CompletedOrderListAdapter;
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
 * 已完成/已取消/售后单订单列表
 */
public class CompletedOrderListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Argument key read in onActivityCreated to choose the page type; missing arguments leave the
     * type at 0.
     */
    public static final String KEY_COMPLETED_ORDER_TYPE = "key_completed_order_type";   //跳转标识key
    private PtrClassicFrameLayout completedOrderFL;        //下拉刷新上拉加载控件
    private ListView completedOrderListLV;                 //订单列表
    private TextView completedOrderCountTV;                //订单数量
    private LinearLayout emptyDataLayout;
    /**
     * The refresh and load-more handlers set this before each request, and the response callback
     * reads it again to decide whether to clear the list and which indicator to stop, so a second
     * request started in between changes the branch the earlier callback takes.
     */
    private boolean isRefresh = true;                      //是刷新还是加载，true：刷新；false：加载
    /**
     * Next page to request: reset to 1 on pull-down and advanced only after a page that leaves the
     * list shorter than the server total, so a failed load more asks for the same page again.
     */
    private int pageIndex = 1;                             //拉取数据分页
    private int pageSize = CommonUtils.getPageSize(20);    //分页大小
    private int mPageType;                                 //0-全部，1-已完成，2-已取消，3-售后单
    private String mStartDate;    //开始时间
    private String mEndDate;      //结束时间
    /**
     * One of the fixed labels compared in convertDate and handleDate; any other value leaves
     * mStartDate and mEndDate unchanged and makes handleDate return null.
     */
    private String mCurrentDate = "今日";     //当前时间类型（今日、昨日等）
    private boolean isPositive = false;   //是否是正序
    private CompletedOrderListAdapter completedOrderListAdapter;
    /**
     * The same list instance goes to the adapter and later to refreshData, and the encrypt and IM
     * handlers index into it directly, so it is cleared and appended in place rather than
     * replaced.
     */
    private List<CompletedOrderListItem> listItems;
    private String mCustomStartTime;     //自定义开始时间
    private String mCustomEndTime;       //自定义结束时间
    private boolean mItemClickEnable = true;  //列表滚动过程中，禁止点击行为
    /**
     * Time suffixes added to a yyyy-MM-dd day string to form the inclusive start and end of that
     * day in the request.
     */
    public static final String DATE_ZERO_POINT = " 00:00:00";
    public static final String DATE_23_POINT = " 23:59:59";
    /**
     * Set in onActivityCreated; setUserVisibleHint can be called before the fragment's views
     * exist, so auto refresh waits for this flag.
     */
    private boolean isInitRefresh = false;     //是否已完成初始化，可以刷新数据

    /**
     * Stores the page type in the arguments bundle, so the type is kept when the system recreates
     * the fragment.
     */
    public static CompletedOrderListFragment newInstance(int type) {
        CompletedOrderListFragment fragment = new CompletedOrderListFragment();
        Bundle arg = new Bundle();
        arg.putInt(KEY_COMPLETED_ORDER_TYPE, type);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard avoids registering the same subscriber twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so date events stop reaching this fragment once
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Type 0 is kept when no arguments were set or the key is absent.
        if (getArguments() != null) {
            mPageType = getArguments().getInt(KEY_COMPLETED_ORDER_TYPE, 0);
        }
        isInitRefresh = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_completed_order_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        completedOrderFL = (PtrClassicFrameLayout) view.findViewById(R.id.completedOrderFL);
        completedOrderListLV = (ListView) view.findViewById(R.id.completedOrderListLV);
        completedOrderCountTV = (TextView) view.findViewById(R.id.completedOrderCountTV);

        // Created before the adapter so the adapter and this fragment work on one list.
        listItems = new ArrayList<>();
        initRefresh();
        completedOrderListLV.setOnItemClickListener(this);
        // The no-data view is added as a list header sized to fill the list, so emptyDataLayout
        // can be shown or hidden inside it; as a header it shifts every row position by one, which
        // onItemClick undoes.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null, false);
        emptyDataLayout = (LinearLayout) emptyView.findViewById(R.id.emptyDataLayout);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        completedOrderListLV.addHeaderView(emptyView);
        // Only the encrypt and IM callbacks do work; the left and right operation buttons do
        // nothing on this list.
        completedOrderListAdapter = new CompletedOrderListAdapter(listItems, new OrderOperationListener() {
            @Override
            public void operationLeftBtnClick(int actionType, int position) {
            }

            @Override
            public void operationRightBtnClick(int actionType, int position) {
            }

            @Override
            public void onEncryptClick(int type, int position, int realShown) {
                handleEncryptAction(type, position, realShown);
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
                // Clicks are allowed only in the idle state (0); during a touch scroll or fling
                // the flag is false and onItemClick ignores taps.
                mItemClickEnable = !(scrollState != 0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Asks the server for the chat session of one order and, on success, opens the chat page with
     * the session data passed as a string under the key msgGroupInfo.
     */
    private void handleIMAction(int position) {
        // The position comes from the adapter callback and is used directly as an index into
        // listItems; a position at or past the end is ignored.
        if (listItems != null && position < listItems.size()) {
            final CompletedOrderListItem item = listItems.get(position);
            if (item != null) {
                RequestEntity requestEntity = PlatformNetRequest.createMTIM(item.stationId, item.channelOrderId, item.orderId);
                WebApiFactory.getWebApiImpl().netRequest(requestEntity, IMSessionMessageResult.class, new HttpRequestCallBack<IMSessionMessageResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(IMSessionMessageResult result) {
                        hideProgressDialog();
                        if (result != null) {
                            // A code of 0 with a null result does nothing; a non-zero code shows
                            // the server message.
                            if (result.code == 0) {
                                if (result.result != null) {
                                    Map<String, Object> params = new HashMap<>(1);
                                    params.put("msgGroupInfo", result.result.toString());
                                    FragmentActivity activity = getActivity();
                                    // The response can arrive after the fragment is detached, when
                                    // getActivity returns null, so the page opens only while an
                                    // activity is attached.
                                    if(activity != null) {
                                        PageRouter.openPageByUrl(activity, "openPage://flutterPage_message_chat", params);
                                    }
                                }
                            } else {
                                ToastUtil.show(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        ToastUtil.show(strMsg);
                        hideProgressDialog();
                    }
                });
            }
        }
    }

    /**
     * Fetches the unmasked values of the recipient fields (type 1) or the dispatcher fields (type
     * 2) for one order, writes them into the item and redraws the list.
     */
    private void handleEncryptAction(int type, int position, int realShown) {
        // realShown 1 means the real values are already on screen, so no request is made.
        if (realShown == 1) {
            return;
        }

        if (listItems != null && position < listItems.size()) {
            final CompletedOrderListItem orderItem = listItems.get(position);
            if (orderItem != null) {
                // The request path depends on CommonUtils.isXCModel(); both choices get a leading
                // slash.
                String apiPath = "/" + (CommonUtils.isXCModel() ? "os-order/order/queryOrdersByStatus" : "order/queryAllOrderByOrderStatus");
                Map<String, Object> needDecryptParams = new HashMap<String, Object>();
                // The item's masked values are sent under the plain field names; a type other than
                // 1 or 2 sends an empty map.
                if (type == 1) {
                    needDecryptParams.put("recipientName", orderItem.recipientName_encr_);
                    needDecryptParams.put("recipientPhone", orderItem.recipientPhone_encr_);
                    needDecryptParams.put("recipientAddress", orderItem.recipientAddress_encr_);
                } else if (type == 2) {
                    needDecryptParams.put("logisticsDispatcherName", orderItem.logisticsDispatcherName_encr_);
                    needDecryptParams.put("logisticsDispatcherMobile", orderItem.logisticsDispatcherMobile_encr_);
                }

                RequestEntity requestEntity = PlatformNetRequest.queryDesensitizationRealInfo(apiPath, needDecryptParams);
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
                                if (result.result != null) {
                                    // The show flag is set before syncRealData, so it stays set
                                    // even when decryption yields nothing or fails inside
                                    // syncRealData.
                                    if (type == 1) {
                                        orderItem.showRealStatus = 1;
                                    } else if (type == 2) {
                                        orderItem.showDeliverRealStatus = 1;
                                    }

                                    // The result is cast to a map keyed by field name before it is
                                    // passed on.
                                    syncRealData(type, orderItem, (Map<String, Object>) result.result);
                                    updateRealInfoView();
                                }
                            } else {
                                ToastUtil.show(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        ToastUtil.show(strMsg);
                        hideProgressDialog();
                    }
                });
            }
        }
    }

    /**
     * Redraws all rows, since the decrypted values were written into the shared items in place.
     */
    private void updateRealInfoView() {
        if (completedOrderListAdapter != null) {
            completedOrderListAdapter.notifyDataSetChanged();
        }
    }


    //同步服务器返回的解密数据
    private void syncRealData(int type, CompletedOrderListItem orderItem, Map<String, Object> decodedInfo) {
        // Decrypts only the field names picked by type through HandDecryptJsonUtils and copies
        // each non-empty value over the matching item field; fields that come back empty keep
        // their masked value.
        if (decodedInfo != null) {
            try {
                List<String> fieldArray = new ArrayList<String>();
                if (type == 1) {
                    fieldArray.add("recipientName");
                    fieldArray.add("recipientPhone");
                    fieldArray.add("recipientAddress");
                } else if (type == 2) {
                    fieldArray.add("logisticsDispatcherName");
                    fieldArray.add("logisticsDispatcherMobile");
                }

                Map<String, Object> decryptedInfo = HandDecryptJsonUtils.decryptMapFromJson(fieldArray, decodedInfo);
                // An empty decrypted map leaves the item untouched.
                if (decryptedInfo.size() > 0 && orderItem != null) {
                    if (type == 1) {
                        String recipientName = (String) decryptedInfo.get("recipientName");
                        String recipientPhone = (String) decryptedInfo.get("recipientPhone");
                        String recipientAddress = (String) decryptedInfo.get("recipientAddress");
                        if (!TextUtils.isEmpty(recipientName)) {
                            orderItem.recipientName = recipientName;
                        }
                        if (!TextUtils.isEmpty(recipientPhone)) {
                            orderItem.recipientPhone = recipientPhone;
                        }
                        if (!TextUtils.isEmpty(recipientAddress)) {
                            orderItem.recipientAddress = recipientAddress;
                        }
                    } else if (type == 2) {
                        String logisticsDispatcherName = (String) decryptedInfo.get("logisticsDispatcherName");
                        String logisticsDispatcherMobile = (String) decryptedInfo.get("logisticsDispatcherMobile");
                        if (!TextUtils.isEmpty(logisticsDispatcherName)) {
                            orderItem.logisticsDispatcherName = logisticsDispatcherName;
                        }
                        if (!TextUtils.isEmpty(logisticsDispatcherMobile)) {
                            orderItem.logisticsDispatcherMobile = logisticsDispatcherMobile;
                        }
                    }

                }

            } catch (Exception e) {
                // Any failure here, such as a non-string value meeting a String cast, is printed
                // and swallowed, and the caller still redraws the list.
                e.printStackTrace();
            }
        }
    }


    //初始化下拉刷新
    private void initRefresh() {
        // Load more starts disabled and is turned on by the first non-empty page in getOrderData.
        completedOrderFL.setLoadMoreEnable(false);
        completedOrderFL.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // A pull-down restarts from the first page; the response then replaces the list.
                pageIndex = 1;
                getOrderData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes the list instead of the given content view, so the refresh check follows
                // the list's own scroll position.
                return super.checkCanDoRefresh(frame, completedOrderListLV, header);
            }
        });

        completedOrderFL.setOnLoadMoreListener(() -> {
            // Load more keeps pageIndex, which getOrderData already advanced after the previous
            // page.
            isRefresh = false;
            getOrderData();
        });
    }

    //获取订单数据
    private void getOrderData() {
        // Recomputes the date window on every request, so today, yesterday and the rolling ranges
        // follow the current clock, not the moment the filter was chosen.
        convertDate(mCurrentDate);     // 转换日期格式
        int status = 0;
        if (mPageType == 1) {
            status = 100;  //已完成
        } else if (mPageType == 2) {
            status = 70;   //已取消
        }
        // Sort flag: 1 when isPositive (ascending), otherwise 2. mPageType 0 sends status 0; type 3
        // asks for the after-sale orders (refund list type 0).
        RequestEntity requestEntity = mPageType == 3 ? PlatformNetRequest.queryCompletedReFunOrderList(0, pageIndex, pageSize, mStartDate, mEndDate, isPositive ? 1 : 2)
                : PlatformNetRequest.queryCompletedOrderList(status, pageIndex, pageSize, mStartDate, mEndDate, isPositive ? 1 : 2);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, CompletedOrderListInfo.class, new HttpRequestCallBack<CompletedOrderListInfo>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(CompletedOrderListInfo toDistributionListInfo) {
                hideProgressDialog();
                // Stops whichever indicator this request started, chosen by isRefresh.
                if (isRefresh) {
                    completedOrderFL.refreshComplete();
                } else {
                    completedOrderFL.loadMoreComplete(true);
                }
                if (toDistributionListInfo != null && toDistributionListInfo.code == 0) {
                    long totalCount = 0;
                    // totalCount stays 0 when the page is missing or empty, so the header then
                    // reports 0 orders.
                    if (toDistributionListInfo.result != null && toDistributionListInfo.result.resultList != null && toDistributionListInfo.result.resultList.size() > 0) {
                        totalCount = toDistributionListInfo.result.totalCount;
                        List<CompletedOrderListItem> items = toDistributionListInfo.result.resultList;

                        // A refresh replaces the list; a load more appends to it.
                        if (isRefresh && listItems.size() > 0) {
                            listItems.clear();
                        }

                        listItems.addAll(items);

                        // Example with pages of 20 and a total of 45: after page 1 the list holds
                        // 20, so pageIndex becomes 2; after page 2 it holds 40, so 3; after page 3
                        // it holds 45, which is not below the total, so the no-more-data state is
                        // shown.
                        if (listItems.size() < toDistributionListInfo.result.totalCount) {
                            pageIndex += 1;
                            completedOrderFL.setLoadMoreEnable(true);
                        } else {
                            completedOrderFL.setLoadMoreEnable(true);
                            completedOrderFL.setNoMoreData();
                        }
                    } else if (listItems != null && listItems.size() > 0 && isRefresh) {
                        listItems.clear();
                    }

                    // Type 0 has no branch, so its count text is not changed.
                    if (mPageType == 1) {
                        completedOrderCountTV.setText(handleDate(mCurrentDate) + "已完成" + totalCount + "单");
                    } else if (mPageType == 2) {
                        completedOrderCountTV.setText(handleDate(mCurrentDate) + "已取消" + totalCount + "单");
                    } else if (mPageType == 3) {
                        completedOrderCountTV.setText(handleDate(mCurrentDate) + "售后单" + totalCount + "单");
                    }

                    // The header's inner layout serves as the empty state, visible only when there
                    // are no items.
                    if (listItems != null && listItems.size() > 0) {
                        emptyDataLayout.setVisibility(View.GONE);
                    } else {
                        emptyDataLayout.setVisibility(View.VISIBLE);
                    }

                    // refreshData receives the same list instance the adapter was built with.
                    completedOrderListAdapter.refreshData(listItems);
                } else {
                    // On a non-zero code the list is kept as it was and only the empty state is
                    // checked again.
                    if (toDistributionListInfo != null) {
                        ToastUtil.show(toDistributionListInfo.msg);
                    }

                    if (listItems != null && listItems.size() > 0) {
                        emptyDataLayout.setVisibility(View.GONE);
                    } else {
                        emptyDataLayout.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                ToastUtil.show(strMsg, Toast.LENGTH_SHORT);
                // On network failure the list and pageIndex are left as they were, so the next
                // load more requests the same page.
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

        // Refreshes whenever the tab becomes visible, but only once onActivityCreated has run.
        if (isVisibleToUser && isInitRefresh) {
            autoRefresh();  //自动下拉刷新数据
        }
    }

    private void autoRefresh() {
        // The layout's autoRefresh starts the pull animation, which calls onRefreshBegin and so
        // getOrderData; it is posted on the layout with a 300 ms delay.
        completedOrderFL.postDelayed(new Runnable() {
            @Override
            public void run() {
                completedOrderFL.autoRefresh();
            }
        }, 300);
    }

    //监听日期改变事件
    @Subscribe
    public void updateCurrentDateEvent(SelectedDateEvent event) {
        // The new filter is stored even when the tab is hidden; a hidden tab uses it on its next
        // visible refresh, because convertDate runs inside getOrderData.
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

    //转换日期格式
    private void convertDate(String date) {
        // Each branch sets mStartDate to 00:00:00 of the first day and mEndDate to 23:59:59 of the
        // last day.
        if ("今日".equals(date)) {
            Date nowDate = new Date();
            String nowDateStr = DateUtils.dateToString(nowDate, "yyyy-MM-dd");
            mStartDate = nowDateStr + DATE_ZERO_POINT;
            mEndDate = nowDateStr + DATE_23_POINT;

            LogUtils.d("区间时间测试：", mStartDate + "到" + mEndDate);
        } else if ("昨日".equals(date)) {
            long timeStamp = System.currentTimeMillis();
            // One day is 86,400,000 ms; subtracting it from now gives a time on the previous
            // calendar day.
            long lastStamp = timeStamp - 24 * 60 * 60 * 1000;
            String lastDate = DateUtils.dateToString(new Date(lastStamp), "yyyy-MM-dd");
            mStartDate = lastDate + DATE_ZERO_POINT;
            mEndDate = lastDate + DATE_23_POINT;

            LogUtils.d("区间时间测试：", mStartDate + "到" + mEndDate);
        } else if ("近7天".equals(date)) {
            long timeStamp = System.currentTimeMillis();
            // Six days back is 518,400,000 ms, which fits in an int; with today this gives seven
            // calendar days.
            long lastStamp = timeStamp - 24 * 60 * 60 * 1000 * 6;
            Date stampDate = new Date(lastStamp);
            mStartDate = DateUtils.dateToString(stampDate, "yyyy-MM-dd") + DATE_ZERO_POINT;
            mEndDate = DateUtils.dateToString(new Date(timeStamp), "yyyy-MM-dd") + DATE_23_POINT;

            LogUtils.d("区间时间测试：", mStartDate + "到" + mEndDate);
        } else if ("近30天".equals(date)) {
            long timeStamp = System.currentTimeMillis();
            // Twenty-nine days back plus today gives thirty days; the long literal keeps
            // 2,505,600,000 ms from overflowing int arithmetic.
            long lastStamp = timeStamp - 24 * 60 * 60 * 1000L * 29;
            Date stampDate = new Date(lastStamp);
            mStartDate = DateUtils.dateToString(stampDate, "yyyy-MM-dd") + DATE_ZERO_POINT;
            mEndDate = DateUtils.dateToString(new Date(timeStamp), "yyyy-MM-dd") + DATE_23_POINT;

            LogUtils.d("区间时间测试：", mStartDate + "到" + mEndDate);
        } else if ("自定义".equals(date)) {
            // The custom days from the date event are used as given, so they need the same
            // yyyy-MM-dd form as the other branches.
            mStartDate = mCustomStartTime + DATE_ZERO_POINT;
            mEndDate = mCustomEndTime + DATE_23_POINT;

            LogUtils.d("区间时间测试：", mStartDate + "到" + mEndDate);
        }
    }

    //处理日期展示模式（如04.16-04.18）
    private String handleDate(String date) {
        // Builds the day label for the count header over the same windows as convertDate: a single
        // day gives one MM.dd part, a range gives start-end.
        String resultDate = null;
        if ("今日".equals(date)) {
            Date nowDate = new Date();
            String nowDateStr = DateUtils.dateToString(nowDate, "yyyy-MM-dd");
            resultDate = changeDateType(nowDateStr);
        } else if ("昨日".equals(date)) {
            long timeStamp = System.currentTimeMillis();
            long lastStamp = timeStamp - 24 * 60 * 60 * 1000;
            String lastDate = DateUtils.dateToString(new Date(lastStamp), "yyyy-MM-dd");
            resultDate = changeDateType(lastDate);
        } else if ("近7天".equals(date)) {
            long timeStamp = System.currentTimeMillis();
            long lastStamp = timeStamp - 24 * 60 * 60 * 1000 * 6;
            Date stampDate = new Date(lastStamp);
            String startDate = DateUtils.dateToString(stampDate, "yyyy-MM-dd");
            String endDate = DateUtils.dateToString(new Date(timeStamp), "yyyy-MM-dd");
            resultDate = changeDateType(startDate) + "-" + changeDateType(endDate);
        } else if ("近30天".equals(date)) {
            long timeStamp = System.currentTimeMillis();
            long lastStamp = timeStamp - 24 * 60 * 60 * 1000L * 29;
            Date stampDate = new Date(lastStamp);
            String startDate = DateUtils.dateToString(stampDate, "yyyy-MM-dd");
            String endDate = DateUtils.dateToString(new Date(timeStamp), "yyyy-MM-dd");
            resultDate = changeDateType(startDate) + "-" + changeDateType(endDate);
        } else if ("自定义".equals(date)) {
            // A custom range of one day shows a single label.
            if (mCustomStartTime.equals(mCustomEndTime)) {
                resultDate = changeDateType(mCustomStartTime);
            } else {
                resultDate = changeDateType(mCustomStartTime) + "-" + changeDateType(mCustomEndTime);
            }
        }

        return resultDate;
    }

    //将日期改成（04.16）模式
    private String changeDateType(String date) {
        // Splitting a yyyy-MM-dd string on '-' gives year, month and day, and the result is
        // month.day; input with fewer than three parts returns an empty string.
        String[] dateArr = date.split("-");
        if (dateArr.length < 3) {
            return "";
        }
        String resultDate = dateArr[1] + "." + dateArr[2];
        return resultDate;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the list is scrolling or empty.
        if (mItemClickEnable && listItems != null && listItems.size() > 0) {
            FragmentActivity activity = getActivity();
            if(activity != null) { // 防止activity被回收

                // 列表ListView的item内部有headerView的话，点列表item响应的position会整体+1，再拿position索引在数据集取数封装成对象时总会偏移
                // 所以要减一个1（headerView带来的偏移）
                int actualPosition = position - 1;
                // Position 0 is the empty-state header, which gives actualPosition -1 and is
                // skipped.
                if(actualPosition >= 0 && actualPosition < listItems.size()) {
                    final CompletedOrderListItem item = listItems.get(actualPosition);
                    Intent intent = new Intent();
                    try {
                        // orderId is held as a string; if it does not parse as a long, the
                        // exception is printed and the detail screen still starts without the
                        // orderId extra.
                        intent.putExtra("orderId", Long.parseLong(item.orderId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    intent.setClass(mContext, OrderDetailActivity.class);
                    startActivity(intent);
                }
            }
        }
    }
}
