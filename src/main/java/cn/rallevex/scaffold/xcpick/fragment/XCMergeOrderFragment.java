/*
 * Shows one order of a merged picking task as a category list on the left and a pinned-header SKU
 * list on the right, with bottom actions to finish picking, suspend, adjust the order, or
 * re-produce it. The order comes either as the field set by newInstance or as JSON rebuilt in
 * onCreate. initData calls workThread, which reads per-SKU operation records from the local DB,
 * deep-copies the order's categories into categoryList and moves SKUs marked out of stock into a
 * synthetic first category. Both adapters then refresh from categoryList. EventBus events set
 * needRefreshFlag or change DB records, so the next initData rebuilds. initView must run before
 * initData because the adapters it creates are used there.
 */
package cn.rallevex.scaffold.xcpick.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.db.DBHelper;
import cn.rallevex.scaffold.entity.AdjustOrder;
import cn.rallevex.scaffold.entity.AdjustOrderResult;
import cn.rallevex.scaffold.entity.BarCodeInfo;
import cn.rallevex.scaffold.entity.ChannelBarCodeSource;
import cn.rallevex.scaffold.entity.FinishPickOrderResultEntity;
import cn.rallevex.scaffold.entity.GoodsOperationT;
import cn.rallevex.scaffold.entity.ModifyOrderRequest;
import cn.rallevex.scaffold.entity.ModifyOrderResult;
import cn.rallevex.scaffold.entity.ModifyRequestEntity;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.entity.OrderBackEntity;
import cn.rallevex.scaffold.entity.OrderBackProductRequest;
import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.entity.OutStockCustomerInfo;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.entity.PickOrderResult;
import cn.rallevex.scaffold.entity.PickingTip;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.CallPhoneDialogBtnInterface;
import cn.rallevex.scaffold.listener.ChangeOrderEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.FinishedOrderAdjustEvent;
import cn.rallevex.scaffold.listener.JDMarketEvent;
import cn.rallevex.scaffold.listener.ModifyCompleteEvent;
import cn.rallevex.scaffold.listener.ModifyRefreshEvent;
import cn.rallevex.scaffold.listener.PickCompleteEvent;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.listener.SuspendOrderCompleteEvent;
import cn.rallevex.scaffold.listener.UpdateOrderSkuCodeEvent;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import cn.rallevex.scaffold.pickorder.utils.CheckPoNativeUtils;
import cn.rallevex.scaffold.polling.PollingService;
import cn.rallevex.scaffold.polling.PollingUtils;
import cn.rallevex.scaffold.printer.PrintRouterUtil;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.QueryBackProductHelper;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CallPhoneDialog;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.CommonTitleDialog;
import cn.rallevex.scaffold.widget.OrderOperateOptionsDialog;
import cn.rallevex.scaffold.widget.OutStockCustomerDialog;
import cn.rallevex.scaffold.widget.PickingTipsDialog;
import cn.rallevex.scaffold.xcpick.XCBasePickActivity;
import cn.rallevex.scaffold.xcpick.activity.XCMergePickingActivity;
import cn.rallevex.scaffold.xcpick.adapter.XCMergeCategoryLeftAdapter;
import cn.rallevex.scaffold.xcpick.adapter.XCMergeOrderAdapter;
import cn.rallevex.scaffold.xcpick.entity.RealOrderMarkSkuInfo;
import cn.rallevex.scaffold.xcpick.entity.RealOrderPickFinishedRequest;
import cn.rallevex.scaffold.xcpick.entity.XCRealOrderFinishedResult;
import cn.rallevex.scaffold.xcpick.event.XCRealOrderSkuOperationEvent;
import cn.rallevex.scaffold.pickorder.window.PickOrderAdjustConfirmDialog;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.stockmanager.listener.MyListener;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 分单fragment
 *
 */
