/*
 * Shows an inbound order's number, its due and received totals and its SKU list, and lets the user
 * mark the whole order as accepted. handleIntent takes the RkOrder, then init fills the views and
 * sets button visibility from operateAuthority and a stored setting. The accept button sends a
 * FinishRkOrderRequest. When the server answers with code 0, the locally stored operation records
 * for that order are deleted and the screen closes.
 */
package cn.rallevex.stockmanager.rkinstorage;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.db.DBHelper;
import cn.rallevex.stockmanager.rkinstorage.adapter.RkOrderDetailSkuAdapter;
import cn.rallevex.stockmanager.rkinstorage.entity.FinishRkOrderRequest;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrder;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.jd.appbase.R;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;

/**
 * 京东入库详情页面
 */
public class WMTRkOrderDetailActivity extends BaseActivity {


	View viewGrpSearch;// 搜索框
	TextView rkOrderNoTv;//入库单号
	TextView dueInCountTv;//应收总数
	TextView realInCountTv;//实收总数
	ListView mListView;
	RkOrderDetailSkuAdapter skuAdapter;
	PtrClassicFrameLayout ptrFrameLayout;// 下拉刷新列表
	Button allInBtn;//一键方款
	Button ysOkBtn;//验收完成
	Button printBtn;//打印按钮
	RkOrder rkOrder;
	private int orderRealInCount = 0;


	@Override
	protected int getContentViewId() {
		return R.layout.activity_rk_order_detail;
	}

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		rkOrder = intent.getParcelableExtra("RkOrderDeatailInfo");
	}

	@Override
	public void setTopTitle() {
		setTopTitle("验收入库");
	}

	@Override
	public void init() {
		assginViews();
		// Pull-to-refresh and load-more are switched off, so the frame only holds the static list.
		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameLayout_fls);
		ptrFrameLayout.setLoadMoreEnable(false);
		ptrFrameLayout.setEnabled(false);
		ptrFrameLayout.setPullToRefresh(false);
		if(rkOrder != null){
			rkOrderNoTv.setText(rkOrder.warehouseInId);
			dueInCountTv.setText(getString(R.string.wm_order_due_in_num, rkOrder.totalQty));
			orderRealInCount = (int)rkOrder.factTotalQty;
			setRkOrderRealInSkuCount(orderRealInCount);
			skuAdapter = new RkOrderDetailSkuAdapter(this, rkOrder.warehouseInProductVOList);
			mListView.setAdapter(skuAdapter);
			// With an operateAuthority of 0 both action buttons are hidden. Otherwise the accept
			// button is shown, and the one-key button only when the key_onekey preference is true
			// (default false).
			if(rkOrder.operateAuthority == 0){//表示当前采购订单下所有的sku都不能操作
				//不显示一键放款和验收完成按钮
				ysOkBtn.setVisibility(View.GONE);
				allInBtn.setVisibility(View.GONE);
			}else{
				ysOkBtn.setVisibility(View.VISIBLE);
				if(SharePreferencesUtils.readBooleanConfig("key_onekey", false, WMTRkOrderDetailActivity.this)){
					allInBtn.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	private void assginViews(){
		viewGrpSearch = findViewById(R.id.searchLy);
		viewGrpSearch.setVisibility(View.GONE);
		rkOrderNoTv = findViewById(R.id.rkOrderNoTv);
		dueInCountTv = findViewById(R.id.dueInCountTv);
		realInCountTv = findViewById(R.id.realInCountTv);
		mListView = (ListView) findViewById(R.id.mListView);
		allInBtn = findViewById(R.id.allInBtn);
		// Starts hidden so that only the preference check in init can reveal it. The print button
		// is always hidden on this screen.
		allInBtn.setVisibility(View.GONE);
		ysOkBtn = findViewById(R.id.ysOkBtn);
		printBtn = findViewById(R.id.printBtn);
		printBtn.setVisibility(View.GONE);
	}


	private FinishRkOrderRequest createFinishRkOrderRequest(){
		FinishRkOrderRequest request = new FinishRkOrderRequest();
		request.warehouseInId = rkOrder.warehouseInId;
		// The warehouse id comes from the stationId of the store currently selected in the app.
		request.warehouseId = CommonUtils.getSelectedStoreInfo().stationId;

		return request;
	}

	private void finishRkOrder(FinishRkOrderRequest request){
		// onStart shows the progress dialog and both callbacks hide it. A non-zero code shows the
		// server message and the screen stays open; a null result only hides the dialog.
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.finishRkOrder(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
			@Override
			public void onFailure(Throwable t, int status, String message) {
				hideProgressDialog();
				AlertToast(message);
			}

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(BaseResult result) {
				hideProgressDialog();
				if(result != null){
					if(result.code == 0){
						AlertToast("入库成功");
						if(rkOrder != null){
							// Local records are cleared only after the server confirms the order,
							// so a failed request keeps them.
							DBHelper.getInstance().deleteOperationRecordByOrderId(rkOrder.warehouseInId);
						}
						finish();
					}else{
						AlertToast(result.msg);
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(rkOrder != null){
			rkOrder = null;
		}
	}

	private void setRkOrderRealInSkuCount(int realCount){
		realInCountTv.setText(getString(R.string.wm_order_real_in_num, realCount));
	}

	@Override
	public void setListenerForWidget() {
		ysOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guard matters because createFinishRkOrderRequest reads rkOrder.warehouseInId
				// without checking for null.
				if(rkOrder != null){
					finishRkOrder(createFinishRkOrderRequest());
				}
			}
		});
	}
}
