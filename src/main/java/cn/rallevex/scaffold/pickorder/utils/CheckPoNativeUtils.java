/*
 * Stores orders as JSON strings in the app's shared-preference config, reached through the
 * application instance. The whole-order key is fixed, so each saveAllOrder replaces the previous
 * one. getAllOrder reads back that single entry.
 */
package cn.rallevex.scaffold.pickorder.utils;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import cn.rallevex.scaffold.entity.Order;

/**
 * 复核模式下把拣货中的整单（合单页的订单）存到本地，重新拉取拣货单时用它恢复已拣数量；
 * 挂起的订单按订单号单独保存。
 */
public class CheckPoNativeUtils {

    private static final String KEY_ALL_ORDER = "key_check_all_order";
    /**
     * The order id is appended to this prefix, so each suspended order gets its own entry, e.g.
     * order 88 is stored under this prefix plus "88".
     */
    private static final String KEY_SUSPEND_ORDER = "key_check_suspend_order_";

    public static void saveAllOrder(Order order) {
        SharePreferencesUtils.writeStrConfig(KEY_ALL_ORDER, GsonUtil.objectToJson(order), BaseApplication.getInstance());
    }

    public static Order getAllOrder() {
        return GsonUtil.jsonToObject(Order.class, SharePreferencesUtils.readStrConfig(KEY_ALL_ORDER, BaseApplication.getInstance()));
    }

    public static void saveSuspendPickingOrder(String orderId, Order order) {
        SharePreferencesUtils.writeStrConfig(KEY_SUSPEND_ORDER + orderId, GsonUtil.objectToJson(order), BaseApplication.getInstance());
    }
}
