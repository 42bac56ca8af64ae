/*
 * Shows a number with copy and call buttons and hands the chosen number to the caller. The
 * constructor picks the callback type, and a number-taking callback is chosen over the two-button
 * one. The fields set through setPageEncryptInfo decide both the number displayed and whether a
 * click first decrypts through queryRealInfo. onStart refreshes the text on every show, so a
 * reused dialog picks up new settings. Clicks close the dialog first, and the decrypted result can
 * arrive after it has closed.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.EncryptInfoResult;
import cn.rallevex.scaffold.listener.CallPhoneDialogBtnInterface;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.util.HandDecryptJsonUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;

/**
 * 联系电话：显示号码（最近一次 setPageEncryptInfo 给的号码，没给过时为构造时的号码），
 * 左键“复制”，右键“拨打”，把号码交给回调。
 * 脱敏号码（setPageEncryptInfo 的 encryptType 为 1，参数为 字段名 -> 加密值）：按下按钮先按页面路径解密
 * （queryDesensitizationRealInfo），把参数字段的明文交给回调；没有加密值或应答里没有明文时用显示的号码；
 * 服务端拒绝时提示其消息，不复制、不拨打。
 */
public class CallPhoneDialog extends Dialog {
    /**
     * The number given at construction, shown whenever encryptPhone is null.
     */
    private final String phone;
    /**
     * Only one of these two callbacks is set, depending on the constructor used; handPhone checks
     * phoneInterface first.
     */
    private CallPhoneDialogBtnInterface phoneInterface;
    private DialogTwoBtnInterface twoBtnInterface;

    /**
     * The default 0 means a click never decrypts; only 1 starts the decrypt path.
     */
    private int encryptType;
    private String pagePath;
    /**
     * Only the first key in iteration order is read back as the phone field.
     */
    private Map<String, ?> pageParams;
    private List<String> pageParamKeys;
    private String encryptPhone;
    /**
     * Kept so onStart can reset the number each time the dialog is shown.
     */
    private TextView msg;

    public CallPhoneDialog(Context context, String phone, CallPhoneDialogBtnInterface phoneInterface) {
        super(context);
        this.phone = phone;
        this.phoneInterface = phoneInterface;
    }

    public CallPhoneDialog(Context context, String phone, DialogTwoBtnInterface twoBtnInterface) {
        super(context);
        this.phone = phone;
        this.twoBtnInterface = twoBtnInterface;
    }

    /**
     * The values are only stored. They apply at the next onStart and the next button click, and a
     * null encryptPhone brings the original phone back on screen.
     */
    public void setPageEncryptInfo(int encryptType, String pagePath, Map<String, ?> pageParams, String encryptPhone) {
        this.encryptType = encryptType;
        this.pagePath = pagePath;
        this.pageParams = pageParams;
        this.encryptPhone = encryptPhone;
    }

    /**
     * 解密结果：params 各字段的明文（只含有值的字段）
     */
    public interface RealInfoCallback {
        void onRealInfo(Map<String, Object> realInfo);
    }

    /**
     * 按页面路径解密脱敏字段 params（字段名 -> 加密值），成功时把明文交给 callback；服务端拒绝或请求失败时提示其消息。
     * 没有一个加密值时网络层不发这个请求，这里直接按没有明文回调。
     */
    public static void queryRealInfo(String pagePath, Map<String, ?> params, final RealInfoCallback callback) {
        // The key names are captured now, so the reply is filtered to exactly the fields that were
        // sent.
        final List<String> keys = new ArrayList<>(params.keySet());
        boolean encrypted = false;
        for (Object value : params.values()) {
            // Any value with non-empty text counts; for example, {"phone": ""} or {"phone": null}
            // calls back at once with an empty map.
            encrypted |= value != null && !TextUtils.isEmpty(value.toString());
        }
        if (!encrypted) {
            callback.onRealInfo(new HashMap<String, Object>());
            return;
        }
        // Sends a HashMap copy of params, so the request does not hold the caller's map.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryDesensitizationRealInfo(pagePath, new HashMap<String, Object>(params)), EncryptInfoResult.class, new HttpRequestCallBack<EncryptInfoResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(EncryptInfoResult result) {
                if (result != null && result.code == 0) {
                    callback.onRealInfo(HandDecryptJsonUtils.decryptMapFromJson(keys, result.result));
                } else if (result != null) {
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    public void setPageEncryptInfo(String pagePath, List<String> pageParamKeys) {
        this.pagePath = pagePath;
        this.pageParamKeys = pageParamKeys;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picking_common);
        // Stored in a field so onStart can set the text on every show.
        msg = (TextView) findViewById(R.id.picking_dialog_msg);
        TextView left = (TextView) findViewById(R.id.picking_dialog_left);
        TextView right = (TextView) findViewById(R.id.picking_dialog_right);
        msg.setVisibility(View.VISIBLE);
        left.setText(R.string.picking_copy);
        left.setVisibility(View.VISIBLE);
        right.setText(R.string.picking_call);
        // Both buttons share one handler; the flag tells copy (left) from call (right).
        left.setOnClickListener(v -> onBtnClick(true));
        right.setOnClickListener(v -> onBtnClick(false));
    }

    @Override
    protected void onStart() {
        // onStart runs on every show, after onCreate on the first one, so the text always matches
        // current settings.
        super.onStart();
        // 复用的对话框每次打开都显示当前的号码
        msg.setText(shownPhone());
    }

    private String shownPhone() {
        return encryptPhone != null ? encryptPhone : phone;
    }

    private void onBtnClick(final boolean left) {
        // The dialog closes before any request, so the decrypted number is handed over after the
        // dialog has already gone.
        dismiss();
        final String shown = shownPhone();
        // Decryption runs only with the number-taking callback, type 1 and at least one parameter;
        // the two-button callback always takes the direct path.
        if (phoneInterface != null && encryptType == 1 && pageParams != null && !pageParams.isEmpty()) {
            // For a map with several keys, which one is read depends on the map's iteration order.
            final String key = pageParams.keySet().iterator().next();
            queryRealInfo(pagePath, pageParams, realInfo -> {
                String realPhone = (String) realInfo.get(key);
                // A missing or empty plaintext falls back to the number on screen.
                handPhone(left, TextUtils.isEmpty(realPhone) ? shown : realPhone);
            });
        } else {
            handPhone(left, shown);
        }
    }

    /**
     * The number-taking callback receives the number; the two-button callback is only told which
     * button was pressed.
     */
    private void handPhone(boolean left, String number) {
        if (phoneInterface != null) {
            if (left) {
                phoneInterface.leftBtnClick(number);
            } else {
                phoneInterface.rightBtnClick(number);
            }
        } else if (twoBtnInterface != null) {
            if (left) {
                twoBtnInterface.leftBtnInterface();
            } else {
                twoBtnInterface.rightBtnInterface();
            }
        }
    }
}
