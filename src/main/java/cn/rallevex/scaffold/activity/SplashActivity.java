/*
 * Runs the app's launch screen: it waits for privacy-policy consent, starts SDKs, loads dictionary
 * and domain config, may show a splash ad, checks for an app update, then routes to login, store
 * selection or the main screen. Control moves through network callbacks: checkAdAndSetUuid either
 * queries the ad config, whose success loads an ad through the ad SDK, or goes straight to
 * checkNextStep. Ad failures, the skip button, the ad closing and the countdown end all call
 * skipAdAction, which calls checkNextStep. checkNextStep leads to checkUpdate and then goToNext.
 * The redundancy timestamps, update flags and ad objects are fields shared between these
 * callbacks. Nested listener and Handler classes reach the activity only through weak references.
 */
package cn.rallevex.scaffold.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.ad.SplashCardManager;
import cn.rallevex.scaffold.common.AppConstant;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.IConstant;
import cn.rallevex.scaffold.common.StringUtil;
import cn.rallevex.scaffold.dns.HttpDnsHelper;
import cn.rallevex.scaffold.dns.NetTools;
import cn.rallevex.scaffold.entity.AdConfigInfo;
import cn.rallevex.scaffold.entity.AdConfigResult;
import cn.rallevex.scaffold.entity.DicEnumDetailDto;
import cn.rallevex.scaffold.entity.DicEnumResult;
import cn.rallevex.scaffold.entity.ResInfo;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.VersionResult;
import cn.rallevex.scaffold.entity.XgMsgInfo;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.update.DownloadService;
import cn.rallevex.scaffold.util.PermissionUtil;
import cn.rallevex.scaffold.util.SpUtils;
import cn.rallevex.scaffold.util.TripartiteSDKUtils;
import cn.rallevex.scaffold.util.UIUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.NewVersionDialog;
import cn.rallevex.scaffold.widget.PermissionExplainDialog;
import cn.rallevex.scaffold.widget.PrivatePolicyDialog;
import cn.rallevex.stockmanager.entity.StringResult;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.idlefish.flutterboost.FlutterBoost;
import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.network.CookieUtils;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.weltetia.sdk.perfmonitor.PerfMonitor;
import com.weltetia.sdk.perfmonitor.launch.LTManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity {

    /**
     * Page name under which LTManager records this screen's onCreate and onResume timings.
     */
    private static final String LT_PAGE_NAME = "mainFrameActivity";
    private static final String TAG = "TTAdSdk";
    /**
     * Timeout in milliseconds passed to loadSplashAd on the ad SDK.
     */
    private static final int AD_TIME_OUT = 3000;

    private NewVersionDialog mUpdateDialog;
    CommonDialog noPermissionDialog;
    /**
     * Copied from the version response in dealUpdate; while true, choosing to download keeps the
     * user on this screen instead of moving on.
     */
    boolean forceUpdate;
    String updateURL;
    /**
     * Starts true and is cleared by dealUpdate when no update is offered, or when the user
     * declines one; checkUpdate only calls goToNext itself when this is false.
     */
    private boolean mNeedUpdate = true;
    /**
     * Read once in onCreate; an empty value sends goToNext to the login screen.
     */
    private String cookie = "";
    private String userPin = "";
    /**
     * Set just before the ad-config request; goToNext reports end minus start only when the result
     * is positive, so when no ad config was queried both stay 0 and nothing is reported.
     */
    private long startRedundancyTime;//自定义一个开屏页面免去时长的开始时间
    private long endRedundancyTime;//自定义一个开屏页面免去时长的结束时间
    private TTAdNative mTTAdNative;
    private RelativeLayout mSplashContainer;
    private RelativeLayout mSplashLayout;
    private LinearLayout mSplashController;
    private TextView copyRightTv;
    private Button skipBtn;
    private CSJSplashAd mSplashAd;
    private PrivatePolicyDialog mPrivatePolicyDialog;
    /**
     * Never changed in this class, so loadSplashAd always shrinks the requested ad height to four
     * fifths of the screen.
     */
    private boolean mIsHalfSize = true;
    /**
     * Seconds left on the custom skip button; reset to 3 when the ad is shown.
     */
    private int countNum = 3;
    /**
     * Ad slot id chosen by getAdCode and read by loadSplashAd.
     */
    private String adCodeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started here and ended at the bottom of onCreate, so the early returns below leave the
        // timing open.
        LTManager.getInstance().onTimeStart(LT_PAGE_NAME, "onCreate");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A non-null bundle means the activity is being recreated. The launch restarts in a fresh
        // task that clears the existing one, and this instance returns before any setup.
        if (null != savedInstanceState) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        setContentView(R.layout.activity_splash);
        // When the launching intent only brought an existing task to the front, this splash copy
        // is closed so the screen already on top stays.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // View lookups must happen right after setContentView, because skipAdAction and the ad
        // listener use these views later.
        initAdConfig();

        cookie = CookieUtils.getCookies(this);
        LogUtils.i("ghy", "cookie：" + (TextUtils.isEmpty(cookie) ? "empty" : "present"));
        if (!TextUtils.isEmpty(cookie)) {
            userPin = CommonUtils.getUserInfo().userPin;
            LogUtils.i("ghy", "userPin：" + userPin);
        }

        //首次启动先判断隐私政策是否弹出弹窗，如果版本号一致且已经选择同意，则调用接口查询广告配置和更新；
        //否则弹出隐私政策弹窗，同意后调用接口查询广告配置和更新；；
        String keyPolicyVersion = SharePreferencesUtils.readStrConfig("keyPolicyVersion", SSApplication.getInstance());
        // Three cases: no stored version but an earlier yes on the agree flag migrates to the
        // current version and continues; a stored version equal to AppConstant.policyVersion
        // continues; anything else, such as an older stored version or no consent at all, shows
        // the dialog again.
        if (TextUtils.isEmpty(keyPolicyVersion)) {
            boolean hasAgreePrivatePolicy = SharePreferencesUtils.readBooleanConfig("key_is_agree_privacy_policy", false, SSApplication.getInstance());
            if (hasAgreePrivatePolicy) {
                SharePreferencesUtils.writeStrConfig("keyPolicyVersion", AppConstant.policyVersion, SSApplication.getInstance());
                checkAdAndSetUuid();
            } else {
                showPrivacyPolicyDialog();
            }
        } else if (AppConstant.policyVersion.equals(keyPolicyVersion)) {
            checkAdAndSetUuid();
        } else {
            showPrivacyPolicyDialog();
        }

        //清除 flutter端配置的动态URL
        SpUtils.writeStrConfig("flutter.dynamicServerUrl", "");

        LTManager.getInstance().onTimeEnd(LT_PAGE_NAME, "onCreate");
    }

    /**
     * Called from checkAdAndSetUuid, so these SDKs start only after policy consent.
     */
    private void handleThreeSDK() {
        TripartiteSDKUtils.initInstall();
        SSApplication.getInstance().initGeTuiConfig();
    }

    /**
     * Single exit point of the launch flow. Each path through it starts another activity and
     * finishes this one.
     */
    private void goToNext() {
        long reduceTime = endRedundancyTime - startRedundancyTime;
        if (reduceTime > 0) {
            LTManager.getInstance().setRedundancyTime(reduceTime);
        }
        // When the relogin flag has never been set, it is set now and the user is logged out once,
        // so the first launch with the flag unset always goes to login even if a cookie exists.
        if (!SharePreferencesUtils.readBooleanConfig("key_is_need_relogin", false, getApplicationContext())) {
            SharePreferencesUtils.writeBooleanConfig("key_is_need_relogin", true, getApplicationContext());
            SSApplication.getInstance().logOut();
            goLogin();
        } else if (TextUtils.isEmpty(cookie) || TextUtils.isEmpty(CommonUtils.getUserInfo().userPin)) {
            goLogin();
        } else {
            goMain();
        }
    }

    private void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * A stored store with a null or zero stationId sends the user to the Flutter store-selection
     * page after asking the Flutter side to clear its network cache. Otherwise the main activity
     * opens. This activity finishes in both cases.
     */
    private void goMain() {
        StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
        if (storeInfo == null || storeInfo.stationId == null || storeInfo.stationId == 0) {
            Map<String, Object> map = new HashMap<>(1);
            map.put("action", "clearNetCache");
            FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/common_info", map);
            PageRouter.openPageByUrl(this, "openPage://flutterPage_station?source=3", 9000);
        } else {
            Intent intent = new Intent(this, AppMainActivity.class);

            // skipType 300 is added only for the XC model when the user's resources include the
            // workbench menu.
            if (CommonUtils.isXCModel() && haveWorkbenchRes()) {
                intent.putExtra("skipType", 300);
            }
            //判断是否携带离线推送消息
            String gtOfflineClickMsg = getGTOfflineClickMsg();
            if (!TextUtils.isEmpty(gtOfflineClickMsg)) {
                intent.putExtra("gtOfflineMsg", gtOfflineClickMsg);
            }
            startActivity(intent);
        }
        finish();
    }

    /**
     * Falls back to an empty list when user info or its resource list is null, so isHaveRole never
     * receives null from here.
     */
    private boolean haveWorkbenchRes() {
        List<ResInfo> resList = new ArrayList<>();
        if(CommonUtils.getUserInfo() != null && CommonUtils.getUserInfo().ress != null){
            resList = CommonUtils.getUserInfo().ress;
        }
        return CommonUtils.isHaveRole(resList, "menu_workbench");
    }

    /**
     * The update response decides whether the flow moves on now. A code of 0 with an update on
     * offer leaves control to the update dialog. Any other outcome, including a non-zero code or a
     * network failure, calls goToNext directly.
     */
    private void checkUpdate() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getHDVersionUpdateInfo(userPin), VersionResult.class, new HttpRequestCallBack<VersionResult>() {
            @Override
            public void onSuccess(VersionResult result) {
                if (result.code == 0) {
                    dealUpdate(result);
                    // dealUpdate has just set mNeedUpdate; true means the dialog shown there will
                    // call goToNext later.
                    if (!mNeedUpdate) {
                        goToNext();
                    }
                } else {
                    // 接口返回失败，走正常流程
                    goToNext();
                }
            }

            @Override
            public void onFailure(Throwable throwable, int i, String e) {
                // 接口调用失败，走正常流程
                goToNext();
            }

            @Override
            public void onStart() {
            }
        });

    }

    /**
     * Declining finishes the activity without storing anything, so the dialog returns on the next
     * launch. Accepting starts the flow and records the current policy version, so onCreate skips
     * the dialog afterwards.
     */
    private void showPrivacyPolicyDialog() {
        mPrivatePolicyDialog = new PrivatePolicyDialog(this,
                "温馨提示",
                "",
                StringUtil.getString(R.string.no_agree),
                StringUtil.getString(R.string.agree),
                new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {
                        SplashActivity.this.finish();
                    }

                    @Override
                    public void rightBtnInterface() {
                        // Called before the version is written, but checkAdAndSetUuid does not
                        // read keyPolicyVersion, so the order does not change its behaviour.
                        checkAdAndSetUuid();
                        SharePreferencesUtils.writeBooleanConfig("keyPolicyUploadZWX", true, SSApplication.getInstance());
                        SharePreferencesUtils.writeStrConfig("keyPolicyVersion", AppConstant.policyVersion, SSApplication.getInstance());
                        mPrivatePolicyDialog.dismiss();
                    }
                });
        mPrivatePolicyDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onLaunchEnd runs both here and in onWindowFocusChanged; the onResume start and end are
        // recorded together, so that section measures only the gap between the two calls.
        PerfMonitor.getInstance().onRender(this);

        LTManager.getInstance().onTimeStart(LT_PAGE_NAME, "onResume");
        LTManager.getInstance().onTimeEnd(LT_PAGE_NAME, "onResume");
        LTManager.getInstance().onLaunchEnd();
        LTManager.getInstance().onBannerEnd("");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            LTManager.getInstance().onLaunchEnd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Left empty so the base class makes no status bar changes on this full-screen page.
     */
    @Override
    protected void setStatusBar() {
    }

    /**
     * Sets mNeedUpdate true only when the server says the installed version is not the newest and
     * gives a non-empty download URL. A null result or a missing URL counts as no update. For
     * example, newest=false with an empty URL still sets mNeedUpdate to false.
     */
    private void dealUpdate(VersionResult ver) {
        if (ver != null && ver.result != null) {
            updateURL = ver.result.newestDownloadUrl;
            forceUpdate = ver.result.forceUpdate;
            String updateMessage = ver.result.updateMessage;
            // Literal backslash-r and backslash-n sequences in the server text become real line
            // breaks. A null updateMessage is left as it is.
            if (updateMessage != null) {
                updateMessage = updateMessage.replaceAll("\\\\r", "\r").replaceAll("\\\\n", "\n");
            }
            if (!ver.result.newest && !TextUtils.isEmpty(updateURL)) {
                showUpdateDialog(forceUpdate, updateMessage, updateURL);
                mNeedUpdate = true;
                return;
            }
        }
        mNeedUpdate = false;
    }

    /**
     * Does nothing while an update dialog is already showing, so repeated responses do not stack
     * dialogs.
     */
    private void showUpdateDialog(final boolean forced, String dlContent, final String downloadURL) {
        if (mUpdateDialog == null || !mUpdateDialog.isShowing()) {
            mUpdateDialog = new NewVersionDialog(SplashActivity.this, new DialogTwoBtnInterface() {
                @Override
                public void leftBtnInterface() {
                    // Declining the update drops mNeedUpdate and continues the normal launch flow.
                    mUpdateDialog.dismiss();
                    mNeedUpdate = false;
                    goToNext();
                }

                @Override
                public void rightBtnInterface() {
                    // Three outcomes: granted starts the download, denied shows the settings
                    // prompt, and any other state shows an explanation and asks the system for
                    // storage permission. The answer comes back through
                    // onRequestPermissionsResult.
                    int checkPermissionResult = PermissionUtil.verifyPermissionsState(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (checkPermissionResult == PermissionUtil.PERMISSION_GRANTED) {
                        startDownloadNewApkAction();
                    } else if (checkPermissionResult == PermissionUtil.PERMISSION_DENIED) {
                        showNoStoragePermissionDialog(forced);
                    } else {
                        showPermissionExplainDialog(1);
                        PermissionUtil.requestPermissions(SplashActivity.this, PermissionUtil.PERMISSIONS_STORAGE);
                    }
                }
            });
            // Not cancelable, so the back key cannot dismiss the dialog without a button choice
            // that moves the flow on.
            mUpdateDialog.setCancelable(false);
            // The dialog's force mode comes from the forceUpdate field that dealUpdate set just
            // before this call, not from the forced parameter.
            mUpdateDialog.setIsForce(forceUpdate);
            mUpdateDialog.setContent(dlContent);
            mUpdateDialog.show();
        }
    }

    /**
     * Dismisses the update dialog first, then hands the URL to DownloadService. With a forced
     * update the flow stops here and the user stays on this screen while the service runs. An
     * empty URL goes straight on to goToNext.
     */
    private void startDownloadNewApkAction() {
        mUpdateDialog.dismiss();
        if (!TextUtils.isEmpty(updateURL)) {
            Intent downloadIntent = new Intent(this, DownloadService.class);
            downloadIntent.putExtra("updateURL", updateURL);
            downloadIntent.putExtra("intent_extra_key_from", SplashActivity.class.getCanonicalName());
            // From Android 8.0 (API 26) a service that must run while the app may be in the
            // background is started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.startForegroundService(downloadIntent);
            } else {
                startService(downloadIntent);
            }
            if (!forceUpdate) {
                goToNext();
            }
        } else {
            goToNext();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request started from the update dialog uses this request code. A
        // failure while checking the result falls back to the normal flow so launch does not
        // stall.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            try {
                checkStoragePermissionAction();
            } catch (Exception e) {
                e.printStackTrace();
                goToNext();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results returned with the permission request code re-check storage permission, the same
        // way as the permission callback.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            checkStoragePermissionAction();
        }
    }

    /**
     * Closes the explanation dialog, then acts on the new permission state. A state that is
     * neither granted nor denied leaves the screen waiting.
     */
    private void checkStoragePermissionAction() {
        hidePermissionExplainDialog();
        int checkPermissionResult = PermissionUtil.verifyPermissionsState(this, PermissionUtil.PERMISSIONS_WRITE_STORAGE);
        if (checkPermissionResult == PermissionUtil.PERMISSION_GRANTED) {
            startDownloadNewApkAction();
        } else if (checkPermissionResult == PermissionUtil.PERMISSION_DENIED) {
            showNoStoragePermissionDialog(forceUpdate);
        }
    }

    /**
     * 检测广告配置和uuid
     */
    private void checkAdAndSetUuid() {
        //设置uuid
        if (TextUtils.isEmpty(CommonUtils.getUUIDMD5())) {
            CommonUtils.setUUIDMD5();
        }
        //初始化第三方SDK
        handleThreeSDK();

        // HTTP DNS
        HttpDnsHelper.requestIp();

        //查询常量信息
        queryDictionaryEnum();

        //查询广告配置信息/更新等
        if (!TextUtils.isEmpty(cookie) && !TextUtils.isEmpty(CommonUtils.getUserInfo().userPin)) {
            //判断是否携带离线推送消息
            String gtOfflineMsg = getGTOfflineClickMsg();
            // An ad is requested only for a logged-in user who did not open the app from an
            // offline push message, and only on Android 6.0 (API 23) or later. Every other case
            // goes straight to the update check.
            if (TextUtils.isEmpty(gtOfflineMsg)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    queryAdConfigInfo();
                } else {
                    checkNextStep();
                }
            } else {
                checkNextStep();
            }
        } else {
            checkNextStep();
        }
    }

    //检测更新
    private void checkNextStep() {
        // The update check runs only on Android 5.1 (API 22) or later; older devices skip directly
        // to routing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            checkUpdate();
        } else {
            goToNext();
        }
    }

    /**
     * Runs only when the stored dictionary enables the dynamicDomain key. A successful response
     * with code 0 and a non-empty URL stores the URL with /client added for Flutter, replaces the
     * global HB_BASE_URL, clears the cached host and requests IPs again. Every other response
     * leaves the addresses unchanged.
     */
    private void getDynamicDomain() {
        if (CommonUtils.getDictionaryConfigInfoByKey("dynamicDomain")) {
            String url = IConstant.DYNAMIC_URL + "config/getAppGatewayDomainUrl";

            HashMap<String, String> headers = new HashMap<>(2);
            headers.put("Referer", IConstant.DYNAMIC_URL);
            headers.put("Content-Type", "application/x-www-form-urlencoded");

            NetTools.requestByGet(url, new HttpRequestCallBack() {
                @Override
                public void onStart() {
                    LogUtils.i("network","getDynamicDomain() start："+url);
                }

                @Override
                public void onSuccess(Object o) {
                    LogUtils.i("network","getDynamicDomain() onSuccess："+o);
                    // Null, empty or unparsable bodies, and codes other than 0, return early;
                    // parse exceptions are caught and only printed.
                    if (o == null) {
                        return;
                    }
                    try {
                        String repJson = o.toString();
                        if (TextUtils.isEmpty(repJson)) {
                            return;
                        }
                        StringResult result = GsonUtil.jsonToObject(StringResult.class, repJson);
                        if (result == null || result.code != 0) {
                            return;
                        }
                        String dynamicUrl = result.result;
                        if (!TextUtils.isEmpty(dynamicUrl)) {
                            String url = dynamicUrl+"/client";
                            //把动态地址存SharedPreference
                            SpUtils.writeStrConfig("flutter.dynamicServerUrl", url);
                            IConstant.HB_BASE_URL = url;
                            HttpDnsHelper.mHiboHost = "";
                            HttpDnsHelper.requestIp();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable throwable, int i, String msg) {
                    LogUtils.i("network","getDynamicDomain() onFailure："+msg);
                }
            }, headers);
        }
    }

    /**
     * 查询所有常量配置信息
     */
    private void queryDictionaryEnum() {
        // getDynamicDomain is chained after both success and failure, so it reads whatever
        // dictionary is stored by then. A successful non-empty list overwrites it and an empty
        // list clears it. A non-zero code or a failure keeps the previously stored one.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryDictionaryEnum(), DicEnumResult.class, new HttpRequestCallBack<DicEnumResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DicEnumResult dicEnumResult) {
                if (dicEnumResult != null && dicEnumResult.code == 0) {
                    List<DicEnumDetailDto> dictionaryList = dicEnumResult.result;
                    if (dictionaryList != null && dictionaryList.size() > 0) {
                        CommonUtils.writeDictionaryConfigInfo(GsonUtil.objectToJson(dictionaryList));
                    } else {
                        CommonUtils.writeDictionaryConfigInfo("");
                    }
                }
                getDynamicDomain();
            }

            @Override
            public void onFailure(Throwable throwable, int statusCode, String msg) {
                getDynamicDomain();
            }
        });
    }

    /**
     * 查询广告配置信息
     */
    private void queryAdConfigInfo() {
        // Start of the period that the ad path adds to launch time; each ad callback sets the end.
        startRedundancyTime = System.currentTimeMillis();
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryAdConfigInfo(), AdConfigResult.class, new HttpRequestCallBack<AdConfigResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AdConfigResult adConfigResult) {
                endRedundancyTime = System.currentTimeMillis();
                if (adConfigResult != null) {
                    if (adConfigResult.code == 0) {
                        List<AdConfigInfo> adConfigList = adConfigResult.result;
                        // A non-empty code loads the splash ad, and that ad's listeners lead back
                        // to checkNextStep. A null result, a non-zero code or no enabled splash
                        // entry skips the ad and goes on to checkNextStep.
                        String code = getAdCode(adConfigList);
                        if (!TextUtils.isEmpty(code)) {
                            adCodeId = code;
                            loadSplashAd();
                        } else {
                            checkNextStep();
                        }
                    } else {
                        checkNextStep();
                    }
                } else {
                    checkNextStep();
                }
            }

            @Override
            public void onFailure(Throwable throwable, int statusCode, String msg) {
                endRedundancyTime = System.currentTimeMillis();
                checkNextStep();
            }
        });
    }

    /**
     * Scans every entry: category 1 with the switch on gives the splash code, and category 2 with
     * the switch on sets the shared banner code. Each uses a fixed fallback id when androidCode is
     * empty. Later matches overwrite earlier ones, so with two enabled category-1 entries the last
     * one wins. The method returns an empty string when nothing is enabled.
     */
    private String getAdCode(List<AdConfigInfo> adConfigList) {
        String adCodeId = "";
        if (adConfigList != null && adConfigList.size() > 0) {
            for (int i = 0, length = adConfigList.size(); i < length; i++) {
                AdConfigInfo adConfigInfo = adConfigList.get(i);
                if (adConfigInfo != null) {
                    if (adConfigInfo.advertiseCategory == 1 && adConfigInfo.switchFlag == 1) {
                        if (!TextUtils.isEmpty(adConfigInfo.androidCode)) {
                            adCodeId = adConfigInfo.androidCode;
                        } else {
                            adCodeId = "888266046";
                        }
                    }
                    if (adConfigInfo.advertiseCategory == 2 && adConfigInfo.switchFlag == 1) {
                        if (!TextUtils.isEmpty(adConfigInfo.androidCode)) {
                            CommonUtils.bannerAdCode = adConfigInfo.androidCode;
                        } else {
                            CommonUtils.bannerAdCode = "956337498";
                        }
                    }
                }
            }
        }
        return adCodeId;
    }

    private void initAdConfig() {
        mSplashLayout = findViewById(R.id.splash_layout);
        mSplashContainer = findViewById(R.id.splash_container);
        mSplashController = findViewById(R.id.splash_controller);
        skipBtn = findViewById(R.id.skipBtn);
        copyRightTv = findViewById(R.id.copyRightTv);
        copyRightTv.setText("@2022-2024");
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipAdAction();
            }
        });
    }

    /**
     * The requested ad size is the full screen width by four fifths of the screen height, because
     * mIsHalfSize is true. For example, with a 2400 px tall screen, imgHeight becomes (int)(2400 *
     * 4 / 5.0f) = 1920 px, and the dp height shrinks by the same ratio.
     */
    private void loadSplashAd() {
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(SplashActivity.this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float expressViewWidth = UIUtils.getScreenWidthDp(SplashActivity.this);
        int imgWidth = UIUtils.getScreenWidthInPx(SplashActivity.this);
        int imgHeight = UIUtils.getScreenHeight(SplashActivity.this);
        float expressViewHeight = UIUtils.px2dip(SplashActivity.this, imgHeight);
        if (mIsHalfSize) {
            expressViewHeight = expressViewHeight * 4 / 5;
            imgHeight = (int) (imgHeight * 4 / 5.0f);
        }
        //创建开屏广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCodeId) //广告代码位id 必填
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(imgWidth, imgHeight)//配置广告宽高
                .build();
        // Results arrive through csjSplashAdListener; when the load fails, that listener calls
        // skipAdAction, so launch continues.
        mTTAdNative.loadSplashAd(adSlot, csjSplashAdListener, AD_TIME_OUT);
    }

    /**
     * Common exit from the ad, used by the skip button, the countdown end, ad close and ad
     * failures. It hides the ad views, stops pending countdown messages, detaches the listeners so
     * no further SDK callback reaches this activity, then continues to checkNextStep.
     */
    private void skipAdAction() {
        endRedundancyTime = System.currentTimeMillis();
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
            mSplashContainer.setVisibility(View.GONE);
        }
        myHandler.removeCallbacksAndMessages(null);
        mSplashController.setVisibility(View.GONE);
        mTTAdNative = null;
        csjSplashAdListener = null;
        if (mSplashAd != null) {
            mSplashAd.setSplashAdListener(null);
            mSplashAd = null;
        }
        checkNextStep();
    }

    /**
     * Created as a field initializer, so it exists before onCreate and before any countdown
     * message is sent.
     */
    MyHandler myHandler = new MyHandler(this);

    /**
     * 广告自定义倒计时
     */
    public void startCountdown() {

        // Each tick shows the current count, lowers it by one and posts message 99 one second
        // later. Starting at 3, the button reads 3, 2 and 1 a second apart, and the fourth tick,
        // at 0, closes the ad.
        if (countNum >= 1) {
            skipBtn.setText(String.format(getString(R.string.splash_skip_ad), countNum));
            countNum--;
            myHandler.sendEmptyMessageDelayed(99, 1000);
        } else {
            skipAdAction();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending countdown messages are removed and ad callbacks detached, so nothing calls back
        // into this finished activity.
        super.onDestroy();
        try {
            if(mUpdateDialog != null && mUpdateDialog.isShowing()){
                mUpdateDialog.dismiss();
            }
            myHandler.removeCallbacksAndMessages(null);
            mTTAdNative = null;
            csjSplashAdListener = null;
            if (mSplashAd != null) {
                mSplashAd.setSplashAdListener(null);
                mSplashAd = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Field initializers give the listeners a reference to this activity when it is constructed.
     * skipAdAction and onDestroy set csjSplashAdListener to null afterwards.
     */
    CSJSplashAdListener csjSplashAdListener = new CSJSplashAdListener(this);
    SplashAdListener adListener = new SplashAdListener(this);

    /**
     * Receives load and render results from the ad SDK and holds the activity weakly, so a
     * callback after the activity is gone returns without doing anything. Load and render failures
     * both end the ad path through skipAdAction.
     */
    public static class CSJSplashAdListener implements TTAdNative.CSJSplashAdListener {
        public WeakReference<SplashActivity> mContextRef;

        public CSJSplashAdListener(SplashActivity activity) {
            mContextRef = new WeakReference<SplashActivity>(activity);
        }

        /**
         * Nothing is done on load; the ad is shown only once rendering succeeds.
         */
        @Override
        public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            LogUtils.i(TAG, "onSplashLoadSuccess..." );
            //开屏广告加载成功
        }

        @Override
        public void onSplashLoadFail(CSJAdError csjAdError) {
            //开屏广告加载失败
            LogUtils.i(TAG, "onSplashLoadFail..." + csjAdError.getMsg());
            SplashActivity splashActivity = mContextRef.get();
            if (splashActivity == null) return;
            splashActivity.endRedundancyTime = System.currentTimeMillis();
            splashActivity.skipAdAction();
        }

        /**
         * On a successful render the SDK's own skip button is hidden in favour of the layout's
         * skipBtn. The ad view is placed in the container and adListener is attached to drive the
         * countdown. SplashCardManager gets a close callback that also ends the ad. Any exception
         * here also ends the ad instead of leaving a blank screen.
         */
        @Override
        public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
            //开屏广告展示成功
            LogUtils.i(TAG, "onSplashRenderSuccess..." + (csjSplashAd == null));
            try {
                SplashActivity splashActivity = mContextRef.get();
                if (splashActivity == null) return;
                if (csjSplashAd == null) {
                    splashActivity.skipAdAction();
                    return;
                }
                splashActivity.mSplashAd = csjSplashAd;
                splashActivity.endRedundancyTime = System.currentTimeMillis();
                splashActivity.mSplashAd.hideSkipButton();//隐藏原来的跳过按钮
                splashActivity.mSplashLayout.setVisibility(View.VISIBLE);
                splashActivity.mSplashAd.showSplashView(splashActivity.mSplashContainer);
                splashActivity.mSplashAd.setSplashAdListener(splashActivity.adListener);
                SplashCardManager.getInstance().init(splashActivity, splashActivity.mSplashAd, splashActivity.mSplashAd.getSplashView(), new SplashCardManager.Callback() {
                    @Override
                    public void onStart() {
                        // 广告开始展示
                        LogUtils.i(TAG, "onSplashRenderSuccess...SplashCardManager onStart()");
                    }

                    @Override
                    public void onClose() {
                        //广告被关闭
                        LogUtils.i(TAG, "onSplashRenderSuccess...SplashCardManager onClose()");
                        SplashActivity splashActivity = mContextRef.get();
                        if (splashActivity == null) return;
                        splashActivity.skipAdAction();
                    }
                });
            } catch (Exception e) {
                SplashActivity splashActivity = mContextRef.get();
                if (splashActivity == null) return;
                splashActivity.skipAdAction();
            }
        }

        @Override
        public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
            //开屏广告展示失败
            LogUtils.i(TAG, "onSplashRenderFail..." + csjAdError.getMsg());
            SplashActivity splashActivity = mContextRef.get();
            if (splashActivity == null) return;
            splashActivity.endRedundancyTime = System.currentTimeMillis();
            splashActivity.skipAdAction();
        }
    }

    /**
     * Receives show, click and close events for a displayed ad, holding the activity weakly.
     */
    public static class SplashAdListener implements CSJSplashAd.SplashAdListener {
        public WeakReference<SplashActivity> mContextRef;

        @Override
        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
            LogUtils.i(TAG, "开屏广告展示");

            //开屏广告点展示
            SplashActivity splashActivity = mContextRef.get();
            if (splashActivity == null) return;
            // The countdown starts only when the ad is actually shown, not when it finishes
            // rendering.
            splashActivity.endRedundancyTime = System.currentTimeMillis();
            splashActivity.countNum = 3;
            splashActivity.startCountdown();
        }

        @Override
        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
            //开屏广告点击
            LogUtils.i(TAG, "开屏广告点击");
        }

        /**
         * Whatever closeType is, the ad ends and the flow continues; the value only selects the
         * log message.
         */
        @Override
        public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
            //开屏广告关闭
            if (closeType == 1) {
                LogUtils.i(TAG, "开屏广告点击跳过 ");
            } else if (closeType == 2) {
                LogUtils.i(TAG, "开屏广告点击倒计时结束 ");
            } else if (closeType == 3) {
                LogUtils.i(TAG, "点击跳转 ");
            }
            //开屏广告关闭点击跳过进入应用,倒计时结束进入应用,点击跳转进入应用
            SplashActivity splashActivity = mContextRef.get();
            if (splashActivity == null) return;
            splashActivity.skipAdAction();
        }

        public SplashAdListener(SplashActivity activity) {
            mContextRef = new WeakReference<SplashActivity>(activity);
        }
    }

    /**
     * Static, holding the activity through a weak reference, so queued countdown messages do not
     * keep a destroyed activity alive. Only message 99 is handled.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SplashActivity> mActivity;

        public MyHandler(SplashActivity activity) {
            mActivity = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 99) {
                activity.startCountdown();
            }
        }
    }

    /**
     * The left button ends the app for a forced update and otherwise continues the launch. The
     * right button opens the app's system settings. The dialog cannot be cancelled by back or an
     * outside touch, so one of the two buttons must be chosen.
     */
    private void showNoStoragePermissionDialog(boolean forceUpdate) {
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("存储空间权限是用来下载待更新的包文件，如不授予权限将无法正常更新")
                .append(CommonUtils.getAppName())
                .append("哦。");
        noPermissionDialog = new CommonDialog(SplashActivity.this,
                messageBuilder.toString(),
                "知道了",
                "去设置",
                new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {
                        if (forceUpdate) {
                            SplashActivity.this.finish();
                        } else {
                            goToNext();
                        }
                    }

                    @Override
                    public void rightBtnInterface() {
                        if (noPermissionDialog != null) {
                            noPermissionDialog.dismiss();
                        }
                        PermissionUtil.goAppSettingPage(SplashActivity.this);
                    }
                });
        noPermissionDialog.setCanceledOnTouchOutside(false);
        noPermissionDialog.setCancelable(false);
        noPermissionDialog.show();
    }

    /**
     * Returns the payload of a tapped offline push carried in the extraInfo extra. A chat message
     * with source 1, type 2 and the chat page path gives appParams, and a message of type 501
     * gives content. Missing or unparsable extras, or any other kind of message, give an empty
     * string.
     */
    private String getGTOfflineClickMsg() {
        String gtOfflineMsg = "";
        try {
            Intent intent = getIntent();
            if (intent != null) {
                String msgInfo =intent.getStringExtra("extraInfo");
                LogUtils.i("ghy","msgInfo = "+msgInfo);
                if(!TextUtils.isEmpty(msgInfo)){
                    XgMsgInfo xgMsgInfo = GsonUtil.jsonToObject(XgMsgInfo.class,msgInfo);
                    if(xgMsgInfo != null){
                        if("1".equals(xgMsgInfo.sourceType) && "2".equals(xgMsgInfo.msgType)){
                            if("openPage://flutterPage_message_chat".equals(xgMsgInfo.appPath)){
                                gtOfflineMsg = xgMsgInfo.appParams;
                            }
                        }else if(xgMsgInfo.type == 501){
                            gtOfflineMsg = xgMsgInfo.content;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gtOfflineMsg;
    }

    PermissionExplainDialog permissionExplainDialog;

    /**
     * Each call creates a new dialog and replaces the field, so hidePermissionExplainDialog can
     * dismiss only the latest one.
     */
    private void showPermissionExplainDialog(int type) {
        permissionExplainDialog = new PermissionExplainDialog(SplashActivity.this, type);
        permissionExplainDialog.show();
    }

    private void hidePermissionExplainDialog() {
        if (permissionExplainDialog != null && permissionExplainDialog.isShowing()) {
            permissionExplainDialog.dismiss();
        }
    }
}
