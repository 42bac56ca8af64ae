/*
 * Lets the user split one incoming SKU's due-in quantity into batches and returns the result to
 * the caller as a SaveStorageSkuOperateRequest. Each batch holds a received quantity, an optional
 * produce date and damage details. handleIntent reads the SKU, the exception types and the
 * produce-date flag before init builds the views and fills batchVOList. The adapter rows, the add
 * and remove buttons and the damage-dialog result all edit that list in place. The OK button sums
 * the batches, rejects over-receipt and asks for confirmation on a shortage. On acceptance it
 * converts the batches through getBatchVOList and finishes with RESULT_OK.
 */
package cn.rallevex.stockmanager.rkinstorage;

import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.stockmanager.listener.DialogOkBtnListener;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.rkinstorage.adapter.StorageJDSkuBatchAdapter;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrderInSku;
import cn.rallevex.stockmanager.rkinstorage.entity.SaveStorageSkuOperateRequest;
import cn.rallevex.stockmanager.rkinstorage.entity.SkuOperateBatchVO;
import cn.rallevex.stockmanager.rkinstorage.entity.WarehouseInCheckVO;
import cn.rallevex.stockmanager.rkinstorage.entity.WarehouseInExceptionTypeVO;
import cn.rallevex.stockmanager.widget.ConfirmDialog;

import com.jd.appbase.R;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 京东商品入库 Activity
 */
