/*
 * Persists pick orders as JSON strings in shared preferences, through the application instance.
 * One fixed key holds the order being picked. Each suspended order is stored under the suspend
 * prefix plus its pick task id, so every task id has its own slot. Saving to a slot overwrites
 * what it held.
 */
package cn.rallevex.scaffold.common;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import cn.rallevex.scaffold.entity.PickOrder;

/**
 * 多任务拣货中的拣货单存在本地：拣货中的一份，挂起的按拣货任务号各存一份，重新进入时据此恢复已拣状态
 */
public class PONativeUtils {

    /**
     * Single slot: saving a new picking order replaces the previous one.
     */
    private static final String KEY_PICKING_ORDER = "key_native_picking_order";
    /**
     * Only a prefix: task id "A7" gives the key key_native_suspend_picking_order_A7, and a null id
     * becomes the text "null" inside the key.
     */
    private static final String KEY_SUSPEND_PICKING_ORDER = "key_native_suspend_picking_order_";

    public static void savePickingOrder(PickOrder order) {
        SharePreferencesUtils.writeStrConfig(KEY_PICKING_ORDER, GsonUtil.objectToJson(order), BaseApplication.getInstance());
    }

    public static PickOrder getPickingOrder() {
        return GsonUtil.jsonToObject(PickOrder.class, SharePreferencesUtils.readStrConfig(KEY_PICKING_ORDER, BaseApplication.getInstance()));
    }

    public static void removePickingOrder() {
        SharePreferencesUtils.removeConfig(KEY_PICKING_ORDER, BaseApplication.getInstance());
    }

    public static void saveSuspendPickingOrder(String pickTaskId, PickOrder order) {
        SharePreferencesUtils.writeStrConfig(KEY_SUSPEND_PICKING_ORDER + pickTaskId, GsonUtil.objectToJson(order), BaseApplication.getInstance());
    }

    public static PickOrder getSuspendPickingOrder(String pickTaskId) {
        return GsonUtil.jsonToObject(PickOrder.class, SharePreferencesUtils.readStrConfig(KEY_SUSPEND_PICKING_ORDER + pickTaskId, BaseApplication.getInstance()));
    }

    public static void removeSuspendPickingOrder(String pickTaskId) {
        SharePreferencesUtils.removeConfig(KEY_SUSPEND_PICKING_ORDER + pickTaskId, BaseApplication.getInstance());
    }
}
