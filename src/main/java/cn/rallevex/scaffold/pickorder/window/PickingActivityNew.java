/*
 * Runs the multi-order picking screen. It parses the current pick task from the
 * "key_picking_order" preference into po and builds one tab and fragment per order, where index 0
 * is the combined order. Per-sku counts, sku states and tab icons are kept in step with the
 * GoodsOperationT rows stored through DBHelper. Server reloads go through mergeOrder, whose
 * success handler writes the new task back to preferences and re-runs initData, so most events,
 * cancel broadcasts and dialog buttons end in grabOrder. A timer counts down the remaining time
 * from po.persistTime and the stored start time, and the finishing paths clear the stored
 * operations and task keys before finish().
 */
package cn.rallevex.scaffold.pickorder.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import cn.rallevex.scaffold.entity.StoreInfo;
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
import cn.rallevex.scaffold.pickbyorder.PickByOrderBindBagsActivity;
import cn.rallevex.scaffold.pickbyorder.PickByOrderPdaBindBagsActivity;
import cn.rallevex.scaffold.pickbyorder.entity.AddPickBagEvent;
import cn.rallevex.scaffold.pickbyorder.entity.PickOrderInfo;
import cn.rallevex.scaffold.pickbyorder.entity.PickingOrderBagInfo;
import cn.rallevex.scaffold.pickbyorder.widget.EmptyBagNoBindingDialog;
import cn.rallevex.scaffold.pickorder.MultOrderSortingActivity;
import cn.rallevex.scaffold.pickorder.fragment.OrderFragment;
import cn.rallevex.scaffold.pickorder.fragment.PickOrderFragment;
import cn.rallevex.scaffold.pickorder.utils.CheckPoNativeUtils;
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

/**
 * Relies on inherited state that the methods below share: po (the task), fragments, orderstate,
 * mViewPager, mTablayout, firstLayout and firstIndicator. po.orders, fragments and the tabs are
 * kept index-aligned, so an index picked on one of them is used directly on the others.
 */
public class PickingActivityNew extends BasePickingActivity {

	/**
	 * Minimum gap in milliseconds between two accepted print requests in printOrderCheck; a click
	 * within 3000 ms of the last accepted one only shows a toast.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 3000;
	/**
	 * Action that MyReceiver listens for; it is registered with RECEIVER_NOT_EXPORTED, so other
	 * apps cannot deliver it.
	 */
	private static final String cancelOrderReceiverAction="com.jd.sa.action.cancelorder";
	protected RelativeLayout addPOLayout;
	private PickAfterSalesOrderTipAdapter afterSalesOrderTipAdapter;
	private MyReceiver myReceiver;
	PickingOffWorkPopupWindow popupWindow;
	TextView tabAllCount;
	TabFragmentAdapter tabFragmentAdapter;
	/**
	 * Remaining picking time in milliseconds. showTime sets it and CountDown lowers it by 1000 per
	 * tick; a negative value means the task is overtime.
	 */
	long persistTime = 0;
	PickingTipsDialog ptd = null;
	/**
	 * Selected tab, used as an index into po.orders and fragments. 0 is the combined tab, which
	 * printOrder, onActivityResult and the print event handler treat as a PickOrderFragment.
	 */
	int currentindex = 0;
	private CountUpTimer timer = null;
	/**
	 * Becomes true once persistTime goes below zero, so the red overtime title is set only once
	 * while counting.
	 */
	private boolean isOutTimeFlag = false;
	private View afterSalesTipLL;
	private MyListView afterSalesTipLV;
	private View expandBtnLL;
	private ImageView expandBtnIV;
	private CommonDialog commonDialog;
	private EmptyBagNoBindingDialog emptyBagNoBindingDialog;
	/**
	 * Order id whose tab initView selects after a reload; it is cleared as soon as a tab matches.
	 */
	private String exchageSkuOrderId;
	/**
	 * Set by ChangeOrderEvent. dispatchModeGrabOrder sends it as the only id in the merge request,
	 * and the abnormal-order dialog receives it as arg2.
	 */
	private String addOrderId = "";
	public void setReCreateOrderId(String reCreateOrderId) {
		this.reCreateOrderId = reCreateOrderId;
	}

	public String getReCreateOrderId() {
		return reCreateOrderId;
	}

	public String getAddOrderId() {
		return addOrderId;
	}

	public void setAddOrderId(String addOrderId) {
		this.addOrderId = addOrderId;
	}

