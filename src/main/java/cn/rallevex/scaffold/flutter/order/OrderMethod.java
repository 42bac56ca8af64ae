/*
 * Bridges a Flutter method channel to native Android screens and actions for orders, picking,
 * after-sale and delivery. Each incoming call's method name is passed in turn to three
 * dispatchers. The first two only open pages, either Flutter routes through PageRouter or native
 * activities started from the application context with FLAG_ACTIVITY_NEW_TASK. The third posts
 * EventBus events, prints, reports analytics and plays audio, and it is the only one that replies
 * through the Result. Picking hands its order and start time to the picking screen through
 * SharedPreferences keys written before that screen is launched.
 */
package cn.rallevex.scaffold.flutter.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.DeliveryCallbackActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.OrderTabRefreshEvent;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.flutter.FlutterPageStackManage;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.CallEncryptPhoneEvent;
import cn.rallevex.scaffold.listener.CallPhoneEvent;
import cn.rallevex.scaffold.listener.DeliveryManageActionEvent;
import cn.rallevex.scaffold.pickorder.window.PickingActivityNew;
import cn.rallevex.scaffold.printer.PrintRouterUtil;
import cn.rallevex.scaffold.refund.OrderDetailActivity;
import cn.rallevex.scaffold.refund.RefundDetailActivity;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.idlefish.flutterboost.FlutterBoost;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.utils.CheckFormatUtils;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance is both the plugin and the call handler, so the handler that the channel invokes is
 * the same object that owns the channel field.
 */
