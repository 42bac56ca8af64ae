/*
 * Binds a two-level picking list in which each section is a SkuCategory header and each row is a
 * Sku, and turns taps on a row into pick, out-of-stock, cancel and scan actions. Row binding reads
 * the shared list by section and position and fills price, code, storage, stock, order and feature
 * views. It then styles the buttons from the sku's state, which takes the values 0, 1 and 2.
 * Handlers change sku.realcount and sku.state in place and post a SkuOperationEvent on EventBus
 * carrying the same section and position, so a listener must index the same list. Scan picks start
 * a scanner activity with those indexes as extras, in some cases after a network lookup of
 * combination parts or refundable orders. In hide mode, rows with non-zero realcount or state, and
 * sections with no untouched row, are swapped for an empty layout, and hint banners run countdown
 * timers kept per row key.
 */
package cn.rallevex.scaffold.pickorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.LargeImgUpcShowActivity;
import cn.rallevex.scaffold.adapter.GoodsFeaturesAdapter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.db.DBHelper;
import cn.rallevex.scaffold.entity.CombineSku;
import cn.rallevex.scaffold.entity.CombineSkuCountRequest;
import cn.rallevex.scaffold.entity.CombineSkuRequest;
import cn.rallevex.scaffold.entity.CombineSkuResult;
import cn.rallevex.scaffold.entity.GoodsFeaturesInfo;
import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.entity.ScanRegressionGoods;
import cn.rallevex.scaffold.entity.ScanRegressionGoodsInfo;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuBatchQueryBackProductRequest;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.entity.StoreFlagOperationT;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.listener.MultitaskQueDialogInterface;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.listener.ScanRegressionListener;
import cn.rallevex.scaffold.listener.SkuOperationEvent;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import cn.rallevex.scaffold.pickorder.utils.CustomCountDownTimer;
import cn.rallevex.scaffold.pickorder.window.CombineSkuListDialog;
import cn.rallevex.scaffold.pickorder.window.RecheckMultitaskInputDialog;
import cn.rallevex.scaffold.util.TextViewBoldUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.ItemDecorationLastNo;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.scaffold.widget.ScanRegressionDialog;
import cn.rallevex.scaffold.widget.SorderDialog;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.scaffold.zxing.PickPdaScanActivity;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.util.AmountUtil;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.rallevex.scaffold.combine.entity.PickingOrderInfo;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.network.WebApiInterface;
import com.jd.appbase.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * SectionedBaseAdapter的实现类
 *
 */
public class PickCategoryNewAdapter extends SectionedBaseAdapter {

	/**
	 * Item view types and header view types are separate ranges, which is why PRODUCT_VIEW_TYPE
	 * and HEADER_VIEW_TYPE can both be 0. Each range must stay below the count of 2 returned by
	 * getItemViewTypeCount and getSectionHeaderViewTypeCount, or the view recycler would be handed
	 * a type it does not know.
	 */
	private final int PRODUCT_VIEW_TYPE = 0;
	private final int EMPTY_VIEW_TYPE = 1;
	private final int HEADER_VIEW_TYPE = 0;
	private final int HEADER_EMPTY_VIEW_TYPE = 1;
	/**
	 * Changed only through setHide. When true, getItemViewType and getSectionHeaderViewType
	 * replace touched rows and fully touched sections with an empty layout. signFinishAction also
	 * reads it to decide whether a hint banner can still be seen or whether its sound must play at
	 * once.
	 */
	boolean isHidePickedProduct; // 是否隐藏已拣商品
	private LayoutInflater inflater;
	Context mContext;
	/**
	 * Holds the caller's list object itself, so every in-place change made by the handlers below
	 * is seen by whoever built it. Click listeners re-read this list by section and position at
	 * click time instead of keeping the bound Sku.
	 */
	private ArrayList<SkuCategory> mList;
	/**
	 * Created on the first showSorderDialog call and then reused, with setData swapping in the sku
	 * that was tapped.
	 */
	private SorderDialog dialog;
	/**
	 * Keys have the form "section-position". A key is overwritten when the same row binds again
	 * with its hint showing, and cancelAllTimers cancels the stored timers without removing them.
	 */
	private HashMap<String, CountDownTimer> countDownTimerMap;
	/**
	 * Evaluated once, when the adapter is built, from the selected store's oneKeyPickFinish flag.
	 * Selecting another store later does not change it, so the "mark done" button stays shown or
	 * hidden as it was at construction.
	 */
	private boolean oneKeyPicking = CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().oneKeyPickFinish==1;

	/**
	 * The list is stored as passed, not copied, so the caller must call notifyDataSetChanged after
	 * changing it. The timer map is created here, so setProductHintInfo can use it without a null
	 * check.
	 */
	public PickCategoryNewAdapter(Context mContext, ArrayList<SkuCategory> mList) {
		this.mContext = mContext;
		this.mList = mList;
		inflater = LayoutInflater.from(mContext);
		countDownTimerMap = new HashMap<>();
	}

	/**
	 * Cancels every timer but leaves the map entries in place. A later bind of the same key
	 * replaces the cancelled timer with a new one for the item at that row.
	 */
	public void cancelAllTimers() {
		if (countDownTimerMap == null) {
			return;
		}
		for (Map.Entry<String, CountDownTimer> entry : countDownTimerMap.entrySet()) {
			CountDownTimer otherTimer = entry.getValue();
			if (otherTimer != null) {
				otherTimer.cancel();
			}
		}
	}

	public void setHide(boolean isHidePickedProduct) {
		this.isHidePickedProduct = isHidePickedProduct;
	}

	public boolean getHide() {
		return isHidePickedProduct;
	}

	/**
	 * Returns null only when no list was given. Otherwise a section or position outside the list
	 * throws from ArrayList.get.
	 */
	@Override
	public Object getItem(int section, int position) {
		if (mList == null)
			return null;
		return mList.get(section).skuList.get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// Only the position inside the section is returned, so rows at the same position in
		// different sections share an id.
		return position;
	}

