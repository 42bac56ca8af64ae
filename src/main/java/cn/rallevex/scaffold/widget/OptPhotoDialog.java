/*
 * Bottom-choice dialog for the image source. Camera maps to the left callback and album to the
 * right. Every button, including cancel, dismisses the dialog first.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;

/**
 * 选择图片来源：拍照（左）、相册（右），取消关闭
 */
public class OptPhotoDialog extends Dialog {

    private final DialogTwoBtnInterface listener;

    public OptPhotoDialog(Context context, DialogTwoBtnInterface listener) {
        // The style comes from a separate common resource package, unlike the layout, which uses
        // this module's R.
        super(context, com.zt.common.res.R.style.CustomDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_opt_photo);
        findViewById(R.id.opt_photo_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss first so that the camera screen started by the callback opens over a
                // closed dialog.
                dismiss();
                if (listener != null) {
                    listener.leftBtnInterface();
                }
            }
        });
        findViewById(R.id.opt_photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.rightBtnInterface();
                }
            }
        });
        // Cancel only closes the dialog and calls neither callback, so the caller hears nothing.
        findViewById(R.id.opt_photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