public class OrderMethod implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Set only in onAttachedToEngine and kept so onDetachedFromEngine can unhook the handler; it
     * stays null when the instance is created through registerWith.
     */
    private MethodChannel channel;

    /**
     * Older registrar-style entry point where the caller chooses the channel name; a null
     * registrar registers nothing, and the channel built here is not stored in the field.
     */
    public static void registerWith(PluginRegistry.Registrar registrar, String channelTag) {
        if (registrar != null) {
            MethodChannel channel = new MethodChannel(registrar.messenger(), channelTag);
            OrderMethod instance = new OrderMethod();
            channel.setMethodCallHandler(instance);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // A null call or an empty method name falls through without any reply, so the Dart side's
        // pending call gets no answer.
        if (call != null) {
            String method = call.method;

            if (!TextUtils.isEmpty(method)) {
                // All three dispatchers see every name and test it independently, so a name
                // matched in one is ignored by the others; handleActionCall runs last, so its
                // reply is sent after any page launch above has been started.
                handlePageJumpCall(method, call.arguments);
                handleDeliveryPageJumpCall(method, call.arguments);
                handleActionCall(method, call.arguments, result);
            }
        }
    }

    private void handlePageJumpCall(String method, Object arguments) {
        // Pure navigation: no branch here touches the Result, and a cast failure in any branch
        // throws out of onMethodCall before handleActionCall can reply.
        if ("showAddGratuity".equals(method)) {
            PageRouter.openPageByUrl(SSApplication.getInstance(), "openPage://flutterPageOrderAddGratuity");
        } else if ("goPicking".equals(method)) {
            /*
            挑拣
             */
            String strInfo = null;
            // The argument is expected to be a JSON string of a PickOrder; it is parsed, passed
            // through copyPickOrderAttrValue and serialized again, while a null or empty string is
            // stored unchanged.
            if (arguments != null) {
                strInfo = (String) arguments;
            }
            if (!TextUtils.isEmpty(strInfo)) {
                PickOrder order = GsonUtil.jsonToObject(PickOrder.class, strInfo);
                CommonUtils.copyPickOrderAttrValue(order);
                strInfo = GsonUtil.objectToJson(order);
            }
            // Both values must be written before goPicking launches the picking screen, so that
            // screen finds the current order and the start time already saved.
            SharePreferencesUtils.writeStrConfig("key_picking_order", strInfo, SSApplication.getInstance());
            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), SSApplication.getInstance());
            goPicking();
        } else if ("goOrderDetail".equals(method)) {
            /*
            goto订单详情  参数 info(id) goType(-1 售后订单, 其他为普通订单)
             */
            goOrderDetailAction(arguments);
        } else if ("gotoAfterSaleReasonPage".equals(method)) {
            /*
            跳转售后原因页面
             */
            if (arguments != null) {
                // The map received from the channel is modified in place to add the user's erpFlag
                // before it becomes the route parameters.
                Map<String, Object> map = (Map<String, Object>) arguments;
                map.put("erpFlag", CommonUtils.getUserInfo().erpFlag);
                PageRouter.openPageByUrl(SSApplication.getInstance(), "openPage://flutterPageAuditRefundReason", map);
            }
        } else if ("gotoNoReceiveGoodsReasonPage".equals(method)) {
            if (arguments != null) {
                Map<String, Object> map = (Map<String, Object>) arguments;
                map.put("erpFlag", CommonUtils.getUserInfo().erpFlag);
                PageRouter.openPageByUrl(SSApplication.getInstance(), "openPage://flutterPageNoReceiveGoodsReason", map);
            }
        } else if ("refreshOrderListOrOrderSearchPage".equals(method)) {
            refreshOrderListOrOrderSearchPageAction(arguments);
        } else if ("goCaptureActivity".equals(method)) {
            //跳转扫一扫
            Intent intent1 = new Intent(SSApplication.getInstance(), CaptureActivity.class);
            // String.valueOf turns a null argument into the text "null" rather than leaving the
            // extra empty.
            intent1.putExtra("originFlag", 12);
            intent1.putExtra("channelName", String.valueOf(arguments));
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SSApplication.getInstance().startActivity(intent1);
        } else if ("gotoSearchOrder".equals(method)) {
            JDMAReporter.sendJDPointClick("gotoSearchOrder");
            //跳到搜索订单页面
            PageRouter.openPageByUrl(SSApplication.getInstance(), "goOrderSearchPage");
        } else if ("totalOrderListActivity".equals(method)) {
            //跳到订单总览Native页面
            PageRouter.openPageByUrl(SSApplication.getInstance(), "toNative/TotalOrderListActivity");
        } else if ("gotoSaleAfterDetail".equals(method)) {
            //跳到售后退款详情页面
            Map<String, Object> params = new HashMap<>();
            // Without arguments the refund detail route is opened with an empty parameter map
            // rather than null.
            if (arguments != null) {
                params = (Map<String, Object>) arguments;
            }
            PageRouter.openPageByUrl(SSApplication.getInstance(), "toNative/RefundDetailActivity", params);
        } else if ("gotoAfterSaleGoods".equals(method)) {
            //售后商品统计
            gotoAfterSaleGoodsAction(arguments);
        }
    }

    private void handleDeliveryPageJumpCall(String method, Object arguments) {
        if ("goDeliverManager".equals(method)) {
            /*
            配送router
             */
            Map<String, Object> map;
            // XC model sends model 1 with the store's ERP station number, and any other model
            // sends model 0 with the numeric station id converted to a string.
            if (CommonUtils.isXCModel()) {
                map = new HashMap<>(2);
                map.put("model", 1);
                map.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
            } else {
                map = new HashMap<>(2);
                map.put("stationNo", String.valueOf(CommonUtils.getSelectedStoreInfo().stationId));
                map.put("model", 0);
            }
            PageRouter.openPageByUrl(SSApplication.getInstance(), "openPage://flutterPage_Delivery_Manager", map);
        } else if ("goDeliverSearch".equals(method)) {
            goDeliverSearchAction(arguments);
        } else if ("deliveryGoOrderDetail".equals(method)) {
            deliveryGoOrderDetailAction(arguments);
        } else if ("deliveryGoDeliveryDetail".equals(method)) {
            deliveryGoDeliveryDetailAction(arguments);
        } else if ("deliveryCallback".equals(method)) {
            // Starts as an empty map, so a call without arguments still opens the callback screen,
            // with null for all three extras.
            Map<String, String> callBackInfoMap = new HashMap<>(2);
            if (arguments != null) {
                callBackInfoMap = (Map<String, String>) arguments;
            }
            Intent mIntent = new Intent(SSApplication.getInstance(), DeliveryCallbackActivity.class);
            mIntent.putExtra("orderId", callBackInfoMap.get("orderId"));
            mIntent.putExtra("currentTime", callBackInfoMap.get("currentTime"));
            mIntent.putExtra("reportAbnormalRemainTime", callBackInfoMap
                    .get("reportAbnormalRemainTime"));
            LogUtils.e("ww", callBackInfoMap.get("orderId") + "---" + callBackInfoMap.get("currentTime") + "----"
                    + callBackInfoMap.get("reportAbnormalRemainTime"));
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SSApplication.getInstance().startActivity(mIntent);
        }
    }

    private void handleActionCall(String method, Object arguments, MethodChannel.Result result) {
        // This first chain never replies; the reply comes from the second chain below, which also
        // receives every one of these names.
        if ("printOrder".equals(method)) {
            /*
            打印订单
             */
            printOrderAction(arguments);
        } else if ("callPhone".equals(method)) {
            String strInfo = null;
            if (arguments != null) {
                strInfo = (String) arguments;
            }
            // Only a non-empty number without Chinese characters is forwarded; the dial is left to
            // whichever EventBus subscriber handles CallPhoneEvent.
            if (!TextUtils.isEmpty(strInfo) && !CheckFormatUtils.isContainsChinese(strInfo)) {
                CallPhoneEvent callPhoneEvent = new CallPhoneEvent();
                callPhoneEvent.userPhone = strInfo;
                EventBus.getDefault().post(callPhoneEvent);
            }
        } else if ("refreshAllTabs".equals(method)) {
            OrderTabRefreshEvent eve = new OrderTabRefreshEvent();
            eve.type = 2;
            EventBus.getDefault().post(eve);
        } else if ("umengLog".equals(method)) {
            // Only whether arguments exist matters; their content is not read, and the reported
            // point name is fixed.
            if (arguments != null) {
                JDMAReporter.sendJDPointClick("appPickingfinished");
            }
        } else if ("bootstrapCodeScan".equals(method)) {
            // Missing channel or sOrderId keys simply become null extras on the scan screen.
            Map<String, String> channelMap = new HashMap<>(2);
            if (arguments != null)
                channelMap = (Map<String, String>) arguments;
            String channelName = channelMap.get("channel");
            String orderId = channelMap.get("sOrderId");
            Intent intent = new Intent(SSApplication.getInstance(), CaptureActivity.class);
            intent.putExtra("originFlag", 6);
            intent.putExtra("thirdTip", channelName);
            intent.putExtra("sOrderId", orderId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SSApplication.getInstance().startActivity(intent);
        } else if ("playTransferSelfDeliveryMp3".equals(method)) {
            MediaPlayerUtils.getInstanse().startPlay(41);
        } else if ("callEncryptPhone".equals(method)) {
            //拨打加密电话  参数 phone  functionId  encryptParams
            try {
                // The try absorbs cast failures, for example encryptParams arriving as something
                // other than a map, in which case no event is posted.
                Map<String, Object> phoneMap = new HashMap<>(3);
                if (arguments != null)
                    phoneMap = (Map<String, Object>) arguments;
                CallEncryptPhoneEvent callEncryptPhoneEvent = new CallEncryptPhoneEvent();
                callEncryptPhoneEvent.userPhone = (String) phoneMap.get("phone");
                callEncryptPhoneEvent.functionID = (String) phoneMap.get("functionId");
                callEncryptPhoneEvent.encryptMap = (Map<String, String>) phoneMap.get("encryptParams");
                EventBus.getDefault().post(callEncryptPhoneEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Separate from the chain above, so its final else replies "success" to every other name,
        // including names already handled by the other dispatchers, and each call that reaches
        // this point gets exactly one reply.
        if ("getRoleAuthList".equals(method)) {
            List<String> map = new ArrayList<>();

            if (arguments != null)
                map = (List<String>) arguments;

            List<String> roleList = new ArrayList<>();
            // The argument is a list of role codes; the order-menu roles come first and the
            // settings-menu roles are appended, so if these return [a, b] and [c], Flutter
            // receives [a, b, c].
            List<String> orderRoleList = CommonUtils.getSecondRoleInFirstRoleList("menu_Performance_order", map);
            List<String> settingsRoleList = CommonUtils.getSecondRoleInFirstRoleList("menu_Settings", map);

            if (orderRoleList.size() > 0)
                roleList.addAll(orderRoleList);
            if (settingsRoleList.size() > 0)
                roleList.addAll(settingsRoleList);

            result.success(roleList);
        } else if ("getDeliveryRoleAuthList".equals(method)) {
            List<String> map = new ArrayList<>();

            if (arguments != null)
                map = (List<String>) arguments;

            // Uses the same order-menu lookup as getRoleAuthList but without the settings roles.
            List<String> deliveryRoleList = CommonUtils.getSecondRoleInFirstRoleList("menu_Performance_order", map);

            result.success(deliveryRoleList);
        } else if ("popToDeliveryHome".equals(method)) {
            //退回到配送首页
            if (FlutterPageStackManage.getFlutterStackInstance().flutterActivityList.containsKey(
                    "openPage://flutterPage_send_order_home_page")) {
                FlutterPageStackManage.getFlutterStackInstance().exitFlutterActivityForContainerUrl(
                        "openPage://flutterPage_send_order_home_page");
                FlutterPageStackManage.getFlutterStackInstance().removeFlutterActivity(
                        "openPage://flutterPage_send_order_home_page");
            }
            if (FlutterPageStackManage.getFlutterStackInstance().flutterActivityList.containsKey(
                    "openPage://flutterPage_start_delivery_page")) {
                FlutterPageStackManage.getFlutterStackInstance().exitFlutterActivityForContainerUrl(
                        "openPage://flutterPage_start_delivery_page");
                FlutterPageStackManage.getFlutterStackInstance().removeFlutterActivity("openPage://flutterPage_start_delivery_page");
            }
            if (FlutterPageStackManage.getFlutterStackInstance().flutterActivityList.containsKey(
                    "openPage://flutterPage_start_order_search_page")) {
                FlutterPageStackManage.getFlutterStackInstance().exitFlutterActivityForContainerUrl(
                        "openPage://flutterPage_start_order_search_page");
                FlutterPageStackManage.getFlutterStackInstance().removeFlutterActivity("openPage://flutterPage_start_order_search_page");
            }
            result.success("success");
        } else {
            result.success("success");
        }
    }

    /**
     * The click is reported even when the argument is empty and nothing is printed.
     */
    private void printOrderAction(Object arguments) {
        JDMAReporter.sendJDPointClick("appPrinting");
        String strInfo = null;
        if (arguments != null) {
            strInfo = (String) arguments;
        }
        if (!TextUtils.isEmpty(strInfo)) {
            printTask(SSApplication.getInstance(), strInfo);
        }
    }

    /**
     * Expects a map with string values; a missing info value opens nothing.
     */
    private void goOrderDetailAction(Object arguments) {
        Map<String, String> infoMap = new HashMap<>();
        if (arguments != null)
            infoMap = (Map<String, String>) arguments;
        String strInfo = infoMap.get("info");
        String goType = infoMap.get("goType");
        if (!TextUtils.isEmpty(strInfo)) {
            // "-1" opens the after-sale refund detail, and any other value, or no goType at all,
            // opens the normal order detail.
            if ("-1".equals(goType)) {
                // For example info "123" with goType "-1" opens the refund detail with refundId
                // 123; a non-numeric info is caught and the screen still opens, only without the
                // refundId extra.
                Intent intent = new Intent();
                try {
                    intent.putExtra("refundId", Long.parseLong(strInfo));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                intent.setClass(SSApplication.getInstance(), RefundDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SSApplication.getInstance().startActivity(intent);
            } else {
                Intent i = new Intent();
                try {
                    // If parsing fails, pageType is skipped as well, because it sits after the
                    // parse inside the same try.
                    i.putExtra("orderId", Long.parseLong(strInfo));
                    i.putExtra("pageType", 1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                i.setClass(SSApplication.getInstance(), OrderDetailActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SSApplication.getInstance().startActivity(i);
            }
        }
    }

    /**
     * Opens the same order detail screen as goOrderDetailAction but with pageType 2 and a station
     * parameter chosen by model.
     */
    private void deliveryGoOrderDetailAction(Object arguments) {
        Map<String, Object> infoMap = new HashMap<>();
        if (arguments != null)
            infoMap = (Map<String, Object>) arguments;
        if (infoMap != null) {
            try {
                Intent intent = new Intent();
                // The cast requires orderId to arrive as a boxed Long; any other type or a missing
                // value throws, the catch absorbs it, and no page opens.
                intent.putExtra("orderId", (long) infoMap.get("orderId"));
                if (CommonUtils.isXCModel()) {
                    intent.putExtra("erpStationNo", String.valueOf(infoMap.get("erpStationNo")));
                } else {
                    intent.putExtra("stationNo", String.valueOf(infoMap.get("stationNo")));
                }
                intent.putExtra("pageType", 2);
                intent.setClass(SSApplication.getInstance(), OrderDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SSApplication.getInstance().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void deliveryGoDeliveryDetailAction(Object arguments) {
        Map<String, Object> infoMap = new HashMap<>();
        if (arguments != null)
            infoMap = (Map<String, Object>) arguments;
        if (infoMap != null) {
            // Navigation here is indirect: the url is posted as an event for a subscriber to
            // handle, and an empty or missing url posts nothing.
            String url = (String) infoMap.get("url");
            if (!TextUtils.isEmpty(url)) {
                DeliveryManageActionEvent event = new DeliveryManageActionEvent();
                event.url = url;
                EventBus.getDefault().post(event);
            }
        }
    }

    private void gotoAfterSaleGoodsAction(Object arguments) {
        Map<String, Object> infoMap = new HashMap<>();
        if (arguments != null) {
            infoMap = (Map<String, Object>) arguments;
        }
        // XC model selects the XC native statistics page, and any other model selects the standard
        // one, both given the same parameter map.
        if (CommonUtils.isXCModel()) {
            PageRouter.openPageByUrl(SSApplication.getInstance(), "toNative/XCAfterSaleGoodsCountActivity", infoMap);
        } else {
            PageRouter.openPageByUrl(SSApplication.getInstance(), "toNative/AfterSaleGoodsCountActivity", infoMap);
        }
    }

    private void goDeliverSearchAction(Object arguments) {
        if (arguments != null) {
            // Adds the model flag (1 for XC, 0 otherwise) to the caller's own map; a null argument
            // opens no page.
            Map<String, Object> infoMap = (Map<String, Object>) arguments;
            if (CommonUtils.isXCModel()) {
                infoMap.put("model", 1);
            } else {
                infoMap.put("model", 0);
            }
            PageRouter.openPageByUrl(SSApplication.getInstance(), "openPage://flutterPage_Delivery_Search", infoMap);
        }
    }

    private void refreshOrderListOrOrderSearchPageAction(Object arguments) {
        if (arguments != null) {
            // The argument must unbox to an int; 1 refreshes the order list, 2 refreshes the
            // search list, and any other value does nothing.
            int type = (int) arguments;
            if (type == 1) {
                //刷新订单列表
                Map<String, Object> map = new HashMap<>(1);
                map.put("action", "refreshTabPage");
                // Refreshes go out as FlutterBoost events rather than as method-channel calls,
                // sent under the same name this plugin's channel uses.
                FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelOrderPage", map);
            } else if (type == 2) {
                //刷新搜索订单列表
                Map<String, Object> map = new HashMap<>(1);
                map.put("action", "refreshOrderSearchPage");
                FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelSearchOrderPage", map);
            }
        }
    }

    /**
     * 跳转到拣货界面
     */
    private void goPicking() {
        // The in-picking flag is saved before the screen starts, joining the order and start-time
        // keys written by the goPicking branch.
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, SSApplication.getInstance());
        Intent intent = new Intent(SSApplication.getInstance(), PickingActivityNew.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SSApplication.getInstance().startActivity(intent);
    }

    private void printTask(Context context, String strInfo) {
        // Builds a one-element data list and a one-element tag array, aligned by index, so the
        // single order string is printed with tag 1.
        ArrayList<String> datas = new ArrayList<>();
        datas.add(strInfo);
        int[] printTags = new int[1];
        printTags[0] = 1;
        PrintRouterUtil.detailToPrint(context, datas, printTags);
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Channel name is fixed here, unlike registerWith, where the caller supplies it.
        channel = new MethodChannel(binding.getFlutterEngine().getDartExecutor(), "com.dj.flutter/channelOrderPage");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Assumes onAttachedToEngine already ran on this instance, since that is the only place
        // the channel field is assigned.
        channel.setMethodCallHandler(null);
    }
}