public class StorageForJDActivtiy extends BaseActivity{
	TextView skuName;
	TextView upcCode;
	TextView dueInQtyTv;
	TextView produceDateTv;
	TextView expireDateTv;
	Button okBtn;
	Button addBatchBtn;
	Button reduceBatchBtn;
	MyListView myListView;
	StorageJDSkuBatchAdapter batchAdapter;
	/**
	 * When true, the date views are shown and every batch needs a produce date and an entered
	 * quantity before saving. Defaults to true when the extra is absent.
	 */
	private boolean isNeedProduceDate;
	/**
	 * The adapter's backing list, shared with the add and remove buttons and onActivityResult and
	 * read again when saving. The remove button refuses to drop the last entry.
	 */
	List<WarehouseInCheckVO> batchVOList = new ArrayList<WarehouseInCheckVO>();
	List<WarehouseInExceptionTypeVO> exceptionTypeList = new ArrayList<WarehouseInExceptionTypeVO>();
	/**
	 * Receives the finished request before the screen closes, but only when something has set it.
	 */
	MyListener listener;
	RkOrderInSku orderInSku;
	/**
	 * Both totals are reset on each OK click. They are fields so the shortage dialog's callback
	 * can still read them after the click handler returns.
	 */
	private int totalFactInQty = 0;//实收数总和
	private int totalBrokenQty = 0;//报损数总和
	ConfirmDialog confirmDialog;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_for_jd_storage;
	}

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		orderInSku = intent.getParcelableExtra("orderInSku");
		exceptionTypeList = intent.getParcelableArrayListExtra("exceptionTypeList");
		isNeedProduceDate = intent.getBooleanExtra("isNeedProduceDate", true);
	}

	@Override
	public void setTopTitle() {
		setTopTitle("验收入库");
	}

	@Override
	public void init() {
		// assginViews must run first because initData writes into the views. It relies on
		// isNeedProduceDate already being set by handleIntent.
		assginViews();
		initData();
	}

	private void assginViews(){
		skuName = findViewById(R.id.skuNameTv);
		upcCode = findViewById(R.id.upcCode);
		dueInQtyTv = findViewById(R.id.dueInQtyTv);
		produceDateTv = findViewById(R.id.produceDateTv);
		expireDateTv = findViewById(R.id.expireDateTv);
		okBtn = findViewById(R.id.okBtn);

		addBatchBtn = findViewById(R.id.addBatchBtn);
		reduceBatchBtn = findViewById(R.id.reduceBatchBtn);
		myListView = findViewById(R.id.myListView);

		if(isNeedProduceDate){
			produceDateTv.setVisibility(View.VISIBLE);
			expireDateTv.setVisibility(View.VISIBLE);
		}else {
			produceDateTv.setVisibility(View.GONE);
			expireDateTv.setVisibility(View.GONE);
		}

	}

	private void initData(){
		if(orderInSku != null){
			skuName.setText(orderInSku.skuName);
			if(!TextUtils.isEmpty(orderInSku.upc)) {
				String upcCodeStr = getString(R.string.product_upc_code, orderInSku.upc);
				if (Build.VERSION.SDK_INT >= 23) {
					// Shows the last four characters of the UPC label in red at 1.1x size. For a
					// 12-character label the range is 8..12, and a label of four or fewer
					// characters is coloured whole. API 23+ uses the getColor overload that takes
					// a theme.
					upcCode.setText(CommonUtils.getTextColorSize(upcCodeStr, upcCodeStr.length() <= 4 ? 0 : upcCodeStr.length() - 4, upcCodeStr.length(), getResources().getColor(R.color.txt_color_red, null), 1.1f));
				} else {
					upcCode.setText(CommonUtils.getTextColorSize(upcCodeStr, upcCodeStr.length() <= 4 ? 0 : upcCodeStr.length() - 4, upcCodeStr.length(), getResources().getColor(R.color.txt_color_red), 1.1f));
				}
			}else{
				// With no UPC, the numeric skuId is shown in the same view instead.
				upcCode.setText(""+orderInSku.skuId);
			}
			dueInQtyTv.setText(getString(R.string.wm_order_due_in_num, orderInSku.dueInQty));
			batchVOList.clear();
			// With no saved batches, one blank batch is added so the list always has a row to
			// edit.
			if(orderInSku.warehouseInCheckVOList == null || orderInSku.warehouseInCheckVOList.size() == 0){
				WarehouseInCheckVO warehouseInCheckVO = new WarehouseInCheckVO();
				batchVOList.add(warehouseInCheckVO);
			}else {
				batchVOList.addAll(orderInSku.warehouseInCheckVOList);
			}
			// The adapter passes a row position through this listener to open the damage dialog
			// for that batch. Request code 101 is matched in onActivityResult.
			batchAdapter = new StorageJDSkuBatchAdapter(this, isNeedProduceDate, orderInSku.guaranteePeriod, batchVOList, new MyListener() {
				@Override
				public void onHandle(Object o) {
					Intent intent = new Intent(StorageForJDActivtiy.this, RkOrderDetailDamageDialog.class);
					intent.putParcelableArrayListExtra("exceptionTypeList", (ArrayList<? extends Parcelable>) exceptionTypeList);
					int position = (int) o;
					intent.putExtra("batchVOPosition", position);
					intent.putExtra("batchVO", batchVOList.get(position));
					startActivityForResult(intent, 101);
				}
			});
			myListView.setAdapter(batchAdapter);
		}
	}

	/**
	 * Builds one SkuOperateBatchVO per non-null batch. The exception fields are copied only when
	 * brokenQty was entered, that is not -1; otherwise brokenQty is sent as 0 and the exception
	 * fields keep their defaults.
	 */
	public List<SkuOperateBatchVO> getBatchVOList(){
		List<SkuOperateBatchVO> skuOperateBatchVOList = new ArrayList<SkuOperateBatchVO>();
		if(batchVOList != null){
			int size = batchVOList.size();
			for(int i=0; i<size; i++){
				WarehouseInCheckVO bachVO = batchVOList.get(i);
				if(bachVO != null){
					SkuOperateBatchVO operateBatchVO = new SkuOperateBatchVO();
					// A factInQty of -1, the "not entered" marker, is sent as 0, matching the totals.
					operateBatchVO.batchQty = "" + (bachVO.factInQty == -1 ? 0 : bachVO.factInQty);
					operateBatchVO.produceDateStr = bachVO.produceDate;
					if(bachVO.brokenQty != -1) {
						operateBatchVO.brokenQty= bachVO.brokenQty;
						operateBatchVO.exceptionType = String.valueOf(bachVO.exceptionType);
						operateBatchVO.exceptionDesc = bachVO.exceptionDesc;
						operateBatchVO.exceptionPicUrl = bachVO.exceptionPicUrl;
					}else{
						operateBatchVO.brokenQty = 0;
					}
					skuOperateBatchVOList.add(operateBatchVO);
				}
			}
		}
		return skuOperateBatchVOList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == 101){
				// The dialog echoes back the position it was given, which picks the batch to
				// update. A missing brokenQty becomes -1, which the totals and getBatchVOList
				// treat as zero.
				int batchVOPosition = (int) data.getIntExtra("batchVOPosition",0);
				int exceptionType = data.getIntExtra("exceptionType", -1);
				String exceptionDesc = data.getStringExtra("exceptionDesc");
				String exceptionPicUrl = data.getStringExtra("exceptionPicUrl");
				int totalBrokenNum = data.getIntExtra("brokenQty", -1);
				batchVOList.get(batchVOPosition).brokenQty = totalBrokenNum;
				batchVOList.get(batchVOPosition).exceptionType = exceptionType;
				batchVOList.get(batchVOPosition).exceptionDesc = exceptionDesc;
				batchVOList.get(batchVOPosition).exceptionPicUrl = exceptionPicUrl;
				batchAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void setListenerForWidget() {
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(orderInSku == null){
					return;
				}
				totalFactInQty = 0;
				totalBrokenQty = 0;
				if(batchVOList != null && batchVOList.size() >= 1) {
					int size = batchVOList.size();
					for (int i = 0; i < size; i++) {
						WarehouseInCheckVO batchVO = batchVOList.get(i);
						if (batchVO != null) {
							if (batchVO.factInQty != -1) {
								totalFactInQty += batchVO.factInQty;
							}
							if (batchVO.brokenQty != -1) {
								totalBrokenQty += batchVO.brokenQty;
							}
							// This check runs while the totals are still being summed. Returning
							// here stops the save before anything is built or sent.
							if(isNeedProduceDate && (TextUtils.isEmpty(batchVO.produceDate) || batchVO.factInQty == -1)){
								AlertToast("请先完善批次信息");
								return;
							}
						}
					}
				}

				// Example: due 10 with batches totalling 11 received is rejected here, whatever
				// the damage count is.
				if(totalFactInQty > orderInSku.dueInQty){
					AlertToast("实收数大于应收数，请重新填写");
					return;
				}

				// Example with due 10: received 8 and broken 2 saves at once; received 7 and
				// broken 1 asks to confirm a shortage of 2; received 9 and broken 3 shows the
				// error in the last branch.
				if((totalFactInQty + totalBrokenQty) == orderInSku.dueInQty){
					SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
					request.brokenQty = totalBrokenQty;
					request.operateQty = totalFactInQty;
					request.skuBatchVOList = getBatchVOList();
					if(listener != null){
						listener.onHandle(request);
					}
					Intent intent = new Intent();
					intent.putExtra("request", request);
					setResult(RESULT_OK, intent);
					finish();
				}else if((totalFactInQty + totalBrokenQty) < orderInSku.dueInQty){
					long lackNum = orderInSku.dueInQty - totalBrokenQty - totalFactInQty;
					confirmDialog = new ConfirmDialog(StorageForJDActivtiy.this, "此商品缺货数量为"+lackNum+"个，"+"是否确认入库？", new DialogOkBtnListener() {
						@Override
						public void okBtnOnClick() {
							//出了缺货商品，走全部入库流程
							SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
							request.brokenQty = totalBrokenQty;
							request.operateQty = totalFactInQty;
							request.skuBatchVOList = getBatchVOList();
							if(listener != null){
								listener.onHandle(request);
							}
							Intent intent = new Intent();
							intent.putExtra("request", request);
							setResult(RESULT_OK, intent);
							finish();
						}
					});
					confirmDialog.show();
				}else{
					AlertToast("实收数量+货损数量>应收数量，请检查");
				}
			}
		});

		addBatchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				WarehouseInCheckVO warehouseInCheckVO = new WarehouseInCheckVO();
				// -1 marks a quantity that has not been entered yet. It is skipped in the totals,
				// sent as 0, and blocks saving when dates are required.
				warehouseInCheckVO.factInQty = -1;
				warehouseInCheckVO.produceDate = "";
				batchVOList.add(warehouseInCheckVO);
				batchAdapter.notifyDataSetChanged();
			}
		});

		reduceBatchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(batchAdapter != null){
					// Removal works on the row ticked in the adapter. The tick is reset to -1
					// afterwards so a stale index is not removed again.
					if(batchAdapter.getClickPosition() != -1) {
						if(batchVOList.size()>1) {
							batchVOList.remove(batchAdapter.getClickPosition());
							batchAdapter.setClickPosition(-1);
							batchAdapter.notifyDataSetChanged();
						}else{
							ToastUtil.show("至少要保留一个批次");
						}
					}else {
						ToastUtil.show("请先勾选待删除的批次");
					}
				}
			}
		});
	}
}
