/*
 * Holds the editable list of channels related to a store and drives it with three network requests
 * and a set of integer events for the view. getBindingChannelInfo seeds channelInfoItems from the
 * server, or with one blank row when nothing comes back. getBindingChannelList fetches the
 * channels open for selection, flags those already in channelInfoItems, and asks the view to show
 * a picker. addNewChannel(AddBDChannel) submits the result. Each request shows loading in onStart
 * and cancels it first in both onSuccess and onFailure, so loading is dismissed whichever way the
 * request ends; deleting rows and opening the picker are only requested here, through events.
 */
package cn.rallevex.scaffold.bdcreatestore.viewmodel;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import cn.rallevex.scaffold.entity.AddBDChannel;
import cn.rallevex.scaffold.entity.BDChannelInfoResponse;
import cn.rallevex.scaffold.entity.BDNewAddChannelInfo;
import cn.rallevex.scaffold.entity.BDRelatedChannelResult;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.arch.BaseViewModel;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

public class BDChannelConfigureVm extends BaseViewModel {

    /**
     * Rows bound to the view; server rows and blank rows from initRelatedChannelInfo are both
     * appended here. getBindingChannelList reads it to mark matches, so if it is empty when that
     * reply arrives, no channel comes back marked.
     */
    public final ObservableList<BDNewAddChannelInfo> channelInfoItems = new ObservableArrayList<>();
    /**
     * Event ids passed to sendEvent: the toast event carries a message string, DELETE and
     * GET_CHANNEL_LIST carry a row position, SHOW_CHANNEL_DIALOG carries the fetched channel list,
     * and the rest carry no payload.
     */
    public static final int EVENT_TYPE_CHANNEL_CONFIG_SHOW_TOAST = 100;
    public static final int EVENT_TYPE_CHANNEL_CONFIG_ADD_SUCCESS = 200;
    public static final int EVENT_TYPE_CHANNEL_CONFIG_DELETE = 300;
    public static final int EVENT_TYPE_CHANNEL_CONFIG_GET_CHANNEL_LIST = 400;
    public static final int EVENT_TYPE_CHANNEL_CONFIG_SHOW_CHANNEL_DIALOG = 500;
    public static final int EVENT_TYPE_CHANNEL_CONFIG_EXCEPTION = 600;
    public static final int EVENT_TYPE_CHANNEL_CONFIG_REFRESH_DATA = 700;

    public BDChannelConfigureVm() {

    }

    /**
     * Appends one default-constructed channel row; it is the fallback when the server has no
     * related channels, so a successful query with nothing related still leaves one row to edit.
     */
    public void initRelatedChannelInfo(){
        BDNewAddChannelInfo bdNewAddChannelInfo = new BDNewAddChannelInfo();
        channelInfoItems.add(bdNewAddChannelInfo);
    }

