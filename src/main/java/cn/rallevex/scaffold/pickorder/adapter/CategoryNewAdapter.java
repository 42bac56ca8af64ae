/*
 * Binds an order's picking list to a sectioned list with pinned headers. Each SkuCategory in mList
 * is one section with a header row, and each Sku in its skuList is one item row. getItemView fills
 * a recycled row through a chain of helper methods whose order matters, because later helpers
 * overwrite visibility set by earlier ones. The modifyCount map is shared state: it is seeded from
 * the out-of-stock section, edited by the quantity editor, read by the combination dialog and
 * exposed to callers. Row buttons start follow-up work: an exchange page, a back-price query that
 * opens a calculation dialog, and sale-status toggles that rewrite the item and refresh the list
 * when the server answers.
 */
package cn.rallevex.scaffold.pickorder.adapter;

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
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import cn.rallevex.scaffold.pickorder.window.CombineSkuListDialog;
import cn.rallevex.scaffold.pickorderstore.adapter.GiftGoodsAdapter;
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

/**
 * Sections and rows are counted from mList at bind time. The modify, exchange and back-price flags
 * should be set before the list is drawn, since every row reads them while binding.
 */
public class CategoryNewAdapter extends SectionedBaseAdapter {

    /**
     * Order identifier sent with the image intent, the combination request, the back-price query
     * and the exchange parameters. The exchange path parses it with Long.parseLong.
     */
    public String orderId;

    /**
     * Section data: one SkuCategory per section, each holding the skuList shown under it. Click
     * handlers re-read this list at click time, so replacing it through setmList changes what
     * later clicks act on.
     */
    private ArrayList<SkuCategory> mList;

    Context mContext;
    private LayoutInflater inflater;

    /**
     * Only when this is true, and a SKU has canAdjust == 1, does a row show the quantity editor
     * instead of the plain count.
     */
    private boolean modifyFlag   = false; //修改标志 -- 主要为了区分订单分拣流程 是否为更改状态

    /**
     * Also passed to each row's gift adapter. It must be combined with the SKU's own canExchange
     * == 1 before the exchange button appears.
     */
    private boolean isCanExchange   = false; //标志当前商品是否可换货
    private boolean isCanBackPrice   = false; //标志当前商品是否可退差

    /**
     * Keyed by yztSkuId, each value is the quantity the picker has set. Rows in the out-of-stock
     * section always have an entry; in other sections an entry exists only while the quantity
     * differs from skuCount.
     */
    private HashMap<Long, Integer>    modifyCount  = new HashMap();//记录修改数量的集合

    /**
     * Seeds modifyCount from the list it is given, so out-of-stock adjustable rows have entries
     * before any row is drawn.
     */
    public CategoryNewAdapter(Context context, String orderId, ArrayList<SkuCategory> mList) {
        this.mContext = context;
        this.mList = mList;
        this.orderId = orderId;
        inflater = LayoutInflater.from(context);
        initModifyCountList();
    }

