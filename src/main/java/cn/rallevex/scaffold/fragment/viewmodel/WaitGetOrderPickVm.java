/*
 * ViewModel for the order-taking and picking list screen. Each public method sends one network
 * request through WebApiFactory and turns the response into integer event codes via sendEvent,
 * which the view handles. Two lists are kept here: ordersList is filled by queryWaitPickTasks, and
 * waitGetOrderList is filled page by page by queryWaitingOrderList using pageIndex.
 * choosedOrdersList holds the user's selection, and the two accept checks send its task ids. When
 * the server reports that tasks changed, those checks set isCheckCanAcceptOrder and request the
 * first page, so the next queryWaitPickTasks can restore the selection. grabOrder can chain into
 * mergeOrderMode1, which stores the returned picking order in shared preferences before asking the
 * view to open picking.
 */
package cn.rallevex.scaffold.fragment.viewmodel;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.databinding.ObservableField;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.pickorderstore.entity.GrabOrderResult;
import cn.rallevex.scaffold.entity.NormalEntity;
import cn.rallevex.scaffold.entity.OrderAmount;
import cn.rallevex.scaffold.entity.OrderAmountResult;
import cn.rallevex.scaffold.entity.OrderConditionResult;
import cn.rallevex.scaffold.entity.PickOrderResult;
import cn.rallevex.scaffold.entity.PickingOrdersEntity;
import cn.rallevex.scaffold.entity.PickingOrdersResult;
import cn.rallevex.scaffold.entity.UnDoTaskInfo;
import cn.rallevex.scaffold.entity.WaitPickTaskInfo;
import cn.rallevex.scaffold.entity.WaitPickTaskResult;
import cn.rallevex.scaffold.entity.WaitingForOrder;
import cn.rallevex.scaffold.entity.WaitingForOrderResult;
import cn.rallevex.scaffold.entity.WaitingForOrdersReponse;
import cn.rallevex.scaffold.entity.WaitingOrder;
import cn.rallevex.scaffold.entity.WaitingOrderPageBean;
import cn.rallevex.scaffold.listener.GuideEvent;
import cn.rallevex.scaffold.listener.RedDotEvent;
import cn.rallevex.scaffold.pickmode5.entity.CanAcceptOrdersReponse;
import cn.rallevex.scaffold.pickmode5.entity.CanAcceptOrdersResult;
import cn.rallevex.scaffold.polling.PollingService;
import cn.rallevex.scaffold.polling.PollingUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.arch.BaseViewModel;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitGetOrderPickVm extends BaseViewModel {

    /**
     * Event codes passed to sendEvent for the view to act on. REFRESH_LIST_DATA2 is sent right
     * after a list is cleared. REFRESH_LIST_DATA is sent after new rows are merged in.
     */
    public static final int EVENT_TYPE_HINT_MESSAGE = 10001;
    public static final int EVENT_TYPE_POLL_TO_REFRESH_FINISH = 10002;
    public static final int EVENT_TYPE_SKIP_PICK_DETAIL = 10003;
    public static final int EVENT_TYPE_SKIP_SCAN_UPPER_WALL = 10004;
    public static final int EVENT_TYPE_SKIP_PICK_PACK = 10005;
    public static final int EVENT_TYPE_HAND_UP_ORDER_COUNT = 10006;
    public static final int EVENT_TYPE_REFRESH_LIST_DATA = 10008;
    public static final int EVENT_TYPE_REFRESH_LIST_DATA2 = 10019;
    public static final int EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH = 10009;
    public static final int EVENT_TYPE_UPDATE_SUMMARY_INFO = 10010;
    public static final int EVENT_TYPE_LOAD_MORE_ENABLE = 10011;
    public static final int EVENT_TYPE_NO_DATA = 10012;
    public static final int EVENT_TYPE_NO_MORE_DATA = 10013;
    public static final int EVENT_TYPE_GET_FIRST_PAGE_DATA = 10014;
    public static final int EVENT_TYPE_MODE_1_GO_PICKING = 10015;
    public static final int EVENT_TYPE_MODE_1_LOOP_QUERY = 10016;
    public static final int EVENT_TYPE_SKIP_FILTER_PAGE = 10017;
    public static final int EVENT_TYPE_SKIP_SCAN_BINDING_BAG_PAGE = 10018;
    public static final int EVENT_TYPE_SKIP_PICK_DETAIL_ABNORMAL = 10020;
    public static final int EVENT_TYPE_GRAB_ORDER_ABNORMAL = 10021;

    /**
     * Carries a boolean: true when the page returned was full, so more may exist, and false when
     * it was short.
     */
    public static final int EVENT_TYPE_PULL_LOAD_MORE_FINISH = 10022;

    public ObservableField<Boolean> isShowHandUpOrderView;
    /**
     * Set by queryWaitPickTasks: true when ordersList has rows after a response, false when it is
     * empty.
     */
    public ObservableField<Boolean> isShowBottomLayout;
    /**
     * Rows of every page loaded so far are appended here. It is cleared on refresh, on a non-zero
     * code and on a null result.
     */
    public List<WaitingForOrder> waitGetOrderList = new ArrayList<>();//待接单列表(Mode 4/5 )
    /**
     * Passed as the page size to queryWaitingOrders.
     */
    public int pageSize;
    /**
     * 1-based index of the next page for queryWaitingOrderList. It only advances, and only while
     * below totalPage; nothing here resets it to 1.
     */
    public int pageIndex;
    /**
     * Written by both list queries from the server's limitOrdersCount field.
     */
    public int limitOrderCount;

    public WaitGetOrderPickVm() {
        pageIndex = 1;
        // Page size comes from CommonUtils.getPageSize, with 20 passed in.
        pageSize = CommonUtils.getPageSize(20);
        isShowHandUpOrderView = new ObservableField<>(false);
        isShowBottomLayout = new ObservableField<>(false);
    }

    /**
     * Rows for the pick task list, rebuilt by queryWaitPickTasks; items are marked isSelected when
     * they match choosedOrdersList.
     */
    public List<WaitingOrder> ordersList = new ArrayList<>();//待拣货列表数据(mode 5 )
    /**
     * Selection whose taskIds are sent by checkIsCanAcceptOrdersMode4 and mergeAcceptOrdersMode5,
     * and matched by taskId when selection is restored.
     */
    public ArrayList<WaitingOrder> choosedOrdersList = new ArrayList<>();//待提交接单数据(Mode 4/5 )
    /**
     * Set to true when an accept check returns changed pickTaskIds, and set back to false on a
     * non-zero code or failure. queryWaitPickTasks also resets it, but only when choosedOrdersList
     * is non-empty.
     */
    private boolean isCheckCanAcceptOrder = false;
    /**
     * Read only by queryWaitingOrderList; queryWaitPickTasks takes its own isRefresh parameter
     * instead.
     */
    public boolean isRefresh = true;

    /**
     * Saved from the response only when ordersList has rows; otherwise the earlier value stays.
     */
    public int limitTaskCount;


    /**
     * 查询待拣货任务
     *
     * @param isRefresh
     * @param filterCode
     * @param filtersJson
     * @param sort
     * @param pageSize
     */
    public void queryWaitPickTasks(final boolean isRefresh, int filterCode, String filtersJson, int sort, final int pageSize) {
        // The pageSize parameter goes into the request and is also compared against the returned
        // row count to decide whether more pages may exist.
        RequestEntity requestEntity = PlatformNetRequest.queryWaitPickTasks(filterCode, filtersJson, sort, pageSize);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, WaitPickTaskResult.class, new HttpRequestCallBack<WaitPickTaskResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(WaitPickTaskResult waitPickTaskResult) {
                // Sent before the code is checked, so the refresh or load-more indicator stops on
                // every successful response.
                sendEvent(EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH);
                // A non-zero code only shows the message; ordersList and the bottom layout are
                // left as they were.
                if (waitPickTaskResult.code == 0) {
                    WaitPickTaskInfo waitPickTaskInfo = waitPickTaskResult.result;
                    if (waitPickTaskInfo != null) {
                        //handle undoTask info
                        if (waitPickTaskInfo.unDoTaskList != null && waitPickTaskInfo.unDoTaskList.size() > 0) {
                            // Only the first undone task is looked at. Type 1 queries the picking
                            // orders, types 2 and 3 forward the task to the view, and any other
                            // type sends nothing. An empty or null list instead sends
                            // SKIP_PICK_DETAIL_ABNORMAL with no payload.
                            UnDoTaskInfo unDoTaskInfo = waitPickTaskInfo.unDoTaskList.get(0);
                            if (unDoTaskInfo != null) {
                                if (unDoTaskInfo.type == 1) {
                                    //拣货中
                                    //调用查询拣货中任务接口，获取到详情跳转到详情页
                                    queryPickingOrdersByPin();
                                } else if (unDoTaskInfo.type == 2) {
                                    //扫描上墙
                                    sendEvent(EVENT_TYPE_SKIP_SCAN_UPPER_WALL, unDoTaskInfo);
                                } else if (unDoTaskInfo.type == 3) {
                                    //去打包
                                    sendEvent(EVENT_TYPE_SKIP_PICK_PACK, unDoTaskInfo);
                                }
                            }

                        } else {
                            //当前无拣货中任务
                            sendEvent(EVENT_TYPE_SKIP_PICK_DETAIL_ABNORMAL);
                        }

                        //update suspend amount
                        sendEvent(EVENT_TYPE_HAND_UP_ORDER_COUNT, waitPickTaskInfo.suspendAmount);

                        //handle task orders info
                        WaitingOrderPageBean waitgOrderPageBean = waitPickTaskInfo.waitingTasks;
                        // With no waitingTasks, the list is neither cleared nor redrawn, and the
                        // summary event is not sent.
                        if (waitgOrderPageBean != null) {
                            List<WaitingOrder> tmpOrderList = waitgOrderPageBean.resultList;
                            // Clearing waits for the response, so old rows stay visible during the
                            // request. On refresh they are cleared even when the new page is
                            // empty.
                            if (isRefresh) {
                                //刷新列表时清空列表数据
                                clearWaitPickOrderData();
                            }

                            if (tmpOrderList != null && !tmpOrderList.isEmpty()) {
                                ordersList.addAll(tmpOrderList);
                                // With pageSize 20, a page of 20 rows sends true and a page of 13
                                // sends false. An empty page sends neither value.
                                if (tmpOrderList.size() < pageSize) {
                                    sendEvent(EVENT_TYPE_PULL_LOAD_MORE_FINISH, false);
                                } else {
                                    sendEvent(EVENT_TYPE_PULL_LOAD_MORE_FINISH, true);
                                }
                            }

                            //恢复之前已选中订单的选中状态
                            if (isCheckCanAcceptOrder) {
                                if (choosedOrdersList != null && choosedOrdersList.size() > 0) {
                                    for (int i = 0; i < ordersList.size(); i++) {
                                        for (int j = 0; j < choosedOrdersList.size(); j++) {
                                            if (ordersList.get(i).taskId.equals(choosedOrdersList.get(j).taskId)) {
                                                ordersList.get(i).isSelected = true;
                                            }
                                        }
                                    }
                                    isCheckCanAcceptOrder = false;
                                }
                            }

                            // Sent after the selection is restored, so the redraw shows the
                            // selected rows.
                            sendEvent(EVENT_TYPE_REFRESH_LIST_DATA);

                            //update summary info
                            if (ordersList.size() > 0) {
                                //show bottom layout view and save limitTaskCount and limitOrderCount
                                limitTaskCount = waitPickTaskInfo.limitTaskCount;
                                // Limits are taken from this response only when rows exist.
                                limitOrderCount = waitPickTaskInfo.limitOrdersCount;
                                isShowBottomLayout.set(true);
                            } else {
                                //hide bottom layout view
                                isShowBottomLayout.set(false);
                            }

                            // Sent whether the bottom layout was shown or hidden.
                            sendEvent(EVENT_TYPE_UPDATE_SUMMARY_INFO);
                        }
                    } else {
                        // Code 0 with no result empties the list and redraws it.
                        clearWaitPickOrderData();
                        sendEvent(EVENT_TYPE_REFRESH_LIST_DATA);
                    }
                } else {
                    // Non-zero code: the server message is shown.
                    sendEvent(EVENT_TYPE_HINT_MESSAGE, waitPickTaskResult.msg);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Failure keeps the current rows; it stops the indicator and shows the error text.
                sendEvent(EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH);
                sendEvent(EVENT_TYPE_HINT_MESSAGE, strMsg);
            }
        });
    }

    //查询拣货中任务
    public void queryPickingOrdersByPin() {
        // Every outcome, except a null response, ends in SKIP_PICK_DETAIL_ABNORMAL. The entity is
        // attached only when the code is 0 and the result is non-null.
        RequestEntity requestEntity = PlatformNetRequest.queryPickingOrdersByPin();
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickingOrdersResult.class, new HttpRequestCallBack<PickingOrdersResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(PickingOrdersResult pickingOrdersResult) {
                // Loading is cancelled first, so it is dismissed even for a null response, which
                // sends nothing else.
                sendCancelLoadindEvent();
                if (pickingOrdersResult != null) {
                    if (pickingOrdersResult.code == 0) {
                        PickingOrdersEntity pickingOrdersEntity = pickingOrdersResult.result;
                        if (pickingOrdersEntity != null) {
                            sendEvent(EVENT_TYPE_SKIP_PICK_DETAIL_ABNORMAL, pickingOrdersEntity);
                        } else {
                            sendEvent(EVENT_TYPE_SKIP_PICK_DETAIL_ABNORMAL);
                        }
                    } else {
                        sendEvent(EVENT_TYPE_SKIP_PICK_DETAIL_ABNORMAL);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_SKIP_PICK_DETAIL_ABNORMAL);
            }
        });
    }


    /**
     * Pages through orders using the fields pageIndex, pageSize and isRefresh. A refresh starts
     * from page one only if pageIndex was set back to 1 before the call.
     */
    public void queryWaitingOrderList(int cityType, int type, String sort, String orderBy) {
        // Without a selected store, no request is made. The hint and finish events still let the
        // view end its loading state.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            sendEvent(EVENT_TYPE_HINT_MESSAGE, SSApplication.getInstance().getString(R.string.no_station_alert));
            sendEvent(EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH);
            return;
        }

        // getSelectedStoreInfo is read a second time here; its stationId becomes the station
        // number string.
        String stationNo = String.valueOf(CommonUtils.getSelectedStoreInfo().stationId);
        String tmpOrderBy = "ASC";
        // A cityType of 0 keeps "ASC"; any other value, including negatives, sends "DESC".
        if (cityType != 0) {
            tmpOrderBy = "DESC";
        }
        RequestEntity requestEntity = PlatformNetRequest.queryWaitingOrders(stationNo, pageIndex, pageSize, sort, type, tmpOrderBy, orderBy);

        WebApiFactory.getWebApiImpl().netRequest(requestEntity, WaitingForOrdersReponse.class, new HttpRequestCallBack<WaitingForOrdersReponse>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(WaitingForOrdersReponse waitingForOrdersReponse) {
                sendEvent(EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH);
                // A null response sends only the finish event above; the list and paging stay
                // unchanged.
                if (waitingForOrdersReponse == null) {
                    return;
                }

                if (waitingForOrdersReponse.code == 0) {
                    WaitingForOrderResult result = waitingForOrdersReponse.result;
                    if (result != null) {
                        // The limit is stored before any clearing, so it is updated even when the
                        // page turns out empty.
                        limitOrderCount = result.limitOrdersCount;
                        if (isRefresh) {
                            clearWaitGetOrderListData();
                        }

                        // If groupageWaitingOrderList is null, this stays null and the response is
                        // handled as an empty page. In that case LOAD_MORE_ENABLE and the paging
                        // step are skipped.
                        List<WaitingForOrder> waitingForOrderList = null;
                        //可抢订单
                        if (result.groupageWaitingOrderList != null) {
                            waitingForOrderList = result.groupageWaitingOrderList.resultList;

                            //has data
                            sendEvent(EVENT_TYPE_LOAD_MORE_ENABLE);

                            // With pageIndex 1 and totalPage 3, pageIndex becomes 2. With
                            // pageIndex 3 and totalPage 3, it stays 3 and NO_MORE_DATA is sent. A
                            // totalPage of 0 also sends NO_MORE_DATA.
                            if (pageIndex < result.groupageWaitingOrderList.totalPage) {
                                pageIndex++;
                            } else {
                                sendEvent(EVENT_TYPE_NO_MORE_DATA);
                            }

                        }

                        // An empty page shows the no-data state only when no rows are shown. On a
                        // load-more, the rows of earlier pages are kept.
                        if (waitingForOrderList == null || waitingForOrderList.isEmpty()) {
                            if (waitGetOrderList.isEmpty()) {
                                // Clearing an already empty list still sends REFRESH_LIST_DATA2
                                // before NO_DATA.
                                clearWaitGetOrderListData();
                                sendEvent(EVENT_TYPE_NO_DATA);
                            }
                        } else {
                            // Rows are appended in server order after rows from earlier pages.
                            waitGetOrderList.addAll(waitingForOrderList);
                        }

                        // Sent on every code-0 response with a result, including an empty page.
                        sendEvent(EVENT_TYPE_REFRESH_LIST_DATA);

                    } else {
                        // Code 0 with no result is treated as no data, even during a load-more.
                        clearWaitGetOrderListData();
                        sendEvent(EVENT_TYPE_NO_DATA);
                    }
                } else {
                    // A non-zero code drops all loaded rows, even on a load-more, then shows the
                    // no-data state and the message.
                    clearWaitGetOrderListData();
                    sendEvent(EVENT_TYPE_NO_DATA);
                    sendEvent(EVENT_TYPE_HINT_MESSAGE, waitingForOrdersReponse.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Failure keeps the rows but still sends NO_DATA, followed by the error text.
                sendEvent(EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH);
                sendEvent(EVENT_TYPE_NO_DATA);
                sendEvent(EVENT_TYPE_HINT_MESSAGE, strMsg);
            }
        });
    }

    /**
     * 清空待接单列表
     */
    private void clearWaitGetOrderListData() {
        // Empties the list, then sends REFRESH_LIST_DATA2 so the view drops the rows it was
        // showing.
        waitGetOrderList.clear();
        sendEvent(EVENT_TYPE_REFRESH_LIST_DATA2);
    }

    /**
     * 抢批次单
     *
     * @param taskId
     * @param isForce
     */
    public void grabOrder(final String taskId, boolean isForce) {
        // Without a selected store, only a hint is sent; no loading is shown and no request is
        // made.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            sendEvent(EVENT_TYPE_HINT_MESSAGE, SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }

        String stationId = String.valueOf(CommonUtils.getSelectedStoreInfo().stationId);
        // isForce is passed to the request unchanged along with the station and task id.
        RequestEntity requestEntity = PlatformNetRequest.grabOrder(stationId, taskId, isForce);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, GrabOrderResult.class, new HttpRequestCallBack<GrabOrderResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(GrabOrderResult result) {
                sendCancelLoadindEvent();

                // A null result only dismisses loading.
                if (result != null) {
                    // Code 0 posts a RedDotEvent and a GuideEvent on EventBus, then asks for the
                    // first page. Code 20 calls mergeOrderMode1(false), so a failed merge does not
                    // open picking. Code 40 only asks for the first page, with no EventBus posts.
                    if (result.code == 0) {
                        //刷新我的订单页面的未完成接单红点数
                        EventBus.getDefault().post(new RedDotEvent(3, 1));
                        EventBus.getDefault().post(new GuideEvent(1001));
                        //抢单成功后直接请求任务列表，获取任务列表
                        sendEvent(EVENT_TYPE_GET_FIRST_PAGE_DATA);
                    } else if (result.code == 20) {
                        //抢别人订单逻辑
                        mergeOrderMode1(false);
                    } else if (result.code == 40) {
                        //抢单成功后直接请求任务列表，获取任务列表
                        sendEvent(EVENT_TYPE_GET_FIRST_PAGE_DATA);
                    } else if (result.code == 900119 || result.code == 900120) {   //查询到老接口有拣货中，提示拣货中，跳到详情页
                        // For codes 900119 and 900120, the view gets the server message in arg1
                        // and the grabbed taskId in arg2.
                        NormalEntity normalEntity=new NormalEntity();
                        normalEntity.arg1=result.msg;
                        normalEntity.arg2=taskId;
                        sendEvent(EVENT_TYPE_GRAB_ORDER_ABNORMAL,normalEntity);
                    } else {
                        // Any other code shows the server message.
                        sendEvent(EVENT_TYPE_HINT_MESSAGE, result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On a transport failure, loading is dismissed and the error text is shown; no
                // retry is made.
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_HINT_MESSAGE, strMsg);
            }
        });
    }

    /**
     * 合并订单接口ModeType=1(开启拣货)
     */
    public void mergeOrderMode1(boolean isGoPickingAfterFailed) {
        // The flag decides whether the view is still sent to picking when the merge fails or
        // returns a non-zero code.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            sendEvent(EVENT_TYPE_HINT_MESSAGE, SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        String stationNo = String.valueOf(CommonUtils.getSelectedStoreInfo().stationId);
        // The second argument is passed as null.
        RequestEntity requestEntity = PlatformNetRequest.mergeOrder(stationNo, null);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(PickOrderResult pickOrderResult) {
                sendCancelLoadindEvent();
                // A code-0 message is shown as a hint, but it does not stop navigation.
                if (pickOrderResult != null && pickOrderResult.code == 0) {
                    if (!TextUtils.isEmpty(pickOrderResult.msg)) {
                        sendEvent(EVENT_TYPE_HINT_MESSAGE, pickOrderResult.msg);
                    }
                    if (pickOrderResult.result != null) {
                        // The result is copied through CommonUtils, stored as JSON, and the start
                        // time is recorded. GO_PICKING is sent only after these writes, so the
                        // stored order is in place before the view reacts. Code 0 with a null
                        // result shows any message but does not navigate.
                        CommonUtils.copyPickOrderAttrValue(pickOrderResult.result);
                        SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(pickOrderResult.result),
                                SSApplication.getInstance().getApplicationContext());
                        //记录开始拣货时间
                        SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(),
                                SSApplication.getInstance().getApplicationContext());
                        sendEvent(EVENT_TYPE_MODE_1_GO_PICKING);
                    }
                } else {
                    // A null response shows a fixed fallback text, since there is no msg to read.
                    sendEvent(EVENT_TYPE_HINT_MESSAGE, pickOrderResult != null ? pickOrderResult.msg : "网络异常");
                    // With the flag true, picking opens even after this failure; grabOrder passes
                    // false, so its path stays on this screen.
                    if (isGoPickingAfterFailed) {
                        sendEvent(EVENT_TYPE_MODE_1_GO_PICKING);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_HINT_MESSAGE, strMsg);
                if (isGoPickingAfterFailed) {
                    // The transport-failure path follows the same flag as the non-zero code path.
                    sendEvent(EVENT_TYPE_MODE_1_GO_PICKING);
                }
            }
        });
    }

    /**
     * 查询筛选项接口
     */
    public void querySkuCategorys() {
        // Loading is shown while the filter options are fetched.
        RequestEntity requestEntity = PlatformNetRequest.queryAllCategories();
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, OrderConditionResult.class, new HttpRequestCallBack<OrderConditionResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(OrderConditionResult orderConditionResult) {
                sendCancelLoadindEvent();
                // Every outcome sends SKIP_FILTER_PAGE. The options are attached only for code 0
                // with a non-null result; otherwise null is sent, after a hint.
                if (orderConditionResult.code == 0) {
                    if (orderConditionResult.result != null) {
                        sendEvent(EVENT_TYPE_SKIP_FILTER_PAGE, orderConditionResult.result);
                    } else {
                        if (!TextUtils.isEmpty(orderConditionResult.msg)) {
                            sendEvent(EVENT_TYPE_HINT_MESSAGE, orderConditionResult.msg);
                        } else {
                            // Fallback hint used when code 0 has no result and no message.
                            sendEvent(EVENT_TYPE_HINT_MESSAGE, "当前无订单，不需筛选");
                        }
                        sendEvent(EVENT_TYPE_SKIP_FILTER_PAGE, null);
                    }
                } else {
                    sendEvent(EVENT_TYPE_HINT_MESSAGE, orderConditionResult.msg);
                    sendEvent(EVENT_TYPE_SKIP_FILTER_PAGE, null);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                sendCancelLoadindEvent();
                // The filter-page event is sent before the hint on failure, which is the reverse
                // of the non-zero code order.
                sendEvent(EVENT_TYPE_SKIP_FILTER_PAGE, null);
                sendEvent(EVENT_TYPE_HINT_MESSAGE, strMsg);
            }
        });
    }

    /**
     * 更新工作状态
     */
    public void updateWorkingStatus(int workType) {
        // workType is sent to the server, but on success the stored working flag is always written
        // as true, whatever workType was.
        RequestEntity requestEntity = PlatformNetRequest.updateWorkingStatus(workType);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                sendCancelLoadindEvent();
                if (baseResult != null && baseResult.code == 0) {
                    try {
                        SharePreferencesUtils.writeBooleanConfig("key_is_working", true,
                                SSApplication.getInstance().getApplicationContext());
                        // Polling starts with the interval value and action string given here. An
                        // exception from the write or the start is only printed, so the view gets
                        // no event for it.
                        PollingUtils.startPollingService(150, PollingService.class, "com.jd.sa.polling");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null response shows a fixed text; otherwise the server message is shown.
                    sendEvent(EVENT_TYPE_HINT_MESSAGE, baseResult == null ? "接口调用失败" : baseResult.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure, loading is dismissed and only the error text is shown; the working
                // flag and polling are left unchanged.
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_HINT_MESSAGE, strMsg);
            }
        });
    }

    /**
     * 查询订单数量
     */
    public void queryOrderAmount(final boolean isTop) {
        // Without a selected store, no request is made. With isTop true, this also means no
        // LOOP_QUERY is sent, so the periodic loop stops.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            sendEvent(EVENT_TYPE_HINT_MESSAGE, SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }

        String spId = String.valueOf(CommonUtils.getSelectedStoreInfo().stationId);
        JSONObject paramObject = new JSONObject();
        try {
            // traceId comes from the time since boot. A JSONException is only printed, and the
            // request is still sent with whatever fields were added.
            paramObject.put("stationId", spId);
            paramObject.put("traceId", SystemClock.elapsedRealtime());
            paramObject.put("collectionModel", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint depends on CommonUtils.isXCModel(); both calls use the same parameters.
        String apiUrl = CommonUtils.isXCModel() ? "os-order/pick/queryOrderAmount" : "orderGoodsService/queryOrderAmount";
        RequestEntity requestEntity = PlatformNetRequest.getRequestEntity(paramObject, apiUrl, true);

        WebApiFactory.getWebApiImpl().netRequest(requestEntity, OrderAmountResult.class, new HttpRequestCallBack<OrderAmountResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(OrderAmountResult orderAmountResult) {
                // With isTop, the next query is scheduled 30 * 1000L = 30000 ms later. This
                // happens on success before the code is checked, and also on failure, so the loop
                // keeps going through errors.
                if (isTop) {
                    sendEvent(EVENT_TYPE_MODE_1_LOOP_QUERY, 30 * 1000L);
                }
                // A non-zero code or null result changes nothing, apart from the scheduling above.
                if (orderAmountResult.code == 0) {
                    OrderAmount orderAmount = orderAmountResult.result;
                    if (orderAmount != null) {
                        // The suspended count goes to the view, and three RedDotEvents with
                        // indexes 0, 1 and 2 carry the other counts.
                        sendEvent(EVENT_TYPE_HAND_UP_ORDER_COUNT, orderAmount.suspendAmount);
                        EventBus.getDefault().post(new RedDotEvent(0, orderAmount.orderAmount));
                        EventBus.getDefault().post(new RedDotEvent(1, orderAmount.bundingOrderAmount));
                        EventBus.getDefault().post(new RedDotEvent(2, orderAmount.packAmount));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (isTop) {
                    sendEvent(EVENT_TYPE_MODE_1_LOOP_QUERY, 30 * 1000L);
                }
            }
        });
    }

    /**
     * 检查mode4是否可合单
     */
    public void checkIsCanAcceptOrdersMode4() {
        // The id list is built only when a selection exists; an empty selection returns without a
        // request or event. Blank taskIds are skipped, so fewer ids than selected rows may be
        // sent, even none.
        final List<String> choosedPickTaskIdList = new ArrayList<>();
        if (choosedOrdersList == null || choosedOrdersList.size() == 0) {
            return;
        }
        for (int i = 0; i < choosedOrdersList.size(); i++) {
            if (!TextUtils.isEmpty(choosedOrdersList.get(i).taskId)) {
                choosedPickTaskIdList.add(choosedOrdersList.get(i).taskId);
            }
        }

        // The second argument is passed as false.
        RequestEntity requestEntity = PlatformNetRequest.canAcceptOrders(choosedPickTaskIdList, false);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, CanAcceptOrdersReponse.class, new HttpRequestCallBack<CanAcceptOrdersReponse>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(CanAcceptOrdersReponse mergeOrdersReponse) {
                sendCancelLoadindEvent();
                if (mergeOrdersReponse != null) {
                    if (mergeOrdersReponse.code == 0) {
                        if (mergeOrdersReponse.result != null) {
                            // canAccept opens the bag binding page. Otherwise, a non-null
                            // pickTaskIds shows a hint and sets the flag, and the first page is
                            // always requested. A null result does nothing beyond dismissing
                            // loading.
                            if (mergeOrdersReponse.result.canAccept) {
                                sendEvent(EVENT_TYPE_SKIP_SCAN_BINDING_BAG_PAGE);
                            } else {
                                if (mergeOrdersReponse.result.pickTaskIds != null) {
                                    sendEvent(EVENT_TYPE_HINT_MESSAGE, "当前拣货任务状态已变更，请勿重复接单");
                                    isCheckCanAcceptOrder = true;
                                }
                                sendEvent(EVENT_TYPE_GET_FIRST_PAGE_DATA);
                            }
                        }
                    } else {
                        // A non-zero code shows the message and clears the flag, so no selection
                        // is restored.
                        sendEvent(EVENT_TYPE_HINT_MESSAGE, mergeOrdersReponse.msg);
                        isCheckCanAcceptOrder = false;
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_HINT_MESSAGE, strMsg);
                // On failure, the flag is cleared as for a non-zero code.
                isCheckCanAcceptOrder = false;
            }
        });
    }

    /**
     * 检查mode5是否可合单
     */
    public void mergeAcceptOrdersMode5() {
        // Builds the id list the same way as the mode 4 check, but calls the merge-accept request
        // instead.
        final List<String> choosedPickTaskIdList = new ArrayList<>();
        if (choosedOrdersList == null || choosedOrdersList.size() == 0) {
            return;
        }
        for (int i = 0; i < choosedOrdersList.size(); i++) {
            if (!TextUtils.isEmpty(choosedOrdersList.get(i).taskId)) {
                choosedPickTaskIdList.add(choosedOrdersList.get(i).taskId);
            }
        }

        RequestEntity requestEntity = PlatformNetRequest.mergeAcceptOrders(choosedPickTaskIdList);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, CanAcceptOrdersReponse.class, new HttpRequestCallBack<CanAcceptOrdersReponse>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(CanAcceptOrdersReponse mergeOrdersReponse) {
                sendCancelLoadindEvent();
                if (mergeOrdersReponse != null) {
                    if (mergeOrdersReponse.code == 0) {
                        CanAcceptOrdersResult mergeOrderResult = mergeOrdersReponse.result;
                        if (mergeOrderResult != null) {
                            if (mergeOrderResult.canAccept) {
                                // On acceptance, the view gets the merged pick task id to open the
                                // pick detail page.
                                sendEvent(EVENT_TYPE_SKIP_PICK_DETAIL, mergeOrderResult.mergePickTaskId);
                            } else {
                                // Same rejection handling as mode 4: the flag is set only when
                                // pickTaskIds is non-null, and the first page is requested either
                                // way.
                                if (mergeOrdersReponse.result.pickTaskIds != null) {
                                    sendEvent(EVENT_TYPE_HINT_MESSAGE, "当前拣货任务状态已变更，请勿重复接单");
                                    isCheckCanAcceptOrder = true;
                                }
                                sendEvent(EVENT_TYPE_GET_FIRST_PAGE_DATA);
                            }
                        }
                    } else {
                        // A non-zero code shows the message and clears the flag.
                        sendEvent(EVENT_TYPE_HINT_MESSAGE, mergeOrdersReponse.msg);
                        isCheckCanAcceptOrder = false;
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_HINT_MESSAGE, strMsg);
                // On failure, the flag is cleared as for a non-zero code.
                isCheckCanAcceptOrder = false;
            }
        });
    }

    //清空查询的list数据
    private void clearWaitPickOrderData() {
        // Clears only when rows exist; REFRESH_LIST_DATA2 is still sent for an empty list.
        if (ordersList.size() > 0) {
            ordersList.clear();
        }

        sendEvent(EVENT_TYPE_REFRESH_LIST_DATA2);
    }

}
