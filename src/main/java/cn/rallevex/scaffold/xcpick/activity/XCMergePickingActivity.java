/*
 * Runs the merged picking screen for one pick order: po is parsed from the "key_picking_order"
 * preference and shown as one tab per entry in po.orders. The entry at position 0 is handled as
 * the merged pick list (XCMergePickOrderFragment) and the others as single orders
 * (XCMergeOrderFragment). EventBus events and a cancel-order broadcast lead to grabOrder or
 * mergeOrder. Their success path writes a fresh pick order to preferences and calls initData,
 * which reads it back, reconciles counts with local GoodsOperationT rows in DBHelper and rebuilds
 * all tabs. A title countdown, printing, after-sales tips, suspend and off-work actions work on
 * the same shared po, fragments and currentindex.
 */
package cn.rallevex.scaffold.xcpick.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.PrintDialogActivity;
import cn.rallevex.scaffold.adapter.PickAfterSalesOrderTipAdapter;
import cn.rallevex.scaffold.adapter.TabFragmentAdapter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.CountUpTimer;
import cn.rallevex.scaffold.db.DBHelper;
import cn.rallevex.scaffold.entity.AfterSalesPendingOrderInfo;
import cn.rallevex.scaffold.entity.AfterSalesPendingOrderResult;
import cn.rallevex.scaffold.entity.DispatchPickResult;
import cn.rallevex.scaffold.entity.GoodsOperationT;
import cn.rallevex.scaffold.entity.NormalEntity;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.entity.PickAfterSalesReviewEvent;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.entity.PickOrderResult;
import cn.rallevex.scaffold.entity.PickingTip;
import cn.rallevex.scaffold.entity.PushOrderInfoModifyEvent;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.listener.ChangeOrderEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.FinishedOrderAdjustEvent;
import cn.rallevex.scaffold.listener.GoodsExchangeEvent;
import cn.rallevex.scaffold.listener.JDMarketEvent;
import cn.rallevex.scaffold.listener.PickCompleteEvent;
import cn.rallevex.scaffold.listener.PrintTaskStateEvent;
import cn.rallevex.scaffold.listener.ShowPrintConnectDialogEvent;
import cn.rallevex.scaffold.listener.ShowTipsDialogEvent;
import cn.rallevex.scaffold.listener.SuspendOrderCompleteEvent;
import cn.rallevex.scaffold.listener.TransferOrderEvent;
import cn.rallevex.scaffold.order.listener.OnTypeItemClickListener;
import cn.rallevex.scaffold.pickorder.MultOrderSortingActivity;
import cn.rallevex.scaffold.pickorder.utils.CheckPoNativeUtils;
import cn.rallevex.scaffold.pickorder.window.PickOrderListActivity;
import cn.rallevex.scaffold.pickorder.window.SplitOrderActivityNew;
import cn.rallevex.scaffold.pickorderstore.entity.SuspendPickOrderRequest;
import cn.rallevex.scaffold.polling.PollingService;
import cn.rallevex.scaffold.polling.PollingUtils;
import cn.rallevex.scaffold.printer.PrintRouterUtil;
import cn.rallevex.scaffold.refund.RefundDetailActivity;
import cn.rallevex.scaffold.util.SpUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.AfterSalesPendingReviewDialog;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.scaffold.widget.PickingOffWorkPopupWindow;
import cn.rallevex.scaffold.widget.PickingTipsDialog;
import cn.rallevex.scaffold.xcpick.XCBasePickActivity;
import cn.rallevex.scaffold.xcpick.entity.XCMergeOrderRequest;
import cn.rallevex.scaffold.xcpick.event.AddOrderEvent;
import cn.rallevex.scaffold.xcpick.fragment.XCMergeOrderFragment;
import cn.rallevex.scaffold.xcpick.fragment.XCMergePickOrderFragment;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;
import cn.rallevex.stockmanager.widget.CommonTitleDialog;

import com.google.android.material.tabs.TabLayout;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//拼拣货场景（多任合拣）
public class XCMergePickingActivity extends XCBasePickActivity {
    /**
     * Minimum gap in milliseconds between two accepted print clicks in printOrderCheck. A second
     * click 2000 ms after the first is rejected with a toast; one 3500 ms after it prints.
     */
    public static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Action that MyReceiver is registered for; only broadcasts with this action and alertType 1
     * open the cancel-order dialog.
     */
    private static final String cancelOrderReceiverAction = "com.jd.sa.action.cancelorder";

    protected RelativeLayout addPOLayout;//需要跳转的layout(需要跳转的拣货单添加按钮)
    private View afterSalesTipLL; // 售后拣货单tipsLL
    private PickAfterSalesOrderTipAdapter afterSalesOrderTipAdapter; // 售后拣货tips适配器
    private MyListView afterSalesTipLV; // tips列表
    private View expandBtnLL; // 展开按钮
    private ImageView expandBtnIV; // 展开按钮图片
    /**
     * Kept so registerReceviver can unregister the previous instance before registering a new one;
     * initData calls registerReceviver on every reload, and without this the receivers would pile
     * up.
     */
    private MyReceiver myReceiver;
    PickingOffWorkPopupWindow popupWindow;
    /**
     * Remaining milliseconds of the pick deadline; a negative value means overdue time. showTime
     * sets it, and each tick of CountDown lowers it.
     */
    long persistTime = 0;
    TextView tabAllCount;
    PickingTipsDialog ptd = null;
    /**
     * Position 0 is the merged pick tab. printOrder, onActivityResult and the print-state handler
     * cast fragments.get(currentindex) to a fragment class based on whether this is 0, so it must
     * match the selected tab.
     */
    int currentindex = 0;//当前选中的position
    private CountUpTimer timer = null;
    /**
     * True once persistTime has gone below zero. It keeps CountDown from resetting the red
     * "overdue" title on every tick.
     */
    private boolean isOutTimeFlag = false;
    /**
     * Order id from the latest ChangeOrderEvent or AddOrderEvent. dispatchModeGrabOrder uses it to
     * choose between merging and a plain reload, and the abnormal-result dialog passes it along.
     */
    private String addOrderId = "";
    /**
     * Starts true and is set false by the first initData. That first call is therefore the only
     * one that checks for a changed pickId and always tries to show the notes dialog.
     */
    boolean showTips = true;//是否显示备注
    /**
     * Set true by a successful mergeOrder result, so that the initData which follows shows the
     * notes dialog once more for the newly added order.
     */
    boolean addOrderShowTip = false;//添加订单是否显示tip
    /**
     * Set from GoodsExchangeEvent. removeNewAddExchangeSku reads it and clears it on every path
     * that gets past the null-po check.
     */
    private String goodsExchangeOrderId = "";//换货后的原有订单id
    private int tipExpandStatus = 1; // tips展开状态 1:展开 2:收起
    /**
     * Time in milliseconds of the last accepted print click; compared with MIN_CLICK_DELAY_TIME.
     */
    private long lastClickTime;
    /**
     * Set true when a change or add-order push starts a reload. handlerPickOrderData sets it false
     * when the returned pick order has a non-empty userAdjustOrderTip.
     */
    boolean isPushReload = false;
    TabFragmentAdapter tabFragmentAdapter;
    /**
     * Dialog from the last showChangeOrderDialog call. Each call replaces the reference.
     */
    CommonTitleDialog dialog = null;

    public String getAddOrderId() {
        return addOrderId;
    }

    public void setAddOrderId(String addOrderId) {
        this.addOrderId = addOrderId;
    }

