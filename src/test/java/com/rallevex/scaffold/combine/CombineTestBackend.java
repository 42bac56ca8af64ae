package com.rallevex.scaffold.combine;

import android.app.Dialog;
import android.os.Looper;

import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.util.ClickUtils;
import cn.rallevex.scaffold.util.SpUtils;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.SharePreferencesUtils;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import mockbackend.MockBackend;

/**
 * Test support for the combine screens: starts the mock backend on the test's own JSON folder,
 * switches the app's mock mode on for the given functionIds (pointed at the backend), and selects
 * a store (the request builders read its stationId).
 */
public final class CombineTestBackend {

    private CombineTestBackend() {
    }

    /**
     * Only the listed functionIds are mocked. For example, start(t, "a/b") writes
     * [{"functionId":"a/b","switchState":1}], and no ids write [].
     */
    public static MockBackend start(String testName, String... functionIds) {
        MockBackend server = MockBackend.start("src/test/resources/mock/" + testName);
        StringBuilder list = new StringBuilder("[");
        for (int i = 0; i < functionIds.length; i++) {
            if (i > 0) {
                list.append(",");
            }
            // Ids are inserted as they are, so they must contain no quote or backslash.
            list.append("{\"functionId\":\"").append(functionIds[i]).append("\",\"switchState\":1}");
        }
        list.append("]");
        // The mock switch, the id list and the backend address are all written before any screen
        // starts.
        SpUtils.writeIntConfig(CommonParameter.KEY_HTTP_MOCK_SWITCH_STATE, 1);
        SpUtils.writeStrConfig(CommonParameter.KEY_HTTP_MOCK_FUNCTION_ID, list.toString());
        SpUtils.writeStrConfig(CommonParameter.KEY_HTTP_MOCK_ADDRESS, server.address());
        // The request builders read stationId 10086 from this store.
        selectStore("{\"stationId\":10086,\"stationNo\":\"S10086\",\"stationName\":\"测试门店\"}");
        // This runs last, so the test's first click passes the click guard.
        allowClick();
        return server;
    }

    /**
     * ClickUtils keeps its last click time in a static field, while Robolectric sets the clock back
     * for every test: a click of an earlier test would make this test's first click look too fast.
     */
    public static void allowClick() {
        try {
            Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Half of Long.MIN_VALUE keeps a difference "now - last" from overflowing.
            // Long.MIN_VALUE itself would overflow.
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            // If the field is renamed, the test fails at once instead of leaving the guard in
            // place.
            throw new AssertionError(e);
        }
    }

    public static void selectStore(String storeJson) {
        // cleanStoreInfo drops the cached store and its preference: the new one is written after it
        CommonUtils.cleanStoreInfo();
        SharePreferencesUtils.writeStrConfig("key_store_info", storeJson, BaseApplication.getInstance());
    }

    /**
     * The latest shown dialog of the given type (progress dialogs of the host and dialogs of
     * screens earlier tests left alive are passed over), or null.
     */
    public static <T extends Dialog> T shownDialog(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Dialogs are scanned newest first; the first one that matches the type and is still
        // showing is returned.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds (requests answer on the main thread).
     */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 8 s of wall-clock time, while each round advances the looper by only 10 ms.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and returns normally.
                return;
            }
        }
        throw new AssertionError("condition not reached in time");
    }
}