	@Override
	public int getSectionCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public int getCountForSection(int section) {
		return mList == null ? 0 : mList.get(section).skuList.size();
	}
	// 处理商品项的样式
	@Override
	public int getItemViewType(int section, int position) {
		// 只有已拣隐藏,显示模式必须为已拣的商品设置特殊的item样式
		int itemView = PRODUCT_VIEW_TYPE;
		// For example, in hide mode an item with realcount 0 and state 0 keeps the product layout,
		// while realcount 2 with state 0, or state 1 with realcount 0, gets the empty layout.
		if (isHidePickedProduct
				&& (mList.get(section).skuList.get(position).realcount != 0
				|| mList.get(section).skuList.get(position).state != 0)) {
			itemView = EMPTY_VIEW_TYPE;
		}
		return itemView;
	}
	// 最后返回此的时候可以根据getItemViewType方法返回的viewType来处理空缺项的View:
	@Override
	public int getItemViewTypeCount() {
		return 2;
	}

	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
		// The empty layout is inflated anew on every call and carries no tag. The getTag() null
		// check below makes such a view get replaced rather than cast to a holder when it comes
		// back as convertView.
		int itemViewType = getItemViewType(section, position);
		if (itemViewType == EMPTY_VIEW_TYPE) {
			View emptyLayout = inflater.inflate(R.layout.item_test_null, parent, false);
			return emptyLayout;
		}else {
			PickSonHolder pickSonHolder;
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.layout_category_pick_item_new, parent, false);
				pickSonHolder = new PickSonHolder(convertView);
				convertView.setTag(pickSonHolder);
			} else {
				pickSonHolder = (PickSonHolder) convertView.getTag();
			}
			// Each helper below sets both the visible and the hidden state of its views, because
			// convertView may come from a row that showed different data.
			Sku sku = mList.get(section).skuList.get(position);
			pickSonHolder.skuName.setText(sku.skuName);
			setProductFeaturesInfo(pickSonHolder,sku);
			setCombinationProductInfo(pickSonHolder,sku,section,position);

			// TextUtils.equals also counts two null strings as equal. Unequal prices show a
			// struck-through original price next to the current one, and equal prices show the
			// current price alone.
			if (!TextUtils.equals(sku.skuPrice, sku.originalPrice)) {
				setupSpanningGoodsPriceUI(pickSonHolder);
				// If AmountUtil.fen2Yuan throws, for example on text that is not a number, both
				// prices show 0.00 instead of breaking the row.
				try {
					pickSonHolder.goodsOriginalPriceTV.setText("\uffe5" + AmountUtil.fen2Yuan(sku.originalPrice));
					pickSonHolder.skuPrice.setText("\uffe5" + AmountUtil.fen2Yuan(sku.skuPrice));
				} catch (Exception e) {
					e.printStackTrace();
					pickSonHolder.goodsOriginalPriceTV.setText("\uffe50.00");
					pickSonHolder.skuPrice.setText("\uffe50.00");
				}
			} else {
				setupNormalGoodsPriceUI(pickSonHolder);
				try {
					pickSonHolder.skuPrice.setText("\uffe5" + AmountUtil.fen2Yuan(sku.skuPrice));
				} catch (Exception e) {
					e.printStackTrace();
					pickSonHolder.skuPrice.setText("\uffe50.00");
				}
			}

			setUpcInfo(pickSonHolder,sku);
			setStorageInfo(pickSonHolder,sku);
			setStockNumInfo(pickSonHolder,sku);
			setProductGuiGeAndWeightInfo(pickSonHolder, sku);

			//商品数量
			String unitType = SSApplication.getInstance().getString(R.string.count_tip_2);
			String count = String.format(unitType, mList.get(section).skuList.get(position).skuCount);
			pickSonHolder.skuCount.setText(CommonUtils.getSpannableString(count, 1.5f));

			//设置商品数量颜色
			if (sku.skuCount == 0) {
				pickSonHolder.skuCount.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.black));
			} else {
				pickSonHolder.skuCount.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.txt_color_red));
			}

			GlideImageLoader.getInstance().displayImage(mList.get(section).skuList.get(position).getIconUrl(), R.mipmap.ic_default_goods_img, pickSonHolder.icon, 0);
			//商品图片点击事件
			pickSonHolder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The full Sku is passed as an intent extra for the large-image screen, so Sku
					// must be serializable or parcelable for this extra to be accepted.
					Sku sku = mList.get(section).skuList.get(position);
					Intent intent = new Intent(mContext, LargeImgUpcShowActivity.class);
					intent.putExtra("Sku", sku);
					mContext.startActivity(intent);
				}
			});
			pickSonHolder.icon.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
					return true;
				}
			});

			// The refund tag shows only when noStandardProductBackPrice is 1 and the orders'
			// combined refund state is 1 or 3. For example, orders with canBackPrice values {0, 2}
			// give state 2 and hide it.
			int btnClickCanBackPriceState = getBtnClickCanBackPriceState(sku);
			if (sku != null && sku.noStandardProductBackPrice == 1 && (btnClickCanBackPriceState == 1
					|| btnClickCanBackPriceState == 3)) {
				pickSonHolder.canBackPriceFlag.setVisibility(View.VISIBLE);
			} else {
				pickSonHolder.canBackPriceFlag.setVisibility(View.GONE);
			}

			// Button text, colours and the enabled flags are set here before the click handlers
			// are attached, and the handlers read the model again rather than these views.
			setProductPickStateInfo(pickSonHolder,section,position);

			// CheckBox toggles its checked state before calling OnClickListener, so
			// productQueHuoAction sees the new checked value.
			pickSonHolder.quehuoCb.setOnClickListener(view -> {
				productQueHuoAction(pickSonHolder,section,position);
			});

			setProductHintInfo(pickSonHolder,sku,section,position);

			pickSonHolder.gouwulan.setOnClickListener(v -> {
				productPickAction(pickSonHolder,section,position);
			});


			setOrderSmallNoInfo(pickSonHolder,sku,section,position);

			if (mList.get(section).skuList.get(position).isMark == 1) {
				pickSonHolder.cangFlag.setVisibility(View.VISIBLE);
			} else {
				pickSonHolder.cangFlag.setVisibility(View.GONE);
			}
			pickSonHolder.parentRL.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
					return true;
				}
			});

			// The out-of-stock checkbox is hidden when every order for the sku comes from channel
			// 13 or 15, as decided by hintQueHuoBtnVisibility.
			if (hintQueHuoBtnVisibility(sku)) {
				pickSonHolder.quehuoCb.setVisibility(View.GONE);
			} else {
				pickSonHolder.quehuoCb.setVisibility(View.VISIBLE);
			}
			//设置规格和库存
			if(CommonUtils.isXCModel()){
				pickSonHolder.basicSpecTv.setVisibility(View.GONE);
				pickSonHolder.stockNum.setVisibility(View.GONE);
				pickSonHolder.xcStockQtyTV.setVisibility(View.VISIBLE);
				pickSonHolder.xcStockQtyTV.setText("库存：" + sku.stockQty);
				//设置拣货时右侧下方规格显示信息
				setXCProductGuiGeInfo(pickSonHolder, sku);
			}else{
				pickSonHolder.xcBasicSpecTV.setVisibility(View.GONE);
				pickSonHolder.xcStockQtyTV.setVisibility(View.GONE);
			}

			//选择自取包裹时拣货列表商品栏显示包裹对应的渠道标识
			StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
			// With combineUpWallType 2, each order of the sku is copied into a PickingOrderInfo
			// holding its source title, order number, count and package list, and the result feeds
			// a nested list inside the row.
			if(storeInfo != null  && storeInfo.combineUpWallType == 2){
				pickSonHolder.channelBagInfoLayout.setVisibility(View.VISIBLE);
				ArrayList<PickingOrderInfo> pickingOrderInfoList = new ArrayList<>();
				Sku cachedSku = mList.get(section).skuList.get(position);
				if(cachedSku != null && cachedSku.orderBoughtList != null && cachedSku.orderBoughtList.size() > 0){
					int orderSize = cachedSku.orderBoughtList.size();
					for (int childIndex = 0; childIndex < orderSize; childIndex ++){
						OrderBoughtAmount orderBoughtAmount = cachedSku.orderBoughtList.get(childIndex);
						PickingOrderInfo pickingOrderInfo = new PickingOrderInfo();
						pickingOrderInfo.sourceTitleDTO = orderBoughtAmount.sourceTitle;
						pickingOrderInfo.orderNo = String.valueOf(orderBoughtAmount.sOrderId);
						pickingOrderInfo.skuNum = orderBoughtAmount.skuCount;
						pickingOrderInfo.packageList = orderBoughtAmount.packageList;
						pickingOrderInfoList.add(pickingOrderInfo);
					}
				}
				if(pickingOrderInfoList.size() > 0){
					// The holder keeps its bag adapter between binds and only swaps its data.
					// Setting the adapter again makes the nested list lay out for the new rows.
					if(pickSonHolder.bagInfoAdapter == null){
						pickSonHolder.bagInfoAdapter = new PickingChannelBagInfoAdapter(pickingOrderInfoList);
					}else {
						pickSonHolder.bagInfoAdapter.setDataList(pickingOrderInfoList);
					}
					pickSonHolder.channelBagListview.setAdapter(pickSonHolder.bagInfoAdapter);
				}else {
					pickSonHolder.channelBagInfoLayout.setVisibility(View.GONE);
					pickSonHolder.channelBagListview.setAdapter(null);
					pickSonHolder.bagInfoAdapter = null;
				}
			}else {
				pickSonHolder.channelBagInfoLayout.setVisibility(View.GONE);
				pickSonHolder.channelBagListview.setAdapter(null);
				pickSonHolder.bagInfoAdapter = null;
			}

			return convertView;
		}
	}

	/**
	 * Paint.setFlags replaces every paint flag with strike-through alone, so anti-aliasing has to
	 * be turned on again in the next line.
	 */
	private void setupSpanningGoodsPriceUI(PickSonHolder pickSonHolder) {
		pickSonHolder.goodsOriginalPriceTV.setVisibility(View.VISIBLE);
		pickSonHolder.goodsOriginalPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		pickSonHolder.goodsOriginalPriceTV.getPaint().setAntiAlias(true);
		pickSonHolder.priceLineTV.setVisibility(View.VISIBLE);
	}

	private void setupNormalGoodsPriceUI(PickSonHolder pickSonHolder) {
		pickSonHolder.goodsOriginalPriceTV.setVisibility(View.GONE);
		pickSonHolder.priceLineTV.setVisibility(View.GONE);
	}

	/**
	 * A row counts as combined when moreSpecFlag is 1 or combinationNum is above 0. moreSpecFlag 1
	 * picks the first label text even if combinationNum is also set.
	 */
	private void setCombinationProductInfo(PickSonHolder pickSonHolder, Sku sku, int section, int position) {
		if (sku.moreSpecFlag == 1 || sku.combinationNum > 0) {
			pickSonHolder.combineProductLL.setVisibility(View.VISIBLE);
			pickSonHolder.combineFlagTv.setText(mContext.getString(sku.moreSpecFlag == 1 ? R.string.market_product : R.string.combine_product));
			pickSonHolder.combineCountTv.setText(mContext.getString(R.string.combine_product_count, sku.combinationNum));
			pickSonHolder.combineCountTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On tap, the request is built from the current list entry: yztSkuId as a
					// string, the required count and the orderId of every non-null order.
					// CombineSkuListDialog then shows the parts.
					Sku cachedCombineSku = mList.get(section).skuList.get(position);
					if (cachedCombineSku != null) {
						CombineSkuCountRequest request = new CombineSkuCountRequest();
						request.skuId = String.valueOf(cachedCombineSku.yztSkuId);
						request.skuCount = cachedCombineSku.skuCount;
						List<String> orderIds = new ArrayList<>();
						ArrayList<OrderBoughtAmount> orderList = cachedCombineSku.orderBoughtList;
						if (orderList != null) {
							int orderSize = orderList.size();
							for (int index = 0; index < orderSize; index++) {
								OrderBoughtAmount cachedOrder = orderList.get(index);
								if (cachedOrder != null) {
									orderIds.add(cachedOrder.orderId);
								}
							}
						}
						request.orderIds = orderIds;
						new CombineSkuListDialog(mContext, request).show();
					}
				}
			});
		} else {
			pickSonHolder.combineProductLL.setVisibility(View.GONE);
			// The listener is cleared so a recycled row that once held a combined item does not
			// open the parts dialog for a plain one.
			pickSonHolder.combineCountTv.setOnClickListener(null);
		}
	}

	/**
	 * The last four characters of each code are drawn in red at 1.2 times size. For a 13-character
	 * UPC, start is 9 and characters 9 to 12 are highlighted; a code of four characters or fewer
	 * is highlighted in full.
	 */
	private void setUpcInfo(PickSonHolder viewHolder, Sku sku) {
		if (!TextUtils.isEmpty(sku.upcCode)) {
			int length = sku.upcCode.length();
			int start = length <= 4 ? 0 : length - 4;
			viewHolder.skuNo.setText(CommonUtils.getTextColorSize(sku.upcCode, start, length, SSApplication.getInstance().getResources().getColor(R.color.txt_color_red), 1.2f));
			viewHolder.skuNo.setVisibility(View.VISIBLE);
		} else {
			viewHolder.skuNo.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(sku.goodsOrOutSkuId)) {
			//显示外部商品编码
			viewHolder.skuCodeTv.setVisibility(View.VISIBLE);
			int length = sku.goodsOrOutSkuId.length();
			int start = length > 4 ? length - 4 : 0;
			viewHolder.skuCodeTv.setText(CommonUtils.getTextColorSize(sku.goodsOrOutSkuId, start, length, mContext.getResources().getColor(R.color.txt_color_red), 1.2f));
		} else {
			viewHolder.skuCodeTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Four cases. Only a storage name shows the name, only an area id shows the id, neither hides
	 * the view, and both show "name : id". storeAreaIdTv is styled bold by middleTextStyle before
	 * any of them.
	 */
	private void setStorageInfo(PickSonHolder viewHolder, Sku sku) {
		TextViewBoldUtils.middleTextStyle(viewHolder.storeAreaIdTv);
		if (TextUtils.isEmpty(sku.storeAreaId) && !TextUtils.isEmpty(sku.storageName)) {
			viewHolder.storeAreaIdTv.setVisibility(View.VISIBLE);
			viewHolder.storeAreaIdTv.setText(sku.storageName);
		} else if (!TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
			viewHolder.storeAreaIdTv.setVisibility(View.VISIBLE);
			viewHolder.storeAreaIdTv.setText(sku.storeAreaId);
		} else if (TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
			viewHolder.storeAreaIdTv.setVisibility(View.GONE);
			viewHolder.storeAreaIdTv.setText("");
		} else {
			viewHolder.storeAreaIdTv.setVisibility(View.VISIBLE);
			viewHolder.storeAreaIdTv.setText(sku.storageName + " : " + sku.storeAreaId);
		}
	}

	/**
	 * Visibility is reset to VISIBLE first, because a recycled row may have hidden it. When both
	 * counts are null, the view is hidden again.
	 */
	private void setStockNumInfo(PickSonHolder viewHolder, Sku sku) {
		viewHolder.stockNum.setVisibility(View.VISIBLE);
		if (sku.pickingAreaStockCount == null && sku.storeStockCount == null) {
			viewHolder.stockNum.setVisibility(View.GONE);
		} else if (sku.pickingAreaStockCount == null && sku.storeStockCount != null) {
			viewHolder.stockNum.setText("库存: " + "卖场 " + sku.storeStockCount);
		} else if (sku.pickingAreaStockCount != null && sku.storeStockCount == null) {
			// A picking-area count below 3 is drawn in red. "库存: " and "拣货区 " are four characters
			// each, so index 8 is where the number starts; for a count of 2 only "2" is
			// highlighted.
			if (sku.pickingAreaStockCount < 3) {
				String pickingAreaStockCountStr = "库存: " + "拣货区 " + sku.pickingAreaStockCount;
				viewHolder.stockNum.setText(CommonUtils.getTextColorSize(pickingAreaStockCountStr, 8, pickingAreaStockCountStr.length()
						, SSApplication.getInstance().getResources().getColor(R.color.txt_color_red), 1.1f));
			} else {
				viewHolder.stockNum.setText("库存: " + "拣货区 " + sku.pickingAreaStockCount);
			}
		} else if (sku.pickingAreaStockCount != null && sku.storeStockCount != null) {
			if (sku.pickingAreaStockCount < 3) {
				// The highlight covers exactly the picking-area digits at the end of the text.
				// With store stock 10 and picking stock 2, the text ends in "拣货区 2", and only the
				// last character is red.
				int pickingAreaStock = String.valueOf(sku.pickingAreaStockCount).length();
				String pickingAreaStockCountStr = "库存: " + "卖场 " + sku.storeStockCount + " | " + "拣货区 " + sku.pickingAreaStockCount;
				viewHolder.stockNum.setText(CommonUtils.getTextColorSize(pickingAreaStockCountStr, pickingAreaStockCountStr.length() - pickingAreaStock, pickingAreaStockCountStr.length(), SSApplication.getInstance().getResources().getColor(R.color.txt_color_red), 1.1f));
			} else {
				viewHolder.stockNum.setText("库存: " + "卖场 " + sku.storeStockCount + " | " + "拣货区 " + sku.pickingAreaStockCount);
			}
		}
	}

	/**
	 * In combineUpWallType 2 mode the order lines are replaced by the bag list bound in
	 * getItemView. Otherwise at most two orders are shown inline, and a third or later order adds
	 * a marker that opens the full list.
	 */
	private void setOrderSmallNoInfo(PickSonHolder viewHolder, Sku sku, int section, int position) {
		StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
		if (storeInfo != null && storeInfo.combineUpWallType == 2) {
			// INVISIBLE keeps the first order line's space in the layout while showing nothing,
			// unlike GONE used for the second line.
			viewHolder.sorder1LL.setVisibility(View.INVISIBLE);
			viewHolder.sorder2LL.setVisibility(View.GONE);
			viewHolder.showflag.setVisibility(View.GONE);
		} else {
			ArrayList<OrderBoughtAmount> orderBoughtList = mList.get(section).skuList.get(position).orderBoughtList;
			if (orderBoughtList != null && orderBoughtList.size() > 0) {
				if (orderBoughtList.size() == 1) {
					OrderBoughtAmount orderBought = orderBoughtList.get(0);
					// The line reads "#" + sOrderId + " × " + count, and the part from the "×" to
					// the end is grey. For order 12 and count 3, "#12 × 3" is grey from index 4.
					String text = "#" + orderBought.sOrderId + " × " + orderBought.skuCount;
					int start = text.indexOf("×");
					viewHolder.sorder1.setText(CommonUtils.getTextColor(text, start, text.length(),
							SSApplication.getInstance().getResources().getColor(R.color.txt_color_gray)));
					SourceTitle sourceTitle = orderBought.sourceTitle;
					if (sourceTitle != null) {
						viewHolder.sorder1ChannelTV.setVisibility(View.VISIBLE);
						CommonUtils.setThirdTip(viewHolder.sorder1ChannelTV, sourceTitle.channelAbbreviationName
								, sourceTitle.backgroundColor, sourceTitle.textColor, 9);
					} else {
						viewHolder.sorder1ChannelTV.setVisibility(View.GONE);
					}
					viewHolder.sorder1LL.setVisibility(View.VISIBLE);
					viewHolder.sorder2LL.setVisibility(View.GONE);
					viewHolder.showflag.setVisibility(View.GONE);
					// Listeners are cleared in the one- and two-order cases, so a recycled row
					// that had three or more orders does not keep opening the order dialog.
					viewHolder.sorder1LL.setOnClickListener(null);
					viewHolder.sorder2LL.setOnClickListener(null);
					viewHolder.showflag.setOnClickListener(null);
				} else if (orderBoughtList.size() == 2) {
					OrderBoughtAmount orderBought = orderBoughtList.get(0);
					String text = "#" + orderBought.sOrderId + " × " + orderBought.skuCount;
					int start = text.indexOf("×");
					viewHolder.sorder1.setText(CommonUtils.getTextColor(text, start, text.length(),
							SSApplication.getInstance().getResources().getColor(R.color.txt_color_gray)));
					SourceTitle sourceTitle = orderBought.sourceTitle;
					if (sourceTitle != null) {
						viewHolder.sorder1ChannelTV.setVisibility(View.VISIBLE);
						CommonUtils.setThirdTip(viewHolder.sorder1ChannelTV, sourceTitle.channelAbbreviationName
								, sourceTitle.backgroundColor, sourceTitle.textColor, 9);
					} else {
						viewHolder.sorder1ChannelTV.setVisibility(View.GONE);
					}
					OrderBoughtAmount orderBoughtAmount = orderBoughtList.get(1);
					String text1 = "#" + orderBoughtAmount.sOrderId + " × " + orderBoughtAmount.skuCount;
					int start1 = text1.indexOf("×");
					viewHolder.sorder2.setText(CommonUtils.getTextColor(text1, start1, text1.length(),
							SSApplication.getInstance().getResources().getColor(R.color.txt_color_gray)));
					SourceTitle sourceTitle1 = orderBoughtAmount.sourceTitle;
					if (sourceTitle1 != null) {
						viewHolder.sorder2ChannelTV.setVisibility(View.VISIBLE);
						CommonUtils.setThirdTip(viewHolder.sorder2ChannelTV, sourceTitle1.channelAbbreviationName
								, sourceTitle1.backgroundColor, sourceTitle1.textColor, 9);
					} else {
						viewHolder.sorder2ChannelTV.setVisibility(View.GONE);
					}
					viewHolder.sorder1LL.setVisibility(View.VISIBLE);
					viewHolder.sorder2LL.setVisibility(View.VISIBLE);
					viewHolder.showflag.setVisibility(View.GONE);
					viewHolder.sorder1LL.setOnClickListener(null);
					viewHolder.sorder2LL.setOnClickListener(null);
					viewHolder.showflag.setOnClickListener(null);
				} else {
					OrderBoughtAmount orderBought = orderBoughtList.get(0);
					String text = "#" + orderBought.sOrderId + " × " + orderBought.skuCount;
					int start = text.indexOf("×");
					viewHolder.sorder1.setText(CommonUtils.getTextColor(text, start, text.length(),
							SSApplication.getInstance().getResources().getColor(R.color.txt_color_gray)));
					SourceTitle sourceTitle = orderBought.sourceTitle;
					if (sourceTitle != null) {
						viewHolder.sorder1ChannelTV.setVisibility(View.VISIBLE);
						CommonUtils.setThirdTip(viewHolder.sorder1ChannelTV, sourceTitle.channelAbbreviationName
								, sourceTitle.backgroundColor, sourceTitle.textColor, 9);
					} else {
						viewHolder.sorder1ChannelTV.setVisibility(View.GONE);
					}
					OrderBoughtAmount orderBoughtAmount = orderBoughtList.get(1);
					String text1 = "#" + orderBoughtAmount.sOrderId + " × " + orderBoughtAmount.skuCount;
					int start1 = text1.indexOf("×");
					viewHolder.sorder2.setText(CommonUtils.getTextColor(text1, start1, text1.length(),
							SSApplication.getInstance().getResources().getColor(R.color.txt_color_gray)));
					SourceTitle sourceTitle1 = orderBoughtAmount.sourceTitle;
					if (sourceTitle1 != null) {
						viewHolder.sorder2ChannelTV.setVisibility(View.VISIBLE);
						CommonUtils.setThirdTip(viewHolder.sorder2ChannelTV, sourceTitle1.channelAbbreviationName
								, sourceTitle1.backgroundColor, sourceTitle1.textColor, 9);
					} else {
						viewHolder.sorder2ChannelTV.setVisibility(View.GONE);
					}
					viewHolder.sorder1LL.setVisibility(View.VISIBLE);
					viewHolder.sorder2LL.setVisibility(View.VISIBLE);
					viewHolder.showflag.setVisibility(View.VISIBLE);
					viewHolder.sorder1LL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							showSorderDialog(mList.get(section).skuList.get(position));
						}
					});
					viewHolder.sorder2LL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							viewHolder.sorder1LL.performClick();
						}
					});
					viewHolder.showflag.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							viewHolder.sorder1LL.performClick();
						}
					});
				}
			} else {
				viewHolder.sorder1LL.setVisibility(View.INVISIBLE);
				viewHolder.sorder2LL.setVisibility(View.GONE);
				viewHolder.showflag.setVisibility(View.GONE);
			}
		}
	}
    // 设置商品下相关规格和点击计数的布局提示展示
	private void setProductHintInfo(PickSonHolder viewHolder, Sku sku, int section, int position) {
		if (mList.get(section).skuList.get(position).isShowHintView) {
			viewHolder.hintRL.setVisibility(View.VISIBLE);
			String unitType = mContext.getString(R.string.count_tip_2);
			String hintCount = String.format(unitType, sku.skuCount);
			viewHolder.hintGoodsCount.setText(CommonUtils.getSpannableString(hintCount, 1.2f));
			if (sku.moreSpecFlag == 1 || sku.combinationNum > 0) {
				viewHolder.hintMsgTv.setText(mContext.getString(sku.moreSpecFlag == 1 ? R.string.muti_market_product : R.string.muti_combine_product));
				MediaPlayerUtils.getInstanse().playInterruptible(sku.moreSpecFlag == 1 ? 46 : 43);//组合下架
			} else {
				viewHolder.hintMsgTv.setText(mContext.getString(R.string.muti_product_count));
				MediaPlayerUtils.getInstanse().playInterruptible(36);//多件下架
			}
			// Timers are keyed by position, for example "2-5" for section 2, item 5. Each bind
			// replaces the stored timer with a new one for the item now at that key. Its callback
			// refreshes the whole list.
			String keyStr = section + "-" + position;
			// Any timer already stored for this key is cancelled before a new one replaces it, so
			// a repeated bind of the same row leaves one running timer per key.
			CountDownTimer countDownTimer = countDownTimerMap.get(keyStr);
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			CountDownTimer curCountDownTimer = new CustomCountDownTimer(1000, 1000, mList.get(section).skuList.get(position), new MyListener() {
				@Override
				public void onHandle(Object obj) {
					notifyDataSetChanged();
				}
			});
			curCountDownTimer.start();
			countDownTimerMap.put(keyStr, curCountDownTimer);
		} else {
			viewHolder.hintRL.setVisibility(View.GONE);
		}
		// The click listener is attached even when the banner is hidden. Tapping the banner clears
		// isShowHintView on the current list entry and refreshes, which hides it on the next bind.
		viewHolder.hintRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mList.get(section).skuList.get(position).isShowHintView = false;
				notifyDataSetChanged();
			}
		});
	}
    // 拣货商品状态
	private void setProductPickStateInfo(PickSonHolder viewHolder, int section, int position) {
		Sku sku = mList.get(section).skuList.get(position);
		int state = sku.state;
		setCheckState(viewHolder, state);
		setSkuState(viewHolder, state,sku,getBtnBgCanBackPriceState(sku));
		// With one-key picking, the "mark done" button is not shown at all, so productPickAction
		// cannot be reached from this row.
		if(oneKeyPicking){
			viewHolder.gouwulan.setVisibility(View.GONE);
		} else {
			viewHolder.gouwulan.setVisibility(View.VISIBLE);
		}
		// When checking is off, the picked-count label stays hidden and the base styles from
		// setSkuState are left as they are.
		boolean enablePickSign = CommonUtils.isNeedCheck();
		if (enablePickSign) {
			if (state == 1) {
				//已标记缺货
				viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_gray_gradient_corners);
				viewHolder.gouwulan.setText(SSApplication.getInstance().getString(R.string.biaojijianwan) + "(" + mList.get(section).skuList.get(position).skuCount + "件)");
				viewHolder.pickedNumTv.setVisibility(View.VISIBLE);
				viewHolder.state.setVisibility(View.GONE);
				viewHolder.quehuoCb.setChecked(true);
				viewHolder.quehuoCb.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_ff5757));
				viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
				viewHolder.pickedNumTv.setText("已拣" + mList.get(section).skuList.get(position).realcount);
				viewHolder.gouwulan.setEnabled(true);
			} else if (mList.get(section).skuList.get(position).realcount != 0) {
				if (mList.get(section).skuList.get(position).realcount != mList.get(section).skuList.get(position).skuCount && state!=2) {
					//如果商品缺货部分数量
					viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_task_button_gray);
					viewHolder.gouwulan.setText(SSApplication.getInstance().getString(R.string.biaojijianwan) + "(" + mList.get(section).skuList.get(position).skuCount + "件)");
					viewHolder.pickedNumTv.setVisibility(View.VISIBLE);
					viewHolder.state.setVisibility(View.GONE);
					viewHolder.pickedNumTv.setText("已拣" + mList.get(section).skuList.get(position).realcount);
				} else {
					//显示已拣几件
					viewHolder.pickedNumTv.setVisibility(View.VISIBLE);
					viewHolder.pickedNumTv.setText("已拣" + mList.get(section).skuList.get(position).realcount);
					viewHolder.quehuoCb.setChecked(false);
					viewHolder.quehuoCb.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.color_gray_FF666666));
					viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_grey);
				}
			} else if (state == 2) {
				//显示商品已标记完成
				viewHolder.pickedNumTv.setVisibility(View.VISIBLE);
				mList.get(section).skuList.get(position).realcount = mList.get(section).skuList.get(position).skuCount;
				viewHolder.pickedNumTv.setText("已拣" + mList.get(section).skuList.get(position).realcount);
				viewHolder.gouwulan.setEnabled(true);
			} else {
				//未拣货时不显示已拣数量
				viewHolder.pickedNumTv.setVisibility(View.GONE);
				viewHolder.pickedNumTv.setText("");
				viewHolder.gouwulan.setEnabled(true);
			}
		} else {
			viewHolder.pickedNumTv.setVisibility(View.GONE);
		}
	}
    //商品单件拣货结束事件
	private void productPickAction(PickSonHolder viewHolder, int section, int position) {
		Sku sku = mList.get(section).skuList.get(position);
		int state = sku.state;
		if (state == 0) {
			if (CommonUtils.getScanMode() == 1) {
				//如果扫码模式
				if (CommonUtils.isScanBackPrice() && sku.skuWeight > 0) {
					int btnClickCanBackPriceState = getBtnClickCanBackPriceState(sku);
					if (btnClickCanBackPriceState == 1
							|| sku.noStandardProductBackPrice == 1 || sku.noStandardProductBackPrice == 2) {
						//查询可退款的订单商品
						SkuBatchQueryBackProductRequest request = new SkuBatchQueryBackProductRequest();
						request.skuId = sku.skuId;
						request.skuName = sku.skuName;
						request.skuCount = sku.skuCount;
						request.type = 1;
						//实拣数量默认等于订单商品数量
						request.orderBoughtList = sku.orderBoughtList;
						if(request.orderBoughtList != null) {
							for (int index = 0; index < request.orderBoughtList.size(); index++) {
								request.orderBoughtList.get(index).skuRealNum = request.orderBoughtList.get(index).skuCount;
							}
						}
						queryBackPriceOrderSkus(section, position, sku, request);
					} else if (btnClickCanBackPriceState == 3) {
						EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, 0, 1));
						ToastUtil.show(mContext.getString(R.string.goods_upc_success));
					} else {
						//取第一个订单的外部商品编码
						String outSkuId = "";
						if (sku.orderBoughtList != null && sku.orderBoughtList.size() > 0) {
							OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(0);
							if (orderBoughtAmount != null) {
								outSkuId = orderBoughtAmount.outSkuId;
							}
						}
						// Scanning is needed when the sku has any code the scanner could match:
						// the UPC, goodsId, the first order's outSkuId or a non-empty upcList.
						// With none of them, the item is marked done directly.
						if (!TextUtils.isEmpty(sku.upcCode) || !TextUtils.isEmpty(sku.goodsId) || !TextUtils.isEmpty(outSkuId) || (sku.upcList != null && sku.upcList.size() > 0)) { //如果有国际码或者自定义码，需要扫码上架
							// Combined items go through a parts lookup first, but only when type
							// mode is 1 and dispatch is off. Every other case opens the plain
							// scanner.
							if (sku.combinationNum > 0 && CommonUtils.getTypeMode() == 1 && !CommonUtils.isDispatchOpen()){
								handleCombineGoodsScanPick(section, position, sku);
							}else {
								handleScanGoodsPick(section, position, sku);
							}
						} else { //如果没有UPC，则商品直接完成
							signFinishAction(section, position, 2);
						}
					}
				} else {
					//根据拣货商品对应SourceType-outSkuId关系
					String outSkuId = "";
					if (sku.orderBoughtList != null && sku.orderBoughtList.size() > 0) {
						OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(0);
						if (orderBoughtAmount != null) {
							outSkuId = orderBoughtAmount.outSkuId;
						}
					}
					if (!TextUtils.isEmpty(sku.upcCode) || !TextUtils.isEmpty(sku.goodsId) || !TextUtils.isEmpty(outSkuId) || (sku.upcList != null && sku.upcList.size() > 0)) { //如果有国际码或者自定义码，需要扫码上架
						if (sku.combinationNum > 0 && CommonUtils.getTypeMode() == 1 && !CommonUtils.isDispatchOpen()){
							handleCombineGoodsScanPick(section, position, sku);
						}else {
							handleScanGoodsPick(section, position, sku);
						}
					} else { //如果没有UPC，则商品直接完成
						signFinishAction(section, position, 2);
					}
				}
			} else {
				//点击标记完成
				signFinishAction(section, position, 2);
			}
		} else if (state == 2) {
			//取消标记，重置实拣数量
			mList.get(section).skuList.get(position).realcount = 0;
			mList.get(section).skuList.get(position).state = 0;
			EventBus.getDefault().post(new SkuOperationEvent(section, position, 0, 0));
		} else if (state == 1) {
			// In any other type mode, tapping the button of an out-of-stock item does nothing.
			if (CommonUtils.getTypeMode() == 3) {
				//取消缺货，重置实拣数量
				viewHolder.quehuoCb.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.color_gray_FF666666));
				viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_grey);
				viewHolder.gouwulan.setEnabled(true);
				viewHolder.quehuoCb.setChecked(false);
				mList.get(section).skuList.get(position).realcount = 0;
				mList.get(section).skuList.get(position).state = 0;
				EventBus.getDefault().post(new SkuOperationEvent(section, position, 0, 0));
			}
		}
	}
    //商品缺货布局处理
	private void productQueHuoAction(PickSonHolder viewHolder, int section, int position) {
		if (mList.get(section).skuList.get(position).state == 2) {
			return;
		}
		boolean isQueHuo = viewHolder.quehuoCb.isChecked();
		int state = isQueHuo ? 1 : 0;
		if (state == 1) {
			if (CommonUtils.isNeedCheck()) {
				ArrayList<OrderBoughtAmount> orderBoughtList = mList.get(section).skuList.get(position).orderBoughtList;
				// Cancelling the dialog only unchecks the box. The model is changed only when the
				// right button passes a count.
				MultitaskQueDialogInterface multitaskDialogInterface = new MultitaskQueDialogInterface() {
					@Override
					public void leftBtnInterface() {
						viewHolder.quehuoCb.setChecked(false);
					}

					@Override
					public void rightBtnInterface(final int num) {
						viewHolder.quehuoCb.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_ff5757));
						viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
						mList.get(section).skuList.get(position).realcount = num;
						// A count equal to skuCount is treated as fully picked. For example, with
						// skuCount 5, num 5 gives state 2, and num 3 gives state 1 with realcount
						// 3.
						if (mList.get(section).skuList.get(position).realcount != mList.get(section).skuList.get(position).skuCount) {
							mList.get(section).skuList.get(position).state = 1;
							EventBus.getDefault().post(new SkuOperationEvent(section, position, 1, num));
						} else {
							mList.get(section).skuList.get(position).state = 2;
							EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, num));
						}
					}
				};
				// 支持输入缺货数量弹框
				String msg = SSApplication.getInstance().getString(R.string.goods_num_quehuo);
				RecheckMultitaskInputDialog multitaskQueDialog = new RecheckMultitaskInputDialog(orderBoughtList, mContext,
						msg, "取消", "确定", multitaskDialogInterface);
				multitaskQueDialog.setCancelable(false);
				multitaskQueDialog.setCanceledOnTouchOutside(false);
				multitaskQueDialog.show();
			} else {
				// Without checking, the item becomes state 1 and realcount is left as it was.
				mList.get(section).skuList.get(position).state = 1;
				EventBus.getDefault().post(new SkuOperationEvent(section, position, state, 0));
			}
		} else {
			// Unchecking resets realcount to 0 and state to 0, and the event carries state 0 and
			// count 0.
			mList.get(section).skuList.get(position).realcount = 0;
			mList.get(section).skuList.get(position).state = 0;
			EventBus.getDefault().post(new SkuOperationEvent(section, position, state, 0));
		}
	}
    //所有订单均来自渠道13或15时隐藏缺货按钮
	private boolean hintQueHuoBtnVisibility(Sku sku) {
		if (sku != null && sku.orderBoughtList != null && sku.orderBoughtList.size() > 0) {
			int count = 0;
			int orderSize = sku.orderBoughtList.size();
			for (int index = 0; index < orderSize; index++) {
				OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(index);
				if (orderBoughtAmount != null && orderBoughtAmount.sourceTitle != null) {
					int channelId = orderBoughtAmount.sourceTitle.channelId;
					if (channelId == 13 || channelId == 15) {
						count++;
					}
				}
			}
			if (count == orderSize) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
    //处理扫码拣货事件
	private void handleScanGoodsPick(int section, int position, Sku sku) {
		if (sku != null) {
			//根据拣货商品对应SourceType-outSkuId关系
			String outSkuId = "";
			if (sku.orderBoughtList != null && sku.orderBoughtList.size() > 0) {
				OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(0);
				if (orderBoughtAmount != null) {
					outSkuId = orderBoughtAmount.outSkuId;
				}
			}
			//商品有UPC，则需要扫码
			Intent intent;
			if (CommonUtils.isPdaDevices()) {
				intent = new Intent(mContext, PickPdaScanActivity.class);
			} else {
				intent = new Intent(mContext, CaptureActivity.class);
			}

			// originFlag 3 is the value both scan paths in this adapter send. The combined path
			// adds combineGoodsFlag and the parts list on top of the same extras.
			intent.putExtra("originFlag", 3);
			intent.putExtra("section", section);
			intent.putExtra("position", position);
			intent.putExtra("pickUpc", sku.upcCode);
			intent.putStringArrayListExtra("upcList", sku.upcList);
			intent.putExtra("outSkuId", outSkuId);
			intent.putExtra("goodsId", sku.goodsId);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 处理拣货时有组合商品，需要根据订单和sku请求相关组合商品，并跳转到扫码上架页
	 */
	private void handleCombineGoodsScanPick(int section, int position, Sku selectedSku) {
		if (selectedSku != null) {
			CombineSkuCountRequest combineSkuCountRequest = new CombineSkuCountRequest();
			combineSkuCountRequest.skuId = String.valueOf(selectedSku.yztSkuId);
			combineSkuCountRequest.skuCount = selectedSku.skuCount;
			List<String> orderIds = new ArrayList<>();
			String outSkuId = "";
			ArrayList<OrderBoughtAmount> orderBoughtList = selectedSku.orderBoughtList;
			if (orderBoughtList != null) {
				int orderSize = orderBoughtList.size();
				for (int index = 0; index < orderSize; index++) {
					OrderBoughtAmount orderBought = orderBoughtList.get(index);
					if (orderBought != null) {
						String orderId = orderBought.orderId;
						orderIds.add(orderId);
						if (index == 0) {
							outSkuId = orderBought.outSkuId;
						}
					}
				}
			}
			combineSkuCountRequest.orderIds = orderIds;
			// The picked sku is placed first in the list with all its scan codes, in the order
			// UPC, goodsId, outSkuId, then upcList. getCombineSkuList appends the server's parts
			// after it.
			List<CombineSku> combineSkuList = new ArrayList<>();
			CombineSku combineSku = new CombineSku();
			combineSku.skuId = selectedSku.skuId;
			combineSku.skuName = selectedSku.skuName;
			combineSku.skuCount = selectedSku.skuCount;
			List<String> scanCodeList = new ArrayList<>();
			if (!TextUtils.isEmpty(selectedSku.upcCode)) {
				scanCodeList.add(selectedSku.upcCode);
			}
			if (!TextUtils.isEmpty(selectedSku.goodsId)) {
				scanCodeList.add(selectedSku.goodsId);
			}
			if (!TextUtils.isEmpty(outSkuId)) {
				scanCodeList.add(outSkuId);
			}
			if (selectedSku.upcList != null && selectedSku.upcList.size() > 0) {
				scanCodeList.addAll(selectedSku.upcList);
			}
			combineSku.scanCodeList = scanCodeList;
			combineSkuList.add(combineSku);
			getCombineSkuList(combineSkuCountRequest, section, position, selectedSku, combineSkuList);

		}
	}
    //查询可退款的订单商品
	private void queryBackPriceOrderSkus(int section, int position, Sku selectedSku, SkuBatchQueryBackProductRequest request) {
		WebApiInterface webApi = WebApiFactory.getWebApiImpl();
		RequestEntity requestEntity = PlatformNetRequest.queryBackPriceOrderSkus(request);
		HttpRequestCallBack<ScanRegressionGoodsInfo> httpRequestCallBack = new HttpRequestCallBack<ScanRegressionGoodsInfo>() {
			@Override
			public void onStart() {
				if (mContext instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) mContext).showProgressDialog();
				} else {
					((BaseActivity) mContext).showProgressDialog();
				}
			}

			@Override
			public void onSuccess(ScanRegressionGoodsInfo result) {
				if (mContext instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) mContext).hideProgressDialog();
				} else {
					((BaseActivity) mContext).hideProgressDialog();
				}
				// The dialog opens only for code 0 with a non-null result. Any other code just
				// closes the progress dialog, and a failure shows the error message as a toast.
				if (result.code == 0) {
					ScanRegressionGoods scanRegressionGoods = result.result;
					if (scanRegressionGoods != null) {
						new ScanRegressionDialog(mContext, 1, section, position, selectedSku, scanRegressionGoods, new ScanRegressionListener() {
							@Override
							public void retryCallBack(int parentPosition, int childPosition) {
								// The retry rebuilds the request from the current list entry at
								// the indexes the dialog returns. It does not reset skuRealNum the
								// way productPickAction does.
								if (mList != null) {
									Sku selectSku = mList.get(parentPosition).skuList.get(childPosition);
									if (selectSku != null) {
										SkuBatchQueryBackProductRequest skuBatchQueryRefundRequest = new SkuBatchQueryBackProductRequest();
										skuBatchQueryRefundRequest.skuId = selectSku.skuId;
										skuBatchQueryRefundRequest.skuName = selectSku.skuName;
										skuBatchQueryRefundRequest.skuCount = selectSku.skuCount;
										skuBatchQueryRefundRequest.type = 1;
										skuBatchQueryRefundRequest.orderBoughtList = selectSku.orderBoughtList;
										queryBackPriceOrderSkus(parentPosition, childPosition, selectSku, skuBatchQueryRefundRequest);
									}
								}
							}
						}).show();
					}
				}
			}

			@Override
			public void onFailure(Throwable ex, int errCode, String errMsg) {
				if (mContext instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) mContext).hideProgressDialog();
				} else {
					((BaseActivity) mContext).hideProgressDialog();
				}
				ToastUtil.show(errMsg);
			}
		};
		webApi.netRequest(requestEntity, ScanRegressionGoodsInfo.class, httpRequestCallBack);
	}

	/**
	 * Marks the item with the given state and decides whether a hint banner follows. A single
	 * plain unit shows none. In hide mode, where the row would vanish, the sound plays at once.
	 * Otherwise isShowHintView is set, so the next bind shows the banner and plays it.
	 */
	private void signFinishAction(int section, int position, int state) {
		Sku sku = mList.get(section).skuList.get(position);
		if (sku != null) {
			// For example, skuCount 1 with no flags gives no hint, while skuCount 3, or any
			// combined or multi-spec item, gives a hint or an immediate sound.
			if (sku.skuCount <= 1 && sku.moreSpecFlag <= 0 && sku.combinationNum <= 0) {
				sku.isShowHintView = false;
			} else if (isHidePickedProduct) {
				sku.isShowHintView = false;
				if (sku.moreSpecFlag == 1 || sku.combinationNum > 0) {
					MediaPlayerUtils.getInstanse().playInterruptible(sku.moreSpecFlag == 1 ? 46 : 43);//组合下架
				} else {
					MediaPlayerUtils.getInstanse().playInterruptible(36);//多件下架
				}
			} else {
				sku.isShowHintView = true;
			}
			// The refresh is requested before sku.state is set, and the event is posted last,
			// after both model fields are updated.
			notifyDataSetChanged();
			sku.state = state;
			EventBus.getDefault().post(new SkuOperationEvent(section, position, state, 0));
		}
	}
    // 判断当前商品为标记
	private int getStoreFlag(String skuId) {
		List<StoreFlagOperationT> storeFlagList = DBHelper.getInstance(SSApplication.getInstance()).getStoreFlagOperationTBySKUID(skuId);
		return storeFlagList != null && storeFlagList.size() > 0 ? 1 : 0;
	}
    //将商品标记为缺货
	public void autoChangeOperation(int section, int position) {
		if (mList.get(section).skuList.get(position).state != 1) {
			mList.get(section).skuList.get(position).state = 1;

		}
	}
    //显示小单弹框
	private void showSorderDialog(Sku sku) {
		if (dialog == null) {
			dialog = new SorderDialog(mContext, sku);
		} else {
			dialog.setData(sku);
		}
		dialog.show();
	}

	/**
	 * 表示一级标题的样式
	 */
	@Override
	public int getSectionHeaderViewType(int section) {
		// 如果是已拣隐藏模式，判断分类下是否有未拣的商品，如果有，则显示正常样式，否则，显示为一条隐藏的布局
		if (isHidePickedProduct) {
			// Finds the first item with realcount 0 and state 0. If there is one, the header keeps
			// its normal layout; otherwise the section counts as picked. A section with no items
			// therefore also gets the empty header in hide mode.
			boolean isSectionPicked = true;
			for (int position = 0; position < mList.get(section).skuList.size(); position++) {
				if (mList.get(section).skuList.get(position).realcount == 0
						&& mList.get(section).skuList.get(position).state == 0) {
					isSectionPicked = false;
				} else {
					continue;
				}
				break;
			}
			if (isSectionPicked) {
				return HEADER_EMPTY_VIEW_TYPE;
			}
		}
		return HEADER_VIEW_TYPE;
	}

	@Override
	public int getSectionHeaderViewTypeCount() {
		return 2;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		int headerViewType = getSectionHeaderViewType(section);
		// 如果是空白的header，直接用test_null去填充
		if (headerViewType == HEADER_EMPTY_VIEW_TYPE) {
			// Like the empty row, this layout has no tag, so the convertView check below replaces
			// it instead of reusing it.
			View emptyLayout = inflater.inflate(R.layout.item_test_null, parent, false);
			return emptyLayout;
		}
		PickFatherHolder pickFatherHolder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.layout_category_right_header, parent, false);
			pickFatherHolder = new PickFatherHolder(convertView);
			convertView.setTag(pickFatherHolder);
		} else {
			pickFatherHolder = (PickFatherHolder) convertView.getTag();
		}
		if (mList != null) {
			SkuCategory sortCategory = mList.get(section);
			if (sortCategory != null) {
				pickFatherHolder.categoryName.setText(sortCategory.categoryName);
				ArrayList<Sku> skuList = sortCategory.skuList;
				String format = SSApplication.getInstance().getString(R.string.category_count_tip_1);
				// The count covers every sku in the section, including rows hidden in hide mode,
				// and a null sku list counts as 0.
				pickFatherHolder.categoryCount.setText(String.format(format, skuList != null ? skuList.size() : 0));
				// A category with id "9999" gets its own icon and background. The header right
				// after such a category shows a separator icon.
				if ("9999".equals(sortCategory.categoryId)) {
					pickFatherHolder.pickCangIcon.setVisibility(View.VISIBLE);
					pickFatherHolder.pickCangIcon.setImageResource(R.mipmap.ic_pick_cang);
					pickFatherHolder.bgLayout.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_blue));
					pickFatherHolder.pickCangFgxIcon.setVisibility(View.GONE);
				} else {
					pickFatherHolder.pickCangIcon.setVisibility(View.GONE);
					pickFatherHolder.pickCangIcon.setImageDrawable(null);
					pickFatherHolder.bgLayout.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.bg_color));
					// Only headers after the first one look at the previous section. A null
					// previous category leaves the separator as the recycled view had it.
					int preIndex = section - 1;
					if (preIndex >= 0) {
						SkuCategory preCategory = mList.get(preIndex);
						if (preCategory != null) {
							if ("9999".equals(preCategory.categoryId)) {
								pickFatherHolder.pickCangFgxIcon.setVisibility(View.VISIBLE);
								pickFatherHolder.pickCangFgxIcon.setImageResource(R.mipmap.ic_pick_fgx);
							} else {
								pickFatherHolder.pickCangFgxIcon.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches the header views once per inflated layout, so rebinding does not search the view tree
	 * again.
	 */
	class PickFatherHolder {
		TextView categoryName;
		TextView categoryCount;
		ImageView pickCangFgxIcon;
		ImageView pickCangIcon;
		View bgLayout;

		public PickFatherHolder(View view) {
			categoryName = (TextView) view.findViewById(R.id.categoryName);
			categoryCount = (TextView) view.findViewById(R.id.categoryCount);
			pickCangFgxIcon = (ImageView) view.findViewById(R.id.pickCangFgxIcon);
			pickCangIcon = (ImageView) view.findViewById(R.id.pickCangIcon);
			bgLayout = view.findViewById(R.id.bgLayout);
		}
	}

	/**
	 * Caches the row views once per inflated layout. The feature and bag adapters are kept here
	 * too, so later binds swap their data rather than building new adapters.
	 */
	class PickSonHolder {
		ImageView icon;
		TextView skuName;
		TextView skuPrice;//商品价格
		TextView goodsOriginalPriceTV;
		TextView priceLineTV;
		TextView skuNo;
		TextView skuCount;
		Button gouwulan;
		ImageView state;
		ImageView cangFlag;//标记标识
		TextView canBackPriceFlag;//标记退款按钮标识
		TextView sorder1;
		TextView sorder1ChannelTV;
		LinearLayout sorder1LL;
		TextView sorder2;
		TextView sorder2ChannelTV;
		LinearLayout sorder2LL;
		ImageView showflag;//显示多张小单小图标标志
		TextView quehuolb;
		TextView storeAreaIdTv;//存储区信息
		TextView pickedNumTv;//已拣数量
		CheckBox quehuoCb;//缺货checkbox
		TextView skuCodeTv;
		TextView basicSpecTv;
		TextView stockNum;
		View parentRL;
		RelativeLayout hintRL;//拣货提示得布局
		TextView hintGoodsCount;//拣货提示得布局商品数量
		TextView hintMsgTv;//拣货提示得布局提示信息
		View combineProductLL;//组合商品
		TextView combineCountTv;//组合商品数量
		TextView combineFlagTv;//组合商品

		//网仓相关类
		TextView xcBasicSpecTV;
		TextView xcStockQtyTV;

		//商品特色标签显示列表
		RecyclerView goodsFeaturesListRV;
		GoodsFeaturesAdapter goodsFeaturesAdapter;
		//自取包裹渠道信息
		MyListView channelBagListview;
		LinearLayout channelBagInfoLayout;
		PickingChannelBagInfoAdapter bagInfoAdapter;


		public PickSonHolder(View view) {
			icon = (ImageView) view.findViewById(R.id.goods_icon);
			skuName = (TextView) view.findViewById(R.id.goods_name);
			skuPrice = (TextView) view.findViewById(R.id.goods_price);
			goodsOriginalPriceTV = (TextView) view.findViewById(R.id.goodsOriginalPriceTV);
			priceLineTV = (TextView) view.findViewById(R.id.priceLineTV);
			skuNo = (TextView) view.findViewById(R.id.upc_no);
			skuCodeTv = (TextView) view.findViewById(R.id.skuCodeTv);
			skuCount = (TextView) view.findViewById(R.id.goods_count);
			gouwulan = (Button) view.findViewById(R.id.btn_fangru);
			state = (ImageView) view.findViewById(R.id.goods_complete_flag);
			cangFlag = (ImageView) view.findViewById(R.id.fs_flag);
			canBackPriceFlag = (TextView) view.findViewById(R.id.canBackPriceFlag);
			sorder1ChannelTV = (TextView) view.findViewById(R.id.sorder1ChannelTV);
			sorder1 = (TextView) view.findViewById(R.id.sorder1);
			sorder1LL = (LinearLayout) view.findViewById(R.id.sorder1LL);
			sorder2ChannelTV = (TextView) view.findViewById(R.id.sorder2ChannelTV);
			sorder2 = (TextView) view.findViewById(R.id.sorder2);
			sorder2LL = (LinearLayout) view.findViewById(R.id.sorder2LL);
			showflag = (ImageView) view.findViewById(R.id.show_flag);
			quehuolb = (TextView) view.findViewById(R.id.quehuoflag);
			storeAreaIdTv = (TextView) view.findViewById(R.id.storeAreaIdTv);
			pickedNumTv = (TextView) view.findViewById(R.id.pickedNumTv);
			quehuoCb = (CheckBox) view.findViewById(R.id.taskQuehuoCb);
			basicSpecTv = (TextView) view.findViewById(R.id.basicSpecTv);
			stockNum = (TextView) view.findViewById(R.id.stockNum);
			parentRL = view.findViewById(R.id.parentRL);
			hintRL = (RelativeLayout) view.findViewById(R.id.hintRL);
			hintGoodsCount = (TextView) view.findViewById(R.id.hintGoodsCount);
			hintMsgTv = (TextView) view.findViewById(R.id.hintContent);
			combineProductLL = view.findViewById(R.id.combineProductLL);
			combineCountTv = (TextView) view.findViewById(R.id.combineCountTv);
			combineFlagTv = (TextView) view.findViewById(R.id.combineFlag);
			xcBasicSpecTV = (TextView) view.findViewById(R.id.xcBasicSpecTV);
			xcStockQtyTV = (TextView) view.findViewById(R.id.xcStockQtyTV);

			//商品特性加载
			goodsFeaturesListRV = view.findViewById(R.id.goodsFeaturesListRV);
			// The layout manager and item decoration are added once, here, because adding a
			// decoration on every bind would stack the spacing.
			goodsFeaturesListRV.setLayoutManager(new LinearLayoutManager(mContext));
			goodsFeaturesListRV.addItemDecoration(new ItemDecorationLastNo(mContext, 5f, R.color.transparent));

			//自取包裹渠道信息
			channelBagListview = view.findViewById(R.id.channelBagListview);
			channelBagInfoLayout = view.findViewById(R.id.channelBagInfoLayout);


		}
	}

	// 显示商品规格和重量信息
	private void setProductGuiGeAndWeightInfo(PickSonHolder pickFatherHolder, Sku sku) {
		if (sku != null) {
			String gg = "";
			// 先判断商品是否后基础规格属性
			if (!TextUtils.isEmpty(sku.basicSpec)) {
				gg = sku.basicSpec + "/";
			} else {
				gg = "-/";
			}

			// 再判断商品是否有单位
			if (!TextUtils.isEmpty(sku.unit)) {
				gg = gg + sku.unit;
			} else {
				gg = gg + "-";
			}
			// 如果这两个都取不到值则不显示
			gg = gg.equals("-/-") ? "" : gg;

			if (sku.skuWeight > 0) {
				//显示重量
				gg = gg + "  重量" + sku.skuWeight + "g";
			}

			// The view is shown when there is spec text and hidden otherwise.
			if (!TextUtils.isEmpty(gg)) {
				pickFatherHolder.basicSpecTv.setText(gg);
				pickFatherHolder.basicSpecTv.setVisibility(View.VISIBLE);
			} else {
				pickFatherHolder.basicSpecTv.setText("");
				pickFatherHolder.basicSpecTv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Merges the non-zero canBackPrice values of all orders. Any 1 gives 1; otherwise any 3 gives
	 * 3; otherwise 2. For example, {1, 3} gives 1, {3, 2} gives 3, and no orders or only zeros
	 * give 2, so 3 is returned only when a 3 is present.
	 */
	private int getBtnClickCanBackPriceState(Sku sku) {
		int status = 3;
		//去重
		Set<Integer> canBackPriceSet = new HashSet<>(3);
		if (sku != null && sku.orderBoughtList != null) {
			int orderBoughtSize = sku.orderBoughtList.size();
			for (int childOrderSource = 0; childOrderSource < orderBoughtSize; childOrderSource++) {
				OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(childOrderSource);
				if (orderBoughtAmount != null) {
					if(orderBoughtAmount.canBackPrice != 0){
						canBackPriceSet.add(orderBoughtAmount.canBackPrice);
					}
				}
			}
		}
		if(canBackPriceSet.contains(1)){
			status = 1;
		}else if(!canBackPriceSet.contains(3)){
			status = 2;
		}
		return status;
	}

	/**
	 * Returns 3 when any non-null order has canBackPrice 3, and 0 otherwise. setSkuState uses it
	 * to colour the done button of a finished item.
	 */
	private int getBtnBgCanBackPriceState(Sku sku) {
		int status = 0;
		if (sku != null && sku.orderBoughtList != null && sku.orderBoughtList.size() > 0) {
			int orderBoughtSize = sku.orderBoughtList.size();
			for (int childOrderSource = 0; childOrderSource < orderBoughtSize; childOrderSource++) {
				OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(childOrderSource);
				if (orderBoughtAmount != null && orderBoughtAmount.canBackPrice == 3) {
					status = 3;
					break;
				}
			}
		}
		return status;
	}

	/************
	 ***网仓改造修改拣货右侧Adapter
	 ***/

	//拣货界面右侧设置商品规格展示
	private void setXCProductGuiGeInfo(PickSonHolder pickFatherHolder, Sku sku) {
		if (sku != null) {
			String gg = "";
			// 先判断商品是否后基础规格属性
			if (!TextUtils.isEmpty(sku.basicSpec)) {
				gg = sku.basicSpec + "/";
			} else {
				gg = "-/";
			}

			// 再判断商品是否有单位
			if (!TextUtils.isEmpty(sku.unit)) {
				gg = gg + sku.unit;
			} else {
				gg = gg + "-";
			}
			// 如果这两个都取不到值则不显示
			gg = gg.equals("-/-") ? "" : gg;

			if (!TextUtils.isEmpty(gg)) {
				pickFatherHolder.xcBasicSpecTV.setText(gg);
				pickFatherHolder.xcBasicSpecTV.setVisibility(View.VISIBLE);
			} else {
				pickFatherHolder.xcBasicSpecTV.setVisibility(View.GONE);
			}
		} else {
			pickFatherHolder.xcBasicSpecTV.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks the server for the parts of a combined sku. On success with a non-empty list, it opens
	 * the scanner with the parts attached. An empty list, a non-zero code, a null result or a
	 * failure falls back to handleScanGoodsPick, so the item can still be scanned.
	 */
	private void getCombineSkuList(CombineSkuRequest request, final int section, final int position,
								   final Sku selectedSku, final List<CombineSku> combineSkuList) {
		WebApiInterface webApi = WebApiFactory.getWebApiImpl();
		RequestEntity requestEntity = PlatformNetRequest.queryCombineSkuList(request);
		HttpRequestCallBack<CombineSkuResult> httpRequestCallBack = new HttpRequestCallBack<CombineSkuResult>() {
			@Override
			public void onStart() {
				if (mContext instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) mContext).showProgressDialog();
				} else if (mContext instanceof BaseActivity) {
					((BaseActivity) mContext).showProgressDialog();
				}
			}

			@Override
			public void onSuccess(CombineSkuResult result) {
				if (mContext instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) mContext).hideProgressDialog();
				} else if (mContext instanceof BaseActivity) {
					((BaseActivity) mContext).hideProgressDialog();
				}
				if (result != null) {
					if (result.code == 0) {
						List<CombineSku> combineSkuList2 = result.result;
						if (combineSkuList2 != null && combineSkuList2.size() > 0) {
							// The server's parts are added to the list that already holds the
							// picked sku at index 0, so the scanner receives the item followed by
							// its parts.
							if (combineSkuList != null) {
								combineSkuList.addAll(combineSkuList2);
								//根据拣货商品对应SourceType-outSkuId关系
								String outSkuId = "";
								if (selectedSku.orderBoughtList != null && selectedSku.orderBoughtList.size() > 0) {
									OrderBoughtAmount orderBoughtAmount = selectedSku.orderBoughtList.get(0);
									if (orderBoughtAmount != null) {
										outSkuId = orderBoughtAmount.outSkuId;
									}
								}
								//商品有UPC，则需要扫码
								Intent intent;
								if (CommonUtils.isPdaDevices()) {
									intent = new Intent(mContext, PickPdaScanActivity.class);
								} else {
									intent = new Intent(mContext, CaptureActivity.class);
								}
								intent.putExtra("originFlag", 3);
								intent.putExtra("section", section);
								intent.putExtra("position", position);
								intent.putExtra("pickUpc", selectedSku.upcCode);
								intent.putStringArrayListExtra("upcList", selectedSku.upcList);
								intent.putExtra("outSkuId", outSkuId);
								intent.putExtra("goodsId", selectedSku.goodsId);
								intent.putExtra("combineGoodsFlag", 1);
								// The list arrives here as an ArrayList from
								// handleCombineGoodsScanPick, and ArrayList is Serializable, so
								// the cast holds for that caller.
								intent.putExtra("combineGoodsInfoList", (Serializable) combineSkuList);
								mContext.startActivity(intent);
							}
						} else {
							handleScanGoodsPick(section, position, selectedSku);
						}
					} else {
						handleScanGoodsPick(section, position, selectedSku);
					}
				} else {
					handleScanGoodsPick(section, position, selectedSku);
				}

			}

			@Override
			public void onFailure(Throwable ex, int errCode, String errMsg) {
				if (mContext instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) mContext).hideProgressDialog();
				} else if (mContext instanceof BaseActivity) {
					((BaseActivity) mContext).hideProgressDialog();
				}
				handleScanGoodsPick(section, position, selectedSku);
			}
		};
		webApi.netRequest(requestEntity, CombineSkuResult.class, httpRequestCallBack);
	}

	/**
	 * 处理商品特性的展示
	 */
	private void setProductFeaturesInfo(PickSonHolder pickSonHolder, Sku sku) {
		List<GoodsFeaturesInfo> goodsFeaturesInfos = CommonUtils.getProductFeaturesList(sku.orderBoughtList);
		if (goodsFeaturesInfos != null && goodsFeaturesInfos.size() > 0) {
			pickSonHolder.goodsFeaturesListRV.setVisibility(View.VISIBLE);
			if (pickSonHolder.goodsFeaturesAdapter == null) {
				pickSonHolder.goodsFeaturesAdapter = new GoodsFeaturesAdapter(goodsFeaturesInfos);
			} else {
				pickSonHolder.goodsFeaturesAdapter.setGoodsFeaturesList(goodsFeaturesInfos);
			}
			pickSonHolder.goodsFeaturesListRV.setAdapter(pickSonHolder.goodsFeaturesAdapter);
		} else {
			pickSonHolder.goodsFeaturesListRV.setVisibility(View.GONE);
			pickSonHolder.goodsFeaturesAdapter = null;
			pickSonHolder.goodsFeaturesListRV.setAdapter(null);
		}
	}

	// 拣货选中状态(单件)
	private void setCheckState(PickSonHolder pickFatherHolder, int state) {
		if (state != 1) { // 未选中 checkbox
			pickFatherHolder.quehuoCb.setTextColor(SSApplication.getInstance().getResources()
					.getColor(R.color.color_gray_FF666666));
			pickFatherHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_grey);
			pickFatherHolder.quehuoCb.setChecked(false);
		} else {
			pickFatherHolder.quehuoCb.setTextColor(SSApplication.getInstance().getResources()
					.getColor(R.color.txt_color_ff5757));
			pickFatherHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
			pickFatherHolder.quehuoCb.setChecked(true);
		}
	}

	// 拣货状态(单件)
	private void setSkuState(PickSonHolder pickSonHolder, int state, Sku sku, int canBackPriceState) {
		int skuCount = 0;
		if(sku != null){
			skuCount = sku.skuCount;
		}
		switch (state) {
			default:
				pickSonHolder.state.setVisibility(View.GONE);
				pickSonHolder.quehuolb.setVisibility(View.GONE);
				pickSonHolder.icon.setColorFilter(null);
				pickSonHolder.gouwulan.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
				pickSonHolder.gouwulan.setText(SSApplication.getInstance().getString(R.string.biaojijianwan) + "(" + skuCount + "件)");
				pickSonHolder.gouwulan.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.white));
				pickSonHolder.gouwulan.setEnabled(true);

				pickSonHolder.quehuoCb.setEnabled(true);
				pickSonHolder.quehuoCb.setTextColor(mContext.getResources().getColor(R.color.color_blue_128ae8));
				pickSonHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
				break;
			case 2://标记完成

				pickSonHolder.state.setVisibility(View.VISIBLE);

				// In the refund case, the done button is disabled so the mark cannot be undone
				// from the row. An orange background marks refund state 3, and green marks the
				// other cases.
				if (sku != null //存在该商品
						&& (canBackPriceState == 3 || sku.noStandardProductBackPrice == 1
						|| sku.noStandardProductBackPrice == 2 || sku.canBackPriceSignFinish == 1)
						&& CommonUtils.isScanBackPrice()) {
					// A partial pick shows the shortage label and darkens the icon, for example
					// realcount 3 of skuCount 5. A realcount of 0 or equal to skuCount shows
					// neither.
					if (sku.realcount > 0 && sku.skuCount > sku.realcount) {
						pickSonHolder.quehuolb.setVisibility(View.VISIBLE);
						pickSonHolder.icon.setColorFilter(Color.parseColor("#77000000"));
					} else {
						pickSonHolder.quehuolb.setVisibility(View.GONE);
						pickSonHolder.icon.setColorFilter(null);
					}
					if (canBackPriceState == 3) {
						pickSonHolder.gouwulan.setBackgroundResource(R.drawable.bg_orange_gradient_corners);
					} else {
						pickSonHolder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
					}
					pickSonHolder.gouwulan.setEnabled(false);
				} else if (CommonUtils.isTaskHandBackPrice()) {
					pickSonHolder.quehuolb.setVisibility(View.GONE);
					pickSonHolder.icon.setColorFilter(null);
					if (canBackPriceState == 3) {
						pickSonHolder.gouwulan.setBackgroundResource(R.drawable.bg_orange_gradient_corners);
					} else {
						pickSonHolder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
					}
					pickSonHolder.gouwulan.setEnabled(true);
				} else {
					pickSonHolder.quehuolb.setVisibility(View.GONE);
					pickSonHolder.icon.setColorFilter(null);
					pickSonHolder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
					pickSonHolder.gouwulan.setEnabled(true);
				}
				pickSonHolder.gouwulan.setText(SSApplication.getInstance().getString(R.string.quxiaobiaoji));
				pickSonHolder.gouwulan.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.white));
				// A finished item's out-of-stock checkbox is disabled, matching
				// productQueHuoAction, which ignores items in state 2.
				pickSonHolder.quehuoCb.setEnabled(false);
				pickSonHolder.quehuoCb.setTextColor(mContext.getResources().getColor(R.color.color_gray_FF666666));
				pickSonHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_grey);
				break;
			// The out-of-stock look disables the done button but keeps the checkbox enabled, so
			// unchecking it is how the mark is cleared outside type mode 3.
			case 1://缺货

				pickSonHolder.state.setVisibility(View.GONE);
				pickSonHolder.quehuolb.setVisibility(View.VISIBLE);
				pickSonHolder.icon.setColorFilter(Color.parseColor("#77000000"));
				pickSonHolder.gouwulan.setBackgroundResource(R.drawable.bg_gray_gradient_corners);
				pickSonHolder.gouwulan.setText(SSApplication.getInstance().getString(R.string.biaojijianwan) + "(" + skuCount + "件)");
				pickSonHolder.gouwulan.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.white));
				pickSonHolder.gouwulan.setEnabled(false);
				pickSonHolder.quehuoCb.setEnabled(true);
				pickSonHolder.quehuoCb.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_ff5757));
				pickSonHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
				break;
		}
	}
}
