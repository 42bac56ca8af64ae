package cn.rallevex.scaffold.bdcreatestore.activity;

import android.content.Intent;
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
import cn.rallevex.scaffold.entity.BDTemplateStoreResult;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF1;
import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.arch.BaseEventParam;

/**
 * 托管门店配置页面（extra: from 1 新建 2 编辑, selected_station_id 门店 id）
 */
public class BDTrusteeshipConfigureActivity extends BaseActivity<BDTrusteeshipConfigureVm> {

    private static final int REQUEST_CODE_TEMPLATE_STORE = 1001;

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
        // 选择关联的模板门店
        View.OnClickListener templateClick = v -> {
            Intent intent = new Intent(this, BDTemplateStoreActivity.class);
            if (viewModel.templateStationId != -1) {
                intent.putExtra("selected_template_store", String.valueOf(viewModel.templateStationId));
            }
            startActivityForResult(intent, REQUEST_CODE_TEMPLATE_STORE);
        };
        mBinding.bdRelationTemplateStoreTV.setOnClickListener(templateClick);
        mBinding.bdRelationTemplateNextIV.setOnClickListener(templateClick);
        String stationId = getIntent().getStringExtra("selected_station_id");
        if (!TextUtils.isEmpty(stationId)) {
            viewModel.queryConfigure(stationId);
        } else {
            viewModel.addNewChannelPoint();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TEMPLATE_STORE && resultCode == RESULT_OK && data != null) {
            BDTemplateStoreResult.BDTemplateStoreInfo info = (BDTemplateStoreResult.BDTemplateStoreInfo) data.getSerializableExtra("template_store_info");
            if (info != null) {
                viewModel.templateStationId = Long.parseLong(info.stationId);
                viewModel.selectedStoreName.set(info.stationName);
            }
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
