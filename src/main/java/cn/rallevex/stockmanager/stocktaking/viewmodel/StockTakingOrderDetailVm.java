/*
 * Wraps the stock-taking task detail network calls and turns their answers into numbered events
 * for the observing screen. Each public method builds a request through PlatformNetRequest and
 * sends it through WebApiFactory's web API. Its callback shows loading on start and cancels
 * loading first on success or failure. Failures always become a toast carrying strMsg. Successful
 * responses are branched on their code: 0 means the operation went through, CODE_CLOSE_ACTIVITY
 * asks the screen to close, and other codes surface the server message as a toast. No state is
 * kept between calls, so the methods need no particular call order.
 */
package cn.rallevex.stockmanager.stocktaking.viewmodel;

import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.entity.CheckStockTakingOrderResult;
import cn.rallevex.stockmanager.entity.RealStockTakingOrder;
import cn.rallevex.stockmanager.entity.StockTakingDetailResponse;

import com.jd.appbase.arch.BaseViewModel;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.List;

/**
 * The event constants below are the only values these methods pass to sendEvent, so a screen
 * observing this view model matches on exactly these numbers plus the loading events.
 */
public class StockTakingOrderDetailVm extends BaseViewModel {

    /**
     * 显示Toast
     */
    public static final int EVENT_TYPE_STOCK_TAKING_SHOW_TOAST = 10001;

    /**
     * 查询盘点任务详情数据成功
     */
    public static final int EVENT_TYPE_STOCK_TAKING_QUERY_SUCCESS = 10002;

    /**
     * 关闭盘点Activity
     */
    public static final int EVENT_TYPE_STOCK_TAKING_CLOSE_ACTIVITY = 10003;

    /**
     * 盘点暂存成功
     */
    public static final int EVENT_TYPE_STOCK_TAKING_TEMP_SAVE_SUCCESS = 10004;

    /**
     * 盘点完成检测成功
     */
    public static final int EVENT_TYPE_STOCK_TAKING_COMPLETE_CHECK_SUCCESS = 10005;

    /**
     * 需要关闭页面的返回码
     */
    private static final int CODE_CLOSE_ACTIVITY = 100040;

    /**
     * 获取盘点任务详情信息
     *
     * @param taskId
     */
    public void getStockTakingDetail(long taskId) {
        // The response is parsed as StockTakingDetailResponse, and on success only its result
        // payload, not the whole response, goes out with QUERY_SUCCESS.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryStockTakingDeatil(taskId), StockTakingDetailResponse.class,
                new HttpRequestCallBack<StockTakingDetailResponse>() {
                    @Override
                    public void onStart() {
                        sendShowLoadingEvent();
                    }

                    @Override
                    public void onSuccess(StockTakingDetailResponse response) {
                        // Loading is cancelled before the null check so that a null body does not
                        // leave the spinner showing; a null body then ends silently with no toast
                        // and no event.
                        sendCancelLoadindEvent();
                        if (response == null) {
                            return;
                        }

                        // The toast is sent for every non-null response, before the code is looked
                        // at, so even a successful query shows response.msg.
                        sendEvent(EVENT_TYPE_STOCK_TAKING_SHOW_TOAST, response.msg);
                        if (response.code == 0) {
                            // Code 0 with a null result sends nothing beyond the toast that has
                            // already gone out.
                            if (response.result != null) {
                                sendEvent(EVENT_TYPE_STOCK_TAKING_QUERY_SUCCESS, response.result);
                            }
                        } else if (response.code == CODE_CLOSE_ACTIVITY) {
                            // For example, code 100040 yields the toast and then CLOSE_ACTIVITY,
                            // while any other non-zero code yields only the toast.
                            sendEvent(EVENT_TYPE_STOCK_TAKING_CLOSE_ACTIVITY);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // On failure the throwable and errorNo are not used; only strMsg reaches
                        // the screen.
                        sendCancelLoadindEvent();
                        sendEvent(EVENT_TYPE_STOCK_TAKING_SHOW_TOAST, strMsg);
                    }

                });
    }

