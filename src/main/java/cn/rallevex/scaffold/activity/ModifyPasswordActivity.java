/*
 * Lets the user set a new password for the account identified by requestId and phoneNo from the
 * intent. Each of the two password fields gets a clear icon that shows only while the field is
 * focused and non-empty, and every edit recolors the confirm button. On confirm the entries are
 * validated, an RSA public key is fetched, the second entry is encrypted with it, and the reset
 * request is sent. Success returns RESULT_OK and closes the screen. View fields are bound in
 * setTopTitle, so that must run before init and setListenerForWidget touch them.
 */
package cn.rallevex.scaffold.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.entity.PublicKeyVOResult;
import cn.rallevex.scaffold.util.RsaUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.CookieUtils;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;

import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

/**
 * 重置密碼
 */
public class ModifyPasswordActivity extends BaseActivity {
    private ImageView pwdCln1, pwdCln2;
    Button okBtn;
    private EditText etPwd1, etPwd2;
    String pwdStr1, pwdStr2;
    /**
     * Empty-string defaults hold when the intent is null; an intent without these extras sets them
     * to null.
     */
    String requestId = "", phoneNo = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (null != intent) {
            requestId = intent.getStringExtra("requestId");
            phoneNo = intent.getStringExtra("phoneNo");
        }
    }

    @Override
    public void init() {
        // cookie为空时清空所有缓存
        String treat = CookieUtils.getCookies(this);
        if (TextUtils.isEmpty(treat)) {
            SSApplication.getInstance().clearSharePreferencesData();
        }
        ChangeClnStatus();
    }

    /**
     * Registers text and focus listeners on both fields; the etPwd1 and etPwd2 blocks are
     * identical apart from the views they touch.
     */
    public void ChangeClnStatus() {

        etPwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus listener below hides the icon when focus leaves, so at most one clear
                // icon is visible at a time.
                if (etPwd1.isFocused() && (etPwd1.getText().toString().length() != 0)) {
                    pwdCln1.setVisibility(View.VISIBLE);
                } else {
                    pwdCln1.setVisibility(View.INVISIBLE);
                }
                // The button color is refreshed on every edit, using the silent form of
                // validation.
                refreshLoginBtnStutas();
            }
        });
        etPwd1.setOnFocusChangeListener(
                (View v, boolean hasFocus) -> {
                    if (hasFocus && etPwd1.getText().toString().length() > 0) {
                        pwdCln1.setVisibility(View.VISIBLE);
                    } else {
                        pwdCln1.setVisibility(View.INVISIBLE);
                    }
                }
        );

        etPwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etPwd2.isFocused() && (etPwd2.getText().toString().length() != 0)) {
                    pwdCln2.setVisibility(View.VISIBLE);
                } else {
                    pwdCln2.setVisibility(View.INVISIBLE);
                }
                refreshLoginBtnStutas();
            }
        });
        etPwd2.setOnFocusChangeListener(
                (View v, boolean hasFocus) -> {
                    if (hasFocus && etPwd2.getText().toString().length() > 0) {
                        pwdCln2.setVisibility(View.VISIBLE);

                    } else {
                        pwdCln2.setVisibility(View.INVISIBLE);
                    }
                }
        );
    }

    @Override
    public void setTopTitle() {
        // Binding the views here is what makes etPwd1, okBtn and the clear icons usable from init
        // and setListenerForWidget.
        assginViews();
        setTopTitle("重置密码");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void resetPwd(PublicKey publicKey) {
        // pwdStr2 was set by the last isCanLoginCaptcha call. After a passing check it equals
        // pwdStr1, so the password encrypted is the one typed in both fields.
        String encPwd= RsaUtils.encrypt(publicKey,pwdStr2);
        RequestEntity re = PlatformNetRequest.resetPwd(requestId,phoneNo,encPwd );
        WebApiFactory.getWebApiImpl().netRequest(re, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                // Code 0 reports success, returns RESULT_OK and closes the screen. Any other code
                // keeps the screen open and shows the server message.
                if (result.code == 0) {
                    AlertToast("密码重置成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    @Override
    public void setListenerForWidget() {
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.okBtn:
                    // Validation with alerts runs first. Only a passing entry triggers the key
                    // fetch, which in turn sends the reset request.
                    if (isCanLoginCaptcha(true)) {
                        getPublicKey();
                    }
                    break;
                case R.id.pwdCln1:
                    // Clearing the text also triggers afterTextChanged, which hides the icon and
                    // turns the button gray.
                    etPwd1.setText("");
                    break;
                case R.id.pwdCln2:
                    etPwd2.setText("");
                    break;
                default:
                    break;
            }
        };
        okBtn.setOnClickListener(onClickListener);
        pwdCln1.setOnClickListener(onClickListener);
        pwdCln2.setOnClickListener(onClickListener);
    }

    private void assginViews() {
        this.okBtn = (Button) this.findViewById(R.id.okBtn);
        this.etPwd1 = (EditText) this.findViewById(R.id.etPwd1);
        this.etPwd2 = (EditText) this.findViewById(R.id.etPwd2);
        this.pwdCln1 = (ImageView) findViewById(R.id.pwdCln1);
        this.pwdCln2 = (ImageView) findViewById(R.id.pwdCln2);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Trims both fields into pwdStr1 and pwdStr2 and returns false without a toast when either is
     * empty. When alert is true it also requires at least 8 characters in each field and equal
     * entries, toasting the reason on failure. For example, "  abcd1234 " trims to 8 characters
     * and passes the length check.
     */
    private boolean isCanLoginCaptcha(boolean alert) {
        pwdStr1 = etPwd1.getText().toString().trim();
        pwdStr2 = etPwd2.getText().toString().trim();
        if (TextUtils.isEmpty(pwdStr2)) {
            return false;
        }
        if (TextUtils.isEmpty(pwdStr1)) {
            return false;
        }
        if (alert && (pwdStr1.length() < 8 || pwdStr2.length() < 8)) {
            AlertToast("请输入8位及以上的字母和数字");
            return false;
        }
        if (alert && !pwdStr1.equals(pwdStr2)) {
            AlertToast("两次密码输入不一致，请重新输入");
            return false;
        }
        return true;
    }

    /**
     * 刷新登陆按钮状态
     */
    private void refreshLoginBtnStutas() {
        // With alert false only emptiness is checked, so "abc" in both fields, or two different
        // entries, already turns the button blue. The full rules run only when the button is
        // tapped.
        if (isCanLoginCaptcha(false)) {
            okBtn.setBackgroundResource(R.drawable.bg_login_btn_blue);
        } else {
            okBtn.setBackgroundResource(R.drawable.bg_login_btn_gray);
        }
    }

    private void getPublicKey() {
        RequestEntity requestEntity = PlatformNetRequest.getPublicKey();
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PublicKeyVOResult.class, new HttpRequestCallBack<PublicKeyVOResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PublicKeyVOResult result) {
                hideProgressDialog();
                // The modulus and exponent in result.result build the RSA key handed to resetPwd;
                // a failed reply shows its message only when that message is non-empty.
                if (result != null && result.code == 0) {
                    RSAPublicKey rsaPublicKey= RsaUtils.getRSAPublidKey(result.result.modulus,result.result.exponent);
                    resetPwd(rsaPublicKey);
                } else {
                    if (result != null && result.msg != null && !result.msg.isEmpty()) {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
                // A network failure closes the progress dialog and shows the message passed to the
                // callback.
                AlertToast(msg);
            }
        });
    }
}
