/*
 * Backs the store-detail form: observable fields hold the name, number, type, area text, address
 * and phone, and selectedAreaInfo holds the chosen area path. queryBDStoreInfo fills those fields
 * from an existing store, getAreaInfo and getStoreType fetch choices and pass them to the view in
 * events, and saveStoreInfo submits the form. stationIdInfo is shared: queryBDStoreInfo sets it
 * from the loaded store, and saveStoreInfo overwrites it with the server's result only when
 * fromInfo is 1. Every request shows loading in onStart and cancels it first in both outcomes.
 */
package cn.rallevex.scaffold.bdcreatestore.viewmodel;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import cn.rallevex.scaffold.entity.BDAddressLibResult;
import cn.rallevex.scaffold.entity.BDNewStoreInfo;
import cn.rallevex.scaffold.entity.BDSaveStoreInfoResult;
import cn.rallevex.scaffold.entity.BDStoreInfoResult;
import cn.rallevex.scaffold.entity.BDStoreTypeResult;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.arch.BaseViewModel;
import com.jd.appbase.network.HttpRequestCallBack;

public class BDCreateStoreDetailVm extends BaseViewModel {


    public ObservableField<String> storeName = new ObservableField<>();
    public ObservableField<String> storeNo = new ObservableField<>();
    /**
     * When a store is loaded, this holds a BDStoreType built locally from the store's stationType
     * and stationTypeName rather than an entry taken from the getStoreType list.
     */
    public ObservableField<BDStoreTypeResult.BDStoreType> storeType = new ObservableField<>();
    public ObservableField<String> storeArea = new ObservableField<>();
    public ObservableField<String> storeAddress = new ObservableField<>();
    public ObservableField<String> storePhone = new ObservableField<>();

    /**
     * Area path of the loaded store, in the order of areaFullPathList; queryBDStoreInfo appends
     * without clearing, so a second load adds the path again.
     */
    public final ObservableList<BDStoreInfoResult.AddressInfo> selectedAreaInfo = new ObservableArrayList<>();
    public ObservableField<String> stationIdInfo = new ObservableField<>();
    /**
     * Starts at 1; saveStoreInfo stores the returned id in stationIdInfo only while this equals 1,
     * so any other value keeps the id already loaded.
     */
    public ObservableField<Integer> fromInfo = new ObservableField<>(1);

    /**
     * Event ids for sendEvent: the toast event carries a message, SHOW_AREA and SHOW_STORE_TYPE
     * carry the fetched list, and SKIP_NEXT_STEP carries nothing.
     */
    public final static int EVENT_TYPE_BD_CREATE_STORE_SHOW_TOAST = 10001;
    public final static int EVENT_TYPE_BD_CREATE_STORE_SKIP_NEXT_STEP = 10002;
    public final static int EVENT_TYPE_BD_CREATE_STORE_SHOW_AREA = 10003;
    public final static int EVENT_TYPE_BD_CREATE_STORE_SHOW_STORE_TYPE = 10004;

    public BDCreateStoreDetailVm() {

    }

