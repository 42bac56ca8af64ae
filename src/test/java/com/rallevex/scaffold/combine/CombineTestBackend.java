package com.rallevex.scaffold.combine;

import android.os.Looper;

import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.util.SpUtils;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.SharePreferencesUtils;

import org.robolectric.Shadows;

import java.time.Duration;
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

    public static MockBackend start(String testName, String... functionIds) {
        MockBackend server = MockBackend.start("src/test/resources/mock/" + testName);
        StringBuilder list = new StringBuilder("[");
        for (int i = 0; i < functionIds.length; i++) {
            if (i > 0) {
                list.append(",");
            }
            list.append("{\"functionId\":\"").append(functionIds[i]).append("\",\"switchState\":1}");
        }
        list.append("]");
        SpUtils.writeIntConfig(CommonParameter.KEY_HTTP_MOCK_SWITCH_STATE, 1);
        SpUtils.writeStrConfig(CommonParameter.KEY_HTTP_MOCK_FUNCTION_ID, list.toString());
        SpUtils.writeStrConfig(CommonParameter.KEY_HTTP_MOCK_ADDRESS, server.address());
        selectStore("{\"stationId\":10086,\"stationNo\":\"S10086\",\"stationName\":\"测试门店\"}");
        return server;
    }

    public static void selectStore(String storeJson) {
        SharePreferencesUtils.writeStrConfig("key_store_info", storeJson, BaseApplication.getInstance());
        CommonUtils.cleanStoreInfo();
    }

    /**
     * Runs the main looper until the condition holds (requests answer on the main thread).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        throw new AssertionError("condition not reached in time");
    }
}
