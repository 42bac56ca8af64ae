/*
 * Full-width banner at the top of the screen that explains why a permission is being requested.
 * The type passed in picks the camera or storage title and body.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

/**
 * 申请权限时在页面顶部说明权限用途：type 0 相机，1 存储
 */
public class PermissionExplainDialog extends Dialog {

    /**
     * 0 selects the camera text. Any other value, not only 1, selects the storage text.
     */
    private final int type;

    public PermissionExplainDialog(Context context, int type) {
        super(context, R.style.CommonDialogStyle);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_explain);
        Window window = getWindow();
        if (window != null) {
            // TOP gravity with MATCH_PARENT width and WRAP_CONTENT height places a strip across
            // the top, which leaves the system permission prompt below it visible.
            window.setGravity(Gravity.TOP);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        TextView tvTitle = findViewById(R.id.tv_permission_title);
        TextView tvContent = findViewById(R.id.tv_permission_content);
        // Only 0 is tested, so every other value, including unexpected ones, falls through to the
        // storage wording.
        if (type == 0) {
            tvTitle.setText(R.string.permission_camera_title);
            tvContent.setText(R.string.permission_camera_content);
        } else {
            tvTitle.setText(R.string.permission_storage_title);
            tvContent.setText(R.string.permission_storage_content);
        }
    }
}
