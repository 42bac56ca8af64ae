/*
 * Update prompt whose message text and force flag are set after construction and read once in
 * onCreate. Button clicks only forward to the two-button callback; the dialog never dismisses
 * itself.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;

/**
 * 新版本提示：左按钮以后再说（强制更新时不显示），右按钮立即更新
 */
public class NewVersionDialog extends Dialog {

    private final DialogTwoBtnInterface dialogInterface;
    /**
     * When true, the left "later" button is hidden, leaving only the update action.
     */
    private boolean isForce;
    /**
     * Release notes shown in the body. Null shows empty text.
     */
    private String content;

    public NewVersionDialog(Context context, DialogTwoBtnInterface dialogInterface) {
        super(context, R.style.CommonDialogStyle);
        this.dialogInterface = dialogInterface;
    }

    /**
     * Takes effect only if called before the first show, because onCreate reads the flag once.
     */
    public void setIsForce(boolean isForce) {
        this.isForce = isForce;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_version);
        TextView tvContent = findViewById(R.id.tv_version_content);
        TextView btnLeft = findViewById(R.id.btn_version_left);
        TextView btnRight = findViewById(R.id.btn_version_right);
        tvContent.setText(content);
        // GONE rather than INVISIBLE, so the right button can take the freed space in the layout.
        btnLeft.setVisibility(isForce ? View.GONE : View.VISIBLE);
        // Neither button dismisses the dialog here. Closing it, or keeping it open for a forced
        // update, is left to the callback.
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
}
