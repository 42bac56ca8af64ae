/*
 * Confirmation shown once every package is scanned. "Finish packing" only fires the callback and
 * leaves the dialog open until the caller closes it; "Cancel" just dismisses.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.rallevex.scaffold.R;

/**
 * 包裹已全部扫完时提示完成打包：点“完成打包”回调（弹窗由调用方在完成后关闭），点“取消”关闭
 */
public class PackFinishDialog extends Dialog {

    public interface OnPackFinishListener {
        void onPackFinish();
    }

    private final OnPackFinishListener listener;

    public PackFinishDialog(Context context, OnPackFinishListener listener) {
        super(context, R.style.CommonDialogStyle);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pack_finish);
        findViewById(R.id.packFinishCancelTv).setOnClickListener(v -> dismiss());
        // No dismiss here, so the dialog stays up while the caller finishes packing and closes it
        // itself.
        findViewById(R.id.packFinishSureTv).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPackFinish();
            }
        });
    }
}
