/*
 * Collects a store's name, number, type, area, address and phone for creating or editing a store,
 * then submits them through the view model and moves on to a configuration screen. onCreate reads
 * the "from" extra, which defaults to create; for editing it locks the store-number field and asks
 * the view model to load the existing store. Text watchers copy every edit into view-model fields,
 * and the next-step handler validates and submits only those fields. The view model answers
 * through handleEvent: the type and area lists open bottom dialogs whose selections are written
 * back to the view model, and a successful save opens a configure activity chosen by store type.
 */
package cn.rallevex.scaffold.bdcreatestore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.adapter.BDStoreTypeAdapter;
import cn.rallevex.scaffold.bdcreatestore.CharacterLengthFilter;
import cn.rallevex.scaffold.bdcreatestore.ChineseCharInputFilter;
import cn.rallevex.scaffold.bdcreatestore.EmoticonInputFilter;
import cn.rallevex.scaffold.bdcreatestore.SpecialCharInputFilter;
import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDCreateStoreDetailVm;
import cn.rallevex.scaffold.databinding.ActivityBdCreateStoreDetailBinding;
import cn.rallevex.scaffold.entity.BDAddressLibResult;
import cn.rallevex.scaffold.entity.BDNewStoreInfo;
import cn.rallevex.scaffold.entity.BDStoreInfoResult;
import cn.rallevex.scaffold.entity.BDStoreTypeResult;
import cn.rallevex.scaffold.util.NumberCheckUtils;
import cn.rallevex.scaffold.widget.BottomAreaDialog;
import cn.rallevex.scaffold.widget.BottomAreaDialogListener;
import com.rallevex.scaffold.combine.view.BottomListDialog;
import cn.rallevex.scaffold.widget.BottomDialogListener;

import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.arch.BaseEventParam;

import java.util.List;

public class BDCreateStoreDetailActivity extends BaseActivity<BDCreateStoreDetailVm> {

