package cn.rallevex.scaffold;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.HttpMockSettingInfo;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.UserInfo;
import cn.rallevex.scaffold.util.SpUtils;
import mockbackend.MockBackend;

/**
 * Picking tests: a logged-in picker with a selected store (pick mode given) and the app's mock
 * switch pointed at the test's own mock backend for the listed functionIds.
 */
public final class PickingTestEnv {

    private PickingTestEnv() {
    }

    /**
     * Writes a user and a selected store with stationId 10086 and the given pickMode; the picker's
     * role list is empty.
     */
    public static void selectStore(int pickMode) {
        UserInfo user = new UserInfo();
        user.userPin = "picker_01";
        user.userName = "拣货员";
        user.ress = new ArrayList<>();
        // Drops the in-memory user and store, so what is written below is what the app reads next.
        CommonUtils.userInfo = null;
        CommonUtils.cleanStoreInfo();
        try {
            CommonUtils.writeUserInfo(user);
        } catch (java.io.UnsupportedEncodingException e) {
            // A missing charset is treated as a test failure, never as a skipped login.
            throw new AssertionError(e);
        }
        StoreInfo store = new StoreInfo();
        store.stationId = 10086;
        store.stationName = "测试门店";
        store.pickMode = pickMode;
        // The store is stored as JSON under "key_store_info" in the base library's preferences.
        SharePreferencesUtils.writeStrConfig("key_store_info", new Gson().toJson(store), BaseApplication.getInstance());
    }

    public static void useMockBackend(MockBackend backend, String... functionIds) {
        List<HttpMockSettingInfo> list = new ArrayList<>();
        for (String functionId : functionIds) {
            HttpMockSettingInfo info = new HttpMockSettingInfo();
            info.functionId = functionId;
            // 1 switches this functionId on, but only while the global switch written below is
            // also 1.
            info.switchState = 1;
            list.add(info);
        }
        SpUtils.writeIntConfig(CommonParameter.KEY_HTTP_MOCK_SWITCH_STATE, 1);
        SpUtils.writeStrConfig(CommonParameter.KEY_HTTP_MOCK_FUNCTION_ID, new Gson().toJson(list));
        // The address is host:port without a scheme.
        SpUtils.writeStrConfig(CommonParameter.KEY_HTTP_MOCK_ADDRESS, backend.address());
    }

    /**
     * Runs the main looper (and its clock, for posted-delayed work such as a pull-to-refresh
     * started after a delay) until the condition holds; answers arrive on a network thread.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // 500 rounds move the looper clock 25 s (500 × 50 ms) and sleep about 10 s of real time
        // (500 × 20 ms).
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Real time lets the network thread post its answer to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The flag is kept, so later sleeps return at once and the remaining rounds only
                // advance the looper.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached");
    }
}
