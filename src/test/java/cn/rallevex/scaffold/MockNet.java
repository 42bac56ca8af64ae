package cn.rallevex.scaffold;

import static org.junit.Assert.fail;

import android.os.Looper;

import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.HttpMockSettingInfo;
import cn.rallevex.scaffold.entity.ResInfo;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.UserInfo;
import cn.rallevex.scaffold.util.SpUtils;

import com.google.gson.Gson;
import com.jd.appbase.network.CookieUtils;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import mockbackend.MockBackend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Test support: starts the mock backend on a test's answer folder and turns on the app's own mock
 * switch (HttpMockInterceptor) for the functionIds the screens send, so every request goes to
 * 127.0.0.1; waits for network callbacks on the main looper.
 */
public final class MockNet {

    /** Every functionId the start, login, main and logout screens send. */
    private static final String[] FUNCTION_IDS = {
            "dictionary/queryDictionaryEnum", "version/checkVersion", "app/config/advertise/queryAdvertiseOrgInfo4AppNew",
            "loginNewAction/logOut", "loginNewAction/reSetDeviceId", "loginAction/captchaCode", "combine/order/getPublicKey",
            "loginNewAction/loginByPwd", "loginAction/sendMobileCode", "loginAction/sendMobileCode4Dada", "loginAction/login",
            "loginNewAction/login4Dada", "loginAction/checkPhoneCode", "app/gw/info/getUnreadNum"};

    /**
     * Static helpers only; no instances.
     */
    private MockNet() {
    }

    /** Starts the backend answering from src/test/resources/mock/{folder}; address: "127.0.0.1:PORT" or a closed port. */
    public static MockBackend start(String folder) {
        // The path is relative to the working directory, so tests must run from the module root.
        MockBackend server = MockBackend.start("src/test/resources/mock/" + folder);
        switchOn(server.address());
        return server;
    }

    /** As start(folder), with the further functionIds a test's screen sends switched on too. */
    public static MockBackend start(String folder, String... moreFunctionIds) {
        MockBackend server = MockBackend.start("src/test/resources/mock/" + folder);
        switchOn(server.address(), moreFunctionIds);
        return server;
    }

    public static void switchOn(String address, String... moreFunctionIds) {
        // Copied into a new list because Arrays.asList is fixed-size and addAll on it would throw.
        List<String> functionIds = new ArrayList<>(Arrays.asList(FUNCTION_IDS));
        functionIds.addAll(Arrays.asList(moreFunctionIds));
        List<HttpMockSettingInfo> list = new ArrayList<>();
        for (String functionId : functionIds) {
            HttpMockSettingInfo info = new HttpMockSettingInfo();
            info.functionId = functionId;
            // switchState 1 marks each listed id as on. Duplicates from moreFunctionIds stay as
            // separate entries.
            info.switchState = 1;
            list.add(info);
        }
        // The global switch, the id list and the address are all written here, so one call fully
        // points the app at this backend.
        SpUtils.writeIntConfig(CommonParameter.KEY_HTTP_MOCK_SWITCH_STATE, 1);
        SpUtils.writeStrConfig(CommonParameter.KEY_HTTP_MOCK_FUNCTION_ID, new Gson().toJson(list));
        SpUtils.writeStrConfig(CommonParameter.KEY_HTTP_MOCK_ADDRESS, address);
        // user and store are cached in statics that outlive one test
        CommonUtils.userInfo = null;
        CommonUtils.cleanStoreInfo();
    }

    /** Saves a logged-in user (roles: the given menu codes) with its store and session cookie, as login does. */
    public static void saveLogin(String... menuCodes) throws Exception {
        // A fixed test user; each menu code becomes one ResInfo of type 1.
        UserInfo user = new UserInfo();
        user.userPin = "zhang_san";
        user.userName = "张三";
        user.ress = new ArrayList<>();
        for (String code : menuCodes) {
            ResInfo res = new ResInfo();
            res.code = code;
            res.type = 1;
            user.ress.add(res);
        }
        CommonUtils.writeUserInfo(user);
        StoreInfo store = new StoreInfo();
        store.stationId = 11001;
        store.stationName = "朝阳门店";
        store.pickMode = 1;
        // The store is written straight into preferences as JSON under "key_store_info", not
        // through CommonUtils.
        SharePreferencesUtils.writeStrConfig("key_store_info", new Gson().toJson(store), RuntimeEnvironment.getApplication());
        CookieUtils.saveCookies(RuntimeEnvironment.getApplication(), "o2o_app_mobile_sid=abc");
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // Deadline is 10000 ms. If the condition already holds, the method returns after one final
        // idle.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            try {
                // 20 ms steps give the backend's threads time to deliver, about 500 checks before
                // the deadline.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling; the deadline still ends the loop.
                Thread.currentThread().interrupt();
            }
        }
        // Runs any callbacks posted in the same pass that made the condition true.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
