/*
 * Implements the phone-verification step of password recovery. The first button validates the
 * number and requests an SMS code, and on success starts a 90-second countdown on that same
 * button. The second button validates the number and code, asks the server to check them for
 * password reset, and forwards the returned id and the phone number to ModifyPasswordActivity.
 * Both requests show the progress dialog while they run and toast the server message or failure
 * text.
 */
package cn.rallevex.scaffold.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.entity.StringResult;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.thread.ThreadPool;

/**
 * 忘记密码：手机号收短信验证码（loginAction/sendMobileCode），校验通过（loginAction/checkPhoneCode）后带 requestId 去修改密码
 */
public class CheckPhoneActivity extends BaseActivity {

    // 校验短信验证码的业务类型：重置密码
    private static final int BUSINESS_TYPE_RESET_PWD = 1;
    /**
     * Countdown length in seconds, at one tick per 1000 ms.
     */
    private static final int TOTAL_NUM = 90;

    private EditText etPhone, etCode;
    private Button btnGetCode, btnNext;
    /**
     * Seconds left in the current resend countdown; 0 means the button is enabled.
     */
    private int countNum = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_check_phone;
    }

    @Override
    public void setTopTitle() {
        setTopTitle(getString(R.string.forget_pwd));
        // Views are bound here together with the title, and setListenerForWidget uses these
        // fields, so it must run after this method.
        etPhone = findViewById(R.id.et_check_phone);
        etCode = findViewById(R.id.et_check_code);
        btnGetCode = findViewById(R.id.btn_check_get_code);
        btnNext = findViewById(R.id.btn_check_next);
    }

    @Override
    public void setListenerForWidget() {
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                if (!LoginActivity.isChinaPhoneLegal(phone)) {
                    AlertToast(getString(R.string.valid_phonenumber));
                    return;
                }
                sendCode(phone);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                if (!LoginActivity.isChinaPhoneLegal(phone)) {
                    AlertToast(getString(R.string.valid_phonenumber));
                    return;
                }
                // Only a lower bound of 4 characters is checked here; the server decides whether
                // the code is correct.
                if (code.length() < 4) {
                    AlertToast(R.string.write_vcode);
                    return;
                }
                checkCode(phone, code);
            }
        });
    }

    private void sendCode(String phone) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.sendIdentifyCode(phone, 0), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                // The countdown starts only when code is 0. A null result skips both branches and
                // shows nothing.
                if (result != null && result.code == 0) {
                    // Resetting to the full count before each start means a new countdown always
                    // begins at 90.
                    countNum = TOTAL_NUM;
                    startCountdown();
                } else if (result != null) {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int status, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    private void startCountdown() {
        // Stops the self-reposting chain once the page is closing, so no ticks touch a finished
        // activity.
        if (isFinishing()) {
            return;
        }
        if (countNum >= 1) {
            btnGetCode.setClickable(false);
            // Trace: at 90 the label shows 90 and countNum drops to 89; after 90 ticks it reaches
            // 0 and the else branch re-enables the button about 90 seconds after sending.
            btnGetCode.setText(String.format(getString(R.string.send_again), countNum));
            countNum--;
            ThreadPool.postOnUiDelayed(this::startCountdown, 1000);
        } else {
            btnGetCode.setClickable(true);
            btnGetCode.setText(getString(R.string.send_again2));
        }
    }

    private void checkCode(final String phone, String code) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.checkSmsCode(BUSINESS_TYPE_RESET_PWD, phone, code), StringResult.class, new HttpRequestCallBack<StringResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(StringResult result) {
                hideProgressDialog();
                // Forwarding needs code 0 and a non-empty result, because that string becomes the
                // requestId the password page needs.
                if (result != null && result.code == 0 && !TextUtils.isEmpty(result.result)) {
                    Intent intent = new Intent(CheckPhoneActivity.this, ModifyPasswordActivity.class);
                    intent.putExtra("requestId", result.result);
                    intent.putExtra("phoneNo", phone);
                    startActivity(intent);
                    // This page is finished so that backing out of the password page does not
                    // return to a completed verification.
                    finish();
                } else if (result != null) {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int status, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }
}
