/*
 * Runs the sign-in screen, which has two modes: account, password and image code, or phone number
 * and SMS code. A login tap validates the fields and checks the policy box. It then fetches an RSA
 * public key and only after that sends the login request. The strings accountStr, passwordStr,
 * randomStr and captchaStr are filled by the validation methods and read by the request builders,
 * so validation must run first. A successful response either hands off to device verification or
 * stores the user and routes to the main screen or a Flutter store picker. The persisted
 * loginUserType decides which mode is shown and whether the user may switch modes.
 */
package cn.rallevex.scaffold.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.LoginResult;
import cn.rallevex.scaffold.entity.PublicKeyVOResult;
import cn.rallevex.scaffold.entity.ResInfo;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.UserInfo;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.listener.CloseLoginPageEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.push.GtAliasHandleIntentService;
import cn.rallevex.scaffold.util.RsaUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.NetSwitchDialog;
import cn.rallevex.scaffold.widget.PhoneEditText;
import cn.rallevex.stockmanager.entity.StringResult;

import com.idlefish.flutterboost.FlutterBoost;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.CookieUtils;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.StatisticsReportUtil;
import com.jd.appbase.utils.ToastUtil;
import com.weltetia.sdk.jdcrashreport.JdCrashReport;

import java.io.UnsupportedEncodingException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The BaseActivity hooks used are getContentViewId, setTopTitle, init and setListenerForWidget;
 * setTopTitle assigns the view fields that init and setListenerForWidget read.
 */
public class LoginActivity extends BaseActivity {
    TextView title;
    /**
     * Snapshot of the form, written by isCanLoginPWD, isCanLoginCaptcha and the get-code click,
     * and read later by doLogin and sendCodeAction; the values are stale until one of those runs.
     */
    String accountStr, passwordStr, randomStr, captchaStr;
    Button loginBtn;

    private PhoneEditText etAccount;
    private EditText etPwd, etRandom, etCaptcha;
    private ImageView accountCln, pwdCln, randomCln,captchaCln;
    ImageView imgRandom;
    private TextView switchLoginTypeTV;
    private View captchaLayout, pwdLayout, randomLayout;
    private View captchaLine, pwdLine, randomLine;
    private TextView tvCaptchaLogin, tvForgetPwd;

    private Button btnGetCaptcha;
    TextView txtPolicy;
    CheckBox policyCk;
    private TextView appVersionTV;

    CheckBox pwdEye;

    private CommonDialog mAlertDialog;

    /**
     * Seconds left on the SMS resend countdown; at 0 refreshBtnGetCaptchaStutas may restore the
     * button.
     */
    private int countNum = 0;
    /**
     * Start value of the countdown, so each successful send locks the button for 90 one-second
     * ticks.
     */
    private static final int TOTAL_NUM = 90;

    /**
     * Start time, from SystemClock.elapsedRealtime, of the current title-tap window; it is set
     * only when a new window opens.
     */
    private long lastTitleTapTime;
    private int titleTapCount;