    private ActivityBdCreateStoreDetailBinding mDetailBinding;
    /**
     * Each dialog field holds the bottom dialog that is currently open, if any; the hide methods
     * dismiss it and set the field back to null, so null means that dialog is not open.
     */
    private BottomAreaDialog bottomAreaDialog;
    private BottomListDialog storeTypeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDetailBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_bd_create_store_detail, contentContainerFl, true);
        mDetailBinding.setVariable(3, viewModel);

        // initView runs before the intent is read, so the input filters and text watchers are
        // already attached when edit mode starts loading the store's data.
        initView();

        Intent intent = getIntent();
        if (intent != null) {
            // from  1:新建  2:编辑
            int from = intent.getIntExtra("from", 1);
            viewModel.fromInfo.set(from);
            // Any value other than 2, including the default 1 when the extra is absent, takes the
            // create branch and keeps the store number editable.
            if (from == 2) {
                // 编辑
                mDetailBinding.bdStoreNoET.setEnabled(false);
                // The station id is stored before the query so that the save request can carry it
                // as ztStationId and the configure screen can receive it as selected_station_id.
                String stationId = intent.getStringExtra("selected_station_id");
                viewModel.stationIdInfo.set(stationId);
                viewModel.queryBDStoreInfo(stationId);
            } else {
                mDetailBinding.bdStoreNoET.setEnabled(true);
            }
        }

    }

    private void initView() {
        // 处理输入过滤，如emoji，大于20个字符
        handleEditTextInput();

        // Each watcher copies the field's full current text into its view-model field on every
        // change, so validation and submission read the view model rather than the EditText.
        mDetailBinding.bdStoreNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                viewModel.storeName.set(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        mDetailBinding.bdStoreNoET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                viewModel.storeNo.set(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        mDetailBinding.bdStoreAddressET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                viewModel.storeAddress.set(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        mDetailBinding.bdPhoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                viewModel.storePhone.set(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        mDetailBinding.backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Checks run in a fixed order and stop at the first failure with a toast, so the user sees
        // one message per tap and nothing is sent until every check passes.
        mDetailBinding.nextStepTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(viewModel.storeName.get())) {
                    AlertToast("门店名称不能为空");
                    return;
                }

                if (TextUtils.isEmpty(viewModel.storeNo.get())) {
                    AlertToast("自有门店编号不能为空");
                    return;
                }

                // Store type and area have no text field of their own; this activity fills them
                // from the two bottom dialogs.
                if (viewModel.storeType.get() == null) {
                    AlertToast("门店类型不能为空");
                    return;
                }

                if (TextUtils.isEmpty(viewModel.storeArea.get())) {
                    AlertToast("所属区域不能为空");
                    return;
                }

                if (TextUtils.isEmpty(viewModel.storeAddress.get())) {
                    AlertToast("详细地址不能为空");
                    return;
                }

                // Editing accepts an empty phone but still rejects a non-empty one that fails
                // checkIsPhone; creating requires a phone that is present and passes the check.
                if (viewModel.fromInfo.get() == 2) {
                    // 编辑 联系人电话非必需
                    if (!TextUtils.isEmpty(viewModel.storePhone.get()) && !NumberCheckUtils.checkIsPhone(viewModel.storePhone.get())) {
                        AlertToast("联系电话有误");
                        return;
                    }
                } else {
                    // 新增
                    if (TextUtils.isEmpty(viewModel.storePhone.get())) {
                        AlertToast("联系电话不能为空");
                        return;
                    }

                    if (!NumberCheckUtils.checkIsPhone(viewModel.storePhone.get())) {
                        AlertToast("联系电话有误");
                        return;
                    }
                }

                BDNewStoreInfo bdNewStoreInfo = new BDNewStoreInfo();
                bdNewStoreInfo.stationName = viewModel.storeName.get();
                bdNewStoreInfo.outStationNo = viewModel.storeNo.get();
                // areaId comes from the last selected level, and area joins every level's name
                // with slashes; for levels A, B and C it becomes "A/B/C" with C's id. With no
                // recorded selection both fields stay unset.
                if (viewModel.selectedAreaInfo.size() > 0) {
                    bdNewStoreInfo.areaId = viewModel.selectedAreaInfo.get(viewModel.selectedAreaInfo.size() - 1).areaId;
                    StringBuilder areaInfo = new StringBuilder();
                    for (int i = 0; i < viewModel.selectedAreaInfo.size(); i++) {
                        areaInfo.append(viewModel.selectedAreaInfo.get(i).areaName);
                        if (i != (viewModel.selectedAreaInfo.size() - 1)) {
                            areaInfo.append("/");
                        }
                    }
                    bdNewStoreInfo.area = areaInfo.toString();
                }
                bdNewStoreInfo.address = viewModel.storeAddress.get();
                // storeType was checked for null above, so this dereference is only reached with a
                // chosen type.
                bdNewStoreInfo.stationType = viewModel.storeType.get().stationType;
                bdNewStoreInfo.tel = viewModel.storePhone.get();

                // ztStationId is set only when a station id is known, which onCreate provides only
                // in edit mode.
                if (!TextUtils.isEmpty(viewModel.stationIdInfo.get())) {
                    bdNewStoreInfo.ztStationId = viewModel.stationIdInfo.get();
                }

                // The result is not returned here; it arrives later through handleEvent as a
                // failure or success event.
                viewModel.saveStoreInfo(bdNewStoreInfo);

            }
        });

        mDetailBinding.bdCreateStoreTypeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only requests the list; the dialog opens when the view model replies with
                // the store-type event.
                viewModel.getStoreType();
            }
        });

        mDetailBinding.bdCreateAreaTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only requests the address list, passing 0L; the area dialog opens when the
                // address-list event arrives.
                viewModel.getAreaInfo(0L);
            }
        });
    }

    private void handleEditTextInput() {
        // setFilters replaces any filters already on a field, so each array must hold every
        // restriction for that field. Filters run in array order, so emoji removed first do not
        // count toward the length limit: 20 for name and number, 40 for address.
        InputFilter[] storeNameAndAddressInputFilters = new InputFilter[]{new EmoticonInputFilter(), new CharacterLengthFilter(20)};
        mDetailBinding.bdStoreNameET.setFilters(storeNameAndAddressInputFilters);

        // 门店编号不可以输入特殊字符
        InputFilter[] storeNoInputFilters = new InputFilter[]{new EmoticonInputFilter(), new ChineseCharInputFilter(), new SpecialCharInputFilter(), new CharacterLengthFilter(20)};
        mDetailBinding.bdStoreNoET.setFilters(storeNoInputFilters);
        InputFilter[] addressInputFilters = new InputFilter[]{new EmoticonInputFilter(), new CharacterLengthFilter(40)};
        mDetailBinding.bdStoreAddressET.setFilters(addressInputFilters);
    }

    @Override
    protected BDCreateStoreDetailVm getViewModel() {
        // ViewModelProviders scopes the view model to this activity, so entered values survive
        // configuration changes.
        return ViewModelProviders.of(this).get(BDCreateStoreDetailVm.class);
    }

    @Override
    protected void setupTitlebar() {
        super.setupTitlebar();
        // The layout has its own back button, so the base title bar is hidden.
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Choosing an item only stores the type in the view model; an index at or past the list's end
     * is ignored.
     */
    private void showStoreTypeDialog(final List<BDStoreTypeResult.BDStoreType> storeTypeList) {
        BDStoreTypeAdapter bdStoreTypeAdapter = new BDStoreTypeAdapter(storeTypeList);
        storeTypeDialog = new BottomListDialog(BDCreateStoreDetailActivity.this, bdStoreTypeAdapter, new BottomDialogListener() {
            @Override
            public void onSelectedClick(int selectedIndex) {
                if (storeTypeList != null && selectedIndex < storeTypeList.size()) {
                    viewModel.storeType.set(storeTypeList.get(selectedIndex));
                }
            }
        });

        storeTypeDialog.show();
    }

    /**
     * Dismisses the dialog only if it is still showing, but drops the reference either way.
     */
    private void hideStoreTypeDialog() {
        if (storeTypeDialog != null) {
            if (storeTypeDialog.isShowing()) {
                storeTypeDialog.dismiss();
            }
            storeTypeDialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping closes any open bottom dialog; it is not reopened when the user returns.
        hideBottomWindow();
    }

    private void hideBottomWindow() {
        hideStoreTypeDialog();
        hideBottomAreaDialog();
    }

    @Override
    protected void handleEvent(BaseEventParam param) {
        super.handleEvent(param);
        if (param != null) {
            // 10001 失败情况
            // 10002 成功情况
            // 10003 获取地址库列表
            // 10004 获取门店类型
            if (param.type == 10001) {
                AlertToast((String) param.param);
            } else if (param.type == 10002) {
                // 成功去配置页面，渠道门店与托管门店有区别
                BDStoreTypeResult.BDStoreType selectedStoreType = viewModel.storeType.get();
                // A null type, or a type other than 2 or 3, ends here without navigating.
                if (selectedStoreType != null) {
                    if (selectedStoreType.stationType == 2) {
                        // 渠道门店
                        Intent intent = new Intent(this, BDChannelConfigureActivity.class);
                        // Mode and station id are forwarded so the configure screen knows whether
                        // it is editing and for which station.
                        intent.putExtra("from", viewModel.fromInfo.get());
                        intent.putExtra("selected_station_id", viewModel.stationIdInfo.get());
                        startActivity(intent);
                    } else if (selectedStoreType.stationType == 3) {
                        // 托管门店
                        Intent intent = new Intent(this, BDTrusteeshipConfigureActivity.class);
                        intent.putExtra("from", viewModel.fromInfo.get());
                        intent.putExtra("selected_station_id", viewModel.stationIdInfo.get());
                        startActivity(intent);
                    }
                }
            } else if (param.type == 10003) {// 可以弹出省市区地址库列表
                // Both bottom dialogs are closed first so that at most one is ever shown.
                hideBottomWindow();
                showCityDialog((List<BDAddressLibResult.BDAddressLib>) param.param);
            } else if (param.type == 10004) {// 可以弹出门店类型列表
                hideBottomWindow();
                showStoreTypeDialog((List<BDStoreTypeResult.BDStoreType>) param.param);
            }
        }
    }

    private void showCityDialog(List<BDAddressLibResult.BDAddressLib> addressLibResults) {
        bottomAreaDialog = new BottomAreaDialog(BDCreateStoreDetailActivity.this, addressLibResults, new BottomAreaDialogListener() {
            @Override
            public void onSelectedClick(List<BDAddressLibResult.BDAddressLib> selectedList) {
                // A null or empty selection leaves the previously chosen area untouched.
                if (selectedList != null && selectedList.size() > 0) {
                    // 记录所选区域
                    if (viewModel.selectedAreaInfo.size() > 0) {
                        // The list is replaced, not appended to, so choosing again does not mix
                        // old and new levels.
                        viewModel.selectedAreaInfo.clear();
                    }
                    StringBuilder selectedAreaName = new StringBuilder();
                    for (int i = 0; i < selectedList.size(); i++) {
                        BDAddressLibResult.BDAddressLib selectedInfo = selectedList.get(i);
                        selectedAreaName.append(selectedInfo.areaName);
                        BDStoreInfoResult.AddressInfo addressInfo = new BDStoreInfoResult.AddressInfo();
                        addressInfo.areaId = selectedInfo.areaId;
                        addressInfo.areaName = selectedInfo.areaName;
                        viewModel.selectedAreaInfo.add(addressInfo);
                    }
                    // storeArea joins names with no separator, unlike the slash-joined area sent
                    // on save; it is what the non-empty area check at submit reads.
                    viewModel.storeArea.set(selectedAreaName.toString());
                }
            }
        });
        // A previous choice is passed in so the dialog can open with that selection.
        if (viewModel.selectedAreaInfo.size() > 0) {
            bottomAreaDialog.setSelectedAreaInfo(viewModel.selectedAreaInfo);
        }
        bottomAreaDialog.show();
    }

    private void hideBottomAreaDialog() {
        if (bottomAreaDialog != null) {
            if (bottomAreaDialog.isShowing()) {
                bottomAreaDialog.dismiss();
            }
            bottomAreaDialog = null;
        }
    }
}
