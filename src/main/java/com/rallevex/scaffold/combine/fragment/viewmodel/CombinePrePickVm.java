/*
 * View model for the combined-picking list of tasks waiting to be taken. Each public method sends
 * one network request. Most results go back to the screen through sendEvent with the EVENT_TYPE
 * codes below. The exceptions are queryTaskCount, which posts a CombineTopCountEvent on the
 * default EventBus, and updateWorkingStatus, which stores the working flag in shared preferences
 * when it succeeds. queryWaitingTaskMode5 reads prePickPageNo and isPrePickRefresh but never
 * resets them, so they must be set for a refresh or a load-more before the call. grabTasks sends
 * the tasks that the screen placed in choosedOrdersList.
 */
package com.rallevex.scaffold.combine.fragment.viewmodel;

import android.text.TextUtils;

import androidx.databinding.ObservableField;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.MultitaskListResult;
import cn.rallevex.scaffold.entity.WaitingOrder;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.arch.BaseViewModel;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.rallevex.scaffold.combine.entity.CombineTaskCountResult;
import com.rallevex.scaffold.combine.entity.MergeTaskResponse;
import com.rallevex.scaffold.combine.entity.PickingTitleResponse;
import com.rallevex.scaffold.combine.event.CombineTopCountEvent;
import com.rallevex.scaffold.combine.network.CombineNetRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 合单待拣货：待拣货任务列表、接单、顶部数量、拣货中任务和上班状态
 */
public class CombinePrePickVm extends BaseViewModel {

    /**
     * Codes passed to sendEvent to tell the observer which result it is receiving; each value must
     * stay distinct from the others.
     */
    public static final int EVENT_TYPE_HINT_MESSAGE = 10001;
    public static final int EVENT_TYPE_POLL_TO_REFRESH_FINISH = 10002;
    public static final int EVENT_TYPE_SKIP_PICK_DETAIL = 10003;
    public static final int EVENT_TYPE_REFRESH_LIST_DATA = 10008;
    public static final int EVENT_TYPE_UPDATE_SUMMARY_INFO = 10010;
    public static final int EVENT_TYPE_LOAD_MORE_ENABLE = 10011;
    public static final int EVENT_TYPE_NO_MORE_DATA = 10013;
    public static final int EVENT_TYPE_SKIP_SCAN_BINDING_BAG_PAGE = 10018;
    public static final int EVENT_TYPE_PICKING_TITLE = 10020;

    public ObservableField<Boolean> isShowHandUpOrderView = new ObservableField<>(false);
    /**
     * Waiting tasks gathered across pages; the list is cleared only when isPrePickRefresh is true
     * at the time a successful response arrives.
     */
    public List<WaitingOrder> ordersList = new ArrayList<>();
    /**
     * Tasks the screen has selected; grabTasks sends only those with a non-empty taskId.
     */
    public ArrayList<WaitingOrder> choosedOrdersList = new ArrayList<>();
    /**
     * Copied from each successful list response before EVENT_TYPE_UPDATE_SUMMARY_INFO is sent.
     */
    public int limitTaskCount;
    public int limitOrderCount;
    /**
     * True makes the next successful list response replace ordersList; false appends it as one
     * more page.
     */
    public boolean isPrePickRefresh = true;
    /**
     * The next page to request, starting at 1; it advances only after a full page arrives.
     */
    public int prePickPageNo = 1;
    /**
     * Also the full-page threshold used to decide whether another page exists.
     */
    public int pageSize = CommonUtils.getPageSize(20);

