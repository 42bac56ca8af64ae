/*
 * Shows one store order's details in a pull-to-refresh list: a header of order data and tags, then
 * one row per SKU. From this screen the user can grab SKUs, call the picker or the buyer, finish
 * picking, print, or change quantities of out-of-stock lines. init builds the views and starts an
 * automatic refresh, which runs getOrderDetail; on success it stores waitingOrder and calls
 * showData to fill the header and list and choose the bottom bar. bottomFlag is the shared
 * bottom-bar state (1 hidden, 2 action buttons, 3 modify buttons), and once set to 3 it is kept
 * until a cancel or a successful save. Print results come back through EventBus, which init
 * registers and onDestroy unregisters.
 */
package cn.rallevex.scaffold.pickorderstore.window;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.ModifyOrderRequest;
import cn.rallevex.scaffold.entity.ModifyRequestEntity;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.OnWaitingOrderClickListener;
import cn.rallevex.scaffold.listener.PrintTaskStateEvent;
import cn.rallevex.scaffold.pickorderstore.adapter.PickInfomationAdapter;
import cn.rallevex.scaffold.pickorderstore.adapter.SkuTypeCommonAdapter;
import cn.rallevex.scaffold.pickorderstore.entity.ContactUserInfo;
import cn.rallevex.scaffold.pickorderstore.entity.GrabOrderDetailResult;
import cn.rallevex.scaffold.pickorderstore.entity.GrabOrderSku;
import cn.rallevex.scaffold.pickorderstore.entity.MergeOrderRequest;
import cn.rallevex.scaffold.pickorderstore.entity.MergeOrderResult;
import cn.rallevex.scaffold.pickorderstore.entity.UserInfoResult;
import cn.rallevex.scaffold.entity.WaitingOrder;
import cn.rallevex.scaffold.printer.PrintRouterUtil;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.CommonTitleDialog;
import cn.rallevex.scaffold.widget.MyGridViewNoScoll;
import cn.rallevex.scaffold.widget.SwipeListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Detail screen for one order whose id arrives in the launching Intent; every network callback
 * here updates the views directly and may close the screen.
 */
public class StorePickingInfomationActivity extends BaseActivity implements View.OnClickListener {

	PickInfomationAdapter pMAdapter;
	SkuTypeCommonAdapter typeAdapter;
	PtrClassicFrameLayout ptrFrameLayout;
	LinearLayout frontlayout;
	SwipeListView mListView;
	TextView orderXhTv, preDeliverTimeTv, remainTimeTv,dsdFlag, firstOrderFlag,giftFlag, note;
	ImageView p_go;
	TextView goodsCount, totalCount,alreadyJieCount,alreadyJianCount, outStoreCount, outStoreFlag,pickFinishFlag,order_state;
	MyGridViewNoScoll gridView;
	View headview,viewGrpFlag;
	WaitingOrder waitingOrder;
	RelativeLayout bottomAllLayout;
	LinearLayout actionLayout,modifyLayout,layout_note;
	/**
	 * Reset at the start of each header fill and set when any order tag is shown; if it stays
	 * false, the tag row viewGrpFlag is hidden.
	 */
	boolean isHasFlag = false;
	/**
	 * Holds the "orderId" extra, or null if the extra is absent; printOrder skips both null and
	 * empty ids.
	 */
	String orderid = "";
	
	private int bottomFlag = 1;//1:底部不显示，2：操作按钮布局 3:底部修改中的布局
	/**
	 * Recomputed by getIWant on each showData; true when any SKU has skuFlag 4, which the click
	 * handlers treat as out of stock.
	 */
	private boolean quehuoFlag = false;

