/*
 * Receives calls from a Flutter order-search page over a method channel and turns each named
 * method into a native action: starting an activity, opening a Flutter route through PageRouter,
 * posting an EventBus event, or saving picking state in shared preferences. onMethodCall first
 * runs one long if-chain on methodCall.method for side effects. A second, separate if-chain then
 * sends the reply, so every call that returns normally is answered once. Arguments arrive as a
 * String, Map or List depending on the method and are cast without checks. The handler is bound
 * either by the static registerWith or by onAttachedToEngine, which keeps the channel in a field
 * that onDetachedFromEngine later clears.
 */
package cn.rallevex.scaffold.flutter.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.DeliveryCallbackActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.OrderTabRefreshEvent;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.CallEncryptPhoneEvent;
import cn.rallevex.scaffold.listener.CallPhoneEvent;
import cn.rallevex.scaffold.pickorder.window.PickingActivityNew;
import cn.rallevex.scaffold.printer.PrintRouterUtil;
import cn.rallevex.scaffold.refund.OrderDetailActivity;
import cn.rallevex.scaffold.refund.RefundDetailActivity;
import cn.rallevex.scaffold.zxing.CaptureActivity;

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

public class OrderSearchMethod implements FlutterPlugin,MethodChannel.MethodCallHandler {

