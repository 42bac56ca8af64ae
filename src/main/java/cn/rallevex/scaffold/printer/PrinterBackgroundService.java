/*
 * Runs print jobs in the background: each Intent selects a print type (pack, task detail, order
 * detail or plain order) and a route. The route is either a cloud-print request sent after a
 * one-second delay, or a fetch of print content followed by printing on a Bluetooth or
 * service-bound printer. Order ids collect in mOrderIds and are printed one at a time: sendHandler
 * drops the head and posts ACTION_GET_ORDER_CONTENT for the next id or ACTION_PRINT_FINISH once
 * the list is empty. Network callbacks post these codes through serviceHandler, and the switch in
 * onHandleIntent closes the connection, stops the service and posts a PrintTaskStateEvent. The
 * fields taskId, printType and printFrom are set per Intent and read later by those callbacks.
 */
package cn.rallevex.scaffold.printer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.PullMarkPrintNodeRequest;
import cn.rallevex.scaffold.listener.PrintTaskStateEvent;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.lanlatra.printlibrary.BluetoothUtils;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DLog;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 打印服务类
 */
public class PrinterBackgroundService extends CustomIntentService {

    /**
     * Values for msg.what on messages built in this class; they carry no Intent, so onHandleIntent
     * routes them to its switch instead of treating them as a new job.
     */
    private final static int ACTION_GET_ORDER_CONTENT = 1;
    private final static int ACTION_PRINT_FINISH = 2;
    private final static int ACTION_PRINT_ERROR = 3;
    private final static int ACTION_REQUEST_ERROR = 4;
    private final static int ACTION_PACK_PRINT_REQUEST_ERROR = 5;
    private final static int ACTION_REQUEST_AUTO_PRINT_OPEN = 41006;        //请求自动打印服务
    /**
     * 打印类型
     */
    public static final String INTENT_EXTRA_KEY_PRINT_TYPE = "printType";
    /**
     * 包裹打印
     */
    public static final int PRINT_TYPE_PACK = 100;
    /**
     * 订单打印
     */
    public static final int PRINT_TYPE_ORDER = 101;
    /**
     * 任务明细打印
     */
    public static final int PRINT_TYPE_TASK_DETAIL = 102;
    /**
     * 订单详情打印
     */
    public static final int PRINT_TYPE_ORDER_DETAIL = 103;

    /**
     * Extra keys callers use to start a job. onHandleIntent reads order ids under "orderList" for
     * pack, order-detail and plain order jobs, but under "orderIds" (the value of
     * INTENT_EXTRA_KEY_ORDER_IDS) for task-detail jobs.
     */
    public static final String INTENT_EXTRA_KEY_BAG_NO = "bagNo";
    public static final String INTENT_EXTRA_KEY_TASK_ID = "taskId";
    public static final String INTENT_EXTRA_KEY_PRINT_SOURCE_TYPE = "printSourceType";
    public static final String INTENT_EXTRA_KEY_PRINT_FROM = "printFrom";
    public static final String INTENT_EXTRA_KEY_ORDER_IDS = "orderIds";
    /**
     * A count above 0 makes requestPrintInfo send a PullMarkPrintNodeRequest, and makes the cloud
     * request send flag 1 together with the count.
     */
    public static final String INTENT_EXTRA_KEY_TICKET_NUM = "ticketNum";//打印联数
    /**
     * 请求的订单id列表
     */
    private List<String> mOrderIds = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Set by pack and task-detail Intents. Cleared to "" whenever a request made with
     * eventHeadType 0 gets an answer. ACTION_PRINT_FINISH uses its emptiness to choose between
     * status 0 and status 201.
     */
    private String taskId;
    /**
     * Holds the queue head most recently chosen for a fetch.
     */
    private String orderId;
    /**
     * Copied into every PrintTaskStateEvent. It also decides whether the error cases of the switch
     * post an event: only PRINT_TYPE_PACK and PRINT_TYPE_TASK_DETAIL do.
     */
    private int printType;
    /**
     * Defaults to 0. When it is 1, printer connectivity is checked before an order fetch and
     * status 100 is posted on success; the value is also sent with fetch and cloud requests.
     */
    private int printFrom;
    /**
     * Replaced on every cloudPrintOrder call; each Timer runs its single task once, 1000 ms after
     * scheduling.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * 复用同一个toast
     */
    private Toast toast = null;

