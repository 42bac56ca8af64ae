/*
 * Loads the template stores into templateStoreInfoItems and marks the one whose stationId matches
 * selectedTemplateStore, which must be set before getTemplateStoreInfo is called for the mark to
 * appear. Every callback raises REFRESH_COMPLETE. Successful code 0 replies replace the list, and
 * after every onSuccess an empty list gets one placeholder row flagged isNull.
 */
package cn.rallevex.scaffold.bdcreatestore.viewmodel;

import android.text.TextUtils;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import cn.rallevex.scaffold.entity.BDTemplateStoreResult;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.arch.BaseViewModel;
import com.jd.appbase.network.HttpRequestCallBack;

public class BDTemplateStoreVm extends BaseViewModel {

    public final ObservableList<BDTemplateStoreResult.BDTemplateStoreInfo> templateStoreInfoItems = new ObservableArrayList<>();
    public ObservableField<BDTemplateStoreResult.BDTemplateStoreInfo> selectedStoreInfo = new ObservableField<>();
    /**
     * Station id of the template chosen earlier; compared with each fetched stationId to set
     * isSelected, and a null or empty value skips the marking entirely.
     */
    public ObservableField<String> selectedTemplateStore = new ObservableField<>();

    /**
     * Event ids: the toast event carries a message, REFRESH_COMPLETE carries nothing.
     */
    public final static int EVENT_TYPE_BD_TEMPLATE_STORE_SHOW_TOAST = 10001;
    public final static int EVENT_TYPE_REFRESH_COMPLETE = 10002;

    public BDTemplateStoreVm() {
    }

    public void getTemplateStoreInfo(){
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getBDTempateStoreInfo(), BDTemplateStoreResult.class, new HttpRequestCallBack<BDTemplateStoreResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(BDTemplateStoreResult result) {
                sendCancelLoadindEvent();
                // Raised before the reply is checked, so the refresh indicator stops on every
                // successful callback, including a null reply.
                sendEvent(EVENT_TYPE_REFRESH_COMPLETE);
                if(result != null){
                    if(result.code == 0){
                        // Cleared only on code 0; an error code keeps the old rows and shows msg
                        // instead.
                        if(templateStoreInfoItems.size() > 0){
                            templateStoreInfoItems.clear();
                        }
                        if (result.result != null && result.result.size() > 0) {
                            // Pre-select the template store chosen earlier
                            if(!TextUtils.isEmpty(selectedTemplateStore.get())){
                                // Stops at the first match, so this loop marks at most one item;
                                // e.g. with selectedTemplateStore "s2" and fetched stations "s1",
                                // "s2", "s2", only the second item is set here.
                                for(int i=0;i<result.result.size();i++){
                                    BDTemplateStoreResult.BDTemplateStoreInfo bdTemplateStoreInfo = result.result.get(i);
                                    if(selectedTemplateStore.get().equals(bdTemplateStoreInfo.stationId)){
                                        bdTemplateStoreInfo.isSelected = true;
                                        break;
                                    }
                                }
                            }
                            templateStoreInfoItems.addAll(result.result);
                        }
                    }else {
                        sendEvent(EVENT_TYPE_BD_TEMPLATE_STORE_SHOW_TOAST,result.msg);
                    }
                }
                // Runs after a success with any code or a null reply, so an empty list gets the
                // placeholder; onFailure skips it and leaves the previous rows in place.
                checkOrderListIsEmpty();
            }

            @Override
            public void onFailure(Throwable t, int status, String message) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_REFRESH_COMPLETE);
                sendEvent(EVENT_TYPE_BD_TEMPLATE_STORE_SHOW_TOAST,message);
            }
        });
    }

    // Adds a placeholder item flagged as empty so the list can show its empty state
    private void checkOrderListIsEmpty(){
        if(templateStoreInfoItems.size() == 0){
            BDTemplateStoreResult.BDTemplateStoreInfo bdTemplateStoreInfo = new BDTemplateStoreResult.BDTemplateStoreInfo();
            bdTemplateStoreInfo.isNull = true;
            templateStoreInfoItems.add(bdTemplateStoreInfo);
        }
    }
}
