package cn.rallevex.scaffold.minepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.LoginActivity;
import cn.rallevex.scaffold.databinding.FragmentMineBinding;
import cn.rallevex.scaffold.minepage.viewmodel.MineVm;

import com.jd.appbase.app.BaseFragment;

/**
 * 我的首页（app_menu_Settings）：账号、门店信息和退出登录
 */
public class MineFragment extends BaseFragment<MineVm> {

    FragmentMineBinding mMineBinding;

    @Override
    protected MineVm initViewModel() {
        return ViewModelProviders.of(this).get(MineVm.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMineBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false);
        mMineBinding.setMineVm(viewModel);
        viewModel.setUserData();
        // 退出登录：清除登录信息后回到登录页
        mMineBinding.logOutBtn.setOnClickListener(v -> {
            SSApplication.getInstance().logOut();
            Intent intent = new Intent(SSApplication.getInstance().getApplicationContext(), LoginActivity.class);
            startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        });
        return mMineBinding.getRoot();
    }
}
