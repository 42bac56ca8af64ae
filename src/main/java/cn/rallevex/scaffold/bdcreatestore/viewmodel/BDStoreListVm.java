/*
 * Keeps the related stores in relatedStoreList, refreshed by a single network call. Every callback
 * raises REFRESH_COMPLETE so the view can stop its refresh indicator. A successful code 0 reply
 * replaces the list's contents, and after every onSuccess an empty list gets one placeholder row
 * flagged isNull, so the view has at least one row to bind.
 */
package cn.rallevex.scaffold.bdcreatestore.viewmodel;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import cn.rallevex.scaffold.entity.BDRelatedStoreResponse;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.arch.BaseViewModel;
import com.jd.appbase.network.HttpRequestCallBack;

public class BDStoreListVm extends BaseViewModel {
    public final ObservableList<BDRelatedStoreResponse.RelatedStoreList> relatedStoreList = new ObservableArrayList<>();
    /**
     * Event ids: REFRESH_COMPLETE carries nothing, SHOW_TOAST carries a message.
     */
    public final static int EVENT_TYPE_REFRESH_COMPLETE = 10001;
    public final static int EVENT_TYPE_SHOW_TOAST = 10002;

    public BDStoreListVm() {
    }

    public void getRelationStoreList() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getBDRelatedStoreList(), BDRelatedStoreResponse.class, new HttpRequestCallBack<BDRelatedStoreResponse>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(BDRelatedStoreResponse result) {
                sendCancelLoadindEvent();
                // Sent before the reply is examined, so the refresh indicator stops even when the
                // reply is null or carries an error code.
                sendEvent(EVENT_TYPE_REFRESH_COMPLETE);
                if(result != null){
                    if (result.code == 0) {
                        // Old rows are cleared only on code 0; on an error code the previous rows
                        // stay, and the placeholder check below then adds nothing if any remain.
                        clearStoreList();
                        if (result.result != null) {
                            relatedStoreList.addAll(result.result);
                        }
                    } else {
                        sendEvent(EVENT_TYPE_SHOW_TOAST, result.msg);
                    }
                }
                // Also runs after an error code or a null reply, so an empty list still gets its
                // placeholder; the failure path does not call it.
                checkOrderListIsEmpty();
            }

            @Override
            public void onFailure(Throwable t, int status, String message) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_REFRESH_COMPLETE);
                sendEvent(EVENT_TYPE_SHOW_TOAST, message);
            }
        });
    }

    private void clearStoreList() {
        if (relatedStoreList.size() > 0) {
            relatedStoreList.clear();
        }
    }

    // Adds a placeholder item flagged as empty so the list can show its empty state
    private void checkOrderListIsEmpty(){
        if(relatedStoreList.size() == 0){
            BDRelatedStoreResponse.RelatedStoreList relatedStoreList1 = new BDRelatedStoreResponse.RelatedStoreList();
            relatedStoreList1.isNull = true;
            relatedStoreList.add(relatedStoreList1);
        }
    }
}
