/*
 * Drives the outbound screen for returning goods to a supplier. An RkOrder passed in the intent
 * under "RkOrderDeatailInfo" fills a header and a SKU list, and a pull-down refresh replaces it
 * with a fresh copy from getWarehouseOutInfo. A typed or scanned code goes to querySkuListByUpc,
 * and a SKU id arriving at handleSkuId makes the matching SKU the shared orderOutSku and opens a
 * count dialog. The entered count is sent with saveSkuOperateQuantity, and only after a reply with
 * code 0 does productVOOperate update the SKU, the order total and the list order. Finishing goes
 * through SignatureActvity (request code 99), then finishwarehouseOut, then an optional Bluetooth
 * print that closes the screen on success.
 */
package cn.rallevex.stockmanager.allocate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.db.DBHelper;
import cn.rallevex.stockmanager.db.OperationRecords;
import cn.rallevex.stockmanager.listener.DialogOkBtnListener;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.listener.HandleStringListener;
import cn.rallevex.stockmanager.listener.RkOrderOkListener;
import cn.rallevex.stockmanager.print.BluetoothPrintUtils;
import cn.rallevex.stockmanager.print.StockPrintSettingActivity;
import cn.rallevex.stockmanager.rkinstorage.SignatureActvity;
import cn.rallevex.stockmanager.rkinstorage.entity.FinishRkOrderRequest;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrder;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrderInSku;
import cn.rallevex.stockmanager.util.Arith;
import cn.rallevex.stockmanager.util.ViewUtil;
import cn.rallevex.stockmanager.widget.AlertAgainInSkuDialog;
import cn.rallevex.stockmanager.widget.CommonAlertDialog;
import cn.rallevex.stockmanager.widget.ConfirmDialog;
import cn.rallevex.stockmanager.widget.FinishRkOrderAlertDialog;
import cn.rallevex.stockmanager.widget.PrintAlertDialog;
import cn.rallevex.stockmanager.widget.RkOrderOkDialog;
import cn.rallevex.stockmanager.widget.SkuInCountDialog;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 返厂出库详情页
 */
