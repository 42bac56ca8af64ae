/*
 * Shows one order's packing detail and drives the pack-finish flow for it. init reads the intent
 * extras, wires the views, registers for EventBus events and a cancel broadcast, then fetches the
 * detail and the pending after-sales list. Each detail refresh replaces packDetail and skuList,
 * restores local sign marks from signFinishList and rebinds the adapter. The finish button runs a
 * chain: a confirm dialog, a refund/cancel check, an optional modify request, then the finish
 * request. After that a 500 ms Timer polls the server until the order is confirmed finished or ten
 * ticks pass, then prints and closes the page. Server codes, push messages and the outOrderStatus
 * extra divert this chain into blocking dialogs.
 */
package com.rallevex.scaffold.combine.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.LargeImgUpcShowActivity;
import cn.rallevex.scaffold.adapter.PickAfterSalesOrderTipAdapter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.AfterSalesPendingOrderInfo;
import cn.rallevex.scaffold.entity.AfterSalesPendingOrderResult;
import cn.rallevex.scaffold.entity.EncryptInfoResult;
import cn.rallevex.scaffold.entity.OrderAdjustAuth;
import cn.rallevex.scaffold.entity.PickAfterSalesReviewEvent;
import cn.rallevex.scaffold.entity.XgMsgInfo;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.CallPhoneDialogBtnInterface;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.GoodsExchangeEvent;
import cn.rallevex.scaffold.listener.PrintListener;
import cn.rallevex.scaffold.listener.PrintTaskStateEvent;
import cn.rallevex.scaffold.printer.PrintRouterUtil;
import cn.rallevex.scaffold.refund.OrderAdjustAdapter;
import cn.rallevex.scaffold.refund.OrderAdjustAuthListener;
import cn.rallevex.scaffold.refund.OrderAdjustAuthPopupWindow;
import cn.rallevex.scaffold.refund.RefundDetailActivity;
import cn.rallevex.scaffold.util.HandDecryptJsonUtils;
import cn.rallevex.scaffold.util.SpUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.AfterSalesPendingReviewDialog;
import cn.rallevex.scaffold.widget.CallPhoneDialog;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.CommonTitleDialog;
import cn.rallevex.scaffold.widget.MyItemDecoration;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.scaffold.widget.ReprintTicketDialog;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.lanlatra.printlibrary.BluetoothUtils;

import com.rallevex.scaffold.combine.adapter.CombinePackDetailAdapter;
import com.rallevex.scaffold.combine.entity.CombineCheckModifyOrderFinishedResult;
import com.rallevex.scaffold.combine.entity.CombineFinishPackageOrderResult;
import com.rallevex.scaffold.combine.entity.CombineOrderChangeInfo;
import com.rallevex.scaffold.combine.entity.CombineOrderChangeResult;
import com.rallevex.scaffold.combine.entity.CombinePackDetail;
import com.rallevex.scaffold.combine.entity.CombinePackDetailResult;
import com.rallevex.scaffold.combine.entity.CombinePackFinishRequest;
import com.rallevex.scaffold.combine.entity.CombinePackGoodsInfo;
import com.rallevex.scaffold.combine.entity.CombinePackOrderModifyRequest;
import com.rallevex.scaffold.combine.entity.CombinePackRefundCancelRequest;
import com.rallevex.scaffold.combine.event.CombinePackingEvent;
import com.rallevex.scaffold.combine.lisenter.CombineModifySkuListener;
import com.rallevex.scaffold.combine.lisenter.CombineMyListener;
import com.rallevex.scaffold.combine.network.CombineNetRequest;
import com.rallevex.scaffold.combine.utils.CombineQueryBackProductHelper;
import com.rallevex.scaffold.combine.widget.CombineModifySkuDialog;
import com.rallevex.scaffold.combine.widget.PackOrderChangeListDialog;
import com.jd.appbase.R;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Packing detail page; nearly all state lives in fields shared by the network callbacks, the
 * adapter listener, the timer thread and the broadcast receiver.
 */
public class CombinePackDetailActivity extends BaseActivity {
    private ImageView backIV;
    private TextView titleTV;
    private TextView packFinishTV;
    private RecyclerView packDetailGoodsRV;
    private TextView sOrderIdTV;
    private TextView orderChannelTV;
    private TextView timeTV;
    private TextView userInfoTV;
    private TextView phoneTV;
    private TextView skuCountTV;
    private TextView pickSkuCountTV;
    private TextView estimateDeliveryTimeTV;
    private TextView orderRemarksTV;
    private View noDataView;
    private View packDetailGoodsInfoLL;
    private TextView rightTV;
    /**
     * Kept as the string from the intent; most requests send it as-is, while
     * queryPickRefundOrderInfo and the exchange action parse it to long.
     */
    private String orderId;
    /**
     * Values 2, 3 and 4 change the finish button's label and divert handlePackFinishAction: 2 and
     * 4 show a blocking dialog, 3 finishes without confirmation.
     */
    private int outOrderStatus;
    /**
     * packingType and packingOrderCount only matter in closeActivity, which posts
     * CombinePackingEvent when packingType is 2 and fewer than 2 orders were being packed.
     */
    private int packingType = 1;
    private int packingOrderCount;
    private CombinePackDetailAdapter packDetailAdapter;
    /**
     * Replaced on each successful detail query and null until the first one, so every click
     * handler checks it before use.
     */
    private CombinePackDetail packDetail;//详情
    /**
     * Same list object as packDetail.skuDTOList; the adapter, the request builders and the sign
     * check all read this field, so it must be reassigned on each refresh.
     */
    private List<CombinePackGoodsInfo> skuList;
    private CommonTitleDialog backDialog;
    /**
     * Set to false before each adjustment-list query so a later detail refresh does not open the
     * same query again; no code here sets it back to true.
     */
    private boolean isShowOrderChange = true;
    private MyReceiver myReceiver;
    /**
     * Only broadcasts with this action reach MyReceiver; the receiver also checks it again before
     * parsing.
     */
    private static final String cancelOrderReceiverAction = "com.jd.sa.action.combinecancelorder";
    /**
     * mTimer and mTimerTask are recreated by myLoop and cancelled on confirmation, at the ten-tick
     * limit, or in onDestroy.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private CommonTitleDialog mInterceptDialog;
    /**
     * When a request with this code returns RESULT_CODE_PRINT_ORDER_FINISH, onActivityResult
     * closes this page.
     */
    public static final int REQUEST_CODE_MODIFY_ORDER = 10001;
    public static final int RESULT_CODE_PRINT_ORDER_FINISH = 10002;
    private PackOrderChangeListDialog packOrderChangeListDialog;
    //分拣签收
    private long combinePackSign = 0L;//0:关闭   1:开启
    /**
     * yztSkuIds the user marked as signed. It outlives detail refreshes, which build new SKU
     * objects, and is used to restore signState on them; syncGoodsSignFinishState keeps each id at
     * most once.
     */
    private List<String> signFinishList = new ArrayList<>();
    private ImageView privacyEyeIV;
    //打印类型弹框
    private OrderAdjustAuthPopupWindow mPrintTypePopupWindow;
    private OrderAdjustAdapter printTypeAdapter;
    /**
     * 1 after the real name and phone were fetched, 2 otherwise; each detail refresh resets it to
     * 2 because packDetail is replaced with masked values again.
     */
    int showRealStatus = 2;

    private View afterSalesTipLL;
    private MyListView afterSalesTipLV;
    private View expandBtnLL;
    private ImageView expandBtnIV;
    private PickAfterSalesOrderTipAdapter afterSalesOrderTipAdapter;
    /**
     * Reset to 1 on each rebuild of the tip list and toggled between 1 and 2 by the expand button.
     */
    private int tipExpandStatus = 1; // 1 = 默认隐藏其他的 2 = 全部展开