    /**
     * Keeps one Toast instance and, after the first call, updates its text and duration instead of
     * making a new Toast each time.
     */
    private void showToast(String msg) {
        if (toast != null) {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        } else {
            toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
            toast.show();
        }

    }

    public PrinterBackgroundService() {
        // Passes the simple class name, "PrinterBackgroundService", to the CustomIntentService
        // constructor.
        super(PrinterBackgroundService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Calls showNotification as soon as the service is created, so foreground promotion
        // happens before any message is handled.
        showNotification();
    }

    /**
     * 刷新notification
     */
    private void showNotification() {
        // On API 26 and above, creates the channel "djzs" with high importance and calls
        // startForeground with id 13691 and a bare notification on that channel. Repeat calls
        // reuse the same channel id and notification id. Below API 26 nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("djzs", CommonParameter.NOTIFICATIONCHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "djzs").build();
            startForeground(13691, notification);
        }
    }

    @Override
    protected void onHandleIntent(Message msg) {
        // Runs for every message, internal ones included, not only for new Intents.
        showNotification();
        // A message from this class has a null obj, so it skips this block and goes to the
        // msg.what switch below.
        Intent intent = (Intent) msg.obj;
        if (intent != null) {
            // Both extras default to 0 when missing; a printType of 0 matches no named type and
            // falls to the final else branch.
            printFrom = intent.getIntExtra(INTENT_EXTRA_KEY_PRINT_FROM, 0);
            printType = intent.getIntExtra(INTENT_EXTRA_KEY_PRINT_TYPE, 0);
            if (printType == PRINT_TYPE_PACK) {
                String bagNo = intent.getStringExtra(INTENT_EXTRA_KEY_BAG_NO);
                taskId = intent.getStringExtra(INTENT_EXTRA_KEY_TASK_ID);
                ArrayList<String> orderIds = intent.getStringArrayListExtra("orderList");
                DLog.d("wangwu", "onHandleIntent:" + bagNo + "_" + taskId);
                if (!TextUtils.isEmpty(bagNo)) {
                    // Route choice, repeated in each branch: a nonzero store cloudPrintType with
                    // "key_local_yun_print" true (default true) uses cloud print. A nonzero type
                    // with the preference false fetches with source 4. A cloudPrintType of 0
                    // fetches with source 0. Example: cloudPrintType 2 and preference false give
                    // requestPrintInfo(bagNo, taskId, 4, "", 0). If no store is selected, nothing
                    // is sent.
                    if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().cloudPrintType != 0 && SharePreferencesUtils.readBooleanConfig("key_local_yun_print", true, this)) {
                        // eventHeadType 0 makes the callbacks use pack handling: clear taskId,
                        // post status 202, or post ACTION_PACK_PRINT_REQUEST_ERROR with the
                        // message text.
                        cloudPrintOrder(bagNo, taskId, CommonUtils.getSelectedStoreInfo().cloudPrintType, orderIds, 0);
                    } else {
                        if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().cloudPrintType != 0 && !SharePreferencesUtils.readBooleanConfig("key_local_yun_print", true, this)) {
                            // A pack fetch sends no order id; the bag number and task id select
                            // the content.
                            requestPrintInfo(bagNo, taskId, 4, "", 0);
                        } else if (CommonUtils.getSelectedStoreInfo() != null) {
                            requestPrintInfo(bagNo, taskId, CommonUtils.getSelectedStoreInfo().cloudPrintType, "", 0);
                        }
                    }
                }
            } else if (printType == PRINT_TYPE_TASK_DETAIL) {
                taskId = intent.getStringExtra(INTENT_EXTRA_KEY_TASK_ID);
                ArrayList<String> orderIds = intent.getStringArrayListExtra("orderIds");
                // A count above 0 switches requestPrintInfo to the print-node request, which sends
                // the order id but not the task id.
                int ticketNum = intent.getIntExtra(INTENT_EXTRA_KEY_TICKET_NUM, 0);
                if (!TextUtils.isEmpty(taskId)) {
                    if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().cloudPrintType != 0 && SharePreferencesUtils.readBooleanConfig("key_local_yun_print", true, this)) {
                        cloudPrintOrder("", taskId, CommonUtils.getSelectedStoreInfo().cloudPrintType, orderIds, 0, ticketNum);
                    } else {
                        // New ids are appended behind any ids already queued, and only the head is
                        // fetched here. Later ids are fetched by the ACTION_GET_ORDER_CONTENT
                        // case, which passes eventHeadType 1 with no task id and no ticket count.
                        if (mOrderIds != null) {
                            if (orderIds != null) {
                                mOrderIds.addAll(orderIds);
                            }
                            if (mOrderIds.size() > 0) {
                                // Example: with an empty queue and orderIds ["A","B"], "A" is
                                // fetched. After it prints, sendHandler removes "A" and posts
                                // ACTION_GET_ORDER_CONTENT for "B". After "B" prints, the queue is
                                // empty and ACTION_PRINT_FINISH follows.
                                String id = mOrderIds.get(0);
                                if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().cloudPrintType != 0 && !SharePreferencesUtils.readBooleanConfig("key_local_yun_print", true, this)) {
                                    requestPrintInfo("", taskId, 4, id, 0, ticketNum);
                                } else if (CommonUtils.getSelectedStoreInfo() != null) {
                                    requestPrintInfo("", taskId, CommonUtils.getSelectedStoreInfo().cloudPrintType, id, 0, ticketNum);
                                }
                            }
                        }
                    }
                }
            } else if (printType == PRINT_TYPE_ORDER_DETAIL) {
                ArrayList<String> orderIds = intent.getStringArrayListExtra("orderList");
                int ticketNum = intent.getIntExtra(INTENT_EXTRA_KEY_TICKET_NUM, 0);
                if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().cloudPrintType != 0 && SharePreferencesUtils.readBooleanConfig("key_local_yun_print", true, this)) {
                    // Cloud print sends the whole list in one request with eventHeadType 1;
                    // nothing is added to mOrderIds.
                    cloudPrintOrder("", "", CommonUtils.getSelectedStoreInfo().cloudPrintType, orderIds, 1, ticketNum);
                } else {
                    // If the Intent has no "orderList", nothing is queued or fetched.
                    if (mOrderIds != null && orderIds != null) {
                        mOrderIds.addAll(orderIds);
                        if (mOrderIds.size() > 0) {
                            String id = "";
                            try {
                                id = mOrderIds.get(0);
                                orderId = id;
                            } catch (Exception e) {
                            }
                            if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().cloudPrintType != 0 && !SharePreferencesUtils.readBooleanConfig("key_local_yun_print", true, this)) {
                                // With printFrom 1, a Bluetooth device must be connected before
                                // fetching. If none is, closeBluetoothConnect runs, and it clears
                                // mOrderIds here because the preference is false on this path;
                                // status 110 is then posted and nothing is fetched.
                                if (printFrom == 1) {
                                    if (!BluetoothUtils.isConnectedBluetoothDevice()) {//断开连接
                                        closeBluetoothConnect();
                                        //发送蓝牙断开广播
                                        sendEventByEventBus(110, "");
                                    } else {
                                        requestPrintInfo("", "", 4, id, 1, ticketNum);
                                    }
                                } else {
                                    requestPrintInfo("", "", 4, id, 1, ticketNum);
                                }
                            } else {
                                if (CommonUtils.getSelectedStoreInfo() != null) {
                                    if (printFrom == 1) {
                                        // When the printer service is not enabled, it is bound and
                                        // no fetch is made. The queued ids stay in mOrderIds and
                                        // are fetched on a later Intent or
                                        // ACTION_GET_ORDER_CONTENT.
                                        if (CommonUtils.isSunmiDevice()) {
                                            if (SunmiPrinterManager.getInstance().isPrinterServiceEnable()) {
                                                //teamId等所有参数都传""
                                                requestPrintInfo("", "", CommonUtils.getSelectedStoreInfo().cloudPrintType, id, 1, ticketNum);
                                            } else {
                                                //绑定打印机服务
                                                SunmiPrinterManager.getInstance().bindPrinterService();
                                            }
                                        } else {
                                            if (!BluetoothUtils.isConnectedBluetoothDevice()) {//断开连接
                                                closeBluetoothConnect();
                                                //发送蓝牙断开广播
                                                sendEventByEventBus(110, "");
                                            } else {
                                                requestPrintInfo("", "", CommonUtils.getSelectedStoreInfo().cloudPrintType, id, 1, ticketNum);
                                            }
                                        }
                                    } else {
                                        // For any printFrom other than 1, the fetch goes ahead
                                        // without checking the printer connection.
                                        requestPrintInfo("", "", CommonUtils.getSelectedStoreInfo().cloudPrintType, id, 1, ticketNum);
                                    }
                                }
                            }
                        }

                    }
                }

            } else {
                // Handles PRINT_TYPE_ORDER and every unnamed type, including 0. No ticket count is
                // read, so fetches always use getPrintInfoByOrderId.
                ArrayList<String> orderIds = intent.getStringArrayListExtra("orderList");
                if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().cloudPrintType != 0 && SharePreferencesUtils.readBooleanConfig("key_local_yun_print", true, this)) {
                    cloudPrintOrder("", "", CommonUtils.getSelectedStoreInfo().cloudPrintType, orderIds, 1);
                } else {
                    if (mOrderIds != null && orderIds != null) {
                        mOrderIds.addAll(orderIds);
                        if (mOrderIds.size() > 0) {
                            String id = "";
                            try {
                                id = mOrderIds.get(0);
                                orderId = id;
                            } catch (Exception e) {
                            }
                            if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().cloudPrintType != 0 && !SharePreferencesUtils.readBooleanConfig("key_local_yun_print", true, this)) {
                                requestPrintInfo("", "", 4, id, 1);
                            } else if (CommonUtils.getSelectedStoreInfo() != null) {
                                requestPrintInfo("", "", CommonUtils.getSelectedStoreInfo().cloudPrintType, id, 1);
                            }

                        }

                    }
                }

            }
        } else {
            // The print cycle's own messages, posted by sendHandler and by the network callbacks.
            int code = msg.what;
            switch (code) {
                // Advances the queue by fetching its head as an order with eventHeadType 1. An
                // empty queue does nothing, so clearing mOrderIds stops the cycle.
                case ACTION_GET_ORDER_CONTENT:
                    if (mOrderIds != null && mOrderIds.size() > 0) {
                        String id = "";
                        try {
                            id = mOrderIds.get(0);
                            orderId = id;
                        } catch (Exception e) {
                        }
                        if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().cloudPrintType != 0 && !SharePreferencesUtils.readBooleanConfig("key_local_yun_print", true, this)) {
                            requestPrintInfo("", "", 4, id, 1);
                        } else if (CommonUtils.getSelectedStoreInfo() != null) {
                            requestPrintInfo("", "", CommonUtils.getSelectedStoreInfo().cloudPrintType, id, 1);
                        }
                    }

                    break;
                // Ends a run: closeBluetoothConnect may empty the queue and close the connector,
                // then stopSelf is given msg.arg1, which is 0 on messages built here because they
                // never set it.
                case ACTION_PRINT_FINISH:
                    //关闭连接
                    closeBluetoothConnect();
                    stopSelf(msg.arg1);
                    // taskId is still set only if no eventHeadType 0 callback has cleared it; in
                    // that case status 201 is posted and the field is reset so the next run starts
                    // empty.
                    if (TextUtils.isEmpty(taskId)) {
                        sendEventByEventBus(0, null);
                    } else {
                        sendEventByEventBus(200 + 1, null);
                        taskId = "";
                    }
                    break;
                // Print failures post status 3 only for pack and task-detail jobs; order jobs get
                // no event from this case.
                case ACTION_PRINT_ERROR:
                    //关闭连接
                    closeBluetoothConnect();
                    stopSelf(msg.arg1);
                    if (printType == PRINT_TYPE_PACK || printType == PRINT_TYPE_TASK_DETAIL) {
                        sendEventByEventBus(3, null);
                    }
                    break;
                // Order-type requests are not reported here; the requestPrintInfo callback posts
                // status 2 itself, and the cloud callback posts status 0.
                case ACTION_REQUEST_ERROR:
                    //关闭连接
                    closeBluetoothConnect();
                    stopSelf(msg.arg1);
                    if (printType == PRINT_TYPE_PACK || printType == PRINT_TYPE_TASK_DETAIL) {
                        sendEventByEventBus(2, null);
                    }
                    break;
                // Forwards the server or transport message stored under "msg" as status 200, for
                // pack and task-detail jobs only.
                case ACTION_PACK_PRINT_REQUEST_ERROR:
                    //关闭连接
                    closeBluetoothConnect();
                    stopSelf(msg.arg1);
                    if (printType == PRINT_TYPE_PACK || printType == PRINT_TYPE_TASK_DETAIL) {
                        sendEventByEventBus(200, msg.getData().getString("msg"));
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 关闭蓝牙打印机连接
     */
    private void closeBluetoothConnect() {
        //判断是否为云打印模式
        if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().cloudPrintType != 0 && SharePreferencesUtils.readBooleanConfig("key_local_yun_print", true, SSApplication.getInstance())) {
            // In cloud mode with the preference on, returns at once: the queue is kept and the
            // connector is left open.
            return;
        }
        // Clearing the queue also ends a cycle: any ACTION_GET_ORDER_CONTENT still pending finds
        // nothing to fetch.
        if (mOrderIds != null && mOrderIds.size() > 0) {
            mOrderIds.clear();
        }
        //断开连接
        BluetoothUtils.mReconnectTime = 0;
        if (BluetoothUtils.bluetoothConnector != null) {
            //判断是否为云打印模式
            if ((CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().cloudPrintType != 0 && SharePreferencesUtils.readBooleanConfig("key_local_yun_print", true, this) && SharePreferencesUtils.readBooleanConfig("key_is_print_device", false, this))) {
                return;
            }
            BluetoothUtils.bluetoothConnector.closeConnect();
        }

    }


    /**
     * 发送消息
     */
    private void sendHandler() {
        // The head is taken to be the id that just printed, so this must be called only after a
        // successful print. Example: ["A","B"] becomes ["B"] and posts ACTION_GET_ORDER_CONTENT;
        // ["B"] becomes [] and posts ACTION_PRINT_FINISH.
        Message msg2 = new Message();
        if (mOrderIds.size() > 0) {
            mOrderIds.remove(0);
        }
        if (mOrderIds.size() > 0) {
            msg2.what = ACTION_GET_ORDER_CONTENT;
        } else {
            msg2.what = ACTION_PRINT_FINISH;
        }
        // The next step goes through serviceHandler as a message rather than calling
        // requestPrintInfo from inside the print callback.
        serviceHandler.sendMessage(msg2);
    }

    /**
     * 检查订单打印是否可打印
     */
    private void printOrderContent(PrintContentResponse printContentResponse) {

        // In service print mode, prints at once, logs and advances the queue. If the service is
        // not enabled, it posts status 110 and rebinds, and the queue does not advance.
        if (CommonUtils.isSunmiPrintMode()) {
            //判断&绑定sunmi服务
            if (SunmiPrinterManager.getInstance().isPrinterServiceEnable()) {
                SunmiPrinterManager.getInstance().printRequest(printContentResponse);
                uploadSinglePrintLogs("print", "");
                sendHandler();
            } else {
                sendEventByEventBus(110, "");
                //重新绑定sunmi打印机
                SunmiPrinterManager.getInstance().bindPrinterService();
            }
        } else {
            if (BluetoothUtils.isConnectedBluetoothDevice()) {
                // Bluetooth printing reports back through the listener: onSuccess advances the
                // queue, but onFail posts an event and posts no message, so the cycle stops with
                // the remaining ids still queued.
                BluetoothPrinterManager.getInstance().printOrderListContent(printContentResponse, new BluetoothUtils.BluetoothConnectListener() {
                    @Override
                    public void onSuccess() {
                        uploadSinglePrintLogs("print", "");
                        sendHandler();
                    }

                    @Override
                    public void onFail(int status) {
                        // Status 101 from the printer, or a pack or task-detail job, is reported
                        // as 3; any other failure is reported as 1.
                        if (status == 101 || printType == PRINT_TYPE_PACK || printType == PRINT_TYPE_TASK_DETAIL) {
                            sendEventByEventBus(3, "");
                        } else {
                            sendEventByEventBus(1, "");
                        }
                    }
                });
            } else {
                // With no device connected, the queue may be cleared and status 110 tells
                // listeners the printer is gone.
                closeBluetoothConnect();
                //发送蓝牙断开广播
                sendEventByEventBus(110, "");
            }
        }
    }

    /**
     * 打印包裹任务内容
     *
     * @param printContentResponse
     */
    private void printPackTaskContent(PrintContentResponse printContentResponse) {

        // Same flow as printOrderContent, except that sendHandler runs before the log call and an
        // unavailable print service is not rebound here.
        if (CommonUtils.isSunmiPrintMode()) {
            //判断sunmi服务
            if (SunmiPrinterManager.getInstance().isPrinterServiceEnable()) {
                SunmiPrinterManager.getInstance().printRequest(printContentResponse);
                sendHandler();
                uploadSinglePrintLogs("print", "");
            } else {
                sendEventByEventBus(110, "");
            }

        } else {
            if (BluetoothUtils.isConnectedBluetoothDevice()) {
                BluetoothPrinterManager.getInstance().printOrderListContent(printContentResponse, new BluetoothUtils.BluetoothConnectListener() {
                    @Override
                    public void onSuccess() {
                        sendHandler();
                        uploadSinglePrintLogs("print", "");
                    }

                    @Override
                    public void onFail(int status) {
                        if (status == 101 || printType == PRINT_TYPE_PACK || printType == PRINT_TYPE_TASK_DETAIL) {
                            sendEventByEventBus(3, "");
                        } else {
                            sendEventByEventBus(1, "");
                        }
                    }
                });
            } else {
                closeBluetoothConnect();
                //发送蓝牙断开广播
                sendEventByEventBus(110, "");
            }
        }

    }


    /**
     * 发送EventBus事件
     */
    private void sendEventByEventBus(int status, String msg) {
        // Each event is stamped with the printType field, which holds the type from the latest
        // Intent, not necessarily the one the event comes from.
        PrintTaskStateEvent event = new PrintTaskStateEvent(status, msg);
        event.printType = printType;
        EventBus.getDefault().post(event);
    }


    /**
     * 根据orderId或者taskid或者包裹编号请求打印信息
     *
     * @param bagNo
     * @param taskId
     */
    private void requestPrintInfo(String bagNo, final String taskId, int printSourceType, String orderId, final int eventHeadType) {
        // A ticket count of 0 means this overload always makes the getPrintInfoByOrderId request.
        requestPrintInfo(bagNo, taskId, printSourceType, orderId, eventHeadType, 0);
    }

    /**
     * 根据orderId或者taskid或者包裹编号请求打印信息
     *
     * @param bagNo           单号
     * @param tempTaskId      单号
     * @param printSourceType 打印类型
     * @param orderId         订单id
     * @param eventHeadType   入口
     * @param ticketNum       打印联数
     */
    private void requestPrintInfo(String bagNo, final String tempTaskId, int printSourceType, String orderId, final int eventHeadType, int ticketNum) {
        // getSelectedStoreInfo is dereferenced without a null check; every caller in this class
        // checks it first. With ticketNum above 0, only station, source, count and order id are
        // sent, so bagNo, task id and printFrom are dropped.
        RequestEntity entity = null;
        if (ticketNum > 0) {
            PullMarkPrintNodeRequest request = new PullMarkPrintNodeRequest();
            request.stationId = CommonUtils.getSelectedStoreInfo().stationId;
            request.source = printSourceType;
            request.ticketNum = ticketNum;
            request.orderId = orderId;
            entity = PlatformNetRequest.pullMarkPrintNode(request);
        } else {
            entity = PlatformNetRequest.getPrintInfoByOrderId(bagNo, tempTaskId, printSourceType, orderId, printFrom);
        }
        // The callback runs when the request completes, after this method has returned.
        WebApiFactory.getWebApiImpl().netRequest(entity, PrintContentResponse.class, new HttpRequestCallBack<PrintContentResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PrintContentResponse result) {
                // A non-null result with a nonzero code is a server rejection. A null result falls
                // through to the success branch.
                if (result != null && result.code != 0) {
                    // Pack jobs report through ACTION_PACK_PRINT_REQUEST_ERROR with the server
                    // text. Order jobs post ACTION_REQUEST_ERROR and status 2 directly.
                    if (eventHeadType == 0) {
                        taskId = "";
                        Message msg = new Message();
                        msg.what = ACTION_PACK_PRINT_REQUEST_ERROR;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", result.msg);
                        msg.setData(bundle);
                        serviceHandler.sendMessage(msg);
                    } else if (eventHeadType == 1) {
                        Message msg = new Message();
                        msg.what = ACTION_REQUEST_ERROR;
                        serviceHandler.sendMessage(msg);
                        sendEventByEventBus(2, result.msg);
                    }
                    uploadSinglePrintLogs("fail", "");
                } else {
                    // tempTaskId is the captured parameter, so clearing the taskId field does not
                    // change the later check: status 202 is still posted when the request had a
                    // task id.
                    if (eventHeadType == 0) {
                        taskId = "";
                        printPackTaskContent(result);
                        if (!TextUtils.isEmpty(tempTaskId)) {
                            sendEventByEventBus(200 + 2, "");
                        }
                    } else if (eventHeadType == 1) {
                        // Status 100 is posted before printing starts, and only for printFrom 1;
                        // an order job prints only when the result is non-null.
                        if (printFrom == 1) {
                            sendEventByEventBus(100, null);
                        }
                        if (result != null) {
                            printOrderContent(result);
                        }
                    }
                    uploadSinglePrintLogs("pull", "");

                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                // Transport failures follow the same split as server rejections, carrying the
                // failure message instead of the server text.
                if (eventHeadType == 0) {
                    taskId = "";
                    Message msg2 = new Message();
                    msg2.what = ACTION_PACK_PRINT_REQUEST_ERROR;
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", msg);
                    msg2.setData(bundle);
                    serviceHandler.sendMessage(msg2);
                } else if (eventHeadType == 1) {
                    Message msg2 = new Message();
                    msg2.what = ACTION_REQUEST_ERROR;
                    serviceHandler.sendMessage(msg2);
                    sendEventByEventBus(2, msg);
                }
                uploadSinglePrintLogs("fail", "");
            }
        });
    }

    /**
     * 云打印
     */
    private void cloudPrintOrder(String bagNo, final String tempTaskId, int printSourceType, ArrayList<String> orderIds, final int eventHeadType) {

        // Uses a ticket count of 0, so the cloud request sends flag 0 and count 0.
        cloudPrintOrder(bagNo, tempTaskId, printSourceType, orderIds, eventHeadType, 0);
    }

    /**
     * 云打印，延迟1秒发起请求
     */
    private void cloudPrintOrder(String bagNo, final String tempTaskId, int printSourceType, ArrayList<String> orderIds, final int eventHeadType, int ticketNum) {
        LogUtils.d("eeeee", "cloud  upload");
        // Each call replaces timer and timerTask without cancelling the previous ones. The request
        // is built and sent from the timer's thread one second later.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The flag is derived from the count: ticketNum 2 sends (…, 1, 2), and ticketNum 0
                // sends (…, 0, 0).
                RequestEntity entity = PlatformNetRequest.cloudPrintOrder(bagNo, tempTaskId, printSourceType, orderIds, printFrom, ticketNum > 0 ? 1 : 0, ticketNum);
                cloudPrintOrder(entity, eventHeadType);
            }
        };
        timer.schedule(timerTask, 1000);

    }

    /**
     * 云打印
     */
    private void cloudPrintOrder(RequestEntity entity, final int eventHeadType) {

        // Code 0 means the job was accepted by the cloud printer. A null result returns without
        // posting any event or message, so no ACTION_PRINT_FINISH is sent for it.
        WebApiFactory.getWebApiImpl().netRequest(entity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseResult result) {
                if (result == null) {
                    return;
                }
                if (result.code == 0) {
                    uploadPrintLogs("queue", "");
                    // Pack jobs only clear taskId, show the server text and post 202; no ACTION
                    // message is posted, so the service is not stopped here.
                    if (eventHeadType == 0) {
                        taskId = "";
                        if (result != null) {
                            showToast(result.msg);
                        }
                        sendEventByEventBus(200 + 2, "");
                    } else if (eventHeadType == 1) {
                        // For order jobs, ACTION_PRINT_FINISH closes down the run, since the cloud
                        // side prints the whole list.
                        if (printFrom == 1) {
                            sendEventByEventBus(100, null);
                        }
                        Message msg = new Message();
                        msg.what = ACTION_PRINT_FINISH;
                        serviceHandler.sendMessage(msg);
                        if (result != null) {
                            showToast(result.msg);
                        }
                        // The null test comes before the comparison because comparing a null boxed
                        // value with 1 would throw on unboxing.
                        if (CommonUtils.getSelectedStoreInfo().pickMode != null && CommonUtils.getSelectedStoreInfo().pickMode == 1) {
                            if (CommonUtils.isCloundPrintPollingMode()) {
                                //轮询模式，停掉之前的服务
                                CommonUtils.stopAutoPrintService();
                                // Order matters: the running auto-print service and its alarm are
                                // both stopped before the service is started again, so polling
                                // restarts from this point.
                                AlarmUtils.cancelRequestAutoPrint();
                                //并重新开启
                                CommonUtils.startAutoPrintService();
                            }

                        }
                    }
                } else {
                    // A nonzero code from the cloud request. Pack jobs pass the text on through
                    // the bundle; order jobs show it with ToastUtil, end the run and post status
                    // 0, not the status 2 used by the fetch path.
                    if (eventHeadType == 0) {
                        taskId = "";
                        Message msg2 = new Message();
                        msg2.what = ACTION_PACK_PRINT_REQUEST_ERROR;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", result.msg);
                        msg2.setData(bundle);
                        serviceHandler.sendMessage(msg2);
                    } else if (eventHeadType == 1) {
                        ToastUtil.show(result.msg);
                        Message msg2 = new Message();
                        msg2.what = ACTION_REQUEST_ERROR;
                        serviceHandler.sendMessage(msg2);
                        sendEventByEventBus(0, result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                // On transport failure, the cloud path mirrors its rejection handling but shows no
                // toast.
                if (eventHeadType == 0) {
                    taskId = "";
                    Message msg2 = new Message();
                    msg2.what = ACTION_PACK_PRINT_REQUEST_ERROR;
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", msg);
                    msg2.setData(bundle);
                    serviceHandler.sendMessage(msg2);
                } else if (eventHeadType == 1) {
                    Message msg2 = new Message();
                    msg2.what = ACTION_REQUEST_ERROR;
                    serviceHandler.sendMessage(msg2);
                    sendEventByEventBus(0, msg);
                }
            }
        });
    }

    private void uploadSinglePrintLogs(String status, String errorCause) {

    }

    private void uploadPrintLogs(String status, String errorCause) {

    }
}
