/*
 * Lets the user pick one template store from a pull-to-refresh list and returns it to the caller.
 * The view model loads the stores and holds both the list and the current choice. It reports back
 * through events: refresh completion stops the pull animation, and messages are shown as toasts.
 * Taps mark the chosen item in the shared list, and the confirm button reads selectedStoreInfo to
 * build the result.
 */
package cn.rallevex.scaffold.bdcreatestore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.adapter.BDTemplateStoreAdapter;
import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDTemplateStoreVm;
import cn.rallevex.scaffold.databinding.ActivityBdTemplateStoreBinding;
import cn.rallevex.scaffold.entity.BDTemplateStoreResult;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF1;
import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.arch.BaseEventParam;

/**
 * 选择模板门店（extra: selected_template_store 已选模板门店 id；确定后以 template_store_info 返回所选门店）
 */
public class BDTemplateStoreActivity extends BaseActivity<BDTemplateStoreVm> {

    private ActivityBdTemplateStoreBinding mBinding;
    /**
     * Kept so that selection changes can redraw the wrapped list.
     */
    private RecyclerAdapterWithHF1 adapterWithHF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_bd_template_store, contentContainerFl, true);
        // 22 为 templateVm 的变量 id
        mBinding.setVariable(22, viewModel);
        // Seeded from the caller before the first load is started at the end of onCreate.
        viewModel.selectedTemplateStore.set(getIntent().getStringExtra("selected_template_store"));

        mBinding.templateStoreRV.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters draw from the same viewModel. The wrapper supplies the item-click callback
        // used below.
        adapterWithHF = new RecyclerAdapterWithHF1(new BDTemplateStoreAdapter(mBinding.templateStoreRV, viewModel));
        adapterWithHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                selectTemplateStore(position);
            }
        });
        mBinding.templateStoreRV.setAdapter(adapterWithHF);
        // Load-more is off, so a pull to refresh is the only way to reload.
        mBinding.bdPtrFrameLayout.setLoadMoreEnable(false);
        mBinding.bdPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Each pull reloads the whole list. The pull indicator stays open until
                // EVENT_TYPE_REFRESH_COMPLETE reaches handleEvent.
                viewModel.getTemplateStoreInfo();
            }
        });
        mBinding.backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBinding.nextStepTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BDTemplateStoreResult.BDTemplateStoreInfo info = viewModel.selectedStoreInfo.get();
                // With no selection the activity still finishes, but it sets no result, so the
                // caller sees RESULT_CANCELED.
                if (info != null) {
                    Intent data = new Intent();
                    data.putExtra("template_store_info", info);
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
        viewModel.getTemplateStoreInfo();
    }

    // 单选：选中点击的门店，其余取消
    private void selectTemplateStore(int position) {
        // Out-of-range positions and items flagged isNull are ignored, and the current choice
        // stays as it was.
        if (position < 0 || position >= viewModel.templateStoreInfoItems.size()
                || viewModel.templateStoreInfoItems.get(position).isNull) {
            return;
        }
        // Clears every other item's flag in the same pass, so at most one item stays selected.
        for (int i = 0; i < viewModel.templateStoreInfoItems.size(); i++) {
            viewModel.templateStoreInfoItems.get(i).isSelected = i == position;
        }
        viewModel.selectedStoreInfo.set(viewModel.templateStoreInfoItems.get(position));
        // Both the object and its stationId are stored: the object becomes the returned result,
        // and the id is the selected key.
        viewModel.selectedTemplateStore.set(viewModel.templateStoreInfoItems.get(position).stationId);
        adapterWithHF.notifyDataSetChanged();
    }

    @Override
    protected void setupTitlebar() {
        super.setupTitlebar();
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected BDTemplateStoreVm getViewModel() {
        return ViewModelProviders.of(this).get(BDTemplateStoreVm.class);
    }

    @Override
    protected void handleEvent(BaseEventParam param) {
        if (param != null) {
            if (param.type == BDTemplateStoreVm.EVENT_TYPE_REFRESH_COMPLETE) {
                // Stops the pull-to-refresh indicator once loading ends.
                mBinding.bdPtrFrameLayout.refreshComplete();
            } else if (param.type == BDTemplateStoreVm.EVENT_TYPE_BD_TEMPLATE_STORE_SHOW_TOAST) {
                AlertToast((String) param.param);
            }
        }
    }
}
