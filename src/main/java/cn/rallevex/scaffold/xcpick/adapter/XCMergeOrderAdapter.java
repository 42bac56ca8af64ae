/*
 * Backs a pinned-header sectioned list where each section is a SkuCategory header and each row is
 * one Sku of an order. getItemView reuses a PickSonHolder and runs a fixed chain of set* helpers,
 * each setting both the shown and hidden state of its widgets, because recycled rows keep whatever
 * the previous row left. Shared state is the mList model, the modifyCount map of edited counts
 * keyed by yztSkuId, and the modifyFlag/isCanExchange/isCanBackPrice switches, which are read only
 * at bind time. Row actions change Sku fields and post EventBus events, open dialogs or pages, or
 * start requests whose callbacks write results back into mList and call notifyDataSetChanged.
 */
package cn.rallevex.scaffold.xcpick.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.LargeImgUpcShowActivity;
import cn.rallevex.scaffold.adapter.RegressionGoodsCodeAdapter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.BackPriceProduct;
import cn.rallevex.scaffold.entity.BackPriceProductResult;
import cn.rallevex.scaffold.entity.CombineSkuRequest;
import cn.rallevex.scaffold.entity.GoodsCodeInfo;
import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.entity.SkuSaleStatusRequest;
import cn.rallevex.scaffold.entity.XCSkuSaleStatusRequest;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.CountHandleEditTextListener;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.pickorder.adapter.ExchangeGoodsAdapter;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import cn.rallevex.scaffold.util.ClickUtils;
import cn.rallevex.scaffold.util.TextViewBoldUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.SaleStatusHelper;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.CountHandleEditText;
import cn.rallevex.scaffold.widget.ItemDecorationLastNo;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.scaffold.widget.SkuBackPriceCalcDialog;
import cn.rallevex.scaffold.xcpick.event.XCRealOrderSkuOperationEvent;
import cn.rallevex.scaffold.pickorder.window.CombineSkuListDialog;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.util.AmountUtil;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class XCMergeOrderAdapter extends SectionedBaseAdapter {
    /**
     * Used to inflate layouts, read strings and start activities; querySkuBackPriceList also casts
     * it to BaseFragmentActivity or BaseActivity, so the back-price flow requires one of those
     * activities.
     */
    Context mContext;
    /**
     * Sections in display order; every click handler and network callback finds its Sku again
     * through section and position indexes into this list rather than holding the row's object.
     */
    private ArrayList<SkuCategory> mList;
    /**
     * Sent with image, combine, event and exchange actions; the exchange button parses it with
     * Long.parseLong, so a non-numeric id makes that action do nothing beyond a printed stack
     * trace.
     */
    public String orderId;
    /**
     * When true, rows with canAdjust == 1 show the count editor and the sale-status tag instead of
     * the plain count.
     */
    private boolean modifyFlag = false;//是否是修改状态
    private boolean isCanExchange = false;
    private boolean isCanBackPrice = false;
    /**
     * Edited counts keyed by yztSkuId; a missing key means the row keeps its own skuCount. It is
     * seeded by initModifyCountList, changed by the count editor listener and handed out by
     * reference through getModifyCount.
     */
    private HashMap<Long, Integer> modifyCount = new HashMap<>();//商品修改详情


    private LayoutInflater inflater;

    /**
     * Seeds modifyCount right away, so entries from the first section exist before any row is
     * drawn.
     */
    public XCMergeOrderAdapter(Context context, String orderId, ArrayList<SkuCategory> list) {
        this.mContext = context;
        this.mList = list;
        this.orderId = orderId;
        inflater = LayoutInflater.from(mContext);
        initModifyCountList();
    }

    /**
     * Marks one row as state 1 without posting an event or refreshing; the change shows only when
     * the row is bound again. Out-of-range indexes and null entries are ignored.
     */
    public void autoChangeOperation(int skuCategoryPosition, int skuPosition) {
        if (mList != null && skuCategoryPosition < mList.size()) {
            SkuCategory category = mList.get(skuCategoryPosition);
            if (category != null && category.skuList != null && skuPosition < category.skuList.size()) {
                Sku currentSku = category.skuList.get(skuPosition);
                if (currentSku != null) {
                    if (currentSku.state != 1) {
                        currentSku.state = 1;
                    }
                }
            }
        }
    }

    /**
     * None of these setters refresh the list; the new value applies to rows bound after the call.
     */
    public void setModifyFlag(boolean modifyFlag) {
        this.modifyFlag = modifyFlag;
    }

    public void setIsCanExchange(boolean isCanExchange) {
        this.isCanExchange = isCanExchange;
    }

    public void setIsCanBackPrice(boolean isCanBackPrice) {
        this.isCanBackPrice = isCanBackPrice;
    }


    public boolean getIsCanBackPrice() {
        return isCanBackPrice;
    }

    public boolean getIsCanExchange() {
        return isCanExchange;
    }

    /**
     * Clearing here is the only way to drop seeded entries, since setmList adds to the map without
     * removing old keys.
     */
    public void clearModifyCount() {
        if (modifyCount != null) {
            modifyCount.clear();
        }
    }

    /**
     * Returns the live map rather than a copy, so callers that change it also change what the
     * editors start from on the next bind.
     */
    public HashMap<Long, Integer> getModifyCount() {
        return modifyCount;
    }


    /**
     * Seeds edits only when the first section is the category named 缺货商品; for every adjustable Sku
     * in it the full skuCount is stored. Example: that section holding sku A (canAdjust 1, count
     * 3) and sku B (canAdjust 0, count 5) yields {A: 3}. Any other first section adds nothing.
     */
    private void initModifyCountList() {
        if (mList != null && mList.size() > 0) {
            SkuCategory skuCategory = mList.get(0);
            if (skuCategory != null && "缺货商品".equals(skuCategory.categoryName)) {
                skuCategory = mList.get(0);
                if (skuCategory != null && skuCategory.skuList != null) {
                    int size = skuCategory.skuList.size();
                    for (int i = 0; i < size; i++) {
                        Sku sku = skuCategory.skuList.get(i);
                        if (sku != null && sku.canAdjust == 1) {
                            modifyCount.put(sku.yztSkuId, sku.skuCount);
                        }
                    }
                }
            }
        }
    }

    /**
     * Swaps the model and re-seeds modifyCount, but does not call notifyDataSetChanged; the caller
     * must refresh the list.
     */
    public void setmList(ArrayList<SkuCategory> list) {
        mList = list;
        initModifyCountList();
    }

    @Override
    public Object getItem(int section, int position) {
        if (mList == null) return null;
        if (mList.get(section) == null || mList.get(section).skuList == null)
            return null;
        return mList.get(section).skuList.size();

    }

    /**
     * Ids are positions within a section, so rows at the same position in different sections share
     * an id.
     */
    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    /**
     * Zero sections when no list has been set, so no header or row getter is reached with a null
     * mList.
     */
    @Override
    public int getSectionCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Returns 0 for a null category or null skuList, which keeps getItemView from being asked for
     * rows of such a section.
     */
    @Override
    public int getCountForSection(int section) {
        if (mList == null) return 0;
        if (mList.get(section) == null || mList.get(section).skuList == null)
            return 0;
        return mList.get(section).skuList.size();
    }

    /**
     * Inflates once per recycled view and stores the holder in the tag. Because the holder is
     * reused, the helper order matters: later helpers such as setExchangeProductInfo,
     * setExchangeBackPriceGoodsCountVisibility and the XC block override visibility set by earlier
     * ones.
     */
    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        PickSonHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_xc_category_order_item, parent, false);
            viewHolder = new PickSonHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PickSonHolder) convertView.getTag();
        }
        // Relies on getCountForSection having returned a non-zero count, which only happens when
        // the category and its skuList are non-null.
        SkuCategory sectionItem = mList.get(section);
        Sku item = sectionItem.skuList.get(position);
        if (item != null) {
            // 商品数据展示绑定
            viewHolder.skuName.setText(item.skuName);
            // 组合商品、主商品信息
            setCombinationProductInfo(viewHolder, item, section, position);
            //商品价格相关绑定
            if (item.skuPrice != item.originalPrice) {
                // The struck-through original price and its separator appear only when the two
                // prices differ; both amounts are shown through AmountUtil.fen2Yuan with a "￥"
                // prefix.
                viewHolder.goodsOriginalPriceTV.setVisibility(View.VISIBLE);
                // setFlags replaces every paint flag with strike-through alone, which is why
                // anti-aliasing is switched back on in the next step.
                viewHolder.goodsOriginalPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.goodsOriginalPriceTV.getPaint().setAntiAlias(true);
                viewHolder.priceLineTV.setVisibility(View.VISIBLE);
                // If either conversion throws, both price fields fall back to "￥0.00" so the row
                // never shows a half-filled price.
                try {
                    //原价
                    viewHolder.goodsOriginalPriceTV.setText("￥" + AmountUtil.fen2Yuan(item.originalPrice));
                    //售价
                    viewHolder.skuPrice.setText("￥" + AmountUtil.fen2Yuan(item.skuPrice));
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.goodsOriginalPriceTV.setText("￥" + "0.00");
                    viewHolder.skuPrice.setText("￥" + "0.00");
                }
            } else { // 没有原价，以售价为准
                // Hides the original price and separator so a recycled row does not keep a
                // struck-through price from another Sku.
                viewHolder.goodsOriginalPriceTV.setVisibility(View.GONE);
                viewHolder.priceLineTV.setVisibility(View.GONE);
                try {
                    viewHolder.skuPrice.setText("￥" + AmountUtil.fen2Yuan(item.skuPrice));
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.skuPrice.setText("￥" + "0.00");
                }
            }
            //设置商品upc码信息
            setUpcInfo(viewHolder, item);
            // 商品库位信息
            setStorageInfo(viewHolder, item);
            // 商品库存信息绑定
            setStockNumInfo(viewHolder, item);
            // 商品规格和重量绑定
            setProductGuiGeAndWeightInfo(viewHolder, item);
            // 退差信息绑定
            if (item.backedCount > 0) {
                // Shows the summary only for a positive backedCount. Example: backedCount 2 and
                // backedWeight 500 produce "退差2份，退差500g".
                viewHolder.backPriceInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.backPriceInfoTv.setText("退差" + item.backedCount + "份，退差" + item.backedWeight + "g");
            } else {
                viewHolder.backPriceInfoLayout.setVisibility(View.GONE);
            }
            // 商品数量信息绑定
            String countStr = String.format(mContext.getString(R.string.count_tip_2), item.skuCount);
            // The count_tip_2 text with skuCount is passed through CommonUtils.getSpannableString
            // with factor 1.5f before display.
            viewHolder.skuCount.setText(CommonUtils.getSpannableString(countStr, 1.5f));
            // 商品图片绑定
            GlideImageLoader.getInstance().displayImage(item.getIconUrl(), R.mipmap.ic_default_goods_img, viewHolder.icon, 0);
            // The Sku is read from mList at click time, so the screen gets the row's current
            // object along with the order id.
            viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Sku sku = mList.get(section).skuList.get(position);
                    Intent intent = new Intent(mContext, LargeImgUpcShowActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("Sku", sku);
                    mContext.startActivity(intent);
                }
            });
            // 商品处理状态信息绑定
            setSkuState(viewHolder, item.state);
            // 分拣任务已拣数量
            viewHolder.pickedNumTv.setVisibility(View.GONE);
            // 商品赠品信息绑定
            setSlaveProductInfo(viewHolder, item);
            // 商品换品信息绑定
            setExchangeProductInfo(viewHolder, item, section, position);
            // 商品标记 （即效期标和赠品标）信息绑定
            setProductTagInfo(viewHolder, item);
            // 商品修改数量信息绑定
            setProductModifyInfo(viewHolder, sectionItem, item, section, position);
            // 换品或退差数量显示
            setExchangeBackPriceGoodsCountVisibility(viewHolder, item);
            // 长按选择分拣条目
            viewHolder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                // Returning true consumes the long press so it does not also count as a click; the
                // event carries only the row's skuId.
                @Override
                public boolean onLongClick(View view) {
                    EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                    return true;
                }
            });
            // 炮回商品码功能
            setRegressionGoodsCodeInfo(viewHolder, section, position);
            // XC模式下展示库存和规格
            if (CommonUtils.isXCModel()) {
                // Runs after setStockNumInfo and setProductGuiGeAndWeightInfo so that in XC mode
                // their generic stock and spec lines are hidden again and replaced by stockQty and
                // the XC spec line.
                viewHolder.basicSpecTv.setVisibility(View.GONE);
                viewHolder.stockNum.setVisibility(View.GONE);
                viewHolder.xcStockQtyTV.setVisibility(View.VISIBLE);
                viewHolder.xcStockQtyTV.setText("库存：" + item.stockQty);
                setXCProductGuiGeInfo(viewHolder, item);
            } else {
                // Outside XC mode the XC-only views are hidden, because a recycled row may have
                // shown them.
                viewHolder.xcBasicSpecTV.setVisibility(View.GONE);
                viewHolder.xcStockQtyTV.setVisibility(View.GONE);
            }
            //爆品任务缺货按钮显示
            if (hintQueHuoBtnVisibility(item) || (item.exchangeSkuList != null && item.exchangeSkuList.size() > 0)) {
                // The out-of-stock toggle is hidden when every bought entry has channelId 13, or
                // when the Sku already has exchange items.
                viewHolder.taskQuehuoCb.setVisibility(View.GONE);
            } else {
                viewHolder.taskQuehuoCb.setVisibility(View.VISIBLE);
            }
            // The handler is attached whether or not the toggle is visible; a hidden toggle simply
            // cannot be tapped.
            viewHolder.taskQuehuoCb.setOnClickListener(v -> {
                productQueHuoAction(section, position);
            });

        }
        return convertView;
    }

    /**
     * Any editing mode that applies to this row hides both count labels. Otherwise only skuCount
     * is shown, and remindGoodsCount keeps whatever setExchangeProductInfo decided, which is why
     * this runs after that helper.
     */
    private void setExchangeBackPriceGoodsCountVisibility(PickSonHolder viewHolder, Sku item) {
        if ((modifyFlag && item.canAdjust == 1) ||
                (isCanExchange && item.canExchange == 1) ||
                (isCanBackPrice && item.canBackPrice == 1)
        ) {
            viewHolder.skuCount.setVisibility(View.GONE);
            viewHolder.remindGoodsCount.setVisibility(View.GONE);
        } else {
            viewHolder.skuCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断是否允许展示缺货标志
     */
    private boolean hintQueHuoBtnVisibility(Sku sku) {
        // With no bought entries the method returns false, so the out-of-stock toggle stays
        // visible.
        if (sku == null || sku.orderBoughtList == null || sku.orderBoughtList.size() <= 0) {
            return false;
        }
        int size = sku.orderBoughtList.size();
        int channelIds = 0;
        for (int i = 0; i < size; i++) {
            OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(i);
            // Only non-null entries whose sourceTitle has channelId 13 are counted, so a null
            // entry or a null title makes the totals differ and the result false. Example: three
            // entries, two with channelId 13, gives 2 != 3 and returns false.
            if (orderBoughtAmount != null && orderBoughtAmount.sourceTitle != null && orderBoughtAmount.sourceTitle.channelId == 13) {
                channelIds++;
            }
        }
        if (channelIds == size) {
            // 只包含爆品任务，爆品任务中的商品，只允许展示缺货标识
            return true;
        }
        return false;
    }

    /**
     * 爆品任务中的商品，点击缺货操作
     */
    private void productQueHuoAction(int skuCategoryPosition, int skuPosition) {
        // Rows in state 2 ignore the toggle, matching setSkuState disabling it for that state.
        int currentState = mList.get(skuCategoryPosition).skuList.get(skuPosition).state;
        if (currentState == 2) return;
        // Toggles 0 to 1 and sends every other state, including 1, to 0. Example: state 1 becomes
        // 0.
        int setState = 0;
        if (currentState == 0) {
            setState = 1;
        } else {
            setState = 0;
        }
        // The model is changed before the event is posted, and there is no refresh here; the row
        // shows the new state only after it is bound again.
        mList.get(skuCategoryPosition).skuList.get(skuPosition).state = setState;
        // Listeners get both the indexes and the skuId, plus the new state and order id, so they
        // can update their own copy of the row.
        EventBus.getDefault().post(new XCRealOrderSkuOperationEvent(skuCategoryPosition, skuPosition, setState, orderId, mList.get(skuCategoryPosition).skuList.get(skuPosition).skuId));
    }

    private void setCombinationProductInfo(PickSonHolder viewHolder, Sku item, int section, int position) {
        // A Sku counts as combined when moreSpecFlag is 1 or combinationNum is positive;
        // moreSpecFlag 1 selects the market_product label, otherwise combine_product.
        if (item.moreSpecFlag == 1 || item.combinationNum > 0) {
            viewHolder.combineProductLL.setVisibility(View.VISIBLE);
            viewHolder.combineFlagTv.setText(mContext.getString(item.moreSpecFlag == 1 ? R.string.market_product : R.string.combine_product));
            viewHolder.combineCountTv.setText(SSApplication.getInstance().getString(R.string.combine_product_count, item.combinationNum));
            viewHolder.combineCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request covers only this order and this Sku; the original and modified
                    // counts are added only when the Sku has an entry in modifyCount, so unedited
                    // rows send neither.
                    Sku sku = mList.get(section).skuList.get(position);
                    CombineSkuRequest request = new CombineSkuRequest();
                    request.skuId = String.valueOf(sku.yztSkuId);
                    List<String> orderIds = new ArrayList<>();
                    orderIds.add(XCMergeOrderAdapter.this.orderId);
                    request.orderIds = orderIds;
                    if (modifyCount.get(sku.yztSkuId) != null) {
                        request.orderSkuCount = sku.skuCount;
                        request.modifySkuCount = modifyCount.get(sku.yztSkuId);
                    }
                    new CombineSkuListDialog(mContext, request).show();
                }
            });
        } else {
            // The listener is cleared so a recycled row without combination data cannot open the
            // previous row's dialog.
            viewHolder.combineProductLL.setVisibility(View.GONE);
            viewHolder.combineCountTv.setOnClickListener(null);
        }
    }

    private void setUpcInfo(PickSonHolder viewHolder, Sku item) {
        // The last four characters are drawn in red at 1.2 times size; codes of four characters or
        // fewer are highlighted whole. Example: a 7-character code highlights characters 3 to 7.
        String upc = item.upcCode;
        if (!TextUtils.isEmpty(upc)) {
            viewHolder.skuNo.setText(CommonUtils.getTextColorSize(upc, upc.length() <= 4 ? 0 : upc.length() - 4, upc.length(), mContext.getResources().getColor(R.color.txt_color_red), 1.2f));
            viewHolder.skuNo.setVisibility(View.VISIBLE);
        } else {
            //占位
            viewHolder.skuNo.setVisibility(View.INVISIBLE);
        }
        // The same last-four highlight is applied to goodsOrOutSkuId, and the line is removed
        // completely when it is empty.
        if (!TextUtils.isEmpty(item.goodsOrOutSkuId)) {
            viewHolder.skuCodeTv.setVisibility(View.VISIBLE);
            int skuCodeLength = item.goodsOrOutSkuId.length();
            viewHolder.skuCodeTv.setText(CommonUtils.getTextColorSize(item.goodsOrOutSkuId, skuCodeLength > 4 ? skuCodeLength - 4 : 0, skuCodeLength, mContext.getResources().getColor(R.color.txt_color_red), 1.2f));
        } else {
            viewHolder.skuCodeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Four cases: only storageName, only storeAreaId, neither (hidden with empty text), or both
     * joined as "storageName : storeAreaId".
     */
    private void setStorageInfo(PickSonHolder viewHolder, Sku item) {
        TextViewBoldUtils.middleTextStyle(viewHolder.storeAreaIdTv);
        if (TextUtils.isEmpty(item.storeAreaId) && !TextUtils.isEmpty(item.storageName)) {
            viewHolder.storeAreaIdTv.setVisibility(View.VISIBLE);
            viewHolder.storeAreaIdTv.setText(item.storageName);
        } else if (!TextUtils.isEmpty(item.storeAreaId) && TextUtils.isEmpty(item.storageName)) {
            viewHolder.storeAreaIdTv.setVisibility(View.VISIBLE);
            viewHolder.storeAreaIdTv.setText(item.storeAreaId);
        } else if (TextUtils.isEmpty(item.storeAreaId) && TextUtils.isEmpty(item.storageName)) {
            viewHolder.storeAreaIdTv.setVisibility(View.GONE);
            viewHolder.storeAreaIdTv.setText("");
        } else {
            viewHolder.storeAreaIdTv.setVisibility(View.VISIBLE);
            viewHolder.storeAreaIdTv.setText(item.storageName + " : " + item.storeAreaId);
        }
    }

    private void setStockNumInfo(PickSonHolder viewHolder, Sku item) {
        // Made visible first so the later branches only need to set text; it is hidden only when
        // both counts are null.
        viewHolder.stockNum.setVisibility(View.VISIBLE);
        if (item.pickingAreaStockCount == null && item.storeStockCount == null) {
            viewHolder.stockNum.setVisibility(View.GONE);
        } else if (item.pickingAreaStockCount == null && item.storeStockCount != null) {
            viewHolder.stockNum.setText("库存: 卖场 " + item.storeStockCount);
        } else if (item.pickingAreaStockCount != null && item.storeStockCount == null) {
            // A picking-area count below 3 is highlighted. Offset 8 is the length of the "库存: 拣货区
            // " prefix, so only the number turns red; for example a count of 2 highlights just
            // "2".
            if (item.pickingAreaStockCount < 3) {
                String str = "库存: 拣货区 " + item.pickingAreaStockCount;
                viewHolder.stockNum.setText(CommonUtils.getTextColorSize(str, 8, str.length(), mContext.getResources().getColor(R.color.txt_color_red), 1.1f));
            } else {
                viewHolder.stockNum.setText("库存: 拣货区 " + item.pickingAreaStockCount);
            }
        } else if (item.pickingAreaStockCount != null && item.storeStockCount != null) {
            if (item.pickingAreaStockCount < 3) {
                // When both counts are shown, the highlight covers the last length characters,
                // which are the picking-area digits. Example: store 10 and picking 1 highlight
                // only the trailing "1".
                int length = String.valueOf(item.pickingAreaStockCount).length();
                String str = "库存: 卖场 " + item.storeStockCount + " | 拣货区 " + item.pickingAreaStockCount;
                viewHolder.stockNum.setText(CommonUtils.getTextColorSize(str, str.length() - length, str.length(), mContext.getResources().getColor(R.color.txt_color_red), 1.1f));

            } else {
                viewHolder.stockNum.setText("库存: 卖场 " + item.storeStockCount + " | 拣货区 " + item.pickingAreaStockCount);
            }
        }
    }

    /**
     * A new XCGiftGoodsAdapter is built on every bind with the current exchange switch and order
     * id, so gift rows always match the current Sku.
     */
    private void setSlaveProductInfo(PickSonHolder viewHolder, Sku item) {
        if (item.slaveSkuList != null && item.slaveSkuList.size() > 0) {
            viewHolder.giftGoodsLV.setVisibility(View.VISIBLE);
            ArrayList<Sku> slaveSkuList = item.slaveSkuList;
            XCGiftGoodsAdapter giftGoodsAdapter = new XCGiftGoodsAdapter(mContext, slaveSkuList, 0);
            giftGoodsAdapter.setIsCanExchange(isCanExchange);
            giftGoodsAdapter.setOrderId(orderId);
            viewHolder.giftGoodsLV.setAdapter(giftGoodsAdapter);
        } else {
            viewHolder.giftGoodsLV.setVisibility(View.GONE);
        }
    }

    /**
     * With exchange items the original count is grayed and struck through. The name stays dark and
     * the remaining count is shown only while remainderNum is positive.
     */
    private void setExchangeProductInfo(PickSonHolder viewHolder, Sku item, int section, int position) {
        if (item.exchangeSkuList != null && item.exchangeSkuList.size() > 0) {
            viewHolder.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_gray));
            viewHolder.skuCount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            if (item.remainderNum <= 0) {
                viewHolder.skuName.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_gray));
                viewHolder.remindGoodsCount.setVisibility(View.GONE);
            } else {
                viewHolder.skuName.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_dark));
                viewHolder.remindGoodsCount.setVisibility(View.VISIBLE);
                String remindCount = String.format(mContext.getString(R.string.count_tip_2), item.remainderNum);
                viewHolder.remindGoodsCount.setText(CommonUtils.getSpannableString(remindCount, 1.5f));
            }
            // The out-of-stock label view is reused as a "原品" badge with a circle background;
            // because this runs after setSkuState, the badge replaces any out-of-stock text.
            viewHolder.quehuolb.setVisibility(View.VISIBLE);
            viewHolder.quehuolb.setText("原品");
            viewHolder.quehuolb.setBackground(ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.drawable.bg_circle));
            viewHolder.quehuolb.setGravity(Gravity.CENTER);
            viewHolder.exchangeGoodsLV.setVisibility(View.VISIBLE);
            ArrayList<Sku> exchangSkuList = item.exchangeSkuList;
            ExchangeGoodsAdapter exchangeGoodsAdapter = new ExchangeGoodsAdapter(mContext, exchangSkuList, 0);
            viewHolder.exchangeGoodsLV.setAdapter(exchangeGoodsAdapter);
        } else {
            viewHolder.exchangeGoodsLV.setVisibility(View.GONE);
            viewHolder.remindGoodsCount.setVisibility(View.GONE);
            viewHolder.skuName.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_dark));
            // Setting only LINEAR_TEXT_FLAG replaces the paint flags, which removes a
            // strike-through left by an exchanged row that used this view before.
            viewHolder.skuCount.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);
            viewHolder.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_red));
        }
        // The button shows when either mode applies to this Sku, but its label and its click
        // action both depend only on isCanExchange, which takes priority over back-price.
        if ((isCanExchange && item.canExchange == 1) || (isCanBackPrice && item.canBackPrice == 1)) {
            viewHolder.exchangeBtn.setVisibility(View.VISIBLE);
            if (isCanExchange) {
                viewHolder.exchangeBtn.setText("换货");
            } else {
                viewHolder.exchangeBtn.setText("退差");
            }
            viewHolder.exchangeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Quick repeated taps are dropped before any page or request is started.
                    if (!ClickUtils.isNormalClick()) {
                        return;
                    }
                    if (isCanExchange) {
                        // Values are read from mList at click time. Any exception, such as a
                        // non-numeric orderId, is caught and printed, and the page is not opened.
                        try {
                            HashMap<String, Object> paramsMap = new HashMap<>(5);
                            paramsMap.put("orderId", Long.parseLong(orderId));
                            paramsMap.put("yztSkuId", mList.get(section).skuList.get(position).yztSkuId);
                            paramsMap.put("count", mList.get(section).skuList.get(position).skuCount);
                            paramsMap.put("stationPrice", mList.get(section).skuList.get(position).skuPrice);
                            //1.退换货 0.赠品
                            paramsMap.put("source", 1);
                            //1:使用新的智能换货  0：使用原来换货
                            paramsMap.put("isNewExchange", 0);
                            paramsMap.put("skuId", mList.get(section).skuList.get(position).skuId);
                            // Opens the exchange flow through PageRouter with the parameter map
                            // built above.
                            PageRouter.openPageByUrl(SSApplication.getInstance(), "openPage://flutterPage_exchange_goods_intelligent", paramsMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The back-price path first asks the server how much can still be refunded
                        // before any dialog is shown.
                        querySkuBackPriceList(mList.get(section).skuList.get(position));
                    }
                }
            });
        } else {
            viewHolder.exchangeBtn.setVisibility(View.GONE);
        }
    }

    private void setProductModifyInfo(PickSonHolder viewHolder, SkuCategory sectionItem, Sku item, int section, int position) {
        // The editor appears only in modify mode for rows with canAdjust == 1; every other case
        // hides both the editor and the sale-status tag.
        if (modifyFlag) {
            if (item.canAdjust == 1) {
                modifyState(viewHolder);
                OrderBoughtAmount bean = null;
                if (item.orderBoughtList != null && item.orderBoughtList.size() > 0) {
                    // Only the first bought entry is checked: channelId 12 turns on step skipping
                    // in the editor, and channelId 14 is used for the limit below.
                    bean = item.orderBoughtList.get(0);
                    if (bean != null && bean.sourceTitle != null && bean.sourceTitle.channelId == 12) {
                        viewHolder.et.setSkipStep(true);
                    } else {
                        viewHolder.et.setSkipStep(false);
                    }
                } else {
                    viewHolder.et.setSkipStep(false);
                }
                // The editor starts from the recorded edit if there is one, otherwise from
                // skuCount.
                int currentCount = modifyCount.get(item.yztSkuId) == null ? item.skuCount : modifyCount.get(item.yztSkuId);
                int limitCount = 0;
                // The upper limit is originalSkuCount when the first entry has channelId 14 and
                // CommonUtils.isNeedCheck() is false; otherwise it is skuCount. The range always
                // starts at 0.
                if (bean != null && bean.sourceTitle != null && bean.sourceTitle.channelId == 14 && !CommonUtils.isNeedCheck()) {
                    limitCount = item.originalSkuCount;
                } else {
                    limitCount = item.skuCount;
                }
                viewHolder.et.setRange(0, limitCount);
                viewHolder.et.setCount(currentCount);
                // The tag holds the bound Sku so the listener reads the row the editor currently
                // shows, not a value captured earlier.
                viewHolder.et.setTag(item);
                viewHolder.et.setListener(new CountHandleEditTextListener() {
                    @Override
                    public void countChangeInterface(int count) {
                        Sku s = (Sku) viewHolder.et.getTag();
                        if (s != null) {
                            // Outside the 缺货商品 category, returning to skuCount removes the edit.
                            // Example: skuCount 5, edit to 3 stores 3, then back to 5 removes the
                            // key. Inside that category every value is stored, matching the
                            // seeding in initModifyCountList.
                            if ("缺货商品".equals(sectionItem.categoryName)) {//因为缺货商品默认是最大值 s.skuCount 开始
                                modifyCount.put(s.yztSkuId, count);
                            } else if (count == s.skuCount) {//修改回拣货任务最大值并且等于原订单商品数量 则认为普通分拣操作 不为修改
                                modifyCount.remove(s.yztSkuId);
                            } else {
                                modifyCount.put(s.yztSkuId, count);
                            }
                        }
                    }
                });
                // 商品售卖状态绑定
                setProductSaleStatusInfo(viewHolder, item, section, position);
            } else {
                normal(viewHolder);
                viewHolder.saleStatusTv.setVisibility(View.GONE);
            }
        } else {
            normal(viewHolder);
            viewHolder.saleStatusTv.setVisibility(View.GONE);
        }
    }

    private void setRegressionGoodsCodeInfo(PickSonHolder viewHolder, int section, int position) {
        // Codes come only from the first bought entry's skuCodes, and each starts unselected with
        // isOpen 0.
        ArrayList<OrderBoughtAmount> list = mList.get(section).skuList.get(position).orderBoughtList;
        if (list != null && list.size() > 0) {
            List<String> skuCodes = list.get(0).skuCodes;
            List<GoodsCodeInfo> goodsCodeList = new ArrayList<>();
            if (skuCodes != null)
                for (int i = 0; i < skuCodes.size(); i++) {
                    GoodsCodeInfo info = new GoodsCodeInfo();
                    info.skuCode = skuCodes.get(i);
                    info.isOpen = 0;// 默认不选中
                    goodsCodeList.add(info);
                }
            if (goodsCodeList.size() > 0) {
                viewHolder.goodsCodeLL.setVisibility(View.VISIBLE);
                // The holder keeps one code adapter and refills it on later binds; it is reset to
                // null when there are no codes, so the next row with codes builds a new one.
                if (viewHolder.codeAdapter == null) {
                    viewHolder.codeAdapter = new RegressionGoodsCodeAdapter(goodsCodeList);
                } else {
                    viewHolder.codeAdapter.setRegressionGoodsCodeList(goodsCodeList);
                }
                viewHolder.goodsCodeRV.setAdapter(viewHolder.codeAdapter);
            } else {
                viewHolder.goodsCodeLL.setVisibility(View.GONE);
                viewHolder.codeAdapter = null;
                viewHolder.goodsCodeRV.setAdapter(null);
            }
        } else {
            viewHolder.goodsCodeLL.setVisibility(View.GONE);
            viewHolder.codeAdapter = null;
            viewHolder.goodsCodeRV.setAdapter(null);
        }
    }

    private void setProductTagInfo(PickSonHolder viewHolder, Sku item) {
        // 商品赠品、买赠活动相关标识
        if (TextUtils.isEmpty(item.promotionType)) {
            // Unlisted non-empty promotion types hide the icon as well, so only the listed codes
            // ever show an image.
            viewHolder.goodsGiftTypeIV.setVisibility(View.GONE);
        } else {
            viewHolder.goodsGiftTypeIV.setVisibility(View.VISIBLE);
            if ("1101".equals(item.promotionType)) {
                viewHolder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_buy_gift);
            } else if ("1102".equals(item.promotionType)) {
                viewHolder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_full_gift);
            } else if ("1103".equals(item.promotionType)
                    || "1104".equals(item.promotionType)
                    || "1105".equals(item.promotionType)
            ) {
                viewHolder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_gift);
            } else {
                viewHolder.goodsGiftTypeIV.setVisibility(View.GONE);
            }
        }
        // 商品效期标识信息
        if (item.isMark == 1) {
            // isMark == 1 shows the cangFlag marker; any other value hides it.
            viewHolder.cangFlag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cangFlag.setVisibility(View.GONE);
        }
    }

    private void setProductSaleStatusInfo(PickSonHolder viewHolder, Sku item, int section, int position) {
        // The tag shows only with the func_Sales_Status authority. XC mode reads erpSaleStatus,
        // otherwise saleStatus; 2 shows "商品可售", 1 shows "不可售", and null or any other value hides
        // it.
        boolean flag = CommonUtils.isHavePickingAuthority("func_Sales_Status");
        Integer goodsSaleStatus = null;
        if (CommonUtils.isXCModel()) {
            goodsSaleStatus = item.erpSaleStatus;
        } else {
            goodsSaleStatus = item.saleStatus;
        }
        if (flag) {
            viewHolder.saleStatusTv.setVisibility(View.VISIBLE);
            if (goodsSaleStatus != null) {
                if (goodsSaleStatus == 2) {
                    viewHolder.saleStatusTv.setText("商品可售");
                    viewHolder.saleStatusTv.setBackgroundResource(R.drawable.bg_orange_gradient_corners4);
                } else if (goodsSaleStatus == 1) {
                    viewHolder.saleStatusTv.setText("不可售");
                    viewHolder.saleStatusTv.setBackgroundResource(R.drawable.bg_blue_gradient_corners4);
                } else {
                    viewHolder.saleStatusTv.setVisibility(View.GONE);
                }
            } else {
                viewHolder.saleStatusTv.setVisibility(View.GONE);
            }
        } else {
            viewHolder.saleStatusTv.setVisibility(View.GONE);
        }
        // The handler is set even when the tag is hidden. At click time it re-reads the row with
        // bounds checks and returns early when the status is null.
        viewHolder.saleStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mList == null || section >= mList.size()) return;
                SkuCategory sectionItem = mList.get(section);
                if (sectionItem == null || sectionItem.skuList == null || position >= sectionItem.skuList.size())
                    return;
                Sku item = sectionItem.skuList.get(position);
                Integer goodsSaleStatus = null;
                if (CommonUtils.isXCModel()) {
                    goodsSaleStatus = item.erpSaleStatus;
                } else {
                    goodsSaleStatus = item.saleStatus;
                }
                if (goodsSaleStatus == null) {
                    return;
                }
                Integer currentSaleStatus = goodsSaleStatus;
                // The dialog text and the requested value both come from the status read at click
                // time; the answer is handled only by the right button, and the left button does
                // nothing.
                CommonDialog commonDialog = new CommonDialog(mContext, goodsSaleStatus == 1 ? "是否操作商品可售？" : "是否操作商品不可售？", "取消", "确定", new DialogTwoBtnInterface() {
                    @Override
                    public void rightBtnInterface() {
                        //sku 售卖状态 1平台均不可售 2商品可售，我们这边逻辑 如果可售点就是操作不可售 （1），如果不可售就是操作可售（0）
                        int requestGoodsSaleStatus = currentSaleStatus == 1 ? 0 : 1;
                        if (CommonUtils.isXCModel()) {
                            xcSetSkuSaleStatus(requestGoodsSaleStatus, section, position, item);
                        } else {
                            setSkuAllPlatformSaleStatus(requestGoodsSaleStatus, section, position, item);
                        }
                    }

                    @Override
                    public void leftBtnInterface() {

                    }
                });
                commonDialog.show();
            }
        });
    }

    /**
     * 设置商品全平台售卖状态
     */
    private void setSkuAllPlatformSaleStatus(int channelStatus, int parentIndex, int sonIndex, Sku item) {
        // The row indexes travel in the request so the success callback can find the row again and
        // refresh the list.
        if (item != null) {
            SkuSaleStatusRequest request = new SkuSaleStatusRequest();
            request.stationId = CommonUtils.getSelectedStoreInfo().stationId;
            request.channelStatus = channelStatus;
            request.parentIndex = parentIndex;
            request.sonIndex = sonIndex;
            List<String> skuIdList = new ArrayList<>();
            skuIdList.add(item.skuId);
            request.skuIdList = skuIdList;
            new SaleStatusHelper().setSkuAllPlatformSale(mContext, request, new MyListener() {
                @Override
                public void onHandle(Object o) {
                    // The callback turns channelStatus 1 into saleStatus 1 and anything else into
                    // 2, then redraws. It skips the update if the indexes no longer fall inside
                    // mList.
                    if (mList != null && request.parentIndex < mList.size()) {
                        SkuCategory skuCategory = mList.get(request.parentIndex);
                        if (skuCategory != null && skuCategory.skuList != null && request.sonIndex < skuCategory.skuList.size()) {
                            Sku sku = skuCategory.skuList.get(request.sonIndex);
                            if (request.channelStatus == 1) {
                                sku.saleStatus = 1;
                            } else {
                                sku.saleStatus = 2;
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * XC variant: sends erpStationNo and erpSkuId with offlineSaleStatus, and on success writes
     * erpSaleStatus with the same 1 to 1, otherwise 2, mapping.
     */
    private void xcSetSkuSaleStatus(int requestGoodsSaleStatus, int section, int position, Sku item) {
        if (item != null) {
            XCSkuSaleStatusRequest request = new XCSkuSaleStatusRequest();
            request.erpStationNo = CommonUtils.getSelectedStoreInfo().erpStationNo;
            request.offlineSaleStatus = requestGoodsSaleStatus;
            request.parentIndex = section;
            request.sonIndex = position;
            request.skuId = item.erpSkuId;
            new SaleStatusHelper().setXCSkuSaleStatus(mContext, request, new MyListener() {
                @Override
                public void onHandle(Object o) {
                    if (mList != null && request.parentIndex < mList.size()) {
                        SkuCategory skuCategory = mList.get(request.parentIndex);
                        if (skuCategory != null && skuCategory.skuList != null && request.sonIndex < skuCategory.skuList.size()) {
                            Sku sku = skuCategory.skuList.get(request.sonIndex);
                            if (request.offlineSaleStatus == 1) {
                                sku.erpSaleStatus = 1;
                            } else {
                                sku.erpSaleStatus = 2;
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * The count editor's visibility is the only difference between the edit state and the normal
     * state.
     */
    private void modifyState(PickSonHolder viewHolder) {
        viewHolder.et.setVisibility(View.VISIBLE);
    }

    private void normal(PickSonHolder viewHolder) {
        viewHolder.et.setVisibility(View.GONE);
    }

    private void setProductGuiGeAndWeightInfo(PickSonHolder viewHolder, Sku item) {
        // Missing spec or unit become "-", and when both are missing the line is dropped. A
        // positive weight is then appended. Example: basicSpec "1kg", no unit and weight 300 give
        // "1kg/-  重量300g"; weight alone gives "  重量300g".
        String basicSpecStr = "";
        String wideStr = (TextUtils.isEmpty(item.basicSpec) ? "-" : item.basicSpec) + "/";
        String unitStr = TextUtils.isEmpty(item.unit) ? "-" : item.unit;
        basicSpecStr = wideStr + unitStr;
        if ("-/-".equals(basicSpecStr)) {
            basicSpecStr = "";
        }
        if (item.skuWeight > 0) {
            basicSpecStr += ("  重量" + item.skuWeight + "g");
        }
        // The view is made visible when there is text and hidden when the text is empty.
        if (!TextUtils.isEmpty(basicSpecStr)) {
            viewHolder.basicSpecTv.setText(basicSpecStr);
            viewHolder.basicSpecTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.basicSpecTv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the same spec/unit text as setProductGuiGeAndWeightInfo but without the weight; it is
     * used only in XC mode.
     */
    private void setXCProductGuiGeInfo(PickSonHolder viewHolder, Sku item) {
        if (item != null) {
            String xcBasicSpecStr = "";
            String xcWideStr = (TextUtils.isEmpty(item.basicSpec) ? "-" : item.basicSpec) + "/";
            String xcUnitStr = TextUtils.isEmpty(item.unit) ? "-" : item.unit;
            xcBasicSpecStr = xcWideStr + xcUnitStr;
            if ("-/-".equals(xcBasicSpecStr)) {
                xcBasicSpecStr = "";
            }
            if (!TextUtils.isEmpty(xcBasicSpecStr)) {
                viewHolder.xcBasicSpecTV.setText(xcBasicSpecStr);
                viewHolder.xcBasicSpecTV.setVisibility(View.VISIBLE);
            } else {
                viewHolder.xcBasicSpecTV.setVisibility(View.GONE);
            }
        } else {
            viewHolder.xcBasicSpecTV.setVisibility(View.GONE);
        }
    }

    /**
     * Headers use their own holder and layout. The name is written only when it is non-empty, and
     * the count uses category_count_tip_1 with the number of Skus in the section.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        PickFatherHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_category_right_header, parent, false);
            viewHolder = new PickFatherHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PickFatherHolder) convertView.getTag();
        }
        if (mList != null) {
            SkuCategory category = mList.get(section);
            if (category != null) {
                if (!TextUtils.isEmpty(category.categoryName)) {
                    viewHolder.categoryName.setText(category.categoryName);
                }
                ArrayList<Sku> skuList = category.skuList;
                if (skuList != null) {
                    String countStr = String.format(mContext.getString(R.string.category_count_tip_1), skuList.size());
                    viewHolder.categoryCount.setText(countStr);
                }
            }
        }
        return convertView;
    }

    private void setSkuState(PickSonHolder viewHolder, int state) {
        // The state image is hidden in every case. State 2 disables the toggle and greys it; state
        // 1 shows the "缺货" label, darkens the icon and uses the red toggle style; 0 and any other
        // value clear both and use the blue style.
        switch (state) {
            case 2: {
                viewHolder.state.setVisibility(View.GONE);
                viewHolder.quehuolb.setVisibility(View.GONE);
                viewHolder.icon.setColorFilter(null);
                viewHolder.taskQuehuoCb.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.color_gray_FF666666));
                viewHolder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_grey);
                viewHolder.taskQuehuoCb.setEnabled(false);
                break;
            }
            case 1: {
                viewHolder.state.setVisibility(View.GONE);
                viewHolder.quehuolb.setVisibility(View.VISIBLE);
                viewHolder.quehuolb.setBackground(null);
                viewHolder.quehuolb.setText("缺货");
                // The color filter darkens the product image so out-of-stock rows stand out; the
                // other states pass null to remove it from recycled views.
                viewHolder.icon.setColorFilter(Color.parseColor("#77000000"));
                viewHolder.taskQuehuoCb.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_ff5757));
                viewHolder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                viewHolder.taskQuehuoCb.setEnabled(true);
                break;
            }
            case 0:
            default: {
                viewHolder.state.setVisibility(View.GONE);
                viewHolder.quehuolb.setVisibility(View.GONE);
                viewHolder.icon.setColorFilter(null);
                viewHolder.taskQuehuoCb.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.color_blue_128ae8));
                viewHolder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                viewHolder.taskQuehuoCb.setEnabled(true);
                break;
            }
        }
    }

    /**
     * Shows a progress dialog while the query runs and hides it on success and on failure. A
     * non-zero code shows the server message, and a null result shows nothing.
     */
    private void querySkuBackPriceList(Sku sku) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.querySkuBackPriceList(orderId, sku.yztSkuId), BackPriceProductResult.class, new HttpRequestCallBack<BackPriceProductResult>() {
            @Override
            public void onStart() {
                // These casts require the context to be a BaseFragmentActivity or a BaseActivity;
                // any other context throws a ClassCastException.
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).showProgressDialog();
                } else {
                    ((BaseActivity) mContext).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(BackPriceProductResult result) {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                } else {
                    ((BaseActivity) mContext).hideProgressDialog();
                }
                if (result.code == 0) {
                    BackPriceProduct product = result.result;
                    if (product != null) {
                        // The dialog opens only while skuAmendNum minus refundedNum is positive,
                        // with the row's weight copied in first. Example: 3 amended and 3 refunded
                        // gives 0, so the toast is shown instead.
                        if (product.skuAmendNum - product.refundedNum > 0) {
                            product.weight = sku.skuWeight;
                            new SkuBackPriceCalcDialog(mContext, 1, product).show();
                        } else {
                            ToastUtil.show("商品已全部退货，不可操作退差");
                        }
                    }
                } else {
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                } else {
                    ((BaseActivity) mContext).hideProgressDialog();
                }
                ToastUtil.show(strMsg);
            }
        });
    }

    /**
     * Holder for a section header's name and count views.
     */
    class PickFatherHolder {
        TextView categoryName;
        TextView categoryCount;

        public PickFatherHolder(View view) {
            this.categoryName = (TextView) view.findViewById(R.id.categoryName);
            this.categoryCount = (TextView) view.findViewById(R.id.categoryCount);
        }
    }

    /**
     * Holder for one row's widgets. It also caches the code adapter across binds, so its fields
     * persist as long as the recycled view does.
     */
    class PickSonHolder {
        View parentLayout;
        ImageView icon;
        TextView skuName, skuPrice, skuNo, skuCodeTv, skuCount, stockNum, basicSpecTv, pickedNumTv,
                storeAreaIdTv, goodsOriginalPriceTV, priceLineTV, saleStatusTv;
        ImageView state, cangFlag;
        TextView quehuolb;
        CountHandleEditText et;
        ImageView goodsGiftTypeIV;
        MyListView giftGoodsLV;
        MyListView exchangeGoodsLV;
        TextView remindGoodsCount;
        Button exchangeBtn;
        View backPriceInfoLayout;
        TextView backPriceInfoTv;
        // 组合商品相关控件
        View combineProductLL;
        TextView combineCountTv;
        TextView combineFlagTv;
        // 炮回商品码建相关控件
        View goodsCodeLL;
        RecyclerView goodsCodeRV;
        RegressionGoodsCodeAdapter codeAdapter;
        TextView xcBasicSpecTV;
        TextView xcStockQtyTV;

        CheckBox taskQuehuoCb;

        public PickSonHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.goods_icon);
            skuName = (TextView) view.findViewById(R.id.goods_name);
            skuPrice = (TextView) view.findViewById(R.id.goods_price);
            goodsOriginalPriceTV = (TextView) view.findViewById(R.id.goodsOriginalPriceTV);
            priceLineTV = (TextView) view.findViewById(R.id.priceLineTV);
            skuNo = (TextView) view.findViewById(R.id.upc_no);
            skuCodeTv = (TextView) view.findViewById(R.id.skuCodeTv);
            skuCount = (TextView) view.findViewById(R.id.goods_count);
            state = (ImageView) view.findViewById(R.id.goods_complete_flag);
            quehuolb = (TextView) view.findViewById(R.id.quehuoflag);
            cangFlag = (ImageView) view.findViewById(R.id.fs_flag);
            storeAreaIdTv = (TextView) view.findViewById(R.id.storeAreaIdTv);
            et = (CountHandleEditText) view.findViewById(R.id.modify_layout);
            stockNum = (TextView) view.findViewById(R.id.stockNum);
            basicSpecTv = (TextView) view.findViewById(R.id.basicSpecTv);
            pickedNumTv = (TextView) view.findViewById(R.id.pickedNumTv);
            parentLayout = view.findViewById(R.id.parentLayout);
            giftGoodsLV = (MyListView) view.findViewById(R.id.giftGoodsLV);
            goodsGiftTypeIV = (ImageView) view.findViewById(R.id.goodsGiftTypeIV);
            exchangeGoodsLV = (MyListView) view.findViewById(R.id.exchangeGoodsLv);
            remindGoodsCount = (TextView) view.findViewById(R.id.remind_goods_count);
            exchangeBtn = (Button) view.findViewById(R.id.exchange_btn);
            backPriceInfoLayout = view.findViewById(R.id.backPriceInfoLayout);
            backPriceInfoTv = (TextView) view.findViewById(R.id.backPriceInfoTv);
            combineProductLL = view.findViewById(R.id.combineProductLL);
            combineCountTv = (TextView) view.findViewById(R.id.combineCountTv);
            combineFlagTv = (TextView) view.findViewById(R.id.combineFlag);
            saleStatusTv = (TextView) view.findViewById(R.id.saleStatusTv);
            goodsCodeLL = view.findViewById(R.id.goodsCodeLL);
            goodsCodeRV = (RecyclerView) view.findViewById(R.id.goodsCodeRV);
            // The layout manager and item decoration are added once, when the view is inflated, so
            // rebinding a recycled row never stacks extra decorations.
            goodsCodeRV.setLayoutManager(new LinearLayoutManager(mContext));
            goodsCodeRV.addItemDecoration(new ItemDecorationLastNo(mContext, 5, R.color.transparent));
            xcBasicSpecTV = (TextView) view.findViewById(R.id.xcBasicSpecTV);
            xcStockQtyTV = (TextView) view.findViewById(R.id.xcStockQtyTV);

            // Used by getItemView and setSkuState as the out-of-stock toggle; setSkuState sets its
            // enabled state and colors.
            taskQuehuoCb=(CheckBox) view.findViewById(R.id.taskQuehuoCb);
        }
    }
}
