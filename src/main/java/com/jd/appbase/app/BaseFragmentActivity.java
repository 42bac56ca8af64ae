/*
 * Adds two optional extra title texts to the BaseActivity shell. Each setter looks its view up by
 * id on every call and makes it visible. showProgressDialog(String) sets a message on the shared
 * dialog before showing it.
 */
package com.jd.appbase.app;

import android.view.View;
import android.widget.TextView;

import com.jd.appbase.R;

/**
 * 承载 Fragment 的页面基类，页面模板同 BaseActivity；
 * 标题后可再显示两段文字：setTopTitle2（如倒计时，可改颜色）与 setTopTitle3（如进度“(1/5)”）。
 */
public class BaseFragmentActivity extends BaseActivity {

    public void setTopTitle2(String text) {
        TextView title2 = findViewById(R.id.appbase_title2_tv);
        title2.setText(text);
        title2.setVisibility(View.VISIBLE);
    }

    public void setTopTitle2Color(int color) {
        TextView title2 = findViewById(R.id.appbase_title2_tv);
        title2.setTextColor(color);
    }

    public void setTopTitle3(String text) {
        TextView title3 = findViewById(R.id.appbase_title3_tv);
        title3.setText(text);
        title3.setVisibility(View.VISIBLE);
    }

    protected void showProgressDialog(String msg) {
        // The message is set only when the dialog exists and is not already showing, so calling
        // this while the dialog is up leaves the old text.
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            mProgressDig.setMessage(msg);
            showProgressDialog();
        }
    }
}
