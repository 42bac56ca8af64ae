/*
 * Verifies a phone number by SMS code to finish a sign-in, then sends the user on to the main
 * screen or a store picker. The launching intent decides which panel shows: type 1 shows the code
 * form for the phone and account data it carries, and any other type shows only an error tip with
 * the given message. handleIntent must fill type, msg and accountHide before assginViews runs, and
 * assginViews must bind the views before init attaches listeners to them. Requesting a code starts
 * a 90-tick countdown on the send button. Submitting posts the phone, code and forwarded
 * credentials, then stores the returned user and routes by store count.
 */
package cn.rallevex.scaffold.activity;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.CheckDeviceCheckResult;
import cn.rallevex.scaffold.entity.ResInfo;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.UserInfo;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.push.GtAliasHandleIntentService;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.PhoneEditText;

import com.idlefish.flutterboost.FlutterBoost;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;
import com.weltetia.sdk.jdcrashreport.JdCrashReport;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CheckDeviceActivity extends BaseActivity {
    private Button btnGetCaptcha;
    /**
     * Countdown length in ticks; each tick is posted 1000 ms after the previous one, so about 90
     * seconds.
     */
    private final static int TOTAL_NUM = 90;
    /**
     * Ticks left before the send button becomes clickable again; zero means no countdown is
     * running.
     */
    private int countNum = 0;
    /**
     * Always copied from phone just before validation or a request, never read from the masked
     * input field.
     */
    String accountStr;
    String captchaStr;
    private String phone;
    private String accountInfo;
    private String passwordInfo;
    Button nextBtn;
    private ImageView accountCln;
    private EditText etCaptcha;
    private ImageView captchaCln;
    private PhoneEditText etAccount;
    /**
     * Only the value 1 shows the code form; 0 and every other value show the error tip.
     */
    private int type = 0;
    private String msg = "";
    LinearLayout errorTipLayout;
    LinearLayout checkDeviceLayout;
    TextView errorTipTv;
    /**
     * Masked phone shown in the disabled account field; empty when phone is missing or has four
     * characters or fewer.
     */
    private String accountHide;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing extra gives 0, which selects the error-tip panel.
        type = intent.getIntExtra("type", 0);
        msg = intent.getStringExtra("msg");
        if (type == 1) {
            phone = intent.getStringExtra("phone");
            accountInfo = intent.getStringExtra("accountInfo");
            passwordInfo = intent.getStringExtra("passwordInfo");
            // The phone and credentials are read only for type 1, so for other types phone stays
            // null and any send or submit attempt fails validation.
            accountHide = getAccountHideStr(phone);
        }
    }

    /**
     * Keeps the first three and last four characters around four asterisks, e.g. "13812345678"
     * gives "138" + "****" + "5678" = "138****5678"; a five-character input "12345" gives
     * "123****2345" because the two slices overlap.
     */
    private String getAccountHideStr(String phone) {
        String accountHideStr = "";
        if (!TextUtils.isEmpty(phone) && phone.length() > 4) {
            accountHideStr = phone.substring(0, 3) + "****";
            accountHideStr = accountHideStr + phone.substring(phone.length() - 4, phone.length());
        }
        return accountHideStr;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_checkdevice;
    }

    @Override
    public void init() {
        // Attaches the field listeners, then puts the send-code button in its clickable blue
        // state.
        ChangeClnStatus();
        refreshBtnGetCaptchaStutas();
    }

    /**
     * Each clear icon shows only while its field has focus and holds text, so both the text
     * watcher and the focus listener recheck that pair of conditions.
     */
    public void ChangeClnStatus() {
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (etAccount.isFocused() && etAccount.getText().toString().length() != 0) {
                    accountCln.setVisibility(View.VISIBLE);
                } else {
                    accountCln.setVisibility(View.INVISIBLE);
                }
                // Every edit recolours the next button through a silent validity check that shows
                // no toast.
                refreshLoginBtnStutas();
            }
        });

        etAccount.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && etAccount.getText().toString().length() > 0) {
                accountCln.setVisibility(View.VISIBLE);
            } else {
                accountCln.setVisibility(View.INVISIBLE);
            }
        });

        etCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etCaptcha.isFocused() && etCaptcha.getText().toString().length() != 0) {
                    captchaCln.setVisibility(View.VISIBLE);
                } else {
                    captchaCln.setVisibility(View.INVISIBLE);
                }
                refreshLoginBtnStutas();
            }
        });

        etCaptcha.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && etCaptcha.getText().toString().length() > 0) {
                captchaCln.setVisibility(View.VISIBLE);
            } else {
                captchaCln.setVisibility(View.INVISIBLE);
            }
        });
    }


    @Override
    public void setTopTitle() {
        // Views are bound here, before the title is set, so listeners attached later find non-null
        // fields.
        assginViews();
        setTopTitle("验证手机号");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request code 11 returning RESULT_OK closes this screen; any other result leaves
            // it open.
            if (requestCode == 11) {
                finish();
            }
        }
    }

    private void checkSmsCode() {
        // Sends the phone, trimmed code and the account and password data from the intent; the
        // progress dialog is shown on start and hidden on both success and failure.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.checkDeviceSmsCode(2, accountStr, captchaStr, accountInfo, passwordInfo), CheckDeviceCheckResult.class, new HttpRequestCallBack<CheckDeviceCheckResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(CheckDeviceCheckResult result) {
                hideProgressDialog();
                // A null result only hides the dialog, leaving the user on this screen without a
                // message.
                if (result != null) {
                    if (result.code == 0) {
                        UserInfo userInfo = result.result;
                        // A successful code with no user data stops here, with no navigation.
                        if (userInfo == null) return;
                        try {
                            // An encoding failure is only printed; sign-in continues with the
                            // crash-report id and push setup below.
                            CommonUtils.writeUserInfo(userInfo);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        JdCrashReport.updateUserId(userInfo.getUserPin());
                        Intent intent = new Intent(CheckDeviceActivity.this, GtAliasHandleIntentService.class);
                        intent.setAction("action_reset_bind_alias");
                        // From Android O, a service started while the app may be in the background
                        // has to go through startForegroundService.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            startForegroundService(intent);
                        } else {
                            startService(intent);
                        }
                        // Counts above one mark the account as multi-store; zero and one clear the
                        // flag.
                        if (userInfo.userStationCount > 1) {
                            SharePreferencesUtils.writeBooleanConfig("key_is_multi_store_account", true, CheckDeviceActivity.this);
                        } else {
                            SharePreferencesUtils.writeBooleanConfig("key_is_multi_store_account", false, CheckDeviceActivity.this);
                        }
                        StoreInfo mStoreInfo = CommonUtils.getSelectedStoreInfo();
                        // A previously selected store with a non-zero stationId wins over the
                        // returned store count and goes straight to the main screen.
                        if (mStoreInfo != null && mStoreInfo.stationId != null && mStoreInfo.stationId != 0) {
                            Intent nextIntent = new Intent(CheckDeviceActivity.this, AppMainActivity.class);
                            // skipType 300 is added only when both isXCModel and the
                            // menu_workbench resource hold.
                            if (CommonUtils.isXCModel() && haveWorkbenchRes()) {
                                nextIntent.putExtra("skipType", 300);
                            }
                            startActivity(nextIntent);
                            finish();
                        } else if (userInfo.userStationCount == 0) {
                            ToastUtil.show("未查询到关联门店，请联系管理员配置");
                        } else if (userInfo.userStationCount == 1) {
                            // With exactly one store, that store is saved as the selected store,
                            // its workerType of 1 sets the working flag, and the update counter is
                            // bumped before opening the main screen.
                            if (userInfo.userStationList != null && userInfo.userStationList.size() > 0) {
                                StoreInfo user_store_data = userInfo.userStationList.get(0);
                                SharePreferencesUtils.writeBooleanConfig("key_is_working", user_store_data.workerType == 1, SSApplication.getInstance());
                                SharePreferencesUtils.writeStrConfig("key_store_info", GsonUtil.objectToJson(user_store_data), CheckDeviceActivity.this);
                                CommonUtils.updateStoreInfoFlagCount++;
                                Intent nextIntent = new Intent(CheckDeviceActivity.this, AppMainActivity.class);
                                if (CommonUtils.isXCModel() && haveWorkbenchRes()) {
                                    nextIntent.putExtra("skipType", 300);
                                }
                                startActivity(nextIntent);
                                finish();
                            } else {
                                ToastUtil.show("未查询到关联门店，请联系管理员配置");
                            }
                        } else {
                            // Reached for counts above one and for any negative count, which opens
                            // the store picker.
                            goStoreListPage();
                        }
                    } else {
                        // A non-zero code shows the server message and keeps the form for another
                        // try.
                        AlertToast(result.msg);
                    }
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
     * Uses an empty list when there is no cached user or no resource list, so the role check runs
     * on an empty list and no null list is passed to it.
     */
    private boolean haveWorkbenchRes() {
        List<ResInfo> ress = new ArrayList<>();
        ress = CommonUtils.getUserInfo() != null && CommonUtils.getUserInfo().ress != null ? CommonUtils.getUserInfo().ress
                : ress;
        return CommonUtils.isHaveRole(ress, "menu_workbench");
    }

    private void goStoreListPage() {
        //通知flutter重新请求网络清除缓存
        Map<String, Object> params = new HashMap<>(1);
        params.put("action", "clearNetCache");
        // Flutter is told to clear its network cache before the station page opens, so the page
        // loads fresh data for the new user.
        FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/common_info", params);
        // This screen finishes right after, so it is not around to receive the result for request
        // code 9000.
        PageRouter.openPageByUrl(this, "openPage://flutterPage_station?source=0", 9000);
        finish();
    }

    //发送验证码
    private void sendCodeAction() {
        // On success with code 0, the countdown starts from TOTAL_NUM; a server message, if any,
        // is shown first.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.sendIdentifyCode(accountStr, 0), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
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
                    countNum = TOTAL_NUM;
                    startCountdown();
                } else {
                    // A failed response with a null or empty message shows nothing, and the button
                    // stays clickable.
                    if (result != null && result.msg != null && !result.msg.isEmpty()) {
                        AlertToast(result.msg);
                    }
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
     * Runs one tick on the UI thread and reposts itself. With countNum at 90, it shows 90, drops
     * to 89 and schedules the next tick. After 90 ticks, countNum reaches 0 and the else branch
     * restores the clickable blue button.
     */
    public void startCountdown() {
        ThreadPool.runOnUi(() -> {
            if (countNum >= 1) {
                btnGetCaptcha.setClickable(false);
                btnGetCaptcha.setTextColor(getResources().getColor(R.color.txt_color_gray));
                btnGetCaptcha.setBackgroundResource(R.drawable.bg_btn_vcode_enable);
                btnGetCaptcha.setText(String.format(getString(R.string.send_again), countNum));
                countNum--;
                // The next tick is scheduled only while countNum was at least 1, which ends the
                // chain.
                ThreadPool.postOnUiDelayed(CheckDeviceActivity.this::startCountdown, 1000);
            } else {
                btnGetCaptcha.setText(getString(R.string.send_again2));
                btnGetCaptcha.setClickable(true);
                btnGetCaptcha.setTextColor(getResources().getColor(R.color.txt_color_blue));
                btnGetCaptcha.setBackgroundResource(R.drawable.bg_btn_vcode_common);
            }
        });

    }


    /**
     * A single click listener serves all four views and branches on the clicked view's id.
     */
    @Override
    public void setListenerForWidget() {
        // 按钮监听事件
        View.OnClickListener mLoginClickListener = v -> {
            int resId = v.getId();
            switch (resId) {
                case R.id.nextBtn:
                    // Passing true adds the phone-format check with its toast; an empty phone or
                    // code fails silently.
                    if (isCanLoginCaptcha(true)) {
                        checkSmsCode();
                    }
                    break;
                case R.id.btnGetCaptcha:
                    // The unmasked phone from the intent is validated, not the masked text in the
                    // account field.
                    accountStr = phone;
                    if (!isChinaPhoneLegal(accountStr)) {
                        AlertToast(getString(R.string.valid_phonenumber));
                        return;
                    }
                    sendCodeAction();
                    break;
                // The account clear icon has no click action.
                case R.id.accountCln:
                    break;
                case R.id.captchaCln:
                    etCaptcha.setText("");
                    break;
            }
        };
        nextBtn.setOnClickListener(mLoginClickListener);
        btnGetCaptcha.setOnClickListener(mLoginClickListener);
        accountCln.setOnClickListener(mLoginClickListener);
        captchaCln.setOnClickListener(mLoginClickListener);
    }

    /**
     * @Description: 从绑定的布局文件中获取视图控件
     */
    private void assginViews() {
        nextBtn = (Button) findViewById(R.id.nextBtn);
        etAccount = (PhoneEditText) findViewById(R.id.etAccount);
        etCaptcha = (EditText) findViewById(R.id.etCaptcha);
        accountCln = (ImageView) findViewById(R.id.accountCln);
        captchaCln = (ImageView) findViewById(R.id.captchaCln);
        btnGetCaptcha = (Button) findViewById(R.id.btnGetCaptcha);
        errorTipLayout = (LinearLayout) findViewById(R.id.errorTipLayout);
        checkDeviceLayout = (LinearLayout) findViewById(R.id.checkDeviceLayout);
        errorTipTv = (TextView) findViewById(R.id.errorTipTv);
        // The account field is disabled because it only displays the masked phone.
        etAccount.setEnabled(false);
        if (type == 0) {
            errorTipLayout.setVisibility(View.VISIBLE);
            checkDeviceLayout.setVisibility(View.GONE);
            errorTipTv.setText(msg);
        } else {
            errorTipLayout.setVisibility(View.GONE);
            checkDeviceLayout.setVisibility(View.VISIBLE);
            etAccount.setText(accountHide);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns false without a message when the phone or trimmed code is empty. Only when
     * isClickLoginBtn is true does it also check the phone format and toast on failure. As a side
     * effect it refreshes accountStr and captchaStr, which checkSmsCode sends.
     */
    private boolean isCanLoginCaptcha(boolean isClickLoginBtn) {
        accountStr = phone;
        captchaStr = etCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(accountStr)) {
            return false;
        }
        if (TextUtils.isEmpty(captchaStr)) {
            return false;
        }
        if (isClickLoginBtn) {
            if (!isChinaPhoneLegal(accountStr)) {
                AlertToast(getString(R.string.valid_phonenumber));
                return false;
            }
        }
        return true;
    }

    //刷新登录按钮状态
    private void refreshLoginBtnStutas() {
        // Blue marks a phone and code that are both present, with no format check here; gray marks
        // either one missing.
        if (isCanLoginCaptcha(false)) {
            nextBtn.setBackgroundResource(R.drawable.bg_login_btn_blue);
        } else {
            nextBtn.setBackgroundResource(R.drawable.bg_login_btn_gray);
        }
    }

    //刷新获取验证码按钮状态
    private void refreshBtnGetCaptchaStutas() {
        // Same state the countdown leaves the button in when it reaches zero.
        btnGetCaptcha.setClickable(true);
        btnGetCaptcha.setTextColor(getResources().getColor(R.color.txt_color_blue));
        btnGetCaptcha.setBackgroundResource(R.drawable.bg_btn_vcode_common);
    }

    /**
     * 验证手机格式
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // 验证中国手机号
        String regExp = "^(1[3-9]\\d{9}$)";
        // The pattern is compiled again on every call.
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }
}
