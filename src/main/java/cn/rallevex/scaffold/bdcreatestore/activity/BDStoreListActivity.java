/*
 * Shows the user's related stores in a pull-to-refresh list and offers a button that opens the
 * store detail screen in create mode. Each refresh asks the view model to reload the list. The
 * view model reports completion or an error through handleEvent, which ends the refresh animation
 * or shows a toast. A refresh starts automatically shortly after creation and again whenever a new
 * intent reaches the running activity.
 */
package cn.rallevex.scaffold.bdcreatestore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.adapter.BDRelatedStoreAdapter;
import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDStoreListVm;
import cn.rallevex.scaffold.databinding.ActivityBdStoreListBinding;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF1;
import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.arch.BaseEventParam;

/**
 * 我的门店列表
 */
public class BDStoreListActivity extends BaseActivity<BDStoreListVm> {

    private ActivityBdStoreListBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_bd_store_list, contentContainerFl, true);
        mBinding.setVariable(4, viewModel);

        initView();
    }

    private void initView() {
        // 构建关联门店列表
        mBinding.bdStoreRV.setLayoutManager(new LinearLayoutManager(this));
        // The row adapter receives the view model directly and is wrapped in
        // RecyclerAdapterWithHF1 before being set on the list.
        BDRelatedStoreAdapter storeAdapter = new BDRelatedStoreAdapter(mBinding.bdStoreRV, this, viewModel);
        RecyclerAdapterWithHF1 adapterWithHF = new RecyclerAdapterWithHF1(storeAdapter);
        mBinding.bdStoreRV.setAdapter(adapterWithHF);
        // Load-more is switched off, so the list is loaded only through pull-down refresh.
        mBinding.bdPtrFrameLayout.setLoadMoreEnable(false);
        mBinding.bdPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                viewModel.getRelationStoreList();
            }
        });

        mBinding.bdCreateStoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BDStoreListActivity.this, BDCreateStoreDetailActivity.class);
                // This always opens create mode; edit mode also needs a station id, which this
                // button does not pass.
                intent.putExtra("from", 1);// 新建
                startActivity(intent);
            }
        });

        autoRefresh();
    }

    private void autoRefresh() {
        // autoRefresh shows the refresh header and runs onRefreshBegin, which loads the data;
        // posting it with a 300 ms delay runs it after onCreate has returned rather than during
        // it.
        mBinding.bdPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBinding.bdPtrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    @Override
    protected BDStoreListVm getViewModel() {
        return ViewModelProviders.of(this).get(BDStoreListVm.class);
    }

    @Override
    protected void setupTitlebar() {
        super.setupTitlebar();
        titleBar.setTitle("我的门店列表");
    }

    @Override
    protected void handleEvent(BaseEventParam param) {
        // 10001 关联门店列表刷新完成  10002 加载异常
        if (param != null) {
            switch (param.type) {
                case 10001:
                    mBinding.bdPtrFrameLayout.refreshComplete();
                    break;
                case 10002:
                    // The error event carries its message as a String in param.
                    String exp = (String) param.param;
                    AlertToast(exp);
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the list whenever an intent is delivered to this existing instance.
        autoRefresh();
    }
}