    /**
     * True shows the password form, false the SMS form; it is derived from loginUserType at start
     * and flipped by tvCaptchaLogin.
     */
    private boolean isLoginByAccount2Pwd = true;
    /**
     * Persisted under key_login_user_type. A value of 0 starts in password mode and may switch to
     * SMS; any other value shows the SMS form only. It is also sent with the SMS login and
     * send-code requests.
     */
    private int loginUserType = 0;
    /**
     * Login response code 31 is answered with a dialog instead of a toast.
     */
    private static final int LOGIN_ERROR_CODE_4_CHANGED_PHONE_NUMBER_IN_DADA = 31;
    /**
     * Encrypted password from the last password attempt, handed to CheckDeviceActivity together
     * with the account.
     */
    private String passwordInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void init() {
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // With no stored cookie, the application's stored preference data is cleared before the
        // form is set up.
        String cookies = CookieUtils.getCookies(this);
        if (TextUtils.isEmpty(cookies)) {
            SSApplication.getInstance().clearSharePreferencesData();
        }

        // A missing value reads as 0, so a first launch opens in password mode. This runs before
        // ChangeClnStatus attaches the text watchers, so the fields it clears do not reach
        // refreshLoginBtnStutas.
        loginUserType = SharePreferencesUtils.readIntConfig("key_login_user_type", this, 0);
        updateLoginViewByUserType(loginUserType);
        ChangeClnStatus();

        etAccount.setDeleteSpace(true);
        // Caps the account at 20 characters; updateLoginType sets the same cap again whenever
        // password mode is shown.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        etAccount.setFilters(filters);

        String vName = StatisticsReportUtil.getSoftwareVersionName();
        // INVISIBLE rather than GONE keeps the version label's space in the layout when no version
        // name is available.
        if (TextUtils.isEmpty(vName)) {
            appVersionTV.setVisibility(View.INVISIBLE);
        } else {
            appVersionTV.setVisibility(View.VISIBLE);
            appVersionTV.setText("V" + vName);
        }

        // 设置隐私政策文案
        String policyStr = CommonUtils.getAppName() + "隐私政策";
        // The span covers the whole policy text, from 0 to its length; the fixed lead-in text set
        // with setText below is not clickable.
        SpannableString spannableString = new SpannableString(policyStr);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.txt_color_blue)); //设置文字颜色
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, PrivatePolicyActivity.class);
                startActivity(intent);
            }
        };
        spannableString.setSpan(clickableSpan, 0, policyStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is required for the ClickableSpan to receive taps; the transparent
        // highlight below stops the link being tinted while pressed.
        txtPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        txtPolicy.setText("已阅读并同意");
        txtPolicy.append(spannableString);
        txtPolicy.setHighlightColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Gives each of the four inputs the same pair of listeners. A text watcher shows the field's
     * clear icon only while it is focused and non-empty, then repaints the login button. A focus
     * listener hides the icon when focus leaves. Example: typing "a" into the focused password
     * field shows pwdCln; moving to another field hides it, though the text stays.
     */
    public void ChangeClnStatus() {
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etAccount.isFocused() && (etAccount.getText().toString().length() != 0)) {
                    accountCln.setVisibility(View.VISIBLE);
                } else {
                    accountCln.setVisibility(View.INVISIBLE);
                }
                // Every edit reruns the silent validation, so the button colour follows the form.
                refreshLoginBtnStutas();

            }
        });
        etAccount.setOnFocusChangeListener((view, b) -> {
            if (b && etAccount.getText().toString().length() > 0) {
                accountCln.setVisibility(View.VISIBLE);
            } else {
                accountCln.setVisibility(View.INVISIBLE);
            }
        });

        etCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etCaptcha.isFocused() && (etCaptcha.getText().toString().length() != 0)) {
                    captchaCln.setVisibility(View.VISIBLE);
                } else {
                    captchaCln.setVisibility(View.INVISIBLE);
                }
                refreshLoginBtnStutas();

            }
        });
        etCaptcha.setOnFocusChangeListener((view, b) -> {
            if (b && etCaptcha.getText().toString().length() > 0) {
                captchaCln.setVisibility(View.VISIBLE);
            } else {
                captchaCln.setVisibility(View.INVISIBLE);
            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etPwd.isFocused() && (etPwd.getText().toString().length() != 0)) {
                    pwdCln.setVisibility(View.VISIBLE);
                } else {
                    pwdCln.setVisibility(View.INVISIBLE);
                }
                refreshLoginBtnStutas();

            }
        });
        etPwd.setOnFocusChangeListener((view, b) -> {
            if (b && etPwd.getText().toString().length() > 0) {
                pwdCln.setVisibility(View.VISIBLE);
            } else {
                pwdCln.setVisibility(View.INVISIBLE);
            }

        });

        etRandom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etRandom.isFocused() && (etRandom.getText().toString().length() != 0)) {
                    randomCln.setVisibility(View.VISIBLE);
                } else {
                    randomCln.setVisibility(View.INVISIBLE);
                }
                refreshLoginBtnStutas();

            }
        });
        etRandom.setOnFocusChangeListener((view, b) -> {
            if (b && etRandom.getText().toString().length() > 0) {
                randomCln.setVisibility(View.VISIBLE);
            } else {
                randomCln.setVisibility(View.INVISIBLE);
            }

        });


    }

    @Override
    public void setTopTitle() {
        // The view fields are assigned here; init and setListenerForWidget dereference them, so
        // this must have run before either.
        assginViews();
        setBackVisable(View.INVISIBLE);
        setTopTitle(getString(R.string.login));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onEvent(CloseLoginPageEvent event) {
        finish();
    }

    /**
     * 验证码、密码登陆
     */
    private void doLogin() {
        // Runs only from getPublicKey's success handler, after publicKey has been set. In password
        // mode the password is encrypted with that key, kept in passwordInfo, and sent with the
        // account and image code. In SMS mode the account, the SMS code and loginUserType are
        // sent.
        RequestEntity requestEntity;
        if (isLoginByAccount2Pwd) {
            String encryptedInfo = "";
            try {
                encryptedInfo = RsaUtils.encrypt(publicKey, passwordStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            passwordInfo = encryptedInfo;
            requestEntity = PlatformNetRequest.loginByPwd(accountStr, encryptedInfo, randomStr);
        } else {
            requestEntity = PlatformNetRequest.jdLogin(accountStr, captchaStr, loginUserType);
        }

        WebApiFactory.getWebApiImpl().netRequest(requestEntity, LoginResult.class, new HttpRequestCallBack<LoginResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(LoginResult result) {
                hideProgressDialog();
                // Success needs code 0 and a non-null user. In password mode, checkDeviceStatus 0
                // hands off to CheckDeviceActivity (type 1) with the phone, account and encrypted
                // password. That path returns before any user data is saved; SMS logins skip this
                // check.
                if (result.code == 0 && result.result != null) {
                    UserInfo userInfo = result.result;
                    if (userInfo.checkDeviceStatus == 0 && isLoginByAccount2Pwd) {
                        Intent intent = new Intent(LoginActivity.this, CheckDeviceActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("msg", "");
                        intent.putExtra("phone", userInfo.phone);
                        intent.putExtra("accountInfo", accountStr);
                        intent.putExtra("passwordInfo", passwordInfo);
                        startActivity(intent);
                        return;
                    }
                    // User info is written before goNextPage because haveWorkbenchRes reads it
                    // back through CommonUtils.getUserInfo.
                    try {
                        CommonUtils.writeUserInfo(result.result);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Tags later crash reports with the logged-in user's pin.
                    JdCrashReport.updateUserId(result.result.getUserPin());

                    Intent bindintent = new Intent(LoginActivity.this, GtAliasHandleIntentService.class);
                    bindintent.setAction("action_reset_bind_alias");
                    // From Android O on, startForegroundService is used to start the alias
                    // service; older versions use startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(bindintent);
                    } else {
                        startService(bindintent);
                    }
                    // The multi-store flag is rewritten on every login, so a value from an earlier
                    // account does not linger; a count of 1 or less stores false.
                    if (userInfo.userStationCount > 1) {
                        SharePreferencesUtils.writeBooleanConfig("key_is_multi_store_account", true, LoginActivity.this);
                    }else {
                        SharePreferencesUtils.writeBooleanConfig("key_is_multi_store_account", false, LoginActivity.this);
                    }
                    goNextPage(userInfo);
                } else if (result.code == LOGIN_ERROR_CODE_4_CHANGED_PHONE_NUMBER_IN_DADA) {
                    String cancelBtnText = getString(R.string.iknow);
                    mAlertDialog = new CommonDialog(LoginActivity.this, result.msg, cancelBtnText, null);
                    if (!isFinishing()) {
                        mAlertDialog.show();
                    }
                    if (isLoginByAccount2Pwd) {
                        getRandomCode();
                    }
                } else if (result.code == 92009) {
                    if (isLoginByAccount2Pwd) {
                        getRandomCode();
                    }
                    AlertToast(result.msg);
                } else if (result.code == 10110) {
                    Intent intent = new Intent(LoginActivity.this, CheckDeviceActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("msg", result.msg);
                    startActivity(intent);
                } else {
                    //密码登录失败，其他原因，需要重新拉取验证码
                    if (isLoginByAccount2Pwd) {
                        getRandomCode();
                    }
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);

            }

        });
    }

    /**
     * Uses the saved user's resource list, or an empty list when the user or its list is null, and
     * asks CommonUtils.isHaveRole whether "menu_workbench" is among them.
     */
    private boolean haveWorkbenchRes() {
        List<ResInfo> ress = new ArrayList<>();
        if (CommonUtils.getUserInfo() != null && CommonUtils.getUserInfo().ress != null) {
            ress = CommonUtils.getUserInfo().ress;
        }
        return CommonUtils.isHaveRole(ress, "menu_workbench");
    }

    private void goNextPage(UserInfo userInfo) {
        // The checks run in this order. A stored store with a non-zero stationId wins, whatever
        // count this login returned. Otherwise a count of 0 stops with a toast, a count of 1
        // auto-selects, and any other count opens the store picker. Example: userStationCount 3
        // with no stored store leads to goStoreListPage.
        StoreInfo selectedStoreInfo = CommonUtils.getSelectedStoreInfo();
        if(selectedStoreInfo != null && selectedStoreInfo.stationId != null && selectedStoreInfo.stationId.longValue() != 0L){
            Intent intent2 = new Intent(LoginActivity.this, AppMainActivity.class);
            // skipType 300 is added only when both isXCModel and the workbench resource hold.
            if (CommonUtils.isXCModel() && haveWorkbenchRes()) {
                intent2.putExtra("skipType", 300);
            }
            startActivity( intent2);
            finish();
        }else if (userInfo.userStationCount == 0) {
            ToastUtil.show("未查询到关联门店，请联系管理员配置");
        } else if (userInfo.userStationCount == 1) { // 单门店系统
            if (userInfo.userStationList != null && userInfo.userStationList.size() > 0) {
                // Only the first list entry is used. workerType 1 saves key_is_working as true and
                // any other value saves false; the entry is then stored as JSON under
                // key_store_info.
                StoreInfo storeInfo = userInfo.userStationList.get(0);
                boolean isWorker = false;
                if((storeInfo.workerType == 1)){
                    isWorker = true;
                }
                SharePreferencesUtils.writeBooleanConfig("key_is_working",isWorker,SSApplication.getInstance());
                SharePreferencesUtils.writeStrConfig("key_store_info", GsonUtil.objectToJson(storeInfo), LoginActivity.this);
                CommonUtils.updateStoreInfoFlagCount++;
                Intent intent = new Intent(LoginActivity.this, AppMainActivity.class);
                if (CommonUtils.isXCModel() && haveWorkbenchRes()) {
                    intent.putExtra("skipType", 300);
                }
                startActivity(intent);
                finish();
            } else {
                ToastUtil.show("未查询到关联门店，请联系管理员配置");
            }
        } else {
            goStoreListPage();
        }
    }

    private void goStoreListPage() {
        // Tells the Flutter side, on the common_info channel, to clear its network cache, then
        // opens the station page with request code 9000. This activity's onActivityResult only
        // forwards to super, and nothing here finishes the login page.
        Map<String, Object> map = new HashMap<>(1);
        map.put("action", "clearNetCache");
        FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/common_info", map);
        PageRouter.openPageByUrl(this, "openPage://flutterPage_station?source=0", 9000);
    }

    // 只有在连接特定wifi的时候显示网络配置页面入口
    private boolean isShowNetWorkSettingOptions() {
        // Returns true only when Wi-Fi is enabled and the current SSID is non-empty and contains
        // the literal checked below. A missing manager or missing connection info gives false.
        WifiManager wifiManager = (WifiManager) SSApplication.getInstance().getApplicationContext()
                .getSystemService(WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        int wifiState = wifiManager.getWifiState();
        if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return false;
            }
            String ssid = wifiInfo.getSSID();
            if (!TextUtils.isEmpty(ssid) && ssid.contains("JD")) {
                return true;
            }
        }
        return false;
    }

    private void sendCodeAction() {
        // The account was already checked by isChinaPhoneLegal in the click handler; loginUserType
        // goes along with it.
        RequestEntity netRequest = PlatformNetRequest.sendIdentifyCode(accountStr, loginUserType);
        WebApiFactory.getWebApiImpl().netRequest(netRequest, BaseResult.class, new HttpRequestCallBack<BaseResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null && result.code == 0) {
                    if (!TextUtils.isEmpty(result.msg)) {
                        AlertToast(result.msg);
                    }

                    // Only code 0 starts the countdown. An error leaves the button unlocked, so
                    // the user can retry at once.
                    countNum = TOTAL_NUM;
                    startCountdown();
                } else if (result != null && result.msg != null && !result.msg.isEmpty()) {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }

        });
    }

    /**
     * Fetches the password-mode image code as a Base64 string, decodes it into imgRandom and
     * clears etRandom for the new code. A decoding exception is only printed; if BitmapFactory
     * cannot decode the bytes it returns null, which clears the image. This runs on image taps,
     * whenever password mode is shown, and after password-login errors.
     */
    private void getRandomCode() {
        RequestEntity netRequest = PlatformNetRequest.getRandomCode();
        WebApiFactory.getWebApiImpl().netRequest(netRequest, StringResult.class, new HttpRequestCallBack<StringResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(StringResult result) {
                hideProgressDialog();
                if (result != null && result.code == 0 && !TextUtils.isEmpty(result.result)) {
                    try {
                        byte[] bytes=Base64.decode(result.result,Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        imgRandom.setImageBitmap(bitmap);
                        etRandom.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (result != null && result.msg != null && !result.msg.isEmpty()) {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }

        });
    }

    /**
     * Key built from the modulus and exponent of the latest getPublicKey response; doLogin is its
     * only reader.
     */
    PublicKey publicKey;

    /**
     * First network step of each login tap. A successful response builds publicKey and then calls
     * doLogin, so every attempt encrypts with a freshly fetched key. An error response or failure
     * only toasts, and no login request is sent.
     */
    private void getPublicKey() {
        RequestEntity netRequest = PlatformNetRequest.getPublicKey();
        WebApiFactory.getWebApiImpl().netRequest(netRequest, PublicKeyVOResult.class, new HttpRequestCallBack<PublicKeyVOResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PublicKeyVOResult result) {
                hideProgressDialog();
                if (result != null && result.code == 0) {
                    publicKey = RsaUtils.getRSAPublidKey(result.result.modulus, result.result.exponent);
                    doLogin();
                } else if (result != null && result.msg != null && !result.msg.isEmpty()) {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }

        });
    }

    /**
     * Each call runs one tick on the UI thread. While countNum is at least 1, it locks the button,
     * shows countNum in the send_again text, decrements, and reposts itself one second later; at 0
     * it restores the button. Example: from 90 the button shows 90, 89 … 1, and the 91st call
     * unlocks it about 90 seconds after the send.
     */
    public void startCountdown() {
        ThreadPool.runOnUi(() -> {
            if (countNum >= 1) {
                btnGetCaptcha.setClickable(false);
                btnGetCaptcha.setTextColor(getResources().getColor(R.color.txt_color_gray));
                btnGetCaptcha.setBackgroundResource(R.drawable.bg_btn_vcode_enable);
                String cntNumStr = String.format(getString(R.string.send_again), countNum);
                btnGetCaptcha.setText(cntNumStr);
                countNum--;
                ThreadPool.postOnUiDelayed(LoginActivity.this::startCountdown, 1000);
            } else {
                btnGetCaptcha.setText(getString(R.string.send_again2));
                btnGetCaptcha.setClickable(true);
                btnGetCaptcha.setTextColor(getResources().getColor(R.color.txt_color_blue));
                btnGetCaptcha.setBackgroundResource(R.drawable.bg_btn_vcode_common);
            }
        });
    }

    @Override
    public void setListenerForWidget() {
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.loginBtn:
                    // The alerting validation runs here, so a short password or code gives a
                    // toast; refreshLoginBtnStutas only greys the button.
                    if (isLoginByAccount2Pwd) {
                        if (isCanLoginPWD(true)) {
                            loginAction();
                        }
                    } else {
                        if (isCanLoginCaptcha(true)) {
                            loginAction();
                        }
                    }
                    break;
                case R.id.btnGetCaptcha:
                    // accountStr is refreshed here so sendCodeAction sends the number currently
                    // typed.
                    accountStr = etAccount.getPhoneText();
                    boolean isLegal = isChinaPhoneLegal(accountStr);
                    if (!isLegal) {
                        AlertToast(getString(R.string.valid_phonenumber));
                    } else {
                        sendCodeAction();
                    }
                    break;
                case R.id.imgRandom:
                    getRandomCode();
                    break;
                case R.id.title:
                    skipSettingNetWorkPage();
                    break;

                case R.id.accountCln:
                    etAccount.setText("");
                    break;
                case R.id.pwdCln:
                    etPwd.setText("");
                    break;
                case R.id.captchaCln:
                    etCaptcha.setText("");
                    break;
                case R.id.randomCln:
                    etRandom.setText("");
                    break;
                case R.id.tvCaptchaLogin:
                    // Flips the mode for this session only; the persisted loginUserType is
                    // unchanged.
                    isLoginByAccount2Pwd = !isLoginByAccount2Pwd;
                    updateLoginType();
                    break;
                case R.id.tvForgetPwd:
                    startActivity(new Intent(this, CheckPhoneActivity.class));
                    break;
                case R.id.switchLoginTypeTV:
                    // Toggles loginUserType between 0 and 1, persists it and rebuilds the form.
                    // updateLoginViewByUserType also resets the mode, so type 0 lands in password
                    // mode and type 1 in SMS mode with tvCaptchaLogin hidden.
                    boolean isStaff = loginUserType==0 ?true:false;
                    if (!isStaff) {
                        loginUserType = 0;
                        SharePreferencesUtils.writeIntConfig("key_login_user_type", loginUserType, SSApplication.getInstance().getApplicationContext());
                        updateLoginViewByUserType(loginUserType);
                    }else{
                        loginUserType = 1;
                        SharePreferencesUtils.writeIntConfig("key_login_user_type", loginUserType, SSApplication.getInstance().getApplicationContext());
                        updateLoginViewByUserType(loginUserType);
                    }
                    break;
                default:
                    break;
            }
        };

        loginBtn.setOnClickListener(listener);
        tvCaptchaLogin.setOnClickListener(listener);
        tvForgetPwd.setOnClickListener(listener);
        title.setOnClickListener(listener);
        btnGetCaptcha.setOnClickListener(listener);
        accountCln.setOnClickListener(listener);
        pwdCln.setOnClickListener(listener);
        captchaCln.setOnClickListener(listener);
        randomCln.setOnClickListener(listener);
        imgRandom.setOnClickListener(listener);
        switchLoginTypeTV.setOnClickListener(listener);

        // Unchecked masks the password; in both states the cursor is moved back to the end after
        // the transformation changes.
        pwdEye.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etPwd.setSelection(etPwd.getText().length());
            } else {
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etPwd.setSelection(etPwd.getText().length());
            }
        });
    }

    private void loginAction() {
        // This check comes after field validation, so an incomplete form never reaches the policy
        // toast.
        if (policyCk.isChecked()) {
            getPublicKey();
        } else {
            String content = "您需要同意" + CommonUtils.getAppName() + "隐私政策才能进行下一步操作，请进行勾选";
            AlertToast(content);
        }
    }

    private void skipSettingNetWorkPage() {
        if (!isShowNetWorkSettingOptions()) {
            return;
        }
        // A tap more than 2 s after lastTitleTapTime opens a new window at count 0. Later taps do
        // not move lastTitleTapTime, so five taps must fall within 2 s of the first. Example: taps
        // at 0, 0.3, 0.6, 0.9 and 1.2 s give counts 0 to 4 and open the dialog, while a fifth tap
        // at 2.1 s would start over.
        if (SystemClock.elapsedRealtime() - lastTitleTapTime > 2000) {
            lastTitleTapTime = SystemClock.elapsedRealtime();
            titleTapCount = 0;
        } else {
            titleTapCount = titleTapCount + 1;
        }
        if (titleTapCount == 4) {
            titleTapCount = 0;
            // The right button opens NetOptionsActivity with from 0; the left button has no action
            // here.
            NetSwitchDialog switchDialog = new NetSwitchDialog(LoginActivity.this, new DialogTwoBtnInterface() {

                @Override
                public void rightBtnInterface() {
                    Intent intent = new Intent(LoginActivity.this, NetOptionsActivity.class);
                    intent.putExtra("from", 0);
                    startActivity(intent);
                }

                @Override
                public void leftBtnInterface() {

                }
            });
            switchDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void assginViews() {
        title = findViewById(R.id.title);
        loginBtn = findViewById(R.id.loginBtn);
        etAccount = findViewById(R.id.etAccount);
        etCaptcha = findViewById(R.id.etCaptcha);
        etPwd = findViewById(R.id.etPwd);
        etRandom = findViewById(R.id.etRandom);
        accountCln = findViewById(R.id.accountCln);
        captchaCln = findViewById(R.id.captchaCln);
        pwdCln = findViewById(R.id.pwdCln);
        randomCln = findViewById(R.id.randomCln);
        btnGetCaptcha = findViewById(R.id.btnGetCaptcha);
        txtPolicy = findViewById(R.id.txt_policy);
        policyCk = findViewById(R.id.policy_ck);
        captchaLayout = findViewById(R.id.captchaLayout);
        captchaLine = findViewById(R.id.captchaLine);
        pwdLayout = findViewById(R.id.pwdLayout);
        pwdLine = findViewById(R.id.pwdLine);
        randomLayout = findViewById(R.id.randomLayout);
        randomLine = findViewById(R.id.randomLine);
        tvCaptchaLogin = findViewById(R.id.tvCaptchaLogin);
        tvForgetPwd = findViewById(R.id.tvForgetPwd);
        imgRandom = findViewById(R.id.imgRandom);
        pwdEye = findViewById(R.id.pwdEye);
        switchLoginTypeTV = findViewById(R.id.switchLoginTypeTV);
        appVersionTV = findViewById(R.id.appVersionTV);
    }

    /**
     * Type 0 selects password mode and any other value SMS mode, then updateLoginType redraws the
     * form.
     */
    private void updateLoginViewByUserType(int type) {
        if (type == 0) {
            isLoginByAccount2Pwd =true;
        } else {
            isLoginByAccount2Pwd = false;
        }
        updateLoginType();
    }

    /**
     * Rebuilds the form for the current mode and type. Both branches clear the account and code
     * fields, so every mode or type switch discards what was typed there. The SMS branch hides the
     * password and image-code rows and shows tvCaptchaLogin only for type 0. The password branch
     * shows those rows, restores the 20-character account limit and fetches a new image code.
     */
    public void updateLoginType() {
        if (loginUserType == 0) {
            switchLoginTypeTV.setText(SSApplication.getInstance().getString(R.string.acount_login));
        } else {
            switchLoginTypeTV.setText("普通员工登录  >>");
        }
        if (!isLoginByAccount2Pwd) {
            captchaLayout.setVisibility(View.VISIBLE);
            captchaLine.setVisibility(View.VISIBLE);
            pwdLayout.setVisibility(View.GONE);
            pwdLine.setVisibility(View.GONE);
            randomLayout.setVisibility(View.GONE);
            randomLine.setVisibility(View.GONE);
            tvForgetPwd.setVisibility(View.GONE);
            etAccount.setDeleteSpace(false);
            etAccount.setHint("请输入手机号");
            etAccount.setText("");
            etCaptcha.setText("");
            if(loginUserType ==0){
                tvCaptchaLogin.setVisibility(View.VISIBLE);
                tvCaptchaLogin.setText("账号密码登录");
            } else {
                tvCaptchaLogin.setVisibility(View.GONE);
            }
            // Re-enables the get-code button only when no countdown is running; a running
            // countdown keeps its locked state.
            refreshBtnGetCaptchaStutas();
            if (!isChinaPhoneLegal(accountStr)) {
                etAccount.setText("");
            }

            // 设置光标位置
            etAccount.setSelection(etAccount.getText().length());
            etAccount.setFilter();
        } else {
            captchaLayout.setVisibility(View.GONE);
            captchaLine.setVisibility(View.GONE);
            pwdLayout.setVisibility(View.VISIBLE);
            pwdLine.setVisibility(View.VISIBLE);
            randomLayout.setVisibility(View.VISIBLE);
            randomLine.setVisibility(View.VISIBLE);
            etAccount.setText("");
            etCaptcha.setText("");
            etPwd.setText("");
            etRandom.setText("");
            etAccount.setDeleteSpace(true);
            etAccount.setHint("请输入手机号/登录账号");
            InputFilter[] filters = {new InputFilter.LengthFilter(20)};
            // The account field was cleared just above, so this reads back the now-empty text
            // before the length cap is applied.
            etAccount.setText(etAccount.getPhoneText());
            etAccount.setFilters(filters);
            etAccount.setSelection(etAccount.getText().length());
            tvForgetPwd.setVisibility(View.VISIBLE);
            tvCaptchaLogin.setVisibility(View.VISIBLE);
            tvCaptchaLogin.setText("短信验证码登录  ");
            //密码登录需要拉取验证码
            getRandomCode();
        }

    }

    @Override
    protected void onDestroy() {
        // EventBus is unregistered and any code-31 dialog is dismissed, so neither outlives the
        // activity.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    /**
     * Reads the form into accountStr, passwordStr and randomStr, which doLogin sends later. An
     * empty account or password, or an image code shorter than 4, fails silently. The 8-character
     * password minimum is checked, with a toast, only when isShowAlert is true. Example: account
     * "abc", password "1234567", code "ab12" returns true silently (blue button), but toasts and
     * returns false on tap.
     */
    private boolean isCanLoginPWD(boolean isShowAlert) {
        accountStr = etAccount.getPhoneText();
        passwordStr = etPwd.getText().toString().trim();
        randomStr = etRandom.getText().toString().trim();
        if (TextUtils.isEmpty(accountStr)) {
            return false;
        }
        if (TextUtils.isEmpty(passwordStr)) {
            return false;
        }
        if (TextUtils.isEmpty(randomStr) || randomStr.length() < 4) {
            return false;
        }
        if (isShowAlert && passwordStr.length() < 8) {
            AlertToast("密码必须为8位及以上的字母和数字");
            return false;
        }
        return true;
    }

    /**
     * Reads accountStr and captchaStr. An empty account or code fails silently; the phone format
     * and the 4-character code minimum are enforced only when alerting. Example: account "123",
     * code "1" returns true silently, but a tap toasts valid_phonenumber.
     */
    private boolean isCanLoginCaptcha(boolean isShowAlert) {
        accountStr = etAccount.getPhoneText();
        captchaStr = etCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(accountStr)) {
            return false;
        }
        if (TextUtils.isEmpty(captchaStr)) {
            return false;
        }
        if (isShowAlert && !isChinaPhoneLegal(accountStr)) {
            AlertToast(getString(R.string.valid_phonenumber));
            return false;
        }

        if (isShowAlert && captchaStr.length() < 4) {
            AlertToast(R.string.write_vcode);
            return false;
        }
        return true;
    }

    /**
     * Only the background changes; the button stays clickable in both colours, and the click
     * handler validates again.
     */
    private void refreshLoginBtnStutas() {
        if (isLoginByAccount2Pwd) {
            if (isCanLoginPWD(false)) {
                loginBtn.setBackgroundResource(R.drawable.bg_login_btn_blue);
            } else {
                loginBtn.setBackgroundResource(R.drawable.bg_login_btn_gray);
            }
        } else {
            if (isCanLoginCaptcha(false)) {
                loginBtn.setBackgroundResource(R.drawable.bg_login_btn_blue);
            } else {
                loginBtn.setBackgroundResource(R.drawable.bg_login_btn_gray);
            }
        }

    }

    /**
     * Restores the button's enabled look only when countNum is 0; during a countdown it is left as
     * startCountdown set it.
     */
    private void refreshBtnGetCaptchaStutas() {
        if (countNum == 0) {
            btnGetCaptcha.setClickable(true);
            btnGetCaptcha.setTextColor(getResources().getColor(R.color.txt_color_blue));
            btnGetCaptcha.setBackgroundResource(R.drawable.bg_btn_vcode_common);
        }
    }

    /**
     * Matches exactly 11 digits: a leading 1, then 3 to 9, then nine more digits; null or empty
     * gives false. Example: "13812345678" matches, "12812345678" fails on the second digit, and
     * "1381234567" fails on length. The pattern is compiled anew on every call.
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String regExp = "^(1[3-9]\\d{9}$)";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }
}
