/*
 * Runs the merge-picking order screen. It loads pages of waiting orders for the selected station
 * into ordersList and reports every outcome to the view as a numbered sendEvent code with an
 * optional payload, never as a return value. Paging state (pageIndex, pageSize, isRefresh) lives
 * in public fields shared across calls; nothing in this class resets pageIndex or sets isRefresh,
 * so those resets are up to the caller. The other methods each send one request: they fetch the
 * suspended-order count, merge chosen orders into a pick order, look up a pick order by order id,
 * list picking-in-progress orders, fetch filter categories, and switch working status. mergeOrder
 * and queryPickingOrder store the returned pick order in shared preferences and set
 * CommonParameter.model1_hding back to false on every path that finishes.
 */
package cn.rallevex.scaffold.fragment.viewmodel;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.databinding.ObservableField;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.OrderAmount;
import cn.rallevex.scaffold.entity.OrderAmountResult;
import cn.rallevex.scaffold.entity.OrderConditionResult;
import cn.rallevex.scaffold.entity.PickOrderResult;
import cn.rallevex.scaffold.entity.PickingOrdersEntity;
import cn.rallevex.scaffold.entity.PickingOrdersResult;
import cn.rallevex.scaffold.entity.WaitingForOrder;
import cn.rallevex.scaffold.entity.WaitingForOrderResult;
import cn.rallevex.scaffold.entity.WaitingForOrdersReponse;
import cn.rallevex.scaffold.listener.RedDotEvent;
import cn.rallevex.scaffold.polling.PollingService;
import cn.rallevex.scaffold.polling.PollingUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.xcpick.entity.XCMergeOrderRequest;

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

public class MergePickingVm extends BaseViewModel {

    //提示信息
    public static final int EVENT_TYPE_HINT_MESSAGE = 10001;
    //展示挂起单
    public static final int EVENT_TYPE_HAND_UP_ORDER_COUNT = 10006;

    //刷新列表数据
    public static final int EVENT_TYPE_REFRESH_LIST_DATA = 10008;
    //刷新/加载更多结束
    public static final int EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH = 10009;
    //加载更多生效
    public static final int EVENT_TYPE_LOAD_MORE_ENABLE = 10011;
    //无数据
    public static final int EVENT_TYPE_NO_DATA = 10012;
    //没有更多数据
    public static final int EVENT_TYPE_NO_MORE_DATA = 10013;

    //刷新列表数据
    public static final int EVENT_TYPE_REFRESH_LIST_DATA2 = 10019;

    /**
     * Sent only by querySkuCategorys, on every outcome; the payload is the category result, or
     * null when there is nothing to filter or the call failed.
     */
    public static final int EVENT_TYPE_SKIP_FILTER_PAGE = 10017;

    /**
     * Values 200, 300, 600 and 700 here equal the matching constants in WaitPickVm, so one view
     * can handle events from either view model with the same codes.
     */
    public static final int EVENT_TYPE_MODE_1_WAIT_PICK_REFRESH_DATA = 200;
    //整单拣货单模式展示拣货单详情
    public static final int EVENT_TYPE_MODE_1_WAIT_PICK_SKIP_PICK_DETAIL = 300;
    //展示拣货单列表数据
    public static final int EVENT_TYPE_MODE_1_SHOW_PICKING_ORDERS_DATA = 600;
    //隐藏拣货中的拣货单数据
    public static final int EVENT_TYPE_MODE_1_HIDE_PICKING_ORDERS_DATA = 700;

    public int limitTaskCount;//最多只能抢多少个任务
    /**
     * Overwritten from limitOrdersCount on every successful page that carries a result.
     */
    public int limitOrderCount;//最多只能抢多少个订单


    //是否为下拉刷新
    public boolean isRefresh = true;

    /**
     * Pages are 1-based and this value names the next page to request; it goes up by one after
     * each response that reports more pages.
     */
    public int pageIndex = 1;
    /**
     * Rows requested per page; with 20 and totalPage 3, at most 60 rows accumulate in ordersList.
     */
    public int pageSize = 20;
    //待拣货订单列表
    public List<WaitingForOrder> ordersList = new ArrayList<WaitingForOrder>();

    public ObservableField<Boolean> isShowHandUpOrderView = new ObservableField<Boolean>(false);