    /**
     * Submits the form data; on code 0 it may record the returned station id (see fromInfo) and
     * then raises SKIP_NEXT_STEP, otherwise it shows msg as a toast.
     */
    public void saveStoreInfo(BDNewStoreInfo bdNewStoreInfo) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveBDStoreInfo(bdNewStoreInfo), BDSaveStoreInfoResult.class, new HttpRequestCallBack<BDSaveStoreInfoResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(BDSaveStoreInfoResult result) {
                sendCancelLoadindEvent();
                if (result.code == 0) {
                    // Order matters: stationIdInfo is set before SKIP_NEXT_STEP is raised, so a
                    // handler of that event already sees the new id.
                    if (fromInfo.get() == 1) {
                        stationIdInfo.set(result.result);
                    }
                    sendEvent(EVENT_TYPE_BD_CREATE_STORE_SKIP_NEXT_STEP);
                } else {
                    sendEvent(EVENT_TYPE_BD_CREATE_STORE_SHOW_TOAST, result.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int status, String message) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_BD_CREATE_STORE_SHOW_TOAST, message);
            }
        });
    }

    /**
     * Loads an existing store by id and copies its fields into the observable form fields; a null
     * store object leaves the form unchanged, and the area fields are only touched when
     * areaFullPathList has entries.
     */
    public void queryBDStoreInfo(String stationId) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryBDStoreInfo(stationId), BDStoreInfoResult.class, new HttpRequestCallBack<BDStoreInfoResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(BDStoreInfoResult result) {
                sendCancelLoadindEvent();
                if (result != null) {
                    if (result.code == 0) {
                        BDStoreInfoResult.BDStoreInfo bdStoreInfo = result.result;
                        if (bdStoreInfo != null) {
                            storeName.set(bdStoreInfo.stationName);
                            storeNo.set(bdStoreInfo.outStationNo);

                            BDStoreTypeResult.BDStoreType bdStoreType = new BDStoreTypeResult.BDStoreType();
                            bdStoreType.stationType = bdStoreInfo.stationType;
                            bdStoreType.stationTypeStr = bdStoreInfo.stationTypeName;
                            storeType.set(bdStoreType);
                            storeAddress.set(bdStoreInfo.address);
                            storePhone.set(bdStoreInfo.tel);
                            stationIdInfo.set(bdStoreInfo.stationId);
                            // Area text is the area names joined with no separator, e.g. names A,
                            // B and C become "ABC"; the same path entries are also kept as objects
                            // in selectedAreaInfo.
                            StringBuilder sb = new StringBuilder();
                            if (bdStoreInfo.areaFullPathList != null) {
                                if (bdStoreInfo.areaFullPathList.size() > 0) {
                                    // Concatenate area names along the full path into the display text
                                    for (int j = 0; j < bdStoreInfo.areaFullPathList.size(); j++) {
                                        sb.append(bdStoreInfo.areaFullPathList.get(j).areaName);
                                    }
                                    storeArea.set(sb.toString());
                                    selectedAreaInfo.addAll(bdStoreInfo.areaFullPathList);
                                }
                            }
                        }
                    } else {
                        sendEvent(EVENT_TYPE_BD_CREATE_STORE_SHOW_TOAST, result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int status, String message) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_BD_CREATE_STORE_SHOW_TOAST, message);
            }
        });
    }

    /**
     * Fetches the areas under the given address id and sends them in SHOW_AREA; a null or empty
     * list sends nothing at all, and only a non-zero code shows msg.
     */
    public void getAreaInfo(long adressId) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryBDAddressInfo(adressId), BDAddressLibResult.class, new HttpRequestCallBack<BDAddressLibResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(BDAddressLibResult result) {
                sendCancelLoadindEvent();
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            if (result.result.size() > 0) {
                                sendEvent(EVENT_TYPE_BD_CREATE_STORE_SHOW_AREA, result.result);
                            }
                        }
                    } else {
                        sendEvent(EVENT_TYPE_BD_CREATE_STORE_SHOW_TOAST, result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int status, String message) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_BD_CREATE_STORE_SHOW_TOAST, message);
            }
        });
    }

    /**
     * Fetches the store types and sends them in SHOW_STORE_TYPE; any non-empty list is sent
     * whatever the response code, and a missing or empty list shows msg instead.
     */
    public void getStoreType() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryBDStoreType(), BDStoreTypeResult.class, new HttpRequestCallBack<BDStoreTypeResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(BDStoreTypeResult result) {
                sendCancelLoadindEvent();
                if (result != null) {
                    if (result.result != null && result.result.size() > 0) {
                        sendEvent(EVENT_TYPE_BD_CREATE_STORE_SHOW_STORE_TYPE, result.result);
                    } else {
                        sendEvent(EVENT_TYPE_BD_CREATE_STORE_SHOW_TOAST, result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int status, String message) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_BD_CREATE_STORE_SHOW_TOAST, message);
            }
        });
    }
}
