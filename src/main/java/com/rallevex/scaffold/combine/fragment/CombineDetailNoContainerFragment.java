/*
 * Shows one order's SKU list for merging when no container is used, lets the operator mark each
 * SKU as sorted, and submits the merge as finished. The host screen fills the order id, merge task
 * id, pick task ids, grid number and SKU list through the setters. onActivityCreated then builds
 * the adapter over skuList, subscribes to bus scan results and wires the finish button, so it
 * relies on initView having already found both views. Sorting changes, whether tapped in the list
 * or chosen after a barcode scan, are broadcast as SortingProgressEvent. A successful finish posts
 * RefreshDataEvent carrying the server's pack flag.
 */
package com.rallevex.scaffold.combine.fragment;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.LargeImgUpcShowActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonTitleDialog;
import cn.rallevex.scaffold.widget.MyItemDecoration;

import com.rallevex.scaffold.combine.activity.CombineDetailNoContainerActivity;
import com.rallevex.scaffold.combine.activity.CombinePdaScanLocationCodeActivity;
import com.rallevex.scaffold.combine.activity.CombineScanLocationCodeActivity;
import com.rallevex.scaffold.combine.activity.SortingSignFinishListener;
import com.rallevex.scaffold.combine.adapter.CombineDetailNoContainerAdapter;
import com.rallevex.scaffold.combine.entity.CombineDetailSkuInfo;
import com.rallevex.scaffold.combine.entity.CombineFinishResponse;
import com.rallevex.scaffold.combine.entity.CombineScanLocationCodeTaskInfo;
import com.rallevex.scaffold.combine.event.CombineScanResultEvent;
import com.rallevex.scaffold.combine.event.RefreshDataEvent;
import com.rallevex.scaffold.combine.event.SortingProgressEvent;
import com.rallevex.scaffold.combine.lisenter.CombineScanSortingListener;
import com.rallevex.scaffold.combine.network.CombineNetRequest;
import com.rallevex.scaffold.combine.widget.CombineGoodsCombineScanChooseDialog;
import com.jd.appbase.R;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CombineDetailNoContainerFragment extends BaseFragment {

    /**
     * Merge task id sent only by combineDetailCombineFinish; the grid-code submission takes its
     * ids from the host activity's task info instead.
     */
    private String mergeTaskId;

    //格子号，用于合流完成弹窗标题
    private String gridNo;

    /**
     * Lets the host enable or disable the finish button; before initView has found the view it is
     * null and the call does nothing.
     */
    public void updateBottomBtnEnable(boolean state) {
        if (combineFinishTV != null) {
            combineFinishTV.setEnabled(state);
        }
    }

    public void setGridNo(String gridNo) {
        this.gridNo = gridNo;
    }

    //合流单模式拼装完成需要该参数
    List<String> pickTaskIds;

    public void setPickTaskIds(List<String> pickTaskIds) {
        this.pickTaskIds = pickTaskIds;
    }

    public void setMergeTaskId(String mergeTaskId) {
        this.mergeTaskId = mergeTaskId;
    }

    public static CombineDetailNoContainerFragment newInstance() {
        CombineDetailNoContainerFragment combineDetailNoContainerFragment = new CombineDetailNoContainerFragment();

        return combineDetailNoContainerFragment;
    }

    /**
     * Order this fragment shows; scan events for any other order are ignored, and it keys the
     * task-info lookup on the host activity.
     */
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    //订单明细列表
    private List<CombineDetailSkuInfo> skuList;

    public void setGoodsList(List<CombineDetailSkuInfo> skuList) {
        this.skuList = skuList;
    }

    private RecyclerView combineGoodsListRV;

    private CombineDetailNoContainerAdapter noContainerAdapter;

    /**
     * Finish button; which path a click takes depends on the selected store's settings, see
     * initLisenter.
     */
    private TextView combineFinishTV;

    /**
     * The setters must have run by now, because bindData builds the adapter with whatever skuList
     * holds at this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindData();
        registerEventBus();
        initLisenter();
    }

    protected void registerEventBus() {

        // The isRegistered check stops a repeated call from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregisterEventBus() {

        // Guarded the same way, so it does nothing when not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Nothing happens when no store is selected. Type 3 with scanGridArtificialSwitch 1 opens a
     * grid-code scan screen. Type 3 with any other switch value submits the grid number at once.
     * Any other type asks for confirmation and then finishes by merge task id.
     */
    public void initLisenter() {
        combineFinishTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
                if (storeInfo != null) {
                    if (storeInfo.combineUpWallType == 3) {
                        if (storeInfo.scanGridArtificialSwitch == 1) {//跳转扫格子编码页面
                            // PDA devices get their own scan screen; both screens receive the same
                            // extras.
                            Intent intent = new Intent(getContext(), CommonUtils.isPdaDevices() ? CombinePdaScanLocationCodeActivity.class : CombineScanLocationCodeActivity.class);
                            Bundle bundle = new Bundle();
                            // The cast assumes the host is CombineDetailNoContainerActivity; the
                            // task info for this order travels as a Serializable ArrayList.
                            ArrayList<CombineScanLocationCodeTaskInfo> locationCodeTaskInfo = ((CombineDetailNoContainerActivity) getActivity()).getLocationCodeTaskInfo(orderId);
                            bundle.putSerializable("locationCodeTaskInfo", locationCodeTaskInfo);
                            // The cast holds only if the host passed an ArrayList to
                            // setPickTaskIds; a null list goes through as a null extra.
                            bundle.putStringArrayList("pickTaskIds", (ArrayList<String>) pickTaskIds);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            handleCombineFinishAction();
                        }
                    } else {
                        showCombineFinishDialog();
                    }
                }
            }
        });
    }


    /**
     * 合流单合箱完成提交
     * 该接口参考扫格子编码
     */
    private void handleCombineFinishAction() {
        // A detached fragment has no host activity to read task info from, so nothing is
        // submitted.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        ArrayList<CombineScanLocationCodeTaskInfo> locationCodeTaskInfo = ((CombineDetailNoContainerActivity) activity).getLocationCodeTaskInfo(orderId);
        // No task info, or a first entry without a grid number, means there is nothing to submit;
        // both cases return with no message.
        if (locationCodeTaskInfo == null || locationCodeTaskInfo.size() <= 0) {
            return;
        }
        // Only the first task info is used. It supplies the order id and grid number, plus either
        // its own pickTaskId or, when pickTaskIds is non-empty, that whole list.
        CombineScanLocationCodeTaskInfo taskInfo = locationCodeTaskInfo.get(0);
        if (TextUtils.isEmpty(taskInfo.combineGridNo)) {
            return;
        }
        RequestEntity entity;
        //合流单提交接口
        if (pickTaskIds != null && pickTaskIds.size() > 0) {
            //合流单使用pickTaskId数组
            entity = CombineNetRequest.scanGridNumUpWall(taskInfo.orderId, pickTaskIds, taskInfo.combineGridNo);
        } else {//正常合流单提交接口
            entity = CombineNetRequest.scanGridNumUpWall(taskInfo.orderId, taskInfo.pickTaskId, taskInfo.combineGridNo);
        }
        // The progress dialog opens in onStart and closes in both onSuccess and onFailure, so
        // every outcome the callback reports clears it.
        WebApiFactory.getWebApiImpl().netRequest(entity, CombineFinishResponse.class, new HttpRequestCallBack<CombineFinishResponse>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(CombineFinishResponse response) {
                hideProgressDialog();

                if (response != null) {
                    if (response.code == 0) {//刷新列表
                        boolean isPackTask = false;
                        // A missing result counts as not a pack task, so RefreshDataEvent(false)
                        // is posted; a result with packFlag true posts RefreshDataEvent(true).
                        if (response.result != null) {
                            isPackTask = response.result.packFlag;
                        }
                        EventBus.getDefault().post(new RefreshDataEvent(isPackTask));
                    } else {
                        // Non-zero codes show the server message, or a fixed failure text when it
                        // is empty; a null response shows the same fixed text.
                        ToastUtil.show(TextUtils.isEmpty(response.msg)?"失败":response.msg, 0);
                    }
                } else {
                    ToastUtil.show("失败",0);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                hideProgressDialog();
                // Network failures show the callback message, with the same fallback when it is
                // empty.
                ToastUtil.show(TextUtils.isEmpty(msg) ? "失败" : msg, 0);
            }
        });
    }


    /**
     * Reached only for stores whose combineUpWallType is not 3; the left button closes the dialog
     * without any other action.
     */
    private void showCombineFinishDialog() {

        String titleStr = gridNo + "号格子合流完成";
        // Colours the text before 格子合流完成: for gridNo "12" the title is "12号格子合流完成", indexOf
        // returns 3, and the range passed is 0 to 3, covering "12号".
        SpannableString spannableString = CommonUtils.getTextColor(titleStr, 0, titleStr.indexOf("格子合流完成"), getContext().getResources().getColor(R.color.txt_color_red));
        CommonTitleDialog commonTitleDialog = new CommonTitleDialog(getContext(), spannableString, "请确认商品已放置对应格子内", "取消", "确认", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                combineDetailCombineFinish();
            }

            @Override
            public void leftBtnInterface() {

            }
        });

        commonTitleDialog.show();
    }


    /**
     * Finishes the whole merge task by mergeTaskId and pickTaskIds, with no grid number involved.
     */
    private void combineDetailCombineFinish() {
        RequestEntity entity = CombineNetRequest.combineSingleFinish(mergeTaskId, pickTaskIds);
        WebApiFactory.getWebApiImpl().netRequest(entity, CombineFinishResponse.class, new HttpRequestCallBack<CombineFinishResponse>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(CombineFinishResponse response) {
                hideProgressDialog();
                // Unlike the grid-code path, a null response or a network failure closes the
                // progress dialog without any message.
                if (response != null) {
                    if (response.code == 0) {
                        ToastUtil.show("提交成功");
                        boolean isPackTask = false;
                        if (response.result != null) {
                            isPackTask = response.result.packFlag;
                        }
                        EventBus.getDefault().post(new RefreshDataEvent(isPackTask));
                        return;
                    }
                    // A non-zero code shows response.msg as given, with no fallback text.
                    ToastUtil.show(response.msg, 0);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                hideProgressDialog();
            }
        });
    }


    @Override
    protected void initView(View innerView, Bundle savedInstanceState) {
        // Views are looked up in the app module's R, while colours come from the base library's R.
        combineGoodsListRV = (RecyclerView) innerView.findViewById(cn.rallevex.scaffold.R.id.combineGoodsListRV);
        combineGoodsListRV.setLayoutManager(new LinearLayoutManager(SSApplication.getInstance().getApplicationContext()));
        combineGoodsListRV.addItemDecoration(new MyItemDecoration(SSApplication.getInstance().getApplicationContext(), 0.5f, R.color.bg_color_gray2));


        combineFinishTV = (TextView) innerView.findViewById(cn.rallevex.scaffold.R.id.combineFinishTV);

    }


    /**
     * Plays a one-shot pattern; with no host activity it does nothing.
     */
    private void playVibrator(long[] value) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The Vibrator is fetched once and reused on later calls.
        if (vib == null) {
            vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        }
        // VibrationEffect exists from API 26; older devices use the long[] overload. Repeat index
        // -1 means the pattern plays once.
        if (Build.VERSION.SDK_INT >= 26) {
            VibrationEffect effect = VibrationEffect.createWaveform(value, -1);
            vib.vibrate(effect);
        } else {
            vib.vibrate(value, -1);
        }
    }

    private Vibrator vib;


    //扫描商品不在拼装任务内
    private void handleScanNotSku() {
        // Reached when a scanned code matches no SKU's upcCode for this order.
        AlertToast("订单中无此商品");
        playVibrator(VIBRATOR_VALUE);
    }

    /**
     * Android reads the array as alternating off and on times in milliseconds, starting with a
     * delay: wait 1000, vibrate 100, pause 500, vibrate 100, pause 500, 2200 ms in all.
     */
    private static final long[] VIBRATOR_VALUE = {1000, 100, 500, 100, 500};

    /**
     * Receives scans posted on the bus; only events whose orderId equals this fragment's order are
     * handled.
     */
    @Subscribe
    public void onEvent(final CombineScanResultEvent event) {
        if (event == null) {
            return;
        }

        if (!event.orderId.equals(orderId)) {
            return;
        }

        // Collects every SKU whose upcCode equals the scanned code. More than one can match, for
        // example two SKUs sharing a barcode, so the operator picks one in a dialog. An empty scan
        // code matches nothing.
        final List<CombineDetailSkuInfo> scanSkuList = new ArrayList<>();

        if (skuList != null && skuList.size() > 0) {
            for (int i = 0; i < skuList.size(); i++) {
                CombineDetailSkuInfo skuInfo = skuList.get(i);
                String upcCode = event.scanCode;
                if (!TextUtils.isEmpty(upcCode) && upcCode.equals(skuInfo.upcCode)) {
                    scanSkuList.add(skuInfo);
                }
            }
        }

        // A match needs a live activity for the dialog, otherwise the scan is dropped; no match at
        // all triggers the warning toast and vibration.
        if (scanSkuList.size() > 0) {
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            CombineGoodsCombineScanChooseDialog contentChooseDialog = new CombineGoodsCombineScanChooseDialog(activity, scanSkuList, new CombineScanSortingListener() {
                @Override
                public void onSelectItem(int position) {
                    // position indexes scanSkuList, the filtered matches, not skuList; the chosen
                    // SKU is found again in skuList by skuId.
                    if (position < scanSkuList.size()) {
                        CombineDetailSkuInfo combineSkuListResponse = scanSkuList.get(position);
                        if (skuList != null && skuList.size() > 0) {
                            for (int i = 0; i < skuList.size(); i++) {
                                CombineDetailSkuInfo skuInfo = skuList.get(i);
                                if (!TextUtils.isEmpty(combineSkuListResponse.skuId) && combineSkuListResponse.skuId.equals(skuInfo.skuId)) {
                                    // Marks the first skuList entry with that skuId as sorted,
                                    // then stops. The entry is changed in place, so the adapter
                                    // shows it after the refresh.
                                    skuInfo.sortingState = 1;
                                    //条码扫描分拣完成
                                    SortingProgressEvent sortingProgressEvent = new SortingProgressEvent();
                                    List<SortingProgressEvent.SortingProgressInfo> tempList = new ArrayList<>();
                                    SortingProgressEvent.SortingProgressInfo sortingProgressInfo = new SortingProgressEvent.SortingProgressInfo();
                                    sortingProgressInfo.orderId = orderId;
                                    // The event carries the SKU's real count, always with state 1,
                                    // since a scan can only mark an item as sorted.
                                    sortingProgressInfo.sortingCount = skuInfo.skuRealCount;
                                    tempList.add(sortingProgressInfo);
                                    sortingProgressEvent.sortingState = 1;
                                    sortingProgressEvent.progressInfoList = tempList;
                                    EventBus.getDefault().post(sortingProgressEvent);
                                    break;
                                }
                            }
                            // The adapter is refreshed even when no skuId matched.
                            bindData();
                        }
                    }
                }
            });
            contentChooseDialog.show();
        } else {
            handleScanNotSku();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription lasts until the fragment itself is destroyed, matching the registration
        // in onActivityCreated.
        unregisterEventBus();
    }

    private void bindData() {
        // The adapter is built once with the list and listeners; later calls refresh its data and
        // attach it to a recreated list view, so listeners from the first call stay in force.
        if (noContainerAdapter == null) {
            // The listener reads skuList at callback time, so positions index whatever list the
            // latest setGoodsList supplied.
            noContainerAdapter = new CombineDetailNoContainerAdapter(getActivity(), skuList, new SortingSignFinishListener() {
                @Override
                public void sortingSign(int position, int state) {
                    // Positions at or past the list size are ignored.
                    if (skuList != null && skuList.size() > 0 && position < skuList.size()) {
                        CombineDetailSkuInfo combineDetailSkuInfo = skuList.get(position);
                        if (combineDetailSkuInfo != null) {
                            //正常列表分拣状态变更
                            SortingProgressEvent sortingProgressEvent = new SortingProgressEvent();
                            List<SortingProgressEvent.SortingProgressInfo> tempList = new ArrayList<>();
                            SortingProgressEvent.SortingProgressInfo sortingProgressInfo = new SortingProgressEvent.SortingProgressInfo();
                            sortingProgressInfo.orderId = orderId;
                            sortingProgressInfo.sortingCount = combineDetailSkuInfo.skuRealCount;
                            tempList.add(sortingProgressInfo);
                            // The state from the adapter is forwarded unchanged, and the count
                            // sent is the SKU's skuRealCount.
                            sortingProgressEvent.sortingState = state;
                            sortingProgressEvent.progressInfoList = tempList;
                            EventBus.getDefault().post(sortingProgressEvent);
                        }
                        // Reports a click point: appFinishFlag for state 1, appCancelFlag for any
                        // other state, even when the entry was null.
                        if (state == 1) {
                            JDMAReporter.sendJDPointClick("appFinishFlag");
                        } else {
                            JDMAReporter.sendJDPointClick("appCancelFlag");
                        }
                    }
                }

                @Override
                public void sortingGoodsImage(int position) {
                    if (skuList != null && skuList.size() > 0 && position < skuList.size()) {
                        CombineDetailSkuInfo combineSkuListResponse = skuList.get(position);
                        // skuPrice is treated as an amount in hundredths: 1250 becomes 12.5 and is
                        // formatted as ¥12.50.
                        double price = Double.valueOf(combineSkuListResponse.skuPrice) / 100;
                        String skuPrice = "¥" + String.format("%.2f", price);
                        Intent intent = new Intent(getActivity(), LargeImgUpcShowActivity.class);
                        intent.putExtra("skuId", combineSkuListResponse.skuId);
                        intent.putExtra("skuPrice", skuPrice);
                        intent.putExtra("skuName", combineSkuListResponse.skuName);
                        intent.putExtra("skuImageUrl", combineSkuListResponse.iconUrl);
                        // outSkuId is always sent empty from this screen.
                        intent.putExtra("outSkuId", "");
                        startActivity(intent);
                    }
                }

                // Operation actions from the adapter are ignored here.
                @Override
                public void operationAction(int position, int state) {

                }
            });
            combineGoodsListRV.setAdapter(noContainerAdapter);
        } else {
            if (combineGoodsListRV.getAdapter() != noContainerAdapter) {
                combineGoodsListRV.setAdapter(noContainerAdapter);
            }
            // refreshListData gets the current skuList reference, so a list replaced through
            // setGoodsList is picked up here.
            noContainerAdapter.refreshListData(skuList);
        }
    }

    /**
     * Layout holding combineGoodsListRV and combineFinishTV, which initView looks up.
     */
    @Override
    protected int getLayoutId() {
        return cn.rallevex.scaffold.R.layout.fragment_combine_detail_no_container;
    }


}