    /**
     * Takes effect on the next bind only; callers need to refresh the list for rows to switch
     * between editor and plain count.
     */
    public void setModifyFlag(boolean flag) {
        modifyFlag = flag;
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
     * Empties the map in place, so a reference taken earlier through getModifyCount sees the empty
     * map too.
     */
    public void clearModifyCount() {
        if (modifyCount != null) {
            modifyCount.clear();
        }
    }

    /**
     * Returns the live map, not a copy; changes made by the caller are seen by later binds and by
     * the combination dialog request.
     */
    public HashMap<Long, Integer> getModifyCount() {
        return modifyCount;
    }

    /**
     * Looks only at section 0, and only when its name is the out-of-stock label. Each adjustable
     * SKU there is put with its current skuCount, replacing any value already stored for the same
     * yztSkuId. The map is not cleared first, so entries from an earlier list stay until
     * clearModifyCount is called.
     */
    private void initModifyCountList() {
        if (mList != null && mList.size() > 0) {
            SkuCategory skuCategory = mList.get(0);
            // mList.get(0) is read twice, so skuCategory and child refer to the same section.
            if (skuCategory != null && "缺货商品".equals(skuCategory.categoryName)) {
                SkuCategory child = mList.get(0);
                if (child != null && child.skuList != null) {
                    for (int j = 0, n = child.skuList.size(); j < n; j++) {
                        Sku sub = child.skuList.get(j);
                        if (sub != null) {
                            // SKUs that are not adjustable never enter the map here, so they never
                            // show an edited quantity when the list is bound.
                            if (sub.canAdjust == 1) {
                                modifyCount.put(sub.yztSkuId, sub.skuCount);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns the size of the section's skuList, boxed as an Integer, or null when the section or
     * its list is missing; position does not affect the result.
     */
    @Override
    public Object getItem(int section, int position) {
        if (mList == null) return null;
        return (mList.get(section) == null || mList.get(section).skuList == null) ? null : mList.get(section).skuList.size();
    }

    @Override
    public int getSectionCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * A null section or null skuList counts as zero rows, so such a section shows only its header.
     */
    @Override
    public int getCountForSection(int section) {
        if (mList == null) return 0;
        return (mList.get(section) == null || mList.get(section).skuList == null) ? 0 : mList.get(section).skuList.size();
    }

    /**
     * The row's position within its section is used as its id, so ids repeat across sections.
     */
    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    /**
     * Builds one SKU row. The helper calls run in a fixed order: setSkuState runs before
     * setExchangeProductInfo, which may relabel the same flag; setExchangeProductInfo runs before
     * setProductModifyInfo, which sets skuCount visibility again; the XC-model branch at the end
     * overrides the spec and stock views. A null Sku leaves the recycled view's old content
     * unchanged.
     */
    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {//订单内分类内容项布局
        PickSonHolder viewHolder;
        View view = convertView;
        // Row views are recycled: the holder is created once per inflated view and stored as its
        // tag. Because of this, every branch below must set both the shown and the hidden state of
        // its views.
        if (null == view) {
            view = inflater.inflate(R.layout.layout_category_order_item_new, parent, false);
            viewHolder = new PickSonHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PickSonHolder) view.getTag();
        }
        // The section and its skuList are assumed to be non-null here, since getCountForSection
        // reported rows for this section.
        final SkuCategory category = mList.get(section);
        final Sku sku = category.skuList.get(position);
        if (sku != null) {
            viewHolder.skuName.setText(sku.skuName);//商品名称

            // Fills the combination or multi-spec block and its click handler, or hides the block
            // and removes the handler.
            setCombinationProductInfo(viewHolder, sku, section, position);

            //商品原价
            if (!TextUtils.equals(sku.skuPrice, sku.originalPrice)) {
                viewHolder.goodsOriginalPriceTV.setVisibility(View.VISIBLE);
                viewHolder.goodsOriginalPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 给原价加横线
                viewHolder.goodsOriginalPriceTV.getPaint().setAntiAlias(true);//抗锯齿
                viewHolder.priceLineTV.setVisibility(View.VISIBLE);
                // Prices are parsed with Long.valueOf and formatted through AmountUtil.fen2Yuan. A
                // null or non-numeric value throws, and both price fields then fall back to ￥0.00.
                try {
                    viewHolder.goodsOriginalPriceTV.setText("￥" + AmountUtil.fen2Yuan(Long.valueOf(sku.originalPrice)));//商品原价
                    viewHolder.skuPrice.setText("￥" + AmountUtil.fen2Yuan(Long.valueOf(sku.skuPrice)));//商品售价
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.goodsOriginalPriceTV.setText("￥0.00");
                    viewHolder.skuPrice.setText("￥0.00");
                }
            } else {
                // When the sale price matches the original price, the struck-through original
                // price and its separator are hidden, and only the sale price is shown.
                viewHolder.goodsOriginalPriceTV.setVisibility(View.GONE);
                viewHolder.priceLineTV.setVisibility(View.GONE);
                try {
                    viewHolder.skuPrice.setText("￥" + AmountUtil.fen2Yuan(Long.valueOf(sku.skuPrice)));//商品售价
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.skuPrice.setText("￥0.00");
                }
            }
            //展示条形码
            setUpcInfo(viewHolder, sku);
            //展示出仓库和货位信息
            setStorageInfo(viewHolder, sku);

            //展示库存信息
            setStockNumInfo(viewHolder, sku);

            //设置规格，重量
            setProductGuiGeAndWeightInfo(viewHolder, sku);

            //退差信息
            if (sku.backedCount > 0) {
                // Shown only when at least one unit has been back-priced. For example, backedCount
                // 2 and backedWeight 300 give the text 退差2份，退差300g.
                viewHolder.backPriceInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.backPriceInfoTv.setText("退差" + sku.backedCount + "份，退差" + sku.backedWeight + "g");
            } else {
                viewHolder.backPriceInfoLayout.setVisibility(View.GONE);
            }

            //商品数量
            String countStrTip2 = String.format(mContext.getString(R.string.count_tip_2), sku.skuCount);
            // The count string from count_tip_2 is passed through CommonUtils.getSpannableString
            // with a factor of 1.5.
            viewHolder.skuCount.setText(CommonUtils.getSpannableString(countStrTip2, 1.5f));

            // Loads the icon through the Glide-based loader, with the default goods image as the
            // placeholder.
            GlideImageLoader.getInstance().displayImage(sku.getIconUrl(), R.mipmap.ic_default_goods_img, viewHolder.icon, 0);

            // Opens the large-image screen for this row, passing the order id and the Sku as
            // intent extras.
            viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read from mList when the click happens, not from the sku
                    // captured while binding, so it reflects the list as it is at click time.
                    Sku tmpSku = mList.get(section).skuList.get(position);
                    Intent intent = new Intent(mContext, LargeImgUpcShowActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("Sku", tmpSku);
                    mContext.startActivity(intent);
                }
            });

            //设置状态
            setSkuState(viewHolder, sku.state);

            // The picked-number view is always hidden in this adapter.
            viewHolder.pickedNumTv.setVisibility(View.GONE);

            //设置附属商品信息
            setSlaveProductInfo(viewHolder, sku);

            //设置换货和退差商品信息
            setExchangeProductInfo(viewHolder, sku, section, position);

            //设置商品标签信息
            setProductTagInfo(viewHolder, sku);

            //设置是否可修改商品信息
            setProductModifyInfo(viewHolder, category, sku, section, position);

            // A long press posts a PickDetailLongClickEvent carrying the row's skuId on the
            // default EventBus and consumes the gesture by returning true.
            viewHolder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                    return true;
                }
            });

            //设置商品追溯信息
            setRegressionGoodsCodeInfo(viewHolder, section, position);

            // In XC model the generic spec and stock views set earlier are hidden. stockQty and
            // the spec-only text are shown in their own views instead; otherwise those two views
            // are hidden.
            if (CommonUtils.isXCModel()) {
                viewHolder.basicSpecTv.setVisibility(View.GONE);
                viewHolder.stockNum.setVisibility(View.GONE);
                viewHolder.xcStockQtyTV.setVisibility(View.VISIBLE);
                viewHolder.xcStockQtyTV.setText("库存：" + sku.stockQty);
                setXCProductGuiGeInfo(viewHolder, sku);
            } else {
                viewHolder.xcBasicSpecTV.setVisibility(View.GONE);
                viewHolder.xcStockQtyTV.setVisibility(View.GONE);
            }
        }
        return view;
    }

    //设置组合商品信息
    private void setCombinationProductInfo(PickSonHolder viewHolder, final Sku sku, final int section, final int position) {
        // Shown when the SKU is multi-spec (moreSpecFlag == 1) or has at least one combination
        // part. The flag label picks the market-product string first whenever moreSpecFlag is 1.
        if (sku.moreSpecFlag == 1 || sku.combinationNum > 0) {
            viewHolder.combineProductLL.setVisibility(View.VISIBLE);
            viewHolder.combineFlagTv.setText(mContext.getString(sku.moreSpecFlag == 1 ? R.string.market_product : R.string.combine_product));
            viewHolder.combineCountTv.setText(SSApplication.getInstance().getString(R.string.combine_product_count, sku.combinationNum));
            viewHolder.combineCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Sku tmpSku = mList.get(section).skuList.get(position);
                    CombineSkuRequest request = new CombineSkuRequest();
                    request.skuId = String.valueOf(tmpSku.yztSkuId);
                    List<String> orders = new ArrayList<>();
                    orders.add(orderId);
                    request.orderIds = orders;
                    // When the picker has changed this SKU's quantity, the request also carries
                    // the original skuCount and the edited count. Otherwise both are left unset.
                    if (modifyCount.get(tmpSku.yztSkuId) != null) { //修改的商品需要传递原商品数和修改后的商品数
                        request.orderSkuCount = tmpSku.skuCount;
                        request.modifySkuCount = modifyCount.get(tmpSku.yztSkuId);
                    }

                    new CombineSkuListDialog(mContext, request).show();
                }
            });
        } else {
            // The listener is removed along with hiding the block, so a recycled row cannot open a
            // dialog for a SKU that was bound earlier.
            viewHolder.combineProductLL.setVisibility(View.GONE);
            viewHolder.combineCountTv.setOnClickListener(null);
        }
    }

    //设置条码信息
    private void setUpcInfo(PickSonHolder viewHolder, Sku sku) {
        // The last four characters of each code are drawn red at 1.2 times size. For a
        // 13-character barcode the span covers indices 9 to 13; a code of four characters or fewer
        // is highlighted whole.
        String upcCode = sku.upcCode;//条码
        if (!TextUtils.isEmpty(upcCode)) {
            int upcLength = upcCode.length();
            viewHolder.skuNo.setText(CommonUtils.getTextColorSize(upcCode, upcLength <= 4 ? 0 : upcLength - 4, upcLength, mContext.getResources().getColor(R.color.txt_color_red), 1.2f));
            viewHolder.skuNo.setVisibility(View.VISIBLE);
        } else {
            // A missing barcode uses INVISIBLE rather than GONE, so it still keeps its space in
            // the layout.
            viewHolder.skuNo.setVisibility(View.INVISIBLE);
        }
        String skuCode = sku.goodsOrOutSkuId;//自定义SKU编码
        if (!TextUtils.isEmpty(skuCode)) {
            viewHolder.skuCodeTv.setVisibility(View.VISIBLE);
            int skuCodeLength = skuCode.length();
            // Uses the same last-four highlighting as the barcode, but an empty code hides the
            // view completely.
            viewHolder.skuCodeTv.setText(CommonUtils.getTextColorSize(skuCode, skuCodeLength <= 4 ? 0 : skuCodeLength - 4, skuCodeLength, mContext.getResources().getColor(R.color.txt_color_red), 1.2f));
        } else {
            viewHolder.skuCodeTv.setVisibility(View.GONE);
        }
    }

    //设置仓库货位信息
    private void setStorageInfo(PickSonHolder viewHolder, Sku sku) {
        // Applies the middle-weight text style on every bind, whichever case below is taken.
        TextViewBoldUtils.middleTextStyle(viewHolder.storeAreaIdTv);
        // Four cases: only the storage name, only the area id, neither (the view is hidden and
        // cleared), or both, joined as name : areaId.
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

    //设置库存信息
    private void setStockNumInfo(PickSonHolder viewHolder, Sku sku) {
        // Made visible first so that a row recycled from the no-data case shows again. It is
        // hidden only when both stock counts are null.
        viewHolder.stockNum.setVisibility(View.VISIBLE);
        //当需要展示库存时，没库存数据时不展示库存
        if (sku.pickingAreaStockCount == null && sku.storeStockCount == null) {
            viewHolder.stockNum.setVisibility(View.GONE);
        } else if (sku.pickingAreaStockCount == null && sku.storeStockCount != null) {
            viewHolder.stockNum.setText("库存: 卖场 " + sku.storeStockCount);
        } else if (sku.pickingAreaStockCount != null && sku.storeStockCount == null) {
            //拣货区库存小于3，库存显示红色
            if (sku.pickingAreaStockCount.intValue() < 3) {
                String stockNumTv = "库存: 拣货区 " + sku.pickingAreaStockCount;
                // Index 8 is the length of the prefix 库存: 拣货区 including its spaces, so only the
                // number is colored. For example, a count of 2 turns just the digit 2 red.
                viewHolder.stockNum.setText(CommonUtils.getTextColorSize(stockNumTv, 8, stockNumTv.length(), mContext.getResources().getColor(R.color.txt_color_red), 1.1f));
            } else {
                viewHolder.stockNum.setText("库存: 拣货区 " + sku.pickingAreaStockCount);
            }
        } else if (sku.pickingAreaStockCount != null && sku.storeStockCount != null) {
            //拣货区库存小于3，库存显示红色
            if (sku.pickingAreaStockCount.intValue() < 3) {
                // pointArea is the digit count of the picking-area stock, so the span colors only
                // the trailing number. For example, 库存: 卖场 10 | 拣货区 2 has pointArea 1, and only
                // the final 2 turns red.
                int pointArea = String.valueOf(sku.pickingAreaStockCount).length();
                String stockNumTv = "库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount;
                viewHolder.stockNum.setText(CommonUtils.getTextColorSize(stockNumTv, stockNumTv.length() - pointArea, stockNumTv.length(), mContext.getResources().getColor(R.color.txt_color_red), 1.1f));
            } else {
                viewHolder.stockNum.setText("库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount);
            }
        }
    }

    //设置附属商品信息
    private void setSlaveProductInfo(PickSonHolder viewHolder, Sku sku) {
        // Gift rows appear only when slaveSkuList has entries; otherwise the nested list is
        // hidden.
        if (sku.slaveSkuList != null && sku.slaveSkuList.size() > 0) {
            viewHolder.giftGoodsLV.setVisibility(View.VISIBLE);
            ArrayList<Sku> giftList = sku.slaveSkuList;
            // A new gift adapter is built on each bind and given the current exchange flag and
            // order id.
            GiftGoodsAdapter giftGoodsAdapter = new GiftGoodsAdapter(mContext, giftList, 0);
            giftGoodsAdapter.setIsCanExchange(isCanExchange);
            giftGoodsAdapter.setOrderId(orderId);
            viewHolder.giftGoodsLV.setAdapter(giftGoodsAdapter);
        } else {
            viewHolder.giftGoodsLV.setVisibility(View.GONE);
        }
    }

    //设置换货和退差商品信息
    private void setExchangeProductInfo(PickSonHolder viewHolder, Sku sku, int section, int position) {
        // Having exchange items marks this row as the original goods: the count is grayed and
        // struck through, and the exchange items are listed below it.
        if (sku.exchangeSkuList != null && sku.exchangeSkuList.size() > 0) {
            viewHolder.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_gray));
            // Assigning flags replaces every paint flag, so anti-aliasing has to be included
            // together with the strike-through.
            viewHolder.skuCount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置中划线而且是高清的。


            // With nothing left to pick, the name is grayed and no remaining count is shown.
            // Otherwise the remainderNum appears in the same format as the main count.
            if (sku.remainderNum <= 0) {
                viewHolder.skuName.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_gray));
                viewHolder.remindGoodsCount.setVisibility(View.GONE);
            } else {
                viewHolder.skuName.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_dark));
                viewHolder.remindGoodsCount.setVisibility(View.VISIBLE);
                String remindStrTip2 = String.format(mContext.getString(R.string.count_tip_2), sku.remainderNum);
                viewHolder.remindGoodsCount.setText(CommonUtils.getSpannableString(remindStrTip2, 1.5f));
            }

            // This overwrites the out-of-stock label that setSkuState may have just set on the
            // same view, because this helper runs later during binding.
            viewHolder.quehuolb.setVisibility(View.VISIBLE);
            viewHolder.quehuolb.setText("原品");
            viewHolder.quehuolb.setBackground(ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.drawable.bg_circle));
            viewHolder.quehuolb.setGravity(Gravity.CENTER);
            viewHolder.exchangeGoodsLV.setVisibility(View.VISIBLE);
            ArrayList<Sku> exchangeList = sku.exchangeSkuList;
            ExchangeGoodsAdapter exchangeAdapter = new ExchangeGoodsAdapter(mContext, exchangeList, 0);
            viewHolder.exchangeGoodsLV.setAdapter(exchangeAdapter);
        } else {
            viewHolder.exchangeGoodsLV.setVisibility(View.GONE);
            viewHolder.remindGoodsCount.setVisibility(View.GONE);
            viewHolder.skuName.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_dark));
            // Resets the paint flags so that a recycled row drops the strike-through it had from
            // an exchange row.
            viewHolder.skuCount.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);//替换中划线，防止重用
            viewHolder.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_red));
        }
        //设置换货标志
        if ((isCanExchange && sku.canExchange == 1) || (isCanBackPrice && sku.canBackPrice == 1)) {
            // The exchange button replaces both count views. When exchange and back-price are both
            // allowed, the label and the click action choose exchange.
            viewHolder.skuCount.setVisibility(View.GONE);
            viewHolder.remindGoodsCount.setVisibility(View.GONE);
            viewHolder.exchangeBtn.setVisibility(View.VISIBLE);
            if (isCanExchange && sku.canExchange == 1) {
                viewHolder.exchangeBtn.setText("换货");
            } else {
                viewHolder.exchangeBtn.setText("退差");
            }
            viewHolder.exchangeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ClickUtils.isNormalClick gates the action, so a click that does not pass it
                    // does nothing.
                    if (ClickUtils.isNormalClick()) {
                        if (isCanExchange && sku.canExchange == 1) {//换货按钮
                            try {
                                HashMap<String, Object> params = new HashMap<>(5);
                                // Long.parseLong throws on a non-numeric orderId. The catch below
                                // then prints the trace, and no page is opened.
                                params.put("orderId", Long.parseLong(orderId));
                                params.put("yztSkuId", mList.get(section).skuList.get(position).yztSkuId);
                                params.put("count", mList.get(section).skuList.get(position).skuCount);
                                params.put("stationPrice", mList.get(section).skuList.get(position).skuPrice);
                                params.put("source", 1);
                                params.put("isNewExchange", 0);
                                params.put("skuId", mList.get(section).skuList.get(position).skuId);
                                PageRouter.openPageByUrl(SSApplication.getInstance(), "openPage://flutterPage_exchange_goods_intelligent", params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            //退差：查询可退差信息后弹出退差计算框
                            querySkuBackPriceList(mList.get(section).skuList.get(position));
                        }
                    }
                }
            });
        } else {
            viewHolder.exchangeBtn.setVisibility(View.GONE);
        }
    }

    //设置是否可修改商品信息
    private void setProductModifyInfo(PickSonHolder viewHolder, final SkuCategory skuCategory, final Sku sku, final int section, final int position) {
        // Entered only while modifying is enabled and the SKU is adjustable. Rows that do not pass
        // this check fall through to the plain count display further down.
        if (modifyFlag && sku.canAdjust == 1) {//订单可进行修改分拣数量操作
            modifyState(viewHolder);
            OrderBoughtAmount orderBoughtAmount = null;
            if (sku.orderBoughtList != null && sku.orderBoughtList.size() > 0) {
                orderBoughtAmount = sku.orderBoughtList.get(0);
                // The editor's skip-step mode depends only on the first orderBoughtList entry
                // having channelId 12. Every other case, including an empty list, turns it off.
                if (null != orderBoughtAmount && null != orderBoughtAmount.sourceTitle && orderBoughtAmount.sourceTitle.channelId == 12) {
                    viewHolder.et.setSkipStep(true);
                } else {
                    viewHolder.et.setSkipStep(false);
                }
            } else {
                viewHolder.et.setSkipStep(false);
            }

            // The editor starts at the stored edited quantity when there is one; otherwise it
            // starts at the order's skuCount.
            int count = modifyCount.get(sku.yztSkuId) == null ? sku.skuCount : modifyCount.get(sku.yztSkuId);

            int skuCount = sku.skuCount;
            // For channelId 14, when CommonUtils.isNeedCheck() is false, the upper bound becomes
            // originalSkuCount instead of skuCount.
            if (orderBoughtAmount != null && null != orderBoughtAmount.sourceTitle && orderBoughtAmount.sourceTitle.channelId == 14) {
                if (!CommonUtils.isNeedCheck())//无需清点时上限取原始商品数
                    skuCount = sku.originalSkuCount;
            }

            // The range is set before the count, so the starting count is applied against the
            // current SKU's bounds.
            viewHolder.et.setRange(0, skuCount);
            viewHolder.et.setCount(count);
            // The Sku is stored on the editor, so the listener reads whichever SKU the recycled
            // row holds now rather than the one it was first bound to.
            viewHolder.et.setTag(sku);
            viewHolder.et.setListener(new CountHandleEditTextListener() {

                @Override
                public void countChangeInterface(int num) {
                    // A null tag skips the update, leaving modifyCount unchanged.
                    Sku s = (Sku) viewHolder.et.getTag();
                    if (s != null) {
                        // In the out-of-stock section every change is stored, even when it equals
                        // the original count, which matches the seeding done in
                        // initModifyCountList.
                        if ("缺货商品".equals(skuCategory.categoryName)) {
                            modifyCount.put(s.yztSkuId, num);//缺货商品分组里的商品都是需要修改状态
                        } else {
                            // For example, with skuCount 5, choosing 3 stores 3, and choosing 5
                            // again removes the entry, so only real changes are reported.
                            if (num == s.skuCount) {
                                modifyCount.remove(s.yztSkuId);//数量没有变化则移除修改商品列表
                            } else {
                                modifyCount.put(s.yztSkuId, num);
                            }
                        }
                    }
                }
            });
            // The sale-status toggle appears only in modify mode; in the else branch it is hidden.
            setProductSaleStatusInfo(viewHolder, sku, section, position);
        } else {
            // Only section 0 can be the out-of-stock section. normalOut and normal currently set
            // the same two views.
            if (0 == section) {
                if (mList.get(section).categoryName.equals("缺货商品")) {
                    normalOut(viewHolder);
                } else {
                    normal(viewHolder);
                }
            } else {
                normal(viewHolder);
            }
            viewHolder.saleStatusTv.setVisibility(View.GONE);
        }
    }

    //设置商品追溯信息
    private void setRegressionGoodsCodeInfo(PickSonHolder viewHolder, int section, int position) {
        // Trace codes come only from the first orderBoughtList entry. Each code becomes a
        // GoodsCodeInfo with isOpen set to 0.
        ArrayList<OrderBoughtAmount> orderBoughtAmountArrayList = mList.get(section).skuList.get(position).orderBoughtList;
        if (orderBoughtAmountArrayList != null && orderBoughtAmountArrayList.size() > 0) {
            List<String> skuRegressionCodeDetailList = orderBoughtAmountArrayList.get(0).skuCodes;
            List<GoodsCodeInfo> regressionGoodsCodeList = new ArrayList<>();
            if (skuRegressionCodeDetailList != null) {
                for (int i = 0; i < skuRegressionCodeDetailList.size(); i++) {
                    GoodsCodeInfo goodsCodeInfo = new GoodsCodeInfo();
                    goodsCodeInfo.skuCode = skuRegressionCodeDetailList.get(i);
                    goodsCodeInfo.isOpen = 0;
                    regressionGoodsCodeList.add(goodsCodeInfo);
                }
            }
            if (regressionGoodsCodeList.size() > 0) {
                viewHolder.goodsCodeLL.setVisibility(View.VISIBLE);
                // The holder keeps its code adapter across binds. An existing adapter only
                // receives the new list, and it is then attached to the RecyclerView again.
                if (viewHolder.codeAdapter == null) {
                    viewHolder.codeAdapter = new RegressionGoodsCodeAdapter(regressionGoodsCodeList);
                } else {
                    viewHolder.codeAdapter.setRegressionGoodsCodeList(regressionGoodsCodeList);
                }
                viewHolder.goodsCodeRV.setAdapter(viewHolder.codeAdapter);
            } else {
                // Setting the holder's adapter to null, together with the RecyclerView's adapter,
                // means the next row with codes builds a fresh adapter.
                viewHolder.goodsCodeLL.setVisibility(View.GONE);
                viewHolder.codeAdapter = null;
                viewHolder.goodsCodeRV.setAdapter(null);
            }
        } else {
            //没有商品追溯信息隐藏
            viewHolder.goodsCodeLL.setVisibility(View.GONE);
            viewHolder.codeAdapter = null;
            viewHolder.goodsCodeRV.setAdapter(null);
        }
    }

    //设置商品标签信息
    private void setProductTagInfo(PickSonHolder viewHolder, Sku sku) {
        //商品标签
        if (TextUtils.isEmpty(sku.promotionType)) {
            // An empty promotionType hides the tag icon. Any value other than the five codes below
            // also hides it.
            viewHolder.goodsGiftTypeIV.setVisibility(View.GONE);
        } else {
            viewHolder.goodsGiftTypeIV.setVisibility(View.VISIBLE);
            if ("1101".equals(sku.promotionType)) {
                //买赠：1101
                viewHolder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_buy_gift);
            } else if ("1102".equals(sku.promotionType)) {
                //满赠： 1102
                viewHolder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_full_gift);
            } else if ("1103".equals(sku.promotionType) || "1104".equals(sku.promotionType) || "1105".equals(sku.promotionType)) {
                // Codes 1103, 1104 and 1105 share the generic gift icon.
                viewHolder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_gift);
            } else {
                //其他类型不展示标签
                viewHolder.goodsGiftTypeIV.setVisibility(View.GONE);
            }
        }
        // The mark flag shows only when isMark equals 1.
        if (sku.isMark == 1) {
            viewHolder.cangFlag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cangFlag.setVisibility(View.GONE);
        }
    }

    //设置商品销售状态信息
    private void setProductSaleStatusInfo(PickSonHolder viewHolder, final Sku sku, final int section, final int position) {
        // Without the func_Sales_Status picking authority the toggle is hidden. Only status 2 and
        // status 1 show it, each with its own label and background.
        boolean handStatusPer = CommonUtils.isHavePickingAuthority("func_Sales_Status");
        Integer goodsSaleStatus = null;
        // In XC model the status shown comes from erpSaleStatus; otherwise it comes from
        // saleStatus. The click handler below uses the same rule.
        if (CommonUtils.isXCModel()) {
            goodsSaleStatus = sku.erpSaleStatus;
        } else {
            //小蔡模式取线下销售状态，否则取线上销售状态
            goodsSaleStatus = sku.saleStatus;
        }
        //销售状态操作
        if (handStatusPer) {
            viewHolder.saleStatusTv.setVisibility(View.VISIBLE);
            if (null != goodsSaleStatus) {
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
        // The listener is attached even when the view is hidden. It re-reads the SKU at click
        // time, checking bounds, because mList may have changed since binding.
        viewHolder.saleStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList != null && section < mList.size()) {
                    SkuCategory tmpSkuCategory = mList.get(section);
                    if (tmpSkuCategory != null && tmpSkuCategory.skuList != null && position < tmpSkuCategory.skuList.size()) {
                        final Sku tmpSku = tmpSkuCategory.skuList.get(position);

                        Integer goodsSaleStatus = null;
                        if (CommonUtils.isXCModel()) {
                            goodsSaleStatus = tmpSku.erpSaleStatus;
                        } else {
                            //小蔡模式取线下销售状态，否则取线上销售状态
                            goodsSaleStatus = tmpSku.saleStatus;
                        }
                        if (null != goodsSaleStatus) {
                            final Integer finalGoodsSaleStatus = goodsSaleStatus;
                            // The request sends the opposite of the current status. Status 1 sends
                            // 0, which is later stored as 2; status 2 sends 1, which is stored as
                            // 1. Choosing the left button does nothing.
                            CommonDialog mDialog = new CommonDialog(mContext, goodsSaleStatus.intValue() == 1 ? "是否操作商品可售？" : "是否操作商品不可售？", "取消", "确定", new DialogTwoBtnInterface() {
                                @Override
                                public void rightBtnInterface() {
                                    if (CommonUtils.isXCModel()) {
                                        xcSetSkuSaleStatus(finalGoodsSaleStatus == 1 ? 0 : 1, section, position, tmpSku);
                                    } else {
                                        setSkuAllPlatformSaleStatus(finalGoodsSaleStatus == 1 ? 0 : 1, section, position, tmpSku);
                                    }
                                }

                                @Override
                                public void leftBtnInterface() {

                                }
                            });
                            mDialog.show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces the section data and seeds modifyCount from it. Callers still need to refresh the
     * list for the new data to appear.
     */
    public void setmList(ArrayList<SkuCategory> list) {
        this.mList = list;
        initModifyCountList();
    }

    /**
     * Shows the quantity editor in place of both count views.
     */
    private void modifyState(PickSonHolder viewHolder) {//修改状态
        viewHolder.et.setVisibility(View.VISIBLE);
        viewHolder.skuCount.setVisibility(View.GONE);
        viewHolder.remindGoodsCount.setVisibility(View.GONE);
    }

    private void normalOut(PickSonHolder viewHolder) {//商品列表缺货下小的状态改变
        viewHolder.et.setVisibility(View.GONE);
        viewHolder.skuCount.setVisibility(View.VISIBLE);
    }

    private void normal(PickSonHolder viewHolder) {//其他列表里
        viewHolder.et.setVisibility(View.GONE);
        viewHolder.skuCount.setVisibility(View.VISIBLE);
    }


    /**
     * Inflates or reuses the header and fills in the category name and its row count. An empty
     * name leaves the recycled view's previous name in place, and a null skuList leaves the
     * previous count.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {//订单内划过的分组标题的布局
        PickFatherHolder viewHolder;
        View view = convertView;
        if (null == view) {
            view = inflater.inflate(R.layout.layout_category_right_header, parent, false);
            viewHolder = new PickFatherHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PickFatherHolder) view.getTag();
        }
        if (mList != null) {
            SkuCategory category = mList.get(section);
            if (category != null) {
                String categoryName = category.categoryName;
                if (!TextUtils.isEmpty(categoryName)) {
                    viewHolder.categoryName.setText(categoryName);
                }
                ArrayList<Sku> skuList = category.skuList;
                if (skuList != null) {
                    int size = skuList.size();
                    viewHolder.categoryCount.setText(String.format(mContext.getString(R.string.category_count_tip_1), size));
                }
            }
        }
        return view;
    }

    /**
     * Holds the views of one SKU row; it lives as the row view's tag for as long as that view is
     * recycled.
     */
    class PickSonHolder {// 订单分拣中不同品类详情内容的分拣项的内容组件成holder
        ImageView state;
        ImageView cangFlag;

        TextView basicSpecTv;
        TextView goodsOriginalPriceTV;
        TextView priceLineTV;
        TextView skuNo;
        TextView skuCodeTv;
        TextView stockNum;
        TextView storeAreaIdTv;

        TextView pickedNumTv;
        TextView quehuolb;
        TextView skuCount;
        TextView skuName;
        TextView skuPrice;
        TextView remindGoodsCount;
        TextView combineCountTv;
        TextView combineFlagTv;
        TextView saleStatusTv;
        TextView xcBasicSpecTV;  //规格信息
        TextView xcStockQtyTV;   //小蔡模式库存信息

        ImageView icon;
        ImageView goodsGiftTypeIV;

        MyListView giftGoodsLV;
        MyListView exchangeGoodsLV;

        Button exchangeBtn;

        View combineProductLL;
        View goodsCodeLL;
        View parentLayout;
        View backPriceInfoLayout;

        //商品溯源
        RecyclerView                  goodsCodeRV;
        /**
         * Created lazily by setRegressionGoodsCodeInfo and set back to null when the bound row has
         * no trace codes.
         */
        RegressionGoodsCodeAdapter    codeAdapter;

        /**
         * Quantity editor whose tag holds the Sku currently bound, which its change listener
         * reads.
         */
        CountHandleEditText et;

        TextView backPriceInfoTv;

        public PickSonHolder(View view) {
            icon = view.findViewById(R.id.goods_icon);
            skuName = view.findViewById(R.id.goods_name);
            skuPrice = view.findViewById(R.id.goods_price);
            goodsOriginalPriceTV = view.findViewById(R.id.goodsOriginalPriceTV);
            priceLineTV = view.findViewById(R.id.priceLineTV);
            skuNo = view.findViewById(R.id.upc_no);
            skuCodeTv = view.findViewById(R.id.skuCodeTv);
            skuCount = view.findViewById(R.id.goods_count);
            state = view.findViewById(R.id.goods_complete_flag);
            quehuolb = view.findViewById(R.id.quehuoflag);
            cangFlag = view.findViewById(R.id.fs_flag);
            storeAreaIdTv = view.findViewById(R.id.storeAreaIdTv);
            et = view.findViewById(R.id.modify_layout);
            stockNum = view.findViewById(R.id.stockNum);
            basicSpecTv = view.findViewById(R.id.basicSpecTv);
            pickedNumTv = view.findViewById(R.id.pickedNumTv);
            parentLayout = view.findViewById(R.id.parentLayout);
            giftGoodsLV = view.findViewById(R.id.giftGoodsLV);
            goodsGiftTypeIV = view.findViewById(R.id.goodsGiftTypeIV);
            exchangeGoodsLV = view.findViewById(R.id.exchangeGoodsLv);
            remindGoodsCount = view.findViewById(R.id.remind_goods_count);
            exchangeBtn = view.findViewById(R.id.exchange_btn);
            backPriceInfoLayout = view.findViewById(R.id.backPriceInfoLayout);
            backPriceInfoTv = view.findViewById(R.id.backPriceInfoTv);
            combineProductLL = view.findViewById(R.id.combineProductLL);
            combineCountTv = view.findViewById(R.id.combineCountTv);
            combineFlagTv = view.findViewById(R.id.combineFlag);
            saleStatusTv = view.findViewById(R.id.saleStatusTv);
            goodsCodeLL = view.findViewById(R.id.goodsCodeLL);
            goodsCodeRV = view.findViewById(R.id.goodsCodeRV);

            // The layout manager and the item decoration are added only here, once per inflated
            // view, so rebinding does not stack extra decorations.
            goodsCodeRV.setLayoutManager(new LinearLayoutManager(mContext));
            goodsCodeRV.addItemDecoration(new ItemDecorationLastNo(mContext, 5.0f, R.color.transparent));
            xcBasicSpecTV = view.findViewById(R.id.xcBasicSpecTV);
            xcStockQtyTV = view.findViewById(R.id.xcStockQtyTV);
        }
    }

    /**
     * Holds the name and count views of a section header row.
     */
    class PickFatherHolder {// 订单分拣中不同品类详情内容的title内容组件成holder
        TextView categoryName;
        TextView categoryCount;

        public PickFatherHolder(View view) {
            categoryName = view.findViewById(R.id.categoryName);
            categoryCount = view.findViewById(R.id.categoryCount);
        }

    }

    /**
     * State 1 marks the row out of stock: the label is shown and the icon is dimmed with a
     * translucent black filter. Any other state clears both. The completion flag is hidden either
     * way.
     */
    private void setSkuState(PickSonHolder viewHolder, int state) {  //设置sku状态
        if (state != 1) {
            viewHolder.state.setVisibility(View.GONE);
            viewHolder.quehuolb.setVisibility(View.GONE);
            viewHolder.icon.setColorFilter(null);
        } else {//缺货
            viewHolder.state.setVisibility(View.GONE);
            viewHolder.quehuolb.setVisibility(View.VISIBLE);
            viewHolder.quehuolb.setBackground(null);
            viewHolder.quehuolb.setText("缺货");
            viewHolder.icon.setColorFilter(Color.parseColor("#77000000"));
        }
    }

    //线上多平台统一销售状态
    private void setSkuAllPlatformSaleStatus(final int saleStatus, final int section, final int position, Sku sku) {
        // Sends the new status for this one skuId at the selected store. The section and row
        // indices travel in the request, so the callback knows which item to update.
        if (sku != null) {
            SkuSaleStatusRequest saleStatusRequest = new SkuSaleStatusRequest();
            saleStatusRequest.stationId = CommonUtils.getSelectedStoreInfo().stationId;
            saleStatusRequest.channelStatus = saleStatus;
            saleStatusRequest.parentIndex = section;
            saleStatusRequest.sonIndex = position;
            List<String> skuIdList = new ArrayList<>();
            skuIdList.add(sku.skuId);
            saleStatusRequest.skuIdList = skuIdList;

            SaleStatusHelper saleStatusHelper = new SaleStatusHelper();
            saleStatusHelper.setSkuAllPlatformSale(mContext, saleStatusRequest, new MyListener() {
                @Override
                public void onHandle(Object o) {

                    // When the call finishes, the stored indices are checked against the current
                    // mList. If they no longer fit, no item is changed and the list is not
                    // refreshed.
                    if (mList != null && saleStatusRequest.parentIndex < mList.size()) {
                        SkuCategory tmpSkuCategory = mList.get(saleStatusRequest.parentIndex);
                        if (tmpSkuCategory != null && tmpSkuCategory.skuList != null && saleStatusRequest.sonIndex < tmpSkuCategory.skuList.size()) {
                            Sku tmpSku = tmpSkuCategory.skuList.get(saleStatusRequest.sonIndex);
                            // A requested channelStatus of 1 is stored as saleStatus 1, and any
                            // other value as 2. notifyDataSetChanged then redraws the toggle.
                            if (saleStatusRequest.channelStatus == 1) {
                                tmpSku.saleStatus = 1;
                            } else {
                                tmpSku.saleStatus = 2;
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    //设置商品规格和重量信息
    private void setProductGuiGeAndWeightInfo(PickSonHolder viewHolder, Sku sku) {
        // Builds spec/unit, using - for each missing part. When both are missing, the text -/- is
        // dropped. A positive weight is then appended; for example, a spec of 500ml with no unit
        // and weight 0 shows 500ml/-, while no spec and weight 250 shows only the weight part.
        StringBuilder basicSpec = new StringBuilder();
        if (!TextUtils.isEmpty(sku.basicSpec)) {
            basicSpec.append(sku.basicSpec).append("/");
        } else {
            basicSpec.append("-/");
        }
        if (!TextUtils.isEmpty(sku.unit)) {
            basicSpec.append(sku.unit);
        } else {
            basicSpec.append("-");
        }
        String specText = "";
        if (!"-/-".equals(basicSpec.toString())) {
            specText = basicSpec.toString();
        }
        if (sku.skuWeight > 0) {
            specText = specText + "  重量" + sku.skuWeight + "g";
        }
        if (!TextUtils.isEmpty(specText)) {
            viewHolder.basicSpecTv.setText(specText);
            viewHolder.basicSpecTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.basicSpecTv.setText("");
            viewHolder.basicSpecTv.setVisibility(View.GONE);
        }
    }

    /**
     * Same spec/unit text as the generic version, but without weight, and written to the XC view.
     * A null Sku or the text -/- hides it.
     */
    private void setXCProductGuiGeInfo(PickSonHolder viewHolder, Sku sku) {
        if (sku != null) {
            StringBuilder basicSpec = new StringBuilder();
            if (!TextUtils.isEmpty(sku.basicSpec)) {
                basicSpec.append(sku.basicSpec).append("/");
            } else {
                basicSpec.append("-/");
            }
            if (!TextUtils.isEmpty(sku.unit)) {
                basicSpec.append(sku.unit);
            } else {
                basicSpec.append("-");
            }
            if (!"-/-".equals(basicSpec.toString())) {
                viewHolder.xcBasicSpecTV.setText(basicSpec.toString());
                viewHolder.xcBasicSpecTV.setVisibility(View.VISIBLE);
            } else {
                viewHolder.xcBasicSpecTV.setVisibility(View.GONE);
            }
        } else {
            viewHolder.xcBasicSpecTV.setVisibility(View.GONE);
        }
    }

    //小蔡模式设置线下销售状态
    private void xcSetSkuSaleStatus(final int offlineSaleStatus, final int section, final int position, Sku sku) {
        // The XC-model counterpart of the platform call: it sends the SKU's erpSkuId and the
        // store's erpStationNo with the requested offline status.
        if (sku != null) {
            XCSkuSaleStatusRequest saleStatusRequest = new XCSkuSaleStatusRequest();
            saleStatusRequest.erpStationNo = CommonUtils.getSelectedStoreInfo().erpStationNo;
            saleStatusRequest.offlineSaleStatus = offlineSaleStatus;
            saleStatusRequest.parentIndex = section;
            saleStatusRequest.sonIndex = position;
            saleStatusRequest.skuId = sku.erpSkuId;
            SaleStatusHelper saleStatusHelper = new SaleStatusHelper();
            saleStatusHelper.setXCSkuSaleStatus(mContext, saleStatusRequest, new MyListener() {
                @Override
                public void onHandle(Object o) {
                    if (mList != null && saleStatusRequest.parentIndex < mList.size()) {
                        SkuCategory tmpSkuCategory = mList.get(saleStatusRequest.parentIndex);
                        if (tmpSkuCategory != null && tmpSkuCategory.skuList != null && saleStatusRequest.sonIndex < tmpSkuCategory.skuList.size()) {
                            Sku tmpSku = tmpSkuCategory.skuList.get(saleStatusRequest.sonIndex);
                            // A requested status of 1 is stored as erpSaleStatus 1, and any other
                            // value as 2, after the same index checks used in the platform
                            // callback.
                            if (saleStatusRequest.offlineSaleStatus == 1) {
                                tmpSku.erpSaleStatus = 1;
                            } else {
                                tmpSku.erpSaleStatus = 2;
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches how many units of this SKU can still be back-priced and opens the calculation dialog
     * with the result. The adapter's context must be a BaseFragmentActivity or a BaseActivity,
     * because the progress dialog is shown and hidden through one of those two casts.
     */
    private void querySkuBackPriceList(final Sku sku) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.querySkuBackPriceList(orderId, sku.yztSkuId), BackPriceProductResult.class, new HttpRequestCallBack<BackPriceProductResult>() {

            @Override
            public void onStart() {
                // The progress dialog shown here is hidden in both onSuccess and onFailure.
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).showProgressDialog();
                } else {
                    ((BaseActivity) mContext).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(BackPriceProductResult t) {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                } else {
                    ((BaseActivity) mContext).hideProgressDialog();
                }
                if (t.code == 0) {
                    BackPriceProduct result = t.result;
                    if (result != null) {
                        // The remaining amount is skuAmendNum minus refundedNum. For example, 3
                        // minus 1 leaves 2, and the dialog opens with the SKU's weight filled in;
                        // 3 minus 3 leaves 0, and a toast is shown instead. A null result shows
                        // nothing.
                        if ((result.skuAmendNum - result.refundedNum) > 0) {
                            result.weight = sku.skuWeight;
                            SkuBackPriceCalcDialog dialog = new SkuBackPriceCalcDialog(mContext, 1, result);
                            dialog.show();
                        } else {
                            ToastUtil.show("商品已全部退货，不可操作退差");
                        }
                    }
                } else {
                    // A non-zero code shows the server's message. A transport failure, handled
                    // below, shows the callback's message instead.
                    ToastUtil.show(t.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                } else {
                    ((BaseActivity) mContext).hideProgressDialog();
                }
                ToastUtil.show(msg);
            }
        });
    }
}
