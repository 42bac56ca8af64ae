/*
 * Receives callbacks from the push SDK and turns each custom payload into app reactions:
 * onReceiveMessageData decodes the bytes, logs them and passes the JSON to processCustomMessage,
 * which parses it into XgMsgInfo and branches on sourceType and the numeric type. Depending on the
 * type and on shared-preference flags such as key_is_working and key_show_order, a message may
 * show a status-bar notification, play a sound through MediaPlayerUtils, post EventBus events,
 * send a broadcast within the package, open popup activities or start background services. Alias
 * bind and unbind results arrive through onReceiveCommandResult and are retried via
 * GtAliasHandleIntentService unless a stored attempt counter has reached 3. The static alarmCount
 * is shared by all notifications and keeps their IDs and PendingIntents distinct.
 */
package cn.rallevex.scaffold.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.LoginActivity;
import cn.rallevex.scaffold.activity.OrderInfoModifyDialogActivity;
import cn.rallevex.scaffold.activity.ReLoginDialogActivity;
import cn.rallevex.scaffold.activity.TransparentActivity;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.IMSoundSettingInfo;
import cn.rallevex.scaffold.entity.OnlineLogInfo;
import cn.rallevex.scaffold.entity.OrderTabRefreshEvent;
import cn.rallevex.scaffold.entity.PickAfterSalesReviewEvent;
import cn.rallevex.scaffold.entity.XgMsgInfo;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.listener.ChangeOrderEvent;
import cn.rallevex.scaffold.listener.DeviceConnectStateEvent;
import cn.rallevex.scaffold.listener.RedDotEvent;
import cn.rallevex.scaffold.service.BackgroundService;
import cn.rallevex.scaffold.socket.WebSocketUtils;
import cn.rallevex.scaffold.util.SpUtils;
import cn.rallevex.stockmanager.listener.NewsRedDotEvent;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.log.OnlineLogUtils;
import com.jd.appbase.utils.AndroidTaskUtils;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclass of the push SDK's GTIntentService; the SDK calls the overridden callbacks, and only
 * message data and command results are acted on, because the other callbacks are empty.
 */
public class GtPushIntentService extends GTIntentService {

    /**
     * Action set on the notification click intent in setNotificationBar; that broadcast is also
     * addressed explicitly to the PushNotificationHandle component.
     */
    public static final String NOTIFICATION_HANDLE_ACTION = "com.jd.sa.action.notification.handle";
    /**
     * Action of the package-restricted broadcast that setCancelOrderAction sends for type 1
     * messages while working.
     */
    public static final String CANCEL_ORDER_ACTION = "com.jd.sa.action.cancelorder";
    private static final String MAINCLASSNAME = "cn.rallevex.scaffold.homepage.activity.AppMainActivity";
    /**
     * Action of the package-restricted broadcast that setCancelOrderCombineAction sends with the
     * raw JSON of types 400 to 405 and 409.
     */
    public static final String COMBINE_CANCEL_ORDER_ACTION = "com.jd.sa.action.combinecancelorder";
    /**
     * Process-wide counter used as both the PendingIntent request code and the notification ID; it
     * is static so every service instance in the process shares it and successive notifications do
     * not replace one another.
     */
    private static int alarmCount;

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onReceiveClientId(Context context, String s) {

    }

    /**
     * Entry point for custom transmitted messages: the payload bytes are decoded, logged, written
     * to the online log and then dispatched by type.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        try {
            byte[] msgByte = msg.getPayload();
            if (msgByte != null) {
                // new String(byte[]) uses the platform default charset, which is UTF-8 on Android,
                // so the sender has to encode the JSON as UTF-8 for text fields to survive.
                String msgStr = new String(msgByte);
                LogUtils.i("GtPush", "receiveMessage==" + msgStr);
                // The raw payload is logged before processing so it is recorded even if parsing or
                // handling throws afterwards.
                uploadPushOnlineLog(msgStr);
                processCustomMessage(context, msgStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    /**
     * Routes SDK command results by action code: 10009 is cast to SetTagCmdMessage, 10010 to
     * BindAliasCmdMessage and 10011 to UnBindAliasCmdMessage, and other codes are ignored; a
     * ClassCastException or a NumberFormatException from the handlers is caught below.
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        try {
            int action = gtCmdMessage.getAction();
            if (action == 10009) {
                setTagResult((SetTagCmdMessage) gtCmdMessage);
            } else if (action == 10010) {
                bindAliasResult((BindAliasCmdMessage) gtCmdMessage);
            } else if (action == 10011) {
                unbindAliasResult((UnBindAliasCmdMessage) gtCmdMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    /**
     * Tag-set results are accepted and discarded.
     */
    private void setTagResult(SetTagCmdMessage setTagCmdMessage) {

    }

