/*
 * Builds every page on one shared shell layout. The title bar views are bound and wired to goBack
 * and rightTextAction, and the subclass layout is inflated into the shell's content container. The
 * progress dialog is also created before any subclass hook runs, so content views and the dialog
 * already exist inside handleIntent, setTopTitle, init and setListenerForWidget. Each instance
 * registers with BaseApplication in onCreate and unregisters in onDestroy, which is what lets the
 * application finish all open pages.
 */
package com.jd.appbase.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jd.appbase.R;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyProgressDialog;

/**
 * 带标题栏的页面基类。
 * onCreate 中依次：加载 getContentViewId() 布局、handleIntent(getIntent())、setTopTitle()、init()、setListenerForWidget()。
 * 标题栏左侧返回键调用 goBack()，右侧文字调用 rightTextAction()。
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    protected MyProgressDialog mProgressDig;

    private View titleLayout;
    private TextView backBtn;
    private TextView titleTv;
    private TextView rightTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Paired with removeActivity in onDestroy, so BaseApplication's list holds exactly the
        // pages between those two calls.
        BaseApplication.getInstance().addActivity(this);
        setContentView(R.layout.appbase_activity_base);
        titleLayout = findViewById(R.id.appbase_title_layout);
        backBtn = findViewById(R.id.appbase_back_btn);
        titleTv = findViewById(R.id.appbase_title_tv);
        rightTv = findViewById(R.id.appbase_right_tv);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightTextAction();
            }
        });
        ViewGroup content = findViewById(R.id.appbase_content);
        int layoutId = getContentViewId();
        // A return of 0 skips inflation, leaving only the title bar and an empty content area.
        // With attachToRoot true, the inflated layout is added directly into the container.
        if (layoutId != 0) {
            LayoutInflater.from(this).inflate(layoutId, content, true);
        }
        // Created before the subclass hooks so that handleIntent or init can already call
        // showProgressDialog.
        initProgressDialog();
        handleIntent(getIntent());
        setTopTitle();
        init();
        setListenerForWidget();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed while the activity is still alive, before super.onDestroy, so it
        // is not left attached to a destroyed window.
        hideProgressDialog();
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 页面布局
     */
    protected int getContentViewId() {
        return 0;
    }

    /**
     * 读取启动参数，在 setTopTitle 与 init 之前调用
     */
    protected void handleIntent(Intent intent) {
    }

    /**
     * 设置标题（也用于绑定控件），在 init 之前调用
     */
    public void setTopTitle() {
    }

    public void init() {
    }

    public void setListenerForWidget() {
    }

    public void setTopTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setBackVisable(int visibility) {
        backBtn.setVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    public void setRightText(String text) {
        // Setting text also forces the right view visible, so one call is enough to show it.
        rightTv.setText(text);
        rightTv.setVisibility(View.VISIBLE);
    }

    public void setRightTextColor(int color) {
        rightTv.setTextColor(color);
    }

    /**
     * 标题栏右侧显示图标（点击走 rightTextAction）
     */
    public void setRightBG(int resId) {
        rightTv.setBackgroundResource(resId);
        rightTv.setVisibility(View.VISIBLE);
    }

    /**
     * 标题栏返回键
     */
    protected void goBack() {
        // The default back action only finishes this page; override to change what the title bar
        // back button does.
        finish();
    }

    /**
     * 标题栏右侧文字点击
     */
    protected void rightTextAction() {
    }

    public Activity getActivity() {
        return this;
    }

    public void AlertToast(String msg) {
        ToastUtil.show(msg);
    }

    public void AlertToast(int resId) {
        ToastUtil.show(resId);
    }

    private void initProgressDialog() {
        mProgressDig = new MyProgressDialog(this);
        mProgressDig.setOwnerActivity(this);
        // Neither the back key nor an outside touch cancels it, so only hideProgressDialog closes
        // it.
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    public void showProgressDialog() {
        // Returns early when already showing, so repeated calls show a single dialog. A finishing
        // activity is skipped, and exceptions from show are printed and swallowed.
        if (mProgressDig == null || mProgressDig.isShowing()) return;
        try {
            if (!isFinishing()) {
                mProgressDig.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgressDialog() {
        // Does nothing unless the dialog is showing, so it may be called whether or not one was
        // shown; dismiss failures are only printed.
        if (mProgressDig == null || !mProgressDig.isShowing()) return;
        try {
            mProgressDig.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
