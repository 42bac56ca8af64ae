/*
 * Acts as the process-wide Application object: it records startup timing, installs multidex and
 * keeps a static handle to itself. In the main process only, it sets up the thread pool, logging,
 * the built-in printer, a device-id resync, activity tracking, and a Flutter engine driven through
 * FlutterBoost with this app's channel plugins. The lifecycle callbacks share two fields: `count`,
 * which detects returns to the foreground, and `topActivityName`, which `isActivityOnTop` reads.
 * Logout runs as a chain: `logOut` notifies Flutter, `logOut2` does the native cleanup and exit,
 * and then every Flutter page is closed.
 */
package cn.rallevex.scaffold;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.flutter.CommonBusinessPlugin;
import cn.rallevex.scaffold.flutter.CommonInfoPlugin;
import cn.rallevex.scaffold.flutter.FlutterPageStackManage;
import cn.rallevex.scaffold.flutter.OutStockMethod;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.flutter.StockManagerGoodsQueryMethod;
import cn.rallevex.scaffold.flutter.TransferStoreMethod;
import cn.rallevex.scaffold.flutter.bh.BhGuideMethod;
import cn.rallevex.scaffold.flutter.bh.BhHomePageMethod;
import cn.rallevex.scaffold.flutter.bh.BhOrderDetailMethod;
import cn.rallevex.scaffold.flutter.bh.BhOrderSearchMethod;
import cn.rallevex.scaffold.flutter.bh.BhOrderTabMethod;
import cn.rallevex.scaffold.flutter.bh.ScanBhMethod;
import cn.rallevex.scaffold.flutter.dispatchorder.DispatchOrderMethod;
import cn.rallevex.scaffold.flutter.exchangegoods.CombineExchangeGoodsMethod;
import cn.rallevex.scaffold.flutter.exchangegoods.ExchangeGoodsMethod;
import cn.rallevex.scaffold.flutter.goods.GoodsPriceSettingMethod;
import cn.rallevex.scaffold.flutter.goods.GoodsQueryInfomationMethod;
import cn.rallevex.scaffold.flutter.goods.GoodsSaleStatusSettingMethod;
import cn.rallevex.scaffold.flutter.inventorymanager.StocktakingGuideMethod;
import cn.rallevex.scaffold.flutter.inventorymanager.StocktakingHomePageMethod;
import cn.rallevex.scaffold.flutter.inventorymanager.StocktakingOrderDetailMethod;
import cn.rallevex.scaffold.flutter.inventorymanager.StocktakingSearchPageMethod;
import cn.rallevex.scaffold.flutter.inventorymanager.StocktakingTabMethod;
import cn.rallevex.scaffold.flutter.labelprint.LabelPrintPageMethod;
import cn.rallevex.scaffold.flutter.manage.ManageMethod;
import cn.rallevex.scaffold.flutter.message.MessageHomeMethod;
import cn.rallevex.scaffold.flutter.mine.ClerkManageMethod;
import cn.rallevex.scaffold.flutter.mine.PickSettingMethod;
import cn.rallevex.scaffold.flutter.mine.RemindSettingMethod;
import cn.rallevex.scaffold.flutter.mine.StationMethod;
import cn.rallevex.scaffold.flutter.mine.StockSettingMethod;
import cn.rallevex.scaffold.flutter.monitor.MonitorDetailMethod;
import cn.rallevex.scaffold.flutter.monitor.MonitorMethod;
import cn.rallevex.scaffold.flutter.order.AfterSaleReasonMethod;
import cn.rallevex.scaffold.flutter.order.OrderMethod;
import cn.rallevex.scaffold.flutter.order.OrderSearchMethod;
import cn.rallevex.scaffold.flutter.order.SelectDeliveryChannelMethod;
import cn.rallevex.scaffold.flutter.orderadjust.OrderAdjustMethod;
import cn.rallevex.scaffold.flutter.tc.ScanTcMethod;
import cn.rallevex.scaffold.flutter.tc.TcGuideMethod;
import cn.rallevex.scaffold.flutter.tc.TcHomePageMethod;
import cn.rallevex.scaffold.flutter.tc.TcOrderDetailMethod;
import cn.rallevex.scaffold.flutter.tc.TcOrderSearchMethod;
import cn.rallevex.scaffold.flutter.tc.TcOrderTabMethod;
import cn.rallevex.scaffold.flutter.warehousetube.EnterStoreHouseHomeMethod;
import cn.rallevex.scaffold.flutter.warehousetube.GoodsCheckCommonMethod;
import cn.rallevex.scaffold.flutter.warehousetube.GoodsLossHomeMethod;
import cn.rallevex.scaffold.flutter.warehousetube.OutStoreHouseMethod;
import cn.rallevex.scaffold.flutter.warehousetube.StorePurchaseHomeMethod;
import cn.rallevex.scaffold.flutter.warehousetube.UploadReceiptsMethod;
import cn.rallevex.scaffold.flutter.xc.XCAggregateBillMethod;
import cn.rallevex.scaffold.flutter.xc.XCGoodsDetailMethod;
import cn.rallevex.scaffold.flutter.xc.XCGoodsManagerMethod;
import cn.rallevex.scaffold.flutter.xc.XCSaleReturnMethod;
import cn.rallevex.scaffold.flutter.xc.XCTransferStorageMethod;
import cn.rallevex.scaffold.polling.PollingService;
import cn.rallevex.scaffold.polling.PollingUtils;
import cn.rallevex.scaffold.printer.SunmiPrinterManager;
import cn.rallevex.scaffold.service.BackgroundService;
import cn.rallevex.scaffold.push.GtAliasHandleIntentService;
import cn.rallevex.scaffold.push.GtPushUtils;
import cn.rallevex.scaffold.util.AudioManagerUtils;
import cn.rallevex.scaffold.util.SpUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.lanlatra.printlibrary.BluetoothUtils;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.CookieUtils;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.ApplicationTools;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.StatisticsReportUtil;
import com.weltetia.sdk.perfmonitor.launch.AppStartUtil;
import com.weltetia.sdk.perfmonitor.launch.LTManager;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SSApplication extends BaseApplication {

    //判断应用的栈顶Activity是否在白名单内
    private String topActivityName;
    /**
     * Entries are class names with the app package prefix removed, because `onActivityStarted`
     * matches them against `getLocalClassName()` and not the full class name. When the started
     * activity is one of these, the foreground role check is skipped.
     */
    private final List<String> whiteList = Arrays.asList(
            "zxing.CaptureBindingBagActivity",
            "pickorderstore.window.MultitaskDetailActivity",
            "pickorder.window.PickingActivityNew",
            "pickorder.window.PickingSuspandActivity",
            "pickmode5.ui.MultitaskDetailInfoActivity",
            "pickmode5.ui.MultitaskDetailNewActivity",
            "pickmode5.ui.MultitaskScanActivity",
            "pickmode5.ui.PackOrderDetailActivity",
            "activity.LoginActivity",
            "activity.ReLoginInfoActivity");

    public static String yearDataUrl;
    /**
     * Returns "" instead of null before any activity has resumed, so callers such as
     * `isActivityOnTop` can call `equals` on the result without a null check.
     */
    public String getTopActivityName() {
        return !TextUtils.isEmpty(topActivityName) ? topActivityName : "";
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The instance is assigned here, before `onCreate`, so `getInstance()` is usable from the
        // moment the base context is attached.
        instance = this;
        // `elapsedRealtime` is monotonic, so the launch timestamp is not affected if the user
        // changes the wall clock.
        AppStartUtil.sStartAppTimeStamp = SystemClock.elapsedRealtime();
        LTManager.init(true, this);
        LTManager.getInstance().onTimeStart("mainProcessInit", "onBaseContextAttached");
        // `onCreate` reads this flag through `istest()` to pick the log type and debug switch.
        setIstest(false);
        // The finalizer watchdog is stopped before `MultiDex.install`, so it is already off while
        // the remaining startup work runs.
        fix();
        // Multidex must be installed before any class in a secondary dex file is loaded. It is
        // therefore done in `attachBaseContext`, ahead of everything `onCreate` touches.
        MultiDex.install(this);
        LTManager.getInstance().onTimeEnd("mainProcessInit", "onBaseContextAttached");

    }

    /**
     * Holds the number of activities that have been started but not yet stopped. A value of 0
     * means none is visible. Only the lifecycle callbacks change it.
     */
    private int count = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes of the app skip all of this setup. In those processes `topActivityName`
        // stays unset and no Flutter engine is configured.
        if (ApplicationTools.isMainProcess(this)) {
            LogUtils.i("ghy", "Application onCreate()");
            //初始化线程池
            LTManager.getInstance().onTimeStart("mainProcessInit", "onCreate");
            ThreadPool.startup();

            // Because `attachBaseContext` sets the test flag to false, this takes the type-3
            // branch unless the flag is changed in between.
            if (istest()) {
                LogUtils.SetLogType(0);
            } else {
                LogUtils.SetLogType(3);
            }

            //内部打印机初始化
            if (CommonUtils.isSunmiPrintMode()) {
                SunmiPrinterManager.getInstance().bindPrinterService();
            }

            LogUtils.setIsDebug(istest());

            // Runs once per main-process start, and its network request completes asynchronously.
            resetDeviceId();

            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // This branch runs only for the first start after none were started, meaning a
                    // launch or a return from background. Example: switching from page A to page B
                    // starts B (count 1→2) before A stops (2→1), so the check does not run again.
                    if (count == 0) {
                        // 回到前台时，已选门店且已登录的非白名单页面检查角色变化
                        if (CommonUtils.getSelectedStoreInfo() != null
                                && CommonUtils.getSelectedStoreInfo().stationId != null
                                && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationName)
                                && !whiteList.contains(activity.getLocalClassName())
                                && CommonUtils.getUserInfo() != null) {
                            try {
                                Intent intent = new Intent(SSApplication.this, BackgroundService.class);
                                intent.setAction("chek_role_change");
                                // From API 26 a background start must use
                                // `startForegroundService`. Any exception, such as a refused
                                // background start, is printed and swallowed so the activity still
                                // starts.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(intent);
                                } else {
                                    startService(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The plain start, which carries no action, happens on every foreground
                        // return, whether or not anyone is logged in.
                        try {
                            Intent intent = new Intent(SSApplication.this, BackgroundService.class);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The increment comes after the check, so the check sees the count from before
                    // this start.
                    count++;

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Activities whose full class name contains "TransparentActivity" are skipped,
                    // so the recorded name stays on the page underneath. The full name is stored
                    // here, unlike the short names in the whitelist.
                    if (activity != null && !activity.getClass().getName().contains("TransparentActivity")) {
                        topActivityName = activity.getClass().getName();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // This pairs with the increment in `onActivityStarted`. `topActivityName` is
                    // never cleared, so it keeps the last page even while the app is in the
                    // background.
                    count--;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }

            // Starts loading Flutter's native library and assets now, so they are ready when
            // FlutterBoost brings up its engine.
            FlutterInjector.instance().flutterLoader().startInitialization(instance);
            // The delegate forwards page pushes requested from Dart to the native `PageRouter`.
            // The trailing lambda receives the created engine and attaches every channel plugin to
            // it.
            FlutterBoost.instance().setup(instance, new FlutterBoostDelegate() {
                @Override
                public void pushNativeRoute(FlutterBoostRouteOptions options) {

                }

                @Override
                public void pushFlutterRoute(FlutterBoostRouteOptions options) {
                    String pageName = options.pageName();
                    // Only these two page names go through `openPageByUrlNew`, which also receives
                    // the route's unique id. All other pages are opened without it.
                    if ("openPage://flutterPage_inspection_product_page".equals(pageName) || "openPage://flutterPage_add_expiry_page".equals(pageName)) {
                        PageRouter.openPageByUrlNew(instance, options.uniqueId(), pageName, options.arguments());
                    } else {
                        PageRouter.openPageByUrl(instance, pageName, options.arguments());
                    }
                }
            }, flutterEngine -> {
                Set<FlutterPlugin> flutterPlugins = getFlutterChannelPlugins();
                flutterEngine.getPlugins().add(flutterPlugins);
            });
            LTManager.getInstance().onTimeEnd("mainProcessInit", "onCreate");
            // Resets the stored new-version download flag on every main-process start.
            SharePreferencesUtils.writeBooleanConfig("key_new_version_download_flag", false, getApplicationContext());
        }
    }

    /**
     * This stays null until `attachBaseContext` runs.
     */
    private static SSApplication instance;

    /**
     * A fresh set of plugin objects is built on each call. `CommonInfoPlugin` is the only one
     * given the application. The set is a `HashSet`, so plugins are not registered in the order
     * they are listed.
     */
    private Set<FlutterPlugin> getFlutterChannelPlugins() {
        Set<FlutterPlugin> set = new HashSet<>();
        set.add(new CommonInfoPlugin(instance));
        set.add(new CommonBusinessPlugin());
        set.add(new StationMethod());
        set.add(new BhGuideMethod());
        set.add(new BhHomePageMethod());
        set.add(new BhOrderSearchMethod());
        set.add(new BhOrderTabMethod());
        set.add(new BhOrderDetailMethod());
        set.add(new ScanBhMethod());
        set.add(new DispatchOrderMethod());
        set.add(new CombineExchangeGoodsMethod());
        set.add(new ExchangeGoodsMethod());
        set.add(new GoodsPriceSettingMethod());
        set.add(new GoodsQueryInfomationMethod());
        set.add(new GoodsSaleStatusSettingMethod());
        set.add(new StocktakingGuideMethod());
        set.add(new StocktakingHomePageMethod());
        set.add(new StocktakingOrderDetailMethod());
        set.add(new StocktakingSearchPageMethod());
        set.add(new StocktakingTabMethod());
        set.add(new LabelPrintPageMethod());
        set.add(new MessageHomeMethod());
        set.add(new ClerkManageMethod());
        set.add(new PickSettingMethod());
        set.add(new RemindSettingMethod());
        set.add(new StockSettingMethod());
        set.add(new MonitorDetailMethod());
        set.add(new MonitorMethod());
        set.add(new AfterSaleReasonMethod());
        set.add(new OrderMethod());
        set.add(new OrderSearchMethod());
        set.add(new SelectDeliveryChannelMethod());
        set.add(new OrderAdjustMethod());
        set.add(new ScanTcMethod());
        set.add(new TcGuideMethod());
        set.add(new TcHomePageMethod());
        set.add(new TcOrderDetailMethod());
        set.add(new TcOrderSearchMethod());
        set.add(new TcOrderTabMethod());
        set.add(new EnterStoreHouseHomeMethod());
        set.add(new GoodsCheckCommonMethod());
        set.add(new GoodsLossHomeMethod());
        set.add(new OutStoreHouseMethod());
        set.add(new XCAggregateBillMethod());
        set.add(new XCGoodsDetailMethod());
        set.add(new XCGoodsManagerMethod());
        set.add(new XCSaleReturnMethod());
        set.add(new XCTransferStorageMethod());
        set.add(new UploadReceiptsMethod());
        set.add(new TransferStoreMethod());
        set.add(new OutStockMethod());
        set.add(new StockManagerGoodsQueryMethod());
        set.add(new StorePurchaseHomeMethod());
        set.add(new ManageMethod());
        return set;
    }

    private void releaseMemory() {

    }

    /**
     * Compares the full class name against the last resumed non-transparent activity. Example: if
     * `com.x.MainActivity` resumed last, passing `MainActivity.class` returns true. A null class,
     * or any exception, yields false and is logged.
     */
    public boolean isActivityOnTop(Class<?> activityClass) {
        try {
            if (activityClass != null && getTopActivityName().equals(activityClass.getName())) {
                LogUtils.i("ghy", activityClass.getName() + "isActivityOnTop：true");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("ghy", (activityClass != null ? activityClass.getName() : null) + "isActivityOnTop：false");
        return false;
    }

    public static SSApplication getInstance() {
        return instance;
    }

    /**
     * 启动个推服务
     */
    public void initGeTuiConfig() {
        // 初始化SDK
        GtPushUtils.startGTService();
    }


    @Override
    public void logOut() {
        try {
            // Sends `{"action": "clearNetCache"}` on the common info channel so the Dart side can
            // drop its cached network data before native state is cleared.
            Map<String, Object> params = new HashMap<>(1);
            String ACTION = "action";
            String ACTION_CLEAR_NET_CACHE = "clearNetCache";
            params.put(ACTION, ACTION_CLEAR_NET_CACHE);
            FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/common_info", params);
            // If `logOut2` or the event call throws, the exception is caught and the Flutter pages
            // are left open.
            logOut2();
            FlutterPageStackManage.getFlutterStackInstance().exitAllFlutterActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The server logout request is only queued and never awaited. Preferences and cookies are
     * removed straight after, without waiting for its result.
     */
    public void logOut2() {
        try {
            // 调用退出登录接口
            hbLoginOut();
            AudioManagerUtils.releaseNativeAudioFocus();
            //解绑别名推送
            boolean unbindAliasSuccess = SharePreferencesUtils.readBooleanConfig("key_gt_unbind_alias_result", false, this);
            if (!unbindAliasSuccess) {
                Intent intent = new Intent(this, GtAliasHandleIntentService.class);
                intent.setAction("action_unbind_alias");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
            clearSharePreferencesData();

            // Stops the polling service so it does not keep running after logout.
            PollingUtils.stopPollingService(PollingService.class, "com.jd.sa.service.PollingService");

            // The shared Bluetooth connector is closed only if a connection object exists.
            if (BluetoothUtils.bluetoothConnector != null) {
                BluetoothUtils.bluetoothConnector.closeConnect();
            }
            SSApplication.getInstance().exitWithOutKillProcess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     */
    public void hbLoginOut() {
        RequestEntity request = PlatformNetRequest.hiboosLoginOut();
        // The callback ignores both success and failure, so logout never depends on the server's
        // reply.
        WebApiFactory.getWebApiImpl().netRequest(request, BaseResult.class, new HttpRequestCallBack<BaseResult>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResult result) {
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            }
        });
    }


    /**
     * Clears the store, user and viewed-item state through `CommonUtils`. It then removes the
     * saved cookie store and the picking-progress and role keys, so the next login starts without
     * stale picking state.
     */
    public void clearSharePreferencesData() {
        CommonUtils.cleanStoreInfo();
        CommonUtils.cleanUserInfo();
        CommonUtils.clearAlreadyLook();
        SharePreferencesUtils.removeConfig("KEY_COOKIE_STORE_NEW", getApplicationContext());
        SharePreferencesUtils.removeConfig("key_is_working", getApplicationContext());
        SharePreferencesUtils.removeConfig("key_is_in_picking", getApplicationContext());
        SharePreferencesUtils.removeConfig("key_picking_order", getApplicationContext());
        SharePreferencesUtils.removeConfig("key_picking_pickId", getApplicationContext());
        SharePreferencesUtils.removeConfig("key_picking_order", getApplicationContext());
        SharePreferencesUtils.removeConfig("key_start_picking_time", getApplicationContext());
        SharePreferencesUtils.removeConfig("key_role_update_time", getApplicationContext());
        SharePreferencesUtils.removeConfig("key_mode456_pickingAreaNos", getApplicationContext());
        SharePreferencesUtils.removeConfig("key_yz_picking_pickId", getApplicationContext());
        SharePreferencesUtils.removeConfig("key_show_new_combine_page", getApplicationContext());
    }

    @Override
    public void onTerminate() {
        // The platform calls `onTerminate` only in emulated environments, so this reset of the
        // mock switch does not run on real devices.
        super.onTerminate();
        releaseMemory();
        SpUtils.writeBooleanConfig(CommonParameter.KEY_FLUTTER_START_MOCK_SWITCH,false);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        releaseMemory();
    }

    public void fix() {
        try {
            // Looks up the runtime's finalizer watchdog singleton (`INSTANCE`) and invokes the
            // `stop` method declared on its superclass. That watchdog aborts the process when a
            // finalizer runs too long. If the class or a member is missing on a given runtime, the
            // exception is printed and startup continues.
            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object value = field.get(null);
            method.invoke(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public HashMap<String, String> getJDMABaseInfo() {
        // Builds the base fields for reporting from the stored user and selected store. It reads
        // both without a null check, so it expects a logged-in user with a selected store.
        HashMap<String, String> map = new HashMap<>();
        map.put("userPin", CommonUtils.getUserInfo().userPin);
        map.put("userName", CommonUtils.getUserInfo().userName);
        map.put("orgCode", CommonUtils.getUserInfo().orgCode);
        // In the mode `isXCModel` checks, the ERP station number is used. Otherwise the numeric
        // station id is converted, e.g. 1024 → "1024".
        map.put("stationId", CommonUtils.isXCModel() ? CommonUtils.getSelectedStoreInfo().erpStationNo : String.valueOf(CommonUtils.getSelectedStoreInfo().stationId));
        map.put("stationName", CommonUtils.getSelectedStoreInfo().stationName);
        map.put("deviceId", CommonUtils.getUUIDMD5());
        return map;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        //非默认值
        if (resources != null && resources.getConfiguration().fontScale != 1) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    private void resetDeviceId() {
        // With no stored cookies there is no logged-in session, so nothing is sent.
        if (TextUtils.isEmpty(CookieUtils.getCookies(getApplicationContext()))) {
            return;
        }
        String oldDeviceId = CommonUtils.getUUIDMD5();
        if (TextUtils.isEmpty(oldDeviceId)) {
            return;
        }
        // Compares the stored id with a freshly computed one and contacts the server only when
        // they differ.
        String deviceId = StatisticsReportUtil.getUUIDMD5();
        LogUtils.i("ghy", "resetDeviceId deviceId：" + deviceId + " --- oldDeviceId：" + oldDeviceId);
        if (oldDeviceId.equals(deviceId)) {
            return;
        }
        LogUtils.i("ghy", "resetDeviceId() start");
        RequestEntity request = PlatformNetRequest.resetDeviceId(deviceId, oldDeviceId);
        WebApiFactory.getWebApiImpl().netRequest(request, BaseResult.class, new HttpRequestCallBack<BaseResult>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseResult result) {
                // The new id is saved locally only when the server answers with code 0. On failure
                // the old id is kept, so the mismatch is detected again and resent on the next
                // main-process start.
                if (result != null && result.code == 0) {
                    CommonUtils.setUUIDMD5();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

            }
        });

    }
}