    /**
     * 上传暂存入参
     *
     * @param taskId
     * @param stockTakingOrders
     */
    public void tempSaveStockTakingOrder(long taskId, List<RealStockTakingOrder> stockTakingOrders) {
        // Only the common BaseResult fields code and msg are read from the temp-save response.
        WebApiFactory.getWebApiImpl().netRequest(
                PlatformNetRequest.tempSaveStockTakingOrder(taskId, stockTakingOrders),
                BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {
                        sendShowLoadingEvent();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        sendCancelLoadindEvent();
                        if (result == null) {
                            return;
                        }

                        // The order differs from the query: TEMP_SAVE_SUCCESS is sent before the
                        // toast, and the close event after it, so a closing code shows its message
                        // first.
                        if (result.code == 0) {
                            sendEvent(EVENT_TYPE_STOCK_TAKING_TEMP_SAVE_SUCCESS);
                        }

                        sendEvent(EVENT_TYPE_STOCK_TAKING_SHOW_TOAST, result.msg);

                        // Because 0 and CODE_CLOSE_ACTIVITY differ, at most one of the two
                        // conditional events fires per response, and the toast always fires
                        // between them.
                        if (result.code == CODE_CLOSE_ACTIVITY) {
                            sendEvent(EVENT_TYPE_STOCK_TAKING_CLOSE_ACTIVITY);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        sendCancelLoadindEvent();
                        sendEvent(EVENT_TYPE_STOCK_TAKING_SHOW_TOAST, strMsg);
                    }
                });
    }

