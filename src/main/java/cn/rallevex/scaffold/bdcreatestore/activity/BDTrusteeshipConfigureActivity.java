package cn.rallevex.scaffold.bdcreatestore.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.adapter.BDChannelPointsAdapter;
import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDTrusteeshipConfigureVm;
import cn.rallevex.scaffold.databinding.ActivityBdTrusteeshipConfigureBinding;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF1;
import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.arch.BaseEventParam;

/**
 * 托管门店配置页面（extra: from 1 新建 2 编辑, selected_station_id 门店 id）
 */
public class BDTrusteeshipConfigureActivity extends BaseActivity<BDTrusteeshipConfigureVm> {

    private ActivityBdTrusteeshipConfigureBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_bd_trusteeship_configure, contentContainerFl, true);
        // 7 为 configureVm 的变量 id
        mBinding.setVariable(7, viewModel);
        mBinding.platformPointsRV.setLayoutManager(new LinearLayoutManager(this));
        mBinding.platformPointsRV.setAdapter(new RecyclerAdapterWithHF1(new BDChannelPointsAdapter(mBinding.platformPointsRV, viewModel)));
        mBinding.backIV.setOnClickListener(v -> finish());
        String stationId = getIntent().getStringExtra("selected_station_id");
        if (!TextUtils.isEmpty(stationId)) {
            viewModel.queryConfigure(stationId);
        } else {
            viewModel.addNewChannelPoint();
        }
    }

    @Override
    protected void setupTitlebar() {
        super.setupTitlebar();
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected BDTrusteeshipConfigureVm getViewModel() {
        return ViewModelProviders.of(this).get(BDTrusteeshipConfigureVm.class);
    }

    @Override
    protected void handleEvent(BaseEventParam param) {
        if (param != null && param.type == BDTrusteeshipConfigureVm.EVENT_TYPE_SHOW_TOAST) {
            AlertToast((String) param.param);
        }
    }
}
