/*
 * Drives a screen where channels are picked and external store codes entered for a station. The
 * rows live in the view model's channelInfoItems and are shown through a wrapped RecyclerView
 * adapter. onCreate reads the intent to either load the station's existing bindings or start a
 * fresh list. The view model reports back through numeric codes in handleEvent: 400 marks the row
 * being edited and fetches channels, 500 opens a picker whose choice is written into that row, 300
 * asks to delete a row, and 700 refreshes. The next-step button validates every row, then either
 * submits the editable rows or opens the store list.
 */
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
import cn.rallevex.scaffold.adapter.BDChannelAdapter;
import cn.rallevex.scaffold.adapter.BDChannelConfigureAdapter;
import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDChannelConfigureVm;
import cn.rallevex.scaffold.databinding.ActivityBdChannelConfigureBinding;
import cn.rallevex.scaffold.entity.AddBDChannel;
import cn.rallevex.scaffold.entity.BDNewAddChannelInfo;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import com.rallevex.scaffold.combine.view.BottomListDialog;
import cn.rallevex.scaffold.widget.BottomDialogListener;
import cn.rallevex.scaffold.widget.CommonTitleDialog;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF1;
import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.arch.BaseEventParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 北斗门店关联渠道配置页面：选择关联渠道、填写外部门店编码，保存后跳转门店列表页面。
 */
public class BDChannelConfigureActivity extends BaseActivity<BDChannelConfigureVm> {

