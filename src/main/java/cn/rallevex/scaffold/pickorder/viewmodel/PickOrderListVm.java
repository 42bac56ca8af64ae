/*
 * Loads pick orders and pick tasks from the web API into two public lists, and sends grab-order
 * requests in several variants. Every result reaches the UI only as sendEvent calls that carry one
 * of the EVENT_TYPE codes, sometimes with a payload. The two paged queries share pageIndex and
 * pageSize and move pageIndex forward after each page that arrives. isRefresh clears both lists
 * but does not reset pageIndex, so the public field alone picks the page requested. A successful
 * pickingGrabOrder leads into pickingMergeOrder when the selected store's combineUpWallType is 2,
 * and that call ends with the binding-bag event.
 */
package cn.rallevex.scaffold.pickorder.viewmodel;

import android.text.TextUtils;
import android.view.View;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.DispatchPickResult;
import cn.rallevex.scaffold.entity.DispatchPickVO;
import cn.rallevex.scaffold.entity.MultitaskListReponse;
import cn.rallevex.scaffold.entity.MultitaskListResult;
import cn.rallevex.scaffold.entity.NormalEntity;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.entity.PickOrderResult;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.WaitingForOrder;
import cn.rallevex.scaffold.entity.WaitingForOrderResult;
import cn.rallevex.scaffold.entity.WaitingForOrdersReponse;
import cn.rallevex.scaffold.entity.WaitingOrder;
import cn.rallevex.scaffold.pickbyorder.entity.PickOrderInfo;
import cn.rallevex.scaffold.pickmode5.entity.AddGrabOrderRequest;
import cn.rallevex.scaffold.pickmode5.entity.CanAcceptOrdersReponse;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.arch.BaseViewModel;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;

import java.util.ArrayList;
import java.util.List;

public class PickOrderListVm extends BaseViewModel {

    /**
     * Event ids the UI tells apart when they arrive through sendEvent, so each value must stay
     * different from all the others.
     */
    public static final int EVENT_TYPE_HINT_MESSAGE = 10001;//提示的消息
    public static final int EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH = 10002;//完成轮询，下拉刷新，上滑加载
    public static final int EVENT_TYPE_NO_DATA = 10003;//数据为空
    public static final int EVENT_TYPE_NO_MORE_DATA = 10004;//没有更多
    public static final int EVENT_TYPE_LOAD_MORE_ENABLE = 10005;//加载更多
    public static final int EVENT_TYPE_EMPTY_VIEW_VISIBILITY = 10006;//显示或隐藏空View
    public static final int EVENT_TYPE_REFRESH_LIST_DATA = 10007;//刷新数据
    public static final int EVENT_TYPE_SHOW_DIALOG = 10008;//显示对话框
    public static final int EVENT_TYPE_HIDE_DIALOG = 10009;//隐藏对话框
    public static final int EVENT_TYPE_MODE1_SUCCESS = 10010;//mode1-成功抢单
    public static final int EVENT_TYPE_MODE5_SUCCESS = 10011;//mode5-抢单成功
    public static final int EVENT_TYPE_MODE4_SUCCESS = 10012;//mode4-抢单成功
    public static final int EVENT_TYPE_AUTO_REFRESH = 10013;// 自动刷新
    public static final int EVENT_TYPE_MODE1_SUCCESS_BINDING_BAG = 100100;//mode1-成功抢单后需要扫描打包袋
    public static final int EVENT_TYPE_GRAB_ORDER_ABNORMAL = 10021;//抢单异常

    /**
     * Both limits are copied from a queryWaitingTask result only while ordersList holds rows;
     * otherwise they keep their earlier values, which start at 0.
     */
    public int limitTaskCount;
    public int limitOrderCount;
    /**
     * queryGrabedOrderList and queryWaitingOrderList fill this list, while queryWaitingTask fills
     * ordersList. clearWaitGetOrderListData always empties both lists together.
     */
    public List<WaitingForOrder> waitGetOrderList = new ArrayList<>();//待接单列表
    public List<WaitingOrder> ordersList=new ArrayList<>();
    /**
     * Page numbers start at 1, and pageIndex is the page the next query asks for. It goes up only
     * while it is below totalPage. With totalPage 3, loads return pages 1, 2 and 3; after page 3
     * pageIndex stays 3 and the no-more event is sent.
     */
    public int pageIndex = 1;
    public int pageSize = 20;