    /**
     * Shows the notes dialog for the current orders. It returns early when the start-picking guide
     * is active, when the "key_org_remarksToast" preference (default true) is false, or when po or
     * its orders are missing.
     */
    private void showTipsDialog() {
        if (CommonUtils.isShowGuide("key_guide_mode1_startjh")) {
            return;
        }
        boolean tipsToastFlag = SharePreferencesUtils.readBooleanConfig("key_org_remarksToast", true, this);
        if (po == null || po.orders == null || !tipsToastFlag) {
            return;
        }

        // Only orders after position 0 that have non-empty notes are listed, so a pick order whose
        // only notes sit on the merged entry shows no dialog.
        PickingTip[] pickNoteDatas = getPickingTipsDialogData();
        if (pickNoteDatas != null && pickNoteDatas.length > 0) {
            ptd = new PickingTipsDialog(this, pickNoteDatas);
            ptd.setCancelable(false);
            ptd.setCanceledOnTouchOutside(false);

            // Showing a dialog on a finishing or destroyed activity would fail, so it is built but
            // only shown while the activity is alive.
            if (!isFinishing() && !isActivityDestroyed()) {
                ptd.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stops any sound still playing before the base class runs its own setup.
        MediaPlayerUtils.getInstanse().interruptPlaying();
        super.onCreate(savedInstanceState);
    }

    /**
     * Wraps isDestroyed in a try block and treats any exception as "not destroyed", so the caller
     * falls back on its isFinishing check.
     */
    private boolean isActivityDestroyed() {
        boolean destroyed = false;
        try {
            destroyed = isDestroyed();
        } catch (Exception e) {
            destroyed = false;
        }
        return destroyed;
    }

    /**
     * Also registers the cancel-order broadcast receiver. The isRegistered check matters because
     * EventBus throws if the same subscriber registers twice.
     */
    @Override
    protected void registerEventBus() {
        registerReceviver();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds the array for the notes dialog. Index 0 is skipped, and only orders with non-null,
     * non-empty notes are copied, with no phone fields. Example: three orders with notes "",
     * "ring" and "none" give two tips, for positions 1 and 2.
     */
    private PickingTip[] getPickingTipsDialogData() {
        ArrayList<PickingTip> NewPickNoteList = new ArrayList<PickingTip>();
        int listsize = po.orders.size();
        for (int m = 0; m < listsize; m++) {
            PickingTip tempPickNoteData = new PickingTip();
            if (m > 0 && po.orders.get(m).notes != null && !po.orders.get(m).notes.equals("")) {
                tempPickNoteData.sOrderId = String.valueOf(po.orders.get(m).sOrderId);
                tempPickNoteData.notes = po.orders.get(m).notes;
                tempPickNoteData.sourceTitle = po.orders.get(m).sourceTitle;
                NewPickNoteList.add(tempPickNoteData);
            }
        }

        PickingTip[] noteData = NewPickNoteList.toArray(new PickingTip[0]);
        return noteData;
    }

    // 获取备注数据信息
    public ArrayList<PickingTip> getPickOrderNoteDataList() {
        ArrayList<PickingTip> NewPickNoteList = new ArrayList<PickingTip>();
        if (po != null && po.orders != null) {
            int listsize = po.orders.size();
            for (int m = 0; m < listsize; m++) {
                Order tempOrder = po.orders.get(m);
                PickingTip tempPickNoteData = new PickingTip();

                if (tempOrder == null || TextUtils.isEmpty(tempOrder.notes)) {
                    continue;
                }

                tempPickNoteData.sOrderId = String.valueOf(tempOrder.sOrderId);
                tempPickNoteData.notes = tempOrder.notes.replace("#|", " ");
                tempPickNoteData.sourceTitle = tempOrder.sourceTitle;
                tempPickNoteData.phoneNo = tempOrder.phoneNo;
                tempPickNoteData.phoneNo_encr_ = tempOrder.phoneNo_encr_;
                NewPickNoteList.add(tempPickNoteData);
            }
        }

        return NewPickNoteList;
    }

    //拼拣货类型展示添加拣货单
    protected void showAddButton() {
        this.addPOLayout.setVisibility(View.VISIBLE);// 添加拣货单按钮
    }

    /**
     * Reloads the whole screen from the stored pick order. Callers that fetched new data write it
     * to "key_picking_order" first, because po is replaced here with whatever that preference
     * holds.
     */
    @Override
    protected void initData() {
        tabAllCount = (TextView) findViewById(R.id.tab_all_count);
        addPOLayout = (RelativeLayout) findViewById(R.id.addPickOrderlayout);
        //售后拣货单tips栏
        afterSalesTipLL = findViewById(R.id.afterSalesTipLL);
        afterSalesTipLV = findViewById(R.id.afterSalesTipLV);
        expandBtnLL = findViewById(R.id.expandBtnLL);
        expandBtnIV = findViewById(R.id.expandBtnIV);

        showAddButton();
        this.addPOLayout.setOnClickListener((v) -> {
            // 拣货-去往该门店下的拣货单列表
            startActivity(new Intent(XCMergePickingActivity.this, PickOrderListActivity.class));
        });

        // When the preference is missing or unparsable, po ends up null, and initView and the tips
        // logic then do nothing.
        po = GsonUtil.jsonToObject(PickOrder.class, SharePreferencesUtils.readStrConfig("key_picking_order", this));
        //拣货单变化时清除数据
        if (showTips && po != null) {
            // On the first load only, a pick order whose pickId differs from the stored one wipes
            // every local GoodsOperationT row. This keeps pick marks from an earlier pick order
            // from being applied to this one.
            String pickId = SharePreferencesUtils.readStrConfig("key_picking_pickId", this);
            if (TextUtils.isEmpty(pickId) || !pickId.equals(po.pickId)) {
                DBHelper.getInstance(XCMergePickingActivity.this).deleteGoodsOperationTAll();
                SharePreferencesUtils.writeStrConfig("key_picking_pickId", po.pickId, XCMergePickingActivity.this);
            }
        }
        // In check mode the counts of the matching order are overwritten from the order that
        // CheckPoNativeUtils holds, matched by orderId. This happens before initView, so the tabs
        // are built with the rechecked counts.
        if (CommonUtils.isNeedCheck()) {
            Order allOrder = getNativeOrder();

            if (allOrder != null && po != null && po.orders != null && po.orders.size() > 0) {
                int size = po.orders.size();
                for (int i = 0; i < size; i++) {
                    Order order = po.orders.get(i);
                    if (order != null && !TextUtils.isEmpty(order.orderId) && order.orderId.equals(allOrder.orderId)) {
                        //重新计算真实数量
                        recheckRealCount(allOrder, po.orders.get(i));
                    }
                }
            }
        }

        // initView needs po to be already reconciled. registerReceviver swaps the receiver for a
        // fresh one on each reload.
        initView();
        registerReceviver();

        // The first load, or the load right after a successful merge, resets both flags and shows
        // the notes dialog, so later plain reloads stay silent.
        if ((showTips || addOrderShowTip)) {
            showTips = false;
            addOrderShowTip = false;
            showTipsDialog();
        }

        // The after-sales tip bar is fetched again on every reload, because the set of orders may
        // have changed.
        queryPickRefundOrderInfo();

    }

    // 拣货中的售后拣货提示：服务若返回提示数据则进行相应更新，不返回则隐藏提示栏
    private void handleAfterSalesPendingReview(List<AfterSalesPendingOrderInfo> list) {

        // Every new list starts expanded (status 1), so the arrow icon and the adapter agree after
        // a reload.
        this.tipExpandStatus = 1;

        if (list != null && list.size() > 0) {
            afterSalesTipLL.setVisibility(View.VISIBLE);
            // The adapter callback gets a type and a row: type 1 opens that row's refund detail,
            // and type 2 dismisses the row from the local list only. Both check the position
            // against the current list size, because rows may already have been removed.
            afterSalesOrderTipAdapter = new PickAfterSalesOrderTipAdapter(list, (type, position) -> {
                if (type == 1) {
                    if (position < list.size()) {
                        goOrderRefundDetail(list.get(position).refundId);
                    }
                } else if (type == 2) {
                    if (position < list.size()) {
                        // The removal changes the same list the adapter was built with, so
                        // notifyDataSetChanged is enough to redraw it, and the expand button is
                        // hidden once one row or none is left.
                        list.remove(position);
                        if (afterSalesOrderTipAdapter != null) {
                            afterSalesOrderTipAdapter.notifyDataSetChanged();
                        }
                        updateAfterSalesExpandWidgetVisibility(list);
                    }
                }
            });
            afterSalesTipLV.setAdapter(afterSalesOrderTipAdapter);
            updateAfterSalesExpandWidgetVisibility(list);

            // Toggles between 1 (expanded) and 2 (collapsed). The adapter and the arrow icon are
            // updated together so they never disagree.
            expandBtnLL.setOnClickListener(v -> {
                int status = 1;
                if (this.tipExpandStatus == 1) {
                    status = 2;
                }
                this.tipExpandStatus = status;

                if (afterSalesOrderTipAdapter != null) {
                    afterSalesOrderTipAdapter.setExpendStatus(status);
                }
                updateAfterSalesExpandWidget();
            });
            updateAfterSalesExpandWidget();

        } else {
            // An empty or null list hides the whole bar and drops the adapter, so the expand click
            // handler skips setExpendStatus afterwards.
            afterSalesTipLL.setVisibility(View.GONE);
            afterSalesOrderTipAdapter = null;
        }
    }

    // 进入子单售后拣货详情
    private void goOrderRefundDetail(long refundId) {

        // 是否有订单权限
        boolean haveAuthority = CommonUtils.isHaveOrderAuthority("menu_Aftermarket");
        // saleAfterOrderType is 1 when the user has the after-sales menu permission and 2
        // otherwise.
        Intent intent = new Intent();
        intent.putExtra("refundId", refundId);
        intent.putExtra("saleAfterOrderType", haveAuthority ? 1 : 2);
        intent.setClass(this, RefundDetailActivity.class);
        // Request code 8001 pairs with onActivityResult, where result code 80002 causes the tip
        // list to be queried again.
        startActivityForResult(intent, 8001);
    }

    // 更新展开收起按钮显示状态
    private void updateAfterSalesExpandWidgetVisibility(List<AfterSalesPendingOrderInfo> list) {
        // The expand button only makes sense with more than one tip: with 0 or 1 rows it is
        // hidden.
        if (list != null && list.size() > 1) {
            expandBtnLL.setVisibility(View.VISIBLE);
        } else {
            expandBtnLL.setVisibility(View.GONE);
        }
    }

    // 更新展开收起按钮图标
    private void updateAfterSalesExpandWidget() {
        if (this.tipExpandStatus == 2) {
            expandBtnIV.setImageResource(R.mipmap.icon_arrow_down_new);// 收起
        } else {
            expandBtnIV.setImageResource(R.mipmap.icon_arrow_up_new);// 展开
        }
    }

    /**
     * Returns the order used as the reference for rechecked counts. The value comes from
     * CheckPoNativeUtils and may be null, which recheckRealCount accepts.
     */
    protected Order getNativeOrder() {
        return CheckPoNativeUtils.getAllOrder();
    }

    /**
     * Walks every sku of the reference order and every bought entry of that sku, and pushes each
     * entry's real count into checkOrder through recheckRealCountForSku. When checkOrder is the
     * merged pick entry (isPickingOrder 1), the sku-level realcount, cut to int, is used for each
     * entry; otherwise each entry's own realCount is used.
     */
    protected void recheckRealCount(Order allOrder, Order checkOrder) {
        if (allOrder == null || checkOrder == null) {
            return;
        }
        if (allOrder.skuCategory != null) {
            int categorySize = allOrder.skuCategory.size();
            for (int i = 0; i < categorySize; i++) {
                ArrayList<Sku> skuList = allOrder.skuCategory.get(i).skuList;
                if (skuList != null) {
                    int skuListSize = skuList.size();
                    for (int j = 0; j < skuListSize; j++) {
                        Sku sku = skuList.get(j);
                        if (sku == null || sku.orderBoughtList == null) {
                            continue;
                        }

                        int orderBoughtCount = sku.orderBoughtList.size();
                        for (int k = 0; k < orderBoughtCount; k++) {
                            OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(k);
                            // Example: a sku with realcount 4.0 and two bought entries pushes 4
                            // twice into a merged pick entry, but pushes the two separate entry
                            // counts into a single order.
                            if (checkOrder.isPickingOrder == 1) {
                                recheckRealCountForSku(orderBoughtAmount.sOrderId, sku.skuId, (int) sku.realcount, checkOrder);
                            } else {
                                recheckRealCountForSku(orderBoughtAmount.sOrderId, sku.skuId, orderBoughtAmount.realCount, checkOrder);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds skus in order whose id equals skuId, at top level and among their slave skus. For each
     * match it sets realCount on the bought entries whose sOrderId equals orderId, sets the
     * sku-level realcount, and works out the sku state from local operation rows.
     */
    protected void recheckRealCountForSku(long orderId, String skuId, int realCount, Order order) {
        if (order != null && order.skuCategory != null) {
            int categorySize = order.skuCategory.size();
            for (int i = 0; i < categorySize; i++) {
                ArrayList<Sku> skuList = order.skuCategory.get(i).skuList;

                if (skuList != null) {
                    int skuListSize = skuList.size();
                    for (int j = 0; j < skuListSize; j++) {
                        Sku sku = skuList.get(j);
                        if (sku != null && skuId.equals(sku.skuId)) {
                            if (sku.orderBoughtList != null) {
                                int orderBoughtSize = sku.orderBoughtList.size();
                                for (int k = 0; k < orderBoughtSize; k++) {
                                    OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(k);

                                    if (orderBoughtAmount.sOrderId == orderId) {
                                        orderBoughtAmount.realCount = realCount;
                                    }
                                }
                            }
                            // The sku-level realcount is overwritten even when no bought entry
                            // matched orderId. State precedence: any operation row in state 1
                            // gives 1, otherwise any row in state 2 gives 2, otherwise 0.
                            sku.realcount = realCount;
                            //判断商品有没有拣完或备货不足
                            if (DBHelper.getInstance(this).getGoodsOperationTByStateAndSKUIDAndOrderID(1, sku.skuId, order.orderId) > 0) {
                                sku.state = 1;
                            } else if (DBHelper.getInstance(this).getGoodsOperationTByStateAndSKUIDAndOrderID(2, sku.skuId, order.orderId) > 0) {
                                sku.state = 2;
                            } else {
                                sku.state = 0;
                            }
                        }
                        // Slave skus under every top-level sku are scanned, not only under the
                        // matching one, so a slave that shares skuId is updated the same way as a
                        // top-level match.
                        if (sku != null && sku.slaveSkuList != null && sku.slaveSkuList.size() > 0) {
                            //主sku中的从sku进行处理
                            int size = sku.slaveSkuList.size();

                            for (int k = 0; k < size; k++) {
                                Sku slaveSku = sku.slaveSkuList.get(k);
                                if (slaveSku != null && skuId.equals(slaveSku.skuId)) {
                                    if (slaveSku.orderBoughtList != null) {
                                        int orderBoughtSize = slaveSku.orderBoughtList.size();
                                        for (int itemIndex = 0; itemIndex < orderBoughtSize; itemIndex++) {
                                            OrderBoughtAmount orderBoughtAmount = slaveSku.orderBoughtList.get(itemIndex);

                                            if (orderBoughtAmount.sOrderId == orderId) {
                                                orderBoughtAmount.realCount = realCount;
                                            }
                                        }
                                    }
                                    slaveSku.realcount = realCount;
                                    //判断商品有没有拣完或备货不足
                                    if (DBHelper.getInstance(this).getGoodsOperationTByStateAndSKUIDAndOrderID(1, slaveSku.skuId, order.orderId) > 0) {
                                        slaveSku.state = 1;
                                    } else if (DBHelper.getInstance(this).getGoodsOperationTByStateAndSKUIDAndOrderID(2, slaveSku.skuId, order.orderId) > 0) {
                                        slaveSku.state = 2;
                                    } else {
                                        slaveSku.state = 0;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the entry at position 0, which the rest of the screen treats as the merged pick
     * order.
     */
    public Order getAllOrderDetail() {
        if (po != null && po.orders.size() > 0) {
            return po.orders.get(0);
        }
        return null;
    }

    /**
     * commitNowAllowingStateLoss runs the removal at once and does not throw if the activity state
     * was already saved; executePendingTransactions also flushes any other queued transactions
     * before the next fragment is removed.
     */
    private void chRemoveFrag(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction tran = getSupportFragmentManager()
                    .beginTransaction();
            tran.remove(fragment);
            tran.commitNowAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();

        }
    }

    public void initView() {
        // With dispatch mode on, the right title button shows a "more" icon that opens the pop-up
        // menu; otherwise it is a print text button (see rightTextAction).
        if (CommonUtils.isDispatchOpen()) {
            setRightBG(R.mipmap.ic_picking_more);
        } else {
            setRightText("打印");
        }

        if (po != null && po.orders != null) {
            // orderstate must be sized to the current order count before handleTabState writes
            // into it and setTabState passes it to the adapter.
            orderstate = new int[po.orders.size()];
            //同步订单商品数量
            if (!CommonUtils.isNeedCheck()) {
                // When no check is needed, displayed counts are first rebuilt from originals and
                // local adjustments, so the tabs below show the adjusted totals.
                syncOrderGoodsCount();
            }

            // Tab icons come from orderstate, so its values must be set before the adapter reads
            // them in setTabState.
            handleTabState();
            if (fragments != null) {
                // Every fragment held by the manager is removed before the list is rebuilt.
                // Without this, fragments from the previous pick order would stay attached next to
                // the new ones after a reload.
                if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
                    List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                    int size = fragmentList.size();
                    for (int i = 0; i < size; i++) {
                        chRemoveFrag(fragmentList.get(i));
                    }
                }
                fragments.clear();
            }
            // fragments is filled again in po.orders order, one fragment per entry, which keeps
            // tab positions and order positions aligned.
            initFragment();

            // The old adapter is detached before a new one is set, so the pager drops its page
            // views instead of reusing pages from the earlier data.
            if (mViewPager != null) {
                mViewPager.removeAllViewsInLayout();
                mViewPager.setAdapter(null);
            }
            if (tabFragmentAdapter != null) {
                tabFragmentAdapter = null;
            }

            // The offscreen limit equals the fragment count, so every tab stays alive and can be
            // cast and called directly by print and result handlers.
            tabFragmentAdapter = new TabFragmentAdapter(this, getSupportFragmentManager(), fragments, po.orders);
            mViewPager.setAdapter(tabFragmentAdapter);
            mViewPager.setOffscreenPageLimit(fragments.size());
            tabFragmentAdapter.notifyDataSetChanged();

            mTablayout.setupWithViewPager(mViewPager);
            // 设置自定义tab视图
            for (int i = 0; i < mTablayout.getTabCount(); i++) {
                // The TabLayout's own tab views are replaced with the adapter's custom views, one
                // per tab created by setupWithViewPager.
                mTablayout.getTabAt(i).setCustomView(tabFragmentAdapter.getTabView(i));
            }
            // The header total comes from the skuCount of entry 0, the merged pick order.
            tabAllCount.setText(String.format(getString(R.string.count_tip_1), po.orders.get(0).skuCount));
            mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            // Selecting a tab moves the pager and refreshes that tab's data: the merged fragment
            // through updateData, an order fragment through initData. The casts rely on position 0
            // holding XCMergePickOrderFragment and every other position holding
            // XCMergeOrderFragment, which is how initFragment builds the list when only entry 0
            // has isPickingOrder 1.
            mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    currentindex = tab.getPosition();
                    if (tabFragmentAdapter != null && currentindex < tabFragmentAdapter.getCount()) {
                        mViewPager.setCurrentItem(currentindex);
                        // 刷新选中 Fragment 的数据
                        if (fragments != null && fragments.size() > 0) {
                            if (currentindex == 0) {
                                ((XCMergePickOrderFragment) fragments.get(currentindex)).updateData();
                            } else {
                                ((XCMergeOrderFragment) fragments.get(currentindex)).initData();
                            }
                        }
                        //第一个订单单独处理
                        if (currentindex == 0) {
                            // The separate first indicator is highlighted only while tab 0 is
                            // selected.
                            firstIndicator.setBackgroundColor(getResources().getColor(R.color.txt_color_blue));
                        } else {
                            firstIndicator.setBackgroundColor(getResources().getColor(R.color.white));
                        }

                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            // Passes the freshly computed orderstate to the adapter so each tab's state icon
            // matches local pick operations.
            setTabState();
            // The separate first layout only moves the pager to page 0; it does not call the
            // refresh that the tab listener performs.
            firstLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentindex = 0;
                    if (tabFragmentAdapter != null && currentindex < tabFragmentAdapter.getCount()) {
                        mViewPager.setCurrentItem(currentindex);
                    }

                }
            });
            // After 100 ms, once the tabs exist, the tab of the order that started a goods
            // exchange is selected. The id is then cleared, so the jump happens once per exchange.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (TextUtils.isEmpty(exchageSkuOrderId)) {
                        return;
                    }
                    if (po != null && po.orders != null) {
                        int size = po.orders.size();
                        // The search starts at 1 because position 0 is the merged pick entry, not
                        // a single order.
                        for (int i = 1; i < size; i++) {
                            Order order = po.orders.get(i);
                            if (order == null) {
                                continue;
                            }
                            String orderId = order.orderId;
                            if (TextUtils.isEmpty(orderId)) {
                                continue;
                            }
                            if (orderId.equals(exchageSkuOrderId)) {
                                currentindex = i;
                                mTablayout.getTabAt(currentindex).select();
                                exchageSkuOrderId = "";
                                break;
                            }

                        }
                    }
                }
            }, 100);
        }
    }

    //同步商品原始数量到拣货数量
    public void syncOrderGoodsCount() {
        // Rebuilds the shown counts from originals plus local adjustments, but only when at least
        // one order has sourceTitle.channelId 14 and no check is required; otherwise counts are
        // left as they are. Any exception is printed and leaves the counts half updated.
        if (po == null || po.orders == null) {
            return;
        }
        try {

            boolean channelOrder = false;
            int size = po.orders.size();

            for (int index = 0; index < size; index++) {
                Order channelOr = po.orders.get(index);
                if (channelOr.sourceTitle != null && channelOr.sourceTitle.channelId == 14 && !CommonUtils.isNeedCheck()) {
                    channelOrder = true;
                    break;
                }
            }

            if (!channelOrder) {
                return;
            }

            // Each order's skuCount is recomputed from scratch: the sum of its skus' skuCount,
            // plus the slave-sku counts collected for non-merged orders.
            for (int orderPos = 0; orderPos < size; orderPos++) {
                Order order = po.orders.get(orderPos);
                ArrayList<SkuCategory> skuCategorys = order.skuCategory;
                int categorySize = skuCategorys.size();
                int orderCount = 0;//订单总数
                int suppCount = 0;//从sku总数

                for (int i = 0; i < categorySize; i++) {
                    SkuCategory skuCategory = skuCategorys.get(i);
                    ArrayList<Sku> skuList = skuCategory.skuList;

                    int skuCount = skuList.size();

                    if (skuCount > 0) {
                        for (int j = 0; j < skuCount; j++) {
                            Sku sku = skuList.get(j);
                            // For the merged entry, every bought entry takes either its adjusted
                            // count (adjustState 1 on the first matching operation row) or its
                            // original count, and the sku total is their sum. Example: entries
                            // with originals 2 and 3, the first adjusted to 1, give 1 + 3 = 4.
                            if (order.isPickingOrder == 1) {
                                int orderBoughtCount = 0;
                                if (sku.orderBoughtList != null)
                                    orderBoughtCount = sku.orderBoughtList.size();
                                // The total stays null when there are no bought entries, so such a
                                // sku falls back to its originalSkuCount instead of being shown as
                                // 0.
                                Integer orderBoughtTotalCount = null;
                                if (orderBoughtCount > 0)
                                    orderBoughtTotalCount = 0;
                                for (int k = 0; k < orderBoughtCount; k++) {
                                    OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(k);
                                    List<GoodsOperationT> list = DBHelper.getInstance(XCMergePickingActivity.this).getGoodsOperationTByOrderIDAndSKUID(orderBoughtAmount.orderId, sku.skuId);
                                    if (list != null && list.size() > 0) {
                                        GoodsOperationT goodsOperationT = list.get(0);
                                        if (goodsOperationT.adjustState == 1) {
                                            orderBoughtTotalCount += goodsOperationT.adjustSkuCount;
                                            orderBoughtAmount.skuCount = goodsOperationT.adjustSkuCount;
                                        } else {
                                            orderBoughtTotalCount += orderBoughtAmount.originalSkuCount;
                                            orderBoughtAmount.skuCount = orderBoughtAmount.originalSkuCount;
                                        }
                                    } else {
                                        orderBoughtTotalCount += orderBoughtAmount.originalSkuCount;
                                        orderBoughtAmount.skuCount = orderBoughtAmount.originalSkuCount;
                                    }
                                }
                                sku.skuCount = orderBoughtTotalCount == null ? sku.originalSkuCount : orderBoughtTotalCount;
                            } else {
                                //调整了原始数量则用调整的数量去展示
                                List<GoodsOperationT> list = DBHelper.getInstance(XCMergePickingActivity.this).getGoodsOperationTByOrderIDAndSKUID(order.orderId, sku.skuId);
                                // For a single order, an adjusted sku shows the adjusted count and
                                // gets canExchange 2; an unadjusted one, or one with no row, goes
                                // back to its original count and exchange flag.
                                if (list != null && list.size() > 0) {
                                    GoodsOperationT goodsOperationT = list.get(0);
                                    if (goodsOperationT.adjustState == 1) {
                                        sku.skuCount = goodsOperationT.adjustSkuCount;
                                        sku.canExchange = 2;
                                    } else {
                                        sku.skuCount = sku.originalSkuCount;
                                        sku.canExchange = sku.originalCanExchange;
                                    }
                                } else {
                                    sku.skuCount = sku.originalSkuCount;
                                    sku.canExchange = sku.originalCanExchange;
                                }

                                // Slave skus keep their current skuCount; it is only added to the
                                // order total. Slave skus of merged-entry skus are not counted.
                                if (sku.slaveSkuList != null && sku.slaveSkuList.size() > 0) {
                                    //主sku中的从sku进行处理
                                    int subSize = sku.slaveSkuList.size();
                                    for (int l = 0; l < subSize; l++) {
                                        Sku subSku = sku.slaveSkuList.get(l);
                                        suppCount += subSku.skuCount;
                                    }
                                }
                            }
                            orderCount += sku.skuCount;
                        }
                    }
                }
                // Example: two skus counted 3 and 2, and one slave sku counted 1, give
                // order.skuCount = 5 + 1 = 6.
                order.skuCount = orderCount + suppCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //重置商品真实数量为原始数量
    public void resetOrderGoodsCount() {
        // Same channel-14 and check-mode gate and the same total rules as syncOrderGoodsCount, but
        // every count goes back to its original, and local adjustments are ignored.
        if (po == null || po.orders == null) {
            return;
        }
        try {
            boolean channelOrder = false;
            int size = po.orders.size();

            for (int index = 0; index < size; index++) {
                Order channelOr = po.orders.get(index);
                if (channelOr.sourceTitle != null && channelOr.sourceTitle.channelId == 14 && !CommonUtils.isNeedCheck()) {
                    channelOrder = true;
                    break;
                }
            }

            if (!channelOrder) {
                return;
            }

            for (int orderPos = 0; orderPos < size; orderPos++) {
                Order order = po.orders.get(orderPos);
                ArrayList<SkuCategory> skuCategorys = order.skuCategory;
                int categorySize = skuCategorys.size();
                int orderCount = 0;//订单总数
                int suppCount = 0;//从sku总数

                for (int i = 0; i < categorySize; i++) {
                    SkuCategory skuCategory = skuCategorys.get(i);
                    ArrayList<Sku> skuList = skuCategory.skuList;

                    int skuCount = skuList.size();

                    if (skuCount > 0) {
                        for (int j = 0; j < skuCount; j++) {
                            Sku sku = skuList.get(j);
                            if (order.isPickingOrder == 1) {
                                int orderBoughtCount = 0;
                                if (sku.orderBoughtList != null)
                                    orderBoughtCount = sku.orderBoughtList.size();
                                Integer orderBoughtTotalCount = null;
                                if (orderBoughtCount > 0)
                                    orderBoughtTotalCount = 0;
                                for (int k = 0; k < orderBoughtCount; k++) {
                                    OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(k);
                                    // Bought entries and the sku total both go back to the
                                    // original counts. Example: originals 2 and 3 give a sku total
                                    // of 5 whatever adjustments were stored.
                                    orderBoughtTotalCount += orderBoughtAmount.originalSkuCount;
                                    orderBoughtAmount.skuCount = orderBoughtAmount.originalSkuCount;
                                }
                                sku.skuCount = orderBoughtTotalCount == null ? sku.originalSkuCount : orderBoughtTotalCount;
                            } else {
                                sku.skuCount = sku.originalSkuCount;
                                sku.canExchange = sku.originalCanExchange;
                                if (sku.slaveSkuList != null && sku.slaveSkuList.size() > 0) {
                                    //主sku中的从sku进行处理
                                    int subSize = sku.slaveSkuList.size();
                                    for (int l = 0; l < subSize; l++) {
                                        Sku subSku = sku.slaveSkuList.get(l);
                                        suppCount += subSku.skuCount;
                                    }
                                }
                            }
                            orderCount += sku.skuCount;
                        }
                    }
                }
                order.skuCount = orderCount + suppCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除订单新加的不合法换货sku
    public void removeNewAddExchangeSku() {
        // After a goods exchange on order goodsExchangeOrderId, looks for skus in the first merged
        // pick entry whose bought entry for that order is marked adjusted and which also appear
        // among that entry's exchange skus. Their local operation rows are deleted, so they show
        // as not picked. The check applies only to channel-14 orders outside check mode.
        try {
            if (po == null || po.orders == null) {
                return;
            }

            if (TextUtils.isEmpty(goodsExchangeOrderId)) {
                return;
            }
            int size = po.orders.size();
            Order goodsExchangeOrder = null;
            for (int k = 0; k < size; k++) {
                Order order = po.orders.get(k);
                if (goodsExchangeOrderId.equals(order.orderId)) {
                    goodsExchangeOrder = order;
                    break;
                }
            }
            boolean hasIllegalSku = false;
            if (goodsExchangeOrder != null) {
                // Each early exit clears the id, so a later call does not act on a stale exchange.
                if (goodsExchangeOrder.sourceTitle == null || goodsExchangeOrder.sourceTitle.channelId != 14) {
                    goodsExchangeOrderId = "";
                    return;
                }
                if (CommonUtils.isNeedCheck()) {
                    goodsExchangeOrderId = "";
                    return;
                }
            } else {
                goodsExchangeOrderId = "";
                return;
            }
            //遍历订单
            int proSize = po.orders.size();
            // Single orders are skipped; only an entry with isPickingOrder 1 holds the merged
            // bought lists searched below.
            for (int i = 0; i < proSize; i++) {
                Order order = po.orders.get(i);
                if (order.isPickingOrder != 1) {
                    continue;
                }
                ArrayList<SkuCategory> skuCategorys = order.skuCategory;
                int categorySize = skuCategorys.size();
                for (int k = 0; k < categorySize; k++) {
                    SkuCategory skuCategory = skuCategorys.get(k);
                    ArrayList<Sku> skuList = skuCategory.skuList;
                    int skuSize = skuList.size();
                    for (int j = 0; j < skuSize; j++) {
                        boolean delMother = false;//是否删除主sku
                        Sku sku = skuList.get(j);
                        int orderBoughtSize = 0;
                        ArrayList<OrderBoughtAmount> orderBoughtList = sku.orderBoughtList;
                        if (orderBoughtList != null) orderBoughtSize = orderBoughtList.size();

                        // Bought entries for other orders are skipped. The first entry for the
                        // exchange order decides, whether or not it has an operation row.
                        for (int m = 0; m < orderBoughtSize; m++) {
                            OrderBoughtAmount orderBoughtAmount = orderBoughtList.get(m);
                            if (!goodsExchangeOrderId.equals(orderBoughtAmount.orderId)) {
                                continue;
                            }
                            List<GoodsOperationT> goodsOperationTList = DBHelper.getInstance(XCMergePickingActivity.this)
                                    .getGoodsOperationTByOrderIDAndSKUID(orderBoughtAmount.orderId, sku.skuId);
                            if (goodsOperationTList != null && goodsOperationTList.size() > 0) {
                                GoodsOperationT goodsOperationT = goodsOperationTList.get(0);
                                if (goodsOperationT.adjustState == 1) {
                                    // A sku is illegal only if its first operation row has
                                    // adjustState 1 and its skuId is in the exchange-sku lists of
                                    // the merged entry.
                                    if (checkHaveExchangeGoods(order, sku)) {
                                        hasIllegalSku = true;
                                        delMother = true;
                                    }
                                }
                            }
                            // 只检查第一条匹配的订单购买记录
                            break;
                        }
                        if (delMother) {
                            // Deletion goes by skuId alone, so the operation rows for that sku are
                            // removed for every order, not just the exchanged one.
                            DBHelper.getInstance(XCMergePickingActivity.this).deleteGoodsOperationTBySKUID(sku.skuId);
                        }
                    }
                }
                // 只处理第一个拼拣货单
                break;
            }

            // When something was reset, the user is told, and counts are rebuilt so the removed
            // adjustments no longer show.
            if (hasIllegalSku) {
                CommonDialog commonDialog = new CommonDialog(XCMergePickingActivity.this, "新添加的换货品中有已标记拣完商品，已将该商品重置为未拣完", this.getString(R.string.iknow), new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {

                    }

                    @Override
                    public void rightBtnInterface() {

                    }
                });
                commonDialog.setCancelable(false);
                commonDialog.setCanceledOnTouchOutside(false);
                if (!isFinishing()) {
                    commonDialog.show();
                }
                // Runs before the id is cleared, but it does not read goodsExchangeOrderId.
                syncOrderGoodsCount();
            }
            goodsExchangeOrderId = "";

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //检查该商品sku是否存在订单的换货品中
    private boolean checkHaveExchangeGoods(Order order, Sku sku) {
        // Collects the exchangeSkuList entries of every top-level and slave sku of order into one
        // list, then reports whether any of them has the same skuId as sku. Null order or sku
        // gives false.
        boolean has = false;
        if (order == null || sku == null) {
            return has;
        }

        List<Sku> skuArrayList = new ArrayList<Sku>();
        ArrayList<SkuCategory> skuCategorys = order.skuCategory;
        //遍历订单
        int size = skuCategorys.size();
        for (int i = 0; i < size; i++) {
            SkuCategory skuCategory = skuCategorys.get(i);
            ArrayList<Sku> skuList = skuCategory.skuList;
            int skuSize = skuList.size();
            for (int j = 0; j < skuSize; j++) {
                Sku innerSku = skuList.get(j);
                if (innerSku.exchangeSkuList != null && innerSku.exchangeSkuList.size() > 0) {
                    skuArrayList.addAll(innerSku.exchangeSkuList);
                }

                if (innerSku.slaveSkuList != null && innerSku.slaveSkuList.size() > 0) {
                    int m = innerSku.slaveSkuList.size();
                    for (int k = 0; k < m; k++) {
                        Sku slaveSku = innerSku.slaveSkuList.get(k);
                        if (slaveSku.exchangeSkuList != null && slaveSku.exchangeSkuList.size() > 0) {
                            skuArrayList.addAll(slaveSku.exchangeSkuList);
                        }
                    }
                }
            }
        }
        size = skuArrayList.size();

        // The first match ends the search, since a single hit is enough.
        for (int k = 0; k < size; k++) {
            Sku innersku = skuArrayList.get(k);
            if (innersku.skuId.equals(sku.skuId)) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Writes "(picked/total)" into the third title slot, with the total taken from entry 0. If
     * entry 0 cannot be read, the exception is printed and the total is left blank, for example
     * "(3/)".
     */
    public void setPickProgress(int realPickCount) {
        String allcount = "";
        try {
            allcount += String.valueOf(po.orders.get(0).skuCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTopTitle3("(" + realPickCount + "/" + allcount + ")");
    }

    /**
     * Refreshes the header total from entry 0. Failures are only printed, so a missing po leaves
     * the old text.
     */
    public void setTotalCount() {
        try {
            tabAllCount.setText(String.format(getString(R.string.count_tip_1), po.orders.get(0).skuCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaving the screen only finishes it; the stored pick order and local operations are kept.
     */
    @Override
    protected void goBack() {
        finish();
    }

    //多任务拣货中拼拣货批量暂停
    private void batchSuspendOrder() {
        //po.orders中的拼拣货单需要过滤掉
        if (po != null && po.orders != null && po.orders.size() > 0) {
            // Builds one suspend entry per single order. The merged entry (isPickingOrder 1) is
            // left out, and each entry pairs po.pickId with the order id.
            SuspendPickOrderRequest request = new SuspendPickOrderRequest();
            request.stationId = CommonUtils.getSelectedStoreInfo().stationId + "";
            request.suspendOrderDtoList = new ArrayList<SuspendPickOrderRequest.SuspendPickOrderDto>();
            for (int i = 0; i < po.orders.size(); i++) {
                if (po.orders.get(i).isPickingOrder != 1) {
                    SuspendPickOrderRequest.SuspendPickOrderDto dto = new SuspendPickOrderRequest.SuspendPickOrderDto(po.pickId, po.orders.get(i).orderId);
                    request.suspendOrderDtoList.add(dto);
                }
            }
            RequestEntity requestEntity = PlatformNetRequest.batchSuspendOrder(request);
            WebApiFactory.getWebApiImpl().netRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(BaseResult baseResult) {
                    hideProgressDialog();
                    // Only code 0 clears the local operation rows and closes the screen; other
                    // codes show the server message and keep the screen open.
                    if (baseResult.code == 0) {
                        //删除拣货单，返回多任务拣货
                        deleteAll();
                        finish();
                    } else {
                        AlertToast(baseResult.msg);
                    }
                }

                @Override
                public void onFailure(Throwable error, int errorNo, String strMsg) {
                    hideProgressDialog();
                    AlertToast(strMsg);
                }
            });
        } else {
            finish();
        }

    }

    /**
     * Adds one fragment per order, in po.orders order: a merged-pick fragment for entries with
     * isPickingOrder 1, an order fragment otherwise. Callers clear fragments first, because this
     * method only appends.
     */
    protected void initFragment() {
        if (po != null && po.orders != null) {
            for (int i = 0; i < po.orders.size(); i++) {
                if (po.orders.get(i).isPickingOrder == 1) {
                    XCMergePickOrderFragment pickOrderFragment = XCMergePickOrderFragment.newInstance(po.orders.get(i), false);
                    pickOrderFragment.setSuspandFlag(false);
                    fragments.add(pickOrderFragment);
                } else {
                    XCMergeOrderFragment orderFragment = XCMergeOrderFragment.newInstance(po.orders.get(i), false);
                    orderFragment.setSuspandFlag(false);
                    fragments.add(orderFragment);
                }

            }
        }
    }

    /**
     * Sets orderstate[i] to 1 when the order at position i has any local operation row in state 1,
     * and to 0 otherwise. Position 0 is never written, so the merged tab keeps the array's default
     * 0; orderstate must be at least as long as po.orders.
     */
    public void handleTabState() {
        //订单中是否有拣货完成或者备货不足的状态，有的话就改变标签的状态，去掉感叹号
        if (po != null && po.orders != null) {
            int proSize = po.orders.size();
            for (int i = 1; i < proSize; i++) {
                if (DBHelper.getInstance(this).getGoodsOperationTByStateAndOrderID(1, po.orders.get(i).orderId) > 0) {
                    orderstate[i] = 1;
                } else {
                    orderstate[i] = 0;
                }
            }
        }
    }

    /**
     * Applies a count change from one order to the merged entry at position 0. For each changed
     * sku, the sku's skuCount in the merged entry is lowered by modifyCount.get(i), keyed by the
     * index in modifySku. The result is stored in preferences and the tab states are worked out
     * again.
     */
    public void handleModifyData(ArrayList<Sku> modifySku, int modifyOrderId, HashMap<Integer, Integer> modifyCount) {
        if (po != null && po.orders != null) {
            Order order = po.orders.get(0);

            int size = modifySku.size();
            for (int i = 0; i < size; i++) {
                String skuId = modifySku.get(i).skuId;
                // Categories and skus are walked from the end, so removing the current index does
                // not shift the items still to be visited.
                int j = order.skuCategory.size() - 1;
                for (; j >= 0; j--) {
                    int k = order.skuCategory.get(j).skuList.size() - 1;
                    for (; k >= 0; k--) {
                        Sku otherSku = order.skuCategory.get(j).skuList.get(k);
                        if (skuId.equals(otherSku.skuId)) {
                            // Example: a merged count of 5 lowered by 2 leaves 3, and the sku is
                            // marked state 2. Lowering 2 by 2 leaves 0, which is not above 0, so
                            // the sku is removed instead.
                            if (otherSku.skuCount - modifyCount.get(i) > 0) {
                                otherSku.skuCount -= modifyCount.get(i);
                                otherSku.state = 2;
                                int orderBoughtSize = otherSku.orderBoughtList.size();
                                for (int m = 0; m < orderBoughtSize; m++) {
                                    OrderBoughtAmount modifyAmount = otherSku.orderBoughtList.get(m);
                                    // The bought entry for the changed order is dropped when the
                                    // new order count is 0; otherwise it takes the new count. The
                                    // break stops the loop at once after a removal.
                                    if (modifyAmount.sOrderId == modifyOrderId) {
                                        if (modifySku.get(i).skuCount == 0) {
                                            otherSku.orderBoughtList.remove(m);
                                        } else {
                                            otherSku.orderBoughtList.get(m).skuCount = modifySku.get(i).skuCount;
                                        }
                                        break;
                                    }
                                }

                                order.skuCategory.get(j).skuCount = order.skuCategory.get(j).skuCount - modifyCount.get(i);
                            } else {
                                // The category total is only lowered in the keep branch. When a
                                // sku is removed, the category's skuCount is left as it was.
                                order.skuCategory.get(j).skuList.remove(k);
                            }
                        }
                    }
                    // A category with no skus left is removed. Walking backwards keeps the outer
                    // index valid.
                    if (order.skuCategory.get(j).skuList != null && order.skuCategory.get(j).skuList.size() <= 0) {
                        order.skuCategory.remove(j);
                    }
                }
            }
            // Persisting matters because initData rebuilds po from this preference; without it the
            // change would be lost on the next reload.
            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(po), XCMergePickingActivity.this);
            handleTabState();
        }

    }

    /**
     * A pick-complete event clears local state and closes the screen. For no-paper stations
     * (noPaperStation 1) the split-order screen is opened first. Type 1 maps to code 0, which may
     * also open the multi-order sorting page; any other type maps to code 1, which does not.
     */
    @Subscribe
    public void onEvent(PickCompleteEvent event) {
        if (event == null) {

            return;
        }
        if (po.noPaperStation == 1) {
            Intent noPaperIntent = new Intent(XCMergePickingActivity.this, SplitOrderActivityNew.class);
            noPaperIntent.putExtra("pickId", po.pickId);
            startActivity(noPaperIntent);
        }
        if (event.type == 1) {
            pickCompleteHandle(0);
        } else {
            pickCompleteHandle(1);
        }
    }

    /**
     * Opens the multi-order sorting page only when all of these hold: more than two entries, type
     * mode 1, the stored sorting switch equal to 1, and the sorting-page state still 0. Example: a
     * merged entry plus two orders is 3 entries, which passes the size test.
     */
    protected void goMultOrderSortingPage() {
        if (po == null || po.orders == null) {
            return;
        }
        try {
            int orderSize = po.orders.size();
            long type = SpUtils.readLongConfig("flutter.multOrderSortingState", 0L);
            int pageState = SharePreferencesUtils.readIntConfig("yzPageShowSortingState", this, 0);
            if (orderSize > 2 && CommonUtils.getTypeMode() == 1 && type == 1 && pageState == 0) {
                Intent multOrderIntent = new Intent(XCMergePickingActivity.this,
                        MultOrderSortingActivity.class);
                multOrderIntent.putExtra("sortingPickingId", po.pickId);
                startActivity(multOrderIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(ShowTipsDialogEvent event) {
        showTipsDialog();
    }

    /**
     * Clears every local operation row and the stored picking state, runs removeSuspandOrder when
     * checks are needed, and then finishes. code 1 skips the sorting page.
     */
    private void pickCompleteHandle(int code) {
        deleteAll();
        removeData();
        if (CommonUtils.isNeedCheck()) {
            //质检后，需要删除暂停拣货单
            removeSuspandOrder();
        }
        // The sorting page is started before finish, so it opens on top as this screen closes.
        if(code != 1){
            goMultOrderSortingPage();
        }
        finish();
    }

    void deleteAll() {
        DBHelper.getInstance(XCMergePickingActivity.this).deleteGoodsOperationTAll();
    }

    public void setTabState() {
        tabFragmentAdapter.setOutIcons(orderstate);
    }

    /**
     * A repeated launch of this activity can carry an alert. Only alertType 1 (the default when
     * the extra is absent) with a non-empty message opens the cancel-order dialog.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            MediaPlayerUtils.getInstanse().interruptPlaying();
            String alertMsg = intent.getStringExtra("alertMsg");
            if (!TextUtils.isEmpty(alertMsg)) {
                int alertType = intent.getIntExtra("alertType", 1);
                String alertID = intent.getStringExtra("alertID");
                if (alertType == 1) {
                    showCancelOrderAlertDialog(alertMsg, alertType, alertID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any previous receiver is unregistered first, so repeated calls from registerEventBus and
     * initData leave exactly one registered.
     */
    private void registerReceviver() {
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(cancelOrderReceiverAction);
        myReceiver = new MyReceiver();
        // Android 13 (API 33) and later need an explicit export flag. RECEIVER_NOT_EXPORTED only
        // accepts broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, intentFilter);
        }
    }

    /**
     * Turns the cancel-order broadcast into the same dialog that onNewIntent shows.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("ghy", "信鸽消息处理");
            String action = intent.getAction();
            String alertMsg = intent.getStringExtra("alertMsg");
            int alertType = intent.getIntExtra("alertType", 1);
            String alertID = intent.getStringExtra("alertID");
            // All three must hold: alertType 1 (defaulting to 1), the expected action, and a
            // non-empty message.
            if (alertType == 1 && cancelOrderReceiverAction.equals(action) && !TextUtils.isEmpty(alertMsg)) {
                showCancelOrderAlertDialog(alertMsg, alertType, alertID);
            }
        }
    }

    /**
     * Shared by the cancel-order and off-work dialogs; each new dialog replaces the reference.
     */
    CommonDialog commonDialog;

    /**
     * Shows a one-button dialog whose confirm action depends on type. Type 1 reloads the pick
     * order unless id is "-1". Type 3 clears state and closes the screen without the sorting page.
     * Type 5 reloads. Any other type only closes the dialog.
     */
    protected void showCancelOrderAlertDialog(String msg, int type, String id) {
        int alertType = type;
        String orderid = id;
        commonDialog = new CommonDialog(XCMergePickingActivity.this, msg, "知道了", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
                if (alertType == 1) {
                    // "-1" is the id this class passes for server and event messages, so for those
                    // a type-1 alert does not reload.
                    if (!"-1".equals(orderid)) {
                        cancelMessageAction();
                    }
                } else if (alertType == 3) {
                    pickCompleteHandle(1);
                } else if (alertType == 5) {
                    grabOrder();
                }
            }
        });
        // The dialog can only be closed with its button, so one of the actions above always
        // follows.
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            commonDialog.show();
        }
    }

    /**
     * Cancel-order handling is a reload of the pick order; this is the hook that type-1 alerts
     * call.
     */
    protected void cancelMessageAction() {
        grabOrder();
    }

    /**
     * Type 4 reloads from the stored pick order and restarts the countdown. Any other type shows
     * its message with id "-1", which for types 3 and 5 still runs their confirm actions.
     */
    @Subscribe
    public void onEvent(SuspendOrderCompleteEvent event) {
        if (event.type == 4) {
            //重新加载界面
            initData();
            showTime();
            startTimer();
        } else {
            showCancelOrderAlertDialog(event.msg, event.type, "-1");
        }
    }

    /**
     * Only type 1 triggers a reload; other types and null events are ignored.
     */
    @Subscribe
    public void onEvent(JDMarketEvent event) {
        if (event == null) {
            return;
        }
        if (event.type == 1) {
            grabOrder();
        }
    }

    /**
     * With exactly two entries in po.orders, a transfer clears state and closes the screen;
     * otherwise the pick order is reloaded.
     */
    @Subscribe
    public void onEvent(TransferOrderEvent event) {
        if (po != null && po.orders != null && po.orders.size() == 2) {
            pickCompleteHandle(1);
        } else {
            grabOrder();
        }
    }


    /**
     * Releases the receiver, the EventBus registration and the timer, then calls otherDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        // Empty here; a hook that runs last during destruction.
        otherDestroy();

    }

    /**
     * Reloads the current pick order by its pickId. A pickId that does not parse as a long is
     * caught and only printed.
     */
    public void grabOrder() {
        try {
            if (po != null && !TextUtils.isEmpty(po.pickId)) {
                queryPickOrderListInfo(Long.parseLong(po.pickId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the pick order and, on code 0 with a result, hands it to handlerPickOrderData. Codes
     * 900119 and 900120 open a cancel/confirm dialog whose confirm retries through
     * dispatchModeGrabOrder(false). Any other code, or a network failure, shows a type-3 dialog
     * that ends picking when confirmed.
     */
    public void queryPickOrderListInfo(long pickId) {
        RequestEntity requestEntity = PlatformNetRequest.queryPickingOrder(pickId);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickOrderResult pickOrderResult) {
                hideProgressDialog();
                if (pickOrderResult != null) {
                    if (pickOrderResult.code == 0) {
                        // 拣货单数据缓存
                        if (pickOrderResult.result != null) {
                            // Attributes are copied from the fresh result before it is stored and
                            // the screen is rebuilt.
                            CommonUtils.copyPickOrderAttrValue(pickOrderResult.result);
                            handlerPickOrderData(pickOrderResult);
                        }
                    } else {
                        // For these two codes the stored picking state is kept, unlike the other
                        // error path.
                        if (pickOrderResult.code == 900119 || pickOrderResult.code == 900120) {//添加订单接口返回的提示
                            NormalEntity event = new NormalEntity();
                            event.arg1 = pickOrderResult.msg;
                            event.arg2 = addOrderId;
                            showDispatchModeAddOrderAbNormalDialog(event);
                        } else {
                            // Stored picking state is cleared at once; the screen only closes when
                            // the type-3 dialog is confirmed.
                            removeData();
                            showCancelOrderAlertDialog(pickOrderResult.msg, 3, "-1");
                        }

                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                // A network failure keeps the stored state but still offers the type-3 dialog,
                // which closes the screen.
                showCancelOrderAlertDialog(strMsg, 3, "-1");
            }

        });
    }

    /**
     * In dispatch mode, with a pending addOrderId, the order is merged in, passing checkFlag; in
     * every other case the pick order is only reloaded.
     */
    public void dispatchModeGrabOrder(boolean checkFlag) {

        ArrayList<String> addOrderList = null;
        if (CommonUtils.isDispatchOpen()) {
            if (addOrderList == null) {
                addOrderList = new ArrayList<>();
            }
            if (!TextUtils.isEmpty(addOrderId)) {
                addOrderList.add(addOrderId);
            }
        }

        if (addOrderList != null && addOrderList.size() > 0) {
            mergeOrder(addOrderList, checkFlag);
        } else {
            grabOrder();
        }
    }

    /**
     * Asks the server to merge the given orders into the current picking at the selected station.
     * Code 0 with a result stores it and reloads with the notes dialog shown. Codes 900119 and
     * 900120 offer a confirm that retries with checkFlag false. Code 900106 offers a reload. Other
     * codes and failures go through the type-3 dialog.
     */
    public void mergeOrder(List<String> addOrderList, boolean checkFlag) {
        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        XCMergeOrderRequest xcMergeOrderRequest = new XCMergeOrderRequest();
        xcMergeOrderRequest.stationId = stationNo;
        xcMergeOrderRequest.orderIdList = addOrderList;
        xcMergeOrderRequest.checkFlag = checkFlag;
        // The current time in milliseconds serves as the trace id, so each request carries a new
        // value.
        xcMergeOrderRequest.traceId = System.currentTimeMillis();
        xcMergeOrderRequest.source = 2;
        RequestEntity requestEntity = PlatformNetRequest.xcMergeOrder(xcMergeOrderRequest);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
            @Override
            public void onStart() {
                // 数据加载
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickOrderResult pickOrderResult) {
                hideProgressDialog();
                // Cleared first, so a failed merge does not leave the notes dialog pending for a
                // later reload.
                addOrderShowTip = false;
                if (pickOrderResult != null) {
                    if (pickOrderResult.code == 0) {
                        if (pickOrderResult.result != null) {
                            addOrderShowTip = true;
                            CommonUtils.copyPickOrderAttrValue(pickOrderResult.result);
                            handlerPickOrderData(pickOrderResult);
                        }
                    } else {
                        if (pickOrderResult.code == 900119 || pickOrderResult.code == 900120) {//添加订单接口返回的提示
                            NormalEntity event = new NormalEntity();
                            event.arg1 = pickOrderResult.msg;
                            event.arg2 = addOrderId;
                            showDispatchModeAddOrderAbNormalDialog(event);
                        } else if (pickOrderResult.code == 900106) {
                            // 点击确认后重新拉取数据
                            showCancelOrderAlertDialog(pickOrderResult.msg, 5, "-1");
                        } else {
                            removeData();
                            showCancelOrderAlertDialog(pickOrderResult.msg, 3, "-1");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                addOrderShowTip = false;
                showCancelOrderAlertDialog(strMsg, 3, "-1");
            }
        });
    }

    /**
     * Shows the server message with cancel and confirm buttons. Each button sends a click event to
     * the analytics reporter, and confirm retries the add with checkFlag false.
     */
    private void showDispatchModeAddOrderAbNormalDialog(NormalEntity event) {
        if (event != null) {
            CommonDialog commonDialog = new CommonDialog(XCMergePickingActivity.this,
                    String.valueOf(event.arg1), "取消", "确定",
                    new DialogTwoBtnInterface() {
                        @Override
                        public void leftBtnInterface() {
                            JDMAReporter.sendJDPointClick("appLongtimeCancel");
                        }

                        @Override
                        public void rightBtnInterface() {
                            // The retry still goes through dispatchModeGrabOrder, so it only
                            // merges while dispatch mode is on and addOrderId is set; otherwise it
                            // reloads.
                            dispatchModeGrabOrder(false);
                            JDMAReporter.sendJDPointClick("appLongtimeConfirm");
                        }
                    });
            commonDialog.show();
        }
    }

    /**
     * Stores the new pick order, a start time of now and an in-picking flag, then rebuilds the
     * screen and restarts the countdown. The stored start time means showTime measures elapsed
     * time from this reload.
     */
    public void handlerPickOrderData(PickOrderResult pickOrderResult) {
        if (pickOrderResult.result != null) {
            // This write must come before initData, which reads po back from the same preference.
            SharePreferencesUtils.writeStrConfig("key_picking_order",
                    GsonUtil.objectToJson(pickOrderResult.result), this);
            SharePreferencesUtils.writeLongConfig("key_start_picking_time",
                    System.currentTimeMillis(), this);
            SharePreferencesUtils.writeBooleanConfig("key_is_in_picking",
                    true, XCMergePickingActivity.this);
            if (pickOrderResult != null && !TextUtils.isEmpty(pickOrderResult.result.userAdjustOrderTip)) {
                isPushReload = false;
            }
            // showTime and startTimer run after initData so the countdown uses the new
            // po.persistTime.
            initData();

            showTime();
            startTimer();
        } else {
            removeData();
            showCancelOrderAlertDialog(pickOrderResult.msg, 3, "-1");
        }
    }

    /**
     * The right title button opens the menu in dispatch mode and otherwise prints straight away,
     * matching the label chosen in initView.
     */
    @Override
    protected void rightTextAction() {
        super.rightTextAction();
        if (CommonUtils.isDispatchOpen()) {
            showPopWindow();
        } else {
            printOrderCheck();
        }
    }

    /**
     * Menu position 0 starts the off-work flow; any other position prints.
     */
    private void showPopWindow() {
        popupWindow = new PickingOffWorkPopupWindow(this);
        popupWindow.setData(new String[]{"下班休息", "打印"});
        popupWindow.setOnTypeItemClickListener(new OnTypeItemClickListener() {
            @Override
            public void onTypeItemClick(int position, String title, String departId) {
                if (position == 0) {
                    queryGrabedOrderList();
                } else {
                    printOrderCheck();
                }
            }
        });

        // The menu drops down under the title divider view.
        View view = findViewById(R.id.titleLine);
        popupWindow.showAsDropDown(view);
    }

    /**
     * Debounces printing with a wall-clock comparison. Only clicks more than MIN_CLICK_DELAY_TIME
     * after the last accepted one print and reset lastClickTime; rejected clicks do not move the
     * window.
     */
    void printOrderCheck() {
        long curTime = Calendar.getInstance().getTimeInMillis();

        if (curTime - lastClickTime > XCMergePickingActivity.MIN_CLICK_DELAY_TIME) {
            lastClickTime = curTime;
            printOrder();
        } else {
            AlertToast("订单打印操作频繁,请3秒之后操作订单打印");
        }
    }

    /**
     * Leaves picking mode: restarts the polling service with 150, removes the stored pick order
     * and pickId, and sets the in-picking flag to false. Local operation rows are not touched;
     * deleteAll handles those.
     */
    public void removeData() {
        PollingUtils.startPollingService(150, PollingService.class, "com.jd.sa.polling");
        SharePreferencesUtils.removeConfig("key_picking_order", this);
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", false, XCMergePickingActivity.this);
        // 退出拣货删除pickId
        SharePreferencesUtils.removeConfig("key_picking_pickId", this);
    }


    //显示时间
    private void showTime() {
        // Works out the remaining time from the stored start time and the deadline length.
        // Example: a deadline of 1,800,000 ms started 600,000 ms ago leaves 1,200,000 ms, shown in
        // green as time left; once elapsed time passes the deadline the value turns negative and
        // is shown in red as overdue time.
        if (po == null) {
            return;
        }
        //persistTime
        long presetPersistTime = po.persistTime;
        long startTime = SharePreferencesUtils.readLongConfig("key_start_picking_time",
                XCMergePickingActivity.this, 0);
        long spendTime = System.currentTimeMillis() - startTime;
        // A negative result is kept and formatted as well, so the title keeps counting overdue
        // time after the deadline passes.
        persistTime = presetPersistTime - spendTime;
        if (persistTime >= 0) {
            setTopTitle(getResources().getString(
                    R.string.left_time));
            setTopTitle2Color(getResources().getColor(
                    R.color.color_green));
            isOutTimeFlag = false;
        } else {
            setTopTitle("超时时间");
            setTopTitle2Color(getResources().getColor(
                    R.color.txt_color_red));
            isOutTimeFlag = true;
        }
        setTopTitle2(CommonUtils.getCountDownTimeText(persistTime));
    }

    /**
     * Each tick lowers persistTime by 1000 ms. The first step below zero switches the title to the
     * red overdue style once; later ticks only lower the value.
     */
    private String CountDown() {
        if (!isOutTimeFlag) {
            persistTime -= 1000;
            if (persistTime < 0) {
                isOutTimeFlag = true;
                setTopTitle("超时时间");
                setTopTitle2Color(getResources().getColor(
                        R.color.txt_color_red));
            }
        } else {
            persistTime -= 1000;
        }
        return CommonUtils.getCountDownTimeText(persistTime);
    }

    /**
     * Any running timer is stopped and dropped first, so repeated calls from onResume and reloads
     * never leave two timers updating the title.
     */
    private void startTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        timer = new CountUpTimer() {
            @Override
            public void onETick() {
                setTopTitle2(CountDown());
            }

            @Override
            public void onEFinish() {
            }
        };
        timer.start();
    }

    /**
     * Stops the timer but keeps the reference, so onResume's startTimer finds it, stops it again
     * and replaces it.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * Dials the phone number of the order on the selected tab; on tab 0 that is the merged entry.
     */
    @Override
    protected void rightLayoutAction() {
        super.rightLayoutAction();
        CommonUtils.callAction(this, po.orders.get(currentindex).phoneNo);

    }

    /**
     * The back key is handled here and never reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (backKeyDownEnable(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back always goes through goBack, so subclasses can change what leaving means by overriding
     * goBack.
     */
    protected boolean backKeyDownEnable(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * Saves nothing; on re-creation the pick order is read again from preferences in initData.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    /**
     * The countdown is recomputed from the stored start time when the screen returns, so time
     * spent in the background is counted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showTime();
        startTimer();
    }

    /**
     * Stops title updates while the screen is hidden; the value is rebuilt in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    /**
     * Called last from onDestroy; empty here.
     */
    protected void otherDestroy() {

    }


/**********************打印处理*********************************/

    private void openDialog(int eventCode, String errorMsg, boolean showMiddleButton) {
        // Opens the print-status dialog screen with request code 1001. fromType 1 and the
        // middle-button flag are passed as extras, and onActivityResult reads the button pressed.
        Intent intent = new Intent(this, PrintDialogActivity.class);
        intent.putExtra("eventCode", eventCode);
        intent.putExtra("errorMsg", errorMsg);
        intent.putExtra("fromType", 1);
        intent.putExtra("isNeedMiddleBtn", showMiddleButton);
        startActivityForResult(intent, 1001);
    }

    /**
     * Result 2001 from the print dialog: clickType 1 keeps the merged fragment from completing the
     * pick, and clickType 2 completes it. Both only act while tab 0 is selected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 2001) {
            if (data != null) {
                int btnType = data.getIntExtra("clickType", 0);
                if (btnType == 1) {
                    // The class-name check guards the cast here; the clickType 2 branch below
                    // casts without it and relies on position 0 holding the merged fragment.
                    if (currentindex == 0 && fragments != null && fragments.size() > currentindex &&
                            fragments.get(currentindex).getClass().getSimpleName().equals("XCMergePickOrderFragment")) {
                        XCMergePickOrderFragment pickfragment = (XCMergePickOrderFragment) fragments.get(currentindex);
                        pickfragment.isNeedPickDone = false;
                    }
                } else if (btnType == 2) {
                    if (currentindex == 0 && fragments != null && fragments.size() > 0) {
                        XCMergePickOrderFragment pickfragment = (XCMergePickOrderFragment) fragments.get(currentindex);
                        pickfragment.pickDone();
                    }
                }
            }
        } else if (requestCode == 8001 && resultCode == 80002) {// 售后处理
            queryPickRefundOrderInfo();
        }
    }

    //执行打印
    public void printOrder() {
        //手动打印时重置拣货完成标记
        if (currentindex == 0 && fragments != null && fragments.size() > 0) {
            XCMergePickOrderFragment pickfragment = (XCMergePickOrderFragment) fragments.get(currentindex);
            pickfragment.isNeedPickDone = false;
        }
        // On an order tab only that order is printed; on tab 0 every order with a non-empty id is
        // printed. No ids means no progress dialog and no print.
        ArrayList<String> orderIds = new ArrayList<String>();
        if (po != null && po.orders != null) {
            if (currentindex != 0) {
                if (currentindex < po.orders.size())
                    orderIds.add(po.orders.get(currentindex).orderId);
            } else {
                if (po.orders != null && po.orders.size() > 0) {
                    for (Order order : po.orders) {
                        if (!TextUtils.isEmpty(order.orderId))
                            orderIds.add(order.orderId);
                    }
                }
            }
            if (orderIds.size() > 0) {
                showProgressDialog();
                // The progress dialog stays up until a PrintTaskStateEvent hides it.
                PrintRouterUtil.detailToPrint(this, orderIds);
            }
        }

    }

    /**
     * Handles the print result on the UI thread. Success hides the fragment's progress, then
     * completes the pick on tab 0 or runs the refund check on an order tab. Failure opens the
     * print dialog with the event's code and message.
     */
    @Subscribe
    public void onEvent(PrintTaskStateEvent event) {
        if (isFinishing()) {
            return;
        }
        // Events may arrive off the main thread, and views can only be touched on the UI thread.
        ThreadPool.runOnUi(() -> {
            hideProgressDialog();
            if (event.code == 0) {
                if (fragments != null && fragments.size() > 0) {
                    if (currentindex == 0) {
                        XCMergePickOrderFragment pickfragment = (XCMergePickOrderFragment) fragments.get(currentindex);
                        pickfragment.hideProgressDialog();
                        pickfragment.pickDone();

                    } else {
                        XCMergeOrderFragment pickfragment = (XCMergeOrderFragment) fragments.get(currentindex);
                        pickfragment.hideProgressDialog();
                        pickfragment.checkPickDoneRefund();

                    }
                }
            } else {
                if (fragments != null && fragments.size() > 0) {
                    if (currentindex == 0) {
                        XCMergePickOrderFragment pickfragment = (XCMergePickOrderFragment) fragments.get(currentindex);
                        pickfragment.hideProgressDialog();
                        // The middle button is offered only when the merged fragment still expects
                        // to complete the pick after printing.
                        if (pickfragment.isNeedPickDone) {
                            openDialog(event.code, event.errorMsg, true);
                        } else {
                            openDialog(event.code, event.errorMsg, false);
                        }
                    } else {
                        XCMergeOrderFragment pickfragment = (XCMergeOrderFragment) fragments.get(currentindex);
                        pickfragment.hideProgressDialog();
                        openDialog(event.code, event.errorMsg, false);
                    }
                }
            }

        });
    }

    /**
     * Opens the print dialog with event code 110 and no message, switching to the UI thread first.
     */
    @Subscribe
    public void onEvent(ShowPrintConnectDialogEvent event) {
        if (isFinishing()) {
            return;
        }
        ThreadPool.runOnUi(() -> {
            openDialog(110, "", false);
        });
    }
/**********************以上打印处理*********************************/

    @Subscribe
    public void onEvent(GoodsExchangeEvent event) {
        // Records the exchanged order twice: as a string for removeNewAddExchangeSku and as the
        // tab to select after the reload. grabOrder then fetches the updated pick order.
        if (event == null) {
            return;
        }

        goodsExchangeOrderId = event.orderId + "";
        exchageSkuOrderId = event.orderId;
        grabOrder();
    }

    /**
     * Marks a push reload and records the order id. With showDialog set, a dialog asks first and
     * its confirm reloads; otherwise the order is merged when an id is present, or the pick order
     * is reloaded.
     */
    @Subscribe
    public void onEvent(ChangeOrderEvent event) {
        if (event == null) {
            return;
        }
        isPushReload = true;
        this.addOrderId = event.id;
        if (event.showDialog == true) {
            // The dialog is built on the UI thread, because the event may be delivered from
            // another thread.
            ThreadPool.runOnUi(() -> {
                showChangeOrderDialog(event.msg, true);
            });
        } else {
            if (!TextUtils.isEmpty(addOrderId)) {
                dispatchModeGrabOrder(true);
            } else {
                grabOrder();
            }
        }
    }

    /**
     * Unlike ChangeOrderEvent, this always merges a non-empty id with checkFlag true, whether
     * dispatch mode is on or not; an empty id does nothing.
     */
    @Subscribe
    public void onEvent(AddOrderEvent event) {
        if (event == null) {
            return;
        }
        isPushReload = true;
        this.addOrderId = event.id;

        if (!TextUtils.isEmpty(addOrderId)) {
            List<String> addOrderList = new ArrayList<>();
            addOrderList.add(addOrderId);
            this.mergeOrder(addOrderList, true);
        }
    }

    /**
     * Any adjustment to a finished order leads to a reload.
     */
    @Subscribe
    public void onEvent(FinishedOrderAdjustEvent event) {
        grabOrder();
    }

    /**
     * Titled dialog whose single confirm reloads the pick order only when dataFlag is true.
     */
    public void showChangeOrderDialog(String msg, boolean dataFlag) {
        dialog = new CommonTitleDialog(this, "调整订单", msg, "确定", new DialogTwoBtnListener() {
            @Override
            public void rightBtnOnClick() {
                if (dataFlag) {
                    grabOrder();
                }
            }

            @Override
            public void leftBtnOnClick() {
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Order id whose tab should be selected after a reload; the delayed task in initView clears it
     * once the tab is found.
     */
    private String exchageSkuOrderId;//点击商品换货的订单id

    //分拣下班，弹出提示
    public void queryGrabedOrderList() {
        // Queries waiting orders before asking to go off work. A non-empty waiting list changes
        // the question to warn about pending pick tasks. Either answer text leads to downWorking
        // on confirm. A failed query only shows a toast and asks nothing.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.selectOrderList(3, 1, 1, "ASC"), DispatchPickResult.class, new HttpRequestCallBack<DispatchPickResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(DispatchPickResult dispatchPickResult) {
                hideProgressDialog();
                boolean hasGrabedOrder = false;
                if (dispatchPickResult != null && dispatchPickResult.code == 0) {
                    // Only code 0 with a non-empty waiting list counts as having orders; any other
                    // response asks the plain question.
                    if (dispatchPickResult.result != null && dispatchPickResult.result.waitingOrderList != null
                            && dispatchPickResult.result.waitingOrderList.resultList.size() > 0) {
                        hasGrabedOrder = true;
                    }
                }
                String title = "";
                String leftText = "";
                String rightText = "";
                if (!hasGrabedOrder) {
                    title = "是否下班？";
                    leftText = "取消";
                    rightText = "确认";
                } else {
                    title = "当前有待拣货任务，是否下班？";
                    leftText = "否";
                    rightText = "是";
                }
                commonDialog = new CommonDialog(XCMergePickingActivity.this, title, leftText, rightText, new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {

                    }

                    @Override
                    public void rightBtnInterface() {
                        // Only the confirm button calls the off-work service; cancel just closes
                        // the dialog.
                        downWorking();
                    }
                });
                commonDialog.setCancelable(false);
                commonDialog.setCanceledOnTouchOutside(false);
                commonDialog.show();
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                // 数据加载失败
                AlertToast(strMsg);
                hideProgressDialog();
            }
        });
    }

    //分拣下班，接口调用
    private void downWorking() {
        // Sets the working status to 2 on the server. On code 0 the local "key_is_working" flag is
        // set to false; otherwise the server message, or a generic failure text when the result is
        // null, is shown.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.updateWorkingStatus(2), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result == null || result.code != 0) {
                    AlertToast(result == null ? "接口调用失败" : result.msg);
                } else {
                    AlertToast("下班成功");
                    SharePreferencesUtils.writeBooleanConfig("key_is_working", false, XCMergePickingActivity.this);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    //查询拣货单的售后待处理订单
    private void queryPickRefundOrderInfo() {
        // Fetches pending after-sales orders for the current pickId. Only code 0 updates the tip
        // bar, so an error code or a failure keeps whatever the bar showed before.
        if (po != null && !TextUtils.isEmpty(po.pickId)) {
            RequestEntity requestEntity = PlatformNetRequest.queryPickRefundOrderList(Long.parseLong(po.pickId));
            WebApiFactory.getWebApiImpl().netRequest(requestEntity, AfterSalesPendingOrderResult.class, new HttpRequestCallBack<AfterSalesPendingOrderResult>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(AfterSalesPendingOrderResult resultBean) {
                    // A code-0 reply with a null or empty result hides the bar through
                    // handleAfterSalesPendingReview.
                    if (resultBean != null && resultBean.code == 0) {
                        handleAfterSalesPendingReview(resultBean.result);
                    }
                }

                @Override
                public void onFailure(Throwable error, int errorNo, String strMsg) {
                }
            });
        }

    }

    // 点击售后拣货单数据提示逻辑
    @Subscribe
    public void onEvent(PickAfterSalesReviewEvent event) {

        // Shows the after-sales review dialog for the event while the screen is alive; confirming
        // it queries the tip list again.
        if (event == null) {
            return;
        }

        if (!isFinishing()) {

            AfterSalesPendingReviewDialog dialog = new AfterSalesPendingReviewDialog(XCMergePickingActivity.this, event, new DialogTwoBtnListener() {
                @Override
                public void rightBtnOnClick() {
                    queryPickRefundOrderInfo();
                }

                @Override
                public void leftBtnOnClick() {

                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }
    }

    //修改拣货单的倒计时
    @Subscribe
    public void onEvent(PushOrderInfoModifyEvent event) {
        // Replaces the deadline length when the event carries a parsable value. The running
        // countdown keeps its own persistTime, so the new deadline only shows at the next
        // showTime, on resume or reload.
        if (event == null || po == null) {
            return;
        }

        try {
            if (!TextUtils.isEmpty(event.pickPersistTime)) {
                po.persistTime = Long.parseLong(event.pickPersistTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by pickCompleteHandle when checks are needed; empty here.
     */
    protected void removeSuspandOrder() {

    }
}