    private ActivityBdChannelConfigureBinding mBinding;
    private RecyclerAdapterWithHF1 adapterWithHF;
    private BottomListDialog channelDialog;
    private CommonTitleDialog deleteDialog;
    /**
     * Row of channelInfoItems waiting for a picker choice. It stays at -1 until event 400 sets it,
     * and the picker skips its copy while it is -1 or past the end of the list.
     */
    private int selectedPosition = -1;
    /**
     * Station id from the intent. It is parsed with Long.valueOf both when loading bindings and
     * when submitting, so those paths need a numeric string.
     */
    private String stationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_bd_channel_configure, contentContainerFl, true);
        mBinding.setVariable(5, viewModel);

        initView();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing from extra defaults to 1. Any value other than 2 starts a fresh channel
            // list instead of loading the station's bindings.
            int from = intent.getIntExtra("from", 1);
            stationId = intent.getStringExtra("selected_station_id");
            if (from == 2) {
                viewModel.getBindingChannelInfo(Long.valueOf(stationId));
            } else {
                viewModel.initRelatedChannelInfo();
            }
        }
    }

    private void initView() {
        mBinding.channelRV.setLayoutManager(new LinearLayoutManager(this));
        BDChannelConfigureAdapter adapter = new BDChannelConfigureAdapter(mBinding.channelRV, viewModel);
        adapterWithHF = new RecyclerAdapterWithHF1(adapter);
        mBinding.channelRV.setAdapter(adapterWithHF);
        mBinding.backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BDChannelConfigureActivity.this.finish();
            }
        });
        mBinding.nextStepTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: every row needs a channel name, then every row needs an
                // external store code. An empty list passes both and, having no editable rows,
                // goes straight to the store list.
                if (!checkRelationChannelData()){
                    AlertToast("关联渠道不能为空");
                    return;
                }
                if (!checkRelationStationIdThridData()){
                    AlertToast("关联外部门店编码不能为空");
                    return;
                }
                // If at least one row is editable, the rows are submitted and this handler does
                // not navigate. Otherwise nothing needs saving and the store list opens directly.
                if (checkIsUpdate()) {
                    addNewChannel();
                    return;
                }
                skipRelatedStorePage();
            }
        });
        mBinding.noRelationChannelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipRelatedStorePage();
            }
        });
    }

    /**
     * Builds the request from the station id plus only the rows whose isEditable is true.
     * Non-editable rows are left out of stationChannels.
     */
    private void addNewChannel() {
        AddBDChannel channel = new AddBDChannel();
        channel.stationId = Long.valueOf(stationId);
        List<BDNewAddChannelInfo> channelInfos = new ArrayList<>();
        if (viewModel.channelInfoItems.size() > 0) {
            for (int i = 0; i < viewModel.channelInfoItems.size(); i++) {
                BDNewAddChannelInfo channelInfo = viewModel.channelInfoItems.get(i);
                if (channelInfo.isEditable) {
                    channelInfos.add(channelInfo);
                }
            }
        }
        channel.stationChannels = channelInfos;
        viewModel.addNewChannel(channel);
    }

    /**
     * 判断是否存在可编辑的渠道，存在则走新增关联渠道接口，否则走跳转下一页操作
     */
    private boolean checkIsUpdate() {
        // Counts non-editable rows and returns true when that count differs from the list size,
        // meaning at least one row is editable. For rows [non-editable, editable] the count is 1
        // against a size of 2, so the result is true. An empty list gives 0 == 0, so false.
        int tempCount = 0;
        for (int i = 0; i < viewModel.channelInfoItems.size(); i++) {
            BDNewAddChannelInfo channelInfo = viewModel.channelInfoItems.get(i);
            if (!channelInfo.isEditable) {
                tempCount++;
            }
        }
        return tempCount != viewModel.channelInfoItems.size();
    }

    /**
     * Returns false at the first row with a null or empty channelName. An empty list returns true.
     */
    private boolean checkRelationChannelData(){
        for (int i = 0; i < viewModel.channelInfoItems.size(); i++){
            BDNewAddChannelInfo channelInfo = viewModel.channelInfoItems.get(i);
            if (TextUtils.isEmpty(channelInfo.channelName)){
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as the channel-name check, applied to stationIdThird.
     */
    private boolean checkRelationStationIdThridData(){
        for (int i = 0; i < viewModel.channelInfoItems.size(); i++){
            BDNewAddChannelInfo channelInfo = viewModel.channelInfoItems.get(i);
            if (TextUtils.isEmpty(channelInfo.stationIdThird)){
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the store list without finishing this screen, so back returns here.
     */
    private void skipRelatedStorePage() {
        startActivity(new Intent(this, BDStoreListActivity.class));
    }

    @Override
    protected BDChannelConfigureVm getViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this activity, so the rows survive
        // configuration changes.
        return ViewModelProviders.of(this).get(BDChannelConfigureVm.class);
    }

    @Override
    protected void setupTitlebar() {
        super.setupTitlebar();
        // Hides the base title bar; the layout's own backIV closes the screen instead.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void handleEvent(BaseEventParam event) {
        super.handleEvent(event);
        if (event != null) {
            if (event.type == 100) {
                //弹出提示语
                String message = (String) event.param;
                AlertToast(message);
            } else if (event.type == 200) {
                //跳转下一页
                skipRelatedStorePage();
            } else if (event.type == 300) {
                //展示渠道删除弹窗
                int position = (Integer) event.param;
                showDeleteDialog(position);
            } else if (event.type == 400) {
                //获取渠道列表
                selectedPosition = (Integer) event.param;
                viewModel.getBindingChannelList();
            } else if (event.type == 500) {
                //展示渠道选择弹窗
                List<BDNewAddChannelInfo> channelList = (List<BDNewAddChannelInfo>) event.param;
                showChannelDialog(channelList);
            } else if (event.type == 600) {
                //销毁页面
                this.finish();
            } else if (event.type == 700){
                //刷新列表
                if (adapterWithHF != null) {
                    adapterWithHF.notifyDataSetChanged();
                }
            }
        }
    }

    private void showChannelDialog(List<BDNewAddChannelInfo> channelInfoList) {
        BDChannelAdapter channelAdapter = new BDChannelAdapter(channelInfoList);
        channelDialog = new BottomListDialog(this, channelAdapter, new BottomDialogListener() {
            @Override
            public void onSelectedClick(int position) {
                // Copies only channelName and channelCode from the chosen entry into the
                // remembered row, leaving stationIdThird and isEditable unchanged. An out-of-range
                // choice is ignored entirely. A stale selectedPosition skips the copy but still
                // refreshes the list.
                if (channelInfoList != null && (position < channelInfoList.size())) {
                    BDNewAddChannelInfo channelInfo = channelInfoList.get(position);
                    if (selectedPosition != -1 && selectedPosition < viewModel.channelInfoItems.size()) {
                        BDNewAddChannelInfo info = viewModel.channelInfoItems.get(selectedPosition);
                        info.channelName = channelInfo.channelName;
                        info.channelCode = channelInfo.channelCode;
                    }
                    adapterWithHF.notifyDataSetChanged();
                }
            }
        });
        channelDialog.show();
    }

    private void hideChannelDialog() {
        if (channelDialog != null) {
            if (channelDialog.isShowing()) {
                channelDialog.dismiss();
            }
            channelDialog = null;
        }
    }

    private void showDeleteDialog(final int finalPosition) {
        deleteDialog = new CommonTitleDialog(this, "提示", "确定要删除此渠道关联", "取消", "确定", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                // Removes the row at the index captured when the dialog opened, then redraws.
                // Cancel leaves the list as it is.
                viewModel.channelInfoItems.remove(finalPosition);
                if (adapterWithHF != null) {
                    adapterWithHF.notifyDataSetChanged();
                }
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        deleteDialog.show();
    }

    private void hideDeleteDialog() {
        if (deleteDialog != null) {
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            deleteDialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses and drops both dialogs when the screen stops, so none survives into a later
        // return. The next event builds a fresh one.
        hideDeleteDialog();
        hideChannelDialog();
    }
}