    /**
     * 处理自定义的消息
     *
     * @param context
     * @param extras  消息的内容“cn.rallevex.scaffold.entity.XgMsgInfo”类
     */
    private void processCustomMessage(Context context, String extras) {
        // The working flag is read once, before any branch, so a type 17 message that rewrites
        // key_is_working further down affects only later messages and not the sound handling of
        // this one.
        boolean isWork = SharePreferencesUtils.readBooleanConfig("key_is_working", false, context);
        // 接收的时候要对业务类型进行区分，区分不同的消息
        XgMsgInfo messInfo = GsonUtil.jsonToObject(XgMsgInfo.class, extras);
        // sourceType "1" marks message-center messages; they go to the separate handler and skip
        // every order-related branch below, including the working-state sounds.
        if ("1".equals(messInfo.sourceType)) {
            // 消息中心的消息
            handleMsgSystemCustomMsg(context, messInfo);
            return;
        }
        // Only while key_show_order is true does an order-affecting type (2, 7, 8, 9, 10, 12, 13
        // or 18) post an OrderTabRefreshEvent with type 1, so the visible order list can reload.
        if (SharePreferencesUtils.readBooleanConfig("key_show_order", false, context)) {
            if (messInfo.type == 12 || messInfo.type == 13 || messInfo.type == 2 || messInfo.type == 7 ||
                    messInfo.type == 8 || messInfo.type == 9 || messInfo.type == 10 || messInfo.type == 18) {
                OrderTabRefreshEvent refreshEvent = new OrderTabRefreshEvent();
                refreshEvent.type = 1;
                EventBus.getDefault().post(refreshEvent);
            }
        }

        // Types 33, 1201 and 5001 to 5004 suppress the status-bar notification but still get their
        // sounds or events further down; every other type produces a notification, including types
        // that nothing else handles.
        boolean cancelOrderMsg = false;
        if (messInfo.type == 33 || messInfo.type == 5001 || messInfo.type == 5002 ||
                messInfo.type == 5003 || messInfo.type == 5004 || messInfo.type == 1201) {
            cancelOrderMsg = true;
        }
        if (!cancelOrderMsg) {
            setNotificationBar(context, messInfo);
        }
        // 处理订单的售后审核消息
        if (messInfo.type == 1201) {
            // Type 1201 is forwarded as a PickAfterSalesReviewEvent, with optName carried in
            // afterSalesDesc, and is posted whatever the working state.
            PickAfterSalesReviewEvent refreshEvent = new PickAfterSalesReviewEvent();
            refreshEvent.channelShort = messInfo.channelShort;
            refreshEvent.orderNo = messInfo.orderNo;
            refreshEvent.textColor = messInfo.textColor;
            refreshEvent.backgroundColor = messInfo.backgroundColor;
            refreshEvent.afterSalesDesc = messInfo.optName;
            EventBus.getDefault().post(refreshEvent);
        }
        //上班状态中的消息处理
        if (isWork) {
            // Working-state branch: each type plays a sound ID through MediaPlayerUtils, some only
            // when CommonUtils.isHaveOrderTabRole() holds; an exception here is printed, and the
            // shared branches after this block still run.
            try {
                // Type 1 also tries the new-order popup and then broadcasts CANCEL_ORDER_ACTION
                // with the title, type and id.
                if (messInfo.type == 1) {
                    MediaPlayerUtils.getInstanse().play(22);
                    orderRemind(context, messInfo);
                    setCancelOrderAction(context, messInfo);
                } else if (messInfo.type == 400 || messInfo.type == 401 || messInfo.type == 402
                        || messInfo.type == 403 || messInfo.type == 404 || messInfo.type == 405) {
                    // Within 400 to 405, types 404 and 403 each choose their own sound (403 only
                    // with the order-tab role) and the other four share one; all six then
                    // broadcast the raw JSON for combined orders.
                    if (messInfo.type == 404) {
                        MediaPlayerUtils.getInstanse().play(22);
                    } else if (messInfo.type == 403) {
                        if (CommonUtils.isHaveOrderTabRole()) {
                            MediaPlayerUtils.getInstanse().play(37);
                        }
                    } else {
                        MediaPlayerUtils.getInstanse().play(29);
                    }
                    setCancelOrderCombineAction(context, extras);
                } else if (messInfo.type == 406) {
                    MediaPlayerUtils.getInstanse().play(83);
                } else if (messInfo.type == 5001) {
                    // 5001过期订单提成通知
                    MediaPlayerUtils.getInstanse().play(5001);
                } else if (messInfo.type == 5002) {
                    // 5002赔付订单提成通知
                    MediaPlayerUtils.getInstanse().play(5002);
                } else if (messInfo.type == 5003) {
                    // 5003拣货客诉订单提成通知
                    MediaPlayerUtils.getInstanse().play(5003);
                } else if (messInfo.type == 5004) {
                    // 5004骑士客诉订单提成通知
                    MediaPlayerUtils.getInstanse().play(5004);
                } else if (messInfo.type == 407) {
                    //有新的拣货出库订单，若为部分出库也弹出拣货出库标签（组合订单多分区拣货任务）
                    if (CommonUtils.isDispatchOpen()) {
                        // Type 407 with dispatch on goes through combineDispatchMsgHandle with 81,
                        // which plays that sound and may show the pick-task popup; with dispatch
                        // off, combineSendRemind checks the picking area first.
                        combineDispatchMsgHandle(context, 81);
                    } else {
                        combineSendRemind(context, messInfo);
                    }
                } else if (messInfo.type == 408) {
                    //有新的换货拣货出库订单
                    MediaPlayerUtils.getInstanse().play(82);
                } else if (messInfo.type == 409) {
                    //新订单信息有更改提示
                    MediaPlayerUtils.getInstanse().play(20);
                    // Type 409 plays a sound and, like 400 to 405, rebroadcasts the raw JSON.
                    setCancelOrderCombineAction(context, extras);
                } else if (messInfo.type == 2) {
                    // For type 2 the sound plays only for the current picking area, while
                    // orderRemind runs whenever remind setting 1 is non-zero and applies its own
                    // area gate using the value computed here.
                    boolean isCurrentStorage = checkStorageNo(messInfo.storageNo);
                    if (isCurrentStorage) {
                        MediaPlayerUtils.getInstanse().play(21);
                    }
                    if (CommonUtils.getRemindSettingNumByType(1) != 0) {
                        orderRemind(context, messInfo, isCurrentStorage);
                    }
                } else if (messInfo.type == 6) {
                    MediaPlayerUtils.getInstanse().play(3);
                    // Type 6 persists key_news_stock and posts a sticky NewsRedDotEvent(3), so a
                    // subscriber that registers later still receives it.
                    SharePreferencesUtils.writeBooleanConfig("key_news_stock", true, context);
                    EventBus.getDefault().postSticky(new NewsRedDotEvent(3));
                } else if (messInfo.type == 7) {
                    MediaPlayerUtils.getInstanse().play(24);
                } else if (messInfo.type == 8) {
                    if (CommonUtils.isHaveOrderTabRole()) {
                        MediaPlayerUtils.getInstanse().play(25);
                    }
                } else if (messInfo.type == 9) {
                    if (CommonUtils.isHaveOrderTabRole()) {
                        MediaPlayerUtils.getInstanse().play(26);
                    }
                } else if (messInfo.type == 10) {
                    if (CommonUtils.isHaveOrderTabRole()) {
                        MediaPlayerUtils.getInstanse().play(27);
                    }
                } else if (messInfo.type == 12) {
                    // Type 12 always goes through sendRemind; type 13 does so only when dispatch
                    // is off and otherwise takes the dispatch popup path.
                    sendRemind(context, messInfo);
                } else if (messInfo.type == 13) {
                    if (CommonUtils.isDispatchOpen()) {
                        dispatchMsgHandle(context, 28);
                    } else {
                        sendRemind(context, messInfo);
                    }
                } else if (messInfo.type == 11) {
                    MediaPlayerUtils.getInstanse().play(29);
                    // Type 11 plays a sound, and changeOrderRemind posts ChangeOrderEvent only if
                    // the top screen or a preference flag allows it.
                    changeOrderRemind(messInfo);
                } else if (messInfo.type == 14) {
                    LogUtils.w("补货推送 type==", "14");
                    MediaPlayerUtils.getInstanse().play(30);
                } else if (messInfo.type == 18) {
                    if (CommonUtils.isHaveOrderTabRole()) {
                        MediaPlayerUtils.getInstanse().play(33);
                    }
                } else if (messInfo.type == 21) {
                    if (CommonUtils.isHaveOrderTabRole()) {
                        MediaPlayerUtils.getInstanse().play(35);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When not working, the only order handling left here is type 13 with dispatch on, so
            // dispatched pick tasks still raise an alert off shift.
            if (messInfo.type == 13) {
                if (CommonUtils.isDispatchOpen()) {
                    dispatchMsgHandle(context, 28);
                }
            }
        }

        // This second chain runs for every non-message-center message, working or not; types 3 and
        // 4 store the message id under their own preference keys.
        if (messInfo.type == 3) {
            SharePreferencesUtils.writeStrConfig("key_message_id",
                    messInfo.id, context);
        } else if (messInfo.type == 4) {
            SharePreferencesUtils.writeStrConfig("key_course_id",
                    messInfo.id, context);
        } else if (messInfo.type == 17) {//上下班接口
            LogUtils.w("上下班推送 type = ", messInfo.type + "；workerType = " + messInfo.workerType);
            // Type 17 sets key_is_working to true only for workerType 1; any other value sets it
            // to false.
            SharePreferencesUtils.writeBooleanConfig("key_is_working",
                    messInfo.workerType == 1 ? true : false, context);
        } else if (messInfo.type == 15) {
            // Types 15, 16 and 19 call dispatchMsgHandle with 31, 32 and 34; each plays that sound
            // and may open a popup gated by remind settings 3, 4 and 5.
            dispatchMsgHandle(context, 31);
        } else if (messInfo.type == 16) {
            dispatchMsgHandle(context, 32);
        } else if (messInfo.type == 19) {
            dispatchMsgHandle(context, 34);
        } else if (messInfo.type == 20) {
            //服务商弹窗备注信息变更
            Intent orderInfoModifyDialog = new Intent(context, OrderInfoModifyDialogActivity.class);
            // Type 20 opens OrderInfoModifyDialogActivity; FLAG_ACTIVITY_NEW_TASK is needed
            // because the start comes from a service context, not from an activity.
            orderInfoModifyDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // optName is sent under modifyDesc, id under orderId and persistTime under
            // pickPersistTime; the other keys match their field names.
            Bundle bundle = new Bundle();
            bundle.putString("channelShort", messInfo.channelShort);
            bundle.putString("orderNo", messInfo.orderNo);
            bundle.putString("textColor", messInfo.textColor);
            bundle.putString("backgroundColor", messInfo.backgroundColor);
            bundle.putString("modifyDesc", messInfo.optName);
            bundle.putString("orderId", messInfo.id);
            bundle.putString("pickPersistTime", messInfo.persistTime);
            orderInfoModifyDialog.putExtras(bundle);
            context.startActivity(orderInfoModifyDialog);
            MediaPlayerUtils.getInstanse().play(20);
        } else if (messInfo.type == 22) {
            //断开打印机socket连接
            WebSocketUtils.closeConnect();
            // After the printer socket is closed, the print-device flag is cleared and
            // DeviceConnectStateEvent is posted so listeners see the disconnected state.
            SharePreferencesUtils.writeBooleanConfig("key_is_print_device", false, BaseApplication.getInstance());
            DeviceConnectStateEvent refreshEvent = new DeviceConnectStateEvent();
            EventBus.getDefault().post(refreshEvent);
        } else if (messInfo.type == 23) {
            //拣流处理
            if (CommonUtils.isHaveOrderTabRole()) {
                MediaPlayerUtils.getInstanse().play(37);
            }

        } else if (messInfo.type == 24) {
            //强制退出
            Intent intent = new Intent(context, TransparentActivity.class);
            // Type 24 shows TransparentActivity with alertType 24 and the message title, then
            // starts sound 40 through startPlay rather than play.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("alertType", 24);
            intent.putExtra("alertMsg", messInfo.title);
            intent.putExtra("leftText", "取消");
            intent.putExtra("rightText", "知道了");
            context.startActivity(intent);
            MediaPlayerUtils.getInstanse().startPlay(40);
        } else if (messInfo.type == 25) {
            //强制下班
            SharePreferencesUtils.writeBooleanConfig("key_is_working", false, SSApplication.getInstance());
            // Type 25 clears key_is_working before showing the alertType 25 popup, so later
            // messages are handled as off shift.
            Intent intent = new Intent(context, TransparentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("alertType", 25);
            intent.putExtra("alertMsg", messInfo.title);
            intent.putExtra("leftText", "取消");
            intent.putExtra("rightText", "知道了");
            context.startActivity(intent);
        } else if (messInfo.type == 26) {
            //强制登出
            SSApplication.getInstance().logOut();
            // Type 26 logs out first and then opens LoginActivity with NEW_TASK and CLEAR_TASK,
            // which removes every existing activity in the task.
            Intent intent = new Intent(SSApplication.getInstance().getApplicationContext(), LoginActivity.class);
            startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else if (messInfo.type == 27) {
            MediaPlayerUtils.getInstanse().startPlay(41);
        } else if (messInfo.type == 28) {
            // Type 28 posts a sticky RedDotEvent(8, 1) before playing its sound.
            EventBus.getDefault().postSticky(new RedDotEvent(8, 1));
            MediaPlayerUtils.getInstanse().play(42);
        } else if (messInfo.type == 31) {
            // Type 31 unbinds the push alias if needed and shows the re-login dialog; type 32 asks
            // BackgroundService to refresh the pick area.
            pushLogoutAction(messInfo.title);
        } else if (messInfo.type == 32) {
            pushUpdatePickAreaAction();
        } else if (messInfo.type == 1001) {
            //广播消息
            MediaPlayerUtils.getInstanse().play(44);
        }else if(messInfo.type==33){
            // Type 33 arrives here without a notification, because it is in the suppressed set
            // above.
            MediaPlayerUtils.getInstanse().play(45);
        }

    }

    /**
     * Handles message-center messages: it shows the notification, asks BackgroundService to update
     * the unread count, and plays a type-specific sound only when cueToneName is non-empty. Types
     * 36 to 38 follow the user's IM sound settings, type 2 repeats the new-order handling of the
     * main path, and types not listed in the switch play nothing.
     */
    private void handleMsgSystemCustomMsg(Context context, XgMsgInfo messInfo) {
        if (messInfo != null) {
            setNotificationBar(context, messInfo);
            pushUpdateUnreadMsgAction();
            if (!TextUtils.isEmpty(messInfo.cueToneName)) {
                // 1 ；  34：新主管推送指令通知 ： 6000
                // 1 ；  35：主管解除指令通知 ： 6001
                // 1 ；  39: 关闭试跑单  82
                // 1 ； 49：开启无接单小助手 7002
                // 1 ； 50：关闭无接单小助手 7002
                // 1 ； 51：无接单小助手接单成功 7001
                // 1 ； 68：开启已揽件未妥投订单小助手 7003
                switch (messInfo.type) {
                    case 34:
                        MediaPlayerUtils.getInstanse().play(6000);
                        break;
                    case 35:
                        MediaPlayerUtils.getInstanse().play(6001);
                        break;
                    case 36:
                        playIMSound(36);
                        break;
                    case 37:
                        playIMSound(37);
                        break;
                    case 38:
                        playIMSound(38);
                        break;
                    case 39:
                        MediaPlayerUtils.getInstanse().play(82);
                        break;
                    // Same steps as type 2 in processCustomMessage, but here they run regardless
                    // of key_is_working.
                    case 2: {
                        boolean isCurrentStorage = checkStorageNo(messInfo.storageNo);
                        if (isCurrentStorage) {
                            MediaPlayerUtils.getInstanse().play(21);
                        }
                        if (CommonUtils.getRemindSettingNumByType(1) != 0) {
                            orderRemind(context, messInfo, isCurrentStorage);
                        }
                        break;
                    }
                    // Types 49 and 50 fall through to share one sound.
                    case 49://开启接单助手
                    case 50:
                        MediaPlayerUtils.getInstanse().play(7002);
                        break;
                    case 51:
                        MediaPlayerUtils.getInstanse().play(7001);
                        break;
                    case 68:
                        MediaPlayerUtils.getInstanse().play(7003);
                        break;

                }
            }
        }
    }

    /**
     * Plays the IM tone for type 36, 37 or 38. The settings JSON stored under
     * flutter.imSoundSettingValue is parsed; when it is empty or yields no object the tone plays
     * by default, otherwise only when the matching tip field equals 1. Example: settings with
     * oneMessageTip 0 and newMessageTip 1 silence type 37 but not type 36.
     */
    private void playIMSound(int type) {
        String flutterString = SpUtils.readStrConfig("flutter.imSoundSettingValue", "");
        IMSoundSettingInfo imSoundSettingInfoLogin = null;
        if (!TextUtils.isEmpty(flutterString)) {
            imSoundSettingInfoLogin = GsonUtil.jsonToObject(IMSoundSettingInfo.class, flutterString);
        }
        if (type == 36) {
            if (imSoundSettingInfoLogin == null || (imSoundSettingInfoLogin.newMessageTip == 1)) {

                //NewMsgRemind
                MediaPlayerUtils.getInstanse().play(998);
            }
        } else if (type == 37) {
            if (imSoundSettingInfoLogin == null || (imSoundSettingInfoLogin.oneMessageTip == 1)) {

                //v1_one_allocation
                MediaPlayerUtils.getInstanse().play(997);
            }
        } else if (type == 38) {
            if (imSoundSettingInfoLogin == null || (imSoundSettingInfoLogin.threeMessageTip == 1)) {

                //v1_three_allcation
                MediaPlayerUtils.getInstanse().play(996);
            }
        }
    }

    //推送未读消息数更新
    private void pushUpdateUnreadMsgAction() {
        // Sends action update_unread_msg to BackgroundService. From API 26, starts from the
        // background must use startForegroundService, and the started service then has to call
        // startForeground promptly or the system raises an error.
        Intent push = new Intent(this, BackgroundService.class);
        push.setAction("update_unread_msg");
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(push);
        } else {
            startService(push);
        }
    }

    private void pushLogoutAction(String message) {
        // The unbind request is skipped once an earlier unbind has succeeded
        // (key_gt_unbind_alias_result true); the re-login dialog below is shown either way, with
        // the message passed as extra str.
        boolean unbindAliasResult = SharePreferencesUtils.readBooleanConfig("key_gt_unbind_alias_result", false, this);
        if (!unbindAliasResult) {
            Intent unbindalias = new Intent(this, GtAliasHandleIntentService.class);
            unbindalias.setAction("action_unbind_alias");
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(unbindalias);
            } else {
                startService(unbindalias);
            }
        }
        Intent relogin = new Intent();
        relogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        relogin.putExtra("str", message);
        relogin.setClass(this, ReLoginDialogActivity.class);
        this.startActivity(relogin);
    }

    //推送拣货分区更新
    private void pushUpdatePickAreaAction() {
        // Same start pattern as pushUpdateUnreadMsgAction, but with action update_pick_area.
        Intent push = new Intent(this, BackgroundService.class);
        push.setAction("update_pick_area");
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(push);
        } else {
            startService(push);
        }
    }

    /**
     * Always plays remindType as the sound, then shows a TransparentActivity popup only if
     * CommonUtils.isAllowPopupPage allows it and the matching remind setting is non-zero: 28 uses
     * setting 2 and alertType 4, 31 uses 3 and 5, 32 uses 4 and 6, 34 uses 5 and 7. Any other
     * value only plays the sound.
     */
    private void dispatchMsgHandle(Context context, int remindType) {
        MediaPlayerUtils.getInstanse().play(remindType);
        if (CommonUtils.isAllowPopupPage(context)) {
            if (remindType == 28) {
                if (CommonUtils.getRemindSettingNumByType(2) != 0) {
                    Intent intent = new Intent(context, TransparentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("alertType", 4);
                    intent.putExtra("alertMsg", "系统为您分配了拣货任务\n请尽快完成拣货");
                    intent.putExtra("leftText", "取消");
                    intent.putExtra("rightText", "去拣货");
                    context.startActivity(intent);
                }
            } else if (remindType == 31) {
                if (CommonUtils.getRemindSettingNumByType(3) != 0) {
                    Intent intent = new Intent(context, TransparentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("alertType", 5);
                    intent.putExtra("alertMsg", "有待指派订单请及时处理");
                    intent.putExtra("leftText", "取消");
                    intent.putExtra("rightText", "去处理");
                    context.startActivity(intent);
                }
            } else if (remindType == 32) {
                if (CommonUtils.getRemindSettingNumByType(4) != 0) {
                    Intent intent = new Intent(context, TransparentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("alertType", 6);
                    intent.putExtra("alertMsg", "有待转派订单请及时处理");
                    intent.putExtra("leftText", "取消");
                    intent.putExtra("rightText", "去处理");
                    context.startActivity(intent);
                }
            } else if (remindType == 34) {
                if (CommonUtils.getRemindSettingNumByType(5) != 0) {
                    Intent intent = new Intent(context, TransparentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("alertType", 7);
                    intent.putExtra("alertMsg", "有新的待复核订单请及时处理");
                    intent.putExtra("leftText", "取消");
                    intent.putExtra("rightText", "去处理");
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * 组合订单拣货出库
     *
     * @param context
     * @param remindType
     */
    private void combineDispatchMsgHandle(Context context, int remindType) {
        // Mirrors dispatchMsgHandle, except that 81 takes the pick-task popup (setting 2,
        // alertType 4) in place of 28.
        MediaPlayerUtils.getInstanse().play(remindType);
        if (CommonUtils.isAllowPopupPage(context)) {
            if (remindType == 81) {
                if (CommonUtils.getRemindSettingNumByType(2) != 0) {
                    Intent intent = new Intent(context, TransparentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("alertType", 4);
                    intent.putExtra("alertMsg", "系统为您分配了拣货任务\n请尽快完成拣货");
                    intent.putExtra("leftText", "取消");
                    intent.putExtra("rightText", "去拣货");
                    context.startActivity(intent);
                }
            } else if (remindType == 31) {
                if (CommonUtils.getRemindSettingNumByType(3) != 0) {
                    Intent intent = new Intent(context, TransparentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("alertType", 5);
                    intent.putExtra("alertMsg", "有待指派订单请及时处理");
                    intent.putExtra("leftText", "取消");
                    intent.putExtra("rightText", "去处理");
                    context.startActivity(intent);
                }
            } else if (remindType == 32) {
                if (CommonUtils.getRemindSettingNumByType(4) != 0) {
                    Intent intent = new Intent(context, TransparentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("alertType", 6);
                    intent.putExtra("alertMsg", "有待转派订单请及时处理");
                    intent.putExtra("leftText", "取消");
                    intent.putExtra("rightText", "去处理");
                    context.startActivity(intent);
                }
            } else if (remindType == 34) {
                if (CommonUtils.getRemindSettingNumByType(5) != 0) {
                    Intent intent = new Intent(context, TransparentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("alertType", 7);
                    intent.putExtra("alertMsg", "有新的待复核订单请及时处理");
                    intent.putExtra("leftText", "取消");
                    intent.putExtra("rightText", "去处理");
                    context.startActivity(intent);
                }
            }
        }

    }

    private void changeOrderRemind(XgMsgInfo messInfo) {
        // Strips the app package prefix from the top activity name so it can be matched against
        // the white list; for example, with package a.b, the name a.b.ui.Main becomes ui.Main.
        // String.replace removes every occurrence, not only the leading one.
        String activityName = SSApplication.getInstance().getTopActivityName();
        if (!TextUtils.isEmpty(activityName)) {
            String packageName = SSApplication.getInstance().getPackageName() + ".";
            if (activityName.contains(packageName)) {
                activityName = activityName.replace(packageName, "");
            }
        }

        // The event is posted if the short name is on the white list or if either the order-adjust
        // flag or the monitor-detail flag is set; otherwise the change only produces the caller's
        // sound.
        if (SSApplication.getInstance().getWhiteList().contains(activityName) ||
                SharePreferencesUtils.readBooleanConfig("key_show_order_adjust", false, SSApplication.getInstance().getApplicationContext()) ||
                SharePreferencesUtils.readBooleanConfig("key_show_monitor_detail_page", false, SSApplication.getInstance().getApplicationContext())) {
            EventBus.getDefault().post(new ChangeOrderEvent(messInfo.title, messInfo.id));
        }
    }

    //订单备注 1
    private void changeOrderNoteRemind(Context context, XgMsgInfo messInfo) {
        startTransparentActivity(context, 1, messInfo.title);
        MediaPlayerUtils.getInstanse().play(20);
    }

    private void orderRemind(Context context, XgMsgInfo messInfo) {
        // New-order popup, shown only when the app is in the foreground, AppMainActivity is on
        // top, the order belongs to the current picking area and none of key_show_order,
        // key_is_in_interflowfragment or key_show_select_delivery_channel is set.
        if (AndroidTaskUtils.isAppForeground(context)) {
            //判断appMainActivity是否显示
            if (!SSApplication.getInstance().isActivityOnTop(AppMainActivity.class)) {
                return;
            }
            if (checkStorageNo(messInfo.storageNo)) {
                if (!SharePreferencesUtils.readBooleanConfig("key_show_order",
                        false, context) &&
                        !SharePreferencesUtils.readBooleanConfig("key_is_in_interflowfragment",
                                false, context) && !SharePreferencesUtils.readBooleanConfig("key_show_select_delivery_channel",
                        false, context)) {
                    startTransparentActivity(context, 1, messInfo.title);
                }
            }
        }
    }

    /**
     * Same gates as the two-argument version, but it takes the area result from the caller so
     * checkStorageNo runs once per message.
     */
    private void orderRemind(Context context, XgMsgInfo messInfo, boolean isCurrentStorage) {
        if (AndroidTaskUtils.isAppForeground(context)) {
            //判断appMainActivity是否显示
            if (!SSApplication.getInstance().isActivityOnTop(AppMainActivity.class)) {
                return;
            }


            if (isCurrentStorage) {//是当前仓为的订单
                if (!SharePreferencesUtils.readBooleanConfig("key_show_order",
                        false, context) &&
                        !SharePreferencesUtils.readBooleanConfig("key_is_in_interflowfragment",
                                false, context) && !SharePreferencesUtils.readBooleanConfig("key_show_select_delivery_channel",
                        false, context)) {
                    startTransparentActivity(context, 1, messInfo.title);
                }
            }
        }
    }

    private void sendRemind(Context context, XgMsgInfo messInfo) {
        // For the current area, types 12 and 13 choose their popup text and post RedDotEvent 0 or
        // 1 before the remind setting is checked, so the red dot updates even when reminders are
        // off; a zero setting returns before any sound or popup.
        boolean isCurrentStorage = checkStorageNo(messInfo.storageNo);
        String alert_msg = null;
        if (isCurrentStorage) {//是当前仓为的订单
            if (messInfo.type == 12) {
                alert_msg = "你有待接单的订单请及时处理";
                EventBus.getDefault().post(new RedDotEvent(0, 0));
                if (CommonUtils.getRemindSettingNumByType(1) == 0) {
                    return;
                }
                MediaPlayerUtils.getInstanse().play(21);
            } else if (messInfo.type == 13) {
                alert_msg = "你有待拣货的订单请及时处理";
                EventBus.getDefault().post(new RedDotEvent(1, 0));
                if (CommonUtils.getRemindSettingNumByType(2) == 0) {
                    return;
                }
                MediaPlayerUtils.getInstanse().play(28);
            }
        }
        //判断appMainActivity是否显示
        if (!SSApplication.getInstance().isActivityOnTop(AppMainActivity.class)) {
            return;
        }

        // Unlike orderRemind, this makes no foreground check; only AppMainActivity being on top,
        // the current area and the three screen flags gate the popup.
        if (isCurrentStorage) {//是当前仓为的订单
            if (!SharePreferencesUtils.readBooleanConfig("key_show_order", false, context) &&
                    !SharePreferencesUtils.readBooleanConfig("key_is_in_interflowfragment", false, context) &&
                    !SharePreferencesUtils.readBooleanConfig("key_show_select_delivery_channel", false, context)) {
                startTransparentActivity(context, 1, alert_msg);
            }

        }
    }

    private void combineSendRemind(Context context, XgMsgInfo messInfo) {
        // Type 407 counterpart of sendRemind: it posts RedDotEvent(1, 0), honours remind setting 2
        // and plays sound 81, then applies the same popup gates.
        boolean isCurrentStorage = checkStorageNo(messInfo.storageNo);
        String alert_msg = null;
        if (isCurrentStorage) {
            if (messInfo.type == 407) {
                alert_msg = "你有待拣货的订单请及时处理";
                EventBus.getDefault().post(new RedDotEvent(1, 0));
                if (CommonUtils.getRemindSettingNumByType(2) == 0) {
                    return;
                }
                MediaPlayerUtils.getInstanse().play(81);
            }
        }
        //判断appMainActivity是否显示
        if (!SSApplication.getInstance().isActivityOnTop(AppMainActivity.class)) {
            return;
        }

        if (isCurrentStorage) {//是当前仓为的订单
            if (!SharePreferencesUtils.readBooleanConfig("key_show_order", false, context) &&
                    !SharePreferencesUtils.readBooleanConfig("key_is_in_interflowfragment", false, context) &&
                    !SharePreferencesUtils.readBooleanConfig("key_show_select_delivery_channel", false, context)) {
                startTransparentActivity(context, 1, alert_msg);
            }

        }
    }

    /**
     * Decides whether a message belongs to the selected store's picking areas. No selected store
     * or a null pickMode gives false; pick modes outside 3 to 6 give true; for modes 3 to 6, an
     * empty key_mode456_pickingAreaNos gives true, otherwise the result is true only if storageNo
     * contains one of the comma-separated codes as a substring. Example: codes "A1,B2" with
     * storageNo "X-B2" give true, and storageNo "C3" gives false.
     */
    private boolean checkStorageNo(String storageNo) {
        boolean isCurrentStorage = false;

        // 未选门店或pickMode为空时不算当前仓为的订单
        if (CommonUtils.getSelectedStoreInfo() != null &&
                CommonUtils.getSelectedStoreInfo().pickMode != null) {
            if (CommonUtils.getSelectedStoreInfo().pickMode == 3 ||
                    CommonUtils.getSelectedStoreInfo().pickMode == 4 ||
                    CommonUtils.getSelectedStoreInfo().pickMode == 5 ||
                    CommonUtils.getSelectedStoreInfo().pickMode == 6) {
                String str = SharePreferencesUtils.readStrConfig("key_mode456_pickingAreaNos",
                        SSApplication.getInstance().getApplicationContext(), "");
                if (!TextUtils.isEmpty(str)) {
                    String[] codes = str.split(",");
                    if (codes != null) {
                        for (String code : codes) {
                            if (storageNo.contains(code)) {
                                isCurrentStorage = true;
                                break;
                            }
                        }
                    }
                } else {
                    isCurrentStorage = true;
                }
            } else {
                isCurrentStorage = true;
            }

        }
        return isCurrentStorage;
    }

    /**
     * 通知栏显示推送消息，点击时广播给PushNotificationHandle处理
     *
     * @param context
     * @param pushInfo
     */
    private void setNotificationBar(Context context, XgMsgInfo pushInfo) {
        // Builds a high-priority, auto-cancelling notification with titleNew as title and msg as
        // text, vibrating with CommonParameter.VIBRATOR_VALUE.
        String tickerText = CommonUtils.getAppName() + "推送";
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis();
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "djzs";// The id of the channel.
            CharSequence name = tickerText;// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // On API 26 and later the notification must belong to a channel; creating channel djzs
            // on every call updates the existing channel with that ID instead of adding a
            // duplicate, and does not change vibration settings the channel already has.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(CommonParameter.VIBRATOR_VALUE);
            nm.createNotificationChannel(mChannel);

            notification = new Notification.Builder(context, CHANNEL_ID)
                    .setChannelId(CHANNEL_ID)
                    .setContentTitle(pushInfo.titleNew)
                    .setContentText(pushInfo.msg)
                    .setSmallIcon(R.mipmap.icon_hb_desk)
                    .setWhen(when)
                    .setOngoing(false)
                    .build();
        } else {
            // Below API 26 no channel exists, so the compat builder sets priority and vibration on
            // the notification itself.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.icon_hb_desk)
                    .setContentTitle(pushInfo.titleNew)
                    .setContentText(pushInfo.msg)
                    .setWhen(when)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setOngoing(false);
            builder.setVibrate(CommonParameter.VIBRATOR_VALUE);
            notification = builder.build();
        }

        // The click intent is an explicit broadcast to PushNotificationHandle that carries the
        // whole message as JSON under pushInfo, so the receiver gets every field and not only the
        // displayed text.
        Intent intent = new Intent();
        intent.setAction(NOTIFICATION_HANDLE_ACTION);
        intent.putExtra("pushInfo", GsonUtil.objectToJson(pushInfo));
        intent.setComponent(new ComponentName(SSApplication.getInstance().getPackageName(), "cn.rallevex.scaffold.push.PushNotificationHandle"));
        // From API 31 a PendingIntent must declare its mutability, so FLAG_MUTABLE is added;
        // FLAG_UPDATE_CURRENT combined with a fresh request code gives every notification its own
        // extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // alarmCount++ returns the current value and then increments, so the notify call below
            // uses a number one higher; for example, the first notification uses request code 0
            // and notification ID 1.
            notification.contentIntent = PendingIntent.getBroadcast(context, alarmCount++, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            notification.contentIntent = PendingIntent.getBroadcast(context, alarmCount++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Auto-cancel dismisses the notification once it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // 发送通知
        nm.notify(alarmCount, notification);
    }

    /**
     * Shared popup launcher; nothing is shown while CommonParameter.model1_hding is true, and
     * NEW_TASK is set because the context is the service.
     */
    private void startTransparentActivity(Context context, int alertType, String msg) {
        if (CommonParameter.model1_hding) {
            return;
        }
        Intent intent = new Intent(context, TransparentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("alertType", alertType);
        intent.putExtra("alertMsg", msg);
        context.startActivity(intent);
    }

    private void setCancelOrderAction(Context context, XgMsgInfo messageInfo) {
        // Package-restricted broadcast, so only receivers in this app get it; it carries the
        // title, type and id under the alert keys.
        Intent intent = new Intent();
        intent.setAction(CANCEL_ORDER_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("alertMsg", messageInfo.title);
        intent.putExtra("alertType", messageInfo.type);
        intent.putExtra("alertID", messageInfo.id);
        context.sendBroadcast(intent);
    }

    //组合订单新推送取消更改订单
    private void setCancelOrderCombineAction(Context context, String extras) {
        // Sends the unchanged payload JSON under combineCancel, restricted to this app's package.
        Intent intent = new Intent();
        intent.setAction(COMBINE_CANCEL_ORDER_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("combineCancel", extras);
        context.sendBroadcast(intent);
    }


    //关联账号
    private void bindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        // Code "0" means success: the result flag is set, the retry counter is reset and the
        // current user pin is saved as key_gt_alias. Any other code starts another bind through
        // GtAliasHandleIntentService unless key_gt_bind_alias_count is already 3 or more, in which
        // case the counter is reset to 0 and no retry is made; this method itself never increments
        // the counter. A non-numeric code throws in Integer.valueOf and is caught by
        // onReceiveCommandResult.
        String code = bindAliasCmdMessage.getCode();
        int nCode = Integer.valueOf(code);
        LogUtils.d("GTPushIntentService bindAliasResult：", code);
        if (nCode == 0) {
            SharePreferencesUtils.writeBooleanConfig("key_gt_bind_alias_result", true, this);
            SharePreferencesUtils.writeIntConfig("key_gt_bind_alias_count", 0, this);
            SharePreferencesUtils.writeStrConfig("key_gt_alias",
                    CommonUtils.getUserInfo().userPin, SSApplication.getInstance());
        } else {
            int count = SharePreferencesUtils.readIntConfig("key_gt_bind_alias_count", this, 0);
            if (count >= 3) {
                SharePreferencesUtils.writeIntConfig("key_gt_bind_alias_count", 0, this);
                return;
            }
            Intent bindalias = new Intent(this, GtAliasHandleIntentService.class);
            bindalias.setAction("action_bind_alias");
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(bindalias);
            } else {
                startService(bindalias);
            }
        }
    }

    //取消关联
    private void unbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        // Mirror of bindAliasResult for unbinding: success sets key_gt_unbind_alias_result, which
        // pushLogoutAction checks to skip another unbind, resets the unbind counter and removes
        // key_gt_alias.
        String code = unBindAliasCmdMessage.getCode();
        int nCode = Integer.valueOf(code);
        LogUtils.d("GTPushIntentService unbindAliasResult：", code);
        if (nCode == 0) {
            SharePreferencesUtils.writeBooleanConfig("key_gt_unbind_alias_result", true, this);
            SharePreferencesUtils.writeIntConfig("key_gt_unbind_alias_count", 0, this);
            SharePreferencesUtils.removeConfig("key_gt_alias", SSApplication.getInstance());
        } else {
            int count = SharePreferencesUtils.readIntConfig("key_gt_unbind_alias_count", this, 0);
            if (count >= 3) {
                SharePreferencesUtils.writeIntConfig("key_gt_unbind_alias_count", 0, this);
                return;
            }
            Intent unbindalias = new Intent(this, GtAliasHandleIntentService.class);
            unbindalias.setAction("action_unbind_alias");
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(unbindalias);
            } else {
                startService(unbindalias);
            }
        }
    }

    /**
     * 上传个推推送日志的日志
     */
    private void uploadPushOnlineLog(String msg) {
        // Wraps the raw payload in an OnlineLogInfo stamped with the current time in milliseconds
        // and the user pin, and logs its toString through OnlineLogUtils. An empty payload is
        // skipped, and any exception, such as one from reading the user info, is printed and
        // ignored so message handling continues.
        try {
            if (!TextUtils.isEmpty(msg)) {
                OnlineLogInfo onlineLogInfo = new OnlineLogInfo();
                onlineLogInfo.uniqueID = System.currentTimeMillis();
                onlineLogInfo.userPin = CommonUtils.getUserInfo().userPin;
                onlineLogInfo.logTitle = "个推";
                onlineLogInfo.logContent = msg;
                OnlineLogUtils.i("个推推送日志", onlineLogInfo.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
