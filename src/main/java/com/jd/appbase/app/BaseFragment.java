/*
 * Supplies the fragment side of the view-model pattern. onCreate obtains a model and observes its
 * events with the fragment as lifecycle owner, and onCreateView inflates the subclass layout and
 * passes the root view to initView. Loading events toggle a progress dialog created lazily on the
 * host activity, and all other events go to handleEvent.
 */
package com.jd.appbase.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.jd.appbase.arch.BaseEventParam;
import com.jd.appbase.arch.BaseViewModel;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyProgressDialog;

/**
 * Fragment 基类：getLayoutId() 布局加载后调用 initView()；
 * 视图模型由 initViewModel() 提供（onCreate 中创建），其事件交给 handleEvent()，加载框事件由基类处理。
 */
public class BaseFragment<VM extends BaseViewModel> extends Fragment {

    protected VM viewModel;

    protected View mRootView;

    // 所在页面（onAttach 时赋值）
    protected Context mContext;

    private MyProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested in onCreate, before any view exists, so initViewModel must not depend on
        // views. A null model means no events are observed.
        viewModel = initViewModel();
        if (viewModel != null) {
            // Observed with the fragment itself as owner, so LiveData delivers events only while
            // the fragment is started and removes the observer when it is destroyed.
            viewModel.eventData.observe(this, new Observer<BaseEventParam>() {
                @Override
                public void onChanged(BaseEventParam param) {
                    dispatchEvent(param);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A layout id of 0 falls back to Fragment's own onCreateView, leaving mRootView null and
        // skipping initView.
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(layoutId, container, false);
        initView(mRootView, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    private void dispatchEvent(BaseEventParam param) {
        // Null events are dropped, and the two loading types are handled here and never reach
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

    protected int getLayoutId() {
        return 0;
    }

    protected void initView(View view, Bundle savedInstanceState) {
    }

    /**
     * 子类提供视图模型
     */
    protected VM initViewModel() {
        return null;
    }

    /**
     * 处理视图模型发来的事件
     */
    protected void handleEvent(BaseEventParam event) {
    }

    /**
     * 接口 mock 开关打开某个接口（functionId）后，页面据此重新加载
     */
    protected void handleMockHttpEvent(String functionId) {
    }

    public void AlertToast(String msg) {
        ToastUtil.show(msg);
    }

    public void showProgressDialog() {
        Activity activity = getActivity();
        // Needs a live host activity: before attach, after detach or while the activity is
        // finishing, nothing is shown.
        if (activity == null || activity.isFinishing()) return;
        // Built on first use and reused afterwards, bound to the activity it was first created
        // for.
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(activity);
            progressDialog.setOwnerActivity(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (progressDialog.isShowing()) return;
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) return;
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
