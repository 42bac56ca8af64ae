/*
 * Lets the user choose between two scan modes for restocking and warehouse returns, and stores the
 * choice as an int preference under key_bh_tc_setting. init reads the stored value through
 * getData, builds a two-row list with the matching row checked and hands it to the adapter.
 * Tapping a row writes that row's position and closes the page. An explain area opens a read-only
 * dialog describing both modes, and pull-to-refresh and load-more are turned off, so the list
 * never reloads while the page is open.
 */
package cn.rallevex.scaffold.activity;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.adapter.StockMsgSetSelectLevelAdapter;
import cn.rallevex.scaffold.entity.SkuLevelVO;
import cn.rallevex.scaffold.widget.MyItemDecoration;
import cn.rallevex.stockmanager.listener.DialogOkBtnListener;
import cn.rallevex.stockmanager.listener.RecyclerViewClickListener;
import cn.rallevex.stockmanager.widget.OnlyLookDialog;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 补货/退仓扫码模式配置页
 */
public class BHTCSettingActivity extends BaseActivity {
	public TextView titleL;
	private ImageView backL;
	private RecyclerView recyclerView;
	private StockMsgSetSelectLevelAdapter adapter;
	private PtrClassicFrameLayout ptrFrameLayout;
	private List<SkuLevelVO> skuLevelList = new ArrayList<SkuLevelVO>();
	/**
	 * Stored mode index read from preferences; 0 and 1 match the two rows, and any other value
	 * leaves both rows unchecked.
	 */
	int curPosition;
	ConstraintLayout viewExplain;
	OnlyLookDialog onlyLookDialog;
	@Override
	protected int getContentViewId() {
		return R.layout.activity_bhtc_setting;
	}

	@Override
	public void init() {
		titleL = (TextView) findViewById(R.id.titleL);
		backL = (ImageView) findViewById(R.id.backL);
		titleL.setText("补货/退仓配置");

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		viewExplain = findViewById(R.id.viewExplain);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.addItemDecoration(new MyItemDecoration(this, .5f, R.color.color_f5f5f5));
        recyclerView.setLayoutManager(layoutManager);

		// getData must run before the adapter is built, because it replaces skuLevelList with a
		// new list and sets curPosition; building the adapter first would bind it to the empty
		// initial list.
		getData();
		adapter = new StockMsgSetSelectLevelAdapter(skuLevelList);
		adapter.setClickPosition(curPosition);
		recyclerView.setAdapter(adapter);

		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameLayout);
		ptrFrameLayout.setLoadMoreEnable(false);
		// The frame is disabled and onRefreshBegin does nothing, so the handler below only decides
		// whether a pull could start.
		ptrFrameLayout.setEnabled(false);
		ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
			}
		});
	}

	private void getData() {
		// The default of 0 means a first launch shows mode 1, manual quantity entry, as checked.
		curPosition = SharePreferencesUtils.readIntConfig("key_bh_tc_setting", SSApplication
				.getInstance(), 0);

		skuLevelList = new ArrayList<SkuLevelVO>();

		SkuLevelVO skuLevelVO1 = new SkuLevelVO();
		skuLevelVO1.id = 0;
		skuLevelVO1.name = "模式1  手动录入数量";

		SkuLevelVO skuLevelVO2 = new SkuLevelVO();
		skuLevelVO2.id = 1;
		skuLevelVO2.name = "模式2  收银模式";

		// Example: a stored 1 checks only the second row; a stored 2 checks neither.
		if(curPosition == 0) {
			skuLevelVO1.isCheck = true;
			skuLevelVO2.isCheck = false;
		}else if(curPosition == 1){
			skuLevelVO2.isCheck = true;
			skuLevelVO1.isCheck = false;
		}else{
			skuLevelVO1.isCheck = false;
			skuLevelVO2.isCheck = false;
		}
		// Row order matches the ids, so the list position written on click equals the chosen row's
		// id.
		skuLevelList.add(skuLevelVO1);
		skuLevelList.add(skuLevelVO2);
	}

	@Override
	public void setTopTitle() {
	}

	@Override
	public void setListenerForWidget() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goBack();
			}
		});

		viewExplain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SpannableString spannableString = new SpannableString("模式1 手动录入数量\n每次扫描商品条码时，需要手动录入补货的数量\n\n模式2 收银模式\n在该模式下，每次扫码商品后数量会自动+1，就跟收银员在柜台收银一样");
				onlyLookDialog = new OnlyLookDialog(BHTCSettingActivity.this);
				onlyLookDialog.setValue("模式说明", "知道了", spannableString, true, new DialogOkBtnListener() {
					@Override
					public void okBtnOnClick() {
					}
				});
				onlyLookDialog.show();
			}
		});

		recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(this, recyclerView, new RecyclerViewClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View rootView, int position) {
				// The tapped position is saved and the page finishes at once; no result is set, so
				// the new mode is only visible through the preference.
				SharePreferencesUtils.writeIntConfig("key_bh_tc_setting", position, SSApplication.getInstance());
				finish();
			}

			@Override
			public void onItemLongClick(View rootView, int position) {
			}
		}));
	}
}
