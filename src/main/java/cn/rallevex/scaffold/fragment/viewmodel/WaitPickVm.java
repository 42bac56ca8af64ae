/*
 * Backs the wait-pick screen. It loads the station's grabbed orders into grabedOrders, merges
 * chosen orders into a pick order kept in pickOrderInfo, and lists from that pick order the orders
 * that still need packing. Results reach the view through sendEvent codes; codes 200, 300, 600 and
 * 700 match MergePickingVm. getWaitBindingOrderInfo reads pickOrderInfo, so it returns rows only
 * after a mergeOrder call has returned a pick order, because every other outcome of mergeOrder
 * sets pickOrderInfo to null. mergeOrder also sets CommonParameter.model1_hding back to false on
 * every path that finishes.
 */
package cn.rallevex.scaffold.fragment.viewmodel;

import android.text.TextUtils;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.GrabedOrder;
import cn.rallevex.scaffold.entity.GrabedOrderResult;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.entity.PickOrderResult;
import cn.rallevex.scaffold.entity.PickingOrdersEntity;
import cn.rallevex.scaffold.entity.PickingOrdersResult;
import cn.rallevex.scaffold.listener.RedDotEvent;
import cn.rallevex.scaffold.pickbyorder.entity.PickOrderInfo;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.arch.BaseViewModel;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 待拣货页面
 */
public class WaitPickVm extends BaseViewModel {

    //提示信息
    public static final int EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE = 100;
    /**
     * Sent when a merge returns code 30, or code 0 without a pick order, so the view reloads the
     * waiting list.
     */
    public static final int EVENT_TYPE_MODE_1_WAIT_PICK_REFRESH_DATA = 200;
    //整单拣货单模式展示拣货单详情
    public static final int EVENT_TYPE_MODE_1_WAIT_PICK_SKIP_PICK_DETAIL = 300;
    //下拉刷新完成
    public static final int EVENT_TYPE_MODE_1_WAIT_PICK_PULL_REFRESH_FINISH = 400;
    //更新列表数据
    public static final int EVENT_TYPE_MODE_1_WAIT_PICK_UPDATE_DATA = 500;
    //展示拣货单列表数据
    public static final int EVENT_TYPE_MODE_1_SHOW_PICKING_ORDERS_DATA = 600;
    //隐藏拣货中的拣货单数据
    public static final int EVENT_TYPE_MODE_1_HIDE_PICKING_ORDERS_DATA = 700;

    //我的任务抢到的订单
    public List<GrabedOrder> grabedOrders = new ArrayList<>();

    //当前抢的订单
    public PickOrder pickOrderInfo;

    /**
     * 查询待拣货订单列表
     */
    public void queryGrabedOrderList() {
        // The finish event goes first so a pull-to-refresh spinner stops even though no request is
        // sent.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_PULL_REFRESH_FINISH);
            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // stationId goes into the body as a number here, while MergePickingVm.queryOrderAmount
            // sends it as a string.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint path depends on CommonUtils.isXCModel(); the body is the same for both.
        RequestEntity requestEntity = PlatformNetRequest.getRequestEntity(jsonObject,
                CommonUtils.isXCModel() ? "os-order/pick/queryWaitingPickingOrderList" : "orderGoodsService/queryWaitingPickingOrderList", true);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, GrabedOrderResult.class, new HttpRequestCallBack<GrabedOrderResult>() {

            @Override
            public void onSuccess(GrabedOrderResult result) {
                // Sent before any check, so the refresh indicator stops on every response,
                // including a null one.
                sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_PULL_REFRESH_FINISH);
                if (result == null) return;
                if (result.code == 0) {
                    // Each success replaces the whole list; a null or empty result leaves it
                    // empty, and the red dot then shows 0.
                    grabedOrders.clear();
                    if (result.result != null && result.result.size() > 0) {
                        grabedOrders.addAll(result.result);
                    }
                    // Channel 1 of the red dot gets the number of grabbed orders now held.
                    EventBus.getDefault().post(new RedDotEvent(1, grabedOrders.size()));
                    sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_UPDATE_DATA);
                } else {
                    // An error code keeps the previous list and only shows the message.
                    sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_PULL_REFRESH_FINISH);
                sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, msg);
            }

            @Override
            public void onStart() {
            }

        });
    }

    /**
     * Unlike MergePickingVm.mergeOrder, the request is built by PlatformNetRequest.mergeOrder from
     * the station number and ids, and only code 30 reloads the list.
     */
    public void mergeOrder(List<String> orderIds) {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, SSApplication.getInstance().getString(R.string.no_station_alert));
            CommonParameter.model1_hding = false;
            return;
        }
        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        RequestEntity requestEntity = PlatformNetRequest.mergeOrder(stationNo, orderIds);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(PickOrderResult result) {
                sendCancelLoadindEvent();
                // Cleared first so a pick order from an earlier merge never survives a response
                // that carries none.
                pickOrderInfo = null;
                if (result != null) {
                    if (result.code == 0) {
                        if (!TextUtils.isEmpty(result.msg)) {
                            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, result.msg);
                        }
                        if (result.result != null) {
                            CommonUtils.copyPickOrderAttrValue(result.result);
                            // Kept for getWaitBindingOrderInfo and also saved to preferences
                            // before the detail event is sent.
                            pickOrderInfo = result.result;
                            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(result.result), SSApplication.getInstance().getApplicationContext());
                            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), SSApplication.getInstance().getApplicationContext());
                            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_SKIP_PICK_DETAIL);
                        } else {
                            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, result.msg);
                            sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_REFRESH_DATA);
                        }
                    } else if (result.code == 30) {
                        sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, result.msg);
                        sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_REFRESH_DATA);
                    } else {
                        sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, result.msg);
                    }
                }
                // Reset even when result is null, so the flag never stays set after a response.
                CommonParameter.model1_hding = false;
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                sendCancelLoadindEvent();
                // A failed request also clears the pick order, so getWaitBindingOrderInfo returns
                // an empty list afterwards.
                pickOrderInfo = null;
                sendEvent(EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE, msg);
                CommonParameter.model1_hding = false;
            }
        });
    }

    /**
     * Always returns a new list, which is empty when there is no pick order or it has no orders.
     */
    public ArrayList<PickOrderInfo> getWaitBindingOrderInfo(){
        ArrayList<PickOrderInfo> orders = new ArrayList<>();
        if(pickOrderInfo != null && pickOrderInfo.orders != null){
            ArrayList<Order> orderList = pickOrderInfo.orders;
            int length = orderList.size();
            for(int i=0;i<length;i++){
                Order order = orderList.get(i);
                // An order needs packing when isPickingOrder is not 1 and it has no packages.
                // Example: A has isPickingOrder 1, B has 0 with an empty packageList, and C has 0
                // with one package; only B is returned.
                if(order.isPickingOrder != 1 && (order.packageList == null || order.packageList.size() == 0)){//需要装箱
                    PickOrderInfo info = new PickOrderInfo();
                    info.orderId = order.orderId;
                    // sOrderId becomes orderNo and skuCount becomes skuAmount in the returned row.
                    info.orderNo = order.sOrderId;
                    info.sourceTitleDTO = order.sourceTitle;
                    info.skuKind = order.skuKind;
                    info.skuAmount = order.skuCount;
                    orders.add(info);
                }
            }
        }
        return orders;
    }

    /**
     * Shows the in-progress pick orders when the server returns them; a missing entity, an error
     * code or a failure sends the hide event, while a null result only ends the loading state.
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
}
