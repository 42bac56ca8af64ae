/*
 * Connects a Flutter order-adjustment page to native code. Each named method becomes an EventBus
 * event (order change, phone call, combined SKU or returned products), a PageRouter navigation, or
 * a permission lookup. onMethodCall runs one if-chain for side effects. A second if then answers
 * getRoleAuthList with a list and every other method with "success". Map arguments are cast
 * without checks, and most branches do nothing when arguments are null. Binding is per registrar
 * through registerWith, or per engine through onAttachedToEngine and onDetachedFromEngine, which
 * share the channel field.
 */
package cn.rallevex.scaffold.flutter.orderadjust;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.CombineSkuRequest;
import cn.rallevex.scaffold.entity.OutStockCustomerInfo;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.BackProductEvent;
import cn.rallevex.scaffold.listener.CallEncryptPhoneEvent;
import cn.rallevex.scaffold.listener.CallPhoneEvent;
import cn.rallevex.scaffold.listener.OrderModifyEvent;

import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.LogUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderAdjustMethod implements FlutterPlugin,MethodChannel.MethodCallHandler {

    public static void registerWith(PluginRegistry.Registrar registrar, String tag) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), tag);
        channel.setMethodCallHandler(new OrderAdjustMethod());
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Used only by callPhone. With no argument it stays null, and that null is posted.
        String eventContent = null;
        if ("updateDataPrint".equals(methodCall.method)) {
            Map<String, Object> callInfo = (Map<String, Object>)methodCall.arguments;
            if (callInfo != null) {
                // type may arrive as a number or a string; String.valueOf turns it into text
                // before parseInt.
                String type = String.valueOf(callInfo.get("type"));
                String taskId = (String) callInfo.get("taskId");
                ArrayList<String> orderIds = (ArrayList<String>) callInfo.get("orderIds");


                OrderModifyEvent event = new OrderModifyEvent();
                // An empty type leaves eventType at its default.
                if (!TextUtils.isEmpty(type)) {
                    event.eventType = Integer.parseInt(type);
                }
                event.contentMsg = taskId;
                event.orderIds = orderIds;
                EventBus.getDefault().post(event);
            }


        }else if ("callPhone".equals(methodCall.method)) {
            if (methodCall.arguments != null) {
                eventContent = (String) methodCall.arguments;
            }
            LogUtils.d("onMethodCall phone", eventContent);
            CallPhoneEvent event = new CallPhoneEvent();
            event.userPhone = eventContent;
            EventBus.getDefault().post(event);
        } else if ("checkPrinter".equals(methodCall.method)) { // 检测打印机
            OrderModifyEvent event = new OrderModifyEvent();
            // checkPrinter reuses OrderModifyEvent with eventType 4, so subscribers can tell it
            // apart from updateDataPrint by that value.
            event.eventType = 4;
            EventBus.getDefault().post(event);
        } else if ("phoneTipsDialog".equals(methodCall.method)) {//调用原生拨打电话弹窗
            if (methodCall.arguments != null) {
                Map<String, Object> callInfo = (Map<String, Object>)methodCall.arguments;
                if (callInfo != null) {
                    // Builds a one-item customer list from the flat map: plain and _encr_ name and
                    // phone fields, plus sourceTitle, which arrives as JSON text and is parsed by
                    // Gson.
                    OutStockCustomerInfo customerInfo = new OutStockCustomerInfo();
                    customerInfo.sOrderNo = (String) callInfo.get("sOrderNo");
                    customerInfo.customerName = (String) callInfo.get("buyerName");
                    customerInfo.customerPhone = (String) callInfo.get("buyerPhone");
                    customerInfo.customerName_encr_ = (String) callInfo.get("buyerName_encr_");
                    customerInfo.customerPhone_encr_ = (String) callInfo.get("buyerPhone_encr_");
                    customerInfo.sourceTitle = GsonUtil.jsonToObject(SourceTitle.class,(String) callInfo.get("sourceTitle"));
                    List<OutStockCustomerInfo> info = new ArrayList<>();
                    info.add(customerInfo);
                    CallPhoneEvent event = new CallPhoneEvent();
                    event.info = info;
                    event.functionID = (String) callInfo.get("functionID");
                    // The key names are fixed and don't depend on the arguments.
                    List<String> encryptKeyList = new ArrayList<>();
                    encryptKeyList.add("customerName");
                    encryptKeyList.add("buyerPhone");
                    event.encryptKeyList = encryptKeyList;
                    EventBus.getDefault().post(event);
                }
            }
        } else if ("showCombineProductAlert".equals(methodCall.method)) { // 处理组合商品
            Map<String, Object> callInfo = (Map<String, Object>)methodCall.arguments;
            if (callInfo != null) {
                // String.valueOf turns a numeric or text skuId into text.
                String skuId = String.valueOf(callInfo.get("skuId"));
                ArrayList<String> orderIds = (ArrayList<String>) callInfo.get("orderIds");

                CombineSkuRequest event = new CombineSkuRequest();
                event.skuId = skuId;
                event.orderIds = orderIds;
                // 源单组合数量
                Object combineCount = callInfo.get("combineCount");
                // Both counts are optional and keep their defaults when absent. When present they
                // must be Integer, or the cast fails.
                if (combineCount != null) {
                    event.orderSkuCount = (Integer) combineCount;
                }

                // 改单后的组合数量
                Object adjustCombineCount = callInfo.get("adjustCombineCount");
                if (adjustCombineCount != null) {
                    event.modifySkuCount = (Integer) adjustCombineCount;
                }

                EventBus.getDefault().post(event);
            }
        } else if ("queryBackProductList".equals(methodCall.method)) {
            Map<String, Object> callInfo = (Map<String, Object>)methodCall.arguments;
            if (callInfo != null) {
                // String.valueOf lets orderId arrive as a number or text.
                String orderId = String.valueOf(callInfo.get("orderId"));
                EventBus.getDefault().post(new BackProductEvent(2, orderId));
            }
        } else if ("goodsExchange".equals(methodCall.method)) {//换货
            Map<String, Object> mapData = (Map<String, Object>) methodCall.arguments;
            if (mapData != null) {
                // 是否是新功能，固定传0
                mapData.put("isNewExchange", 0);
                PageRouter.openPageByUrl(SSApplication.getInstance(),"openPage://flutterPage_exchange_goods_intelligent", mapData);
            }
        }else if ("callEncryptPhone".equals(methodCall.method)) {
            // Any cast failure from an unexpected argument shape is caught and printed. No event
            // is posted, but "success" is still sent.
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
        // Starts the reply step: only getRoleAuthList returns data, and every branch above falls
        // to the final else.
        if ("getRoleAuthList".equals(methodCall.method)) {
            List<String> callInfo = new ArrayList<>();
            if (methodCall.arguments != null) {
                callInfo = (List<String>) methodCall.arguments;
            }
            // Only permissions under the order-picking menu are returned; empty arguments become
            // an empty role list.
            List<String> lst = CommonUtils.getSecondRoleInFirstRoleList("menu_OderPicking", callInfo);
            result.success(lst);
        }
        else {
            result.success("success");
        }
    }
    /**
     * Set in onAttachedToEngine and cleared of its handler in onDetachedFromEngine, so attach must
     * run first.
     */
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "com.dj.flutter/channelOrderAdjust");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
