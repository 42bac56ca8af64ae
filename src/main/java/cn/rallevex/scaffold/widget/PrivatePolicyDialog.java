/*
 * First-launch privacy dialog that cannot be closed by the back key or an outside touch, so the
 * user must pick a button. When content is empty, the body is built from two string resources
 * around a clickable policy title that opens PrivatePolicyActivity.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.PrivatePolicyActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;

/**
 * 首次启动的隐私政策弹窗：左按钮不同意，右按钮同意；不能点外部或返回键关闭。
 * content 为空时显示默认的隐私政策说明，其中的《隐私政策》可点击查看全文。
 */
public class PrivatePolicyDialog extends Dialog {

    private final String title;
    private final String content;
    private final String leftText;
    private final String rightText;
    private final DialogTwoBtnInterface dialogInterface;

    public PrivatePolicyDialog(Context context, String title, String content, String leftText, String rightText,
                               DialogTwoBtnInterface dialogInterface) {
        super(context, R.style.CommonDialogStyle);
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.dialogInterface = dialogInterface;
        // Set in the constructor so the rules hold before the first show; the only exits are the
        // two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_private_policy);
        TextView tvTitle = findViewById(R.id.tv_policy_title);
        TextView tvContent = findViewById(R.id.tv_policy_content);
        TextView btnLeft = findViewById(R.id.btn_policy_left);
        TextView btnRight = findViewById(R.id.btn_policy_right);
        tvTitle.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so both get the default text with the link.
        if (TextUtils.isEmpty(content)) {
            tvContent.setText(getDefaultContent());
            // A ClickableSpan receives clicks only when the TextView has LinkMovementMethod;
            // without it, the title would show but do nothing.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tvContent.setText(content);
        }
        btnLeft.setText(leftText);
        btnRight.setText(rightText);
        // The buttons don't dismiss the dialog; the callback decides whether to close it or exit.
        btnLeft.setOnClickListener(v -> {
            if (dialogInterface != null) {
                dialogInterface.leftBtnInterface();
            }
        });
        btnRight.setOnClickListener(v -> {
            if (dialogInterface != null) {
                dialogInterface.rightBtnInterface();
            }
        });
    }

    /**
     * Builds tip_start + "《app name隐私政策》" + tip_end, with only the middle part clickable.
     */
    private CharSequence getDefaultContent() {
        String policyName = "《" + CommonUtils.getAppName() + "隐私政策》";
        SpannableStringBuilder builder = new SpannableStringBuilder(getContext().getString(R.string.private_policy_tip_start));
        // The length is recorded before the append so the span covers exactly the policy name.
        int start = builder.length();
        builder.append(policyName);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.txt_color_blue));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                getContext().startActivity(new Intent(getContext(), PrivatePolicyActivity.class));
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(getContext().getString(R.string.private_policy_tip_end));
        return builder;
    }
}