	/**
	 * Stays true until a tips dialog is about to be shown. While it is true, initData also
	 * compares the stored pickId, so later reloads through initData skip both the tips and that
	 * check.
	 */
	boolean showTips = true;
	/**
	 * Order id set by AddPickBagEvent; initView's delayed task selects its tab once after the
	 * reload and then clears it.
	 */
	private String addBagOrderId = "";
	private String reCreateOrderId = "";
	/**
	 * Shows the order notes dialog for a multi-order picking task.
	 */
	private void showTipsDialog() {
		// When the guide for this mode is still due, no tips dialog is shown at all.
		if(CommonUtils.isShowGuide("key_guide_mode1_startjh")){// the guide takes precedence
			return;
		}
		if(po == null || po.orders == null){
			return;
		}
		// The "key_org_remarksToast" setting defaults to true. A false value suppresses the dialog
		// only when CommonUtils.isXCModel() is true; on other devices the setting is ignored.
		boolean tipShow = SharePreferencesUtils.readBooleanConfig("key_org_remarksToast", true, this);
		if (CommonUtils.isXCModel() && !tipShow) {
			return;
		}

		// Combined order and orders without notes are left out, so an empty array shows nothing.
		PickingTip [] tips = getPickingTipsDialogData();
		if(tips != null && tips.length > 0) {
            ptd = new PickingTipsDialog(this, tips);
			ptd.setCancelable(false);
			ptd.setCanceledOnTouchOutside(false);
			// Showing a dialog on a finishing or destroyed activity would fail, so the dialog is
			// then built but never shown.
			if(!isFinishing()&&!isActivityDestroyed()){
				ptd.show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Stops any sound still playing before the base class creates the screen.
		MediaPlayerUtils.getInstanse().interruptPlaying();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Any exception from isDestroyed() is reported as "not destroyed", so the caller goes on to
	 * show the dialog.
	 */
	private boolean isActivityDestroyed() {
		try {
			if(isDestroyed()){
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void registerEventBus() {
		// Also (re)registers the cancel-order receiver. The isRegistered guard is needed because
		// EventBus throws when the same subscriber registers twice.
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
	 * Precondition: po and po.orders are non-null, which showTipsDialog checks first. Example:
	 * orders [combined, A with notes "x", B with null notes] yield one tip, for A.
	 */
	private PickingTip [] getPickingTipsDialogData() {
		ArrayList<PickingTip> tips = new ArrayList<PickingTip>();
		int size = po.orders.size();
		for (int i = 0; i < size; i++) { // index 0 is the combined "all" order and is skipped
			PickingTip tip = new PickingTip();
			if(i > 0 && po.orders.get(i).notes != null && !po.orders.get(i).notes.equals("")) {
				tip.sOrderId = String.valueOf(po.orders.get(i).sOrderId);
				tip.notes = po.orders.get(i).notes;
				tip.sourceTitle = po.orders.get(i).sourceTitle;
				tips.add(tip);
			}
		}
		return tips.toArray(new PickingTip[0]);
	}

	/**
	 * Unlike the dialog data, this includes index 0 when it has notes, and it also copies the
	 * phone fields. "#|" is replaced by a space, so "a#|b" becomes "a b". With no task it returns
	 * an empty list, never null.
	 */
	public ArrayList<PickingTip> getPickOrderNoteDataList(){
		ArrayList<PickingTip> tips = new ArrayList<PickingTip>();
		if(po == null||po.orders == null){
			return tips;
		}
		int size = po.orders.size();
		for (int i = 0; i < size; i++) {
			Order order=po.orders.get(i);
			PickingTip tip = new PickingTip();
			if(order!=null &&!TextUtils.isEmpty(order.notes)) {
				tip.sOrderId = String.valueOf(order.sOrderId);
				tip.notes = order.notes.replace("#|"," ");
				tip.sourceTitle = order.sourceTitle;
				tip.phoneNo = order.phoneNo;
				tip.phoneNo_encr_ = order.phoneNo_encr_;
				tips.add(tip);
			}
		}
		return tips;
	}

	protected void showAddButton() {
		addPOLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		// initData runs again on every reload (handlerPickOrderData, SuspendOrderCompleteEvent
		// type 4), so the views are looked up and their listeners reattached each time.
		tabAllCount = (TextView) findViewById(R.id.tab_all_count);
		addPOLayout = (RelativeLayout) findViewById(R.id.addPickOrderlayout);
		afterSalesTipLL=findViewById(R.id.afterSalesTipLL);
		afterSalesTipLV=(MyListView)findViewById(R.id.afterSalesTipLV);
		expandBtnLL=findViewById(R.id.expandBtnLL);
		expandBtnIV=(ImageView)findViewById(R.id.expandBtnIV);
		showAddButton();
		addPOLayout.setOnClickListener(v -> startActivity(new Intent(PickingActivityNew.this, PickOrderListActivity.class)));
		// po is replaced by whatever is now stored. This is how reloaded server data reaches the
		// screen: handlerPickOrderData writes this key and then calls initData.
		po =GsonUtil.jsonToObject(PickOrder.class, SharePreferencesUtils.readStrConfig("key_picking_order", this));
		if (showTips && po != null){ // a new pickId means locally stored operations belong to an old task
			String oldPickId = SharePreferencesUtils.readStrConfig("key_picking_pickId", this);
			// An empty stored id, or one that differs from the task's pickId, deletes every stored
			// goods operation and records the new id. With the same id, local progress is kept.
			if (TextUtils.isEmpty(oldPickId)||!oldPickId.equals(po.pickId)){
				DBHelper.getInstance(PickingActivityNew.this).deleteGoodsOperationTAll();
				SharePreferencesUtils.writeStrConfig("key_picking_pickId", po.pickId, this);
			}
		}
		// In check mode, the local snapshot from getNativeOrder is matched by orderId against each
		// task order, and its real counts are copied into the matching order.
		if(CommonUtils.isNeedCheck()){
			Order checkOrder = getNativeOrder();
			if(checkOrder != null) {
				if (po!=null&&po.orders != null && po.orders.size() > 0) {
					int size = po.orders.size();
					for (int i = 0; i < size; i++) {
						Order order = po.orders.get(i);
						if (order != null && !TextUtils.isEmpty(order.orderId) && order.orderId.equals(checkOrder.orderId)) {
							recheckRealCount(checkOrder, po.orders.get(i));
						}
					}
				}
			}
		}
		initView();
		// registerReceviver unregisters the previous receiver first, so repeated initData calls
		// leave a single registration.
		registerReceviver();
		StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
		// With combineUpWallType 2, the bag-binding check runs first; the tips dialog is then
		// shown only when every order already has a bag.
		if(storeInfo!=null&&storeInfo.combineUpWallType==2) {
			checkOrderEmptyBagNo();
		}else {
			if(showTips) {
				showTips = false;
				showTipsDialog();
			}
		}
		// The after-sales tips are queried again on every initData.
		queryPickRefundOrderInfo();
	}

	/**
	 * Expand state shared by the expand button, the adapter and the arrow icon.
	 */
	private int tipExpandStatus=1;// 1 collapsed, 2 expanded
	/**
	 * Time of the last accepted print click; the starting 0 lets the first click through.
	 */
	private long lastClickTime=0;
	/**
	 * Resets the panel to collapsed on each call. The list is changed in place by the close
	 * action: action 1 opens the refund detail and action 2 removes the tip.
	 */
	private void handleAfterSalesPendingReview(List<AfterSalesPendingOrderInfo> list){
		tipExpandStatus=1;
		if(list!=null&&list.size()>0){
			afterSalesTipLL.setVisibility(View.VISIBLE);
			afterSalesOrderTipAdapter=new PickAfterSalesOrderTipAdapter(list, (actionType, position) -> {
				if(actionType==1){
					// Position is checked against the current size because closing tips shrinks
					// the list.
					if(position<list.size()){
						goOrderRefundDetail(list.get(position).refundId);
					}
				}else if(actionType==2){// close the tip
					if(position<list.size()){
						list.remove(position);
						if(afterSalesOrderTipAdapter!=null){
							afterSalesOrderTipAdapter.notifyDataSetChanged();
						}
						// After a removal the expand button is hidden once one tip or none
						// remains.
						updateAfterSalesExpandWidgetVisibility(list);
					}
				}
			});
			afterSalesTipLV.setAdapter(afterSalesOrderTipAdapter);
			updateAfterSalesExpandWidgetVisibility(list);
			expandBtnLL.setOnClickListener(v -> {
				// Toggles between 1 and 2 and passes the new state to the adapter before the arrow
				// is redrawn.
				tipExpandStatus=(tipExpandStatus==1)?2:1;
				if(afterSalesOrderTipAdapter!=null){
					afterSalesOrderTipAdapter.setExpendStatus(tipExpandStatus);
				}
				updateAfterSalesExpandWidget();
			});
			// Draws the arrow for the collapsed state (1 gives the up arrow).
			updateAfterSalesExpandWidget();
		}else{
			afterSalesTipLL.setVisibility(View.GONE);
			afterSalesOrderTipAdapter=null;
		}
	}

	/**
	 * Opens the after-sales order detail page.
	 * @param refundId
	 */
	private void goOrderRefundDetail(long refundId) {
		// saleAfterOrderType is 1 with the "menu_Aftermarket" authority and 2 otherwise. Request
		// code 8001 comes back to onActivityResult, which re-queries the tips on result 80002.
		boolean haveOrderAuthority = CommonUtils.isHaveOrderAuthority("menu_Aftermarket");
		Intent intent=new Intent();
		intent.putExtra("refundId",refundId);
		intent.putExtra("saleAfterOrderType",haveOrderAuthority? 1:2);
		intent.setClass(this, RefundDetailActivity.class);
		startActivityForResult(intent,8001);
	}

	private void updateAfterSalesExpandWidgetVisibility(List<AfterSalesPendingOrderInfo> list){
		// Example: with 2 tips the button is visible; with 1 or 0 it is gone.
		if(list!=null&&list.size()>1){// the expand button is only needed for several tips
			expandBtnLL.setVisibility(View.VISIBLE);
		}else{
			expandBtnLL.setVisibility(View.GONE);
		}
	}
	private void updateAfterSalesExpandWidget() {
		// State 2 (expanded) shows the down arrow; any other value shows the up arrow.
		if(tipExpandStatus==2){
			expandBtnIV.setImageResource(R.mipmap.icon_arrow_down_new);
		}else{
			expandBtnIV.setImageResource(R.mipmap.icon_arrow_up_new);
		}
	}

	/**
	 * Checks for orders that have no bag bound yet.
	 */
	private void checkOrderEmptyBagNo() {
		// With no orders nothing happens, not even the tips dialog.
		if(po!=null&&po.orders!=null&&po.orders.size()>0){
			ArrayList<PickingOrderBagInfo> emptyBagNoOrderlist=new ArrayList<>();
			int size = po.orders.size();
			for (int i = 0; i < size; i++) {
				Order tempOrder=po.orders.get(i);
				// Collects non-picking orders with a null or empty package list; the orders listed
				// in the dialog are the same orders getWaitBindingOrderInfo sends to the bind
				// page.
				if(tempOrder.isPickingOrder!=1&&(tempOrder.packageList==null || tempOrder.packageList.size()==0)){// picking orders carry no bag info
					PickingOrderBagInfo bagInfo=new PickingOrderBagInfo();
					bagInfo.orderNo=tempOrder.sOrderId;
					bagInfo.sourceTitleDTO=tempOrder.sourceTitle;
					emptyBagNoOrderlist.add(bagInfo);
				}
			}
			if(emptyBagNoOrderlist.size()>0){
				showEmptyBagNoDialog(emptyBagNoOrderlist);
			}else {
				if(showTips) {
					showTips = false;
					showTipsDialog();
				}
			}
		}
	}

	/**
	 * The left button does nothing. The right one opens the PDA or the normal bind page with
	 * request 9007; onActivityResult reloads on result 9006 and finishes on 90066.
	 */
	private void showEmptyBagNoDialog(ArrayList<PickingOrderBagInfo> emptyBagNoOrderlist) {
		emptyBagNoBindingDialog = new EmptyBagNoBindingDialog(this, emptyBagNoOrderlist, new DialogTwoBtnInterface() {
			@Override
			public void leftBtnInterface() {

			}

			@Override
			public void rightBtnInterface() {
				Intent intent;
				if (CommonUtils.isPdaDevices()) {
					intent = new Intent(PickingActivityNew.this, PickByOrderPdaBindBagsActivity.class);
				} else {
					intent = new Intent(PickingActivityNew.this, PickByOrderBindBagsActivity.class);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderInfoList", getWaitBindingOrderInfo());
				bundle.putInt("fromType", 1);
				intent.putExtras(bundle);
				startActivityForResult(intent, 9007);
			}
		});
		emptyBagNoBindingDialog.show();
	}

	/**
	 * Returns the orders of this task that still need a bag bound.
	 * @return
	 */
	public ArrayList<PickOrderInfo> getWaitBindingOrderInfo(){
		// Uses the same filter as checkOrderEmptyBagNo. skuAmount is copied from the order's
		// skuCount. With nothing to bind it returns an empty list.
		ArrayList<PickOrderInfo> dataList = new ArrayList<>();
		if(po!=null&&po.orders!=null&&po.orders.size()>0){
			ArrayList<Order> orders = po.orders;
			int size = orders.size();
			for (int i = 0; i < size; i++) {
				Order order = orders.get(i);
				if(order.isPickingOrder!=1&&(order.packageList==null||order.packageList.size()==0)){// picking orders carry no bag info
					PickOrderInfo pickOrderInfo = new PickOrderInfo();
					pickOrderInfo.orderId = order.orderId;
					pickOrderInfo.orderNo = order.sOrderId;
					pickOrderInfo.sourceTitleDTO=order.sourceTitle;
					pickOrderInfo.skuKind = order.skuKind;
					pickOrderInfo.skuAmount = order.skuCount;
					dataList.add(pickOrderInfo);
				}
			}
		}
		return dataList;
	}

	/**
	 * Overridable hook that supplies the locally saved combined order used by the check-mode
	 * recount.
	 */
	protected Order getNativeOrder(){
		Order order = CheckPoNativeUtils.getAllOrder();
		return order;
	}

    /**
     * Calls recheckRealCountForSku once for every bought entry of every local sku. Example: local
     * sku S with entries for sOrderIds 11 and 12 gives two calls with S's id. A picking netOrder
     * takes the sku-level realcount (cast to int); other orders take the entry's own realCount.
     */
    protected void recheckRealCount(Order nativeOrder, Order netOrder) {
		if(nativeOrder != null && netOrder != null) {
			List<SkuCategory> skuCategories = nativeOrder.skuCategory;
			if(skuCategories != null) {
				int size = skuCategories.size();
				for (int i = 0; i < size; i++) {
					List<Sku> skus = skuCategories.get(i).skuList;
					if(skus != null) {
						int count = skus.size();
						for (int j = 0; j < count; j++) {
							Sku sku = skus.get(j);
							if (sku != null && sku.orderBoughtList != null) {
								int skuCount = sku.orderBoughtList.size();
								for (int k = 0; k < skuCount; k++) {
									OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(k);
									if(netOrder.isPickingOrder==1) {// picking orders use the sku level count
										 recheckRealCountForSku(orderBoughtAmount.sOrderId,sku.skuId,(int)sku.realcount,netOrder);
									}else {
										recheckRealCountForSku(orderBoughtAmount.sOrderId,sku.skuId,orderBoughtAmount.realCount,netOrder);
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
	 * Finds skus with this id in the order, sets the realCount of bought entries whose sOrderId
	 * equals nOrderID, and also writes the same value into the sku's realcount. The sku state is
	 * then rebuilt from stored operations for this sku and order.
	 */
	protected void recheckRealCountForSku(long nOrderID, String skuId, int realCount, Order orderItem) {
		if(orderItem != null) {
			List<SkuCategory> skuCategories = orderItem.skuCategory;
			if(skuCategories != null) {
				int size = skuCategories.size();
				for (int i = 0; i < size; i++) {
					List<Sku> skus = skuCategories.get(i).skuList;
					if(skus != null) {
						int count = skus.size();
						for (int j = 0; j < count; j++) {
							Sku sku = skus.get(j);
							if (sku != null && skuId.equals(sku.skuId)) {
								if(sku.orderBoughtList != null) {
									int skuCount = sku.orderBoughtList.size();
									for (int k = 0; k < skuCount; k++) {
										OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(k);
										if(orderBoughtAmount.sOrderId == nOrderID) {
											orderBoughtAmount.realCount = realCount;
										}
									}
								}
								sku.realcount = realCount;
								// A state-1 operation wins over a state-2 one; with neither
								// stored, the sku is reset to state 0.
								if(DBHelper.getInstance(PickingActivityNew.this).getGoodsOperationTByStateAndSKUIDAndOrderID(1,sku.skuId, orderItem.orderId) > 0) {
									sku.state = 1;
								}else if(DBHelper.getInstance(PickingActivityNew.this).getGoodsOperationTByStateAndSKUIDAndOrderID(2,sku.skuId, orderItem.orderId) > 0) {
									sku.state = 2;
								}else {
									sku.state = 0;
								}
							}
							// Slave skus are searched whether or not their parent matched, so a
							// matching slave under any parent is updated the same way.
							if (sku != null && sku.slaveSkuList != null && sku.slaveSkuList.size() > 0) {
								for (int k = 0; k < sku.slaveSkuList.size(); k++) {
									Sku slaveSkuItem = sku.slaveSkuList.get(k);
									if (slaveSkuItem != null && skuId.equals(slaveSkuItem.skuId)) {
										if(slaveSkuItem.orderBoughtList != null) {
											int skuCount = slaveSkuItem.orderBoughtList.size();
											for (int kk = 0; kk < skuCount; kk++) {
												OrderBoughtAmount orderBoughtAmount = slaveSkuItem.orderBoughtList.get(kk);
												if(orderBoughtAmount.sOrderId == nOrderID) {
													orderBoughtAmount.realCount = realCount;
												}
											}
										}
										slaveSkuItem.realcount = realCount;
										if(DBHelper.getInstance(PickingActivityNew.this).getGoodsOperationTByStateAndSKUIDAndOrderID(1,slaveSkuItem.skuId,orderItem.orderId) > 0) {
											slaveSkuItem.state = 1;
										}else if(DBHelper.getInstance(PickingActivityNew.this).getGoodsOperationTByStateAndSKUIDAndOrderID(2,slaveSkuItem.skuId,orderItem.orderId) > 0) {
											slaveSkuItem.state = 2;
										}else {
											slaveSkuItem.state = 0;
										}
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
	 * Returns the combined order at index 0, or null without a task or with an empty order list.
	 */
	public Order getAllOrderDetail() {
		if (po != null && po.orders.size() > 0) {
			return po.orders.get(0);
		}
		return null;
	}

	/**
	 * commitNowAllowingStateLoss removes the fragment at once, even after state was saved;
	 * executePendingTransactions flushes any transactions still queued.
	 */
	private void chRemoveFrag(Fragment frag) {
		if (frag != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.remove(frag);
			fragmentTransaction.commitNowAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
		}
	}

    public void initView() {
		// With dispatch mode the right button shows an icon that opens the popup menu; otherwise
		// it is a text button that prints (see rightTextAction).
		if (CommonUtils.isDispatchOpen()){
			setRightBG(R.mipmap.ic_picking_more);
		}else {
			setRightText("\u6253\u5370");
		}
        if (po != null && po.orders != null) {
			// Resized on each rebuild to match the orders; handleTabState fills it and leaves
			// index 0 at 0.
			orderstate = new int[po.orders.size()];
			// Adjusted counts are only re-applied outside check mode.
			if(!CommonUtils.isNeedCheck()) {
				syncOrderGoodsCount();
			}
			handleTabState();
			// Removes every fragment the manager holds, not just those in the list, and then
			// clears the list so initFragment builds a fresh set.
			if(fragments != null) {
				if(getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
					List<Fragment> tempfragments =getSupportFragmentManager().getFragments();
					int size = tempfragments.size();
					for (int i = 0; i < size; i++) {
						chRemoveFrag(tempfragments.get(i));
					}
				}
				fragments.clear();
			}
			initFragment();
			// The old adapter is detached before a new one is set, so the pager does not keep
			// pages from the previous task.
			if (mViewPager != null) {
				mViewPager.removeAllViewsInLayout();
				mViewPager.setAdapter(null);
			}
			if(tabFragmentAdapter != null) {
				tabFragmentAdapter = null;
			}
			tabFragmentAdapter = new TabFragmentAdapter(this, getSupportFragmentManager(), fragments, po.orders);
			mViewPager.setAdapter(tabFragmentAdapter);
			// Keeps every order page alive; the casts on fragments.get(currentindex) elsewhere
			// rely on these instances existing.
			mViewPager.setOffscreenPageLimit(fragments.size());
			tabFragmentAdapter.notifyDataSetChanged();
			mTablayout.setupWithViewPager(mViewPager);
			for (int i = 0; i < mTablayout.getTabCount(); i++) {
				mTablayout.getTabAt(i).setCustomView(tabFragmentAdapter.getTabView(i));
			}
			// Assumes po.orders has at least one entry; the total shown is the combined order's
			// skuCount.
			tabAllCount.setText(String.format(getString(R.string.count_tip_1), po.orders.get(0).skuCount));
			mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
			mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					// Selecting any tab other than 0 refreshes that page through initData, and the
					// cast there expects an OrderFragment at that index. The first indicator is
					// blue only for tab 0.
					currentindex = tab.getPosition();
					if(tabFragmentAdapter != null && currentindex < tabFragmentAdapter.getCount()){
						mViewPager.setCurrentItem(currentindex);
						if (currentindex!=0){
							if(fragments != null && fragments.size() > 0) {
								((OrderFragment) fragments.get(currentindex)).initData();
							}
						}
						if (currentindex==0) {
							firstIndicator.setBackgroundColor(getResources().getColor(R.color.txt_color_blue));
						}else {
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

			// Pushes orderstate into the adapter so the tab icons show which orders have picked
			// operations.
			setTabState();
			// Clicking the first layout returns to the combined page, with the same bounds check
			// as tab selection.
			firstLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					currentindex = 0;
					if(tabFragmentAdapter != null && currentindex < tabFragmentAdapter.getCount()){
						mViewPager.setCurrentItem(currentindex);
					}
				}

			});

			// select the tab of an exchanged or newly bagged order once the tabs exist
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs 100 ms later so the tabs exist. The loops start at 1 because the
					// combined order never matches an id. Each id is cleared after its first
					// match; an id with no match stays set and is tried again on the next rebuild.
					if (po != null && po.orders != null) {
					     if (!TextUtils.isEmpty(exchageSkuOrderId)) {
							int size = po.orders.size();
							for (int i = 1; i < size; i++) {
								Order temp = po.orders.get(i);
								if (temp != null) {
									String orderTempId = temp.orderId;
									if (!TextUtils.isEmpty(orderTempId) && orderTempId.equals(exchageSkuOrderId)) {
										currentindex = i;
										TabLayout.Tab tabAt = mTablayout.getTabAt(currentindex);
										if (tabAt != null) {
											tabAt.select();
										}
										exchageSkuOrderId = "";
										break;
									}
								}
							}
						}
						if (!TextUtils.isEmpty(addBagOrderId)) {
							int size = po.orders.size();
							for (int i = 1; i < size; i++) {
								Order temp = po.orders.get(i);
								if (temp != null) {
									String orderTempId = temp.orderId;
									if (!TextUtils.isEmpty(orderTempId) && orderTempId.equals(addBagOrderId)) {
										currentindex = i;
										TabLayout.Tab tabAt = mTablayout.getTabAt(currentindex);
										if (tabAt != null) {
											tabAt.select();
										}
										addBagOrderId = "";
										break;
									}
								}
							}
						}
					}

				}
			}, 100L);
		}

	}

    /**
     * Does nothing unless some order has sourceTitle.channelId 14 and check mode is off. It then
     * rebuilds each sku's skuCount from originalSkuCount or a locally adjusted count, and each
     * order's skuCount as the sum. Example: a non-picking sku with original 3 and a stored row
     * with adjustState 1 and adjustSkuCount 1 gets skuCount 1 and canExchange 2; with another sku
     * of 2, order.skuCount becomes 3.
     */
    public void syncOrderGoodsCount(){
		if (po!=null&&po.orders!=null){
			try {
				boolean isNewSource = false;
				int orderSize = po.orders.size();
				for (int i = 0; i < orderSize; i++) {
					Order order = po.orders.get(i);
					if (order.sourceTitle != null && order.sourceTitle.channelId == 14 && !CommonUtils.isNeedCheck()) {
						isNewSource = true;
						break;
					}
				}
				if(!isNewSource){
					return;
				}
				for (int i = 0; i < orderSize; i++) {
					Order order = po.orders.get(i);
					List<SkuCategory> skuCategories =  order.skuCategory;
					// Slave counts are added only for non-picking orders, and they use each
					// slave's current skuCount, which is not recomputed here.
					Integer skuTotalCount=0,slavSkuTotalCount = 0;
					int categoryCount = skuCategories.size();
					for (int j = 0; j < categoryCount; j++) {
						List<Sku> skuList = skuCategories.get(j).skuList;
						int size = skuList.size();
						for (int k = 0; k < size; k++) {
							Sku sku = skuList.get(k);
							if(order.isPickingOrder == 1){// picking order: sum the counts of its sub orders
								ArrayList<OrderBoughtAmount> orderBoughtList = sku.orderBoughtList;
								// Stays null when there are no bought entries, so the sku falls
								// back to originalSkuCount. Example: entries with original counts
								// 2 and 3, the first adjusted to 1, give 1 + 3 = 4.
								Integer skuCount2=null;
								int size2 = orderBoughtList == null ? 0 : orderBoughtList.size();
								if(size2 > 0){
									skuCount2=0;
								}
								for (int k2 = 0; k2 < size2; k2++) {
									OrderBoughtAmount orderBoughtAmount = orderBoughtList.get(k2);
									List<GoodsOperationT> goodsOperationTByOrderIDAndSKUID = DBHelper.getInstance(PickingActivityNew.this).getGoodsOperationTByOrderIDAndSKUID(orderBoughtAmount.orderId, sku.skuId);
									if (goodsOperationTByOrderIDAndSKUID!=null&&goodsOperationTByOrderIDAndSKUID.size()>0){
										// Only the first stored row for the order and sku is
										// consulted.
										GoodsOperationT goodsOperationT = goodsOperationTByOrderIDAndSKUID.get(0);
										if (goodsOperationT.adjustState==1){// adjusted locally
											skuCount2+=goodsOperationT.adjustSkuCount;
											orderBoughtAmount.skuCount=goodsOperationT.adjustSkuCount;
										}else{
											skuCount2+=orderBoughtAmount.originalSkuCount;
											orderBoughtAmount.skuCount = orderBoughtAmount.originalSkuCount;
										}
									}else {
										skuCount2+=orderBoughtAmount.originalSkuCount;
										orderBoughtAmount.skuCount = orderBoughtAmount.originalSkuCount;
									}
								}
								sku.skuCount = skuCount2==null?sku.originalSkuCount:skuCount2;
							}else{
								List<GoodsOperationT> goodsOperationTByOrderIDAndSKUID = DBHelper.getInstance(PickingActivityNew.this).getGoodsOperationTByOrderIDAndSKUID(order.orderId, sku.skuId);
								int skuCount = sku.originalSkuCount;
								if (goodsOperationTByOrderIDAndSKUID!=null&&goodsOperationTByOrderIDAndSKUID.size()>0){
									GoodsOperationT goodsOperationT = goodsOperationTByOrderIDAndSKUID.get(0);
									if (goodsOperationT.adjustState==1){// adjusted goods can no longer be exchanged
										skuCount =goodsOperationT.adjustSkuCount;
										sku.canExchange = 2;
									}else{
										skuCount =sku.originalSkuCount;
										sku.canExchange=sku.originalCanExchange;
									}
								}else {
									skuCount =sku.originalSkuCount;
									sku.canExchange=sku.originalCanExchange;
								}
								sku.skuCount = skuCount;
								if(sku.slaveSkuList != null && sku.slaveSkuList.size() > 0) {
									int size2 = sku.slaveSkuList.size();
									for (int k2 = 0; k2 < size2; k2++) {
										Sku slaveSkuItem = sku.slaveSkuList.get(k2);
										slavSkuTotalCount += slaveSkuItem.skuCount;
									}
								}
							}
							skuTotalCount += sku.skuCount;
						}
					}
					order.skuCount = skuTotalCount + slavSkuTotalCount;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the same channel-14 gate and shape as syncOrderGoodsCount, but ignores stored
	 * adjustments. Example: bought entries with original counts 2 and 3 give the sku 5, and
	 * canExchange is restored for non-picking skus.
	 */
	public void resetOrderGoodsCount() {// restores the original counts, ignoring local adjustments
		if (po!=null&&po.orders!=null) {
			try {
				boolean isNewSource = false;
				int orderSize = po.orders.size();
				for (int i = 0; i < orderSize; i++) {
					Order order = po.orders.get(i);
					if (order.sourceTitle != null && order.sourceTitle.channelId == 14&&!CommonUtils.isNeedCheck()) {
						isNewSource = true;
						break;
					}
				}
				if(!isNewSource){
					return;
				}
				for (int i = 0; i < orderSize; i++) {
					Order order = po.orders.get(i);
					List<SkuCategory> skuCategories =  order.skuCategory;
					Integer skuTotalCount=0,slavSkuTotalCount = 0;
					int categoryCount = skuCategories.size();
					for (int j = 0; j < categoryCount; j++) {
						List<Sku> skuList = skuCategories.get(j).skuList;
						int size = skuList.size();
						for (int k = 0; k < size; k++) {
							Sku sku = skuList.get(k);
							if(order.isPickingOrder == 1){
								ArrayList<OrderBoughtAmount> orderBoughtList = sku.orderBoughtList;
								Integer skuCount2=null;
								int size2 = orderBoughtList == null ? 0 : orderBoughtList.size();
								if(size2 > 0){
									skuCount2=0;
								}
								for (int k2 = 0; k2 < size2; k2++) {
									OrderBoughtAmount orderBoughtAmount = orderBoughtList.get(k2);
									orderBoughtAmount.skuCount = orderBoughtAmount.originalSkuCount;
									skuCount2+=orderBoughtAmount.originalSkuCount;
								}
								sku.skuCount = skuCount2==null?sku.originalSkuCount:skuCount2;
							}else{
								sku.skuCount =sku.originalSkuCount;
								sku.canExchange=sku.originalCanExchange;
								if(sku.slaveSkuList != null && sku.slaveSkuList.size() > 0) {
									int size2 = sku.slaveSkuList.size();
									for (int k2 = 0; k2 < size2; k2++) {
										Sku slaveSkuItem = sku.slaveSkuList.get(k2);
										slavSkuTotalCount += slaveSkuItem.skuCount;
									}
								}
							}
							skuTotalCount += sku.skuCount;
						}
					}
					order.skuCount = skuTotalCount + slavSkuTotalCount;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Acts on goodsExchangeOrderId, set by GoodsExchangeEvent. Only a channel-14 exchange order
	 * outside check mode is handled. In that case, skus of the first picking order that were
	 * adjusted for the exchanged order and appear in its exchange lists lose their stored
	 * operations, a notice is shown and the counts are recomputed. On the normal paths the id is
	 * cleared afterwards.
	 */
	public void removeNewAddExchangeSku() {
		try {
			if (po==null||po.orders==null){
				return;
			}
			if (!TextUtils.isEmpty(goodsExchangeOrderId)){
				Order exchangeOrder=null;
				int size = po.orders.size();
				for (int i = 0; i < size; i++) {
					Order temp = po.orders.get(i);
					if (goodsExchangeOrderId.equals(temp.orderId)){
						exchangeOrder=temp;
						break;
					}
				}
				// Any other order, an unknown id or check mode clears the id and returns without
				// touching stored data.
				if (exchangeOrder==null||exchangeOrder.sourceTitle==null||(exchangeOrder.sourceTitle.channelId!=14||CommonUtils.isNeedCheck())){
					goodsExchangeOrderId="";
					return;
				}
				boolean hasRemoveExchangeSku=false;
				int orderSize = po.orders.size();
				for (int i = 0; i < orderSize; i++) {
					Order order = po.orders.get(i);
					if (order.isPickingOrder==1){
						List<SkuCategory> skuCategories = order.skuCategory;
						int categoryCount = skuCategories.size();
						for (int j = 0; j < categoryCount; j++) {
							List<Sku> skuList = skuCategories.get(j).skuList;
							int skuCount = skuList.size();
							for (int k = 0; k < skuCount; k++) {
								Sku sku = skuList.get(k);
								ArrayList<OrderBoughtAmount> orderBoughtList = sku.orderBoughtList;
								int size2 = orderBoughtList == null ? 0 : orderBoughtList.size();
								boolean hasExchange=false;
								for (int k2 = 0; k2 < size2; k2++) {
									OrderBoughtAmount orderBoughtAmount = orderBoughtList.get(k2);
									if (goodsExchangeOrderId.equals(orderBoughtAmount.orderId)){
										List<GoodsOperationT> goodsOperationTByOrderIDAndSKUID = DBHelper.getInstance(PickingActivityNew.this).getGoodsOperationTByOrderIDAndSKUID(orderBoughtAmount.orderId, sku.skuId);
										if (goodsOperationTByOrderIDAndSKUID!=null&&goodsOperationTByOrderIDAndSKUID.size()>0){
											GoodsOperationT goodsOperationT = goodsOperationTByOrderIDAndSKUID.get(0);
											if (goodsOperationT.adjustState==1){
												hasExchange=true;
											}
										}
										// only the first entry of the exchanged order is checked
										break;
									}
								}
								// a marked sku that is one of the new exchange goods is reset to not picked
								if(hasExchange && checkHaveExchangeGoods(exchangeOrder,sku)){
									hasRemoveExchangeSku = true;
									DBHelper.getInstance(PickingActivityNew.this).deleteGoodsOperationTBySKUID(sku.skuId);
								}
							}
						}
						// only the first picking order is processed
						break;
					}
				}
				if (hasRemoveExchangeSku){
					// Both buttons only close the notice; it cannot be cancelled by touch.
					CommonDialog commonDialog=new CommonDialog(this, "\u65b0\u6dfb\u52a0\u7684\u6362\u8d27\u54c1\u4e2d\u6709\u5df2\u6807\u8bb0\u62e3\u5b8c\u5546\u54c1\uff0c\u5df2\u5c06\u8be5\u5546\u54c1\u91cd\u7f6e\u4e3a\u672a\u62e3\u5b8c", getString(R.string.iknow), new DialogTwoBtnInterface() {
						@Override
						public void leftBtnInterface() {

						}

						@Override
						public void rightBtnInterface() {

						}
					});
					commonDialog.setCancelable(false);
					commonDialog.setCanceledOnTouchOutside(false);
					if(!isFinishing()){
						commonDialog.show();
					}
					// Recomputes the counts so the deleted adjustments no longer apply.
					syncOrderGoodsCount();
				}
				goodsExchangeOrderId="";
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects the exchangeSkuList entries of every sku and slave sku in the order, and returns
	 * true as soon as one has the same skuId as exchangeSku.
	 */
	private boolean checkHaveExchangeGoods(Order remainOrder, Sku exchangeSku) {
		boolean hasExchage=false;
		if (remainOrder!=null&&exchangeSku!=null){
			List<Sku> skuList = new ArrayList<>();
			List<SkuCategory> skuCategories = remainOrder.skuCategory;
			int categoryCount = skuCategories.size();
			for (int j = 0; j < categoryCount; j++) {
				List<Sku> tempSkuList = skuCategories.get(j).skuList;
				int skuCount = tempSkuList.size();
				for (int k = 0; k < skuCount; k++) {
					Sku sku = tempSkuList.get(k);
					if (sku.exchangeSkuList!=null&&sku.exchangeSkuList.size()>0){
						skuList.addAll(sku.exchangeSkuList);
					}
					if (sku.slaveSkuList!=null&&sku.slaveSkuList.size()>0){
						int size2 = sku.slaveSkuList.size();
						for (int k2 = 0; k2 < size2; k2++) {
							Sku slaveSkuItem = sku.slaveSkuList.get(k2);
							if (slaveSkuItem.exchangeSkuList!=null&&slaveSkuItem.exchangeSkuList.size()>0){
								skuList.addAll(slaveSkuItem.exchangeSkuList);
							}
						}
					}
				}
			}
			int size1 = skuList.size();
			for (int i = 0; i < size1; i++) {
				if (skuList.get(i).skuId.equals(exchangeSku.skuId)){
					return true;
				}
			}
		}
		return hasExchage;
	}

	/**
	 * Shows "(count/total)" in the title, with the total from the combined order. If that lookup
	 * throws, the total is left empty, giving for example "(5/)".
	 */
	public void setPickProgress(int count) {
		String totalCount = "";
		try {
			totalCount = totalCount + String.valueOf(po.orders.get(0).skuCount);
		} catch (Exception e) {
			e.printStackTrace();
		}

		setTopTitle3("(" + count + "/" + totalCount + ")");
	}

	/**
	 * Any exception here, such as a missing task, is only printed, and the label keeps its old
	 * text.
	 */
	public void setTotalCount() {
		try {
			tabAllCount.setText(String.format(getString(R.string.count_tip_1), po.orders.get(0).skuCount));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void goBack() {
		// The left button suspends every order of the task. The right one finishes the screen
		// without clearing the stored task or operations. Tapping outside simply closes the
		// dialog.
		commonDialog = new CommonDialog(this, getString(R.string.picking_back_tip), "\u5168\u90e8\u6302\u8d77", "\u7a0d\u540e\u7ee7\u7eed\u62e3\u8d27", new DialogTwoBtnInterface() {
			@Override
			public void leftBtnInterface() {
				batchSuspendOrder();
			}

			@Override
			public void rightBtnInterface() {
				JDMAReporter.sendJDPointClick("appReturnPicking");
				finish();
			}
		});
		commonDialog.setCancelable(true);
		commonDialog.setCanceledOnTouchOutside(true);
		commonDialog.show();
	}

	/**
	 * Without orders it just finishes. Otherwise it sends one (pickId, orderId) pair per order,
	 * leaving out picking orders (isPickingOrder 1), for the selected store's station.
	 */
	private void batchSuspendOrder(){
		if(po==null||po.orders==null||po.orders.size()<=0){
			finish();
		}else {
			SuspendPickOrderRequest request=new SuspendPickOrderRequest();
			request.stationId= String.valueOf(CommonUtils.getSelectedStoreInfo().stationId);
			request.suspendOrderDtoList=new ArrayList<>();
			for (int i = 0; i < po.orders.size(); i++) {
				if (po.orders.get(i).isPickingOrder!=1){
					request.suspendOrderDtoList.add(new SuspendPickOrderRequest.SuspendPickOrderDto(po.pickId,po.orders.get(i).orderId));
				}
			}
			WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.batchSuspendOrder(request),BaseResult.class, new HttpRequestCallBack<BaseResult>() {
				@Override
				public void onStart() {
					showProgressDialog();
				}

				@Override
				public void onSuccess(BaseResult data) {
					hideProgressDialog();
					// On code 0 the stored operations are deleted before finishing; any other code
					// only shows the server message and keeps the screen.
					if (data.code==0) {
						deleteAll();
						finish();
					} else {
						AlertToast(data.msg);
					}
				}

				@Override
				public void onFailure(Throwable e, int errorNo, String strMsg) {
					hideProgressDialog();
					AlertToast(strMsg);
				}
			});
		}
	}

	/**
	 * Adds one fragment per order, in order, so fragment, tab and po.orders indexes stay aligned.
	 */
	protected void initFragment() {// picking orders and normal orders use different fragments
		if (po!=null&&po.orders!=null){
			for (int i = 0; i < po.orders.size(); i++) {
				if (po.orders.get(i).isPickingOrder==1){
					PickOrderFragment f = PickOrderFragment.newInstance(po.orders.get(i),false);
					f.setSuspandFlag(false);
					fragments.add(f);
				}else {
					OrderFragment beforeFragment = OrderFragment.newInstance(po.orders.get(i), false);
					beforeFragment.setSuspandFlag(false);
					fragments.add(beforeFragment);
				}
			}
		}
	}

	/**
	 * Marks an order's tab as 1 when any state-1 operation is stored for it. Index 0 is skipped,
	 * and orderstate must already be sized by initView.
	 */
	public void handleTabState() {
		if (po!=null&&po.orders!=null){
			int size = po.orders.size();
			for (int i = 1; i < size; i++) {
				if (DBHelper.getInstance(PickingActivityNew.this).getGoodsOperationTByStateAndOrderID(1, po.orders.get(i).orderId) > 0) {
					orderstate[i] = 1;
				} else {
					orderstate[i] = 0;
				}
			}
		}
	}

	/**
	 * Applies an edit to the combined order. indexAndDiffCount maps each position in skuList to
	 * the amount to subtract and must hold every position. Categories and skus are walked
	 * backwards so remove() does not skip items. Example: an item count of 5 with a diff of 2
	 * becomes 3 with state 2, while a diff of 5 removes the item.
	 */
	public void handleModifyData(ArrayList<Sku> skuList, int editedSOrderId, HashMap<Integer, Integer> indexAndDiffCount) {
		if (po!=null&&po.orders!=null){
			Order order = po.orders.get(0);
			int size = skuList.size();
			for (int i = 0; i < size; i++) {
				String skuId = skuList.get(i).skuId;
				int categoryCount = order.skuCategory.size();
				for (int j = categoryCount - 1; j >= 0; j--) {
					int size2 = order.skuCategory.get(j).skuList.size();
					for (int k = size2 - 1; k >= 0; k--) {
						Sku item = order.skuCategory.get(j).skuList.get(k);
						if (skuId.equals(item.skuId)) {
							if (item.skuCount - indexAndDiffCount.get(i) > 0) {
								item.skuCount = item.skuCount - indexAndDiffCount.get(i);
								item.state = 2;
								int size3 = item.orderBoughtList.size();
								for (int m = 0; m < size3; m++) {
									// In the edited order's bought entry, a new count of 0 removes
									// the entry; any other value replaces its skuCount. Only the
									// first matching entry is touched.
									if (item.orderBoughtList.get(m).sOrderId == editedSOrderId) {
										if (skuList.get(i).skuCount == 0) {
											item.orderBoughtList.remove(m);
										} else {
											item.orderBoughtList.get(m).skuCount = skuList.get(i).skuCount;
										}
										break;
									}
								}
								order.skuCategory.get(j).skuCount = order.skuCategory.get(j).skuCount - indexAndDiffCount.get(i);
							} else {
								order.skuCategory.get(j).skuList.remove(k);
							}
						}
					}

					// Categories left without skus are removed, which is safe because the category
					// index also runs backwards.
					if (order.skuCategory.get(j).skuList != null && order.skuCategory.get(j).skuList.size() <= 0) {
						order.skuCategory.remove(j);
					}

				}
			}
			// Persisted so that the next initData, which re-reads preferences, sees the edited
			// task.
			SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(po), this);
			handleTabState();
		}
	}

	@Subscribe
	public void onEvent(PickCompleteEvent event) {
		if (event == null) {
			return;
		}
		// With noPaperStation 1 the split-order page is opened before the task is closed.
		if (po.noPaperStation == 1) {
			Intent intent = new Intent(PickingActivityNew.this, SplitOrderActivityNew.class);
			intent.putExtra("pickId", po.pickId);
			startActivity(intent);
		}
		// Type 1 completes with possible navigation to the sorting page; any other type completes
		// without it.
		if (event.type == 1) {
			pickCompleteHandle(0);
		} else {
			pickCompleteHandle(1);
		}
	}

	protected void goMultOrderSortingPage() {
		if (po!=null&&po.orders!=null){
			try {
				int size = po.orders.size();
				long multOrderSortingState = SpUtils.readLongConfig("flutter.multOrderSortingState", 0);
				int yzPageShowSortingState = SharePreferencesUtils.readIntConfig("yzPageShowSortingState", PickingActivityNew.this, 0);
				// size > 2 means at least two real orders besides the combined one. Type mode 1
				// and the two stored sorting flags must also match.
				if (size > 2 && CommonUtils.getTypeMode() == 1 && multOrderSortingState == 1&& yzPageShowSortingState==0) {
					Intent intent = new Intent(this, MultOrderSortingActivity.class);
					intent.putExtra("sortingPickingId", po.pickId);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Subscribe
	public void onEvent(ShowTipsDialogEvent event) {
		showTipsDialog();
	}

	/**
	 * Order matters: stored operations are deleted, the stored task keys are removed and polling
	 * restarts, the check-mode hook runs, the sorting page may open (type other than 1), and then
	 * the screen finishes.
	 */
	private void pickCompleteHandle(int type) {
		deleteAll();
		removeData();
		if (CommonUtils.isNeedCheck()) {
			removeSuspandOrder();
		}
		if (type != 1) {
			goMultOrderSortingPage();
		}
		finish();
	}
	
	void deleteAll() {
		DBHelper.getInstance(PickingActivityNew.this).deleteGoodsOperationTAll();
	}

	/**
	 * Needs the adapter that initView built; it is not null-checked here.
	 */
	public void setTabState() {
		tabFragmentAdapter.setOutIcons(orderstate);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only alert type 1 (the default) with a non-empty message shows the cancel dialog.
		try {
			MediaPlayerUtils.getInstanse().interruptPlaying();
			String message = intent.getStringExtra("alertMsg");
			if (!TextUtils.isEmpty(message)) {
				int alertType = intent.getIntExtra("alertType", 1);
				String orderId = intent.getStringExtra("alertID");
				if (alertType == 1) {
					showCancelOrderAlertDialog(message, alertType, orderId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregisters any earlier receiver first, so calls from both initData and registerEventBus
	 * leave one registration.
	 */
	private void registerReceviver() {
		if(myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(cancelOrderReceiverAction);
		myReceiver = new MyReceiver();
		registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}
	
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.i("ghy", "\u4fe1\u9e3d\u6d88\u606f\u5904\u7406");
			String action = intent.getAction();
			String message = intent.getStringExtra("alertMsg");
			int alertType = intent.getIntExtra("alertType", 1);
			String orderId = intent.getStringExtra("alertID");
			
			// Only a type-1 alert with this action and a non-empty message opens the dialog.
			if (alertType == 1 && cancelOrderReceiverAction.equals(action) && !TextUtils.isEmpty(message)) {
				showCancelOrderAlertDialog(message, alertType, orderId);
			}
		}
	}

	/**
	 * The single button reacts by type: 1 reloads unless orderId is "-1", 3 closes the task with
	 * pickCompleteHandle(1), 5 reloads, and other types only close. The dialog cannot be dismissed
	 * otherwise and is not shown while finishing.
	 */
	protected void showCancelOrderAlertDialog(String message, final int type, final String orderId) {
		commonDialog = new CommonDialog(this, message, "\u77e5\u9053\u4e86", new DialogTwoBtnInterface() {
			@Override
			public void leftBtnInterface() {

			}

			@Override
			public void rightBtnInterface() {
				if (type == 1) {
					if("-1".equals(orderId)) {
						return;
					}
					cancelMessageAction();
				}
				 else if (type == 3) {
					pickCompleteHandle(1);
				 }
				 else if(type ==5){
					 grabOrder();
				 }

			}
		});
		commonDialog.setCancelable(false);
		commonDialog.setCanceledOnTouchOutside(false);
		if(!isFinishing()){
			commonDialog.show();
		}
	}
	
	/**
	 * Overridable hook for the type-1 button; by default it reloads the task.
	 */
	protected void cancelMessageAction(){
		grabOrder();
	}

	@Subscribe
	public void onEvent(SuspendOrderCompleteEvent event) {
		// Type 4 reloads from the stored task and restarts the timer. Any other type shows the
		// dialog with "-1", so a type-1 message does not trigger a reload.
		if (event.type==4) {
			initData();
			showTime();
			startTimer();
		} else {
			showCancelOrderAlertDialog(event.msg, event.type, "-1");
		}
	}

	@Subscribe
	public void onEvent(JDMarketEvent event){
		if(event == null){
			return;
		}
		// The order id is kept for getReCreateOrderId; only type 1 reloads.
		reCreateOrderId = event.orderId;
		if(event.type == 1){
			grabOrder();
		}
	}

	private String goodsExchangeOrderId="";
	/**
	 * Transferred order: with only one real order the task is finished,
	 * otherwise the picking data is reloaded.
	 */
	@Subscribe
	public void onEvent(TransferOrderEvent event){
		// Two orders means the combined one plus a single real order, so a transfer leaves nothing
		// to pick.
		if(po !=null && po.orders !=null&& po.orders.size() == 2){
			pickCompleteHandle(1);
		}else {
			grabOrder();
		}
	}

	@Override
	protected void onDestroy() {
		// Also stops the timer so it no longer updates the destroyed views; subclasses clean up in
		// otherDestroy.
		super.onDestroy();
		if(myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (timer != null) {
			timer.stop();
			timer = null;
		}
		otherDestroy();
	}

	protected void otherDestroy(){

	}

	/**
	 * Plain reload: no order ids, and getDataFlag false.
	 */
	public void  grabOrder(){
		mergeOrder(null,false);
	}

	public void dispatchModeGrabOrder(boolean getDataFlag){
		List<String> orderIds=null;
		// With dispatch mode an id list is always sent, empty when addOrderId is empty. Without
		// dispatch mode null is sent.
		if (CommonUtils.isDispatchOpen()){
			orderIds=new ArrayList<>();
			if (!TextUtils.isEmpty(addOrderId)){
				orderIds.add(addOrderId);
			}
		}
		mergeOrder(orderIds,getDataFlag);
	}
	/**
	 * Success with code 0 and a result copies attributes and stores the new task. Codes 900119 and
	 * 900120 offer a retry dialog. Any other code clears the stored task and shows a type-3 dialog
	 * whose button finishes the task. Code 0 with no result only hides the progress.
	 */
	public void mergeOrder(List<String> orderIds, boolean getDataFlag){
		RequestEntity entity=null;
		entity = PlatformNetRequest.mergeOrder( CommonUtils.getSelectedStoreInfo().stationNo,orderIds , getDataFlag);
		WebApiFactory.getWebApiImpl().netRequest(entity, PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(PickOrderResult result) {
				hideProgressDialog();

				if (result.code == 0) {
					if (result.result!=null){
						CommonUtils.copyPickOrderAttrValue(result.result);
						handlerPickOrderData(result);
					}
				}else if (result.code==900119||result.code==900120){
					NormalEntity entity = new NormalEntity();
					entity.arg1 = result.msg;
					entity.arg2=addOrderId;
					showDispatchModeAddOrderAbNormalDialog(entity);
				} else {
					removeData();
					showCancelOrderAlertDialog(result.msg, 3, "-1");
				}
			}
			@Override
			public void onFailure(Throwable error, int errorNo, String strMsg) {
				hideProgressDialog();
				// The stored task is not removed here, but the type-3 dialog's button goes through
				// pickCompleteHandle, which clears it.
				showCancelOrderAlertDialog(strMsg, 3, "-1");
			}

		});
	}

	private void showDispatchModeAddOrderAbNormalDialog(final NormalEntity entity) {
		if (entity != null) {
			// Cancel only records a click event; confirm retries in dispatch mode without
			// getDataFlag.
			CommonDialog commonDialog = new CommonDialog(this, String.valueOf(entity.arg1), "\u53d6\u6d88", "\u786e\u5b9a", new DialogTwoBtnInterface() {
				@Override
				public void leftBtnInterface() {
					JDMAReporter.sendJDPointClick("appLongtimeCancel");
				}

				@Override
				public void rightBtnInterface() {
					dispatchModeGrabOrder(false);
					JDMAReporter.sendJDPointClick("appLongtimeConfirm");
				}
			});
			commonDialog.show();
		}
	}
	/**
	 * Stores the task, resets the start time to now and marks picking as in progress, then
	 * initData re-reads the stored task. Example: a server persistTime of 600000 makes showTime
	 * display 10 minutes left right after the reload.
	 */
	public void handlerPickOrderData(PickOrderResult data){
		if(data.result != null){
			SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(data.result), this);
			SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), this);
			SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, this);
			// A non-empty userAdjustOrderTip clears the push-reload flag set by ChangeOrderEvent.
			if (data != null && !TextUtils.isEmpty(data.result.userAdjustOrderTip)) {
				isPushReload = false;
			}
			initData();
			showTime();
			startTimer();
		} else {
			removeData();
			showCancelOrderAlertDialog(data.msg, 3, "-1");
		}
	}
	@Override
	protected void rightTextAction() {
		super.rightTextAction();
		// The dispatch-mode icon opens the menu; otherwise the button prints directly.
		if (CommonUtils.isDispatchOpen()) {
			showPopWindow();
		}else {
			printOrderCheck();
		}

	}
	private void showPopWindow() {
		popupWindow=new PickingOffWorkPopupWindow(PickingActivityNew.this);
		// Item 0 starts the off-work flow; every other item goes through the print throttle. The
		// menu drops down below the title line.
		popupWindow.setData(new String[]{"\u4e0b\u73ed\u4f11\u606f","\u6253\u5370"});
		popupWindow.setOnTypeItemClickListener(new OnTypeItemClickListener() {
			@Override
			public void onTypeItemClick(int lastTabIndex, String tabName, String itemDesc) {
				switch (lastTabIndex) {
					case 0:
						queryGrabedOrderList();
						break;
					default:
						printOrderCheck();
						break;
				}
			}
		});
		View view = findViewById(R.id.titleLine);
		popupWindow.showAsDropDown(view);
	}
	/**
	 * Throttles the print button so print tasks are not submitted repeatedly.
	 */
	void printOrderCheck(){
		// Example: with the last accepted click at 10000, a click at 12000 (gap 2000) only shows a
		// toast, while one at 13001 prints and becomes the new reference.
		long currentClickTime = Calendar.getInstance().getTimeInMillis();
		if(currentClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentClickTime;
			printOrder();
		}else{
			AlertToast("\u8ba2\u5355\u6253\u5370\u64cd\u4f5c\u9891\u7e41,\u8bf73\u79d2\u4e4b\u540e\u64cd\u4f5c\u8ba2\u5355\u6253\u5370");
		}
	}
	public  void removeData() {
		// Restarts background polling and removes the stored task, the in-picking flag and the
		// pickId. Stored goods operations are not touched; pickCompleteHandle deletes them with
		// deleteAll.
		PollingUtils.startPollingService(150, PollingService.class, "com.jd.sa.polling");
		SharePreferencesUtils.removeConfig("key_picking_order", this);
		SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", false, PickingActivityNew.this);
		SharePreferencesUtils.removeConfig("key_picking_pickId", PickingActivityNew.this);
	}

	private void showTime() {
		if(po==null){
			return;
		}
		// picking duration granted by the server
		long pickTime = po.persistTime;
		long readlong = SharePreferencesUtils.readLongConfig("key_start_picking_time", this, 0);
		// Example: a persistTime of 900000 with a start 60000 ms ago leaves 840000, shown in
		// green. A start 1000000 ms ago gives -100000 and the red overtime title. Without a stored
		// start time, readlong is 0 and the value is far below zero.
		persistTime = pickTime - (System.currentTimeMillis() - readlong); // remaining time = duration - elapsed
		if (persistTime >= 0) {
			setTopTitle(getResources().getString(R.string.left_time));
			setTopTitle2Color(getResources().getColor(R.color.color_green));
			isOutTimeFlag = false;
		} else {
			setTopTitle("\u8d85\u65f6\u65f6\u95f4");
			setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
			isOutTimeFlag = true;
		}
		setTopTitle2(CommonUtils.getCountDownTimeText(persistTime));
	}

	/**
	 * Each tick subtracts exactly 1000 ms, whatever time actually passed; showTime on resume
	 * recomputes from the stored start time. The red title is set only when the value first goes
	 * below zero.
	 */
	private String CountDown() {
		if (!isOutTimeFlag) {
			persistTime = persistTime - 1000L;
			if (persistTime < 0) {
				isOutTimeFlag = true;
				setTopTitle("\u8d85\u65f6\u65f6\u95f4");
				setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
			}
		} else {
			persistTime = persistTime - 1000L;
		}
		return CommonUtils.getCountDownTimeText(persistTime);
	}

	private void startTimer() {
		// The previous timer is stopped first, so only one timer updates the title.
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

	private void stopTimer() {
		// The timer instance is kept after stopping; the next startTimer replaces it.
		if (timer != null) {
			timer.stop();
		}
	}

	@Override
	protected void rightLayoutAction() {
		super.rightLayoutAction();
		// Calls the phone number of the order on the selected tab; tab 0 uses the combined order.
		CommonUtils.callAction(PickingActivityNew.this, po.orders.get(currentindex).phoneNo);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyDownEnable = backKeyDownEnable(keyCode);
		if (keyDownEnable) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The back key is consumed and opens the leave dialog instead of closing the screen; other
	 * keys go to the default handling.
	 */
	protected boolean backKeyDownEnable(int keyCode) {
		boolean back = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack();
			back = true;
			break;
		default:
			break;
		}
		return back;
	}

	@Override
	protected void onResume() {
		// Recomputes the remaining time from the stored start time, which corrects drift after the
		// pause stopped the timer.
		super.onResume();
		showTime();
		startTimer();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		stopTimer();
	}


	/**
	 * Because super is not called, the fragment manager and the views save nothing into outState
	 * either.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// intentionally saves no state
	}

	/**
	 * Opens the print-error page with request 1001. isNeedMiddleBtn asks that page for a button
	 * that continues finishing the pick, and its result comes back as 2001.
	 */
	private void openDialog(int code, String errorMsg, boolean flag) {
		Intent intent = new Intent(PickingActivityNew.this, PrintDialogActivity.class);
		intent.putExtra("eventCode", code);
		intent.putExtra("errorMsg", errorMsg);
		intent.putExtra("fromType", 1);
		intent.putExtra("isNeedMiddleBtn", flag);
		startActivityForResult(intent, 1001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && resultCode == 2001) {
			if (data != null) {
				int clickType = data.getIntExtra("clickType", 0);
				// clickType 1 drops the pending finish on the combined tab when it holds a
				// PickOrderFragment; clickType 2 continues it.
				if (clickType == 1) {
					if (currentindex == 0 && fragments != null && fragments.size() > currentindex) {
						if (fragments.get(currentindex).getClass().getSimpleName().equals("PickOrderFragment")) {
							((PickOrderFragment) fragments.get(currentindex)).isNeedPickDone = false;
						}
					}
				} else if (clickType == 2) { // continue finishing the pick
					if (currentindex == 0 && fragments != null && fragments.size() > 0) {
						((PickOrderFragment) fragments.get(currentindex)).pickDone();
					}
				}
			}
		}else if (requestCode==9007&&resultCode ==9006){
			grabOrder();
		}else if (requestCode==9007&&resultCode==90066){
			finish();
		}else if (requestCode==8001&&resultCode==80002){// back from the after-sales detail
			queryPickRefundOrderInfo();
		}
	}

	public void printOrder() {
		// The pending finish on the combined tab is cleared before printing, and the cast expects
		// a PickOrderFragment there.
		if (currentindex == 0 && fragments != null && fragments.size() > 0) {
			((PickOrderFragment) fragments.get(currentindex)).isNeedPickDone = false;
		}
		ArrayList<String> orderIdList = new ArrayList<>();
		if (po != null && po.orders != null) {
			// A single-order tab prints only that order; the combined tab prints every order that
			// has an id. The progress dialog stays until PrintTaskStateEvent hides it.
			if (currentindex != 0) {
				if (currentindex < po.orders.size()) {
					orderIdList.add(po.orders.get(currentindex).orderId);
				}
			} else {
				// the first tab prints every order of the task
				if (po.orders != null && po.orders.size() > 0) {
					for (Order order : po.orders) {
						if (!TextUtils.isEmpty(order.orderId)) {
							orderIdList.add(order.orderId);
						}
					}
				}
			}

			if (orderIdList.size() > 0) {
				showProgressDialog();
				PrintRouterUtil.detailToPrint(this, orderIdList);
			}
		}
	}

	@Subscribe
	public void onEvent(final PrintTaskStateEvent event) {
		if (!this.isFinishing()) {
			ThreadPool.runOnUi(() -> {
				hideProgressDialog();
				if (event.code == 0) {
					if (currentindex == 0 && fragments != null && fragments.size() > 0) {
						((PickOrderFragment) fragments.get(currentindex)).pickDone();
						((PickOrderFragment) fragments.get(currentindex)).hideProgressDialog();
					}
				} else {
					if (currentindex != 0) {
						openDialog(event.code, event.errorMsg, false);
					}else {
						if (fragments != null && fragments.size() > 0) {
							PickOrderFragment pickOrderFragment = (PickOrderFragment) fragments.get(currentindex);
							pickOrderFragment.hideProgressDialog();
							if (pickOrderFragment.isNeedPickDone) {
								openDialog(event.code, event.errorMsg, true);
							} else {
								openDialog(event.code, event.errorMsg, false);
							}
						}

					}
				}
			});
		}
	}

	@Subscribe
	public void onEvent(final ShowPrintConnectDialogEvent event) {
		if (!this.isFinishing()) {
			// Code 110 with an empty message asks the print page to deal with the printer
			// connection.
			ThreadPool.runOnUi(() -> openDialog(110, "", false));
		}
	}

	@Subscribe
	public void onEvent(GoodsExchangeEvent event) {
		if (event == null) {
			return;
		}
		// Two ids are kept: goodsExchangeOrderId for removeNewAddExchangeSku and exchageSkuOrderId
		// for selecting the tab after the reload.
		goodsExchangeOrderId=""+event.orderId;
		exchageSkuOrderId=event.orderId;
		grabOrder();
	}

	@Subscribe
	public void onEvent(ChangeOrderEvent event) {
		if(event == null){
			return;
		}
		// A confirmation dialog reloads through grabOrder; without it, a non-empty addOrderId
		// reloads in dispatch mode with getDataFlag true.
		isPushReload = true;
		addOrderId = event.id;
		if(event.showDialog) {
			ThreadPool.runOnUi(() -> showChangeOrderDialog(event.msg, true));
		}else{
			if (!TextUtils.isEmpty(addOrderId)){
				dispatchModeGrabOrder(true);
			}else {
				grabOrder();
			}
		}
	}

	@Subscribe
	public void onEvent(FinishedOrderAdjustEvent event) {
		grabOrder();
	}

	CommonTitleDialog dialog = null;
	/**
	 * Set true by ChangeOrderEvent and false when a reload carries a userAdjustOrderTip.
	 */
	boolean isPushReload = false;

	/**
	 * With getDataFlag false, confirming only closes the dialog.
	 */
	public void showChangeOrderDialog(String msg, boolean getDataFlag) {
		dialog = new CommonTitleDialog(PickingActivityNew.this,"\u8c03\u6574\u8ba2\u5355",msg, "\u786e\u5b9a", new DialogTwoBtnListener() {
			@Override
			public void leftBtnOnClick() {

			}

			@Override
			public void rightBtnOnClick() {
				if (getDataFlag) {
					grabOrder();
				}
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void queryGrabedOrderList(){
		RequestEntity entity=PlatformNetRequest.selectOrderList(3,1,1,"ASC");

		WebApiFactory.getWebApiImpl().netRequest(entity, DispatchPickResult.class, new HttpRequestCallBack<DispatchPickResult>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(DispatchPickResult data) {
				// Success means at least one waiting order; that picks the stronger prompt, and
				// either prompt's confirm button goes off work.
				boolean success = data != null && data.code == 0
						&& data.result != null
						&& data.result.waitingOrderList!=null && data.result.waitingOrderList.resultList.size()>0;
				hideProgressDialog();
				String cancelTxt="\u5426";
				String comfirmTxt="\u662f";
				String title="\u5f53\u524d\u6709\u5f85\u62e3\u8d27\u4efb\u52a1\uff0c\u662f\u5426\u4e0b\u73ed\uff1f";
				if (!success){
					cancelTxt="\u53d6\u6d88";
					comfirmTxt="\u786e\u8ba4";
					title="\u662f\u5426\u4e0b\u73ed\uff1f";
				}
				 commonDialog = new CommonDialog(PickingActivityNew.this, title, cancelTxt, comfirmTxt, new DialogTwoBtnInterface() {
					 @Override
					 public void leftBtnInterface() {

					 }

					 @Override
					 public void rightBtnInterface() {
						downWorking();
					 }
				 });
				commonDialog.setCancelable(false);
				commonDialog.setCanceledOnTouchOutside(false);
				commonDialog.show();
			}

			@Override
			public void onFailure(Throwable e, int errorNo, String msg) {
				AlertToast(msg);
				hideProgressDialog();
			}
		});
	}
	private void downWorking() {
		// Status 2 is sent; on code 0 only the stored working flag is cleared, and the screen
		// stays open.
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.updateWorkingStatus(2), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(BaseResult data) {
				hideProgressDialog();
				if (data!=null&&data.code==0) {
					AlertToast("\u4e0b\u73ed\u6210\u529f");
					SharePreferencesUtils.writeBooleanConfig("key_is_working", false, PickingActivityNew.this);
				}else {
					AlertToast(data == null ? "\u63a5\u53e3\u8c03\u7528\u5931\u8d25" : data.msg);
				}
			}

			@Override
			public void onFailure(Throwable e, int errorNo, String msg) {
				hideProgressDialog();
				AlertToast(msg);
			}
		});
	}

	@Subscribe
	public void onEvent(AddPickBagEvent event) {
		if(event == null){
			return;
		}
		// The tab of the bagged order is selected after the reload through initView's delayed
		// task.
		addBagOrderId = event.orderId;
		grabOrder();
	}

	private void queryPickRefundOrderInfo(){
		if(po == null || TextUtils.isEmpty(po.pickId)){
			return;
		}
		// pickId must parse as a long. The query runs without a progress dialog and failures are
		// ignored, so the tips are simply left as they were.
		RequestEntity entity=PlatformNetRequest.queryPickRefundOrderList(Long.parseLong(po.pickId));
		WebApiFactory.getWebApiImpl().netRequest(entity, AfterSalesPendingOrderResult.class, new HttpRequestCallBack<AfterSalesPendingOrderResult>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(AfterSalesPendingOrderResult data) {
				if(data != null && data.code == 0){
					// A null or empty result hides the tips panel.
					handleAfterSalesPendingReview(data.result);
				}
			}

			@Override
			public void onFailure(Throwable e, int errorNo, String msg) {

			}
		});
	}

	@Subscribe
	public void onEvent(PickAfterSalesReviewEvent event) {
		if (event == null) {
			return;
		}
		if(!isFinishing()) {
			AfterSalesPendingReviewDialog afterSalesPendingReviewDialog = new AfterSalesPendingReviewDialog(this, event, new DialogTwoBtnListener() {
				@Override
				public void leftBtnOnClick() {

				}

				@Override
				public void rightBtnOnClick() {
					// The confirm button refreshes the tips; the dialog cannot be dismissed
					// otherwise.
					queryPickRefundOrderInfo();// refresh the after-sales tips
				}
			});
			afterSalesPendingReviewDialog.setCancelable(false);
			afterSalesPendingReviewDialog.setCanceledOnTouchOutside(false);
			afterSalesPendingReviewDialog.show();
		}
	}

	/**
	 * Pushed change of the order information.
	 * @param event
	 */
	@Subscribe
	public void onEvent(PushOrderInfoModifyEvent event){
		if(event==null){
			return;
		}
		// Only the in-memory task changes and nothing is written to preferences, so showTime uses
		// the new value on its next call. A later initData re-parses the stored task and the new
		// value is lost.
		if (po!=null) {
			try {
				if (!TextUtils.isEmpty(event.pickPersistTime)) {// remaining picking time
					po.persistTime = Long.parseLong(event.pickPersistTime);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Hook that pickCompleteHandle calls only in check mode; it does nothing here.
	 */
	protected void removeSuspandOrder() {
	}
}
