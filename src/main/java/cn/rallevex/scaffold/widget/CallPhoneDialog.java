package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.CallPhoneDialogBtnInterface;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;

/**
 * 联系电话：显示号码，左键“复制”，右键“拨打”，把号码交给回调。
 * 脱敏号码的页面信息（页面路径、参数、号码）由 setPageEncryptInfo 记下。
 */
public class CallPhoneDialog extends Dialog {
    private final String phone;
    private CallPhoneDialogBtnInterface phoneInterface;
    private DialogTwoBtnInterface twoBtnInterface;

    private int encryptType;
    private String pagePath;
    private Map<String, ?> pageParams;
    private List<String> pageParamKeys;
    private String encryptPhone;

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

    public void setPageEncryptInfo(int encryptType, String pagePath, Map<String, ?> pageParams, String encryptPhone) {
        this.encryptType = encryptType;
        this.pagePath = pagePath;
        this.pageParams = pageParams;
        this.encryptPhone = encryptPhone;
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
        TextView msg = (TextView) findViewById(R.id.picking_dialog_msg);
        TextView left = (TextView) findViewById(R.id.picking_dialog_left);
        TextView right = (TextView) findViewById(R.id.picking_dialog_right);
        msg.setText(phone);
        msg.setVisibility(View.VISIBLE);
        left.setText(R.string.picking_copy);
        left.setVisibility(View.VISIBLE);
        right.setText(R.string.picking_call);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (phoneInterface != null) {
                    phoneInterface.leftBtnClick(phone);
                } else if (twoBtnInterface != null) {
                    twoBtnInterface.leftBtnInterface();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (phoneInterface != null) {
                    phoneInterface.rightBtnClick(phone);
                } else if (twoBtnInterface != null) {
                    twoBtnInterface.rightBtnInterface();
                }
            }
        });
    }
}