    @Override
    protected int getContentViewId() {
        // Layout inflated by BaseActivity; every findViewById in init depends on the ids in it.
        return cn.rallevex.scaffold.R.layout.activity_combine_pack_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        orderId = intent.getStringExtra("orderId");
        outOrderStatus = intent.getIntExtra("outOrderStatus", 0);
        packingType = intent.getIntExtra("packingType", 1);
        packingOrderCount = intent.getIntExtra("packingOrderCount", 0);
    }

    @Override
    public void init() {
        backIV = (ImageView) findViewById(cn.rallevex.scaffold.R.id.backIV);
        titleTV = (TextView) findViewById(cn.rallevex.scaffold.R.id.titleTV);
        rightTV = (TextView) findViewById(cn.rallevex.scaffold.R.id.rightTV);
        packDetailGoodsRV = (RecyclerView) findViewById(cn.rallevex.scaffold.R.id.packDetailGoodsRV);
        packFinishTV = (TextView) findViewById(cn.rallevex.scaffold.R.id.packFinishTV);
        sOrderIdTV = (TextView) findViewById(cn.rallevex.scaffold.R.id.sOrderIdTV);
        orderChannelTV = (TextView) findViewById(cn.rallevex.scaffold.R.id.orderChannelTV);
        timeTV = (TextView) findViewById(cn.rallevex.scaffold.R.id.timeTV);
        userInfoTV = (TextView) findViewById(cn.rallevex.scaffold.R.id.userInfoTV);
        phoneTV = (TextView) findViewById(cn.rallevex.scaffold.R.id.phoneTV);
        privacyEyeIV = (ImageView) findViewById(cn.rallevex.scaffold.R.id.privacyEyeIV);
        skuCountTV = (TextView) findViewById(cn.rallevex.scaffold.R.id.skuCountTV);
        pickSkuCountTV = (TextView) findViewById(cn.rallevex.scaffold.R.id.pickSkuCountTV);
        estimateDeliveryTimeTV = (TextView) findViewById(cn.rallevex.scaffold.R.id.estimateDeliveryTimeTV);
        orderRemarksTV = (TextView) findViewById(cn.rallevex.scaffold.R.id.orderRemarksTV);
        packDetailGoodsInfoLL = findViewById(cn.rallevex.scaffold.R.id.packDetailGoodsInfoLL);
        // The goods list is a vertical list with thin gray dividers between rows.
        packDetailGoodsRV.setLayoutManager(new LinearLayoutManager(this));
        packDetailGoodsRV.addItemDecoration(new MyItemDecoration(this, 0.5f, R.color.bg_color_gray2));
        noDataView = findViewById(cn.rallevex.scaffold.R.id.emptyLayout);
        // The empty view stays visible until checkEmpty runs after the first detail response,
        // success or failure.
        noDataView.setVisibility(View.VISIBLE);
        packDetailGoodsInfoLL.setVisibility(View.GONE);
        titleTV.setText("打包详情");
        // The top-left arrow leads to the back dialog, same as the system back key and goBack.
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog();
            }
        });
        //分拣签收
        combinePackSign = SpUtils.readLongConfig("flutter.newPackSwitchState", 0L);
        //打印
        List<OrderAdjustAuth> authList = new ArrayList<>(2);
        OrderAdjustAuth printAuth = new OrderAdjustAuth();
        printAuth.setAuthName("打印小票");
        printAuth.setAuthType(10);
        authList.add(printAuth);
        OrderAdjustAuth notePrintAuth = new OrderAdjustAuth();
        notePrintAuth.setAuthName("打印箱签");
        notePrintAuth.setAuthType(20);
        authList.add(notePrintAuth);
        printTypeAdapter = new OrderAdjustAdapter(authList);
        rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping rightTV toggles the menu; while closed, each tap builds a new popup 110
                // dp wide, converted to pixels, anchored under rightTV.
                if (mPrintTypePopupWindow != null && mPrintTypePopupWindow.isShowing()) {
                    mPrintTypePopupWindow.dismiss();
                } else {
                    mPrintTypePopupWindow = new OrderAdjustAuthPopupWindow(CombinePackDetailActivity.this,
                            DPPXUtils.dip2px(CombinePackDetailActivity.this, 110));
                    mPrintTypePopupWindow.setAuthAdapter(printTypeAdapter);
                    mPrintTypePopupWindow.setOnAuthItemClickListener(new OrderAdjustAuthListener() {
                        @Override
                        public void onAuthItemClick(int position) {
                            // Guards against a position beyond the two entries; any other authType
                            // value is ignored.
                            if (position < authList.size()) {
                                int authType = authList.get(position).getAuthType();
                                if (authType == 10) {
                                    printOrder(0);
                                } else if (authType == 20) {
                                    showReprintTicketDialog();
                                }
                            }
                        }
                    });
                    mPrintTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
                    mPrintTypePopupWindow.showAsDropDown(rightTV);
                }

            }
        });


        // Provisional label before the detail arrives; updateTopOrderInfo sets the final label,
        // which also depends on the channel and lackFlag.
        if (outOrderStatus == 2 || outOrderStatus == 3 || outOrderStatus == 4) {
            packFinishTV.setText("已放回商品");
        } else {
            packFinishTV.setText("打包完成");
        }
        phoneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a detail with a non-empty phone has loaded.
                if (packDetail != null && !TextUtils.isEmpty(packDetail.phone)) {
                    showCallPhoneDialog(packDetail.phone);
                }
            }
        });


        privacyEyeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the real info is shown (status 1) further taps send no request.
                if (showRealStatus != 1) {
                    queryUserRealMsg();
                }
            }
        });

        afterSalesTipLL = findViewById(cn.rallevex.scaffold.R.id.afterSalesTipLL);
        afterSalesTipLV = findViewById(cn.rallevex.scaffold.R.id.afterSalesTipLV);
        expandBtnLL = findViewById(cn.rallevex.scaffold.R.id.expandBtnLL);
        expandBtnIV = findViewById(cn.rallevex.scaffold.R.id.expandBtnIV);
        // Registrations come before the two queries so events and broadcasts that arrive while
        // loading are handled; the two queries run independently and may answer in either order.
        registerEventBus();
        registerReceiver();
        queryCombinePackDetailInfo();
        queryPickRefundOrderInfo();
    }

    /**
     * Rebuilds the after-sales tip list from a fresh result. The adapter callback uses type 1 to
     * open the refund detail and type 2 to drop the entry from the local list only, not on the
     * server. For example, 3 entries show the expand button; after removing two, 1 remains and the
     * button is hidden.
     */
    private void handleAfterSalesPendingReview(List<AfterSalesPendingOrderInfo> afterSalesPendingOrderInfoList) {
        // Each new result starts collapsed, matching the adapter, which is built fresh below.
        tipExpandStatus = 1;
        if (afterSalesPendingOrderInfoList != null && afterSalesPendingOrderInfoList.size() > 0) {
            afterSalesTipLL.setVisibility(View.VISIBLE);
            afterSalesOrderTipAdapter = new PickAfterSalesOrderTipAdapter(afterSalesPendingOrderInfoList, (type, position) -> {
                if (type == 1) {
                    if (position < afterSalesPendingOrderInfoList.size()) {
                        AfterSalesPendingOrderInfo item = afterSalesPendingOrderInfoList.get(position);
                        goOrderRefundDetail(item.refundId);
                    }
                } else if (type == 2) {
                    if (position < afterSalesPendingOrderInfoList.size()) {
                        // Removal edits the same list the adapter holds, so notifyDataSetChanged
                        // redraws without a new adapter.
                        afterSalesPendingOrderInfoList.remove(position);
                        if (afterSalesOrderTipAdapter != null) {
                            afterSalesOrderTipAdapter.notifyDataSetChanged();
                        }
                        updateAfterSalesExpandWidgetVisibility(afterSalesPendingOrderInfoList);
                    }
                }
            });
            afterSalesTipLV.setAdapter(afterSalesOrderTipAdapter);
            updateAfterSalesExpandWidgetVisibility(afterSalesPendingOrderInfoList);
            // Flips 1 to 2 or 2 to 1, pushes it to the adapter and then updates the arrow icon.
            expandBtnLL.setOnClickListener(view -> {
                int tipStatus = tipExpandStatus == 1 ? 2 : 1;
                tipExpandStatus = tipStatus;
                if (afterSalesOrderTipAdapter != null) {
                    afterSalesOrderTipAdapter.setExpendStatus(tipStatus);
                }
                updateAfterSalesExpandWidget();
            });

            updateAfterSalesExpandWidget();
        } else {
            afterSalesTipLL.setVisibility(View.GONE);
            afterSalesOrderTipAdapter = null;

        }
    }

    // 选择售后单详情
    private void goOrderRefundDetail(long refundId) {
        boolean isHasAuthPermission = CommonUtils.isHaveOrderAuthority("menu_Aftermarket");
        Intent intent = new Intent();
        intent.putExtra("refundId", refundId);
        intent.putExtra("saleAfterOrderType", isHasAuthPermission ? 1 : 2);
        intent.setClass(this, RefundDetailActivity.class);
        startActivityForResult(intent, 8001);
    }

    private void updateAfterSalesExpandWidgetVisibility(List<AfterSalesPendingOrderInfo> afterSalesPendingOrderInfoList) {
        // The expand control only makes sense with more than one entry: 2 or more show it, 0 or 1
        // hide it.
        if (afterSalesPendingOrderInfoList != null && afterSalesPendingOrderInfoList.size() > 1) {
            expandBtnLL.setVisibility(View.VISIBLE);
        } else {
            expandBtnLL.setVisibility(View.GONE);
        }
    }

    private void updateAfterSalesExpandWidget() {
        // Status 2 (all expanded) shows the down arrow, any other value the up arrow.
        if (tipExpandStatus == 2) {
            expandBtnIV.setImageResource(cn.rallevex.scaffold.R.mipmap.icon_arrow_down_new);
        } else {
            expandBtnIV.setImageResource(cn.rallevex.scaffold.R.mipmap.icon_arrow_up_new);
        }
    }

    /**
     * Starts polling for the finished state. Any older timer is cancelled first so only one runs.
     * Ticks fire on the Timer's thread every DELAY ms after an initial DELAY, so with 500 the
     * tenth tick comes about 5 s after packTaskFinish succeeds.
     */
    private void myLoop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                // Counted on every tick, even when a request is still pending, so the ten-tick
                // limit measures time and not responses; a 2 s request lets about four ticks pass.
                retryCount++;
                if (!isNetFlag) {
                    // Set before sending so ticks during the request do not start another; both
                    // callbacks clear it.
                    isNetFlag = true;
                    checkOrderFinishedAction();
                }
            }
        };
        mTimer.schedule(mTimerTask, DELAY, DELAY);
    }

    /**
     * 检查订单是否完成状态
     */
    private void checkOrderFinishedAction() {
        // One poll of the finished state; its outcome decides whether the page prints and closes
        // now or waits for the next tick.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest
                .checkModifyOrderFinished(orderId), CombineCheckModifyOrderFinishedResult.class,
                new HttpRequestCallBack<CombineCheckModifyOrderFinishedResult>() {
                    @Override
                    public void onStart() {
                        // Only the first poll after a finish shows the progress dialog; the
                        // message goes through mHandler, which was created with the activity and
                        // so handles it on the main thread.
                        if (retryCount == 1) {
                            mHandler.sendEmptyMessage(11);
                        }
                    }

                    @Override
                    public void onSuccess(CombineCheckModifyOrderFinishedResult result) {
                        // Confirmed finished: print, close the page, hide the dialog and stop the
                        // timer. retryCount is not reset here, but the limit branch below is
                        // skipped once the order is confirmed.
                        if (result != null && result.code == 0 && result.result) {
                            printTask();
                            closeActivity();
                            mHandler.sendEmptyMessage(22);
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                        }
                        else if (retryCount >= 10) {
                            printTask();
                            closeActivity();
                            mHandler.sendEmptyMessage(22);
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                        }
                        // Cleared in every success branch so the next tick can poll again.
                        isNetFlag = false;
                    }

                    @Override
                    public void onFailure(Throwable error, int code, String msg) {
                        // Before the limit a failure only clears the flag, and the next tick
                        // retries.
                        if (retryCount >= 10) {
                            printTask();
                            closeActivity();
                            mHandler.sendEmptyMessage(22);
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                        }
                        isNetFlag = false;
                    }
                });
    }

    /**
     * 打印相关
     */
    private void printTask() {
        boolean autoPrint = SharePreferencesUtils.readBooleanConfig("key_combine_auto_print", true, this);
        if (autoPrint) {
            if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().cloudPrintType != 0
                    && SharePreferencesUtils.readBooleanConfig("key_local_yun_print", true, this)) {
                showProgressDialog();
                printOrder(0);
            } else if (BluetoothUtils.isConnectedBluetoothDevice()) {
                showProgressDialog();
                printOrder(0);
            } else {
                AlertToast("打印失败");
            }
        }
    }

    /**
     * 注册广播接收器
     */
    private void registerReceiver() {
        // Unregisters a previous instance so the receiver is never registered twice.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CombinePackDetailActivity.cancelOrderReceiverAction);
        myReceiver = new MyReceiver();
        registerReceiver(myReceiver, intentFilter);
    }

    /**
     * 查询商家订单调整商品列表
     */
    public void queryCombineAdjustProductList(String orderId) {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }

        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest
                .queryCombineAdjustProductList(orderId, null), CombineOrderChangeResult.class,
                new HttpRequestCallBack<CombineOrderChangeResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(CombineOrderChangeResult result) {
                        hideProgressDialog();
                        // A null result is ignored silently; a nonzero code shows the server
                        // message.
                        if (result != null) {
                            if (result.code == 0) {
                                getShowChangeDialogData(result.result);
                            } else {
                                ToastUtil.show(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int code, String msg) {
                        hideProgressDialog();
                        ToastUtil.show(msg);
                    }
                });
    }

    private void getShowChangeDialogData(List<CombineOrderChangeInfo> list) {
        List<CombinePackGoodsInfo> goodsList = buildGoodsInfoList(list);
        // The dialog opens only when at least one returned entry matched a SKU on this page.
        if (goodsList.size() > 0) {
            showChangeSkuListDialog(goodsList);
        }
    }

    /**
     * 组装商品列表
     */
    private List<CombinePackGoodsInfo> buildGoodsInfoList(List<CombineOrderChangeInfo> list) {
        List<CombinePackGoodsInfo> resultList = new ArrayList<>();
        if (skuList != null && list != null) {
            for (int i = 0; i < skuList.size(); i++) {
                CombinePackGoodsInfo skuInfo = skuList.get(i);
                if (skuInfo != null) {
                    for (int j = 0; j < list.size(); j++) {
                        CombineOrderChangeInfo changeInfo = list.get(j);
                        if (changeInfo != null && changeInfo.yztSkuId.equals(skuInfo.yztSkuId)) {
                            skuInfo.skuRealNum = changeInfo.userAmendSkuNum;
                            resultList.add(skuInfo);
                            break;
                        }
                    }
                }
            }
        }
        return resultList;
    }

    private void showChangeSkuListDialog(List<CombinePackGoodsInfo> goodsList) {
        try {
            // Nothing is shown until the detail has loaded, since the dialog needs orderNo and the
            // source info.
            if (packDetail != null) {
                // Built once and reused until hideChangeSkuListDialog drops it; its right button
                // refreshes the detail and the after-sales list.
                if (packOrderChangeListDialog == null) {
                    packOrderChangeListDialog = new PackOrderChangeListDialog(this, orderId,
                            packDetail.orderNo, packDetail.sourceTitleDTO, new DialogTwoBtnInterface() {
                        @Override
                        public void rightBtnInterface() {
                            queryCombinePackDetailInfo();
                            queryPickRefundOrderInfo();
                        }

                        @Override
                        public void leftBtnInterface() {

                        }
                    });
                }
                packOrderChangeListDialog.setCancelable(false);
                packOrderChangeListDialog.setCanceledOnTouchOutside(false);
                packOrderChangeListDialog.setGoodsList(goodsList);
                if (!isFinishing()) {
                    // Dismissing before show re-shows an open dialog with the new goods list.
                    if (packOrderChangeListDialog.isShowing()) {
                        packOrderChangeListDialog.dismiss();
                    }
                    packOrderChangeListDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideChangeSkuListDialog() {
        try {
            if (packOrderChangeListDialog != null) {
                if (!isFinishing()) {
                    if (packOrderChangeListDialog.isShowing()) {
                        packOrderChangeListDialog.dismiss();
                    }
                }
                // Dropped even while finishing, so the next show builds a dialog with the current
                // packDetail.
                packOrderChangeListDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 订单状态变更提示
     */
    private void showOrderChangeDialog(String msg, boolean isFinishTask) {
        CommonTitleDialog commonTitleDialog = new CommonTitleDialog(this, "提示", msg, "确定", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                if (isFinishTask) {
                    closeActivity();
                } else {
                    packTaskFinish(false);
                }
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        commonTitleDialog.setCancelable(false);
        commonTitleDialog.setCanceledOnTouchOutside(false);
        commonTitleDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The modify-order screen reporting a finished print closes this page as well; a return
        // from the refund detail with 80002 reloads the tip list.
        if (requestCode == CombinePackDetailActivity.REQUEST_CODE_MODIFY_ORDER &&
                resultCode == CombinePackDetailActivity.RESULT_CODE_PRINT_ORDER_FINISH) {
            closeActivity();
        } else if (requestCode == 8001 && resultCode == 80002) {
            queryPickRefundOrderInfo();
        }
    }

    /**
     * EventBus注册
     */
    protected void registerEventBus() {
        // Guarded so repeated calls cannot register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus反注册
     */
    protected void unregisterEventBus() {
        // Guarded so calling it when not registered does nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(PrintTaskStateEvent event) {
        if (!isFinishing()) {
            ThreadPool.runOnUi(() -> {
                hideProgressDialog();
                if (event.code == 0) {
                    hideProgressDialog();
                } else {
                    PrintRouterUtil.openDialog(CombinePackDetailActivity.this, event.code, event.errorMsg);
                }
            });
        }
    }

    /**
     * buttonInfo 0 comes from the ticket menu and printTask; the box-label dialog passes its
     * chosen print type. The order is printed as a one-element id list.
     */
    public void printOrder(int buttonInfo) {
        ArrayList<String> list = new ArrayList<>();
        list.add("" + orderId);
        if (list.size() > 0) {
            PrintRouterUtil.detailToPrint(this, buttonInfo, list);
        }
    }

    @Subscribe
    public void onEvent(GoodsExchangeEvent goodsExchangeEvent) {
        if (!isFinishing()) {
            queryCombinePackDetailInfo();
            queryPickRefundOrderInfo();
        }
    }

    /**
     * 查询打包详情
     */
    private void queryCombinePackDetailInfo() {
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.queryCombinePackDetailInfo(orderId),
                CombinePackDetailResult.class, new HttpRequestCallBack<CombinePackDetailResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(CombinePackDetailResult result) {
                        hideProgressDialog();
                        if (result != null) {
                            if (result.code == 0) {
                                // The new packDetail holds masked name and phone again, so the
                                // reveal state must go back to 2.
                                showRealStatus = 2;
                                packDetail = result.result;
                                if (packDetail != null) {
                                    skuList = packDetail.skuDTOList;
                                    boolean isCheckOrderChange = false;
                                    // New SKU objects arrive with each response; signState is
                                    // rebuilt from signFinishList so user marks survive. A SKU
                                    // with an empty yztSkuId is always unsigned.
                                    if (skuList != null) {
                                        int size = skuList.size();
                                        for (int i = 0; i < size; i++) {
                                            CombinePackGoodsInfo skuInfo = skuList.get(i);
                                            if (skuInfo != null) {
                                                //数据同步
                                                if (!TextUtils.isEmpty(skuInfo.yztSkuId) && signFinishList.contains(skuInfo.yztSkuId)) {
                                                    skuInfo.signState = 1;
                                                } else {
                                                    skuInfo.signState = 0;
                                                }
                                            }
                                        }
                                    }
                                    if (skuList != null) {
                                        int size = skuList.size();
                                        for (int i = 0; i < size; i++) {
                                            CombinePackGoodsInfo skuInfo = skuList.get(i);
                                            // A SKU picked above its ordered count, such as
                                            // pickSkuCount 3 against skuNum 2, means the order was
                                            // adjusted, so the adjustment list is queried once.
                                            if (skuInfo != null && skuInfo.pickSkuCount > skuInfo.skuNum) {
                                                isCheckOrderChange = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (isCheckOrderChange && isShowOrderChange) {
                                        isShowOrderChange = false;
                                        queryCombineAdjustProductList(orderId);
                                    }
                                }
                                // Both run even when result.result is null; updateTopOrderInfo
                                // then does nothing.
                                updateTopOrderInfo();
                                bindData();
                            } else {
                                if (TextUtils.isEmpty(result.msg)) {
                                    ToastUtil.show("失败");
                                } else {
                                    ToastUtil.show(result.msg);
                                }
                            }
                        }
                        checkEmpty();
                    }

                    @Override
                    public void onFailure(Throwable error, int code, String msg) {
                        hideProgressDialog();
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show("失败");
                        } else {
                            ToastUtil.show(msg);
                        }
                        checkEmpty();
                    }
                });
    }

    /**
     * Fills the header from packDetail. orderNo "123" shows as "#123" while "#123" stays as is. A
     * remainderTime of 0 or more is green, a negative one red. The finish button label follows the
     * same rules the click handler in setListenerForWidget uses, so the two must change together.
     */
    private void updateTopOrderInfo() {
        if (packDetail != null) {
            if (TextUtils.isEmpty(packDetail.orderNo)) {
                sOrderIdTV.setText("");
            } else {
                if (packDetail.orderNo.contains("#")) {
                    sOrderIdTV.setText(packDetail.orderNo);
                } else {
                    sOrderIdTV.setText("#" + packDetail.orderNo);
                }
            }
            if (packDetail.sourceTitleDTO != null) {
                orderChannelTV.setText(packDetail.sourceTitleDTO.channelName);
            } else {
                orderChannelTV.setText("");
            }
            timeTV.setText(CommonUtils.getCommonTimeText(packDetail.remainderTime));
            if (packDetail.remainderTime >= 0) {
                timeTV.setTextColor(getResources().getColor(com.zt.common.res.R.color.color_green_47b34f));
            } else {
                timeTV.setTextColor(getResources().getColor(com.zt.common.res.R.color.color_FF5757));
            }
            updateUserInfoView();
            skuCountTV.setText("下单数量：         " + packDetail.originSkuKind + "种" + packDetail.originSkuNum + "件");
            pickSkuCountTV.setText("拣货数量：         " + packDetail.pickSkuKind + "种" + packDetail.pickSkuNum + "件");
            estimateDeliveryTimeTV.setText("期望送达时间：" + packDetail.preDeliveryTime);
            orderRemarksTV.setText("订单备注：         " + packDetail.notes);
            // Channel 15 checks any nonzero lackFlag; other channels only react to lackFlag 2;
            // otherwise the outOrderStatus label applies.
            if (packDetail.sourceTitleDTO != null && packDetail.sourceTitleDTO.channelId == 15) {
                if (packDetail.lackFlag != 0) {
                    packFinishTV.setText("重新生产");
                } else {
                    if (outOrderStatus == 2 || outOrderStatus == 3 || outOrderStatus == 4) {
                        packFinishTV.setText("已放回商品");
                    } else {
                        packFinishTV.setText("打包完成");
                    }
                }

            } else if (packDetail.lackFlag == 2) {
                packFinishTV.setText("联系用户取消");
            } else {
                if (outOrderStatus == 2 || outOrderStatus == 3 || outOrderStatus == 4) {
                    packFinishTV.setText("已放回商品");
                } else {
                    packFinishTV.setText("打包完成");
                }
            }
        }
    }


    /**
     * Shows the name and phone as stored in packDetail (masked or real). The eye icon is visible
     * only when encrypted values exist and have not been revealed yet; with no packDetail it is
     * hidden.
     */
    private void updateUserInfoView() {
        if (packDetail != null) {
            userInfoTV.setText("用户信息：         " + packDetail.userName);
            phoneTV.setText(packDetail.phone);

            Map<String, Object> encryptMap = new HashMap<>();
            encryptMap.put("userName", packDetail.userName_encr_);
            encryptMap.put("phone", packDetail.phone_encr_);
            if (CommonUtils.checkEncryptEmptyValue(encryptMap)) {
                privacyEyeIV.setVisibility(View.GONE);
            } else {
                if (showRealStatus == 1) {
                    privacyEyeIV.setVisibility(View.GONE);
                } else {
                    privacyEyeIV.setVisibility(View.VISIBLE);
                }
            }
        } else {
            privacyEyeIV.setVisibility(View.GONE);
        }
    }


    @Override
    public void setTopTitle() {

    }

    /**
     * 业务动作
     */
    @Override
    public void setListenerForWidget() {
        packFinishTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packDetail != null) {
                    if (packDetail.sourceTitleDTO != null && packDetail.sourceTitleDTO.channelId == 15) {
                        if (packDetail.lackFlag != 0) {
                            showJDOrderRecreateDialog();
                        } else {
                            handlePackFinishAction();
                        }
                    } else {
                        if (packDetail.lackFlag == 2) {        //通知用户取消
                            CommonTitleDialog orderSplitAlertDialog = new CommonTitleDialog(CombinePackDetailActivity.this,
                                    "联系用户取消", "请致电顾客告知取消订单，等待顾客取消", "取消", "已联系顾客", new DialogTwoBtnInterface() {
                                @Override
                                public void leftBtnInterface() {

                                }

                                @Override
                                public void rightBtnInterface() {
                                    orderOutOfStockContact(orderId);
                                }
                            });
                            orderSplitAlertDialog.show();
                        } else {
                            handlePackFinishAction();
                        }
                    }
                }
            }
        });
    }

    /**
     * Status 2 and 4 show a blocking notice whose button still sends packTaskFinish(false); status
     * 3 sends it directly; any other status asks for confirmation first.
     */
    private void handlePackFinishAction() {
        if (outOrderStatus == 2) {
            showOrderChangeDialog("订单已取消，请勿打包", false);
        } else if (outOrderStatus == 4) {
            showOrderChangeDialog("订单已被风控锁定，请勿打包", false);
        } else if (outOrderStatus == 3) {
            packTaskFinish(false);
        } else {
            showPackFinishConfirmDialog();
        }
    }

    /**
     * Non-cancelable confirmation; only the right button sends the recreate request.
     */
    private void showJDOrderRecreateDialog() {
        CommonTitleDialog commonTitleDialog = new CommonTitleDialog(this, "提示", "重新生产成功后，订单将由京东大仓进行履约，确定要重新生产吗？", "取消", "确定", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                handleJDRecreateOrderRequest();
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        commonTitleDialog.setCancelable(false);
        commonTitleDialog.setCanceledOnTouchOutside(false);
        commonTitleDialog.show();
    }

    /**
     * Does nothing for an empty orderId. Success closes via closeActivity2, so no
     * CombinePackingEvent is posted. A nonzero code shows a dialog with the server message
     * appended; a null result or a failure shows a toast, with a default text when the message is
     * empty.
     */
    private void handleJDRecreateOrderRequest() {
        if (!TextUtils.isEmpty(orderId)) {
            WebApiFactory.getWebApiImpl()
                    .netRequest(PlatformNetRequest.createCombineJDMarketOrder(orderId), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                        @Override
                        public void onStart() {
                            showProgressDialog();
                        }

                        @Override
                        public void onSuccess(BaseResult result) {
                            hideProgressDialog();
                            if (result != null) {
                                if (result.code == 0) {
                                    ToastUtil.show("重新生产成功");
                                    closeActivity2();
                                } else {
                                    String message = "请联系京东侧客服，失败原因：" + result.msg;
                                    new CommonTitleDialog(CombinePackDetailActivity.this, "重新生产失败", message, "确定", new DialogTwoBtnInterface() {
                                        @Override
                                        public void rightBtnInterface() {
                                        }

                                        @Override
                                        public void leftBtnInterface() {
                                        }
                                    }).show();
                                }
                            } else {
                                AlertToast("接口调用失败，请重试");
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, int code, String msg) {
                            hideProgressDialog();
                            if (TextUtils.isEmpty(msg)) {
                                msg = "接口调用失败，请重试";
                            }
                            AlertToast(msg);
                        }
                    });
        }

    }

    /**
     * 打包完成弹框
     */
    private void showPackFinishConfirmDialog() {
        String msgContent = "打包完成，请将订单放置交接货架对应位置";
        if (combinePackSign == 1 && !checkPackSignFinish()) {
            msgContent = "确认全部商品都打包了吗？";
        }
        CommonDialog commonDialog = new CommonDialog(this, msgContent, "取消", "确定", new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                checkOrderRefundAndCancel();
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * True when every SKU has signState 1. A null entry counts as unsigned; a null or empty list
     * returns true. With 3 SKUs of which 2 are signed, the count 2 differs from 3 and the result
     * is false.
     */
    private boolean checkPackSignFinish() {
        boolean isAllPackSignFinish = true;
        int signProductCount = 0;
        if (skuList != null) {
            int size = skuList.size();
            for (int i = 0; i < size; i++) {
                CombinePackGoodsInfo skuInfo = skuList.get(i);
                if (skuInfo != null && skuInfo.signState == 1) {
                    signProductCount++;
                }
            }
            if (signProductCount != size) {
                isAllPackSignFinish = false;
            }
        }
        return isAllPackSignFinish;
    }

    /**
     * 商家调整修改接口
     */
    private void doOrderModifyAction() {
        CombinePackOrderModifyRequest request = new CombinePackOrderModifyRequest();
        request.orderId = orderId;
        List<CombinePackOrderModifyRequest.PackModifyGoodsInfo> goodsList = new ArrayList<>();
        if (skuList != null) {
            int size = skuList.size();
            for (int i = 0; i < size; i++) {
                CombinePackGoodsInfo goodsInfo = skuList.get(i);
                if (goodsInfo != null && goodsInfo.pickSkuCount != goodsInfo.skuNum) {
                    CombinePackOrderModifyRequest.PackModifyGoodsInfo packModifyGoodsInfo = new CombinePackOrderModifyRequest.PackModifyGoodsInfo();
                    packModifyGoodsInfo.skuId = goodsInfo.skuId;
                    packModifyGoodsInfo.yztSkuId = goodsInfo.yztSkuId;
                    packModifyGoodsInfo.skuName = goodsInfo.skuName;
                    packModifyGoodsInfo.promotionType = goodsInfo.promotionType;
                    packModifyGoodsInfo.skuCount = goodsInfo.pickSkuCount;
                    goodsList.add(packModifyGoodsInfo);
                }
            }
        }
        request.oaList = goodsList;
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest
                .doOrderModifyAction(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        CombineQueryBackProductHelper queryBackProductHelper = new CombineQueryBackProductHelper();
                        queryBackProductHelper.getBackProductList(CombinePackDetailActivity.this, orderId, new CombineMyListener() {
                            @Override
                            public void onHandle(Object o) {
                                // The helper hands back an Integer; types 1 to 4 mean finish,
                                // state-changed notice, cancelled, risk-locked. Any other value
                                // does nothing.
                                int type = (int) o;
                                if (type == 1) {
                                    packTaskFinish(true);
                                } else if (type == 2) {
                                    showOrderFinishHintDialog("订单状态已发生变更，本次操作页面中的商品退差未生效");
                                } else if (type == 3) {
                                    showOrderChangeDialog("订单已取消，请勿打包", false);
                                } else if (type == 4) {
                                    showOrderChangeDialog("订单已被风控锁定，请勿打包", false);
                                }
                            }
                        });
                    } else if (result.code == 900901) {
                        String msg = TextUtils.isEmpty(result.msg) ? "订单状态已发生变更，本次操作页面中的商品调整、退差未生效" : result.msg;
                        showOrderFinishHintDialog(msg);
                    } else if (result.code == 900110) {
                        String msg = TextUtils.isEmpty(result.msg) ? "订单已取消，请勿打包" : result.msg;
                        showOrderChangeDialog(msg, false);
                    } else if (result.code == 900111) {
                        String msg = TextUtils.isEmpty(result.msg) ? "订单已被风控锁定，请勿打包" : result.msg;
                        showOrderChangeDialog(msg, false);
                    } else if (result.code == 900224) {
                        return;
                    } else {
                        ToastUtil.show(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                hideProgressDialog();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Flattens each SKU and its mzSkuList and exchangeSkuList children into one list, each entry
     * reporting pickSkuCount as both real and packed count. One SKU with two mz children and one
     * exchange child gives 4 entries. Code 0 starts polling; isDelivery decides whether cancel and
     * lock codes show a notice first or close at once.
     */
    private void packTaskFinish(boolean isDelivery) {
        CombinePackFinishRequest request = new CombinePackFinishRequest();
        request.orderId = orderId;
        List<CombinePackFinishRequest.PackFinishGoodsInfo> skuRequestList = new ArrayList<>();
        if (skuList != null) {
            int size = skuList.size();
            for (int i = 0; i < size; i++) {
                CombinePackGoodsInfo skuInfo = skuList.get(i);
                CombinePackFinishRequest.PackFinishGoodsInfo packFinishGoodsInfo = new CombinePackFinishRequest.PackFinishGoodsInfo();
                packFinishGoodsInfo.skuId = skuInfo.skuId;
                packFinishGoodsInfo.yztSkuId = skuInfo.yztSkuId;
                packFinishGoodsInfo.skuNum = skuInfo.skuNum;
                packFinishGoodsInfo.skuRealNum = skuInfo.pickSkuCount;
                packFinishGoodsInfo.skuRealPackNum = skuInfo.pickSkuCount;
                skuRequestList.add(packFinishGoodsInfo);
                if (skuInfo.mzSkuList != null && skuInfo.mzSkuList.size() > 0) {
                    int mzSize = skuInfo.mzSkuList.size();
                    for (int j = 0; j < mzSize; j++) {
                        CombinePackGoodsInfo mzSkuInfo = skuInfo.mzSkuList.get(j);
                        CombinePackFinishRequest.PackFinishGoodsInfo mzPackFinishGoodsInfo = new CombinePackFinishRequest.PackFinishGoodsInfo();
                        mzPackFinishGoodsInfo.skuId = mzSkuInfo.skuId;
                        mzPackFinishGoodsInfo.yztSkuId = mzSkuInfo.yztSkuId;
                        mzPackFinishGoodsInfo.skuNum = mzSkuInfo.skuNum;
                        mzPackFinishGoodsInfo.skuRealNum = mzSkuInfo.pickSkuCount;
                        mzPackFinishGoodsInfo.skuRealPackNum = mzSkuInfo.pickSkuCount;
                        skuRequestList.add(mzPackFinishGoodsInfo);
                    }
                }
                if (skuInfo.exchangeSkuList != null && skuInfo.exchangeSkuList.size() > 0) {
                    int exSize = skuInfo.exchangeSkuList.size();
                    for (int j = 0; j < exSize; j++) {
                        CombinePackGoodsInfo exSkuInfo = skuInfo.exchangeSkuList.get(j);
                        CombinePackFinishRequest.PackFinishGoodsInfo exPackFinishGoodsInfo = new CombinePackFinishRequest.PackFinishGoodsInfo();
                        exPackFinishGoodsInfo.skuId = exSkuInfo.skuId;
                        exPackFinishGoodsInfo.yztSkuId = exSkuInfo.yztSkuId;
                        exPackFinishGoodsInfo.skuNum = exSkuInfo.skuNum;
                        exPackFinishGoodsInfo.skuRealNum = exSkuInfo.pickSkuCount;
                        exPackFinishGoodsInfo.skuRealPackNum = exSkuInfo.pickSkuCount;
                        skuRequestList.add(exPackFinishGoodsInfo);
                    }
                }
            }
        }
        request.skuList = skuRequestList;
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest
                .combinePackFinish(request), CombineFinishPackageOrderResult.class, new HttpRequestCallBack<CombineFinishPackageOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(CombineFinishPackageOrderResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        // Reset so the ten-tick limit counts from this finish.
                        retryCount = 0;
                        myLoop();
                    } else if (result.code == 900110) {
                        // From the delivery path the user sees why before the page closes;
                        // otherwise the notice was already shown and the page just closes.
                        if (isDelivery) {
                            showOrderChangeDialog("订单已取消，请勿打包", true);
                        } else {
                            closeActivity();
                        }
                    } else if (result.code == 900111) {
                        if (isDelivery) {
                            showOrderChangeDialog("订单已被风控锁定，请勿打包", true);
                        } else {
                            closeActivity();
                        }
                    } else if (result.code == 900113) {
                        // Code 900113 reopens the adjustment list, with the auto trigger off so a
                        // later refresh does not repeat it.
                        isShowOrderChange = false;
                        queryCombineAdjustProductList(orderId);
                    } else if (result.code == 900224) {
                        return;
                    } else {
                        ToastUtil.show(TextUtils.isEmpty(result.msg) ? "失败" : result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                hideProgressDialog();
                ToastUtil.show(TextUtils.isEmpty(msg) ? "失败" : msg);
            }
        });
    }

    /**
     * Non-cancelable notice whose buttons do nothing beyond closing it.
     */
    private void showQueHuoInterceptDialog() {
        CommonTitleDialog orderSplitAlertDialog = new CommonTitleDialog(CombinePackDetailActivity.this,
                "打包完成失败", "该渠道订单不允许缺货", "知道了", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {

            }
        });
        orderSplitAlertDialog.setCancelable(false);
        orderSplitAlertDialog.setCanceledOnTouchOutside(false);
        orderSplitAlertDialog.show();
    }

    /**
     * Asks whether the order has refunds or was cancelled before finishing. Only code 900114 stops
     * the flow, showing the pending after-sales notice. Code 0, other codes and failures all
     * continue: channel 14 goes straight to packTaskFinish(true), other channels send the modify
     * request first.
     */
    private void checkOrderRefundAndCancel() {
        CombinePackRefundCancelRequest request = new CombinePackRefundCancelRequest();
        request.orderId = orderId;
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.combineCheckOrderRefundAndCancel(request),
                CombineFinishPackageOrderResult.class, new HttpRequestCallBack<CombineFinishPackageOrderResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(CombineFinishPackageOrderResult result) {
                        hideProgressDialog();
                        if (result != null) {
                            if (result.code == 0) {
                                if (packDetail != null && packDetail.sourceTitleDTO != null && packDetail.sourceTitleDTO.channelId == 14) {
                                    packTaskFinish(true);
                                } else {
                                    doOrderModifyAction();
                                }
                            } else if (result.code == 900114) {
                                showInterceptDialog(1);
                            } else {
                                //失败也继续请求
                                if (packDetail != null && packDetail.sourceTitleDTO != null && packDetail.sourceTitleDTO.channelId == 14) {
                                    packTaskFinish(true);
                                } else {
                                    doOrderModifyAction();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int code, String msg) {
                        hideProgressDialog();
                        //失败也继续请求
                        if (packDetail != null && packDetail.sourceTitleDTO != null && packDetail.sourceTitleDTO.channelId == 14) {
                            packTaskFinish(true);
                        } else {
                            doOrderModifyAction();
                        }
                    }
                });
    }

    /**
     * Acknowledging still finishes the pack, with isDelivery false so cancel and lock codes close
     * the page without another notice.
     */
    private void showOrderFinishHintDialog(String msg) {
        CommonTitleDialog commonTitleDialog = new CommonTitleDialog(this, "提示", msg, "知道了", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                packTaskFinish(false);
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        commonTitleDialog.setCancelable(false);
        commonTitleDialog.setCanceledOnTouchOutside(false);
        commonTitleDialog.show();
    }

    /**
     * 拦截提示弹框
     *
     * @param type 1:有售后单   2：订单已取消
     */
    private void showInterceptDialog(final int type) {
        String title = null;
        if (type == 1) {
            title = "该订单有待审核的售后单，请先联系负责人处理";
        } else if (type == 2) {
            title = "订单已取消，请将商品放回";
        }
        mInterceptDialog = new CommonTitleDialog(this, "提交失败", title,
                "知道了", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                if (type == 2) {
                    closeActivity();
                }
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        mInterceptDialog.setCancelable(false);
        mInterceptDialog.setCanceledOnTouchOutside(false);
        mInterceptDialog.show();
    }

    private void hideInterceptDialog() {
        // Drops the reference even if it was not showing so the next show builds a new dialog.
        if (mInterceptDialog != null) {
            if (mInterceptDialog.isShowing()) {
                mInterceptDialog.dismiss();
            }
            mInterceptDialog = null;
        }
    }


    /**
     * 订单缺货联系用户
     */
    private void orderOutOfStockContact(String orderId) {
        RequestEntity requestEntity = CombineNetRequest.orderOutOfStockContact(orderId);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        closeActivity();
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    /**
     * 关闭页面
     */
    private void closeActivity() {
        finish();
        if (packingType == 2 && packingOrderCount < 2) { //打包剩余1单时
            EventBus.getDefault().post(new CombinePackingEvent());
        }
    }

    /**
     * Closes without posting CombinePackingEvent; used by the back dialog and the recreate
     * success.
     */
    private void closeActivity2() {
        finish();
    }

    /**
     * Creates the adapter once and later only swaps in the new skuList. The listener reads the
     * skuList field at click time, so positions refer to the latest list and are bounds-checked.
     */
    private void bindData() {
        if (packDetailAdapter == null) {
            packDetailAdapter = new CombinePackDetailAdapter(this, orderId, skuList,
                    combinePackSign, new SortingSignFinishListener() {
                        @Override
                        public void sortingSign(int signId, int position) {

                        }

                        @Override
                        public void sortingGoodsImage(int position) {
                            if (skuList != null && skuList.size() > 0) {
                                if (position < skuList.size()) {
                                    CombinePackGoodsInfo skuInfo = skuList.get(position);
                                    // skuPrice is divided by 100 and shown with two decimals: 1299
                                    // becomes "¥12.99".
                                    String skuPrice = "¥" + String.format("%.2f", Double.valueOf(Double.valueOf(skuInfo.skuPrice) / 100));
                                    Intent intent = new Intent(CombinePackDetailActivity.this, LargeImgUpcShowActivity.class);
                                    intent.putExtra("skuId", skuInfo.skuId);
                                    intent.putExtra("skuPrice", skuPrice);
                                    intent.putExtra("skuName", skuInfo.skuName);
                                    intent.putExtra("skuImageUrl", skuInfo.iconUrl);
                                    intent.putExtra("outSkuId", skuInfo.goodsOrOutSkuId);
                                    startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void operationAction(int actionType, int position) {
                            if (skuList != null && skuList.size() > 0) {
                                if (position < skuList.size()) {
                                    CombinePackGoodsInfo packGoodsInfo = skuList.get(position);
                                    // Action 1 opens the modify dialog; its callbacks mark the SKU
                                    // signed before refreshing or opening the exchange page.
                                    if (actionType == 1) {
                                        int channelId = 0;
                                        if (packDetail != null && packDetail.sourceTitleDTO != null) {
                                            channelId = packDetail.sourceTitleDTO.channelId;
                                        }
                                        CombineModifySkuDialog combineModifySkuDialog = new CombineModifySkuDialog(CombinePackDetailActivity.this,
                                                orderId, packGoodsInfo, channelId, new CombineModifySkuListener() {
                                            @Override
                                            public void actionCallBack(int actionType, int skuNum) {
                                                packGoodsInfo.signState = 1;
                                                syncGoodsSignFinishState(packGoodsInfo.yztSkuId, packGoodsInfo.signState);
                                                queryCombinePackDetailInfo();
                                                queryPickRefundOrderInfo();
                                            }

                                            @Override
                                            public void exchangeAction() {
                                                try {
                                                    packGoodsInfo.signState = 1;
                                                    syncGoodsSignFinishState(packGoodsInfo.yztSkuId, packGoodsInfo.signState);
                                                    // Count to exchange is ordered minus picked: skuNum
                                                    // 5 with 3 picked gives 2. parseLong on a
                                                    // non-numeric id throws and the page is not opened.
                                                    int exchangeCount = packGoodsInfo.skuNum - packGoodsInfo.pickSkuCount;
                                                    HashMap<String, Object> maps = new HashMap<>(5);
                                                    maps.put("orderId", Long.parseLong(orderId));
                                                    maps.put("yztSkuId", Long.parseLong(packGoodsInfo.yztSkuId));
                                                    maps.put("count", packGoodsInfo.skuNum);
                                                    maps.put("exchangeCount", exchangeCount);
                                                    maps.put("stationPrice", packGoodsInfo.skuPrice);
                                                    maps.put("source", 3);
                                                    maps.put("isNewExchange", 1);
                                                    maps.put("skuId", packGoodsInfo.skuId);
                                                    PageRouter.openPageByUrl(SSApplication.getInstance(), "openPage://flutterPage_exchange_goods_intelligent", maps);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        });
                                        combineModifySkuDialog.show();
                                    } else if (actionType == 2) {
                                        // Action 2 toggles the sign mark locally with no request;
                                        // recording it in signFinishList keeps it across the next
                                        // refresh.
                                        if (packGoodsInfo.signState == 1) {
                                            packGoodsInfo.signState = 0;
                                        } else {
                                            packGoodsInfo.signState = 1;
                                        }
                                        syncGoodsSignFinishState(packGoodsInfo.yztSkuId, packGoodsInfo.signState);
                                        packDetailAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });
            packDetailGoodsRV.setAdapter(packDetailAdapter);
        } else {
            packDetailAdapter.refreshListData(skuList);
        }
    }

    /**
     * 同步分拣签收结果
     */
    private void syncGoodsSignFinishState(String yztSkuId, int signState) {
        if (signFinishList != null) {
            List<String> tempList = new ArrayList<>();
            int size = signFinishList.size();
            for (int i = 0; i < size; i++) {
                String signResult = signFinishList.get(i);
                if (!TextUtils.isEmpty(signResult) && signResult.equals(yztSkuId)) {
                    tempList.add(signResult);
                }
            }
            if (tempList.size() > 0) {
                if (signState == 0) { //移除
                    signFinishList.removeAll(tempList);
                }
            } else {
                if (signState == 1) { //正常新增
                    if (!TextUtils.isEmpty(yztSkuId)) {
                        signFinishList.add(yztSkuId);
                    }
                }
            }
        }
    }

    private void checkEmpty() {
        // The goods block is shown only when skuList has at least one entry; otherwise the empty
        // view takes its place.
        if (skuList == null || skuList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            packDetailGoodsInfoLL.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            packDetailGoodsInfoLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Written on the Timer thread and read in the network callbacks; reset to 0 when a finish
     * succeeds.
     */
    private int retryCount = 0;
    /**
     * Both the first delay and the period of the poll, in milliseconds.
     */
    private final int DELAY = 500;
    /**
     * True while a finished-state check is in flight.
     */
    private boolean isNetFlag = false;

    /**
     * Created with the activity on the main thread, so the timer path can post UI work through it.
     */
    private MyHandler mHandler = new MyHandler(this);

    class MyHandler extends Handler {
        WeakReference<CombinePackDetailActivity> weakReference;

        public MyHandler(CombinePackDetailActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // 11 shows and 22 hides the progress dialog; other messages are ignored.
            if (msg != null && msg.what == 11) {
                showProgressDialog();
            } else if (msg != null && msg.what == 22) {
                hideProgressDialog();
            }
        }
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("xlg", "推送消息处理");
            String action = intent.getAction();
            String xgMsg = intent.getStringExtra("combineCancel");
            // The extra is JSON parsed into XgMsgInfo. Types 404 and 403 show a notice whose
            // button still sends packTaskFinish(false); type 401 reloads the adjustment list with
            // the auto trigger turned off.
            if (cancelOrderReceiverAction.equals(action) && !TextUtils.isEmpty(xgMsg)) {
                XgMsgInfo xgMsgInfo = GsonUtil.jsonToObject(XgMsgInfo.class, xgMsg);
                // Types 404, 403 and 401 are all matched to this page's orderId before they show
                // their dialogs or refetch the adjustment list.
                boolean isThisOrder = !TextUtils.isEmpty(orderId) && orderId.equals(xgMsgInfo.orderId);
                if (xgMsgInfo.type == 404 && isThisOrder) {   //订单已取消
                    showOrderChangeDialog("订单已取消，请勿打包", false);
                } else if (xgMsgInfo.type == 403 && isThisOrder) {  //订单被风控锁定
                    showOrderChangeDialog("订单已被风控锁定，请勿打包", false);
                } else if (xgMsgInfo.type == 401) {
                    if (!TextUtils.isEmpty(orderId) && orderId.equals(xgMsgInfo.orderId)) {
                        isShowOrderChange = false;
                        queryCombineAdjustProductList(orderId);
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideBackDialog();
        hideInterceptDialog();
        hideCallPhoneDialog();
        hideChangeSkuListDialog();
    }

    @Override
    protected void onDestroy() {
        // Unregisters EventBus and the receiver and cancels the timer so no poll or event reaches
        // a destroyed page.
        super.onDestroy();
        unregisterEventBus();
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void goBack() {
        showBackDialog();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; the page closes only through the dialog's button.
        showBackDialog();
    }

    /**
     * Built once and reused; show is skipped while finishing or already showing. Its button closes
     * without posting the packing event.
     */
    private void showBackDialog() {
        try {
            if (backDialog == null) {
                backDialog = new CommonTitleDialog(this, "提示", "稍后如需继续打包此订单，请从“打包中”入口查看",
                        "知道了", new DialogTwoBtnInterface() {
                    @Override
                    public void rightBtnInterface() {
                        closeActivity2();
                    }

                    @Override
                    public void leftBtnInterface() {
                    }
                });
            }
            if (!isFinishing()) {
                if (!backDialog.isShowing()) {
                    backDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideBackDialog() {
        try {
            if (backDialog != null) {
                if (!isFinishing()) {
                    if (backDialog.isShowing()) {
                        backDialog.dismiss();
                    }
                }
                backDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private CallPhoneDialog callPhoneDialog;//电话弹框
    private ReprintTicketDialog rePrintTicketDialog;//打印箱签弹框

    /**
     * Built once with the first phone; later calls pass the current phone and the encrypted value
     * through setPageEncryptInfo. The left button copies the phone to the clipboard before
     * starting a call action without a number; the right one calls the number.
     */
    private void showCallPhoneDialog(final String phone) {
        try {
            if (callPhoneDialog == null) {
                callPhoneDialog = new CallPhoneDialog(this, phone,
                        new CallPhoneDialogBtnInterface() {
                            @Override
                            public void leftBtnClick(String phone) {
                                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                ClipData clipData = ClipData.newPlainText(null, phone);
                                clipboardManager.setPrimaryClip(clipData);
                                CommonUtils.callAction(CombinePackDetailActivity.this);
                                AlertToast("已复制成功");
                            }

                            @Override
                            public void rightBtnClick(String phone) {
                                CommonUtils.callAction(CombinePackDetailActivity.this, phone);
                            }
                        });
            }
            Map<String, Object> encryptMap = new HashMap<>();
            if (packDetail != null) {
                encryptMap.put("phone", packDetail.phone_encr_);
            }
            callPhoneDialog.setPageEncryptInfo(1, "/combine/pick/queryPackageDetail", encryptMap, phone);
            if (!isFinishing()) {
                if (!callPhoneDialog.isShowing()) {
                    callPhoneDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideCallPhoneDialog() {
        try {
            if (callPhoneDialog != null) {
                if (!isFinishing()) {
                    if (callPhoneDialog.isShowing()) {
                        callPhoneDialog.dismiss();
                    }
                }
                callPhoneDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //打印箱签
    private void showReprintTicketDialog() {
        rePrintTicketDialog = new ReprintTicketDialog(this, 1,
                new PrintListener() {
                    @Override
                    public void onHandle(int type, int printType) {
                        printOrder(printType);
                    }
                });
        if (!isFinishing() || !rePrintTicketDialog.isShowing()) {
            rePrintTicketDialog.show();
        }
    }

    /**
     * Loads the pending after-sales list quietly: no progress dialog, failures and nonzero codes
     * are ignored, and an empty orderId sends nothing. Only code 0 updates the tips.
     */
    private void queryPickRefundOrderInfo() {
        if (!TextUtils.isEmpty(orderId)) {
            RequestEntity requestEntity = CombineNetRequest.queryOrderPickRefundOrderList(
                    Long.parseLong(orderId));
            WebApiFactory.getWebApiImpl().netRequest(requestEntity, AfterSalesPendingOrderResult.class,
                    new HttpRequestCallBack<AfterSalesPendingOrderResult>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(AfterSalesPendingOrderResult result) {
                            if (result != null) {
                                if (result.code == 0) {
                                    handleAfterSalesPendingReview(result.result);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, int code, String msg) {

                        }
                    });
        }
    }

    @Subscribe
    public void onEvent(PickAfterSalesReviewEvent event) {
        if (event == null) {
            return;
        }
        if (!isFinishing()) {
            AfterSalesPendingReviewDialog dialog = new AfterSalesPendingReviewDialog(this, event,
                    new DialogTwoBtnListener() {
                        @Override
                        public void leftBtnOnClick() {

                        }

                        @Override
                        public void rightBtnOnClick() {
                            queryPickRefundOrderInfo();
                        }
                    });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }
    }

    /**
     * 查询用户真实信息（姓名、电话）
     */
    private void queryUserRealMsg() {
        Map<String, Object> encryptParam = new HashMap<>();
        if (packDetail != null) {
            encryptParam.put("userName", packDetail.userName_encr_);
            encryptParam.put("phone", packDetail.phone_encr_);
        }

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryDesensitizationRealInfo("/combine/pick/queryPackageDetail", encryptParam),
                EncryptInfoResult.class, new HttpRequestCallBack<EncryptInfoResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(EncryptInfoResult result) {
                        hideProgressDialog();
                        if (result != null) {
                            if (result.code == 0) {
                                if (result.result != null) {
                                    showRealStatus = 1;
                                    syncRealUserInfoData((Map) result.result);
                                    updateUserInfoView();
                                }
                            } else {
                                ToastUtil.show(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int code, String msg) {
                        ToastUtil.show(msg);
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Decodes only userName and phone; empty values keep the current text. Exceptions are caught
     * and leave packDetail as it was. The next detail refresh brings back masked values.
     */
    private void syncRealUserInfoData(Map<String, Object> stringObjectMap) {
        if (stringObjectMap != null) {
            try {
                List<String> list = new ArrayList<>();
                list.add("userName");
                list.add("phone");
                Map<String, Object> result = HandDecryptJsonUtils.decryptMapFromJson(list, stringObjectMap);
                if (result.size() > 0) {
                    String userName = (String) result.get("userName");
                    String phone = (String) result.get("phone");
                    if (packDetail != null) {
                        if (!TextUtils.isEmpty(userName)) {
                            packDetail.userName = userName;
                        }
                        if (!TextUtils.isEmpty(phone)) {
                            packDetail.phone = phone;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
