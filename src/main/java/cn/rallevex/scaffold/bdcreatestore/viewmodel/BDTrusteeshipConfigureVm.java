/*
 * Loads and saves a hosted store's configuration through the shared web API and exposes it as
 * observable fields and a row list for data binding. Both requests show a loading state while
 * running. Every callback clears that state before doing anything else. Errors, failures and save
 * success are reported to the page as events.
 */
package cn.rallevex.scaffold.bdcreatestore.viewmodel;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import cn.rallevex.scaffold.entity.BDNewAddChannelInfo;
import cn.rallevex.scaffold.entity.BDTrusteeshipConfigureResult;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.arch.BaseViewModel;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

/**
 * 托管门店配置：模板门店、服务费、保价费与各渠道扣点
 */
public class BDTrusteeshipConfigureVm extends BaseViewModel {
    public final static int EVENT_TYPE_SHOW_TOAST = 10002;
    public final static int EVENT_TYPE_SHOW_CHANNEL = 10005;
    public final static int EVENT_TYPE_SAVE_SUCCESS = 10006;

    public final ObservableField<String> selectedStoreName = new ObservableField<>();
    public final ObservableField<String> serviceDeductPoint = new ObservableField<>();
    public final ObservableField<String> insuranceDeductPoint = new ObservableField<>();
    public final ObservableList<BDNewAddChannelInfo> items = new ObservableArrayList<>();
    /**
     * -1 means no template store is linked, and the page then skips the picker preselection.
     */
    public long templateStationId = -1;

    public void queryConfigure(String stationId) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryBDTrusteeshipConfigure(stationId), BDTrusteeshipConfigureResult.class, new HttpRequestCallBack<BDTrusteeshipConfigureResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(BDTrusteeshipConfigureResult result) {
                sendCancelLoadindEvent();
                // A null response only clears loading. Fields and rows keep their current values.
                if (result == null) {
                    return;
                }
                // A non-zero code shows the server message and leaves the existing rows untouched.
                if (result.code != 0) {
                    sendEvent(EVENT_TYPE_SHOW_TOAST, result.msg);
                    return;
                }
                // Rows are cleared only after a successful response, then refilled from the server
                // list.
                items.clear();
                BDTrusteeshipConfigureResult.BDTrusteeshipConfigure configure = result.result;
                if (configure != null) {
                    templateStationId = configure.templateStationId;
                    selectedStoreName.set(configure.templateStationName);
                    // -1 为未配置
                    serviceDeductPoint.set(configure.serviceDeductPoint == -1 ? "" : String.valueOf(configure.serviceDeductPoint));
                    // Same -1 rule as the service point: 2.5 shows "2.5", and -1 shows an empty
                    // field.
                    insuranceDeductPoint.set(configure.insuranceDeductPoint == -1 ? "" : String.valueOf(configure.insuranceDeductPoint));
                    if (configure.channelPoints != null) {
                        items.addAll(configure.channelPoints);
                    }
                }
                // Guarantees at least one row, even when the server returns none or a null
                // configuration.
                if (items.size() == 0) {
                    addNewChannelPoint();
                }
            }

            @Override
            public void onFailure(Throwable t, int status, String message) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_SHOW_TOAST, message);
            }
        });
    }

    /**
     * 保存托管门店配置，成功后页面去门店列表
     */
    public void saveConfigure(BDTrusteeshipConfigureResult.BDTrusteeshipConfigure configure) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveBDTrusteeshipConfigure(configure), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(BaseResult result) {
                sendCancelLoadindEvent();
                if (result == null) {
                    return;
                }
                // Only code 0 counts as saved. The page reacts to EVENT_TYPE_SAVE_SUCCESS by
                // opening the store list.
                if (result.code == 0) {
                    sendEvent(EVENT_TYPE_SAVE_SUCCESS);
                } else {
                    sendEvent(EVENT_TYPE_SHOW_TOAST, result.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int status, String message) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_SHOW_TOAST, message);
            }
        });
    }

    public void addNewChannelPoint() {
        // New rows carry BDNewAddChannelInfo defaults, which nextStep later checks for a channel
        // name and a point.
        items.add(new BDNewAddChannelInfo());
    }

    public void deleteChannelPoint(int position) {
        // Indices outside the list are ignored.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
    }

    /**
     * 选择第 position 行的渠道
     */
    public void showChannelView(int position) {
        // The page stores this position as the row that will receive the picked channel, then asks
        // the channel view model for its list.
        sendEvent(EVENT_TYPE_SHOW_CHANNEL, position);
    }
}
