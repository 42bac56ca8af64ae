/*
 * Loads and manages the orders waiting to be picked: it pages through the grabbed-order list,
 * merges selected orders into one pick task, submits transfer requests one order at a time, and
 * checks for orders already being picked. Each network callback reports its outcome as one of the
 * numbered events below through sendEvent, which the observing screen uses to refresh lists, show
 * hints, toggle load-more or open the pick detail. The fields waitingForOrders, pageNo, isRefresh
 * and allCheckable carry state from one queryGrabedOrderList call to the next. Nothing here sets
 * pageNo back to 1, so the caller does that before a fresh load. mergeOrder stores its task in
 * pickOrderInfo, which getWaitBindingOrderInfo reads later.
 */
package cn.rallevex.scaffold.dispatch;

import android.text.TextUtils;

import androidx.databinding.ObservableField;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.DispatchPickResult;
import cn.rallevex.scaffold.entity.DispatchPickVO;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.entity.PickOrderResult;
import cn.rallevex.scaffold.entity.PickingOrdersEntity;
import cn.rallevex.scaffold.entity.PickingOrdersResult;
import cn.rallevex.scaffold.entity.WaitingForOrder;
import cn.rallevex.scaffold.listener.RedDotEvent;
import cn.rallevex.scaffold.pickbyorder.entity.PickOrderInfo;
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

public class DispatchWaitPickVm extends BaseViewModel {
    /**
     * Codes passed to sendEvent. 400 is sent on every response path of queryGrabedOrderList. 600
     * follows every clearData call. 1000 follows each page that carried a result body.
     */
    public static final int EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE = 100;
    public static final int EVENT_TYPE_MODE_1_WAIT_PICK_REFRESH_DATA = 200;
    public static final int EVENT_TYPE_MODE_1_WAIT_PICK_SKIP_PICK_DETAIL = 300;
    public static final int EVENT_TYPE_MODE_1_DISPATCH_ORDER_REFRESH_FINISH = 400;
    public static final int EVENT_TYPE_MODE_1_WAIT_PICK_UPDATE_DATA = 500;
    public static final int EVENT_TYPE_DISPATCH_ORDER_REFRESH_LIST_DATA = 600; //已派单列表
    public static final int EVENT_TYPE_LOAD_MORE_ENABLE = 700;//加载更多
    public static final int EVENT_TYPE_NO_DATA = 800;//无数据
    public static final int EVENT_TYPE_NO_MORE_DATA = 900;//无更多数据
    public static final int EVENT_TYPE_REFRESH_LIST_DATA = 1000;//刷新列表
    public static final int EVENT_TYPE_MODE_1_SHOW_PICKING_ORDERS_DATA = 1100;
    public static final int EVENT_TYPE_MODE_1_HIDE_PICKING_ORDERS_DATA = 1200;

    /**
     * Accumulates orders across pages. A refresh empties it before a page is appended, and a page
     * with no orders empties it completely. getOrderNumAndSkuCount and setEmptyViewEnable read it.
     */
    public List<WaitingForOrder> waitingForOrders = new ArrayList<>();

    /**
     * Holds the last response whose code was 0. The observer can read it after
     * EVENT_TYPE_MODE_1_WAIT_PICK_UPDATE_DATA.
     */
    public DispatchPickResult dispatchPickResult;
    /**
     * Copied from limitOrdersCount of the latest result that had a body.
     */
    public int limitOrderCount;

    /**
     * 是否显示挂起订单视图
     */
    public ObservableField<Boolean> isShowHandUpOrderView = new ObservableField<>(false);
    public ObservableField<Boolean> isShowEmptyView = new ObservableField<>(true);
    /**
     * Next page to request. It goes up by one after each page while it is still below totalPage.
     */
    public int pageNo = 1;
    public int pageSize = CommonUtils.getPageSize(20);
    /**
     * While true, each successful page clears the list before it is appended, so the list holds
     * only the newest page.
     */
    public boolean isRefresh = true;
    /**
     * While true, every order in a newly loaded page is marked selected before it is added.
     */
    public boolean allCheckable = false;
    /**
     * Becomes false once pageNo reaches totalPage, and true again whenever more pages remain.
     */
    public boolean haveMoreData = true;

    /**
     * Pick task from the last mergeOrder response. It is set to null at the start of each
     * response.
     */
    public PickOrder pickOrderInfo;