    /**
     * 上传检查任务入参
     *
     * @param taskId
     * @param stockTakingOrders
     */
    public void checkStockTakingOrder(long taskId, List<RealStockTakingOrder> stockTakingOrders) {
        // The whole CheckStockTakingOrderResult is kept as the response type because it is
        // forwarded as the event payload on code 0.
        WebApiFactory.getWebApiImpl().netRequest(
                PlatformNetRequest.checkStockTakingOrder(taskId, stockTakingOrders),
                CheckStockTakingOrderResult.class,
                new HttpRequestCallBack<CheckStockTakingOrderResult>() {
                    @Override
                    public void onStart() {
                        sendShowLoadingEvent();
                    }

                    @Override
                    public void onSuccess(CheckStockTakingOrderResult result) {
                        sendCancelLoadindEvent();
                        if (result == null) {
                            return;
                        }

                        // Unlike the temp save, a successful check sends no toast. For example,
                        // code 0 emits only COMPLETE_CHECK_SUCCESS, code 100040 emits the toast
                        // then the close event, and code 5 emits only the toast.
                        if (result.code == 0) {
                            sendEvent(EVENT_TYPE_STOCK_TAKING_COMPLETE_CHECK_SUCCESS, result);
                        } else if (result.code == CODE_CLOSE_ACTIVITY){
                            sendEvent(EVENT_TYPE_STOCK_TAKING_SHOW_TOAST, result.msg);
                            sendEvent(EVENT_TYPE_STOCK_TAKING_CLOSE_ACTIVITY);
                        } else {
                            sendEvent(EVENT_TYPE_STOCK_TAKING_SHOW_TOAST, result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        sendCancelLoadindEvent();
                        sendEvent(EVENT_TYPE_STOCK_TAKING_SHOW_TOAST, strMsg);
                    }
                });
    }

    /**
     * 重新盘点
     *
     * @param taskId
     * @param stockTakingOrders
     */
    public void requestReplayStockTakingOrder(long taskId, List<RealStockTakingOrder> stockTakingOrders) {
        // Replay and complete share one rule: both code 0 and CODE_CLOSE_ACTIVITY end in
        // CLOSE_ACTIVITY with no toast.
        WebApiFactory.getWebApiImpl().netRequest(
                PlatformNetRequest.replayStockTakingOrder(taskId, stockTakingOrders),
                BaseResult.class,
                new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {
                        sendShowLoadingEvent();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        sendCancelLoadindEvent();
                        if (result == null) {
                            return;
                        }

                        // Success and the close code are treated alike here, and neither shows the
                        // server message; only other codes produce a toast, and then the screen
                        // stays open.
                        if (result.code == 0 || result.code == CODE_CLOSE_ACTIVITY) {
                            sendEvent(EVENT_TYPE_STOCK_TAKING_CLOSE_ACTIVITY);
                        } else {
                            sendEvent(EVENT_TYPE_STOCK_TAKING_SHOW_TOAST, result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        sendCancelLoadindEvent();
                        sendEvent(EVENT_TYPE_STOCK_TAKING_SHOW_TOAST, strMsg);
                    }
                });
    }

    /**
     * 盘点完成
     *
     * @param taskId
     * @param stockTakingOrders
     */
    public void requestCompleteStockTakingOrder(long taskId, List<RealStockTakingOrder> stockTakingOrders) {
        // The request is built from the same taskId and order list as the replay call, and the
        // result handling below matches the replay's.
        WebApiFactory.getWebApiImpl().netRequest(
                PlatformNetRequest.completeStockTakingOrder(taskId, stockTakingOrders),
                BaseResult.class,
                new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {
                        sendShowLoadingEvent();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        sendCancelLoadindEvent();
                        if (result == null) {
                            return;
                        }

                        // As in the replay, code 0 closes the screen without showing result.msg.
                        if (result.code == 0 || result.code == CODE_CLOSE_ACTIVITY) {
                            sendEvent(EVENT_TYPE_STOCK_TAKING_CLOSE_ACTIVITY);
                        } else {
                            sendEvent(EVENT_TYPE_STOCK_TAKING_SHOW_TOAST, result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        sendCancelLoadindEvent();
                        sendEvent(EVENT_TYPE_STOCK_TAKING_SHOW_TOAST, strMsg);
                    }
                });
    }

    /**
     * 解锁
     *
     * @param taskId
     */
    public void requestUnlockStockTakingOrder(long taskId) {
        // Unlike replay and complete, the unlock, reject and cancel calls send the toast after the
        // close check for every non-null response, so closing codes still show msg.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.unlockStockTakingOrder(taskId),
                BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {
                        sendShowLoadingEvent();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        sendCancelLoadindEvent();
                        if (result == null) {
                            return;
                        }

                        // The close event goes first, so for example code 0 produces
                        // CLOSE_ACTIVITY followed by a toast of result.msg, and code 7 produces
                        // only the toast.
                        if (result.code == 0 || result.code == CODE_CLOSE_ACTIVITY) {
                            sendEvent(EVENT_TYPE_STOCK_TAKING_CLOSE_ACTIVITY);
                        }

                        sendEvent(EVENT_TYPE_STOCK_TAKING_SHOW_TOAST, result.msg);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        sendCancelLoadindEvent();
                        sendEvent(EVENT_TYPE_STOCK_TAKING_SHOW_TOAST, strMsg);
                    }
                });
    }

    /**
     * 审核驳回
     *
     * @param taskId
     */
    public void requestRejectStockTakingOrder(long taskId) {
        // The response handling matches the unlock call; only the request built from taskId
        // differs.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.rejectStockTakingOrder(taskId),
                BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {
                        sendShowLoadingEvent();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        sendCancelLoadindEvent();
                        if (result == null) {
                            return;
                        }

                        // Both 0 and the close code close the screen, and the message toast still
                        // follows.
                        if (result.code == 0 || result.code == CODE_CLOSE_ACTIVITY) {
                            sendEvent(EVENT_TYPE_STOCK_TAKING_CLOSE_ACTIVITY);
                        }

                        sendEvent(EVENT_TYPE_STOCK_TAKING_SHOW_TOAST, result.msg);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        sendCancelLoadindEvent();
                        sendEvent(EVENT_TYPE_STOCK_TAKING_SHOW_TOAST, strMsg);
                    }
                });
    }

    /**
     * 作废任务
     *
     * @param taskId
     */
    public void requestCancelStockTakingOrder(long taskId) {
        // The response handling again matches unlock and reject: close on 0 or the close code,
        // then always a toast of result.msg.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.cancelStockTakingOrder(taskId),
                BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {
                        sendShowLoadingEvent();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        sendCancelLoadindEvent();
                        if (result == null) {
                            return;
                        }

                        if (result.code == 0 || result.code == CODE_CLOSE_ACTIVITY) {
                            sendEvent(EVENT_TYPE_STOCK_TAKING_CLOSE_ACTIVITY);
                        }

                        sendEvent(EVENT_TYPE_STOCK_TAKING_SHOW_TOAST, result.msg);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        sendCancelLoadindEvent();
                        sendEvent(EVENT_TYPE_STOCK_TAKING_SHOW_TOAST, strMsg);
                    }
                });
    }
}
