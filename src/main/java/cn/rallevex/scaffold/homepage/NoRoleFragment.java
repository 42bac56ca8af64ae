/*
 * Page shown for a module the user has no role in. It reads the module code from its arguments and
 * lets NoRoleVm fill the bound title, text and image. It keeps the host's suspend view hidden
 * whenever it is created, made visible or unhidden.
 */
package cn.rallevex.scaffold.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.databinding.FragmentNoRoleBinding;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.homepage.viewmodel.NoRoleVm;

import com.jd.appbase.app.BaseFragment;

/**
 * 分拣 库管 营运无交易角色页面
 */
public class NoRoleFragment extends BaseFragment<NoRoleVm> {

    FragmentNoRoleBinding mNoRoleBinding;

    private int moduleTpye;

    @Override
    protected NoRoleVm initViewModel() {
        return ViewModelProviders.of(this).get(NoRoleVm.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mNoRoleBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_no_role, container, false);
        mNoRoleBinding.setNoRoleVm(viewModel);

        //接收模块类型
        if (getArguments() != null) {
            // A missing key gives -1 and no arguments leaves 0; neither matches a case in
            // setModelData, so the bound fields stay empty.
            moduleTpye = getArguments().getInt("moduleType", -1);
        }
        //设置模块展示数据
        viewModel.setModelData(moduleTpye);
        //隐藏悬浮窗
        ((AppMainActivity) getActivity()).isShowSuspendView(false);
        return mNoRoleBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides the suspend view whatever the visibility flag is.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ((AppMainActivity) getActivity()).isShowSuspendView(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Any exception, such as a null activity or one that is not an AppMainActivity, is
            // ignored.
            try {
                ((AppMainActivity) getActivity()).isShowSuspendView(false);
            } catch (Exception ignore) {

            }
        }
    }
}