    /**
     * Makes a fresh handler on a channel named by tag. The channel is not kept, so this path has
     * no matching detach step.
     */
    public static void registerWith(PluginRegistry.Registrar registrar, String tag) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), tag);
        channel.setMethodCallHandler(new OrderSearchMethod());
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if ("showAddGratuity".equals(methodCall.method)) {//跳转加小费页面
            // The route opens with no parameters, and the call's arguments are ignored.
            PageRouter.openPageByUrl(SSApplication.getInstance(),"openPage://flutterPageOrderAddGratuity");
        } else if ("printOrder".equals(methodCall.method)) {//打印小票
            String eventContent = null;
            if (methodCall.arguments != null) {
                eventContent = (String) methodCall.arguments;
            }
            // Printing happens only for a non-empty id string. printTask wraps the id in a
            // one-item list.
            if (!TextUtils.isEmpty(eventContent)) {
                printTask(SSApplication.getInstance(), eventContent);
            }
        } else if ("goPicking".equals(methodCall.method)) {//搜索订单，打开拣货中
            String eventContent = null;
            if (methodCall.arguments != null) {
                eventContent = (String) methodCall.arguments;
            }
            if (!TextUtils.isEmpty(eventContent)) {
                // The JSON is parsed into PickOrder, run through
                // CommonUtils.copyPickOrderAttrValue and serialized again. The stored string is
                // therefore the adjusted object, not the raw text from Flutter. Empty or missing
                // text skips this step and is stored as is.
                PickOrder pickOrder = GsonUtil.jsonToObject(PickOrder.class, eventContent);
                CommonUtils.copyPickOrderAttrValue(pickOrder);
                eventContent = GsonUtil.objectToJson(pickOrder);
            }
            // The order JSON and start time are written before goPicking starts the picking
            // activity, so they are already saved when it launches.
            SharePreferencesUtils.writeStrConfig("key_picking_order", eventContent, SSApplication.getInstance());
            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), SSApplication.getInstance());
            goPicking();
        } else if ("goOrderDetail".equals(methodCall.method)) {//搜索任务详情
            // Expects a map with "info" (an id as text) and "goType". Null arguments fall back to
            // an empty map, so info is null and nothing opens.
            Map<String, Object> callInfo = new HashMap<>(2);
            if (methodCall.arguments != null) {
                callInfo = (Map<String, Object>) methodCall.arguments;
            }
            String info = (String) callInfo.get("info");
            String goType = (String) callInfo.get("goType");
                if (!TextUtils.isEmpty(info)) {
                    // goType "-1" treats info as a refund id and opens the refund detail screen.
                    // Any other value treats info as an order id.
                    if (goType.equals("-1")) {
                        Intent intent = new Intent();
                        intent.putExtra("refundId", Long.valueOf(info));
                        // Starting an activity from the application context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(SSApplication.getInstance(), RefundDetailActivity.class);
                        SSApplication.getInstance().startActivity(intent);
                    }else {
                    Intent intent = new Intent();
                    // If info is not a number, the exception is only printed and the order detail
                    // screen still opens, just without an orderId extra.
                    try {
                        intent.putExtra("orderId", Long.parseLong(info));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    intent.setClass(SSApplication.getInstance(), OrderDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SSApplication.getInstance().startActivity(intent);
                }
            }
        } else if ("callPhone".equals(methodCall.method)) {//调用原生拨打电话
            String eventContent = null;
            if (methodCall.arguments != null) {
                eventContent = (String) methodCall.arguments;
            }
            // The phone event is posted only for non-empty text that
            // CheckFormatUtils.isContainsChinese rejects.
            if (!TextUtils.isEmpty(eventContent) && !CheckFormatUtils.isContainsChinese(eventContent)) {
                CallPhoneEvent event = new CallPhoneEvent();
                event.userPhone = eventContent;
                EventBus.getDefault().post(event);
            }
        } else if ("refreshAllTabs".equals(methodCall.method)) {// 刷新订单列表
            OrderTabRefreshEvent event = new OrderTabRefreshEvent();
            event.type = 2;
            EventBus.getDefault().post(event);
        }else if ("gotoAfterSaleReasonPage".equals(methodCall.method)) {
            if (methodCall.arguments != null) {
                Map<String, Object> mapData = (Map<String, Object>) methodCall.arguments;
                // The map from Flutter is changed in place to add the current user's erpFlag, then
                // passed on as route parameters. Null arguments open nothing.
                mapData.put("erpFlag",CommonUtils.getUserInfo().erpFlag);
                PageRouter.openPageByUrl(SSApplication.getInstance(),"openPage://flutterPageAuditRefundReason", mapData);
            }
        }else if ("gotoNoReceiveGoodsReasonPage".equals(methodCall.method)) {
            if (methodCall.arguments != null) {
                Map<String, Object> mapData = (Map<String, Object>) methodCall.arguments;
                // Same steps as the after-sale reason page, but for the no-receive-goods route.
                mapData.put("erpFlag",CommonUtils.getUserInfo().erpFlag);
                PageRouter.openPageByUrl(SSApplication.getInstance(),"openPage://flutterPageNoReceiveGoodsReason", mapData);
            }
        } else if ("umengLog".equals(methodCall.method)) {// 埋点
            Object callInfo = methodCall.arguments;
        } else if ("bootstrapCodeScan".equals(methodCall.method)) {// 扫描包装袋条形码
            Map<String, Object> callInfo = new HashMap<>(2);
            if (methodCall.arguments != null) {
                callInfo = (Map<String, Object>) methodCall.arguments;
            }
            // Missing keys leave channel and sOrderId null, and the scanner still opens with those
            // null extras.
            String channel = (String) callInfo.get("channel");
            String sOrderId = (String) callInfo.get("sOrderId");
            // 跳转到扫码界面
            Intent intent = new Intent(SSApplication.getInstance(), CaptureActivity.class);
            intent.putExtra("originFlag", 6);
            intent.putExtra("thirdTip", channel);
            intent.putExtra("sOrderId",sOrderId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SSApplication.getInstance().startActivity(intent);
        } else if ("gotoSaleAfterDetail".equals(methodCall.method)) { //跳转售后详情
            Map<String, Object> map = new HashMap<>();
            if (methodCall.arguments != null) {
                map = (Map<String, Object>) methodCall.arguments;
            }
            // Routes with the toNative prefix open native screens through PageRouter; an empty map
            // is sent when Flutter passes nothing.
            PageRouter.openPageByUrl(SSApplication.getInstance(), "toNative/RefundDetailActivity", map);
        } else if ("gotoAfterSaleGoods".equals(methodCall.method)) {//验货
            Map<String, Object> map = new HashMap<>();
            if (methodCall.arguments != null) {
                map = (Map<String, Object>) methodCall.arguments;
            }
            // The device model picks between two goods-count screens, and both get the same map.
            if(CommonUtils.isXCModel()){
                PageRouter.openPageByUrl(SSApplication.getInstance(), "toNative/XCAfterSaleGoodsCountActivity", map);
            }else{
                PageRouter.openPageByUrl(SSApplication.getInstance(), "toNative/AfterSaleGoodsCountActivity", map);
            }
         //调用原生拨打电话(加密号码)
        } else if ("callEncryptPhone".equals(methodCall.method)) {
            // If an argument has an unexpected shape, the ClassCastException is caught and
            // printed. No event is posted, but the call still gets the generic "success" reply.
            try {
                Map<String, Object> callInfo = new HashMap<>(3);
                if (methodCall.arguments != null) {
                    callInfo = (Map<String, Object>) methodCall.arguments;
                }
                CallEncryptPhoneEvent event = new CallEncryptPhoneEvent();
                event.userPhone = (String) callInfo.get("phone");//手机号
                event.functionID = (String) callInfo.get("functionId");//功能ID
                event.encryptMap = (Map<String, String>) callInfo.get("encryptParams");//拨打电话所需其他加密参数
                EventBus.getDefault().post(event);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // Methods handled in the chain above don't match here, so they fall to the final else and
        // get "success".
        if ("getRoleAuthList".equals(methodCall.method)) {//获取履约订单和设置菜单下的二级权限
            List<String> callInfo = new ArrayList<>();
            if (methodCall.arguments != null) {
                callInfo = (List<String>) methodCall.arguments;
            }
            List<String> roleType = new ArrayList<>();
            // Collects second-level permissions under two top-level menus from the role list
            // Flutter sent. The reply lists the performance-order entries first, then the settings
            // entries. For example, ["a"] and ["b"] give ["a","b"].
            List<String> roleType_furthest = CommonUtils.getSecondRoleInFirstRoleList("menu_Performance_order", callInfo);
            List<String> roleType_Settings = CommonUtils.getSecondRoleInFirstRoleList("menu_Settings", callInfo);
            if (roleType_furthest.size() > 0) {
                roleType.addAll(roleType_furthest);
            }

            if (roleType_Settings.size() > 0) {
                roleType.addAll(roleType_Settings);
            }
            result.success(roleType);
        }else  if ("deliveryCallback".equals(methodCall.method)) {//跳转配送回调页面
            Map<String, Object> callInfo = new HashMap<>(2);
            if (methodCall.arguments != null) {
                callInfo = (Map<String, Object>) methodCall.arguments;
            }
            Intent intent = new Intent(SSApplication.getInstance(), DeliveryCallbackActivity.class);
            // All three extras are cast to String, so Flutter must send them as text.
            intent.putExtra("orderId", (String)callInfo.get("orderId"));
            intent.putExtra("currentTime", (String)callInfo.get("currentTime"));
            intent.putExtra("reportAbnormalRemainTime", (String)callInfo.get("reportAbnormalRemainTime"));
            LogUtils.e("ww", callInfo.get("orderId") + "---" + callInfo.get("currentTime") + "----" + callInfo.get("reportAbnormalRemainTime"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SSApplication.getInstance().startActivity(intent);
            result.success("success");
        }
        else {
            result.success("success");
        }
    }

    // 去拣货
    private void goPicking() {
        // The in-picking flag is saved before the activity starts.
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, SSApplication.getInstance());
        Intent nativeIntent = new Intent(SSApplication.getInstance(), PickingActivityNew.class);
        nativeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SSApplication.getInstance().startActivity(nativeIntent);
    }

    private void printTask(Context context,String orderId) {
        ArrayList<String> orderIds = new ArrayList<>();
        orderIds.add(orderId);
        // detailToPrint takes a list of ids, so the single id is wrapped in one.
        PrintRouterUtil.detailToPrint(context, orderIds, new int[]{1});
    }

    /**
     * Set only by onAttachedToEngine. onDetachedFromEngine dereferences it, so attach must run
     * first.
     */
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "com.dj.flutter/channelSearchOrderPage");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