public class XCMergeOrderFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Bundle key under which newInstance stores the order as a JSON string; onCreate parses it
	 * back only when the order field was not set directly.
	 */
	public static String ORDER_FRAGMENT = "order_fragment";

	/**
	 * Source data for every rebuild: workThread deep-copies its skuCategory into categoryList,
	 * while handleSingleOrderState and recheckRealCountForSku write state and realcount straight
	 * into its SKUs.
	 */
	public Order order = null;// 由调用者传递进来
	ListView leftListView;
	PinnedHeaderListView rightListView;

	XCMergeCategoryLeftAdapter leftAdapter;
	XCMergeOrderAdapter rightAdapter;

	TextView stationNameTV;
	TextView notesTv;
	 TextView lianxi;
	LinearLayout memoLl;
	Button modifyBtn;
	private CommonTitleDialog mInterceptDialog;

	RelativeLayout allBottonLayout;
	Button guaqiBtn;
	Button finishBtn;

	LinearLayout bottomLayout;
	LinearLayout bottomActionLayout;
	Button cancel;
	Button confirm;
	/**
	 * Synthetic category reused across rebuilds; setOutCategory puts it at index 0 of
	 * categoryList, and hasOutList recognises it only by the name "缺货商品" at that index.
	 */
	SkuCategory outCategory = new SkuCategory();
	/**
	 * Gift SKUs whose whole count is gift quantity; clearGiftGoods takes them out of the
	 * out-of-stock list, and modifyNetWork appends them back to the first category once an
	 * adjustment is saved.
	 */
	ArrayList<Sku> giftOutList = new ArrayList<Sku>();

	/**
	 * View model shared by both adapters. workThread replaces it with a new deep copy on each
	 * rebuild, so the adapters only see the new list after setmList is called in listRefresh,
	 * listCommonRefresh or leftlistRefresh.
	 */
	public ArrayList<SkuCategory> categoryList = new ArrayList<SkuCategory>();

	/**
	 * Category index to finish flag, 0 or 2, filled by handleFinishState and handed to the left
	 * adapter through setFinishindex.
	 */
	private HashMap<Integer, Integer> categoryfinishlist = new HashMap<Integer, Integer>();

	private boolean isExchange = false;// 是否允许商品换货
	private boolean isTuiCha = false;// 是否允许商品退差
	private boolean isAdjustOrder = false;// 是否允许订单售后调整
	private boolean isFinishedFlag = false;
	private boolean isSuspandFlag = false;// 是否是挂起单
	/**
	 * Starts true so the first initData builds the lists; initData clears it, and the refresh
	 * events set it again so the next initData rebuilds.
	 */
	boolean needRefreshFlag = true;// 是否需要刷新商品
	/**
	 * True only while the right list is being scrolled by touch or fling; onScroll then moves the
	 * left selection. A left-item click clears it so its own setSelection does not feed back into
	 * the left list.
	 */
	private boolean isScroll = false;// 标签栏，是否滚动列表
	private List<String> orderOperateList = new ArrayList<String>();// 订单操作选项
	private OrderOperateOptionsDialog orderOperateOptionsDialog;
	private boolean operateAllFlag = false;// 是否操作商品
	/**
	 * Passed to startActivityForResult in needScan and matched again in onActivityResult.
	 */
	private static final int REQUEST_CODE_SCAN = 10008;// 扫码请求码
	/**
	 * Set by workThread when at least one SKU of this order has a state 1 record; while true the
	 * finish button only shows the out-of-stock tip.
	 */
	private boolean quehuoFlag = false;

	private CommonDialog quehuoDialog = null;

	CallPhoneDialog callPhoneDialog;
	private CommonDialog skipAlertDialog;// 跳转对话框
	private CommonDialog notCanExchangeDialog;// 订单无可换货商品对话框

	/**
	 * Position in the after-sale adjustment list; each confirm dialog advances it by one until the
	 * last entry.
	 */
	private int adjustOrderIndex = 0;// 需要调整订单的序号
	/**
	 * Becomes true after the price-difference option has been removed once, so the check in
	 * onClick runs only until then.
	 */
	private boolean handleBottomDialogFlag = false;// 是否处理了底部对话框item元素
	PickingTipsDialog ptd = null;

	/**
	 * Keeps the order both in the field and as JSON in the arguments, so the fragment can rebuild
	 * it in onCreate if only the arguments survive.
	 */
	public static XCMergeOrderFragment newInstance(Order order, boolean isFinishedOrderFlag) {
		XCMergeOrderFragment fragment = new XCMergeOrderFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable(ORDER_FRAGMENT, GsonUtil.objectToJson(order));

		fragment.setArguments(bundle);
		fragment.order = order;
		fragment.isFinishedFlag = isFinishedOrderFlag;

		return fragment;
	}

	/**
	 * initView reads this flag once to hide or show the suspend button, so it must be set before
	 * the view is built; it also fills the suspend column of every record saved later.
	 */
	public void setSuspandFlag(boolean isSuspand) {
		isSuspandFlag = isSuspand;
	}

	/**
	 * Barcodes scanned elsewhere arrive here and are copied onto the matching SKUs of
	 * categoryList; a null event is ignored.
	 */
	@Subscribe
	public void onUpdateOrderSkuCodeEvent(UpdateOrderSkuCodeEvent updateOrderSkuCodeEvent) {
		if (updateOrderSkuCodeEvent == null) {
			return;
		}
		updateScanSkuCode(updateOrderSkuCodeEvent.skuCodeList);
	}

	// 更新缓存订单上的skuCode列表
	private void updateScanSkuCode(List<ChannelBarCodeSource> skuCodeList) {
		// Walks each SKU of categoryList and, for every entry with the same skuId and this order's
		// orderId, replaces the skuCodes of the SKU's first orderBoughtList entry with that
		// entry's non-empty barcodes. Only categoryList is changed, not order, so the next
		// workThread rebuild replaces these codes with a fresh copy. Any exception, such as a null
		// skuId or orderId on an entry, is printed and stops the walk.
		try {
			if (categoryList != null) {
				for (int i = 0; i < categoryList.size(); i++) {
					SkuCategory skuCategory = categoryList.get(i);
					if (skuCategory != null && skuCategory.skuList != null) {
						for (int j = 0; j < skuCategory.skuList.size(); j++) {
							Sku sku = skuCategory.skuList.get(j);
							if (sku != null) {
								if (skuCodeList != null) {
									for (int k = 0; k < skuCodeList.size(); k++) {
										ChannelBarCodeSource tempSkuCodeEntity = skuCodeList.get(k);
										if (tempSkuCodeEntity != null) {
											if (!tempSkuCodeEntity.skuId.equals(sku.skuId)) {
												continue;
											} else {
												if (order != null && tempSkuCodeEntity.orderId.equals(order.orderId)) {
													if (tempSkuCodeEntity.barCodeList != null) {
														// Only the first bought entry gets the codes; an
														// empty orderBoughtList makes get(0) throw, which
														// the outer catch absorbs.
														if (sku.orderBoughtList != null && sku.orderBoughtList.get(0) != null) {
															// A set drops duplicates and empty codes: barcodes
															// "A", "A" and "" yield the single code "A"; the
															// resulting list order follows HashSet iteration,
															// not scan order.
															Set<String> skuCodeSet = new HashSet<String>();
															for (int h = 0; h < tempSkuCodeEntity.barCodeList.size(); h++) {
																BarCodeInfo skuCodeInfo = tempSkuCodeEntity.barCodeList.get(h);
																if (skuCodeInfo != null && !TextUtils.isEmpty(skuCodeInfo.barCode)) {
																	skuCodeSet.add(skuCodeInfo.barCode);
																}
															}
															sku.orderBoughtList.get(0).skuCodes = new ArrayList<>(skuCodeSet);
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
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus throws if the same subscriber registers twice, so registration is guarded;
		// onDestroy unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Restores the order only when newInstance did not set the field, for example when the
		// fragment was created without it.
		if (getArguments() != null && null == order) {
			String orderStr = (String) getArguments().getSerializable(ORDER_FRAGMENT);
			Order o = GsonUtil.jsonToObject(Order.class, orderStr);
			order = o;

		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_xc_order_section;
	}

	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {
		leftListView = (ListView) rootView.findViewById(R.id.category_left_listview);
		rightListView = (PinnedHeaderListView) rootView.findViewById(R.id.category_right_listview);
		stationNameTV = (TextView) rootView.findViewById(R.id.stationNameTV);
		notesTv = (TextView) rootView.findViewById(R.id.notes_tv);
		memoLl = (LinearLayout) rootView.findViewById(R.id.memoLl);

		initOutCategory();
		// Both adapters start on the same categoryList object; initView needs order to be non-null
		// because order.orderId is read here.
		leftAdapter = new XCMergeCategoryLeftAdapter(getActivity(), categoryList);
		rightAdapter = new XCMergeOrderAdapter(getActivity(), order.orderId, categoryList);

		leftListView.setAdapter(leftAdapter);
		rightListView.setAdapter(rightAdapter);

		modifyBtn = (Button) rootView.findViewById(R.id.modify_btn);
		allBottonLayout = (RelativeLayout) rootView.findViewById(R.id.botton_all_layout);
		guaqiBtn = (Button) rootView.findViewById(R.id.guaqi_btn);
		finishBtn = (Button) rootView.findViewById(R.id.finish_btn);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
		bottomActionLayout = (LinearLayout) rootView.findViewById(R.id.bottom_action_layout);
		cancel = (Button) rootView.findViewById(R.id.cancel_btn);
		confirm = (Button) rootView.findViewById(R.id.confirm_btn);
		lianxi = (TextView) rootView.findViewById(R.id.lianxi_tv);

		List<View> visibleActionButtons = new ArrayList<View>();

		// initView can run again for a new view, so the options are cleared before being rebuilt
		// to avoid duplicates.
		if (!orderOperateList.isEmpty()) {
			orderOperateList.clear();
		}
		// In check mode no adjustment option is added, so the modify button stays hidden unless
		// the order is a channel 13 order.
		if (!CommonUtils.isNeedCheck()) {// 非拣货核对模式
			isAdjustOrder = SharePreferencesUtils.readBooleanConfig("key_isCanAdjustOrder", false, SSApplication.getInstance().getApplicationContext());
			isExchange = SharePreferencesUtils.readBooleanConfig("key_isCanExchange", false, SSApplication.getInstance().getApplicationContext());
			isTuiCha = SharePreferencesUtils.readBooleanConfig("key_isCanTuiCha", false, SSApplication.getInstance().getApplicationContext());

			// Each option is gated by a stored switch; exchange also needs CommonUtils authority
			// and price difference needs the "func_disparity_app" authority and scan-back-price
			// off.
			if (isAdjustOrder) {// 是否允许商品退货
				orderOperateList.add("商品退货");

			}
			if (CommonUtils.checkOrderExchangeGoodsAuthority() && isExchange) {// 是否允许商品换货
				orderOperateList.add("商品换货");
			}

			if (isTuiCha && !CommonUtils.isScanBackPrice() && CommonUtils.isHavePickingAuthority("func_disparity_app")) {// 是否允许商品退差
				orderOperateList.add("商品退差");
			}
		}

		// Channel 13 orders reuse the modify button for re-production and always show it, whatever
		// the adjustment options.
		if (null != order && order.sourceTitle != null && order.sourceTitle.channelId == 13) {// 重新生产
			modifyBtn.setText("重新生产");
			modifyBtn.setVisibility(View.VISIBLE);
			visibleActionButtons.add(modifyBtn);
		} else {// 调整订单
			modifyBtn.setText("调整订单");
			if (null != orderOperateList && orderOperateList.size() > 0) {
				modifyBtn.setVisibility(View.VISIBLE);
				visibleActionButtons.add(modifyBtn);
			} else {
				modifyBtn.setVisibility(View.GONE);
			}

		}

		// An order that is already suspended cannot be suspended again, so its button is hidden.
		if (isSuspandFlag) {
			guaqiBtn.setVisibility(View.GONE);

		} else {
			guaqiBtn.setVisibility(View.VISIBLE);
			visibleActionButtons.add(guaqiBtn);
		}

		// 特定模式下展示站点名称，反之不显示
		if (CommonUtils.getTypeMode() == 1 && CommonUtils.isXCModel()) {
			if (TextUtils.isEmpty(order.stationName)) {
				stationNameTV.setVisibility(View.GONE);
			} else {
				stationNameTV.setVisibility(View.VISIBLE);
				stationNameTV.setText(order.stationName);
			}
		} else {
			stationNameTV.setVisibility(View.GONE);
		}

		if (order.notes != null && !order.notes.isEmpty()) {
			notesTv.setVisibility(View.VISIBLE);
			// Notes use "#|" as a separator; "a#|b" is shown as "备注：a b". The notes view is not
			// hidden in the other case here, so its visibility comes from the layout.
			String note = order.notes.replace("#|", " ");
			notesTv.setText("备注：" + note);
		}
		// The bar is shown when at least one of the modify and suspend buttons is visible and
		// hidden when neither is.
		if (visibleActionButtons.size() > 0) {
			allBottonLayout.setVisibility(View.VISIBLE);
		} else {
			allBottonLayout.setVisibility(View.GONE);
		}

		notesTv.setOnClickListener(this);
		modifyBtn.setOnClickListener(this);
		guaqiBtn.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		lianxi.setOnClickListener(this);
		// 设置监听
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing isScroll first stops the onScroll callbacks caused by setSelection from
				// moving the left selection again.
				isScroll = false;

				leftAdapter.setSelectState(position);
				// Converts a section index to a flat list position: each earlier section adds its
				// item count plus one header row. With sections of 3 and 2 items, clicking
				// position 2 selects (3+1)+(2+1)=7.
				int section = 0;
				for (int i = 0; i < position; i++) {
					section += rightAdapter.getCountForSection(i) + 1;
				}
				rightListView.setSelection(section);

			}
		});

		rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A scroll state of 0 is AbsListView.SCROLL_STATE_IDLE; any other state counts as
				// a user-driven scroll.
				if (scrollState != 0) {
					isScroll = true;
				} else {
					isScroll = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
				Log.i("onScroll", "onScroll");
				if (isScroll) {
					// Matches the section of the first visible row against indices below the
					// number of currently laid-out left rows, and only such a match updates the
					// left selection.
					for (int i = 0; i < leftListView.getChildCount(); i++) {
						if (i == rightAdapter.getSectionForPosition(firstVisibleItem)) {
							leftAdapter.setSelectState(i);
							return;
						}
					}
				}
			}
		});

	}

	/**
	 * Resets the shared out-of-stock category to an empty state with its fixed name;
	 * setOutCategory fills its list later.
	 */
	private void initOutCategory() {
		outCategory.skuCount = 0;
		outCategory.categoryName = "缺货商品";
		outCategory.skuList = null;
	}

	/**
	 * Removes index 0 only when it is the out-of-stock category, so calling it on a list without
	 * one changes nothing.
	 */
	private void resetOutCategory() {
		if (hasOutList()) {
			categoryList.remove(0);
		}
	}

	private void removeOutCategory() {
		if (categoryList != null) {
			if (categoryList.get(0).categoryName.equals("缺货商品")) {
				categoryList.remove(0);
			}
		}
	}

	/**
	 * The first call adopts the passed list as outCategory.skuList; later calls copy the contents
	 * into that list. The category is inserted at index 0 only when that slot is not already the
	 * out-of-stock category, so repeated calls never add it twice.
	 */
	private void setOutCategory(ArrayList<Sku> list) {

		if (null != outCategory) {
			if (null == outCategory.skuList) {
				outCategory.skuList = list;

			} else {
				outCategory.skuList.clear();
				outCategory.skuList.addAll(list);

			}
		}
		if (!hasOutList()) {
			categoryList.add(0, outCategory);
		}

	}

	/**
	 * Only marks the lists for rebuild; nothing is redrawn until initData runs. In check mode the
	 * picked counts are also pulled in from the host right away.
	 */
	@Subscribe
	public void onEvent(final ModifyRefreshEvent event) {
		needRefreshFlag = true;
		if (CommonUtils.isNeedCheck()) {// 拣货核对模式 增加实拣量处理
			recheckRealCount();
		}
	}

	/**
	 * 重新处理实拣量
	 */
	private void recheckRealCount() {
		// Needs the host to be XCMergePickingActivity, since the context is cast directly. For
		// each SKU of the host's combined order it finds the bought entry belonging to this order
		// and passes that realCount on, stopping at the first matching entry per SKU.
		XCMergePickingActivity activity = (XCMergePickingActivity) getContext();
		Order pickOrder = activity.getAllOrderDetail();
		if (pickOrder != null && order != null) {
			List<SkuCategory> skuCategoryList = pickOrder.skuCategory;
			if (skuCategoryList != null) {
				for (int i = 0, size = skuCategoryList.size(); i < size; i++) {
					SkuCategory skuCategory = skuCategoryList.get(i);
					List<Sku> skuList = skuCategory.skuList;
					if (skuList != null) {
						for (int j = 0, size1 = skuList.size(); j < size1; j++) {
							Sku sku = skuList.get(j);
							if (sku != null && sku.orderBoughtList != null) {
								List<OrderBoughtAmount> boughtAmountList = sku.orderBoughtList;
								for (int k = 0, size2 = boughtAmountList.size(); k < size2; k++) {
									OrderBoughtAmount boughtAmount = boughtAmountList.get(k);
									if (boughtAmount.orderId.equals(order.orderId)) {
										recheckRealCountForSku(sku.skuId, boughtAmount.realCount);
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	// 重新更新实拣量和商品状态
	private void recheckRealCountForSku(String changeSkuId, int changeRealCount) {
		// Copies the picked count onto every SKU and slave SKU of order whose skuId matches, then
		// rederives its state from the DB. A state 1 record wins over a state 2 record, and no
		// record gives state 0. Slave SKUs are checked under every top-level SKU, matching or not.
		if (order != null) {
			List<SkuCategory> skuCategoryList = order.skuCategory;
			if (skuCategoryList != null) {
				for (int i = 0, size = skuCategoryList.size(); i < size; i++) {
					SkuCategory skuCategory = skuCategoryList.get(i);
					List<Sku> skuList = skuCategory.skuList;
					if (skuList != null) {
						for (int j = 0, size1 = skuList.size(); j < size1; j++) {
							Sku sku = skuList.get(j);
							if (sku != null) {
								if (changeSkuId.equals(sku.skuId)) {
									sku.realcount = changeRealCount;

									if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUIDAndOrderID(
											                                                                   1, sku.skuId, this.order.orderId) > 0) {
										sku.state = 1;
									} else if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUIDAndOrderID(
											                                                                 2, sku.skuId, this.order.orderId) > 0) {
										sku.state = 2;
									} else {
										sku.state = 0;
									}
								}
								if (sku != null) {
									if (sku.slaveSkuList != null && sku.slaveSkuList.size() > 0) {
										for (int k = 0; k < sku.slaveSkuList.size(); k++) {
											Sku skuSlave = sku.slaveSkuList.get(k);
											if (skuSlave != null) {
												if (!changeSkuId.equals(skuSlave.skuId)) {
													continue;
												} else {
													skuSlave.realcount = changeRealCount;

													if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUIDAndOrderID(
															                                                                   1, skuSlave.skuId, this.order.orderId) > 0) {
														skuSlave.state = 1;
													} else if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUIDAndOrderID(
															                                                                 2, skuSlave.skuId, this.order.orderId) > 0) {
														skuSlave.state = 2;
													} else {
														skuSlave.state = 0;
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
			}
		}

	}

	/**
	 * Rebuilds the lists synchronously on the calling thread and makes one or two DB lookups per
	 * SKU. The out-of-stock branch builds categoryList without those SKUs and puts them in a first
	 * category; the other branch shows all categories as they are.
	 */
	private void workThread() {
		if (CommonUtils.isNeedCheck()) {// 拣货核对模式 先重新处理实拣量
			recheckRealCount();
		}
		ArrayList<Sku> outSkuList = handleSingleOrderState();
		int i;
		// handleSingleOrderState also writes fresh states into order, so every deep copy below
		// carries them.
		if (outSkuList != null && outSkuList.size() > 0) {// 有缺货商品
			quehuoFlag = true;

			ArrayList<Sku> outSkulist = new ArrayList<Sku>();
			outSkulist.clear();
			try {
				// The out-of-stock SKUs are copied so that removing gifts and lowering counts
				// below does not touch the SKUs inside order. If the copy throws, the list stays
				// empty and an empty out-of-stock category is shown.
				outSkulist = CommonUtils.deepCopy(outSkuList);
			} catch (Exception e) {

			}

			if (null != categoryList) {
				categoryList.clear();
				try {
					// If the copy throws, categoryList stays cleared and the screen shows no
					// categories.
					categoryList = CommonUtils.deepCopy(order.skuCategory);
				} catch (Exception e) {
				}

			}

			if (null != outSkulist) {
				for (i = 0; i < outSkulist.size(); i++) {

					String tempskuId = outSkulist.get(i).skuId;

					if (null != categoryList) {// 缓存数据库的商品中移去缺货商品
						try {
							// Iterates categories and SKUs backwards so removals do not shift
							// entries not yet visited. The category count drops by the removed
							// SKU's count: a category of 5 holding an out-of-stock SKU of 2
							// becomes 3.
							for (int j = categoryList.size() - 1; j >= 0; j--) {

								for (int k = categoryList.get(j).skuList.size() - 1; k >= 0; k--) {

									if (tempskuId.equals(categoryList.get(j).skuList.get(k).skuId)) {
										categoryList.get(j).skuCount = categoryList.get(j).skuCount - categoryList.get(j).skuList.get(k).skuCount;
										categoryList.get(j).skuList.remove(k);

									}
								}

								// A category left without SKUs is dropped so the left list shows
								// no empty group.
								if (null != categoryList.get(j).skuList) {
									if (categoryList.get(j).skuList.size() <= 0) {
										categoryList.remove(j);
										categoryfinishlist.remove(j + 1);

									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}

				// Pure gift entries move to giftOutList first; clearMainCount then leaves only the
				// non-gift quantity on the remaining gift-promotion SKUs.
				clearGiftGoods(outSkulist);
				clearMainCount(outSkulist);

				setOutCategory(outSkulist);
			}

			// true tells handleFinishState that index 0 is the out-of-stock category, which always
			// gets flag 0.
			handleFinishState(true);
			leftAdapter.setFinishindex(categoryfinishlist);
			handleGiftGoodsSate();
			// listRefresh leaves the adapter's modify flag untouched, whereas the branch without
			// out-of-stock SKUs uses listCommonRefresh and turns modify mode off.
			listRefresh();
			leftlistRefresh();

		} else {// 无缺货商品

			quehuoFlag = false;

			if (null != categoryList) {
				categoryList.clear();
				try {
					categoryList = CommonUtils.deepCopy(order.skuCategory);
				} catch (Exception e) {

				}
			}

			handleFinishState(false);
			leftAdapter.setFinishindex(categoryfinishlist);
			// Needed only if the fresh copy's first category itself carries the out-of-stock name.
			resetOutCategory();
			handleGiftGoodsSate();
			listCommonRefresh();
			leftlistRefresh();

		}

	}

	// 处理赠品商品状态
	private void handleGiftGoodsSate() {
		// Despite its name, it rederives the state of every SKU in categoryList and of each of its
		// slave SKUs from the DB, with state 1 before 2 and 0 when no record exists. Slave states
		// are not set by handleSingleOrderState, so this pass is what gives them a value.
		if (categoryList != null && categoryList.size() > 0) {
			for (int i = 0; i < categoryList.size(); i++) {
				SkuCategory skuCategory = categoryList.get(i);
				if (skuCategory.skuList != null && skuCategory.skuList.size() > 0) {
					for (int j = 0; j < skuCategory.skuList.size(); j++) {
						Sku sku = skuCategory.skuList.get(j);
						if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUIDAndOrderID(
								                                                                          1, sku.skuId, this.order.orderId) > 0) {
							sku.state = 1;
						} else if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUIDAndOrderID(
								                                                                                2, sku.skuId, this.order.orderId) > 0) {
							sku.state = 2;
						} else {
							sku.state = 0;
						}
						if (sku.slaveSkuList != null && sku.slaveSkuList.size() > 0) {
							for (int k = 0; k < sku.slaveSkuList.size(); k++) {
								Sku skuSlave = sku.slaveSkuList.get(k);
								if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUIDAndOrderID(
										                                                                          1, skuSlave.skuId, this.order.orderId) > 0) {
									skuSlave.state = 1;
								} else if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUIDAndOrderID(
										                                                                                2, skuSlave.skuId, this.order.orderId) > 0) {
									skuSlave.state = 2;
								} else {
									skuSlave.state = 0;
								}
							}
						}
					}
				}
			}
		}

	}

	// 移除赠品的主商品数据
	private void clearMainCount(ArrayList<Sku> list) {

		// For gift-promotion SKUs whose total exceeds the gift quantity, keeps only the non-gift
		// part: skuCount 5 with giftSkuCount 2 becomes 3, while 2 with 2 stays 2 because
		// clearGiftGoods already moved such entries out.
		for (int i = 0, size = list.size(); i < size; i++) {
			Sku sku = list.get(i);
			if (sku != null && sku.isGiftPromotion) {
				ArrayList<String> masterSkuIdList = sku.masterSkuIds;
				if (list.get(i).skuCount > list.get(i).giftSkuCount) {
					list.get(i).skuCount = list.get(i).skuCount - list.get(i).giftSkuCount;// 拣货数量
				}
			}

		}

	}

	// 重新更新主商品数据(保留主数据)
	private void remainMainCount() {
		try {
			for (int i = 0, size = categoryList.get(0).skuList.size(); i < size; i++) {
				categoryList.get(0).skuList.get(i).skuCount = categoryList.get(0).skuList.get(i).skuCount + categoryList.get(0).skuList.get(i).giftSkuCount;// 拣货数量
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	// 移除赠品商品
	private void clearGiftGoods(ArrayList<Sku> skulist) {
		// Runs backwards so removal keeps unvisited indices valid. A SKU moves to giftOutList only
		// when it is a gift promotion, has at least one master SKU, and its whole count is gift
		// quantity. giftOutList is cleared first, so it reflects only the latest rebuild.
		giftOutList.clear();
		for (int i = skulist.size() - 1; i >= 0; i--) {
			Sku sku = skulist.get(i);
			if (sku != null && sku.isGiftPromotion) {
				ArrayList<String> masterSkuIdList = sku.masterSkuIds;
				if (masterSkuIdList != null && masterSkuIdList.size() > 0) {
					if (sku.skuCount == sku.giftSkuCount) {
						giftOutList.add(skulist.get(i));
						skulist.remove(i);

					}
				}

			}
		}

	}

	/**
	 * Recognises the out-of-stock category by its name at index 0; null or empty lists and null
	 * entries give false.
	 */
	private boolean hasOutList() {
		if (null != categoryList && categoryList.size() > 0) {
			if (null != categoryList.get(0)) {
				if (null != categoryList.get(0).categoryName) {
					if (categoryList.get(0).categoryName.equals("缺货商品")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Refreshes the right list with the current categoryList reference and keeps whatever modify
	 * mode the adapter is in.
	 */
	private void listRefresh() {
		if (rightAdapter != null) {
			rightAdapter.setmList(categoryList);
			rightAdapter.notifyDataSetChanged();
		}
	}

	private void leftlistRefresh() {
		if (leftAdapter != null) {
			leftAdapter.setmList(categoryList);
			leftAdapter.notifyDataSetChanged();
		}
	}

	// 普通模式
	private void listCommonRefresh() {
		// Returns the right list to normal display, leaving modify mode.
		if (rightAdapter != null) {
			rightAdapter.setmList(categoryList);
			rightAdapter.setModifyFlag(false);
			rightAdapter.notifyDataSetChanged();
		}
	}

	// 进入修改模式
	private void listModifyRefresh() {
		// Puts the right list into modify mode so quantities can be edited; the edits are later
		// read with getModifyCount.
		if (rightAdapter != null) {
			rightAdapter.setmList(categoryList);
			rightAdapter.setModifyFlag(true);
			rightAdapter.notifyDataSetChanged();
		}
	}

	private void seeAll() {
		if (null != categoryList) {
			categoryList.clear();
			try {
				categoryList = CommonUtils.deepCopy(order.skuCategory);
			} catch (Exception e) {
			}
		}

		removeOutCategory();
		handleFinishState(false);
		leftAdapter.setFinishindex(categoryfinishlist);
		listCommonRefresh();
		leftlistRefresh();

	}

	/**
	 * Public entry for rebuilding; repeated calls do nothing until an event sets needRefreshFlag
	 * again.
	 */
	public void initData() {
		if (needRefreshFlag) {
			needRefreshFlag = false;
			workThread();
		}

	}

	/**
	 * Works on the SKUs of order itself, not on copies: each gets state 1, 2 or 0 from the DB,
	 * with 1 winning, and the state 1 SKUs are returned. A null order or empty categories give an
	 * empty list; slave SKUs are not checked.
	 */
	public ArrayList<Sku> handleSingleOrderState() {
		ArrayList<Sku> outSkuList = new ArrayList<Sku>();
		if (order == null) {
			return outSkuList;
		}
		List<SkuCategory> skuCategoryList = order.skuCategory;
		if (skuCategoryList != null) {
			for (int j = 0, size1 = skuCategoryList.size(); j < size1; j++) {
				List<Sku> skuList = skuCategoryList.get(j).skuList;
				if (skuList != null) {

					for (int i = 0, size = skuList.size(); i < size; i++) {

						if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUIDAndOrderID(
								                                                                          1, skuList.get(i).skuId, this.order.orderId) > 0) {
							skuList.get(i).state = 1;
							outSkuList.add(skuList.get(i));
						} else if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUIDAndOrderID(
								                                                                                2, skuList.get(i).skuId, this.order.orderId) > 0) {
							skuList.get(i).state = 2;
						} else {
							skuList.get(i).state = 0;
						}

					}
				}

			}

		}
		return outSkuList;
	}

	public void handleFinishState(boolean isListContainOut) {
		if (null != categoryfinishlist) {
			// The map is rebuilt from scratch each time, so flags from an earlier layout never
			// leak into the current indices.
			categoryfinishlist.clear();
		} else {
			categoryfinishlist = new HashMap<Integer, Integer>();
		}

		try {
			// A category gets 2 only when every SKU has a state 1 or state 2 record; the first SKU
			// without one sets it to 0 for good. SKUs with record, record and none give puts of 2,
			// 2 and 0, so the category ends at 0. A category with no SKUs gets no entry, and a
			// null skuList throws into the catch, leaving later categories without flags.
			for (int j = 0, size1 = categoryList.size(); j < size1; j++) {
				if (j == 0 && isListContainOut) {// 第一个为缺货商品
					categoryfinishlist.put(0, 0);
				} else {
					List<Sku> skuList = categoryList.get(j).skuList;
					int finishCount = 2;
					for (int i = 0, size = skuList.size(); i < size; i++) {
						if (                DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUIDAndOrderID(
								                                                                           1, skuList.get(i).skuId, this.order.orderId) > 0 ||
								            DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUIDAndOrderID(
										                                                                       2, skuList.get(i).skuId, this.order.orderId) > 0) {
						} else {
							finishCount = 0;

						}
						categoryfinishlist.put(j, finishCount);
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shown before return mode when gift SKUs are among the out-of-stock goods; the acknowledge
	 * button is what enters modify mode, and closing it any other way is blocked.
	 */
	private void showCommonDialogTip() {
		CommonDialog dialog = new CommonDialog(getActivity(), "调整主商品后，赠品也将根据情况自动调整，请先跟用户沟通！", getString(R.string.iknow), new DialogTwoBtnInterface() {

			@Override
			public void rightBtnInterface() {
				hideModifyBtn();
				listModifyRefresh();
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
	 * Checks only the out-of-stock category; pure gift entries were already moved to giftOutList,
	 * so this finds gift-promotion SKUs that still carry non-gift quantity.
	 */
	private boolean hasGiftOut() {
		boolean hasGift = false;
		if (outCategory != null && outCategory.skuList != null && outCategory.skuList.size() > 0) {
			for (int i = 0, size = outCategory.skuList.size(); i < size; i++) {
				if (outCategory.skuList.get(i).isGiftPromotion) {
					return true;
				}
			}
		}
		return hasGift;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel serves three modes: it first leaves exchange mode, then price-difference mode,
		// and otherwise leaves quantity-modify mode.
		case R.id.cancel_btn:
			if (rightAdapter != null && rightAdapter.getIsCanExchange()) {
				rightAdapter.setIsCanExchange(false);
				rightAdapter.notifyDataSetChanged();
				hideBottomLayout();// 隐藏商品选择页面
			} else if (rightAdapter != null && rightAdapter.getIsCanBackPrice()) {
				rightAdapter.setIsCanBackPrice(false);
				rightAdapter.notifyDataSetChanged();
				hideBottomLayout();// 隐藏商品选择页面
			} else {
				cancelModify();
			}
			break;
		case R.id.confirm_btn:
			// Confirm is only made visible in return mode, so this always submits quantity edits.
			modifyNetWork();
			break;

		case R.id.finish_btn:
			handlePickFinishAction();
			break;

		case R.id.guaqi_btn:
			showGuaqiDialog();
			break;
		case R.id.notes_tv:
			showTipsDialog();
			break;
		case R.id.lianxi_tv:
			// The dialog needs a live activity, so a detached fragment ignores the tap.
			if (getActivity() == null) {
				return;
			}
			callPhoneDialog = new CallPhoneDialog(getActivity(), order.phoneNo, new CallPhoneDialogBtnInterface() {

				@Override
				public void leftBtnClick(String num) {
					// "clipboard" is the value of Context.CLIPBOARD_SERVICE; the left button
					// copies the number before opening the dialer.
					ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService("clipboard");
					cmb.setPrimaryClip(ClipData.newPlainText(null, num));
					CommonUtils.callAction(getActivity());
					AlertToast("已复制成功");
				}

				@Override
				public void rightBtnClick(String num) {
					CommonUtils.callAction(getActivity(), num);
				}
			});
			// The encrypted phone number and page path are passed so the dialog can request the
			// real number for this page.
			Map<String, Object> overrideParams = new HashMap<String, Object>();
			overrideParams.put("phoneNo", this.order.phoneNo_encr_);
			callPhoneDialog.setPageEncryptInfo(1, "/os-order/pick/mergeOrderNew", overrideParams, this.order.phoneNo);
			callPhoneDialog.show();

			break;

		case R.id.modify_btn:
			if (null != order && order.sourceTitle != null && order.sourceTitle.channelId == 13) {// 重新生产
				handleJDMarketOrder();

			} else {// 调整订单
				if (!handleBottomDialogFlag) {
					// The price-difference option is removed once when no SKU in categoryList has
					// canBackPrice equal to 1; after that the flag stops further checks, so the
					// option is never added back while this fragment lives.
					if (!isCanTuiChaSku()) {// 没有可退差商品时移除退差选项
						if (null != orderOperateList && orderOperateList.contains("商品退差")) {
							orderOperateList.remove("商品退差");
							handleBottomDialogFlag = true;
						}
					}
				}

				if (getActivity() != null) {
					// The options dialog is built lazily and cached until onStop drops it, so it
					// is rebuilt from the current orderOperateList after each stop.
					if (orderOperateOptionsDialog == null) {
						orderOperateOptionsDialog = new OrderOperateOptionsDialog(getActivity(), orderOperateList, new MyListener() {

							@Override
							public void onHandle(Object value) {

								String str = String.valueOf(value);
								if ("商品退货".equals(str)) {// 商品退货
									// When gifts are among the out-of-stock goods, the warning
									// dialog enters modify mode instead of this branch.
									if (hasGiftOut()) {
										showCommonDialogTip();// 调整主商品后，赠品也将根据情况自动调整，请先跟用户沟通！
									} else {
										hideModifyBtn();
										listModifyRefresh();
										cancel.setText("取消");
										confirm.setVisibility(View.VISIBLE);
									}

								} else if ("商品换货".equals(str)) {// 商品换货


									// Exchange needs at least one SKU with canExchange equal to 1;
									// type 0 selects the no-exchange message.
									if (!isCanExchangedSku()) {// 检查订单是否有换货商品
										showNotCanExchangeDialog(0);
										return;
									}
									hideModifyBtn();
									cancel.setText("取消换货");
									confirm.setVisibility(View.GONE);
									if (rightAdapter != null) {
										rightAdapter.setIsCanExchange(true);
										rightAdapter.setIsCanBackPrice(false);
										rightAdapter.notifyDataSetChanged();
									}

								} else if ("商品退差".equals(str)) {// 商品退差
									hideModifyBtn();
									cancel.setText("取消退差");
									confirm.setVisibility(View.GONE);
									if (rightAdapter != null) {
										rightAdapter.setIsCanExchange(false);
										rightAdapter.setIsCanBackPrice(true);
										rightAdapter.notifyDataSetChanged();
									}

								}

							}

						});
					}
					orderOperateOptionsDialog.show();
				}

			}
			break;
		}

	}

	// 完成拣货
	private void handlePickFinishAction() {
		// Does nothing while detached. With out-of-stock SKUs it only shows the tip. With
		// auto-print on, it shows progress and hands the order id to the print router instead of
		// starting the refund check. Otherwise finishing starts with checkPickDoneRefund.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			JDMAReporter.sendJDPointClick("appSinglePicking");// 埋点
			if (quehuoFlag) {  //有缺货商品
				showQueHuoDialog(activity);
			} else {
				if (SharePreferencesUtils.readBooleanConfig("key_is_auto_print", false, activity)) {
					ArrayList<String> orderIds = new ArrayList<>();
					if (order != null) {
						if (!TextUtils.isEmpty(order.orderId)) {
							orderIds.add(order.orderId);
						}

					} else {
						// Without an order there is nothing to finish, so the host activity is
						// closed.
						AlertToast("数据丢失");
						activity.finish();
						return;
					}
					if (orderIds.size() > 0) {
						showProgressDialog();
						PrintRouterUtil.detailToPrint(activity, orderIds);
					}

				} else {
					// 正常完成拣货动作
					checkPickDoneRefund();
				}
			}
		}

	}

	// 有缺货商品时弹窗提示
	private void showQueHuoDialog(Context context) {
		// The tip dialog is built once and reused; both buttons only close it.
		if (quehuoDialog == null) {
			quehuoDialog = new CommonDialog(context, getString(R.string.quehuo_tips), "确定", new DialogTwoBtnInterface() {

				@Override
				public void rightBtnInterface() {
				}

				@Override
				public void leftBtnInterface() {

				}
			});
		}
		quehuoDialog.show();
	}

	/**
	 * http 拣货单完成前检测退款
	 */
	public void checkPickDoneRefund() {
		// The finish chain is: refund check, then back-product query, then pickDone from the
		// query's listener. order.orderId must be numeric here, because Long.parseLong throws
		// otherwise.
		if (order != null) {
			RequestEntity requestEntity = PlatformNetRequest.realPickFinishOrderCheckRefund(Long.parseLong(order.orderId));
			WebApiFactory.getWebApiImpl().netRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
				@Override
				public void onStart() {
					showProgressDialog();
				}

				@Override
				public void onSuccess(BaseResult baseResult) {
					hideProgressDialog();
					if (baseResult != null) {
						if (baseResult.code == 0) {
							FragmentActivity activity = getActivity();
							if (activity != null) {
								OrderBackProductRequest productRequest = new OrderBackProductRequest();
								List<OrderBackEntity> orderList = new ArrayList<OrderBackEntity>();
								if (order != null && !TextUtils.isEmpty(order.orderId)) {
									OrderBackEntity backEntity = new OrderBackEntity();
									backEntity.orderId = order.orderId;
									backEntity.sourceTitle = order.sourceTitle;
									orderList.add(backEntity);
								}
								productRequest.backProductList = orderList;
								QueryBackProductHelper helper = new QueryBackProductHelper();
								helper.getBackProductList(activity, productRequest, new MyListener() {
									@Override
									public void onHandle(Object value) {
										// pickDone runs whatever value the helper reports, so the
										// query only gates timing, not the outcome.
										pickDone();
									}
								});

							}
						} else if (baseResult.code == 9003014) {//拦截时，弹框提示
							// A code of 9003014 opens the intercept dialog with the server
							// message; other non-zero codes show their message as a toast when
							// there is one.
							showInterceptDialog(1, baseResult.msg);
						} else {
							if (!TextUtils.isEmpty(baseResult.msg)) {
								AlertToast(baseResult.msg);
							}
						}
					}
				}

				@Override
				public void onFailure(Throwable arg0, int arg1, String arg2) {
					hideProgressDialog();
					if (arg2 != null && !arg2.isEmpty()) {
						AlertToast(arg2);
					}
				}
			});
		}
	}

	/**
	 * 单个拣货完成请求
	 */
	private void pickDone() {
		// Sends the finish request for this order with the store id and every SKU's amount. Its
		// result goes to handlePickFinishResult; a network failure only shows the error text.
		if (order == null) {
			return;
		}
		RealOrderPickFinishedRequest paramsInfo = new RealOrderPickFinishedRequest();
		try {
			if (order != null && !TextUtils.isEmpty(order.orderId)) {

				// 门店id
				paramsInfo.stationId = CommonUtils.getSelectedStoreInfo().stationId;
				paramsInfo.orderId = order.orderId;
				// Amounts come from order, not from categoryList, so out-of-stock SKUs are
				// reported with their full count.
				paramsInfo.pickedSkuInfoList = getPickedSkuInfo(order);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		RequestEntity requestEntity = PlatformNetRequest.realFinishPickOrder(paramsInfo);
		WebApiFactory.getWebApiImpl().netRequest(requestEntity, XCRealOrderFinishedResult.class, new HttpRequestCallBack<XCRealOrderFinishedResult>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(XCRealOrderFinishedResult xcRealOrderFinishedResult) {
				hideProgressDialog();
				// 拣货完成结果处理
				handlePickFinishResult(xcRealOrderFinishedResult);
			}

			@Override
			public void onFailure(Throwable arg0, int arg1, String arg2) {
				hideProgressDialog();
				if (arg2 != null && !arg2.isEmpty()) {
					AlertToast(arg2);
				}
			}

		});
	}

	// 拣货完成结果处理
	private void handlePickFinishResult(XCRealOrderFinishedResult xcRealOrderFinishedResult) {
		// With code 0 and a result, a failure reason is kept unless deliveryCoalitionResult
		// carries code 2; channel 13 failures open a blocking dialog and the others go to
		// handlePickFinishFailAction(1). Code 0 without a result finishes locally at once. Every
		// other code picks one dialog, event or toast below.
		if (xcRealOrderFinishedResult != null) {
			if (xcRealOrderFinishedResult.code == 0) {
				if (xcRealOrderFinishedResult.result != null) {
					StringBuilder dialogTitleMsg = new StringBuilder();
					List<FinishPickOrderResultEntity> jDMarketOrderList = new ArrayList<FinishPickOrderResultEntity>();// 渠道13的失败订单

					FinishPickOrderResultEntity tempOrder = xcRealOrderFinishedResult.result;

					if (tempOrder.deliveryCoalitionResult == null || tempOrder.deliveryCoalitionResult.code != 2) {
						if (!TextUtils.isEmpty(tempOrder.failReason)) {
							if (tempOrder.sourceTitleDTO != null && tempOrder.sourceTitleDTO.channelId == 13) {
								jDMarketOrderList.add(tempOrder);
							} else {
								dialogTitleMsg.append(tempOrder.failReason);
							}
						}
					}
					// Captured as final so the dialog callback can pass it on; it stays empty when
					// the only failure was a channel 13 one.
					final String failInfo = dialogTitleMsg.toString();
					final FragmentActivity activity = getActivity();
					if (jDMarketOrderList.size() > 0) {
						if (activity != null) {
							// Builds one line per failed channel 13 order, made of channel
							// abbreviation, "#" plus the short order id and the reason, joined by
							// CRLF with no trailing break.
							StringBuilder failReason = new StringBuilder();
							failReason.append("重试或联系仓业务客服人员沟通");
							failReason.append("\r\n");
							for (int m = 0, size3 = jDMarketOrderList.size(); m < size3; m++) {

								// This local variable hides the order field only inside the loop;
								// getJDOrderTrumpet still reads the field.
								FinishPickOrderResultEntity order = jDMarketOrderList.get(m);
								if (order != null) {
									if (order.sourceTitleDTO != null && !TextUtils.isEmpty(order.sourceTitleDTO.channelAbbreviationName)) {
										failReason.append(order.sourceTitleDTO.channelAbbreviationName);

									}
									String jdOrder = getJDOrderTrumpet(order.orderNo);
									if (!TextUtils.isEmpty(jdOrder)) {
										failReason.append(jdOrder);
									}
									if (!TextUtils.isEmpty(order.failReason)) {
										failReason.append(order.failReason);
									}
									if (m != size3 - 1) {
										failReason.append("\r\n");
									}
								}


							}
							String failReasonStr = failReason.toString();
							CommonTitleDialog dialog = new CommonTitleDialog(activity, "通知京东拣货完成失败", failReasonStr, "确定", new DialogTwoBtnInterface() {

								@Override
								public void rightBtnInterface() {
									handlePickFinishFailAction(2, failInfo);
								}

								@Override
								public void leftBtnInterface() {
								}
							});
							dialog.setCancelable(false);
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
						}
					} else {
						handlePickFinishFailAction(1, failInfo);
					}

				} else {
					handlePickOrderFinishAction();
				}

			} else if (xcRealOrderFinishedResult.code == 14) {
				// Codes 14 and 900131 both show the message and finish locally once it is
				// confirmed.
				showAlreadyFinishedDialog(xcRealOrderFinishedResult.msg, true);
			} else if (xcRealOrderFinishedResult.code == 8888) {
				// Code 8888 sends the picker to rescan before another finish attempt.
				showNeedNewScanDialog(xcRealOrderFinishedResult.msg);
			} else if (xcRealOrderFinishedResult.code == 41003) {//订单中有变更，拣货总单列表需要刷新
				EventBus.getDefault().post(new ChangeOrderEvent(xcRealOrderFinishedResult.msg, ""));
			} else if (xcRealOrderFinishedResult.code == 900118) {
				// Code 900118 restarts the adjustment walk from the first entry.
				adjustOrderIndex = 0;
				queryAdjustOrder();
			} else if (xcRealOrderFinishedResult.code == 9003014) {
				showInterceptDialog(1, xcRealOrderFinishedResult.msg);
			} else if (xcRealOrderFinishedResult.code == 903003) {
				showInterceptDialog(2, xcRealOrderFinishedResult.msg);
			}else if (xcRealOrderFinishedResult.code == 900131) {
				showAlreadyFinishedDialog(xcRealOrderFinishedResult.msg, true);
			} else {
				if (xcRealOrderFinishedResult.msg != null && !xcRealOrderFinishedResult.msg.isEmpty()) {
					AlertToast(xcRealOrderFinishedResult.msg);
				}
			}
		}
	}

	// 处理正常完成拣货单
	private void handlePickOrderFinishAction() {
		// With three or more orders in the pick, this order is only marked finished and the host
		// is asked to refresh; with one or two, the whole pick counts as complete. For example, 3
		// orders mark this one, while 2 orders post PickCompleteEvent.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			XCMergePickingActivity pickingActivity = (XCMergePickingActivity) activity;
			PickOrder pickOrder = pickingActivity.getPickOrder();
			if (pickOrder != null && pickOrder.orders != null && pickOrder.orders.size() > 2) {// 同时操作3单以上时，仅针对当前拣货中单据进行移除操作
				if (order != null && !TextUtils.isEmpty(order.orderId)) {
					for (int i = 0, size = pickOrder.orders.size(); i < size; i++) {
						if (order.orderId.equals(pickOrder.orders.get(i).orderId)) {
							pickOrder.orders.get(i).pickFinishState = 1;
							break;
						}
					}
				}
				EventBus.getDefault().post(new ChangeOrderEvent("", "", false));
			} else {
				// 已经完成拣货
				EventBus.getDefault().post(new PickCompleteEvent(2));
			}
		}
	}

	// 售后变更查询
	private void queryAdjustOrder(){
		// Loads the after-sale adjustments for this pick; an empty list shows nothing, and a
		// non-zero code or a failure shows the message.
		if (order != null){
			RequestEntity request = PlatformNetRequest.finishPickOrderQueryAdjustOrders(order.pickId);
			WebApiFactory.getWebApiImpl().netRequest(
					                                        request, AdjustOrderResult.class, new HttpRequestCallBack<AdjustOrderResult>() {
						@Override
						public void onStart() {
							showProgressDialog();
						}

						@Override
						public void onSuccess(AdjustOrderResult result) {
							hideProgressDialog();
							if (result.code == 0){
								List<AdjustOrder> orderList = result.result;
								if (orderList != null && orderList.size() > 0){
									adjustOrderIndex = 0;
									showPickOrderAdjustConfirmDialog(orderList);
								}
							}else {
								AlertToast(result.msg);
							}
						}

						@Override
						public void onFailure(Throwable error, int statusCode, String content) {
							hideProgressDialog();
							AlertToast(content);
						}
					});
		}
	}

	// 售后变更确认弹窗
	private void showPickOrderAdjustConfirmDialog(final List<AdjustOrder> orderList){
		// Shows one dialog per adjustment; each confirm shows the next by index until the last one
		// posts FinishedOrderAdjustEvent. For 3 entries the dialogs show indices 0, 1 and 2, then
		// the event fires. Callers pass a non-empty list.
		AdjustOrder adjustOrder = orderList.get(adjustOrderIndex);
		PickOrderAdjustConfirmDialog dialog = new PickOrderAdjustConfirmDialog(getActivity(), adjustOrder.orderNo, adjustOrder.skuInfoList, new MyListener() {
			@Override
			public void onHandle(Object value) {
				if (adjustOrderIndex < orderList.size() - 1){
					adjustOrderIndex += 1;
					showPickOrderAdjustConfirmDialog(orderList);
				}else {
					EventBus.getDefault().post(new FinishedOrderAdjustEvent());
				}
			}
		});
		dialog.show();
	}

	/**
	 * 显示拦截对话框
	 *
	 * @param type 1:提交时，被售后单拦截，2：订单已取消
	 * @param message 提示信息
	 */
	private void showInterceptDialog(final int type, String message) {
		// Shown only while the activity is alive and the fragment attached. Type 1 uses the server
		// message or a default text, and type 2 always uses its fixed text. Any other type leaves
		// the description null. Only type 2's confirm posts ChangeOrderEvent so the host refreshes
		// its order list.
		final FragmentActivity activity = getActivity();
		if (activity != null && !activity.isDestroyed() && isAdded()) {
			String title = "提交失败";
			String description = null;
			if (type == 1) {
				if(TextUtils.isEmpty(message)){
					message = "该订单有待审核的售后单，请先联系负责人处理～";
				}
				description = message;
			} else if (type == 2) {
				message = "订单已取消，请将商品放回～";
				description = message;
			}
			// Kept in a field so onDestroy can dismiss it through hideInterceptDialog.
			mInterceptDialog = new CommonTitleDialog(activity, title, description,
					"知道了", new DialogTwoBtnInterface() {
				@Override
				public void leftBtnInterface() {
				}

				@Override
				public void rightBtnInterface() {
					if(type == 2){
						EventBus.getDefault().post(new ChangeOrderEvent("", "", false));
					}
				}
			});
			mInterceptDialog.setCancelable(false);
			mInterceptDialog.setCanceledOnTouchOutside(false);
			mInterceptDialog.show();
		}
	}

	/**
	 * 隐藏拦截对话框
	 */
	private void hideInterceptDialog(){
		// Dismisses the intercept dialog if it is showing and drops the reference; onDestroy calls
		// it.
		if (mInterceptDialog != null){
			if (mInterceptDialog.isShowing()){
				mInterceptDialog.dismiss();
			}
			mInterceptDialog = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of -1 is Activity.RESULT_OK; other results and other request codes are
		// ignored.
		if (resultCode == -1 && requestCode == REQUEST_CODE_SCAN) {
			String upcCode = "";
			try {
				upcCode = data != null ? data.getStringExtra("upcCode") : "";
				// A scanned code found in the order resubmits the finish; otherwise the picker is
				// asked to scan again. Missing data becomes the empty string, which matches only a
				// SKU whose upcCode is empty.
				if (checkUpcCodeIn(upcCode)) {//条码存在
					pickDone();
				} else {
					showNeedNewScanDialog("当前拣货单不存在该商品，请确认后重新扫描");
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	// 检查条码是否在当前订单的商品中
	private boolean checkUpcCodeIn(String upcCode) {
		// Compares the code with the upcCode of top-level SKUs only, not slave SKUs, stopping at
		// the first match. Any exception is printed and counted as not found.
		boolean isIn = false;
		try {
			if (null != order) {
				if (order.skuCategory != null) {
					boolean isFind = false;
					for (int n = 0, size = order.skuCategory.size(); n < size; ++n) {
						SkuCategory skuCategory = order.skuCategory.get(n);
						if (skuCategory != null) {
							for (int m = 0, size1 = skuCategory.skuList.size(); m < size1; ++m) {
								if (upcCode.equals(skuCategory.skuList.get(m).upcCode)) {
									isFind = true;
									isIn = true;
									break;
								}
							}
						}
						if (isFind) {
							break;
						}
					}

				}
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return isIn;
	}

	/**
	 * The dialog cannot be dismissed, and its confirm button starts a new scan.
	 */
	private void showNeedNewScanDialog(String failReason) {
		CommonDialog dialog = new CommonDialog(getActivity(), failReason, "确定", new DialogTwoBtnInterface() {

			@Override
			public void rightBtnInterface() {
				needScan();
			}

			@Override
			public void leftBtnInterface() {

			}
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	//重新扫码
	private void needScan() {
		// The scan is started from the host activity with originFlag 2 and the same request code
		// checked in onActivityResult.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Intent intent = new Intent(getActivity(), CaptureActivity.class);
			intent.putExtra("originFlag", 2);
			activity.startActivityForResult(intent, REQUEST_CODE_SCAN);
		}
	}

	/**
	 * 完成拣货动作异常处理
	 *
	 * @param errFlag errFlag 1.其他失败信息 2.通知京东拣货完成失败
	 */
	private void handlePickFinishFailAction(int errFlag, String failReason) {
		// Both failure types reset "yzPageShowSortingState" to 0. Type 2 does nothing more; type 1
		// finishes locally when the reason is empty and otherwise shows the reason without
		// finishing.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			SharePreferencesUtils.writeIntConfig("yzPageShowSortingState", 0, activity);
		}

		if (errFlag == 2) {

		} else {
			if (TextUtils.isEmpty(failReason)) {
				// 已经完成拣货
				handlePickOrderFinishAction();
			} else {
				showAlreadyFinishedDialog(failReason, false);
			}
		}

	}

	/**
	 * The dialog always resets "yzPageShowSortingState" on confirm; localFlag decides whether
	 * confirming also finishes this order locally.
	 */
	private void showAlreadyFinishedDialog(String failReason, final boolean localFlag) {
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			CommonDialog dialog = new CommonDialog(activity, failReason, "确定", new DialogTwoBtnInterface() {

				@Override
				public void rightBtnInterface() {
					SharePreferencesUtils.writeIntConfig("yzPageShowSortingState", 0, activity);
					if (localFlag) {
						handlePickOrderFinishAction();
					}
				}

				@Override
				public void leftBtnInterface() {

				}
			});
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * Returns "#" plus the short order id only when orderNo is this fragment's orderId, otherwise
	 * an empty string; with sOrderId 7 the result is "#7".
	 */
	private String getJDOrderTrumpet(String orderNo) {
		if (!TextUtils.isEmpty(orderNo) && order != null && !TextUtils.isEmpty(order.orderId) && order.orderId.equals(orderNo)) {
			return "#" + order.sOrderId;
		}
		return "";
	}

	/**
	 * Flattens each top-level SKU and its slave SKUs into id and amount pairs in category order; a
	 * SKU listed twice produces two entries. Null lists throw, and pickDone catches that.
	 */
	private List<RealOrderMarkSkuInfo> getPickedSkuInfo(Order order) {
		List<RealOrderMarkSkuInfo> skuList = new ArrayList<RealOrderMarkSkuInfo>();
		for (int i = 0, size = order.skuCategory.size(); i < size; i++) {
			List<Sku> tempList = order.skuCategory.get(i).skuList;
			for (int j = 0, size1 = tempList.size(); j < size1; j++) {
				Sku sku = tempList.get(j);
				RealOrderMarkSkuInfo info = new RealOrderMarkSkuInfo();
				info.yztSkuId = sku.yztSkuId;
				info.pickedAmount = sku.skuCount;
				skuList.add(info);
				if (sku.slaveSkuList != null && sku.slaveSkuList.size() > 0) {
					for (int m = 0; m < sku.slaveSkuList.size(); m++) {
						Sku skuSlave = sku.slaveSkuList.get(m);
						RealOrderMarkSkuInfo infoSlave = new RealOrderMarkSkuInfo();
						infoSlave.yztSkuId = skuSlave.yztSkuId;
						infoSlave.pickedAmount = skuSlave.skuCount;
						skuList.add(infoSlave);
					}
				}

			}
		}
		return skuList;
	}

	// 订单重新生产
	private void handleJDMarketOrder() {
		// Asks the server to re-produce this order; code 0 posts JDMarketEvent(1), another code
		// opens a dialog with the server reason, and a null result or a failure shows a retry
		// toast.
		if (order != null) {
			RequestEntity request = PlatformNetRequest.createJDMarketOrder(order.orderId);
			WebApiFactory.getWebApiImpl().netRequest(request, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
				@Override
				public void onStart() {
					showProgressDialog();
				}

				@Override
				public void onSuccess(BaseResult result) {
					hideProgressDialog();
					if (result != null) {
						if (result.code == 0) {
							EventBus.getDefault().post(new JDMarketEvent(1));
						} else {
							FragmentActivity activity = getActivity();
							if (activity != null) {
								String msg = "重试或请联系仓业务客服人员沟通，失败原因：" + result.msg;
								CommonTitleDialog dialog = new CommonTitleDialog(activity, "重新生产失败", msg, "确定", new DialogTwoBtnInterface() {

									@Override
									public void rightBtnInterface() {

									}

									@Override
									public void leftBtnInterface() {
									}
								});
								dialog.show();
							}
						}
					} else {
						AlertToast("接口调用失败，请重试");
					}
				}

				@Override
				public void onFailure(Throwable error, int statusCode, String content) {
					hideProgressDialog();
					AlertToast(TextUtils.isEmpty(content) ? "接口调用失败，请重试" : content);
				}
			});
		}
	}

	// 展示订单无可换货商品对话框
	private void showNotCanExchangeDialog(int adjustType){
		// Type 0 shows the no-exchange text and any other type the no-price-difference text. The
		// cached dialog gets its text updated instead of being rebuilt, and nothing happens while
		// it is already showing.
		if (notCanExchangeDialog != null && notCanExchangeDialog.isShowing()){
			return;
		}
		FragmentActivity activity = getActivity();
		if (activity != null){
			if (notCanExchangeDialog == null){
				notCanExchangeDialog = new CommonDialog(activity, adjustType == 0?"该订单无可换商品":"该订单无可退差商品", "知道了", new DialogTwoBtnInterface() {
					@Override
					public void leftBtnInterface() {

					}

					@Override
					public void rightBtnInterface() {

					}
				});
			}else {
				notCanExchangeDialog.updateAlertMsg(adjustType == 0?"该订单无可换商品":"该订单无可退差商品");
			}
			if (!notCanExchangeDialog.isShowing()){
				notCanExchangeDialog.show();
			}

		}
	}

	// 隐藏订单无可换货商品对话框
	private void hideNotCanExchangeDialog(){
		// Dismisses only while the activity is not finishing, but always drops the reference so
		// the next call builds a new dialog.
		if (notCanExchangeDialog != null){
			FragmentActivity activity = getActivity();
			if (activity != null && !activity.isFinishing()){
				if (notCanExchangeDialog.isShowing()){
					notCanExchangeDialog.dismiss();
				}
			}
			notCanExchangeDialog = null;
		}
	}

	/**
	 * True when any SKU in categoryList, including the out-of-stock category, has canExchange
	 * equal to 1; the break leaves only the inner loop, but the flag stays true. An empty list
	 * gives false.
	 */
	private boolean isCanExchangedSku() {
		if (categoryList != null && categoryList.size() > 0) {
			boolean isCanExchange = false;
			for (int i = 0; i < categoryList.size(); i++) {
				SkuCategory skuCategory = categoryList.get(i);
				if (skuCategory != null && skuCategory.skuList != null && skuCategory.skuList.size() > 0) {
					for (int j = 0; j < skuCategory.skuList.size(); j++) {
						Sku sku = skuCategory.skuList.get(j);
						if (sku != null && sku.canExchange == 1) {
							isCanExchange = true;
							break;
						}
					}
				}

			}
			return isCanExchange;
		}
		return false;
	}

	/**
	 * Same scan as isCanExchangedSku, but on canBackPrice equal to 1.
	 */
	private boolean isCanTuiChaSku() {
		if (categoryList != null && categoryList.size() > 0) {
			boolean isCanTuichaSku = false;
			for (int i = 0; i < categoryList.size(); i++) {
				SkuCategory skuCategory = categoryList.get(i);
				if (skuCategory != null && skuCategory.skuList != null && skuCategory.skuList.size() > 0) {
					for (int j = 0; j < skuCategory.skuList.size(); j++) {
						Sku sku = skuCategory.skuList.get(j);
						if (sku != null && sku.canBackPrice == 1) {
							isCanTuichaSku = true;
							break;
						}
					}
				}

			}
			return isCanTuichaSku;
		}
		return false;
	}

	/**
	 * Confirming the dialog suspends the order; cancelling only closes it.
	 */
	private void showGuaqiDialog() {
		CommonDialog dialog = new CommonDialog(getActivity(), getString(R.string.guaqi_order_dialog_tips), getString(R.string.modify_order_cancel),
				                                      getString(R.string.confirm_guaqi_order), new DialogTwoBtnInterface() {

			@Override
			public void rightBtnInterface() {
				guaqiAction();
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
	 * pickId comes from the host and stays empty while detached. On code 0, records are flagged
	 * suspended, the order is saved locally in check mode, and a returned next pick is stored as
	 * the one in progress; without one, picking state is cleared. Code 20 counts as suspended
	 * locally too. The number in each SuspendOrderCompleteEvent tells the host which case
	 * happened.
	 */
	private void guaqiAction() {
		FragmentActivity activity = getActivity();
		String pickId = "";
		if (activity != null) {
			XCBasePickActivity basePickActivity = (XCBasePickActivity) activity;
			pickId = basePickActivity.getPickId();
		}
		RequestEntity requestEntity = PlatformNetRequest.suspendOrder(CommonUtils.getSelectedStoreInfo().stationNo, pickId, order.orderId);
		WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(PickOrderResult pickOrderResult) {
				hideProgressDialog();
				if (pickOrderResult.code == 0) {
					updateGuqi();
					if (CommonUtils.isNeedCheck()) {
						CheckPoNativeUtils.saveSuspendPickingOrder(order.orderId, order);
					}
					if (pickOrderResult.result != null) {
						CommonUtils.copyPickOrderAttrValue(pickOrderResult.result);
						SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(pickOrderResult.result), getActivity());
						SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), getActivity());
						SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, getActivity());
						EventBus.getDefault().post(new SuspendOrderCompleteEvent("", 4));
					} else {
						removeData();
						EventBus.getDefault().post(new SuspendOrderCompleteEvent(pickOrderResult.msg, 3));
					}

				} else if (pickOrderResult.code == 20) {// 本地同样按已挂起处理
					updateGuqi();
					removeData();
					EventBus.getDefault().post(new SuspendOrderCompleteEvent(pickOrderResult.msg, 5));
				} else {
					AlertToast(pickOrderResult.msg);

				}

			}

			@Override
			public void onFailure(Throwable throwable, int i, String s) {
				hideProgressDialog();
				AlertToast(s);

			}
		});
	}

	/**
	 * Starts the polling service and clears the stored in-progress pick, so the app no longer
	 * resumes this pick.
	 */
	private void removeData() {
		PollingUtils.startPollingService(150, PollingService.class, "com.jd.sa.polling");
		SharePreferencesUtils.removeConfig("key_picking_order", getActivity());
		SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", false, getActivity());
	}

	/**
	 * Sets suspend to 1 on every DB record of each top-level SKU of order; errors are printed and
	 * stop the pass.
	 */
	private void updateGuqi() {
		try {
			List<SkuCategory> skuCategoryList = order.skuCategory;
			if (skuCategoryList != null) {
				for (int j = 0, size1 = skuCategoryList.size(); j < size1; j++) {
					List<Sku> skuList = skuCategoryList.get(j).skuList;
					for (int m = 0, size2 = skuList.size(); m < size2; m++) {
						List<GoodsOperationT> goodsOperationList = DBHelper.getInstance(getActivity()).getGoodsOperationTByOrderIDAndSKUID(order.orderId, skuList.get(m).skuId);
						if (goodsOperationList != null && goodsOperationList.size() > 0) {
							for (int i = 0, size = goodsOperationList.size(); i < size; i++) {
								goodsOperationList.get(i).suspend = 1;
								DBHelper.getInstance(getActivity()).updateGoodOperationTInfo(goodsOperationList.get(i));
							}
						}
					}
				}

			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Leaves modify mode and brings back the normal action bar; adapter edits are not cleared
	 * here.
	 */
	private void cancelModify() {
		listCommonRefresh();
		hideBottomLayout();
	}

	/**
	 * Builds one entry per SKU in categoryList whose yztSkuId has an edited count, using the
	 * original SKU in order to see whether the count changed: original 3 edited to 1 sends "1"
	 * with isModifySkuNumber true. A null map just cancels, and no entries gives a toast. Channel
	 * 14 orders outside check mode are saved only locally; all others go to the server first.
	 */
	private void modifyNetWork() {
		ModifyOrderRequest modifyOrderRequest = new ModifyOrderRequest();

		ArrayList<ModifyRequestEntity> modifyRequestEntityList = new ArrayList<ModifyRequestEntity>();
		HashMap<Long, Integer> adapterHashMap = rightAdapter.getModifyCount();

		if (null == adapterHashMap) {
			cancelModify();
			return;
		}

		for (int i = 0; i < categoryList.size(); i++) {
			SkuCategory skuCategory = categoryList.get(i);

			if (skuCategory != null && skuCategory.skuList != null && skuCategory.skuList.size() > 0) {
				for (int j = 0, size = skuCategory.skuList.size(); j < size; j++) {
					long yzSkuId = skuCategory.skuList.get(j).yztSkuId;

					if (adapterHashMap.containsKey(yzSkuId)) {// 此商品 进入过 修正商品数量
						// A key with a null value is sent as a count of 0.
						int count = (adapterHashMap.get(yzSkuId) == null) ? 0 : adapterHashMap.get(yzSkuId);

						boolean isNeed = false;

						// Searches order backwards for the same yztSkuId; isNeed ends the outer
						// loop after the first match.
						for (int m = order.skuCategory.size() - 1; m >= 0; m--) {

							for (int n = order.skuCategory.get(m).skuList.size() - 1; n >= 0; n--) {

								Sku sku = order.skuCategory.get(m).skuList.get(n);
								if (yzSkuId == sku.yztSkuId) {

									isNeed = true;

									ModifyRequestEntity entity = new ModifyRequestEntity();

									entity.isOutStock = true;// 是否缺货
									entity.skuCount = count + "";
									entity.skuId = skuCategory.skuList.get(j).skuId;
									entity.skuJdPrice = skuCategory.skuList.get(j).skuPrice + "";
									if (null != sku) {
										if (sku.skuCount != count) {
											entity.isModifySkuNumber = true;// 是否修改数量（缺货，商品增减）
										} else {
											entity.isModifySkuNumber = false;// 是否修改数量（缺货，商品增减）
										}
									}

									ArrayList<String> slaveIds = new ArrayList<String>();

									if (sku.slaveSkuList != null && sku.slaveSkuList.size() > 0) {
										for (int h = 0, hsize = sku.slaveSkuList.size(); h < hsize; h++) {
											slaveIds.add(sku.slaveSkuList.get(h).skuId);

										}

									}
									entity.slaveSkuIds = slaveIds;
									entity.prt = skuCategory.skuList.get(j).promotionType;
									entity.skuName = skuCategory.skuList.get(j).skuName;
									entity.yztSkuId = skuCategory.skuList.get(j).yztSkuId;

									modifyRequestEntityList.add(entity);

									break;
								}
							}

							if (isNeed) {
								break;
							}
						}

					}

				}
			}
		}

		if (modifyRequestEntityList.size() == 0) {
			AlertToast("未调整商品数量，请调整数量后保存");
			return;
		}
		if (null != order && order.sourceTitle != null && order.sourceTitle.channelId == 14 && !CommonUtils.isNeedCheck()) {// 渠道14的订单只在本地处理
			try {
				// Index 0 is the out-of-stock category whenever workThread found out-of-stock
				// SKUs; the pure gift entries go back there before the records are written. Type 2
				// also stores the adjusted count, and the host then reprocesses its current pick
				// order.
				categoryList.get(0).skuList.addAll(giftOutList);
				dbconfirmAction(2);

				XCMergePickingActivity pickingActivity = (XCMergePickingActivity) getActivity();

				PickOrder mPickOrder = pickingActivity.getPickOrder();
				if (mPickOrder != null) {
					PickOrderResult result = new PickOrderResult();
					result.result = mPickOrder;
					pickingActivity.handlerPickOrderData(result);
				}

			} catch (Exception exception) {
				exception.printStackTrace();
			}

		} else {
			modifyOrderRequest.platForm = order.platformTypeKeyword;
			modifyOrderRequest.oaList = modifyRequestEntityList;
			modifyOrderRequest.orderId = order.orderId;
			modifyOrderRequest.orgCode = CommonUtils.getUserInfo().orgCode;
			modifyOrderRequest.stationId = CommonUtils.getSelectedStoreInfo().stationId.toString();
			modifyOrderRequest.traceId = System.currentTimeMillis() + "";
			modifyOrderRequest.remarks = "拣货APP操作缺货调整订单";
			XCMergePickingActivity pickingActivity = (XCMergePickingActivity) getActivity();
			modifyOrderRequest.pickId = pickingActivity.getPickId();
			RequestEntity requestEntity = PlatformNetRequest.modifyPickOrder(modifyOrderRequest);
			WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
				@Override
				public void onStart() {
					showProgressDialog();
				}

				@Override
				public void onSuccess(PickOrderResult pickOrderResult) {
					hideProgressDialog();
					if (null != pickOrderResult && pickOrderResult.code == 0) {
						// Records are written only after the server accepts the change; the
						// returned pick order then replaces the host's data.
						categoryList.get(0).skuList.addAll(giftOutList);
						dbconfirmAction(1);
						if (pickOrderResult.result != null) {
							CommonUtils.copyPickOrderAttrValue(pickOrderResult.result);
							XCMergePickingActivity pickingActivity = (XCMergePickingActivity) getActivity();
							pickingActivity.handlerPickOrderData(pickOrderResult);
						}

					} else {
						if (pickOrderResult != null) {
							if (pickOrderResult != null && !(pickOrderResult.msg == null) && !pickOrderResult.msg.isEmpty()) {
								AlertToast(pickOrderResult.msg);
							}
						}
					}

				}

				@Override
				public void onFailure(Throwable throwable, int i, String s) {
					hideProgressDialog();
					AlertToast(s);

				}
			});

		}

	}

	private void changeModifyCountInFact(ArrayList<ModifyOrderResult> resultList) {
		try {
			HashMap<Long, Integer> hasmap = rightAdapter.getModifyCount();

			for (int i = 0, size = categoryList.get(0).skuList.size(); i < size; i++) {
				categoryList.get(0).skuList.get(i).skuCount = hasmap.get(i);
			}

			if (null != resultList && resultList.size() > 0) {
				for (int i = 0, size = categoryList.get(0).skuList.size(); i < size; i++) {
					if (categoryList.get(0).skuList.get(i).isGiftPromotion) {
						ArrayList<Sku> giftSlaveList = categoryList.get(0).skuList.get(i).slaveSkuList;
						if (null != giftSlaveList && giftSlaveList.size() > 0) {

							for (int k = 0, size1 = giftSlaveList.size(); k < size1; k++) {
								boolean isSet = false;

								for (int j = 0, size2 = resultList.size(); j < size2; j++) {
									if (resultList.get(j).masterSkuId.equals(categoryList.get(0).skuList.get(i).skuId) && resultList.get(j).skuId.equals(giftSlaveList.get(k).skuId)) {
										isSet = true;
										giftSlaveList.get(k).skuCount = resultList.get(j).remainNum;
										int totalCount = giftSlaveList.get(k).skuCount;
										giftSlaveList.get(k).skuCount = 0;
										// 更新该赠品可能在其他主商品下的数量

										changeSkuCountBySkuID(giftSlaveList.get(k).skuId, totalCount);

										break;
									}
								}
								if (!isSet) {
									int totalCount = giftSlaveList.get(k).skuCount;
									giftSlaveList.get(k).skuCount = 0;
									changeSkuCountBySkuID(giftSlaveList.get(k).skuId, totalCount);
								}

							}
						}
					}
				}
			}
			rightAdapter.clearModifyCount();

		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	// 为不同分类的同款商品扣除对应的数量
	private void changeSkuCountBySkuID(String skuId, int count) {

		for (int i = 0, size = categoryList.get(0).skuList.size(); i < size; i++) {

			if (categoryList.get(0).skuList.get(i).skuId.equals(skuId)) {
				categoryList.get(0).skuList.get(i).skuCount = categoryList.get(0).skuList.get(i).skuCount - count;
				categoryList.get(0).skuList.get(i).giftSkuCount = categoryList.get(0).skuList.get(i).giftSkuCount - count;
			}
		}
	}

	// 操作缺货db记录
	private void dbconfirmAction(int type) {
		// For each edited yztSkuId, saves a state 2 record for the first SKU with that id in each
		// category, with a missing count taken as 0. type 2 also stores the adjusted count, type 1
		// only the state.
		HashMap<Long, Integer> hasmap = rightAdapter.getModifyCount();

		Set<Long> keys = hasmap.keySet();
		for (Long key : keys) {

			for (int h = 0; h < categoryList.size(); h++) {
				SkuCategory skuCategory = categoryList.get(h);
				if (skuCategory != null && skuCategory.skuList != null && skuCategory.skuList.size() > 0) {
					for (int g = 0, size = skuCategory.skuList.size(); g < size; g++) {

						long tempyzSkuId = skuCategory.skuList.get(g).yztSkuId;
						if (tempyzSkuId == key) {
							Integer tempcountInt = hasmap.get(tempyzSkuId);
							int tempcount = (tempcountInt == null) ? 0 : tempcountInt;
							saveOrderOperation(skuCategory.skuList.get(g).skuId, tempcount, type);
							break;
						}
					}
				}
			}

		}

	}

	private void confirmAction() {
		HashMap<Integer, Integer> giftChildsMap = new HashMap<Integer, Integer>();
		for (int i = 0, size = categoryList.get(0).skuList.size(); i < size; i++) {
			String skuId = categoryList.get(0).skuList.get(i).skuId;
			boolean isDown = false;
			for (int j = order.skuCategory.size() - 1; j >= 0; j--) {
				for (int k = order.skuCategory.get(j).skuList.size() - 1; k >= 0; k--) {
					Sku sku = order.skuCategory.get(j).skuList.get(k);
					if (skuId.equals(sku.skuId)) {
						isDown = true;

						int diffCount = sku.skuCount - categoryList.get(0).skuList.get(i).skuCount;

						giftChildsMap.put(i, diffCount);

						if (categoryList.get(0).skuList.get(i).skuCount == 0) {
							order.skuCategory.get(j).skuCount = order.skuCategory.get(j).skuCount - diffCount;
							order.skuCount -= diffCount;

							order.skuCategory.get(j).skuList.remove(k);

						} else {
							sku.skuCount = categoryList.get(0).skuList.get(i).skuCount;
							sku.state = 2;
							sku.orderBoughtList.get(0).skuCount = categoryList.get(0).skuList.get(i).skuCount;
							order.skuCategory.get(j).skuCount = order.skuCategory.get(j).skuCount - diffCount;
							order.skuCount -= diffCount;

						}

						break;
					}
				}
				if (order.skuCategory.get(j).skuList != null) {
					if (order.skuCategory.get(j).skuList.size() <= 0) {
						order.skuCategory.remove(j);
					}
				}

				if (isDown) {
					break;
				}
			}
		}

		EventBus.getDefault().post(new ModifyCompleteEvent(categoryList.get(0).skuList, order.orderId, giftChildsMap));

		seeAll();

	}

	// 将所有主商品减为0的赠品商品 剔除掉
	private void removeSlaveSkuList(Sku sku) {
		ArrayList<Sku> sortArrayList = sku.slaveSkuList;
		if (null != sortArrayList && sortArrayList.size() > 0) {
			for (int n = sortArrayList.size() - 1; n >= 0; n--) {
				if (sortArrayList.get(n).skuCount == 0) {
					sortArrayList.remove(n);
				}
			}

		}
	}

	// 调整商品数量确认操作记录存到db
	public void saveOrderOperation(String skuId, int realTotalCount, int type) {
		// Records a confirmed adjustment as state 2 for this order; type 2 also marks it adjusted
		// with the new count, while type 1 leaves the adjust fields at their defaults.
		GoodsOperationT model = new GoodsOperationT();
		model.skuId = skuId;
		model.state = 2;
		model.orderId = order.orderId;
		model.suspend = isSuspandFlag ? 1 : 0;
		model.timeSpan = System.currentTimeMillis();
		if (type == 2) {
			model.adjustState = 1;
			model.adjustSkuCount = realTotalCount;
		}
		saveGoodsOperationT(model, type);

	}

	/**
	 * Updates every existing record for the same order and SKU, or inserts one when none exists.
	 * Updates copy state and time, plus the adjust fields only for type 2, so an existing record
	 * keeps its suspend value.
	 */
	private void saveGoodsOperationT(GoodsOperationT model, int type) {
		List<GoodsOperationT> goodsOperationTList = DBHelper.getInstance(getActivity()).getGoodsOperationTByOrderIDAndSKUID(model.orderId, model.skuId);

		if (null != goodsOperationTList && goodsOperationTList.size() > 0) {
			for (int j = 0, size1 = goodsOperationTList.size(); j < size1; j++) {
				GoodsOperationT tempGoodsOperationT = goodsOperationTList.get(j);
				if (tempGoodsOperationT != null) {
					tempGoodsOperationT.state = model.state;
					tempGoodsOperationT.timeSpan = model.timeSpan;
					if (type == 2) {
						tempGoodsOperationT.adjustState = model.adjustState;
						tempGoodsOperationT.adjustSkuCount = model.adjustSkuCount;
					}
					DBHelper.getInstance(getActivity()).updateGoodOperationTInfo(tempGoodsOperationT);
				}
			}

		} else {
			DBHelper.getInstance(getActivity()).insertGoodOperationTInfo(model);

		}
	}

	/**
	 * Swaps the normal action bar for the cancel and confirm bar used while editing.
	 */
	private void hideModifyBtn() {
		if (bottomLayout != null) {
			bottomLayout.setVisibility(View.VISIBLE);
		}
		if (bottomActionLayout != null) {
			bottomActionLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Restores the normal action bar and hides the editing bar.
	 */
	private void hideBottomLayout() {
		if (bottomLayout != null) {
			bottomLayout.setVisibility(View.GONE);
		}
		if (bottomActionLayout != null) {
			bottomActionLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so a destroyed fragment no longer receives
		// events.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		hideInterceptDialog();
	}



	/**
	 * Returns at most one tip built from the order notes; empty notes give an empty array and a
	 * null order gives null. order.notes must be non-null, since equals is called on it.
	 */
	private PickingTip[] getTipsDialogData() {
		if (order == null) {
			return null;
		}

		ArrayList<PickingTip> list = new ArrayList<PickingTip>();
		if (!order.notes.equals("")) {
			PickingTip orderTip = new PickingTip();
			orderTip.sOrderId = String.valueOf(order.sOrderId);
			orderTip.notes = order.notes;
			orderTip.sourceTitle = order.sourceTitle;
			list.add(orderTip);
		}
		return list.toArray(new PickingTip[] {});
	}

	private void showTipsDialog() {
		// The dialog is built once, so its tip data is the notes as they were at the first tap.
		if (ptd == null) {
			ptd = new PickingTipsDialog(getActivity(), getTipsDialogData());
			ptd.setCancelable(false);
			ptd.setCanceledOnTouchOutside(false);
		}
		if (!getActivity().isFinishing()) {
			ptd.show();
		}
	}

	/**
	 * 拣货商品模块长按事件
	 *
	 */
	@Subscribe
	public void handleSkipGoodsInfoEvent(PickDetailLongClickEvent event) {
		// Only the fragment currently visible to the user reacts, so one long press does not open
		// a dialog on every order page; XC mode and an empty skuId are ignored too.
		final boolean isVisibleToUser = this.getUserVisibleHint();
		if (null == event || this.getActivity() == null || !isVisibleToUser || TextUtils.isEmpty(event.skuId) || CommonUtils.isXCModel()) {
			return;
		}

		showSkipDialog(event.skuId);
	}

	/**
	 * 展示跳转dialog
	 *
	 */
	private void showSkipDialog(final String sku) {
		// Any dialog still showing is closed before a new one is built for the new SKU; confirm
		// opens the goods-detail page route with this sku id and fromType=0.
		if (skipAlertDialog != null && skipAlertDialog.isShowing()) {
			skipAlertDialog.dismiss();

		}

		skipAlertDialog = new CommonDialog(getActivity(), "是否编辑商品仓内数据？", "取消", "确定", new DialogTwoBtnInterface() {
			@Override
			public void rightBtnInterface() {
				FragmentActivity activity = getActivity();
				if (activity == null) {
					return;
				}
				PageRouter.openPageByUrl(activity, "openPage://flutterPage_goods_detail?query_sku_id=" + sku + "&fromType=0");
			}

			@Override
			public void leftBtnInterface() {

			}
		});
		skipAlertDialog.show();
	}

	private void hideSkipDialog() {
		if (skipAlertDialog != null) {
			if (skipAlertDialog.isShowing()) {
				skipAlertDialog.dismiss();
			}
			skipAlertDialog = null;
		}
	}

	// 隐藏订单商品操作选项对话框
	private void hideOrderOperateOptionsDialog(){
		// Dismisses and drops the cached options dialog so the next tap rebuilds it from the
		// current options list.
		if (orderOperateOptionsDialog != null){
			if (orderOperateOptionsDialog.isShowing()){
				orderOperateOptionsDialog.dismiss();
			}
			orderOperateOptionsDialog = null;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A clickable root consumes touches, so taps on empty areas do not reach views behind this
		// fragment.
		view.setClickable(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Closes the dialogs tied to this screen when it stops and drops their references, so each
		// is rebuilt fresh later.
		hideSkipDialog();
		hideNotCanExchangeDialog();
		hideOrderOperateOptionsDialog();
	}

	@Subscribe
	public void onEvent(XCRealOrderSkuOperationEvent event){
		try {
			if (event == null || order == null || TextUtils.isEmpty(event.skuId) || TextUtils.isEmpty(event.orderId)) {
				return;
			}
			needRefreshFlag = true;
			resetCacheState();
			FragmentActivity activity = getActivity();
			XCMergePickingActivity pickingActivity = (XCMergePickingActivity) activity;
			PickOrder tempPickOrder = pickingActivity.getPickOrder();
			Order tempOrder = null;
			for (int n = 0, nSize = tempPickOrder.orders.size(); n < nSize; n++) {
				Order fivePickOrder = tempPickOrder.orders.get(n);
				if (fivePickOrder.isPickingOrder == 1) {
					tempOrder = fivePickOrder;
					break;
				}
			}
			boolean isFindSku = false;
			Sku currentOperateSku = null;
			if (tempOrder != null) {
				if (tempOrder.skuCategory != null) {
					for (int n = 0, sSize = tempOrder.skuCategory.size(); n < sSize; n++) {
						SkuCategory skuCategory1 = tempOrder.skuCategory.get(n);
						List<Sku> skuList1 = skuCategory1.skuList;
						if (skuList1 != null && skuList1.size() > 0) {
							for (int l = 0, lSize = skuList1.size(); l < lSize; l++) {
								if (event.skuId.equals(skuList1.get(l).skuId)) {
									currentOperateSku = skuList1.get(l);
									isFindSku = true;
									break;
								}
							}
						}
						if (isFindSku) {
							break;
						}
					}
				}
			}
			if (currentOperateSku != null) {
				if (!event.orderId.equals(this.order.orderId)) {// 非当前订单的操作不处理
					return;
				}
				String tempsku = currentOperateSku.skuId;
				currentOperateSku.state = event.type;
				if (event.type == 0) {// 撤销操作
					// The delete is keyed by skuId alone, so records for that SKU are removed
					// whatever their order.
					DBHelper.getInstance(getActivity()).deleteGoodsOperationTBySKUID(tempsku);
				} else {
					// Writes one record per bought entry of the SKU, so every order that bought it
					// gets the new state.
					insertOperationDB(tempsku, event.type, currentOperateSku.orderBoughtList);
					if (event.type == 1) {
						ArrayList<String> masterSkuIds = currentOperateSku.masterSkuIds;
						// A SKU with master SKUs is a gift, so marking it out of stock also marks
						// its masters.
						if (masterSkuIds != null && masterSkuIds.size() > 0) {// 是赠品商品
							autoMasterGoodsOutStock(tempOrder, masterSkuIds, currentOperateSku.orderBoughtList);
						}


					}

				}
				((XCMergePickingActivity) getActivity()).handleTabState();
				// 算出最新的tab状态
				((XCMergePickingActivity) getActivity()).setTabState();
				leftAdapter.notifyDataSetChanged();
				if (event.type == 1) {// 展示缺货客户弹窗
					List<OrderBoughtAmount> orderBoughtAmountList = currentOperateSku.orderBoughtList;
					List<OutStockCustomerInfo> hasBackOutStockInfo = new ArrayList<>();
					// Collects at most one customer per bought entry, from the first matching
					// order in the pick; channel 13 orders are left out.
					int orderSize = orderBoughtAmountList != null ? orderBoughtAmountList.size() : 0;
					for (int k = 0; k < orderSize; k++) {
						OrderBoughtAmount orderBoughtAmount = orderBoughtAmountList.get(k);
						if (orderBoughtAmount != null) {
							for (int m = 0, mSize = tempPickOrder.orders.size(); m < mSize; m++) {
								Order firstOrder = tempPickOrder.orders.get(m);
								if (firstOrder != null && !TextUtils.isEmpty(firstOrder.orderId) && firstOrder.orderId.equals(orderBoughtAmount.orderId) && checkNotJDMarketOrder(firstOrder)) {
									OutStockCustomerInfo outStockCustomerInfo = new OutStockCustomerInfo();
									outStockCustomerInfo.orderId = firstOrder.orderId;
									outStockCustomerInfo.customerName = firstOrder.consumerName;
									outStockCustomerInfo.customerPhone = firstOrder.phoneNo;
									outStockCustomerInfo.customerName_encr_ = firstOrder.consumerName_encr_;
									outStockCustomerInfo.customerPhone_encr_ = firstOrder.phoneNo_encr_;
									outStockCustomerInfo.sOrderNo = "#" + firstOrder.sOrderId;
									outStockCustomerInfo.sourceTitle = firstOrder.sourceTitle;
									hasBackOutStockInfo.add(outStockCustomerInfo);
									break;
								}
							}

						}
					}
					if (hasBackOutStockInfo.size() > 0) {
						// The dialog opens at the event's own order; if that order is not in the
						// list, it starts at the first entry.
						int currentIndex = 0;
						for (int n = 0, size = hasBackOutStockInfo.size(); n < size; n++) {
							OutStockCustomerInfo outStockCustomerInfo = hasBackOutStockInfo.get(n);
							if (event.orderId.equals(outStockCustomerInfo.orderId)) {
								currentIndex = n;
								break;
							}

						}
						OutStockCustomerDialog customerDialog = new OutStockCustomerDialog(getActivity(), hasBackOutStockInfo, currentIndex, new DialogTwoBtnInterface() {
							@Override
							public void rightBtnInterface() {
							}

							@Override
							public void leftBtnInterface() {

							}
						});

						// Field names the dialog passes with the page path when requesting
						// decrypted customer data.
						List<String> phoneNoField = new ArrayList<String>();
						phoneNoField.add("consumerName");
						phoneNoField.add("phoneNo");
						customerDialog.setPageEncryptInfo("/os-order/pick/mergeOrderNew", phoneNoField);
						customerDialog.show();


					}
				}
				initData();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * True for a null order, a missing source title or any channel other than 13.
	 */
	private boolean checkNotJDMarketOrder(Order firstOrder) {
		if (firstOrder == null || firstOrder.sourceTitle == null || firstOrder.sourceTitle.channelId != 13) {// 渠道13以外的订单返回true
			return true;
		}
		return false;
	}

	/**
	 * 重置缓存状态数据
	 */
	public void resetCacheState() {
		// Clears the out-of-stock flag and the finish map so nothing from the previous state
		// survives until the next rebuild.
		operateAllFlag = true;
		quehuoFlag = false;
		categoryfinishlist.clear();
	}

	/**
	 * 赠品缺货时，自动将其主商品标记为缺货
	 *
	 * @param masterSkuIds 主商品列表
	 * @param orderBoughtList 订单列表
	 */
	private void autoMasterGoodsOutStock(Order tempOrder, ArrayList<String> masterSkuIds, List<OrderBoughtAmount> orderBoughtList) {
		// For each master id, finds the first category of the picking order holding that SKU and
		// tells the adapter its position, then records state 1 for it using the gift's bought
		// entries. The positions are in tempOrder's layout, and errors are printed and stop the
		// pass.
		try {
			for (int x = 0, masterSize = masterSkuIds.size(); x < masterSize; x++) {
				if (tempOrder.skuCategory != null) {
					for (int i = 0, size2 = tempOrder.skuCategory.size(); i < size2; i++) {
						SkuCategory skuCategory = tempOrder.skuCategory.get(i);
						if (skuCategory != null) {
							boolean isSetMasterGoods = false;
							for (int j = 0, size1 = skuCategory.skuList.size(); j < size1; j++) {
								if (masterSkuIds.get(x).equals(skuCategory.skuList.get(j).skuId)) {//是该主商品所在的商品分组
									rightAdapter.autoChangeOperation(i, j);
									insertOperationDB(masterSkuIds.get(x), 1, orderBoughtList);
									isSetMasterGoods = true;
									break;
								}
							}
							if (isSetMasterGoods) {
								break;
							}
						}
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void insertOperationDB(String tempskuId, int state, List<OrderBoughtAmount> orderBoughtList) {
		try {
			// An entry whose orderId matches no order in the pick reuses the id found for the
			// previous entry, starting from the empty string.
			String currentOrderId = "";
			XCMergePickingActivity pickingActivity = (XCMergePickingActivity) getActivity();
			PickOrder mPickOrder = pickingActivity.getPickOrder();
			for (int h = 0, hSize = orderBoughtList.size(); h < hSize; h++) {
				for (int n = 0, nSize = mPickOrder.orders.size(); n < nSize; n++) {
					if (orderBoughtList.get(h).orderId.equals(mPickOrder.orders.get(n).orderId)) {
						currentOrderId = mPickOrder.orders.get(n).orderId;
						break;
					}
				}
				saveOrderOperation(tempskuId, state, currentOrderId);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	// 商品所属订单下的商品状态修改完成 记录存到db
	public void saveOrderOperation(String skuId, int state, String orderId) {

		// Records a state change for one order without touching the adjust fields, because type 1
		// is always passed on.
		GoodsOperationT model = new GoodsOperationT();

		model.skuId = skuId;
		model.state = state;
		model.orderId = orderId;
		model.timeSpan = System.currentTimeMillis();
		model.suspend = isSuspandFlag ? 1 : 0;

		saveGoodsOperationT(model, 1);

	}

}