public class BackToSupplierDetailActivity extends StockBaseScanActivity {
	
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	TextView searchTv,rkOrderNoTv,dueOutCountTv,realOutCountTv,dueQtyHintTv,realQtyHintTv;
	Button ysOkBtn,printBtn,allInBtn;
	EditText inputEt;
	ImageView clrInput;
	PtrClassicFrameLayout ptrFrameLayout;
	ListView mListView;
	BackOrderSkuAdapter skuAdapter;
	/**
	 * The order being worked on. Its warehouseOutProductVOList is the list that is shown, clicked,
	 * sorted and counted, and its factTotalQty is adjusted in place as counts are saved.
	 */
	RkOrder backOrder;
	/**
	 * Out count shown in the header. productVOOperate takes it from backOrder.factTotalQty, while
	 * allInDo takes it from the DBHelper count for the order.
	 */
	private int orderRealOutCount = 0;
	/**
	 * SKU currently being counted. It is set by a row click or a matching search, then read later
	 * by the count dialog callback and by productVOOperate after the network reply, so whatever it
	 * holds when the reply arrives is the SKU that gets updated.
	 */
	RkOrderInSku orderOutSku = null;
	/**
	 * Created on first use and reused for later SKUs through setSkuInfo.
	 */
	SkuInCountDialog skuDialog;
	PrintAlertDialog printDialog;
	/**
	 * Time the current SKU was opened for counting; the elapsed whole seconds are sent to the
	 * server with the count.
	 */
	private long startTime;
	/**
	 * Carries the parsed count from the dialog callback to the success callback of
	 * saveSkuOperateQuantity, which passes it on to productVOOperate.
	 */
	private int currentOperationCount = 0;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_back_to_supplier_detail;
	}

	@Override
	public void setTopTitle() {
		setTopTitle("出库");
	}

	@Override
	public void init() {
		assginViews();
		initData();
		
		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_items);
		ptrFrameLayout.setLoadMoreEnable(false);
		// Load-more is off. A pull is allowed only when the list can be pulled down at its top,
		// and it reloads the order by backOrder.warehouseOutId.
		ptrFrameLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return com.chanven.lib.cptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getBackOrderDetail(backOrder.warehouseOutId);
			}
		});
	}

	@Override
	public void setListenerForWidget() {
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is used as an index into backOrder.warehouseOutProductVOList,
				// so the rows must stay in that list's order; every sortSkuList call is followed
				// by notifyDataSetChanged. Any exception in the lookup or the dialogs is logged
				// and the click is ignored.
				try {
				// 获取用户点击商品
				orderOutSku = backOrder.warehouseOutProductVOList.get(position);
				if (backOrder != null) {
					judgeNextStepBySkuIsIn();
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		searchTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchDo();
			}
		});

		// Hardware Enter is handled only on key down, so one press searches once; returning true
		// consumes the event.
		inputEt.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					searchDo();
					return true;
				}
				return false;
			}
		});

		// The soft keyboard's Done action starts the same search.
		inputEt.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					searchDo();
					return true;
				}
				return false;
			}
		});

		ysOkBtn.setOnClickListener(new OnClickListener() {// 出库完成
					@Override
					public void onClick(View v) {
						// If some SKU was never counted, a warning dialog comes first and only its
						// left button continues to the signature screen; its right button does
						// nothing here.
						if (backOrder != null) {
							//判断所有的sku是否都出库完成
							boolean isFinish = isfinished();
							if (!isFinish) {
								DialogTwoBtnListener btnListener = new DialogTwoBtnListener() {
									@Override
									public void rightBtnOnClick() {
										
									}
									
									@Override
									public void leftBtnOnClick() {
										goSignature();
									}
								};
								FinishRkOrderAlertDialog af = new FinishRkOrderAlertDialog(BackToSupplierDetailActivity.this, btnListener);
								af.show();
							} else {
								goSignature();
							}
						}
					}
				});

		printBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Printing from this button passes no signature bitmaps, so autoPrintOrder keeps
				// the screen open after a successful print.
				printDialog = new PrintAlertDialog(BackToSupplierDetailActivity.this, new DialogTwoBtnListener() {

					@Override
					public void rightBtnOnClick() {
						printDialog.dismiss();
						printOrder(null,null);
					}

					@Override
					public void leftBtnOnClick() {
					}
				});
				printDialog.show();
				printDialog.setAlertMsg("是否打印退仓单差异明细？");
			}
		});

		allInBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming runs allInDo, which marks every SKU as fully out.
				ConfirmDialog confirmDialog = new ConfirmDialog(BackToSupplierDetailActivity.this, "是否确认一键收货？",
						new DialogOkBtnListener() {
							@Override
							public void okBtnOnClick() {
								allInDo();
							}
						});
				confirmDialog.show();
			}
		});
	}

	/**
	 * 打印出库单
	 */
	private void printOrder(final Bitmap  deliveryBitmap,final Bitmap stationBitmap ) {

		// There are three outcomes by CommonParameter.bluetoothConnectState. Value 0 shows a
		// prompt whose right button opens StockPrintSettingActivity, 2 shows a wait toast, and any
		// other value prints at once with the bitmaps passed through unchanged.
		int state = CommonParameter.bluetoothConnectState;
		if (state == 0) {
			CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {

				@Override
				public void rightBtnOnClick() {
					Intent intent = new Intent(BackToSupplierDetailActivity.this, StockPrintSettingActivity.class);
					startActivity(intent);
				}

				@Override
				public void leftBtnOnClick() {

				}
			});
			commonAlertDialog.setAlertMsg("蓝牙未连接，请先连接蓝牙");
			commonAlertDialog.setLeftBtnTxt("取消");
			commonAlertDialog.setRightBtnTxt("去连接");
			commonAlertDialog.show();
			return;
		} else if (state == 2) {
			AlertToast("蓝牙连接中，请稍后再试");
			return;
		} else {
			autoPrintOrder(deliveryBitmap,stationBitmap);
		}

	}

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// Read here and used by init, initData and every handler. It can be null, so most methods
		// check it first.
		backOrder = (RkOrder) intent.getParcelableExtra("RkOrderDeatailInfo");
	}

	/**
	 * Binds the views and relabels the layout for outbound use: the button text, the count
	 * captions, and the all-in button hidden. The text watcher shows the clear icon only while the
	 * input holds non-blank text, so "  " keeps it hidden.
	 */
	private void assginViews() {
		inputEt = (EditText) findViewById(R.id.input_et);
		inputEt.setHint(getString(R.string.scan_upc_hint_title));
		ViewUtil.hideSoftInput(this, inputEt);
		searchTv = (TextView) findViewById(R.id.search_tv);
		rkOrderNoTv = (TextView) findViewById(R.id.rk_order_no);
		dueOutCountTv = (TextView) findViewById(R.id.due_quantity);
		realOutCountTv = (TextView) findViewById(R.id.rk_quantity);
		mListView = (ListView) findViewById(R.id.items_lv);
		allInBtn = (Button) findViewById(R.id.all_in);
		ysOkBtn = (Button) findViewById(R.id.yishou_complete);
		ysOkBtn.setText("出库完成");
		printBtn = (Button) findViewById(R.id.print_bth);
		allInBtn.setVisibility(View.GONE);
		dueQtyHintTv = (TextView) findViewById(R.id.due_quantity_status);
		dueQtyHintTv.setText("应出数");
		realQtyHintTv = (TextView) findViewById(R.id.rk_quantity_status);
		realQtyHintTv.setText("实出数");
		clrInput = (ImageView) findViewById(R.id.delete_input);

		inputEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() > 0) {
					clrInput.setVisibility(View.VISIBLE);
				} else {
					clrInput.setVisibility(View.GONE);
				}
			}
		});

		clrInput.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				inputEt.setText("");
			}
		});
	}
	
	
	/**
	 * 退厂出库蓝牙自动打印订单
	 */
	private void autoPrintOrder(final Bitmap deliveryBitmap, final Bitmap stationBitmap) {
		// A result of 1 means the print succeeded. A non-null deliveryBitmap can come only from
		// the signature path after finishwarehouseOut succeeded, so in that case the screen
		// closes; the print button passes null and the screen stays.
		BluetoothPrintUtils.getIns().printRkOrder(backOrder, deliveryBitmap, stationBitmap, false, result -> {
			if (result == 1) {
				AlertToast("打印成功");
				if (printDialog != null && printDialog.isShowing()) {
					printDialog.dismiss();
				}
				if (deliveryBitmap!= null) {
					finish();
				}
			} else {
				AlertToast("打印失败,请稍后再试");
			}
		});
	}

	private void initData() {
		// Does nothing when no order was passed. It is called again after each refresh, so it also
		// builds a new adapter for the new list. The header real count is factTotalQty cast to an
		// int.
		if (backOrder != null) {
			rkOrderNoTv.setText(backOrder.warehouseOutId);
			dueOutCountTv.setText("应出：" + (backOrder.totalQty) + "件");
			setRkOrderRealOutSkuCount((int) backOrder.factTotalQty);
			skuAdapter = new BackOrderSkuAdapter(backOrder.warehouseOutProductVOList);
			mListView.setAdapter(skuAdapter);
		}
	}

	/**
	 * 全部出库操作
	 */
	private void allInDo() {
		// For each SKU, this reuses the first OperationRecords row for this order and SKU, or
		// starts a new one stamped with the store and, if a user is logged in, the user pin. The
		// whole due quantity is then recorded as done (skuState 1, state 5), and new rows also get
		// skuId and orderId before insert. The header count is read back from DBHelper afterwards,
		// not from factTotalQty, and no network request is made here.
		if (backOrder != null && backOrder.warehouseOutProductVOList != null) {
			for (int index = 0; index < backOrder.warehouseOutProductVOList.size(); index++) {
				RkOrderInSku orderOutSku = backOrder.warehouseOutProductVOList.get(index);
				boolean isExist = false;
				List<OperationRecords> orList = DBHelper.getInstance().getOperationRecordsByOrderIDAndSkuId(backOrder.warehouseOutId, orderOutSku.skuId);
				OperationRecords records = null;
				if (orList != null && orList.size() > 0) {
					records = orList.get(0);
					isExist = true;
				} else {
					records = new OperationRecords();
					records.storeId = backOrder.warehouseCode;
					if (CommonUtils.getUserInfo() != null) {
						records.userPin = CommonUtils.getUserInfo().userPin;
					}
				}

				records.realInCount = (int) orderOutSku.dueInQty;
				orderOutSku.realInQty = records.realInCount;
				records.skuState = 1;
				orderOutSku.state = 5;

				if (isExist) {
					DBHelper.getInstance().updateOperationRecords(records);
				} else {
					records.skuId = orderOutSku.skuId;
					records.orderId = backOrder.warehouseOutId;
					DBHelper.getInstance().insertOperationRecords(records);
				}
			}
			if (skuAdapter != null) {
				skuAdapter.notifyDataSetChanged();
			}
			orderRealOutCount = DBHelper.getInstance().getSkuCountByOrderId(backOrder.warehouseOutId);
			setRkOrderRealOutSkuCount(orderRealOutCount);
		}
	}

	@Override
	public void handleScanResult(String result) {
		// Shows the scanned text with the caret at its end; an empty scan only fills the field.
		inputEt.setText(result);
		inputEt.setSelection(inputEt.getText().length());
		inputEt.requestFocus();
		if (!TextUtils.isEmpty(result)) {
			querySkuListByUpc(result);
		}
	}

	@Override
	public void handleSkuId(String skuId) {
		if (!TextUtils.isEmpty(skuId)) {
			// An empty id is ignored.
			judgeNextStepDoAfterSearch(skuId);
		}
	}

	/**
	 * Leaves orderOutSku pointing at the matched SKU for the dialogs and callbacks that follow.
	 * When nothing matches, orderOutSku keeps the SKU chosen before and any open count dialog is
	 * closed.
	 */
	private void judgeNextStepDoAfterSearch(String skuId) {
		// The first SKU whose skuId equals the id wins, and null entries are skipped. When the
		// order or its list is null nothing happens, not even the toast.
		try {
			if (backOrder != null && backOrder.warehouseOutProductVOList != null) {
				boolean isExist = false;
				List<RkOrderInSku> skuList = backOrder.warehouseOutProductVOList;
				for (int i = 0; i < skuList.size(); i++) {
					RkOrderInSku sku = skuList.get(i);
					if (sku != null && skuId.equals(sku.skuId)) {
						orderOutSku = sku;
						judgeNextStepBySkuIsIn();
						isExist = true;
						break;
					}
				}

				if (!isExist) {
					AlertToast("此商品" + skuId + "不在该出库单");
					if (skuDialog != null && skuDialog.isShowing()) {
						skuDialog.dismiss();
					}
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void judgeNextStepBySkuIsIn() {
		// Clicking and searching both end here, and startTime starts the timer that is sent with
		// the count. A SKU whose out quantity is above zero first gets a dialog showing that
		// quantity, and only its left button reopens counting; otherwise the count dialog opens
		// directly.
		if (backOrder != null && orderOutSku != null) {

			startTime=System.currentTimeMillis();
			
			if (orderOutSku.factOutQty > 0) {
				showAlertAgainInSkuDialog((int) orderOutSku.factOutQty, orderOutSku.skuType);
			} else {
				showInputSkuCountDialog();
			}
		}
	}

	/**
	 * 跳转到签名界面
	 */
	private void goSignature() {
		// Request code 99 is the one onActivityResult checks before finishing the order.
		Intent intent = new Intent(BackToSupplierDetailActivity.this, SignatureActvity.class);
		startActivityForResult(intent, 99);
	}

	/**
	 * 判断所有的sku是否都出库完成
	 */
	private boolean isfinished() {
		// Only alreadyStatus is checked, which productVOOperate sets to 1 after a saved count.
		// Null entries are skipped, and a null or empty list counts as finished. Example: three
		// SKUs with alreadyStatus 1, 1 and 0 give false.
		try {
			if (backOrder != null && backOrder.warehouseOutProductVOList != null) {
				List<RkOrderInSku> skuList = backOrder.warehouseOutProductVOList;
				for (int i = 0; i < skuList.size(); i++) {
					RkOrderInSku backOrderInSku = skuList.get(i);
					if (backOrderInSku != null && backOrderInSku.alreadyStatus != 1) {
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as leaving the signature screen with back, leaves the order open.
		// The signature URLs come from the intent extras, and without an extras bundle nothing is
		// sent.
		if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
			String stationSignUrl = data.getStringExtra("stationSignUrl");
			String deliverySignUrl = data.getStringExtra("deliverySignUrl");
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				Bitmap deliveryBitmap = bundle.getParcelable("deliveryBitmap");
				Bitmap stationBitmap = bundle.getParcelable("stationBitmap");
				FinishRkOrderRequest request = createFinishRkOrderRequest(stationSignUrl, deliverySignUrl);
				finishRkOrder(request,deliveryBitmap,stationBitmap);
			}	
		}
	}

	private FinishRkOrderRequest createFinishRkOrderRequest(String stationSignUrl, String deliverySignUrl) {
		// Needs a non-null backOrder for the order id.
		FinishRkOrderRequest request = new FinishRkOrderRequest();
		request.warehouseOutId = backOrder.warehouseOutId;
		request.deliverySignUrl = deliverySignUrl;
		request.stationSignUrl = stationSignUrl;
		return request;
	}

	
	private void finishRkOrder(final FinishRkOrderRequest request, final Bitmap deliveryBitmap, final Bitmap stationBitmap){
		// The progress dialog opens on start and closes on both outcomes. Only code 0 counts as
		// done; it then offers printing, where the left button closes the screen and the right one
		// prints with the signature bitmaps. Any other code shows the server message and keeps the
		// screen open, and a null result shows nothing.
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.finishwarehouseOut(request), BaseResult.class,
				new HttpRequestCallBack<BaseResult>() {

					@Override
					public void onFailure(Throwable error, int errorNo, String strMsg) {
						hideProgressDialog();
						AlertToast(strMsg);
					}

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(BaseResult result) {
						hideProgressDialog();
						if (result != null) {
							if (result.code == 0) {
								AlertToast("出库成功");
								printDialog = new PrintAlertDialog(BackToSupplierDetailActivity.this, new DialogTwoBtnListener() {

									@Override
									public void rightBtnOnClick() {
										printOrder(deliveryBitmap,stationBitmap);
									}

									@Override
									public void leftBtnOnClick() {
										finish();
									}
								});
								printDialog.show();
								printDialog.setAlertMsg("是否打印退仓单差异明细？");
							} else {
								AlertToast(result.msg);
							}
						}
					}
				});
	}
	
	private void searchDo() {
		// Surrounding spaces are trimmed, and blank input shows a prompt instead of searching.
		String searchStr = inputEt.getText().toString().trim();
		if (!TextUtils.isEmpty(searchStr)) {
			querySkuListByUpc(searchStr);
		} else {
			AlertToast("请先输入商品编号/UPC码");
		}
	}

	private void setRkOrderRealOutSkuCount(int count) {
		realOutCountTv.setText("已出：" + count + "件");
	}

	private void showInputSkuCountDialog() {
		try {
			if (null == skuDialog) {
				// The listener reads the orderOutSku field when it runs, not when the dialog was
				// created, so the reused dialog reports for the SKU that is current at that
				// moment. Weighed SKUs (skuType 1) go through Arith.mul1000. Others are parsed as
				// whole numbers, and text such as "3.5" or "" becomes 0.
				skuDialog = new SkuInCountDialog(BackToSupplierDetailActivity.this,orderOutSku,true, new HandleStringListener() {
					@Override
					public void handleString(String skuCount) {
						int count = 0;
						if (orderOutSku.skuType == 1) {
							count = Arith.mul1000(skuCount);
						} else {
							try {
								count = Integer.parseInt(skuCount);
							} catch (Exception e) {
								// 无法解析时数量按0处理
							}
						}
						//调用服务器接口，上传扫码数量
						currentOperationCount = count;
						// Elapsed time is in whole seconds, so 12,750 ms gives "12". The arguments
						// follow this method's parameter order: upload flag "0", order id,
						// operation "4", the SKU row id, skuId, count, seconds and an empty
						// service name.
						saveSkuOperateQuantity("0", String.valueOf(backOrder.warehouseOutId), "4", String.valueOf(orderOutSku.id), String.valueOf(orderOutSku.skuId), count + "", String.valueOf((System.currentTimeMillis() - startTime) / 1000), "");
					}
				});
			} else {
				skuDialog.setSkuInfo(orderOutSku);
			}
			skuDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void saveSkuOperateQuantity(String uploadServer, String warehouseOutId, String operation, String productRelationId, String sku, String quantity, String time, String serviceName) {
		// The request builder takes the first three values in a different order: warehouseOutId,
		// operation, then uploadServer. Local state changes only after a reply with code 0,
		// through productVOOperate with currentOperationCount; other codes show the server
		// message.
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveSkuOperateQuantity(warehouseOutId, operation, uploadServer, productRelationId, sku, quantity, time, serviceName), BaseResult.class,
				new HttpRequestCallBack<BaseResult>() {

					@Override
					public void onFailure(Throwable error, int errorNo, String strMsg) {
						hideProgressDialog();
						AlertToast(strMsg);
					}

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(BaseResult result) {
						hideProgressDialog();
						if (result != null) {
							if (result.code == 0) {
								productVOOperate(currentOperationCount);
							} else {
								AlertToast(result.msg);
							}
						}
					}
				});
	}

	private void saveSkuOperateTime(String warehouseOutId, int operation, String sku, long time) {
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveSkuOperateTime(warehouseOutId, operation, sku, time), BaseResult.class,
				new HttpRequestCallBack<BaseResult>() {

					@Override
					public void onFailure(Throwable error, int errorNo, String strMsg) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(BaseResult result) {
					}
				});
	}

	private void showOrderOutOkDialog() {
		// Confirming goes straight to the signature screen, the same as the finish button when
		// every SKU is done.
		RkOrderOkListener btnListener = new RkOrderOkListener() {

			@Override
			public void orderOk() {
				goSignature();
			}
		};
		RkOrderOkDialog dialog = new RkOrderOkDialog(this, btnListener, "该出库单已全部出库完成，请确认出库完成", "出库完成");
		dialog.show();
	}

	private void productVOOperate(int count){
		// resetQty must run first, because the state-3 check reads the factOutQty it has just set.
		// Example with dueOutQty 10: a count of 10 gives state 5, 4 gives state 3, and 0 gives
		// state 1. Any saved count, zero included, sets alreadyStatus to 1, which isfinished
		// reads.
		if (backOrder != null) {
			resetQty(count,orderOutSku);
		}
		
		if (count == orderOutSku.dueOutQty) {
			orderOutSku.state = 5;
		} else if (orderOutSku.factOutQty > 0) {
			orderOutSku.state = 3;
		} else {
			orderOutSku.state = 1;
		}
		
		//将此商品标记为已出库
		orderOutSku.alreadyStatus = 1;
		sortSkuList();
		skuAdapter.notifyDataSetChanged();

		// Completion is checked against factTotalQty cast to an int. When it equals totalQty, for
		// example 10 of 10, the done dialog opens.
		orderRealOutCount = (int) backOrder.factTotalQty;
		setRkOrderRealOutSkuCount(orderRealOutCount);

		if (orderRealOutCount == backOrder.totalQty) {
			// 显示订单出库完成对话框
			showOrderOutOkDialog();
		}
	}
	
	private void resetQty(int skuCount, RkOrderInSku orderOutSku){
		// Keeps backOrder.factTotalQty in step with the SKU's factOutQty by taking off the old
		// share and adding the new one. For a weighed SKU, going from 1500 to 2000 leaves the
		// total unchanged, going from 0 to 2000 adds one, and a new value of 0 takes one off if
		// the old value was above zero.
		if (orderOutSku.skuType == 1) {
			//称重，这里扫码时候就是单品的，直接减去原来在+1就行
			if (skuCount == 0) {
				if (orderOutSku.factOutQty > 0) backOrder.factTotalQty = backOrder.factTotalQty - 1;
				orderOutSku.factOutQty = skuCount;
			} else {
				// A weighed SKU with a nonzero weight is counted as one unit in the order total.
				if (orderOutSku.factOutQty > 0) backOrder.factTotalQty = backOrder.factTotalQty - 1;
				orderOutSku.factOutQty = skuCount;
				backOrder.factTotalQty = backOrder.factTotalQty + 1;
			}
			
		} else {
			//单品
			backOrder.factTotalQty = backOrder.factTotalQty - (int) orderOutSku.factOutQty;
			orderOutSku.factOutQty = skuCount;
			backOrder.factTotalQty = backOrder.factTotalQty + (int) orderOutSku.factOutQty;
		}
	}
	
	private void SkuInDo(RkOrderInSku orderOutSku, int skuCount, OperationRecords records, int insertorupdate) {
		records.realInCount = skuCount;
		orderOutSku.realInQty = skuCount;
		if (orderOutSku.realInQty == orderOutSku.dueOutQty) {
			records.skuState = 1;
			orderOutSku.state = 5;
		} else {
			records.skuState = 0;
			if (orderOutSku.realInQty > 0) {
				orderOutSku.state = 3;
			} else {
				orderOutSku.state = 1;
			}
		}

		sortSkuList();
		skuAdapter.notifyDataSetChanged();
		if (insertorupdate == 2) {
			DBHelper.getInstance().updateOperationRecords(records);
		} else {
			records.skuId = orderOutSku.skuId;
			records.orderId = backOrder.warehouseOutId;
			DBHelper.getInstance().insertOperationRecords(records);
		}
		orderRealOutCount = DBHelper.getInstance().getSkuCountByOrderId(backOrder.warehouseOutId);
		setRkOrderRealOutSkuCount(orderRealOutCount);

		if (orderRealOutCount == backOrder.totalQty) {
			// 显示订单出库完成对话框
			showOrderOutOkDialog();
		}
	}

	private void sortSkuList() {
		// Sorts the list in place by ascending state with nulls last, so with states 1, 3 and 5
		// the uncounted SKUs come first and the fully counted ones last. Collections.sort is
		// stable, so SKUs with equal states keep their order.
		Collections.sort(backOrder.warehouseOutProductVOList, new Comparator<RkOrderInSku>() {
			@Override
			public int compare(RkOrderInSku lhs, RkOrderInSku rhs) {
				if (lhs == null || rhs == null) {
					return lhs == rhs ? 0 : (lhs == null ? 1 : -1);
				}
				Integer o1 = lhs.state;
				Integer o2 = rhs.state;
				return o1.compareTo(o2);
			}
		});
	}

	private void showAlertAgainInSkuDialog(int count, int skuType) {
		// The right button does nothing; the left one reopens the count dialog so the existing
		// quantity can be replaced.
		AlertAgainInSkuDialog dialog = new AlertAgainInSkuDialog(BackToSupplierDetailActivity.this,
				new DialogTwoBtnListener() {

					@Override
					public void rightBtnOnClick() {
					}

					@Override
					public void leftBtnOnClick() {
						showInputSkuCountDialog();
					}
				});
		dialog.setSkuCount(true, count, skuType);
		if (!dialog.isShowing())
			dialog.show();
	}

	private void getBackOrderDetail(String backOrderNo) {
		// Any reply closes the pull header. Code 0 with an order replaces backOrder and rebuilds
		// the view through initData; otherwise the current data stays.
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getWarehouseOutInfo(backOrderNo), BackToSupplierDetailResult.class,
				new HttpRequestCallBack<BackToSupplierDetailResult>() {

					@Override
					public void onFailure(Throwable error, int errorNo, String strMsg) {
						ptrFrameLayout.refreshComplete();
						AlertToast(strMsg);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(BackToSupplierDetailResult result) {
						ptrFrameLayout.refreshComplete();
						if (result != null) {
							if (result.code == 0) {
								RkOrder order = result.result;
								if (order != null) {
									backOrder = order;
									initData();
								}
							} else {
								AlertToast(result.msg);
							}
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Drops the references to the count dialog and the order when the screen is destroyed.
		super.onDestroy();
		if (skuDialog != null) {
			skuDialog = null;
		}

		if (backOrder != null) {
			backOrder = null;
		}
	}
}
