/*
 * Flutter order pages post their native requests on EventBus, and this receiver, bound to one host
 * Activity, answers them on the main thread. Each handler first asks shown(), then either shows a
 * dialog on the host, queries the server, prints, or sends a refresh event back to Flutter. The
 * host must call register() before these events can reach it and unregister() when it stops
 * handling them; the host is also the Context for dialogs, preferences and resources.
 */
package cn.rallevex.scaffold.flutter.order;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import cn.lanlatra.printlibrary.BluetoothUtils;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.BackPriceProduct;
import cn.rallevex.scaffold.entity.BackProductListResult;
import cn.rallevex.scaffold.entity.CombineSkuRequest;
import cn.rallevex.scaffold.entity.OrderTabRefreshEvent;
import cn.rallevex.scaffold.listener.BackProductEvent;
import cn.rallevex.scaffold.listener.CallEncryptPhoneEvent;
import cn.rallevex.scaffold.listener.CallPhoneDialogBtnInterface;
import cn.rallevex.scaffold.listener.CallPhoneEvent;
import cn.rallevex.scaffold.listener.OrderModifyEvent;
import cn.rallevex.scaffold.pickorder.window.CombineSkuListDialog;
import cn.rallevex.scaffold.printer.PrintRouterUtil;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CallPhoneDialog;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.OutStockCustomerDialog;

import com.idlefish.flutterboost.FlutterBoost;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单 flutter 页面（订单首页 tab，路由打开的订单详情、搜索、改单、选择配送渠道页）经 EventBus 交给原生的动作：
 * 拨打电话、打印、检测打印机、退差商品列表、组合商品明细、刷新订单首页。
 * 宿主页面 onResume 时 register、onPause 时 unregister，只有最上层的页面响应；订单首页 tab 只在展示时响应。
 */
public class OrderPageEventReceiver {

    private final Activity host;
    // 宿主是主页面时，只在订单 tab 展示（key_show_order）时响应
    private final boolean orderTab;

    /**
     * orderTab is true only for a host that also shows other tabs, so that events are ignored
     * while another tab is visible.
     */
    public OrderPageEventReceiver(Activity host, boolean orderTab) {
        this.host = host;
        this.orderTab = orderTab;
    }

    /**
     * The isRegistered check lets the host call this on every resume without registering the same
     * instance twice.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * A host with orderTab false always answers; an order tab host answers only while
     * key_show_order is saved as true, and ignores every event when that flag was never written.
     */
    private boolean shown() {
        return !orderTab || SharePreferencesUtils.readBooleanConfig("key_show_order", false, host);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallPhoneEvent event) {
        if (!shown()) {
            return;
        }
        // A non-empty info list wins over userPhone; when both are empty nothing is shown.
        if (event.info != null && event.info.size() > 0) {
            OutStockCustomerDialog dialog = new OutStockCustomerDialog(host, event.info, null);
            // The dialog gets the page's function ID and encrypt keys, as its numbers may still
            // need decrypting.
            dialog.setPageEncryptInfo(event.functionID, event.encryptKeyList);
            dialog.show();
        } else if (!TextUtils.isEmpty(event.userPhone)) {
            new CallPhoneDialog(host, event.userPhone, new CallPhoneDialogBtnInterface() {
                // The left button copies the number to the clipboard, runs the call action without
                // a number and confirms with a toast; the right button passes the number itself.
                @Override
                public void leftBtnClick(String phone) {
                    ((ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, phone));
                    CommonUtils.callAction(host);
                    ToastUtil.show("已复制成功");
                }

                @Override
                public void rightBtnClick(String phone) {
                    CommonUtils.callAction(host, phone);
                }
            }).show();
        }
    }

    /**
     * 脱敏号码：先按页面功能 ID 解密（encryptParams 的第一个字段为号码），再拨打
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEncryptPhoneEvent event) {
        if (!shown()) {
            return;
        }
        // keys is final so the lambda can read it after the query returns; a null encryptMap
        // leaves it empty and a null number is passed to callAction.
        final List<String> keys = new ArrayList<>();
        Map<String, Object> encryptVals = new HashMap<>();
        if (event.encryptMap != null) {
            keys.addAll(event.encryptMap.keySet());
            encryptVals.putAll(event.encryptMap);
        }
        // For example, with encryptMap {k: masked}, keys is [k] and the decrypted value stored
        // under k is dialed.
        CallPhoneDialog.queryRealInfo(event.functionID, encryptVals, realInfo ->
                CommonUtils.callAction(host, keys.size() > 0 ? (String) realInfo.get(keys.get(0)) : null));
    }

    /**
     * 4 检测打印机：不走云打印、不是商米机且没有连接蓝牙打印机时提示去打印设置；其它为打印 orderIds 的小票
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderModifyEvent event) {
        if (!shown()) {
            return;
        }
        // Any type other than 4 prints the receipts of orderIds. For type 4, cloud print counts as
        // in use only when the store has a non-zero cloudPrintType and key_local_yun_print,
        // default true, is set; the error dialog opens only when cloud print is not in use, the
        // device is not Sunmi and no Bluetooth printer is connected, and otherwise nothing
        // happens.
        if (event.eventType != 4) {
            PrintRouterUtil.detailToPrint(host, event.orderIds);
        } else if (!(CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().cloudPrintType != 0
                && SharePreferencesUtils.readBooleanConfig("key_local_yun_print", true, host))
                && !CommonUtils.isSunmiDevice() && !BluetoothUtils.isConnectedBluetoothDevice()) {
            PrintRouterUtil.showPrinterErrorDialog(host);
        }
    }

    /**
     * 查询订单的退差商品列表，逐个列出已退、调整后的件数和称重
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BackProductEvent event) {
        if (!shown()) {
            return;
        }
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getBackProductList(null, event.orderId, null), BackProductListResult.class, new HttpRequestCallBack<BackProductListResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BackProductListResult result) {
                // Code 0 with an empty list shows nothing; a non-zero code toasts the server
                // message; a null result is ignored.
                if (result != null && result.code == 0 && result.result != null && result.result.size() > 0) {
                    StringBuilder content = new StringBuilder();
                    for (BackPriceProduct product : result.result) {
                        // Lines are joined by newlines with none before the first, each being the
                        // SKU name and the refunded count, adjusted count and weight filled into
                        // the string resource.
                        content.append(content.length() > 0 ? "\n" : "").append(product.skuName).append(' ')
                                .append(host.getString(R.string.back_price_calc_content, product.refundedNum, product.skuAmendNum, String.valueOf(product.weight)));
                    }
                    new CommonDialog(host, content.toString(), host.getString(R.string.iknow), null).show();
                } else if (result != null && result.code != 0) {
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                // Network failures show the callback's message.
                ToastUtil.show(msg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CombineSkuRequest event) {
        if (shown()) {
            new CombineSkuListDialog(host, event).show();
        }
    }

    /**
     * 推送的订单状态变化（1）、flutter 页面的 refreshAllTabs（2）：刷新订单首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderTabRefreshEvent event) {
        // The channel name and the action value must match what the Dart order page listens for.
        if (shown()) {
            FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelOrderPage", Collections.<String, Object>singletonMap("action", "refreshTabPage"));
        }
    }
}