    /**
     * Asks for page pageIndex of waiting orders for upWallType, sorted ascending. With no selected
     * store it only shows a hint and stops the refresh indicator, and no request is sent.
     */
    public void queryGrabedOrderList(int upWallType, boolean isRefresh) {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            sendEvent(EVENT_TYPE_HINT_MESSAGE, SSApplication.getInstance().getString(R.string.no_station_alert));
            sendEvent(EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH);
            return;
        }
        RequestEntity requestEntity = PlatformNetRequest.selectOrderList(upWallType, pageIndex, pageSize, "ASC");
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, DispatchPickResult.class, new HttpRequestCallBack<DispatchPickResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DispatchPickResult result) {
                // The finish event comes first for every success, whatever the code, so the
                // pull-to-refresh or load-more indicator always stops.
                sendEvent(EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH);
                // A non-zero code only shows the server message and leaves the loaded rows as they
                // are.
                if (result.code == 0) {
                    DispatchPickVO dispatchResult = result.result;
                    if (dispatchResult != null) {
                        // The lists are cleared only after a response arrives with a result, so a
                        // refresh that fails keeps the old rows on screen.
                        if (isRefresh) {
                            clearWaitGetOrderListData();
                        }
                        List<WaitingForOrder> orderList = null;
                        if (dispatchResult.waitingOrderList != null) {
                            orderList = dispatchResult.waitingOrderList.resultList;
                            // Load-more is switched on before the last-page check. On the final
                            // page the UI gets the enable event and then the no-more event.
                            sendEvent(EVENT_TYPE_LOAD_MORE_ENABLE);
                            if (pageIndex < dispatchResult.waitingOrderList.totalPage) {
                                pageIndex++;
                            } else {
                                sendEvent(EVENT_TYPE_NO_MORE_DATA);
                            }
                        }

                        if (orderList == null || orderList.isEmpty()) {
                            // An empty or missing page shows the empty view only when no rows are
                            // shown. With 20 rows loaded, an empty page 2 keeps those rows.
                            if (waitGetOrderList.isEmpty()) {
                                clearWaitGetOrderListData();
                                sendEvent(EVENT_TYPE_NO_DATA);
                                sendEvent(EVENT_TYPE_EMPTY_VIEW_VISIBILITY, View.VISIBLE);
                            }
                        } else {
                            // New rows are added after the earlier pages, so the list grows across
                            // load-more calls until a refresh clears it.
                            waitGetOrderList.addAll(orderList);
                            sendEvent(EVENT_TYPE_EMPTY_VIEW_VISIBILITY, View.GONE);
                        }
                        // The list-refresh event goes out on both the empty and the filled branch,
                        // so the adapter redraws either way.
                        sendEvent(EVENT_TYPE_REFRESH_LIST_DATA);
                    } else {
                        // A null result clears everything and shows the empty view, even when
                        // isRefresh is false.
                        clearWaitGetOrderListData();
                        sendEvent(EVENT_TYPE_NO_DATA);
                        sendEvent(EVENT_TYPE_EMPTY_VIEW_VISIBILITY, View.VISIBLE);
                    }
                } else {
                    sendEvent(EVENT_TYPE_HINT_MESSAGE, result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                sendEvent(EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH);
                sendEvent(EVENT_TYPE_HINT_MESSAGE, msg);
            }
        });

    }

    /**
     * Uses the same paging and empty-view flow as queryGrabedOrderList. The station is sent as the
     * string form of stationId, and rows are read from groupageWaitingOrderList.
     */
    public void queryWaitingOrderList(int waitOrder, int sortResult, String storeId, String sign, boolean isRefresh) {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            sendEvent(EVENT_TYPE_HINT_MESSAGE, SSApplication.getInstance().getString(R.string.no_station_alert));
            sendEvent(EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH);
            return;
        }
        String stationNo = String.valueOf(CommonUtils.getSelectedStoreInfo().stationId);// 站点id

        String sort = "ASC";
        // Any non-zero waitOrder sorts descending. For example 0 gives "ASC", while 1 or -1 gives
        // "DESC".
        if (waitOrder != 0) {
            sort = "DESC";
        }
        RequestEntity requestEntity = PlatformNetRequest.queryWaitingOrders(stationNo, pageIndex, pageSize, storeId, sortResult, sort, sign);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, WaitingForOrdersReponse.class, new HttpRequestCallBack<WaitingForOrdersReponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(WaitingForOrdersReponse reponse) {
                sendEvent(EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH);
                if (reponse.code == 0) {
                    WaitingForOrderResult dispatchResult = reponse.result;
                    if (dispatchResult != null) {
                        if (isRefresh) {
                            clearWaitGetOrderListData();
                        }
                        List<WaitingForOrder> orderList = null;
                        if (dispatchResult.groupageWaitingOrderList != null) {
                            orderList = dispatchResult.groupageWaitingOrderList.resultList;
                            sendEvent(EVENT_TYPE_LOAD_MORE_ENABLE);
                            // With totalPage 1 and pageIndex 1, the index stays at 1 and no-more
                            // is sent right after load-more is enabled.
                            if (pageIndex < dispatchResult.groupageWaitingOrderList.totalPage) {
                                pageIndex++;
                            } else {
                                sendEvent(EVENT_TYPE_NO_MORE_DATA);
                            }
                        }

                        if (orderList == null || orderList.isEmpty()) {
                            // An empty page leaves rows from earlier pages in place; the empty
                            // view appears only when nothing has been loaded.
                            if (waitGetOrderList.isEmpty()) {
                                clearWaitGetOrderListData();
                                sendEvent(EVENT_TYPE_NO_DATA);
                                sendEvent(EVENT_TYPE_EMPTY_VIEW_VISIBILITY, View.VISIBLE);
                            }
                        } else {
                            waitGetOrderList.addAll(orderList);
                            sendEvent(EVENT_TYPE_EMPTY_VIEW_VISIBILITY, View.GONE);
                        }
                        sendEvent(EVENT_TYPE_REFRESH_LIST_DATA);
                    } else {
                        // A null result clears both lists, not just this one, because they share
                        // the clear helper.
                        clearWaitGetOrderListData();
                        sendEvent(EVENT_TYPE_NO_DATA);
                        sendEvent(EVENT_TYPE_EMPTY_VIEW_VISIBILITY, View.VISIBLE);
                    }
                } else {
                    sendEvent(EVENT_TYPE_HINT_MESSAGE, reponse.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                sendEvent(EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH);
                sendEvent(EVENT_TYPE_HINT_MESSAGE, msg);
            }
        });
    }

    /**
     * Both lists are cleared together, and a list-refresh event follows so the adapter bound to
     * either list redraws. Callers usually send another refresh event afterwards, so the UI can
     * receive two.
     */
    private void clearWaitGetOrderListData() {
        waitGetOrderList.clear();
        ordersList.clear();
        sendEvent(EVENT_TYPE_REFRESH_LIST_DATA);
    }

    /**
     * Not paged: each call fetches the whole waiting-task list for the store's stationNo, not its
     * stationId, and passes an empty string as the second argument. Rows go into ordersList rather
     * than waitGetOrderList.
     */
    public void queryWaitingTask(int waitOrder, String storeId, boolean isRefresh) {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            sendEvent(EVENT_TYPE_HINT_MESSAGE, SSApplication.getInstance().getString(R.string.no_station_alert));
            sendEvent(EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH);
            return;
        }

        // getSelectedStoreInfo is called again here; the null check above makes sure it returns a
        // store.
        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        RequestEntity requestEntity = PlatformNetRequest.multitaskQueryWaitingTaskNew(stationNo, "", waitOrder, storeId);

        WebApiFactory.getWebApiImpl().netRequest(requestEntity, MultitaskListReponse.class, new HttpRequestCallBack<MultitaskListReponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(MultitaskListReponse reponse) {
                sendEvent(EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH);
                if (reponse.code == 0) {
                    MultitaskListResult result = reponse.result;
                    if (result != null) {
                        List<WaitingOrder> waitingTaskList = result.waitingTaskList;
                        if (isRefresh) {
                            clearWaitGetOrderListData();
                        }
                        // This empty branch does not clear existing rows.
                        // Rows from an earlier call stay unless isRefresh was set.
                        if (waitingTaskList == null || waitingTaskList.isEmpty()) {
                            sendEvent(EVENT_TYPE_NO_DATA);
                            sendEvent(EVENT_TYPE_EMPTY_VIEW_VISIBILITY, View.VISIBLE);
                        } else {
                            ordersList.addAll(waitingTaskList);
                            sendEvent(EVENT_TYPE_EMPTY_VIEW_VISIBILITY, View.GONE);
                        }
                        // The task and order limits change only when rows are present. After a
                        // refresh that returns no tasks, the lists are empty and the earlier
                        // limits stay in place.
                        if (ordersList.size() > 0) {
                            limitTaskCount = result.limitTaskCount;
                            limitOrderCount = result.limitOrdersCount;
                        }

                        sendEvent(EVENT_TYPE_REFRESH_LIST_DATA);
                    } else {
                        // Unlike the empty-list branch above, this branch sends no empty-view
                        // visibility event.
                        clearWaitGetOrderListData();
                        sendEvent(EVENT_TYPE_NO_DATA);
                    }
                } else {
                    sendEvent(EVENT_TYPE_HINT_MESSAGE, reponse.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                sendEvent(EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH);
                sendEvent(EVENT_TYPE_HINT_MESSAGE, msg);
            }
        });
    }

    /**
     * @brief 抢单
     * @param groupageOrderId
     * @param checkFlag
     */
    public void pickingGrabOrder(final String groupageOrderId, final boolean checkFlag) {
        // The dialog appears on start and is hidden first in every success and failure path, so it
        // cannot be left on screen.
        RequestEntity requestEntity = PlatformNetRequest.pickingGrabOrder(groupageOrderId, checkFlag);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity,BaseResult.class,new HttpRequestCallBack<BaseResult>(){

            @Override
            public void onStart() {
                sendEvent(EVENT_TYPE_SHOW_DIALOG);
            }

            @Override
            public void onSuccess(BaseResult result) {
                sendEvent(EVENT_TYPE_HIDE_DIALOG);
                if (result != null) {
                    if (result.code == 0) {
                        // 校验是否需要扫描码单
                        StoreInfo selectedStore = CommonUtils.getSelectedStoreInfo();
                        // When the store's combineUpWallType is 2, the grab leads into a merge
                        // request: a one-element list holds the grabbed id, and checkFlag is
                        // passed on as hasGrabOrder. Any other value, or no selected store, ends
                        // with the mode-1 success event.
                        if (selectedStore != null && selectedStore.combineUpWallType == 2) {
                            //校验是否需要绑定码单
                            List<String> orderList = new ArrayList(1);
                            orderList.add(groupageOrderId);
                            pickingMergeOrder(orderList, checkFlag);
                        } else {
                            sendEvent(EVENT_TYPE_MODE1_SUCCESS);
                        }
                    } else if (result.code == 900119 || result.code == 900120) {
                        NormalEntity obj = new NormalEntity();
                        obj.arg1 = result.msg;
                        obj.arg2 = groupageOrderId;
                        sendEvent(EVENT_TYPE_GRAB_ORDER_ABNORMAL,obj);
                    } else {
                        sendEvent(EVENT_TYPE_HINT_MESSAGE, result.msg);
                    }
                } else {
                    // A null result object gets this fixed hint text, because there is no server
                    // message to show.
                    sendEvent(EVENT_TYPE_HINT_MESSAGE,"\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                sendEvent(EVENT_TYPE_HIDE_DIALOG);
                //通知UI针异常显示错误信息
                sendEvent(EVENT_TYPE_HINT_MESSAGE, msg);
            }


        });
    }

    public void pickingMergeOrder( List<String> orderList, boolean hasGrabOrder) {

        // A store must be selected, because stationNo is read without a null check. The order ids
        // are sent as a copy when dispatch is open and as null otherwise.
        RequestEntity requestEntity = PlatformNetRequest.mergeOrder(CommonUtils.getSelectedStoreInfo().stationNo, CommonUtils.isDispatchOpen() ? new ArrayList(orderList) : null, hasGrabOrder);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
            @Override
            public void onStart() {
                sendEvent(EVENT_TYPE_SHOW_DIALOG);
            }

            @Override
            public void onSuccess(PickOrderResult result) {
                sendEvent(EVENT_TYPE_HIDE_DIALOG);
                if (result == null) {
                    sendEvent(EVENT_TYPE_HINT_MESSAGE,"\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");
                    return;
                }
                // 请求成功
                if (result.code == 0) {
                    // 拆单时存在主单和子单的选址，第一个选中的是主单；非拆单时主单已经选址(orderList大小为1)
                    String mainOrderId = "";
                    // The first id in the list is taken as the main order. A null or empty list
                    // leaves the id empty.
                    if (orderList != null && orderList.size() > 0) {
                        mainOrderId = orderList.get(0);
                    }

                    // The list in the binding event can be empty when no returned order matches.
                    // The UI gets it either way.
                    ArrayList<PickOrderInfo> orderInfoList = getWaitBindingOrderInfo(result.result, mainOrderId);
                    sendEvent(EVENT_TYPE_MODE1_SUCCESS_BINDING_BAG,orderInfoList);

                } else {
                    //通知UI针异常显示错误信息
                    sendEvent(EVENT_TYPE_HINT_MESSAGE,result.msg);
                }

            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                sendEvent(EVENT_TYPE_HIDE_DIALOG);
                //通知UI针异常显示错误信息
                sendEvent(EVENT_TYPE_HINT_MESSAGE, msg);
            }


        });
    }
    /**
     * 获取待绑定订单信息
     * @param orders 合单结果
     * @param mainOrderId 选中的订单Id
     */
    public ArrayList<PickOrderInfo> getWaitBindingOrderInfo(PickOrder orders, String mainOrderId) {

        // 拆单时存在主单和子单的选址，第一个选中的是主单；非拆单时主单已经选址(orderList大小为1)
        ArrayList<PickOrderInfo> orderInfos = new ArrayList<>();
         // A null result, a null orders list or an empty orders list returns an empty list.
         if (orders != null && orders.orders != null && orders.orders.size()>0) {
             ArrayList<Order> listOrder = orders.orders;
             int count = listOrder.size();
             // The loop gives at most one entry. It stops at the first order that is not marked 1
             // in isPickingOrder, whose orderId equals mainOrderId and whose packageList is null
             // or empty. Example: with A (isPickingOrder 1) and B (the main id, no packages), only
             // B is returned.
             for (int j = 0; j < count; j++) {
                 Order order = listOrder.get(j);
                 // 0 1 2，1：已开单
                 if (order.isPickingOrder != 1) {
                     // mainOrderId must not be null, because equals is called on it.
                     if (mainOrderId.equals(order.orderId)) {
                         if (order.packageList == null || order.packageList.size()==0) {
                             // Fields are renamed on the way across: sOrderId becomes orderNo and
                             // skuCount becomes skuAmount.
                             PickOrderInfo orderInfo = new PickOrderInfo();
                             orderInfo.orderId = order.orderId;
                             orderInfo.orderNo = order.sOrderId;
                             orderInfo.sourceTitleDTO = order.sourceTitle;
                             orderInfo.skuKind = order.skuKind;
                             orderInfo.skuAmount = order.skuCount;
                             orderInfos.add(orderInfo);
                             break;
                         }
                     }
                 }
             }
        }

         return orderInfos;
    }

    /**
     * 抢单
     */
    public void pickingGrabOrder4(List<String> pickTaskIdList, final boolean checkFlag) {
        // Asks whether the given task ids can be accepted, with checkFlag passed through.
        RequestEntity requestEntity = PlatformNetRequest.canAcceptOrders(pickTaskIdList, checkFlag );
        WebApiFactory.getWebApiImpl().netRequest(requestEntity,CanAcceptOrdersReponse.class,new HttpRequestCallBack<CanAcceptOrdersReponse>(){

            @Override
            public void onStart() {
                sendEvent(EVENT_TYPE_SHOW_DIALOG);
            }

            @Override
            public void onSuccess(CanAcceptOrdersReponse reponse) {
                sendEvent(EVENT_TYPE_HIDE_DIALOG);
                // A null response only hides the dialog and shows no hint, unlike
                // pickingGrabOrder.
                if (reponse != null) {
                    if (reponse.code == 0) {
                        // canAccept true sends the mode-4 success event. When it is false, a hint
                        // and an auto-refresh go out only if pickTaskIds is non-null; otherwise
                        // the UI gets nothing beyond the hidden dialog.
                        if (reponse.result.canAccept) {// 请求成功
                           sendEvent(EVENT_TYPE_MODE4_SUCCESS);
                        } else {
                            // 如果pickTaskIds不为空，说明当前拣货任务状态已经变更，通知客户端刷新数据
                            if (reponse.result.pickTaskIds != null) {
                                sendEvent(EVENT_TYPE_HINT_MESSAGE,"\u5f53\u524d\u62e3\u8d27\u4efb\u52a1\u72b6\u6001\u5df2\u53d8\u66f4\uff0c\u8bf7\u52ff\u91cd\u590d\u63a5\u5355");
                                sendEvent(EVENT_TYPE_AUTO_REFRESH);
                            }
                        }
                    } else if (reponse.code == 900119 || reponse.code == 900120) {
                        NormalEntity obj = new NormalEntity();
                        obj.arg1 = reponse.msg;
                        // Here arg2 holds the whole task id list, whereas pickingGrabOrder puts a
                        // single order id there.
                        obj.arg2 = pickTaskIdList;
                        sendEvent(EVENT_TYPE_GRAB_ORDER_ABNORMAL,obj);
                    } else {
                        sendEvent(EVENT_TYPE_HINT_MESSAGE, reponse.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                sendEvent(EVENT_TYPE_HIDE_DIALOG);
                //通知UI针异常显示错误信息
                sendEvent( EVENT_TYPE_HINT_MESSAGE, msg);
            }

        });
    }

    /**
     * 新增抢单
     */
    public void pickingGrabOrder5(List<String> pickTaskIdList, String mergePickTaskId, final boolean checkFlag) {
        // Builds the request body field by field for the newer grab endpoint.
        AddGrabOrderRequest addGrabOrderRequest = new AddGrabOrderRequest();
        // stationId is set only when a store is selected; otherwise the request keeps its default
        // value.
        if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(String.valueOf(CommonUtils.getSelectedStoreInfo().stationId))) {
            addGrabOrderRequest.stationId = CommonUtils.getSelectedStoreInfo().stationId;
        }
        addGrabOrderRequest.pickTaskIds = pickTaskIdList;
        addGrabOrderRequest.mergePickTaskId = mergePickTaskId;
        addGrabOrderRequest.checkFlag = checkFlag;
        // The current time in milliseconds is used as traceId, so each request gets a new value.
        addGrabOrderRequest.traceId = System.currentTimeMillis();

        RequestEntity requestEntity = PlatformNetRequest.pickingGrabOrder(addGrabOrderRequest);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, CanAcceptOrdersReponse.class, new HttpRequestCallBack<CanAcceptOrdersReponse>() {

            @Override
            public void onStart() {
                sendEvent(EVENT_TYPE_SHOW_DIALOG);
            }

            @Override
            public void onSuccess(CanAcceptOrdersReponse reponse) {
                sendEvent(EVENT_TYPE_HIDE_DIALOG);
                if (reponse != null) {
                    if (reponse.code == 0) {
                        if (reponse.result.canAccept) {// 请求成功
                            // The success payload is the mergePickTaskId from the response, not
                            // the one passed in.
                            sendEvent(EVENT_TYPE_MODE5_SUCCESS,reponse.result.mergePickTaskId);
                        } else {
                            // 如果pickTaskIds不为空，说明当前拣货任务状态已经变更，通知客户端刷新数据
                            if (reponse.result.pickTaskIds != null) {
                                sendEvent(EVENT_TYPE_HINT_MESSAGE, "\u5f53\u524d\u62e3\u8d27\u4efb\u52a1\u72b6\u6001\u5df2\u53d8\u66f4\uff0c\u8bf7\u52ff\u91cd\u590d\u63a5\u5355");
                                sendEvent(EVENT_TYPE_AUTO_REFRESH);
                            }
                        }
                    } else if (reponse.code == 900119 || reponse.code == 900120) {
                        NormalEntity obj = new NormalEntity();
                        obj.arg1 = reponse.msg;
                        obj.arg2 = pickTaskIdList;
                        // On these two codes the payload carries the message, the task id list and
                        // the mergePickTaskId passed in, in arg1 to arg3.
                        obj.arg3 = mergePickTaskId;
                        sendEvent(EVENT_TYPE_GRAB_ORDER_ABNORMAL, obj);
                    } else {
                        sendEvent(EVENT_TYPE_HINT_MESSAGE, reponse.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                sendEvent(EVENT_TYPE_HIDE_DIALOG);
                //通知UI针异常显示错误信息
                sendEvent(EVENT_TYPE_HINT_MESSAGE, msg);
            }

        });
    }

}
