/*
 * Sets up an MVVM page in a fixed order: it registers with BaseApplication, styles the status bar,
 * sets the shell layout and binds the title bar and content container. It then builds the
 * non-cancelable progress dialog, observes the view model's events and finally calls
 * setupTitlebar. No subclass content is inflated here, so subclasses add their own views into
 * contentContainerFl after super.onCreate.
 */
package com.jd.appbase.arch;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.jd.appbase.R;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyProgressDialog;
import com.jd.appbase.widget.TitleBar;

/**
 * MVVM 页面基类：标题栏 titleBar + 内容容器 contentContainerFl，子类把布局加进内容容器；
 * getViewModel() 提供视图模型，其事件交给 handleEvent()，加载框事件由基类处理。
 */
public class BaseActivity<VM extends BaseViewModel> extends AppCompatActivity {

    protected VM viewModel;

    protected TitleBar titleBar;

    protected FrameLayout contentContainerFl;

    private MyProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
        // Runs before setContentView; subclasses may override setStatusBar to change or skip the
        // styling.
        setStatusBar();
        setContentView(R.layout.appbase_activity_arch_base);
        titleBar = findViewById(R.id.appbase_title_bar);
        contentContainerFl = findViewById(R.id.appbase_content);
        progressDialog = new MyProgressDialog(this);
        progressDialog.setOwnerActivity(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // With the default null model no events are observed, but the loading methods can still be
        // called directly.
        viewModel = getViewModel();
        if (viewModel != null) {
            // Observed with the activity as owner, so events arrive only while the page is started
            // and the observer is removed on destroy.
            viewModel.eventData.observe(this, new Observer<BaseEventParam>() {
                @Override
                public void onChanged(BaseEventParam param) {
                    dispatchEvent(param);
                }
            });
        }
        setupTitlebar();
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private void dispatchEvent(BaseEventParam param) {
        // Null events are dropped, and the two loading types are consumed here and never reach
        // handleEvent.
        if (param == null) {
            return;
        }
        if (param.type == BaseViewModel.EVENT_TYPE_SHOW_LOADING) {
            showProgressDialog();
        } else if (param.type == BaseViewModel.EVENT_TYPE_CANCEL_LOADING) {
            hideProgressDialog();
        } else {
            handleEvent(param);
        }
    }

    /**
     * 子类提供视图模型
     */
    protected VM getViewModel() {
        return null;
    }

    /**
     * 设置标题栏，子类可覆盖修改标题
     */
    protected void setupTitlebar() {
    }

    /**
     * 处理视图模型发来的事件
     */
    protected void handleEvent(BaseEventParam param) {
    }

    /**
     * 状态栏：白底深色图标
     */
    protected void setStatusBar() {
        // Applied only on API 23 and later, where a light status bar can draw dark icons; older
        // versions keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // This flag is required for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public Activity getActivity() {
        return this;
    }

    protected void AlertToast(String msg) {
        ToastUtil.show(msg);
    }

    protected void showProgressDialog() {
        // A second call while the dialog is visible does nothing, a finishing page is skipped, and
        // failures from show are only printed.
        if (progressDialog == null || progressDialog.isShowing()) return;
        try {
            if (!isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同 showProgressDialog（商品分类、品牌搜索页以此名调用）
     */
    protected void showLoadingDialog() {
        showProgressDialog();
    }

    /**
     * 同 hideProgressDialog
     */
    protected void closeLoadingDialog() {
        hideProgressDialog();
    }

    protected void hideProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) return;
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