	TextView tv_contactBuyer, tv_modifyOrder, tv_finishOrder, tv_save, tv_cancel;
	/**
	 * Guards addHeaderView so the header is attached to the list only once, however many times the
	 * data reloads.
	 */
	boolean alreadyAddFlag = false;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_store_pickinginfomation;
	}

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		if (intent != null) {
			orderid = intent.getStringExtra("orderId");
		}
	}

	/**
	 * Turns off load-more, so its listener is a no-op, and wires a pull-down to reload the order
	 * detail.
	 */
	private void initRefresh() {
		ptrFrameLayout.setLoadMoreEnable(false);
		ptrFrameLayout.disableWhenHorizontalMove(true);
		ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getOrderDetail();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View header, View content) {
				// Passes mListView as the content view, so a pull only starts a refresh when the
				// list cannot scroll further up.
				return super.checkCanDoRefresh(frame, mListView, content);
			}
		});
		ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {}
		});
	}
	
	/**
	 * Reloads the order from the server for the selected store and returns silently when no store
	 * is selected. It is called by refresh, a successful grab, cancel, and after a successful
	 * modification. A non-zero code or null result closes the screen.
	 */
	private void getOrderDetail(){
		if (CommonUtils.getSelectedStoreInfo() == null) {
			return;
		}
		String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
		RequestEntity requestEntity = PlatformNetRequest.queryToGrabOrderDetail(stationNo, orderid);
		WebApiFactory.getWebApiImpl().netRequest(requestEntity, GrabOrderDetailResult.class, new HttpRequestCallBack<GrabOrderDetailResult>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(GrabOrderDetailResult orderResults) {
				// Both callbacks end the refresh first, so the pull spinner never stays stuck.
				ptrFrameLayout.refreshComplete();
				if (orderResults != null && !TextUtils.isEmpty(orderResults.msg)) {
					AlertToast(orderResults.msg);
				}
				if (orderResults != null && orderResults.code == 0) {
					waitingOrder = orderResults.result;
					CommonUtils.putInAllreadyLook(waitingOrder.orderId);
					showData();
				} else {
					finish();
				}
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String strMsg) {
				ptrFrameLayout.refreshComplete();
				AlertToast(strMsg);
			}
		});
	}

	/**
	 * Delays the refresh by 300 ms and then triggers it through the pull-to-refresh layout, which
	 * calls onRefreshBegin and so getOrderDetail.
	 */
	public void autoRefresh() {
		ptrFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrFrameLayout.autoRefresh();
			}
		}, 300);
	}

	@Override
	public void init() {
		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameLayout);
		mListView = (SwipeListView) findViewById(R.id.orderinfo_listview);
		
		// Inflated without a parent, because it is attached later as a list header in
		// initHeaderData.
		headview = LayoutInflater.from(this).inflate(R.layout.layout_store_grab_order_item, null);
		frontlayout=(LinearLayout)headview.findViewById(R.id.frontView);
		orderXhTv = (TextView)headview.findViewById(R.id.orderXhTv);
		remainTimeTv = (TextView)headview.findViewById(R.id.timeTv);
		preDeliverTimeTv = (TextView)headview.findViewById(R.id.preDeliverTimeTv);
		dsdFlag = (TextView)headview.findViewById(R.id.dsdFlagTv);
		firstOrderFlag = (TextView)headview.findViewById(R.id.firstOrderFlag);
		giftFlag = (TextView)headview.findViewById(R.id.giftFlag);
		gridView =(MyGridViewNoScoll)headview.findViewById(R.id.gridView);
		viewGrpFlag = headview.findViewById(R.id.viewGrpFlag);
		totalCount = (TextView)headview.findViewById(R.id.tv_total_count);
		goodsCount =(TextView)headview.findViewById(R.id.tv_goods_count);
		alreadyJieCount = (TextView)headview.findViewById(R.id.tv_already_jie);
		alreadyJianCount = (TextView)headview.findViewById(R.id.tv_already_jian);
		outStoreCount =(TextView)headview.findViewById(R.id.tv_outstore_count);
		outStoreFlag =(TextView)headview.findViewById(R.id.outStoreFlag);
		pickFinishFlag = (TextView)headview.findViewById(R.id.pickFinishFlag);
		order_state =(TextView)headview.findViewById(R.id.order_state);
		
		p_go =(ImageView)headview.findViewById(R.id.p_go);
		p_go.setVisibility(View.GONE);
		
		bottomAllLayout = (RelativeLayout)findViewById(R.id.bottom_all_layout);
		actionLayout = (LinearLayout)findViewById(R.id.layout_action);
		modifyLayout = (LinearLayout)findViewById(R.id.layout_modify);
		note = (TextView)headview.findViewById(R.id.tv_note);
		layout_note = (LinearLayout)headview.findViewById(R.id.layout_note);
		
		LinearLayout.LayoutParams frontParas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Adds a 10 dp bottom margin under the header card so it stands apart from the SKU rows.
		frontParas.setMargins(0, 0, 0, DPPXUtils.dip2px(this, 10));
		frontlayout.setLayoutParams(frontParas);
		
		// The adapter starts with no data; rows come from showData. Its callbacks pass a row
		// position that indexes waitingOrder.skuList directly.
		pMAdapter =new PickInfomationAdapter(this, null, new OnWaitingOrderClickListener() {
			
			@Override
			public void grabOrderImmediately(int postion) {
				// A SKU only has a picker to contact once someone has taken it, which is shown by
				// a non-empty userId; otherwise only a toast appears.
				if (!TextUtils.isEmpty(waitingOrder.skuList.get(postion).userId)) {
					getTelphone(waitingOrder.skuList.get(postion).userId);
				} else {
					AlertToast("未接单，暂无拣货员信息");
				}
			}
			
			@Override
			public void grabOrder(int postion) {
				grabOrderSku(postion);
			}
		});
		mListView.setAdapter(pMAdapter);
		
		tv_contactBuyer = (TextView)this.findViewById(R.id.tv_contact_buyer);
		tv_modifyOrder = (TextView)this.findViewById(R.id.tv_modify_order);
		tv_finishOrder = (TextView)this.findViewById(R.id.tv_finish_order);
		tv_save = (TextView)this.findViewById(R.id.tv_save);
		tv_cancel = (TextView)this.findViewById(R.id.tv_cancel);

		tv_contactBuyer.setOnClickListener(this);
		tv_modifyOrder.setOnClickListener(this);
		tv_finishOrder.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		// Must stay paired with the unregister in onDestroy; it lets onEvent receive print
		// results.
		EventBus.getDefault().register(this);
		initRefresh();
		// Runs after initRefresh so that the handler exists when the delayed refresh fires.
		autoRefresh();
		setRightText("打印");
	}
	
	/**
	 * Looks up the picker of one SKU and shows a call dialog with their nickname. On a null result
	 * or non-zero code nothing is shown apart from hiding the progress dialog.
	 */
	private void getTelphone(String userId) {
		RequestEntity requestEntity = PlatformNetRequest.querySkuPickerInfo(userId);
		WebApiFactory.getWebApiImpl().netRequest(requestEntity, UserInfoResult.class, new HttpRequestCallBack<UserInfoResult>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(UserInfoResult orderResults) {
				hideProgressDialog();
				if (orderResults != null && orderResults.code == 0) {
					ContactUserInfo pickUserInfo = orderResults.result;
					if (pickUserInfo != null) {
						showLXDialog(pickUserInfo.pickerPin, pickUserInfo.mobile, true);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String strMsg) {
				hideProgressDialog();
				AlertToast(strMsg);
			}
		});
	}
	
	@Override
	protected void rightTextAction() {
		super.rightTextAction();
		// The progress dialog shown here is hidden when onEvent receives the print task state.
		showProgressDialog();
		printOrder();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void printOrder() {
		ArrayList<String> idList = new ArrayList<>();
		if (!TextUtils.isEmpty(orderid)) {
			idList.add(orderid);
		}
		if (idList.size() > 0) {
			PrintRouterUtil.detailToPrint(this, idList);
		}
	}

	@Subscribe
	public void onEvent(PrintTaskStateEvent event) {
		// Ignores events that arrive while the activity is finishing. A non-zero code opens the
		// print error dialog, posted to the UI thread because the event may arrive off it.
		if (!this.isFinishing()) {
			hideProgressDialog();
			if (event.code != 0) {// 打印异常
				ThreadPool.runOnUi(new Runnable() {

					@Override
					public void run() {
						PrintRouterUtil.openDialog(StorePickingInfomationActivity.this, event.code,
								event.errorMsg);
					}
				});
			}
		}
	}
	
	/**
	 * 查询可修改的订单详情
	 */
	private void queryToModifyOrderDetail(String orderId) {
		// Loads the editable version of the order and handles the result like getOrderDetail. On
		// success it then enters modify mode (bottomFlag 3), but if a gift line is out of stock
		// the gift dialog is shown first and modify mode starts only when it is acknowledged.
		// showData runs before bottomFlag is set to 3, so the value getIWant computes is
		// overwritten.
		RequestEntity requestEntity = PlatformNetRequest.queryToModifyOrderDetail(CommonUtils.getSelectedStoreInfo().stationNo, orderId);
		WebApiFactory.getWebApiImpl().netRequest(requestEntity, GrabOrderDetailResult.class, new HttpRequestCallBack<GrabOrderDetailResult>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(GrabOrderDetailResult orderResults) {
				hideProgressDialog();
				if (orderResults != null && !TextUtils.isEmpty(orderResults.msg)) {
					AlertToast(orderResults.msg);
				}
				if (orderResults != null && orderResults.code == 0) {
					waitingOrder = orderResults.result;
					CommonUtils.putInAllreadyLook(waitingOrder.orderId);
					showData();
					if (isMZ()) {
						showMZDialog();
					} else {
						bottomFlag = 3;
						changeBottomShow(bottomFlag);
					}
				} else {
					finish();
				}
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String strMsg) {
				hideProgressDialog();
				AlertToast(strMsg);
			}
		});
	}
	
	/**
	 * Claims one SKU of the order. Code 0 reloads the detail, 10001 merges orders and moves to the
	 * picking screen, and 10002 closes this screen; any other code only shows its message.
	 */
	private void grabOrderSku(final int position) {
		String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
		String skuID = waitingOrder.skuList.get(position).skuId;
		RequestEntity requestEntity = PlatformNetRequest.grabOrderSku(stationNo, orderid, skuID);
		WebApiFactory.getWebApiImpl().netRequest(requestEntity, GrabOrderDetailResult.class,
				new HttpRequestCallBack<GrabOrderDetailResult>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(GrabOrderDetailResult orderResults) {
						hideProgressDialog();
						if (orderResults != null) {
							if (orderResults != null && !TextUtils.isEmpty(orderResults.msg)) {
								AlertToast(orderResults.msg);
							}
							if (orderResults.code == 0) {
								getOrderDetail();
							} else if (orderResults.code == 10001) {
								mergeOrder();
							} else if (orderResults.code == 10002) {
								finish();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, int statusCode, String strMsg) {
						hideProgressDialog();
						AlertToast(strMsg);
					}
				});
	}
	
	/**
	 * Asks the server to merge orders for the current store; the current time in milliseconds is
	 * used as the trace id.
	 */
	private void mergeOrder() {
		if (CommonUtils.getSelectedStoreInfo() == null) {
			AlertToast(getString(R.string.no_station_alert));
			return;
		}
		MergeOrderRequest mergeOrderRequest = new MergeOrderRequest();
		mergeOrderRequest.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
		mergeOrderRequest.traceId = String.valueOf(System.currentTimeMillis());
		RequestEntity requestEntity = PlatformNetRequest.mergeOrderSku(mergeOrderRequest);
		WebApiFactory.getWebApiImpl().netRequest(requestEntity, MergeOrderResult.class, new HttpRequestCallBack<MergeOrderResult>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(MergeOrderResult mergeResults) {
				hideProgressDialog();
				if (mergeResults != null && !TextUtils.isEmpty(mergeResults.msg)) {
					AlertToast(mergeResults.msg);
				}
				if (mergeResults != null && mergeResults.code == 0) {
					handlerPickOrderData(mergeResults);
				}
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String strMsg) {
				hideProgressDialog();
				AlertToast(strMsg);
			}
		});
	}
	
	/**
	 * Saves the merged picking order as JSON in preferences, together with the start time and the
	 * in-picking flag, and then opens the picking screen. A null result only shows the message.
	 */
	public void handlerPickOrderData(MergeOrderResult mergeResults){
		if(mergeResults.result != null){
			SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(mergeResults.result), this);
			SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), this);
			SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, this);
			gopicking();
		} else {
			AlertToast(mergeResults.msg);
		}
	}
	
	/**
	 * Marks picking as active, opens the picking activity, and finishes this one so Back does not
	 * return here.
	 */
	private void gopicking(){
		SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, this);
		Intent intent = new Intent(this, StorePickingOrderActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Order matters: the header and list are filled first, and getIWant must run before
	 * changeBottomShow, because changeBottomShow reads the bottomFlag it computes.
	 */
	private void showData() {
		initHeaderData();
		if (pMAdapter != null) {
			pMAdapter.setSkuCategories(waitingOrder.skuList);
		}
		getIWant();//计算底部应该显示什么
		changeBottomShow(bottomFlag);
	}
	
	/**
	 * Derives quehuoFlag and bottomFlag from the SKU flags. Flags [3, 4] give quehuoFlag true and
	 * bottomFlag 2. Flags [1, 4] give quehuoFlag true and bottomFlag 1, because a SKU still in
	 * state 0, 1 or 2 hides the bar. A null or empty list leaves quehuoFlag false and bottomFlag
	 * unchanged.
	 */
	private void getIWant(){
		quehuoFlag = false;
		ArrayList<GrabOrderSku> list = waitingOrder.skuList;
		if(list!=null&&list.size()>0){
			int listSize = list.size();
			for(int j = 0; j < listSize; j++){
				if(list.get(j).skuFlag == 4){
					quehuoFlag = true;
					break;
				}
			}
			// Modify mode is kept across reloads, so the bar layout is not recomputed while
			// bottomFlag is 3.
			if(bottomFlag == 3){//底部显示的是修改中的布局，不需要判断后面的
				return;
			}
			int length = list.size();
			bottomFlag =2;
			for(int i=0;i<length;i++){
				GrabOrderSku sku =list.get(i);
				if(sku.skuFlag==0||sku.skuFlag==1||sku.skuFlag==2){
					//如果包含初始状态或者部分拣货状态的商品
					//隐藏底部布局,并跳出循环
					bottomFlag = 1;
					break;
				}
			}
		}
	}

	/**
	 * Applies a bottom-bar state; values other than 1 to 3 change nothing. State 1 only hides the
	 * bar and leaves the adapter's modify flag as it was, while 2 and 3 also switch the rows
	 * between normal and editable.
	 */
	private void changeBottomShow(int flag) {
		switch (flag) {
			case 1:
				bottomAllLayout.setVisibility(View.GONE);
				break;
			case 2:
				bottomAllLayout.setVisibility(View.VISIBLE);
				actionLayout.setVisibility(View.VISIBLE);
				modifyLayout.setVisibility(View.GONE);
				pMAdapter.setModifyFlag(false);
				pMAdapter.notifyDataSetChanged();
				break;
			case 3:
				bottomAllLayout.setVisibility(View.VISIBLE);
				actionLayout.setVisibility(View.GONE);
				modifyLayout.setVisibility(View.VISIBLE);
				pMAdapter.setModifyFlag(true);
				pMAdapter.notifyDataSetChanged();
				break;
		}
	}

	/**
	 * Fills the header from waitingOrder and does nothing if it is null; each call first resets
	 * isHasFlag so that stale tags hide the tag row.
	 */
	private void initHeaderData(){
		isHasFlag = false;
		if(waitingOrder!=null) {
			orderXhTv.setText("订单：" + waitingOrder.orderNo);
			long time = waitingOrder.remainderTime;
			// The absolute value is formatted, so both cases read as a positive duration. The sign
			// picks the style: remainderTime -5 formats 5 with a red background and the "超时"
			// prefix, while 5 uses green with "剩余".
			String sTime = CommonUtils.getTimeText(Math.abs(time));
			if(waitingOrder.remainderTime>0) {
				remainTimeTv.setBackgroundResource(R.drawable.bg_prepick_green);
				remainTimeTv.setText(Html.fromHtml("剩余" + sTime));
			} else {
				remainTimeTv.setBackgroundResource(R.drawable.bg_prepick_red);
				remainTimeTv.setText(Html.fromHtml("超时" + sTime));
			}
			if(!TextUtils.isEmpty(waitingOrder.preDeliveryTime)) {
				preDeliverTimeTv.setText("预计送达：" + waitingOrder.preDeliveryTime);
			}
			
			// The next-day tag takes precedence; the timed-delivery tag is shown only when
			// morrowArriveTag is not 1.
			if(waitingOrder.morrowArriveTag == 1) {
				dsdFlag.setVisibility(View.VISIBLE);
				isHasFlag = true;
				viewGrpFlag.setVisibility(View.VISIBLE);
				dsdFlag.setText("次日达");
			} else if(waitingOrder.fixedArrive == 1) {
				dsdFlag.setVisibility(View.VISIBLE);
				isHasFlag = true;
				viewGrpFlag.setVisibility(View.VISIBLE);
				dsdFlag.setText("定时达");
			} else {
				dsdFlag.setVisibility(View.GONE);
			}
			// Each count is formatted into its string resource and then styled by CommonUtils in
			// red at 1.2 times the size.
			goodsCount.setText(CommonUtils.getSpannableStringColorSize(getString(R.string.store_goods_tip, waitingOrder.goodsAmount), getResources().getColor(R.color.txt_color_red), 1.2f));
			totalCount.setText(CommonUtils.getSpannableStringColorSize(getString(R.string.store_total_tip, waitingOrder.totalAmount), getResources().getColor(R.color.txt_color_red), 1.2f));
			alreadyJieCount.setText(CommonUtils.getSpannableStringColorSize(getString(R.string.store_jie_tip, waitingOrder.grapAmount), getResources().getColor(R.color.txt_color_red), 1.2f));
			alreadyJianCount.setText(CommonUtils.getSpannableStringColorSize(getString(R.string.store_jian_tip, waitingOrder.pickedAmount), getResources().getColor(R.color.txt_color_red), 1.2f));
			outStoreCount.setText(CommonUtils.getSpannableStringColorSize(getString(R.string.store_out_tip, waitingOrder.lackAmount), getResources().getColor(R.color.txt_color_red), 1.2f));
			if (waitingOrder.firstOrderFlag == 0) {
				firstOrderFlag.setVisibility(View.GONE);
			} else {
				firstOrderFlag.setVisibility(View.VISIBLE);
				isHasFlag = true;
				viewGrpFlag.setVisibility(View.VISIBLE);
			}
			if (!waitingOrder.isGiftPromotion) {
				giftFlag.setVisibility(View.GONE);
			} else {
				giftFlag.setVisibility(View.VISIBLE);
				isHasFlag = true;
				viewGrpFlag.setVisibility(View.VISIBLE);
			}
			if (waitingOrder.orderLackFlag == 0) {
				outStoreFlag.setVisibility(View.GONE);
			} else {
				outStoreFlag.setVisibility(View.VISIBLE);
			}
			if (waitingOrder.orderFinishFlag == 0) {
				pickFinishFlag.setVisibility(View.GONE);
			} else {
				pickFinishFlag.setVisibility(View.VISIBLE);
			}
			if(!isHasFlag) {
				viewGrpFlag.setVisibility(View.GONE);
			}

			setState(order_state, waitingOrder.skuPickFlag);
			
			// Reuses the existing category adapter when possible. With no categories the grid gets
			// a null adapter, which clears it.
			if(waitingOrder.skuCategories!=null&&waitingOrder.skuCategories.size()>0){
				if(typeAdapter==null){
					typeAdapter = new SkuTypeCommonAdapter(this,waitingOrder.skuCategories);
				}else{
					typeAdapter.setSkuCategories(waitingOrder.skuCategories);
				}
				gridView.setAdapter(typeAdapter);
			} else {
				typeAdapter = null;
				gridView.setAdapter(typeAdapter);
			}
			
			if (waitingOrder.note != null && !waitingOrder.note.equals("")) {
				layout_note.setVisibility(View.VISIBLE);
				// Replaces each "#|" separator with a Chinese comma and drops a single trailing
				// newline before display.
				String str = waitingOrder.note.replace("#|", "，");
				if (str.endsWith("\n")) {
					str = str.substring(0, str.length() - 1);//去掉最后的换行
				}
				note.setText(str);
				note.setTextColor(getResources().getColor(R.color.txt_color_red));
			}
			
			if(!alreadyAddFlag){
				alreadyAddFlag = true;
				// ListView headers are not deduplicated, so adding again on each reload would
				// stack copies.
				mListView.addHeaderView(headview);
			}
		}
	}
	
	/**
	 * Maps the order pick state to a label; 0 and any unlisted value give an empty label.
	 */
	private void setState(TextView view, int skuPickFlag){
		switch (skuPickFlag) {
			case 0://初始状态
				view.setText("");
				break;
			case 1://预拣状态
                view.setText("已接单");
				break;
			case 2://已经拣货
                view.setText("已拣货");
				break;
			default:
				view.setText("");
				break;
		}
	}
	
	@Override
	public void setTopTitle() {
		setTopTitle("订单详情");
	}

	@Override
	public void setListenerForWidget() {
		// Tapping the state label shows the action buttons without changing bottomFlag, so the
		// next reload recomputes the bar.
		order_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBottomShow(2);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            // The buyer dialog shows only the phone number, because pickerContact is false.
            case R.id.tv_contact_buyer: {
                showLXDialog("", waitingOrder.phone,false);
                break;
            }
		case R.id.tv_modify_order:
			// Modifying is allowed only when some SKU is out of stock; otherwise an info dialog
			// explains this.
			if (!quehuoFlag) {//如果没有缺货
				showComfirmDialog("商品缺货时才能修改订单");
			} else {
				showOnlyOneDialog();
			}
			break;
		case R.id.tv_finish_order:
			// With out-of-stock lines the user must confirm before finishing; otherwise the finish
			// request is sent at once.
			if (quehuoFlag) {//订单中有缺货状态
				showQHDialog();
			}else{//没有缺货状态
				finishAction();
			}
			break;

		case R.id.tv_save:
			// The analytics call is wrapped so that any exception there cannot stop modifyNetWork
			// from running. Its value has the form orgCode_stationId_stationName, followed by
			// _phone when a user is present.
			try {
				HashMap<String,String> trackValue = new HashMap<>();
				String userInfo = "";
				if (CommonUtils.getSelectedStoreInfo() != null) {
					userInfo = CommonUtils.getUserInfo().orgCode + "_" +CommonUtils.getSelectedStoreInfo().stationId+"_"+CommonUtils.getSelectedStoreInfo().stationName;
				}
				if(CommonUtils.getUserInfo() != null){
					userInfo = userInfo + "_" + CommonUtils.getUserInfo().phone;
				}
				trackValue.put("userInfo",userInfo);
				DataStatisticsHelper.getInstance().onClickEvent(this, "cl_picking_modifyOrder", trackValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
			modifyNetWork();
			break;
		case R.id.tv_cancel://点击取消按钮，退出修改布局
			// Leaves modify mode, discards the quantities entered in the adapter, and reloads the
			// server copy.
			bottomFlag = 2;
			changeBottomShow(bottomFlag);
			pMAdapter.resetModifyCount();
			getOrderDetail();
			break;
		default:
			break;
		}
	}

	/**
	 * When pickerContact is true the picker's nickname, or an unset placeholder, is put above the
	 * phone number. The right button dials the phone and the left one only closes the dialog.
	 */
	private void showLXDialog(String userName, final String phone, boolean pickerContact) {
		String content = phone;
		if(pickerContact){
			content = TextUtils.isEmpty(userName) ? "昵称：未设置\n"+phone : "昵称："+userName+"\n"+phone;
		}			
		new CommonDialog(this, content, getString(R.string.modify_order_cancel), getString(R.string.contact_buyer), new DialogTwoBtnInterface() {

			@Override
			public void rightBtnInterface() {
				CommonUtils.callAction(StorePickingInfomationActivity.this, phone);
			}

			@Override
			public void leftBtnInterface() {
			}
		}).show();
	}
	
	/**
	 * This confirmation cannot be dismissed by Back or by touching outside; confirming sends
	 * finishAction.
	 */
	private void showQHDialog() {
		CommonTitleDialog dialog = new CommonTitleDialog(this, "提示", "订单中有缺货商品，是否完成拣货？", getString(R.string.modify_order_cancel), getString(R.string.filter_confirm), new DialogTwoBtnInterface() {

			@Override
			public void rightBtnInterface() {
				finishAction();
			}

			@Override
			public void leftBtnInterface() {
			}
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}


	/**
	 * Warns that an order can be modified only once; confirming loads the editable order detail.
	 */
	private void showOnlyOneDialog() {
		CommonTitleDialog dialog = new CommonTitleDialog(this, "提示",
				"订单只能修改一次，请谨慎操作！", getString(R.string.modify_order_cancel), getString(R.string.filter_confirm),
				new DialogTwoBtnInterface() {

					@Override
					public void rightBtnInterface() {
						queryToModifyOrderDetail(waitingOrder.orderId);
						mListView.setRight(4);
					}

					@Override
					public void leftBtnInterface() {
					}
				});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * True when any out-of-stock SKU carries a non-empty slaveList; the loop does not stop early,
	 * but the result is the same.
	 */
	private boolean isMZ() {
		boolean flag = false;
		// 如果含有买赠
		if (waitingOrder.skuList != null) {
			ArrayList<GrabOrderSku> list = waitingOrder.skuList;
			for (int i = 0, size = list.size(); i < size; i++) {
				GrabOrderSku sku = list.get(i);
				if (sku.skuFlag == 4 && sku.slaveList != null && sku.slaveList.size() > 0) {
					flag = true;
				}
			}
		}
		return flag;
	}
	
	/**
	 * Single-button notice about out-of-stock gift items; acknowledging it is the only way this
	 * path enters modify mode.
	 */
	private void showMZDialog() {
		String message = getResources().getString(R.string.maizeng_quehuo);
		CommonTitleDialog dialog = new CommonTitleDialog(this, "提示", message,
				"知道了",
                new DialogTwoBtnInterface() {

					@Override
					public void rightBtnInterface() {
						bottomFlag = 3;
						changeBottomShow(bottomFlag);
					}

					@Override
					public void leftBtnInterface() {
					}
				});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	
	/**
	 * Information-only dialog; its button does nothing beyond closing it.
	 */
	private void showComfirmDialog(String message) {
		CommonTitleDialog receiverDialog = new CommonTitleDialog(this, "提示", message, getString(R.string.filter_confirm),
				new DialogTwoBtnInterface() {

					@Override
					public void rightBtnInterface() {

					}

					@Override
					public void leftBtnInterface() {
					}
				});
		receiverDialog.show();
	}

	/**
	 * 修改提示成功
	 */
	private void showModifySuccessDialog(String message) {

		// Confirming reloads the detail. modifyNetWork has already set bottomFlag to 1, so
		// getIWant recomputes the bar instead of keeping modify mode.
		CommonTitleDialog receiverDialog = new CommonTitleDialog(this, "提示", message, getString(R.string.filter_confirm),
				new DialogTwoBtnInterface() {

					@Override
					public void rightBtnInterface() {//重新获取订单详情
						getOrderDetail();
					}

					@Override
					public void leftBtnInterface() {
					}
				});
		receiverDialog.setCanceledOnTouchOutside(false);
		receiverDialog.show();
	}
	
	/**
	 * Sends the finish-picking request for this order. Codes 0 and 10001 close the screen, and
	 * other codes only show their message.
	 */
	private void finishAction() {
		String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
		RequestEntity requestEntity = PlatformNetRequest.finishPickOrder(stationNo, orderid, 0);
		WebApiFactory.getWebApiImpl().netRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(BaseResult baseResult) {
				hideProgressDialog();
				if (baseResult != null) {
					if (baseResult != null && !TextUtils.isEmpty(baseResult.msg)) {
						AlertToast(baseResult.msg);
					}
					if (baseResult.code == 0 || baseResult.code == 10001) {
						finish();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String strMsg) {
				hideProgressDialog();
				AlertToast(strMsg);
			}
		});
	}
	
	/**
	 * Sends quantity changes for the out-of-stock SKUs only. The adapter's map is keyed by skuList
	 * index and must hold an entry for each such index, since the value is unboxed to int. If the
	 * map is null, modify mode stays and no request is sent.
	 */
	private void modifyNetWork() {
		ModifyOrderRequest modifyOrderRequest = new ModifyOrderRequest();
		ArrayList<ModifyRequestEntity> list = new ArrayList<>();
		HashMap<Integer, Integer> hashMap = pMAdapter.getModifyCount();
		if (hashMap == null) {
			bottomFlag = 3;
			changeBottomShow(bottomFlag);
			return;
		}
		for (int i = 0, size = waitingOrder.skuList.size(); i < size; i++) {
			GrabOrderSku grabOrderSku = waitingOrder.skuList.get(i);
			if (grabOrderSku.skuFlag == 4) {
				int number = hashMap.get(i);
				ModifyRequestEntity item = new ModifyRequestEntity();
				item.isOutStock = true;
				item.skuCount = String.valueOf(number);
				item.skuId = grabOrderSku.skuId;
				item.skuJdPrice = String.valueOf(grabOrderSku.skuPrice);
				// Marks whether the entered count differs from the ordered one: ordered 3 and
				// entered 1 sends "1" with isModifySkuNumber true, while entered 3 sends it false.
				if (grabOrderSku.skuCount != number) {
					item.isModifySkuNumber = true;
				} else {
					item.isModifySkuNumber = false;
				}
				item.prt = grabOrderSku.promotionType;
				item.skuName = grabOrderSku.skuName;
				list.add(item);
			}
		}
		modifyOrderRequest.oaList = list;
		modifyOrderRequest.orderId = waitingOrder.orderId;
		modifyOrderRequest.orgCode = CommonUtils.getUserInfo().orgCode;
		modifyOrderRequest.stationId = CommonUtils.getSelectedStoreInfo().stationId.toString();
		modifyOrderRequest.traceId = String.valueOf(System.currentTimeMillis());
		modifyOrderRequest.remarks = "拣货APP操作缺货调整订单";
		RequestEntity requestEntity = PlatformNetRequest.modifyPickOrderNew(modifyOrderRequest);
		WebApiFactory.getWebApiImpl().netRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(BaseResult result) {
				hideProgressDialog();
				// Only failure messages are toasted; success is reported by the dialog below.
				if (result != null && !TextUtils.isEmpty(result.msg)) {
					if (result.code != 0) {
						AlertToast(result.msg);
					}
				}
				// Code 0 drops modify mode and shows the success dialog, which reloads on confirm;
				// code 10001 closes the screen.
				if (result != null && result.code == 0) {
					bottomFlag =1;
					showModifySuccessDialog("修改成功");
				} else if (result != null && result.code == 10001) {
					finish();
				}
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String strMsg) {
				hideProgressDialog();
				AlertToast(strMsg);
			}
		});
	}

	
}