    /**
     * Sends the assembled channel binding to the server; code 0 raises ADD_SUCCESS, any other code
     * shows the server's msg as a toast, and a transport failure shows the failure message.
     * channelInfoItems is not changed here.
     */
    public void addNewChannel(AddBDChannel addBDChannel) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.addBDNewRelateChannel(addBDChannel), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(BaseResult result) {
                sendCancelLoadindEvent();
                if(result.code == 0){
                    sendEvent(EVENT_TYPE_CHANNEL_CONFIG_ADD_SUCCESS);
                }else {
                    sendEvent(EVENT_TYPE_CHANNEL_CONFIG_SHOW_TOAST,result.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int status, String message) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_CHANNEL_CONFIG_SHOW_TOAST,message);
            }
        });
    }

    /**
     * Loads the channels already related to the given channel code and appends them to
     * channelInfoItems without clearing it first, so calling it twice adds the rows twice.
     */
    public void getBindingChannelInfo(long channelCode) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryBDRelatedChannel(channelCode), BDRelatedChannelResult.class, new HttpRequestCallBack<BDRelatedChannelResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(BDRelatedChannelResult result) {
                sendCancelLoadindEvent();
                if(result != null) {
                    if (result.code == 0) {
                        if(result.result != null && result.result.size() > 0){
                            int itemCount = result.result.size();
                            for(int j = 0; j < itemCount;j++) {
                                BDNewAddChannelInfo bdNewAddChannelInfo = result.result.get(j);
                                // Server rows are locked and pre-selected before they are added,
                                // so they reach the view as read-only, chosen entries.
                                bdNewAddChannelInfo.isEditable = false;
                                bdNewAddChannelInfo.isSelected = true;
                            }
                            channelInfoItems.addAll(result.result);
                        }else {
                            initRelatedChannelInfo();
                        }
                    }else if(result.code == 10006){
                        initRelatedChannelInfo();
                    }else {
                        // Any other code shows msg and then raises EXCEPTION, the same pair of
                        // events the transport failure below sends.
                        sendEvent(EVENT_TYPE_CHANNEL_CONFIG_SHOW_TOAST,result.msg);
                        sendEvent(EVENT_TYPE_CHANNEL_CONFIG_EXCEPTION);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int status, String message) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_CHANNEL_CONFIG_SHOW_TOAST,message);
                sendEvent(EVENT_TYPE_CHANNEL_CONFIG_EXCEPTION);
            }
        });
    }

    /**
     * Fetches the channels open for selection and hands them to the view in SHOW_CHANNEL_DIALOG;
     * an empty list and code 10006 both show the same fixed toast, and any other code shows msg.
     */
    public void getBindingChannelList() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryBDBindingChannel(), BDChannelInfoResponse.class, new HttpRequestCallBack<BDChannelInfoResponse>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(BDChannelInfoResponse result) {
                sendCancelLoadindEvent();
                if(result != null){
                    if(result.code == 0){
                        if(result.result != null && result.result.size()>0){
                            // Mark channels that are already in the configured list as selected
                            if(channelInfoItems.size() > 0){
                                // For each configured row, the inner loop stops at the first
                                // fetched channel with an equal channelCode; e.g. with rows coded
                                // 5 and 7 and fetched channels 3, 5, 7, channels 5 and 7 are set
                                // selected and 3 keeps whatever isSelected it arrived with.
                                for(int i=0;i<channelInfoItems.size();i++){
                                    BDNewAddChannelInfo bdNewAddChannelInfo1 = channelInfoItems.get(i);
                                    for(int j=0;j< result.result.size();j++){
                                        BDNewAddChannelInfo bdNewAddChannelInfo = result.result.get(j);
                                        if(bdNewAddChannelInfo1.channelCode == bdNewAddChannelInfo.channelCode){
                                            bdNewAddChannelInfo.isSelected = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            sendEvent(EVENT_TYPE_CHANNEL_CONFIG_SHOW_CHANNEL_DIALOG,result.result);
                        }else {
                            sendEvent(EVENT_TYPE_CHANNEL_CONFIG_SHOW_TOAST,"该商家暂未绑定渠道");
                        }
                    }else if(result.code == 10006){
                        sendEvent(EVENT_TYPE_CHANNEL_CONFIG_SHOW_TOAST,"该商家暂未绑定渠道");
                    }else {
                        sendEvent(EVENT_TYPE_CHANNEL_CONFIG_SHOW_TOAST,result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int status, String message) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_CHANNEL_CONFIG_SHOW_TOAST,message);
            }
        });
    }

    /**
     * Does no work itself: it forwards the tapped row position to the view in a GET_CHANNEL_LIST
     * event.
     */
    public void showChannelView(int position) {
        sendEvent(EVENT_TYPE_CHANNEL_CONFIG_GET_CHANNEL_LIST,position);
    }

    /**
     * Guards deletion: positions at or beyond the list size are ignored, the last remaining row is
     * kept with a toast, and otherwise the view gets a DELETE event with the position and removes
     * the row itself; this method never touches channelInfoItems.
     */
    public void deleteChannel(int position) {
        if(position < channelInfoItems.size()){
            if(channelInfoItems.size() == 1){
                sendEvent(EVENT_TYPE_CHANNEL_CONFIG_SHOW_TOAST,"需保留一条关联渠道信息");
            }else {
                sendEvent(EVENT_TYPE_CHANNEL_CONFIG_DELETE,position);
            }
        }
    }

    /**
     * Appends a blank row locally and raises REFRESH_DATA so the view redraws; nothing is sent to
     * the server, unlike addNewChannel(AddBDChannel).
     */
    public void addNewChannel() {
        initRelatedChannelInfo();
        sendEvent(EVENT_TYPE_CHANNEL_CONFIG_REFRESH_DATA);
    }
}
