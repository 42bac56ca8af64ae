/*
 * Edits a hosted store's settings: the linked template store, the service-fee and insurance-fee
 * points, and rows that each pair a channel with its point. BDTrusteeshipConfigureVm owns the rows
 * and the load and save requests. BDChannelConfigureVm supplies the channels offered when a row's
 * channel is picked, and its events go into the same handleEvent. Picking a channel runs as a
 * chain: the row index is saved, the channel list is fetched, and the dialog result is written
 * back into that row.
 */
package cn.rallevex.scaffold.bdcreatestore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.adapter.BDChannelAdapter;
import cn.rallevex.scaffold.adapter.BDChannelPointsAdapter;
import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDChannelConfigureVm;
import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDTrusteeshipConfigureVm;
import cn.rallevex.scaffold.databinding.ActivityBdTrusteeshipConfigureBinding;
import cn.rallevex.scaffold.entity.BDNewAddChannelInfo;
import cn.rallevex.scaffold.entity.BDTemplateStoreResult;
import cn.rallevex.scaffold.entity.BDTrusteeshipConfigureResult;
import com.rallevex.scaffold.combine.view.BottomListDialog;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF1;
import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.arch.BaseEventParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 托管门店配置页面（extra: from 1 新建 2 编辑, selected_station_id 门店 id）
 */
public class BDTrusteeshipConfigureActivity extends BaseActivity<BDTrusteeshipConfigureVm> {

    private static final int REQUEST_CODE_TEMPLATE_STORE = 1001;

    private ActivityBdTrusteeshipConfigureBinding mBinding;
    // 渠道行可选的渠道与关联渠道页同源（可关联的渠道）
    private BDChannelConfigureVm channelVm;
    /**
     * Index of the channel row being edited, set by EVENT_TYPE_SHOW_CHANNEL. It stays -1 until
     * then, and the dialog callback rejects -1.
     */
    private int selectedPosition = -1;
    /**
     * Null or empty means a new store. The value is also copied into the saved configuration.
     */
    private String stationId;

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
            // -1 means no template is linked yet, so no preselection is passed to the picker.
            if (viewModel.templateStationId != -1) {
                intent.putExtra("selected_template_store", String.valueOf(viewModel.templateStationId));
            }
            startActivityForResult(intent, REQUEST_CODE_TEMPLATE_STORE);
        };
        mBinding.bdRelationTemplateStoreTV.setOnClickListener(templateClick);
        mBinding.bdRelationTemplateNextIV.setOnClickListener(templateClick);
        mBinding.nextStepTV.setOnClickListener(v -> nextStep());
        channelVm = ViewModelProviders.of(this).get(BDChannelConfigureVm.class);
        // The channel view model's events come through this activity's handleEvent, so its toast
        // and dialog events are handled alongside the main view model's.
        channelVm.eventData.observe(this, this::handleEvent);
        stationId = getIntent().getStringExtra("selected_station_id");
        // An id means edit mode and loads the saved configuration. Without one, a blank channel
        // row is added so the form starts with a row to fill in.
        if (!TextUtils.isEmpty(stationId)) {
            viewModel.queryConfigure(stationId);
        } else {
            viewModel.addNewChannelPoint();
        }
    }

    /**
     * 服务费、保价费扣点与每个渠道行（渠道和扣点）都填了才保存，保存成功后去门店列表
     */
    private void nextStep() {
        // The fee points are read from the text fields here, not from the view model's fields.
        double servicePoint = readPoint(mBinding.bdServicePointsET);
        if (servicePoint < 0) {
            AlertToast("服务费扣点不能为空");
            return;
        }
        double insurancePoint = readPoint(mBinding.bdInsurancePointsET);
        if (insurancePoint < 0) {
            AlertToast("保价费扣点不能为空");
            return;
        }
        // Rows are checked in order, and saving stops at the first row that has no channel name or
        // a point below zero.
        for (BDNewAddChannelInfo channelPoint : viewModel.items) {
            if (TextUtils.isEmpty(channelPoint.channelName)) {
                AlertToast("关联渠道不能为空");
                return;
            }
            if (channelPoint.channelPoint < 0) {
                AlertToast("渠道扣点不能为空");
                return;
            }
        }
        BDTrusteeshipConfigureResult.BDTrusteeshipConfigure configure = new BDTrusteeshipConfigureResult.BDTrusteeshipConfigure();
        configure.stationId = stationId;
        configure.templateStationId = viewModel.templateStationId;
        configure.templateStationName = viewModel.selectedStoreName.get();
        configure.serviceDeductPoint = servicePoint;
        configure.insuranceDeductPoint = insurancePoint;
        // The rows are copied into a new list, so the request holds its own list rather than the
        // observable one.
        configure.channelPoints = new ArrayList<>(viewModel.items);
        viewModel.saveConfigure(configure);
    }

    /**
     * 未填或不是数字时为 -1
     */
    private double readPoint(EditText editText) {
        // Blank text throws NumberFormatException and becomes -1. A typed negative like "-2"
        // parses but is also below zero, so nextStep rejects both as empty.
        try {
            return Double.parseDouble(editText.getText().toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void showChannelDialog(List<BDNewAddChannelInfo> channelList) {
        new BottomListDialog(this, new BDChannelAdapter(channelList), position -> {
            // The choice is applied only when the picked index is inside the offered list and
            // selectedPosition still points to an existing row.
            if (position < channelList.size() && selectedPosition >= 0 && selectedPosition < viewModel.items.size()) {
                BDNewAddChannelInfo row = viewModel.items.get(selectedPosition);
                row.channelName = channelList.get(position).channelName;
                row.channelCode = channelList.get(position).channelCode;
                // Only the row's name and code change in place, so the list must be redrawn by
                // hand.
                mBinding.platformPointsRV.getAdapter().notifyDataSetChanged();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing changes when the picker is cancelled or returns no data.
        if (requestCode == REQUEST_CODE_TEMPLATE_STORE && resultCode == RESULT_OK && data != null) {
            BDTemplateStoreResult.BDTemplateStoreInfo info = (BDTemplateStoreResult.BDTemplateStoreInfo) data.getSerializableExtra("template_store_info");
            if (info != null) {
                // The returned stationId string is stored as a long, and the name is kept for
                // display and for the save request.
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
        if (param == null) {
            return;
        }
        if (param.type == BDTrusteeshipConfigureVm.EVENT_TYPE_SHOW_TOAST || param.type == BDChannelConfigureVm.EVENT_TYPE_CHANNEL_CONFIG_SHOW_TOAST) {
            AlertToast((String) param.param);
        } else if (param.type == BDTrusteeshipConfigureVm.EVENT_TYPE_SHOW_CHANNEL) {
            // 已选的渠道在列表中标为已选
            selectedPosition = (Integer) param.param;
            // channelInfoItems is refilled with the current rows before the channel list is
            // requested.
            channelVm.channelInfoItems.clear();
            channelVm.channelInfoItems.addAll(viewModel.items);
            channelVm.getBindingChannelList();
        } else if (param.type == BDChannelConfigureVm.EVENT_TYPE_CHANNEL_CONFIG_SHOW_CHANNEL_DIALOG) {
            // Opens the bottom chooser. The chosen entry is written into the row at
            // selectedPosition.
            showChannelDialog((List<BDNewAddChannelInfo>) param.param);
        } else if (param.type == BDTrusteeshipConfigureVm.EVENT_TYPE_SAVE_SUCCESS) {
            // On a successful save the store list is opened, but this screen is not finished here.
            startActivity(new Intent(this, BDStoreListActivity.class));
        }
    }
}