    /**
     * 待我挂起订单列表
     *
     * @param grabOrderWay 查询类型，同时决定红点事件类型
     */
    public void queryGrabedOrderList(final int grabOrderWay) {
        // Without a selected store no request is made. The empty view is shown and the finish
        // event is still sent, as on every other path, followed by a hint.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            isShowEmptyView.set(true);
            sendEvent(EVENT_TYPE_MODE_1_DISPATCH_ORDER_REFRESH_FINISH);
            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        // Requests the current page in ascending order. grabOrderWay chooses the list and, further
        // down, which red-dot slot is updated.
        RequestEntity entity = PlatformNetRequest.selectOrderList(grabOrderWay, pageNo, pageSize, "ASC");

        WebApiFactory.getWebApiImpl().netRequest(entity, DispatchPickResult.class, new HttpRequestCallBack<DispatchPickResult>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(DispatchPickResult dispatchPickResult) {
                // Sent first on every success, whatever the body holds.
                sendEvent(EVENT_TYPE_MODE_1_DISPATCH_ORDER_REFRESH_FINISH);
                List<WaitingForOrder> waitingForOrders = null;
                DispatchPickVO dispatchPickVO = null;
                if (dispatchPickResult != null) {
                    if (dispatchPickResult.code == 0) {
                        // Only a code-0 response replaces the stored result and sends the update
                        // event.
                        DispatchWaitPickVm.this.dispatchPickResult = dispatchPickResult;
                        sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_UPDATE_DATA);
                        dispatchPickVO = dispatchPickResult.result;
                        if (dispatchPickVO != null) {
                            if (dispatchPickVO.unDoTaskList != null) {
                                dispatchPickVO.unDoTaskList.size();
                            }
                            limitOrderCount = dispatchPickVO.limitOrdersCount;
                            // On refresh the old list is emptied before the new page is added.
                            // Otherwise the page is appended for load-more.
                            if (isRefresh) {
                                clearData();
                            }
                            if (dispatchPickVO.waitingOrderList != null && dispatchPickVO.waitingOrderList.resultList != null) {
                                if (dispatchPickVO.waitingOrderList != null && dispatchPickVO.waitingOrderList.resultList != null) {
                                    waitingForOrders = dispatchPickVO.waitingOrderList.resultList;
                                    sendEvent(EVENT_TYPE_LOAD_MORE_ENABLE);
                                }
                                // Example: with totalPage 3, page 1 moves pageNo to 2 and page 2
                                // moves it to 3. Page 3 leaves pageNo at 3, sets haveMoreData
                                // false and sends EVENT_TYPE_NO_MORE_DATA.
                                if (pageNo < dispatchPickVO.waitingOrderList.totalPage) {
                                    pageNo++;
                                    haveMoreData = true;
                                } else {
                                    haveMoreData = false;
                                    sendEvent(EVENT_TYPE_NO_MORE_DATA);
                                }
                            }
                            // A missing or empty page clears the whole list, even on a load-more
                            // call, and reports no data.
                            if (waitingForOrders == null || waitingForOrders.isEmpty()) {
                                clearData();
                                sendEvent(EVENT_TYPE_NO_DATA);
                            } else {
                                if (allCheckable) {
                                    for (int i = 0; i < waitingForOrders.size(); i++) {
                                        waitingForOrders.get(i).isSelected = true;
                                    }
                                }
                                // Appends to the field, not to the local variable of the same
                                // name.
                                DispatchWaitPickVm.this.waitingForOrders.addAll(waitingForOrders);
                            }
                            sendEvent(EVENT_TYPE_REFRESH_LIST_DATA);
                        } else {
                            clearData();
                            sendEvent(EVENT_TYPE_NO_DATA);
                        }
                    } else {
                        // A non-zero code clears the list and shows the server message.
                        clearData();
                        sendEvent(EVENT_TYPE_NO_DATA);
                        sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, dispatchPickResult.msg);
                    }
                    // 按查询类型通知对应红点数量
                    if (grabOrderWay == 1) {
                        // Red-dot slot by query type: way 1 posts to slot 4, way 2 to slot 5, way
                        // 3 to slot 1, and way 4 to slot 6. The count is 0 when there was no
                        // result body. Any other way posts nothing, and so does a null response.
                        EventBus.getDefault().post(new RedDotEvent(4, dispatchPickVO != null ? dispatchPickVO.orderCount : 0));
                    } else if (grabOrderWay == 2) {
                        EventBus.getDefault().post(new RedDotEvent(5, dispatchPickVO != null ? dispatchPickVO.orderCount : 0));
                    } else if (grabOrderWay == 3) {
                        EventBus.getDefault().post(new RedDotEvent(1, dispatchPickVO != null ? dispatchPickVO.orderCount : 0));
                    } else if (grabOrderWay == 4) {
                        EventBus.getDefault().post(new RedDotEvent(6, dispatchPickVO != null ? dispatchPickVO.orderCount : 0));
                    }
                }
                // Runs after every success, including a null body, so the empty view always
                // follows the current list size.
                setEmptyViewEnable();
            }