    /**
     * @param sortType 0升序 其他降序
     */
    public void queryMergePickingOrderList(int sortType, int key, String searchVal, String variantLabel) {
        // Without a station no request is sent, but the finish event is still sent so a
        // pull-to-refresh or load-more spinner stops.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            sendEvent(EVENT_TYPE_HINT_MESSAGE, SSApplication.getInstance().getString(R.string.no_station_alert));
            sendEvent(EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH);
            return;
        }
        String stationId = String.valueOf(CommonUtils.getSelectedStoreInfo().stationId);
        // Any sortType other than 0 means descending: 0 gives "ASC", while 1 or -1 gives "DESC".
        String sort = sortType == 0 ? "ASC" : "DESC";
        RequestEntity requestEntity = PlatformNetRequest.queryWaitingOrders(
                stationId, pageIndex, pageSize, searchVal, key, sort, variantLabel);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, WaitingForOrdersReponse.class, new HttpRequestCallBack<WaitingForOrdersReponse>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(WaitingForOrdersReponse result) {
                // Sent before any check, so the refresh/load-more indicator stops even when the
                // result is null or carries an error code.
                sendEvent(EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH);
                if (result == null) return;
                if (result.code == 0) {
                    if (result.result != null) {
                        WaitingForOrderResult waitingForOrderResult = result.result;
                        limitOrderCount = waitingForOrderResult.limitOrdersCount;//限单个数
                        // Channel 0 of the red dot gets the server's total order count, not the
                        // number of rows loaded so far.
                        EventBus.getDefault().post(new RedDotEvent(0, waitingForOrderResult.orderCount));

                        // On refresh the old rows are dropped before this page is appended;
                        // otherwise the page is added after the rows already loaded.
                        if (MergePickingVm.this.isRefresh) {//下啦刷新
                            clearWaitGetOrderListData();
                        }
                        List<WaitingForOrder> waitingForOrders = null;
                        if (waitingForOrderResult.groupageWaitingOrderList != null) {
                            waitingForOrders = waitingForOrderResult.groupageWaitingOrderList.resultList;

                            sendEvent(EVENT_TYPE_LOAD_MORE_ENABLE);
                            // Example: totalPage 3 and pageIndex 1 advances to 2, so the next call
                            // fetches page 2; at pageIndex 3 NO_MORE_DATA is sent and pageIndex
                            // stays 3. A null groupageWaitingOrderList skips both load-more
                            // events.
                            if (pageIndex < waitingForOrderResult.groupageWaitingOrderList.totalPage) {
                                pageIndex++;
                            } else {
                                sendEvent(EVENT_TYPE_NO_MORE_DATA);
                            }
                        }

                        // An empty page reports no data only when no rows are loaded. Earlier
                        // pages are kept if a later page comes back empty.
                        if (waitingForOrders != null && !waitingForOrders.isEmpty()) {
                            ordersList.addAll(waitingForOrders);
                        } else if (ordersList.isEmpty()) {
                            clearWaitGetOrderListData();
                            sendEvent(EVENT_TYPE_NO_DATA);
                        }
                        // Sent on every code-0 response with a result, including right after
                        // NO_DATA, so the adapter always redraws from ordersList.
                        sendEvent(EVENT_TYPE_REFRESH_LIST_DATA);

                    } else {
                        // A code-0 response with no result resets channel 0 of the red dot to 0
                        // and empties the list.
                        EventBus.getDefault().post(new RedDotEvent(0, 0));
                        clearWaitGetOrderListData();
                        sendEvent(EVENT_TYPE_NO_DATA);
                    }
                } else {
                    // An error code clears the list even during load-more, so earlier pages are
                    // dropped along with the failed one.
                    clearWaitGetOrderListData();
                    sendEvent(EVENT_TYPE_NO_DATA);
                    sendEvent(EVENT_TYPE_HINT_MESSAGE, result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                // A network failure reports NO_DATA but leaves ordersList as it was.
                sendEvent(EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH);
                sendEvent(EVENT_TYPE_NO_DATA);
                sendEvent(EVENT_TYPE_HINT_MESSAGE, msg);
            }


        });
    }

    /**
     * Reports the suspended-order count through EVENT_TYPE_HAND_UP_ORDER_COUNT; any other outcome
     * sends no event, so the view keeps its previous count.
     */
    public void queryOrderAmount() {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            sendEvent(EVENT_TYPE_HINT_MESSAGE, SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        String stationId = String.valueOf(CommonUtils.getSelectedStoreInfo().stationId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", stationId);
            // traceId here is time since boot in milliseconds, whereas mergeOrder uses wall-clock
            // milliseconds.
            jsonObject.put("traceId", SystemClock.elapsedRealtime());
            jsonObject.put("collectionModel", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint path depends on CommonUtils.isXCModel(); the body is the same for both.
        RequestEntity requestEntity = PlatformNetRequest.getRequestEntity(jsonObject,
                CommonUtils.isXCModel() ? "os-order/pick/queryOrderAmount" : "orderGoodsService/queryOrderAmount", true);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, OrderAmountResult.class, new HttpRequestCallBack<OrderAmountResult>() {

            @Override
            public void onSuccess(OrderAmountResult result) {
                if (result.code == 0) {
                    if (result.result != null) {
                        OrderAmount orderAmount = result.result;
                        sendEvent(EVENT_TYPE_HAND_UP_ORDER_COUNT, orderAmount.suspendAmount);

                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {

            }

            @Override
            public void onStart() {
            }

        });
    }

    /**
     * Every list reset goes through here, so the view gets REFRESH_LIST_DATA2 as soon as the rows
     * are gone.
     */
    private void clearWaitGetOrderListData() {
        ordersList.clear();
        sendEvent(EVENT_TYPE_REFRESH_LIST_DATA2);
    }

    /**
     * Sends the chosen order ids to be merged into one pick order. On success it stores the pick
     * order and sends the view to its detail page; codes 30 and 900131 reload the waiting list.
     */
    public void mergeOrder(List<String> orderIds) {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            sendEvent(EVENT_TYPE_HINT_MESSAGE, SSApplication.getInstance().getString(R.string.no_station_alert));
            CommonParameter.model1_hding = false;
            return;
        }
        // The station number, not stationId, is sent in the request's stationId field.
        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;

        XCMergeOrderRequest requestBean = new XCMergeOrderRequest();
        requestBean.stationId = stationNo;
        requestBean.orderIdList = orderIds;
        requestBean.traceId = System.currentTimeMillis();
        requestBean.source = 1;

        RequestEntity requestEntity = PlatformNetRequest.xcMergeOrder(requestBean);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(PickOrderResult result) {
                sendCancelLoadindEvent();
                if (result != null) {
                    if (result.code == 0) {
                        // A code-0 response can still carry a message, and it is shown before the
                        // result is handled.
                        if (!TextUtils.isEmpty(result.msg)) {
                            sendEvent(EVENT_TYPE_HINT_MESSAGE, result.msg);
                        }
                        if (result.result != null) {
                            // The pick order is copied and saved together with a start time before
                            // the detail event is sent, so both are stored by the time the view
                            // reacts.
                            CommonUtils.copyPickOrderAttrValue(result.result);
                            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(result.result), SSApplication.getInstance().getApplicationContext());
                            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), SSApplication.getInstance().getApplicationContext());
                            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_SKIP_PICK_DETAIL);
                        } else {
                            sendEvent(EVENT_TYPE_HINT_MESSAGE, result.msg);
                            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_REFRESH_DATA);
                        }
                    } else if (result.code == 30 || result.code == 900131) {
                        sendEvent(EVENT_TYPE_HINT_MESSAGE, result.msg);
                        sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_REFRESH_DATA);
                    } else {
                        sendEvent(EVENT_TYPE_HINT_MESSAGE, result.msg);
                    }
                }
                // Reset even when result is null, so a later merge is never held up by this flag.
                CommonParameter.model1_hding = false;
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_HINT_MESSAGE, msg);
                CommonParameter.model1_hding = false;
            }
        });

    }

    /**
     * Shows the in-progress pick orders when the server returns them; a missing entity, an error
     * code or a network failure all hide that view. A null result only ends the loading state.
     */
    public void queryPickingOrdersByPin() {
        RequestEntity requestEntity = PlatformNetRequest.queryPickingOrdersByPin();
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickingOrdersResult.class, new HttpRequestCallBack<PickingOrdersResult>() {

            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(PickingOrdersResult result) {
                sendCancelLoadindEvent();
                if (result == null) return;
                if (result.code == 0) {
                    PickingOrdersEntity pickingOrders = result.result;
                    if (pickingOrders != null) {
                        sendEvent(EVENT_TYPE_MODE_1_SHOW_PICKING_ORDERS_DATA, pickingOrders);
                    } else {
                        sendEvent(EVENT_TYPE_MODE_1_HIDE_PICKING_ORDERS_DATA);
                    }
                } else {
                    sendEvent(EVENT_TYPE_MODE_1_HIDE_PICKING_ORDERS_DATA);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_MODE_1_HIDE_PICKING_ORDERS_DATA);
            }


        });
    }

    /**
     * Fetches filter categories. Every outcome ends with EVENT_TYPE_SKIP_FILTER_PAGE, with a null
     * payload unless categories came back.
     */
    public void querySkuCategorys() {
        RequestEntity requestEntity = PlatformNetRequest.queryAllCategories();
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, OrderConditionResult.class, new HttpRequestCallBack<OrderConditionResult>() {

            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(OrderConditionResult result) {
                sendCancelLoadindEvent();
                if (result.code == 0) {
                    if (result.result != null) {
                        sendEvent(EVENT_TYPE_SKIP_FILTER_PAGE, result.result);
                    } else {
                        // A fixed fallback hint is shown when there are no categories and the
                        // server sent no message.
                        if (!TextUtils.isEmpty(result.msg)) {
                            sendEvent(EVENT_TYPE_HINT_MESSAGE, result.msg);
                        } else {
                            sendEvent(EVENT_TYPE_HINT_MESSAGE, "当前无订单，不需筛选");
                        }
                        sendEvent(EVENT_TYPE_SKIP_FILTER_PAGE, null);
                    }
                } else {
                    sendEvent(EVENT_TYPE_HINT_MESSAGE, result.msg);
                    sendEvent(EVENT_TYPE_SKIP_FILTER_PAGE, null);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_SKIP_FILTER_PAGE, null);
                sendEvent(EVENT_TYPE_HINT_MESSAGE, msg);
            }


        });
    }

    /**
     * 根据订单查询拣货单
     */
    public void queryPickingOrder(long orderId) {
        // Follows the same success path as mergeOrder, but only code 30 reloads the waiting list,
        // and a message on a code-0 response is not shown.
        RequestEntity requestEntity = PlatformNetRequest.queryPickingOrder(orderId);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(PickOrderResult result) {
                sendCancelLoadindEvent();
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            CommonUtils.copyPickOrderAttrValue(result.result);
                            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(result.result), SSApplication.getInstance().getApplicationContext());
                            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), SSApplication.getInstance().getApplicationContext());
                            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_SKIP_PICK_DETAIL);
                        } else {
                            sendEvent(EVENT_TYPE_HINT_MESSAGE, result.msg);
                            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_REFRESH_DATA);
                        }
                    } else if (result.code == 30) {
                        sendEvent(EVENT_TYPE_HINT_MESSAGE, result.msg);
                        sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_REFRESH_DATA);
                    } else {
                        sendEvent(EVENT_TYPE_HINT_MESSAGE, result.msg);
                    }
                }
                // Reset whether or not a result arrived, matching mergeOrder.
                CommonParameter.model1_hding = false;
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_HINT_MESSAGE, msg);
                CommonParameter.model1_hding = false;
            }

        });

    }

    /**
     * 更改工作状态
     */
    public void updateWorkingStatus(int stationStatus) {
        // On success it records key_is_working as true whatever stationStatus was sent, then
        // starts PollingService with 150 and the given action string.
        RequestEntity requestEntity = PlatformNetRequest.updateWorkingStatus(stationStatus);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {

            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(BaseResult result) {
                sendCancelLoadindEvent();
                if (result != null && result.code == 0) {
                    // Errors from storing the flag or starting polling are printed and swallowed;
                    // the loading state has already been cancelled.
                    try {
                        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, SSApplication.getInstance().getApplicationContext());
                        PollingUtils.startPollingService(150, PollingService.class, "com.jd.sa.polling");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null result shows a fixed failure hint, because there is no server message
                    // to use.
                    sendEvent(EVENT_TYPE_HINT_MESSAGE, result == null ? "接口调用失败" : result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_HINT_MESSAGE, msg);
            }


        });
    }
}
