/*
 * Diagnostic dialog that reads the live DisplayMetrics and Configuration when it is created and
 * prints resolution, density, screen width in dp and font scale as four text lines. A close button
 * dismisses it.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

/**
 * 辅助工具：当前屏幕与字体的显示参数（分辨率、密度、字体缩放）
 */
public class PageSizeOptDialog extends Dialog {

    public PageSizeOptDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, which is the last point at which
        // a window feature can be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_page_size_opt);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        Configuration configuration = getContext().getResources().getConfiguration();
        // Density is densityDpi / 160, so a 480 dpi screen shows "密度：3.0（480 dpi）". The values are
        // a snapshot taken when the dialog is created.
        String info = "分辨率：" + metrics.widthPixels + " x " + metrics.heightPixels
                + "\n密度：" + metrics.density + "（" + metrics.densityDpi + " dpi）"
                + "\n屏幕宽度：" + configuration.screenWidthDp + " dp"
                + "\n字体缩放：" + configuration.fontScale;
        ((TextView) findViewById(R.id.pageSizeInfoTv)).setText(info);
        findViewById(R.id.pageSizeCloseTv).setOnClickListener(v -> dismiss());
    }
}
