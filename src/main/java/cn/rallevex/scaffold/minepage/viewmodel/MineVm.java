/*
 * Fills observable fields for the Mine page from the current user, the selected store and the app
 * version, and decides which settings entries show. setUserData is the entry point: it copies
 * account and store text, sets the version, then hands the same user to setRoleVisibility.
 * setRoleVisibility turns role checks into Boolean flags and sets the points label. Views bound to
 * these fields update on each set call, and nothing is cleared, so a value stays until a later
 * call overwrites it.
 */
package cn.rallevex.scaffold.minepage.viewmodel;

import androidx.databinding.ObservableField;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.UserInfo;

import com.jd.appbase.arch.BaseViewModel;
import com.jd.appbase.utils.StatisticsReportUtil;

/**
 * 我的页面：账号、门店和各设置项的展示
 */
public class MineVm extends BaseViewModel {

    public ObservableField<String> pickerPin = new ObservableField<>();
    public ObservableField<String> userPhone = new ObservableField<>();
    public ObservableField<String> pickingStoreInfo = new ObservableField<>();
    public ObservableField<String> versionInfo = new ObservableField<>();
    public ObservableField<String> jfInfo = new ObservableField<>();
    /**
     * Each visibility flag holds null, not false, until setUserData has run once.
     */
    public ObservableField<Boolean> storeInfoVisibility = new ObservableField<>();
    public ObservableField<Boolean> clerkManageVisibility = new ObservableField<>();
    public ObservableField<Boolean> storeSettingVisibility = new ObservableField<>();
    public ObservableField<Boolean> StockMsgSetVisibility = new ObservableField<>();
    public ObservableField<Boolean> pointFunVisibility = new ObservableField<>();
    public ObservableField<Boolean> pickSettingVisibility = new ObservableField<>();
    public ObservableField<Boolean> mytSetVisibility = new ObservableField<>();
    public ObservableField<Boolean> messageTipVisibility = new ObservableField<>();
    public ObservableField<Boolean> wmChannelSetVisibility = new ObservableField<>();
    public ObservableField<Boolean> movingAssistantVisibility = new ObservableField<>();
    public ObservableField<Boolean> printingVisibility = new ObservableField<>();

    /**
     * 账号和当前门店
     */
    public void setUserData() {
        UserInfo userInfo = CommonUtils.getUserInfo();
        // With no user, the previous pin and phone stay as they were, and setRoleVisibility
        // receives null, which turns off the items that check the user's roles.
        if (userInfo != null) {
            pickerPin.set(userInfo.userPin);
            userPhone.set(userInfo.phone);
        }
        StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
        storeInfoVisibility.set(storeInfo != null);
        // The store name is written only when a store is selected; otherwise only the visibility
        // flag changes.
        if (storeInfo != null) {
            pickingStoreInfo.set(storeInfo.stationName);
        }
        versionInfo.set(StatisticsReportUtil.getSoftwareVersionName());
        setRoleVisibility(userInfo);
    }

    /**
     * 各设置项按所属模块的权限展示：门店设置、搬家助手、店员管理、外卖渠道属“设置”（menu_Settings），
     * 拣货设置属拣货，库管设置属库管，打印设置需 APP 打印权限，积分需积分权限
     */
    private void setRoleVisibility(UserInfo userInfo) {
        // One check on menu_Settings drives four entries, so those four always show or hide
        // together.
        boolean settingRole = userInfo != null && CommonUtils.isHaveRole(userInfo.ress, "menu_Settings");
        storeSettingVisibility.set(settingRole);
        movingAssistantVisibility.set(settingRole);
        clerkManageVisibility.set(settingRole);
        wmChannelSetVisibility.set(settingRole);
        // Needs both a selected store and the picking-tab role; the store is looked up again here
        // rather than passed in.
        pickSettingVisibility.set(CommonUtils.getSelectedStoreInfo() != null && CommonUtils.isHavePickingTabRole());
        StockMsgSetVisibility.set(userInfo != null && CommonUtils.isHaveRole(userInfo.ress, "menu_WarehouseManagement"));
        printingVisibility.set(CommonUtils.isCanHandPrint());
        boolean pointRole = CommonUtils.checkPointAuthority();
        pointFunVisibility.set(pointRole);
        // The label comes from the mine_point resource only when the point check passes; otherwise
        // it is set to null.
        jfInfo.set(pointRole ? SSApplication.getInstance().getString(R.string.mine_point) : null);
    }
}
