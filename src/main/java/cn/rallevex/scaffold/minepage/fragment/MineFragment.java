/*
 * Settings home page: it binds user and store data from MineVm, sends each settings row to one
 * click handler that opens a native activity or a Flutter page, and handles logout. It registers
 * on the default EventBus in onCreateView and unregisters in onDestroy to receive
 * ChangeStoreEvent. Switching store takes two steps. A click sets isSwitchingStore and opens the
 * station list; the later event then restarts the main activity in a fresh task, or, when the
 * switch did not start here, just reloads user data.
 */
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
import cn.rallevex.scaffold.activity.BluetoothPrintSettingActivity;
import cn.rallevex.scaffold.activity.LoginActivity;
import cn.rallevex.scaffold.activity.StockSettingActivity;
import cn.rallevex.scaffold.activity.StoreSettingActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.databinding.FragmentMineBinding;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.listener.ChangeStoreEvent;
import cn.rallevex.scaffold.minepage.viewmodel.MineVm;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的首页（app_menu_Settings）：账号、门店信息，各设置项和退出登录
 */
public class MineFragment extends BaseFragment<MineVm> implements View.OnClickListener {

    // 门店列表页的来源：我的页面切换门店（选中后 StationMethod 发 ChangeStoreEvent）
    private static final String STATION_SOURCE_MINE = "1";

    /**
     * Inflated in onCreateView; it is null before then.
     */
    FragmentMineBinding mMineBinding;

    // 由本页打开了门店列表，选中门店后重建首页
    private boolean isSwitchingStore;

    @Override
    protected MineVm initViewModel() {
        return ViewModelProviders.of(this).get(MineVm.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMineBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false);
        mMineBinding.setMineVm(viewModel);
        // Fills the bound view model with the current user and store data.
        viewModel.setUserData();
        // The message row is shown only for accounts with IM permission, but it still gets a
        // listener below.
        mMineBinding.msgLayout.setVisibility(CommonUtils.checkIMAuthority() ? View.VISIBLE : View.GONE);
        // Only rows in this array reach onClick; a row left out gets no click handling.
        View[] rows = {mMineBinding.msgLayout, mMineBinding.gotoPointSystem,
                mMineBinding.switchStoreLL, mMineBinding.viewGrpStoreSetting, mMineBinding.viewGrpMovingAssistant,
                mMineBinding.viewGrpClerkManage, mMineBinding.viewGrpWmChannelSet, mMineBinding.aboutHbLayout,
                mMineBinding.informationRemindLL, mMineBinding.viewGrpPrintSetting, mMineBinding.viewGrpPickSetting,
                mMineBinding.viewGrpStockMsgSet, mMineBinding.hbCollegeLayout};
        for (View row : rows) {
            row.setOnClickListener(this);
        }
        // 退出登录：清除登录信息后回到登录页
        mMineBinding.logOutBtn.setOnClickListener(v -> {
            SSApplication.getInstance().logOut();
            Intent intent = new Intent(SSApplication.getInstance().getApplicationContext(), LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back on the
            // login page cannot return to logged-in screens.
            startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        });
        // This guard avoids a second registration when the view is recreated while the fragment
        // lives on; EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mMineBinding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.msgLayout) {
            // 消息首页：带“设置”下的功能权限
            Map<String, Object> params = new HashMap<>();
            // erpStationNo is added only in XC mode.
            if (CommonUtils.isXCModel()) {
                params.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
            }
            params.put("functionList", CommonUtils.getSecondRoleInFirstRoleList("menu_Settings"));
            PageRouter.openPageByUrl(getActivity(), PageRouter.FLUTTER_PAGE_MESSAGE_HOME_PAGE, params);
        } else if (id == R.id.gotoPointSystem) {
            PageRouter.openPageByUrl(getActivity(), PageRouter.FLUTTER_PAGE_MINE_POINT);
        } else if (id == R.id.switchStoreLL) {
            // The flag is set before the list opens, so the ChangeStoreEvent that follows is
            // recognised as started from this page.
            isSwitchingStore = true;
            PageRouter.openPageByUrl(getActivity(), PageRouter.FLUTTER_PAGE_STATION + "?source=" + STATION_SOURCE_MINE, 9000);
        } else if (id == R.id.viewGrpStoreSetting) {
            startActivity(new Intent(getActivity(), StoreSettingActivity.class));
        } else if (id == R.id.viewGrpMovingAssistant) {
            PageRouter.openPageByUrl(getActivity(), PageRouter.FLUTTER_PAGE_MOVE_GOODS_HELPER_HOME);
        } else if (id == R.id.viewGrpClerkManage) {
            PageRouter.openPageByUrl(getActivity(), PageRouter.FLUTTER_PAGE_CLERK_MANAGE);
        } else if (id == R.id.viewGrpWmChannelSet) {
            PageRouter.openPageByUrl(getActivity(), PageRouter.FLUTTER_PAGE_WM_BIND_CHANNEL);
        } else if (id == R.id.aboutHbLayout) {
            PageRouter.openPageByUrl(getActivity(), PageRouter.FLUTTER_PAGE_ABOUT_HB);
        } else if (id == R.id.informationRemindLL) {
            // The current remind settings are serialised to JSON and appended as a query
            // parameter.
            PageRouter.openPageByUrl(getActivity(), PageRouter.FLUTTER_PAGE_REMIND_SETTING + "?remindSettingVO="
                    + GsonUtil.objectToJson(CommonUtils.getRemindSetting()));
        } else if (id == R.id.viewGrpPrintSetting) {
            startActivity(new Intent(getActivity(), BluetoothPrintSettingActivity.class));
        } else if (id == R.id.viewGrpPickSetting) {
            PageRouter.openPageByUrl(getActivity(), PageRouter.FLUTTER_PAGE_PICK_SETTING);
        } else if (id == R.id.viewGrpStockMsgSet) {
            startActivity(new Intent(getActivity(), StockSettingActivity.class));
        } else if (id == R.id.hbCollegeLayout) {
            PageRouter.openPageByUrl(getActivity(), PageRouter.FLUTTER_PAGE_HiboosColledge);
        }
    }

    /**
     * 门店列表页选中了门店（StationMethod 已保存）：由本页切换的重建首页，否则刷新门店信息
     */
    @Subscribe
    public void onEvent(ChangeStoreEvent event) {
        // The flag is cleared first, so a later event that did not start here only refreshes data.
        if (isSwitchingStore) {
            isSwitchingStore = false;
            Intent intent = new Intent(SSApplication.getInstance().getApplicationContext(), AppMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Starting from the application context needs NEW_TASK, and CLEAR_TASK drops the
            // existing screens so the main page is rebuilt for the new store.
            SSApplication.getInstance().getApplicationContext().startActivity(intent);
        } else {
            viewModel.setUserData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onCreateView but removal happens only here, so the subscription
        // survives view recreation.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
