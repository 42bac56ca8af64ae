package cn.rallevex.scaffold.minepage.viewmodel;

import androidx.databinding.ObservableField;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.UserInfo;

import com.jd.appbase.arch.BaseViewModel;

/**
 * 我的页面：账号、门店和各设置项的展示
 */
public class MineVm extends BaseViewModel {

    public ObservableField<String> pickerPin = new ObservableField<>();
    public ObservableField<String> userPhone = new ObservableField<>();
    public ObservableField<String> pickingStoreInfo = new ObservableField<>();
    public ObservableField<String> versionInfo = new ObservableField<>();
    public ObservableField<String> jfInfo = new ObservableField<>();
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
        if (userInfo != null) {
            pickerPin.set(userInfo.userPin);
            userPhone.set(userInfo.phone);
        }
        StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
        storeInfoVisibility.set(storeInfo != null);
        if (storeInfo != null) {
            pickingStoreInfo.set(storeInfo.stationName);
        }
    }
}