            @Override
            public void onFailure(Throwable failedEvent, int errType, String errmsg) {
                // On failure the list keeps what was already loaded, and the empty view follows
                // it.
                sendEvent(EVENT_TYPE_MODE_1_DISPATCH_ORDER_REFRESH_FINISH);
                sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, errmsg);
                setEmptyViewEnable();
            }

        });
    }

    /**
     * Shows the empty view exactly when the list is null or has no items.
     */
    private void setEmptyViewEnable() {
        if (waitingForOrders != null && waitingForOrders.size() != 0) {
            isShowEmptyView.set(false);
        } else {
            isShowEmptyView.set(true);
        }
    }

    /**
     * Empties the list in place rather than replacing it, so every reference to the same list
     * object sees it empty. Then it tells the observer to redraw.
     */
    private void clearData() {
        waitingForOrders.clear();
        sendEvent(EVENT_TYPE_DISPATCH_ORDER_REFRESH_LIST_DATA);
    }

    /**
     * 合单
     *
     * @param list 待合并的订单
     */
    public void mergeOrder(List<String> list) {
        // CommonParameter.model1_hding is set to false on every exit: here, after any success and
        // after a failure.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, SSApplication.getInstance().getString(R.string.no_station_alert));
            CommonParameter.model1_hding = false;
            return;
        }
        // Sends the chosen order ids together with the current station number.
        RequestEntity entity = PlatformNetRequest.mergeOrder(CommonUtils.getSelectedStoreInfo().stationNo, list);

        WebApiFactory.getWebApiImpl().netRequest(entity, PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {

            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(PickOrderResult pickOrderResult) {
                sendCancelLoadindEvent();
                // Reset first so a rejected or empty merge leaves no old task for
                // getWaitBindingOrderInfo.
                pickOrderInfo = null;
                if (pickOrderResult != null) {
                    if (pickOrderResult.code == 0) {
                        // On code 0 any non-empty server message is shown before the result is
                        // handled.
                        if (!TextUtils.isEmpty(pickOrderResult.msg)) {
                            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, pickOrderResult.msg);
                        }
                        if (pickOrderResult.result != null) {
                            // Keeps the task in memory, saves it as JSON under key_picking_order,
                            // and records the start time in milliseconds. Both are saved before
                            // the detail event is sent.
                            pickOrderInfo = pickOrderResult.result;
                            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(pickOrderResult.result), SSApplication.getInstance().getApplicationContext());
                            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), SSApplication.getInstance().getApplicationContext());
                            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_SKIP_PICK_DETAIL);
                        } else {
                            // Code 0 without a task shows the message and asks for a refresh.
                            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, pickOrderResult.msg);
                            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_REFRESH_DATA);
                        }
                    } else if (pickOrderResult.code == 30) {
                        sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, pickOrderResult.msg);
                        sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_REFRESH_DATA);
                    } else {
                        sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, pickOrderResult.msg);
                    }
                }
                CommonParameter.model1_hding = false;
            }

            @Override
            public void onFailure(Throwable failedEvent, int errType, String errmsg) {
                sendCancelLoadindEvent();
                pickOrderInfo = null;
                sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, errmsg);
                CommonParameter.model1_hding = false;
            }

        });
    }

    /**
     * 申请转单：逐单提交，全部答复后刷新列表
     *
     * @param list 申请转单的订单
     */
    public void applyTransferOrder(List<String> list) {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        // A one-element array acts as a counter that the anonymous callbacks can decrement,
        // because captured locals must be effectively final.
        final int[] waiting = {list.size()};
        // With no orders there is nothing to wait for, so the refresh is sent at once and no
        // loading indicator is shown.
        if (waiting[0] == 0) {
            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_REFRESH_DATA);
            return;
        }
        sendShowLoadingEvent();
        // Sends one request per order id, all of them before any answer arrives. Each callback
        // counts down, whether it succeeded or failed.
        for (String orderId : list) {
            RequestEntity entity = PlatformNetRequest.applyTransferOrder(CommonUtils.getSelectedStoreInfo().stationNo, orderId);
            WebApiFactory.getWebApiImpl().netRequest(entity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(BaseResult result) {
                    // Only a non-empty message is shown. The response code is not looked at.
                    if (result != null && !TextUtils.isEmpty(result.msg)) {
                        sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, result.msg);
                    }
                    answered();
                }

                @Override
                public void onFailure(Throwable failedEvent, int errType, String errmsg) {
                    sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, errmsg);
                    answered();
                }

                private void answered() {
                    // Example: three ids start the counter at 3. The third answer of any kind
                    // brings it to 0, hides the loading indicator and sends one refresh.
                    if (--waiting[0] == 0) {
                        sendCancelLoadindEvent();
                        sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_REFRESH_DATA);
                    }
                }
            });
        }
    }

    /**
     * 合单结果中未拣货且无包裹的订单
     */
    public ArrayList<PickOrderInfo> getWaitBindingOrderInfo() {
        // Returns an empty list, never null, when there is no merged task or it has no orders.
        ArrayList<PickOrderInfo> pickOrderInfos = new ArrayList<>();
        if (pickOrderInfo != null && pickOrderInfo.orders != null) {
            ArrayList<Order> orders = pickOrderInfo.orders;
            int orderSize = orders.size();
            for (int i = 0; i < orderSize; i++) {
                Order order = orders.get(i);
                // Keeps orders whose isPickingOrder is not 1 and that have no packages. sOrderId
                // becomes orderNo and skuCount becomes skuAmount.
                if (order.isPickingOrder != 1 && (order.packageList == null || order.packageList.size() == 0)) {
                    PickOrderInfo pickOrderInfo = new PickOrderInfo();
                    pickOrderInfo.orderId = order.orderId;
                    pickOrderInfo.orderNo = order.sOrderId;
                    pickOrderInfo.sourceTitleDTO = order.sourceTitle;
                    pickOrderInfo.skuKind = order.skuKind;
                    pickOrderInfo.skuAmount = order.skuCount;
                    pickOrderInfos.add(pickOrderInfo);
                }
            }
        }
        return pickOrderInfos;
    }

    /**
     * 获取当前已勾选订单数及商品总数
     */
    public ArrayList<Integer> getOrderNumAndSkuCount() {
        // Returns [number of selected orders, sum of their goodsAmount]. Example: two selected
        // orders with goodsAmount 2 and 5 give [2, 7]. Both values are 0 when nothing is selected.
        ArrayList<Integer> result = new ArrayList<>(2);
        int orderNum = 0;
        int skuCount = 0;
        if (waitingForOrders != null && waitingForOrders.size() > 0) {
            for (int i = 0; i < waitingForOrders.size(); i++) {
                WaitingForOrder mOrder = waitingForOrders.get(i);
                if (mOrder.isSelected) {
                    orderNum++;
                    skuCount += mOrder.goodsAmount;
                }
            }
        }
        result.add(orderNum);
        result.add(skuCount);
        return result;
    }

    /**
     * 查询拣货中的订单
     */
    public void queryPickingOrdersByPin() {
        // Unlike the other requests, this one does not check for a selected store.
        RequestEntity entity = PlatformNetRequest.queryPickingOrdersByPin();
        WebApiFactory.getWebApiImpl().netRequest(entity, PickingOrdersResult.class, new HttpRequestCallBack<PickingOrdersResult>() {

            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(PickingOrdersResult pickingOrdersResult) {
                sendCancelLoadindEvent();
                if (pickingOrdersResult != null) {
                    // Code 0 with a result shows the picking-orders panel with that data. Code 0
                    // without a result, any other code, or a failure hides it. A null response
                    // sends neither event.
                    if (pickingOrdersResult.code == 0) {
                        PickingOrdersEntity pickingOrders = pickingOrdersResult.result;
                        if (pickingOrders != null) {
                            sendEvent(EVENT_TYPE_MODE_1_SHOW_PICKING_ORDERS_DATA, pickingOrders);
                        } else {
                            sendEvent(EVENT_TYPE_MODE_1_HIDE_PICKING_ORDERS_DATA);
                        }
                    } else {
                        // 隐藏待捡货
                        sendEvent(EVENT_TYPE_MODE_1_HIDE_PICKING_ORDERS_DATA);
                    }
                }
            }

            @Override
            public void onFailure(Throwable failedEvent, int errType, String errmsg) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_MODE_1_HIDE_PICKING_ORDERS_DATA);
            }

        });
    }
}