    /**
     * 查询待拣货任务（分页）
     */
    public void queryWaitingTaskMode5(int isTimeOut, String pickingAreaNos, String channelIds) {
        // Sends the current prePickPageNo and pageSize; the time-out, area and channel filters
        // pass through unchanged.
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.queryToGrabTaskList(prePickPageNo, pageSize, "", isTimeOut, pickingAreaNos, channelIds),
                MultitaskListResult.class, new HttpRequestCallBack<MultitaskListResult>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(MultitaskListResult result) {
                        // Sent first on every success, even one with an error code, and onFailure
                        // sends it too, so the refresh-finished signal reaches the screen in every
                        // outcome.
                        sendEvent(EVENT_TYPE_POLL_TO_REFRESH_FINISH);
                        if (result != null && result.code == 0) {
                            if (isPrePickRefresh) {
                                ordersList.clear();
                            }
                            limitTaskCount = result.limitTaskCount;
                            limitOrderCount = result.limitOrdersCount;
                            if (result.waitingTaskList != null) {
                                ordersList.addAll(result.waitingTaskList);
                            }
                            // 满页时还有下一页
                            if (result.waitingTaskList != null && result.waitingTaskList.size() >= pageSize) {
                                // Example: with a pageSize of 20, a response of 20 tasks moves
                                // page 1 to page 2 and enables load more. A response of 19 tasks,
                                // or a null list, sends no-more-data and keeps the page number.
                                prePickPageNo++;
                                sendEvent(EVENT_TYPE_LOAD_MORE_ENABLE);
                            } else {
                                sendEvent(EVENT_TYPE_NO_MORE_DATA);
                            }
                            // The list-refresh and summary events follow the paging event on every
                            // code-0 response, including empty ones.
                            sendEvent(EVENT_TYPE_REFRESH_LIST_DATA);
                            sendEvent(EVENT_TYPE_UPDATE_SUMMARY_INFO);
                        } else if (result != null) {
                            // A non-zero code leaves ordersList and the page number unchanged; a
                            // null result sends only the refresh-finished event.
                            sendEvent(EVENT_TYPE_HINT_MESSAGE, result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        sendEvent(EVENT_TYPE_POLL_TO_REFRESH_FINISH);
                        sendEvent(EVENT_TYPE_HINT_MESSAGE, strMsg);
                    }
                });
    }

    /**
     * 接单：模式4先去绑定包裹，其它模式直接进入合单拣货
     */
    public void grabTasks() {
        // Tasks without an id are skipped, so the request can carry fewer ids than
        // choosedOrdersList holds, or none at all.
        List<String> pickTaskIds = new ArrayList<>();
        for (WaitingOrder order : choosedOrdersList) {
            if (!TextUtils.isEmpty(order.taskId)) {
                pickTaskIds.add(order.taskId);
            }
        }
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.grabTasksOrders(pickTaskIds, 0), MergeTaskResponse.class, new HttpRequestCallBack<MergeTaskResponse>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(MergeTaskResponse response) {
                sendCancelLoadindEvent();
                // Navigation needs a non-null result; code 0 with a null result only hides the
                // loading state.
                if (response != null && response.code == 0 && response.result != null) {
                    // Type mode 4 passes the whole result to the bag-binding screen; every other
                    // mode passes only mergeTaskId, which opens the pick detail.
                    if (CommonUtils.getTypeMode() == 4) {
                        sendEvent(EVENT_TYPE_SKIP_SCAN_BINDING_BAG_PAGE, response.result);
                    } else {
                        sendEvent(EVENT_TYPE_SKIP_PICK_DETAIL, response.result.mergeTaskId);
                    }
                } else if (response != null) {
                    sendEvent(EVENT_TYPE_HINT_MESSAGE, response.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_HINT_MESSAGE, strMsg);
            }
        });
    }

    /**
     * 待拣货、待合流、待打包数量，交给合单首页顶部标签
     */
    public void queryTaskCount() {
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.queryCombineTaskCount(), CombineTaskCountResult.class, new HttpRequestCallBack<CombineTaskCountResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(CombineTaskCountResult result) {
                if (result != null && result.code == 0 && result.result != null) {
                    // Counts go to the EventBus instead of sendEvent, so any subscriber to
                    // CombineTopCountEvent receives them; error codes and failures are silent.
                    EventBus.getDefault().post(new CombineTopCountEvent(result.result));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            }
        });
    }

    /**
     * 拣货中的任务
     */
    public void queryPickingTitle(String mergeTaskId) {
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.queryPickingTitle(mergeTaskId), PickingTitleResponse.class, new HttpRequestCallBack<PickingTitleResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(PickingTitleResponse response) {
                // Only code 0 sends the result, which may be null; error codes and failures are
                // ignored.
                if (response != null && response.code == 0) {
                    sendEvent(EVENT_TYPE_PICKING_TITLE, response.result);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            }
        });
    }

    /**
     * 更新上班状态
     */
    public void updateWorkingStatus(int workType) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.updateWorkingStatus(workType), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                sendCancelLoadindEvent();
                if (baseResult != null && baseResult.code == 0) {
                    // Written only after the server accepts the change; workType 1 stores true and
                    // any other value stores false.
                    SharePreferencesUtils.writeBooleanConfig("key_is_working", workType == 1,
                            SSApplication.getInstance().getApplicationContext());
                } else {
                    // A null response gets a fixed message instead of passing a null one on.
                    sendEvent(EVENT_TYPE_HINT_MESSAGE, baseResult == null ? "接口调用失败" : baseResult.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_HINT_MESSAGE, strMsg);
            }
        });
    }
}
