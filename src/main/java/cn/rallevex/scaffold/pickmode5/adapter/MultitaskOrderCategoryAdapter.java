/*
 * Binds a sectioned product list: each SkuCategory is one section whose header shows its name and
 * item count, and each Sku in its skuList becomes one row. getItemView fills a recycled row
 * through a fixed chain of private setters. Because PickSonHolder views are reused between rows,
 * each setter puts every widget it touches back into a known state. pageType is fixed at
 * construction and selects which count, out-of-stock rule, exchange styling and feature text
 * apply; later setters override some of what earlier ones set. A tap on the icon or combo count
 * opens another screen or dialog, and a long press posts an event on the default EventBus.
 */
package cn.rallevex.scaffold.pickmode5.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.rallevex.scaffold.entity.CombineSkuRequest;
import cn.rallevex.scaffold.entity.GoodsCodeInfo;
import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.pickorder.adapter.ExchangeGoodsAdapter;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import cn.rallevex.scaffold.pickorder.window.CombineSkuListDialog;
import cn.rallevex.scaffold.pickorderstore.adapter.GiftGoodsAdapter;
import cn.rallevex.scaffold.widget.ItemDecorationLastNo;
import cn.rallevex.scaffold.widget.MyListView;

import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 按分类分组展示商品的 adapter
 */
public class MultitaskOrderCategoryAdapter extends SectionedBaseAdapter {
    /**
     * Held by reference, not copied, so later changes to the caller's list show up on the next
     * rebind; a null list yields no sections and no rows.
     */
    private ArrayList<SkuCategory> mList;
    Context mContext;
    private LayoutInflater inflater;
    /**
     * The whole list is copied into each combo request, but only its first id is handed to the
     * gift adapter.
     */
    ArrayList<String> orderIdList;//商品所属的订单id列表
    /**
     * Value 2 shows the real picked count, the required-count label, exchange styling and product
     * features; 1 or 2 take the out-of-stock label from lackProduct; any other value takes it from
     * sku.state.
     */
    int pageType;

    /**
     * The inflater is created once here, so every new row and header reuses it.
     */
    public MultitaskOrderCategoryAdapter(Context context, ArrayList<SkuCategory> list, ArrayList<String> orderIdList, int type) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(context);
        this.orderIdList = orderIdList;
        pageType = type;
    }

    @Override
    public Object getItem(int section, int position) {
        // Returns null only when the whole list is null; an out-of-range section or position
        // throws from the list itself.
        return mList == null ? null : (mList.get(section).skuList).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is just the index inside the section and ignores the section number.
        return position;
    }

    @Override
    public int getSectionCount() {
        // Each SkuCategory is one section, and a null list gives zero.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Row count is the size of the section's skuList, which must be non-null whenever mList is
        // non-null.
        return mList == null ? 0 : mList.get(section).skuList.size();
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        PickSonHolder holder = null;
        // A holder is created only for a fresh view; a recycled view brings its old holder, and
        // that holder still shows the previous row's state until the setters below reset it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_category_order_item_new, parent, false);
            holder = new PickSonHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PickSonHolder) convertView.getTag();
        }

        Sku sku = mList.get(section).skuList.get(position);
        holder.skuName.setText(sku.skuName);
        //套餐商品
        setCombinationProductInfo(holder, sku, section, position);
        // skuPrice is treated as cents, so 1250 becomes "¥ 12.50".
        String priceStr = "¥ " + String.format("%.2f", (Double.valueOf(sku.skuPrice) / 100.0));
        holder.skuPrice.setText(priceStr);
        //商品的upc信息
        setProductUpcInfo(holder, sku);

        //存储信息
        setStorageInfo(holder, sku);

        //库存数量
        setStockNumInfo(holder, sku);
        //商品的规格和重量信息
        setProductGuiGeAndWeightInfo(holder, sku);
        //赠品
        setProductGiftInfo(holder, sku);
        //商品标签信息
        setProductTagInfo(holder, sku);

        // In pageType 2 the main count shows skuRealNum while skuCount goes to the separate label
        // below; real 3 of 5 shows 3 here and "应拣5件" there.
        String countStr = String.format(mContext.getString(R.string.count_tip_2),
                pageType == 2 ? sku.skuRealNum : sku.skuCount);
        holder.skuCount.setVisibility(View.VISIBLE);
        holder.skuCount.setText(CommonUtils.getSpannableString(countStr, 1.5f));

        // The colour follows skuCount even when skuRealNum is displayed: black for zero, red
        // otherwise. In pageType 2, setProductExchangeInfo runs later and can replace it.
        if (sku.skuCount == 0) {
            holder.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        } else {
            holder.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_red));
        }

        if (pageType == 2) {
            holder.skuRealNumTv.setVisibility(View.VISIBLE);
            holder.skuRealNumTv.setText("应拣" + sku.skuCount + "件");
        }

        GlideImageLoader.getInstance().displayImage(mList.get(section).skuList.get(position).getIconUrl(),
                R.mipmap.ic_default_goods_img, holder.icon, 10);

        // The listener re-reads the sku from mList at click time using the captured section and
        // position, and passes it to the large-image screen as the "Sku" extra.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sku sku = mList.get(section).skuList.get(position);
                Intent intent = new Intent(mContext, LargeImgUpcShowActivity.class);
                intent.putExtra("Sku", sku);
                mContext.startActivity(intent);
            }
        });

        int skuState = sku.state;

        // pageType为1或2时根据缺货标签去显示
        if (pageType == 1 || pageType == 2) {
            // "#77000000" lays partly transparent black over the icon; the fully transparent
            // "#00000000" clears that tint on a recycled row.
            if (mList.get(section).skuList.get(position).lackProduct == 1) {
                holder.quehuolb.setVisibility(View.VISIBLE);
                holder.icon.setColorFilter(Color.parseColor("#77000000"));
            } else {
                holder.quehuolb.setVisibility(View.GONE);
                holder.icon.setColorFilter(Color.parseColor("#00000000"));
            }
        } else {
            // Other page types decide the label from state 1 instead of lackProduct.
            setSkuQHState(holder, skuState);
        }

        //查看是否该商品已完成
        setSkuFinishState(holder, skuState);
        // 不要拣货数量
        holder.pickedNumTv.setVisibility(View.GONE);
        //查看是否该商品要求参舱
        if (mList.get(section).skuList.get(position).isMark == 1) {
            holder.cangFlag.setVisibility(View.VISIBLE);
        } else {
            holder.cangFlag.setVisibility(View.GONE);
        }

        // The sku id is posted on the default EventBus for whatever subscriber handles it;
        // returning true consumes the gesture so no click follows the long press.
        holder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                return true;
            }
        });
        //回归商品码信息
        setRegressionGoodsCodeInfo(holder, sku);
        //换货商品
        setProductExchangeInfo(holder, sku);
        //商品特征
        setProductFeaturesInfo(holder, sku);
        return convertView;
    }

    private void setCombinationProductInfo(PickSonHolder holder, Sku sku, int section, int position) {
        // When combinationNum is above zero, the combo block shows the count, and a tap builds a
        // request from the sku's yztSkuId and all order ids, then opens CombineSkuListDialog.
        if (sku.combinationNum > 0) {
            holder.combineProductLL.setVisibility(View.VISIBLE);
            holder.combineCountTv.setText(mContext.getString(R.string.combine_product_count, sku.combinationNum));
            holder.combineCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Sku sku = mList.get(section).skuList.get(position);
                    if (sku != null) {
                        CombineSkuRequest combineSkuRequest = new CombineSkuRequest();
                        combineSkuRequest.skuId = String.valueOf(sku.yztSkuId);
                        List<String> orderIds = new ArrayList<>();
                        // The request gets its own list instead of sharing the adapter's
                        // orderIdList.
                        orderIds.addAll(orderIdList);
                        combineSkuRequest.orderIds = orderIds;
                        CombineSkuListDialog dialog = new CombineSkuListDialog(mContext, combineSkuRequest);
                        dialog.show();
                    }
                }
            });

        } else {
            holder.combineProductLL.setVisibility(View.GONE);
            // Clearing the listener stops a recycled non-combo row from opening the dialog of the
            // row it last showed.
            holder.combineCountTv.setOnClickListener(null);
        }
    }

    private void setProductUpcInfo(PickSonHolder holder, Sku sku) {
        StringBuilder goodsNo;
        // upcCode is preferred, and skuId is the fallback when it is empty.
        if (!TextUtils.isEmpty(sku.upcCode)) {
            goodsNo = new StringBuilder(sku.upcCode);
        } else {
            goodsNo = new StringBuilder(sku.skuId);
        }
        String skuNoStr = goodsNo.toString();
        if (!TextUtils.isEmpty(skuNoStr)) {
            // The range passed covers the last four characters, in red at 1.2 size:
            // "6901234567890" (13 chars) gives 9..13, so "7890". A string of four or fewer
            // characters gives a range starting at 0, which covers the whole string.
            holder.skuNo.setText(CommonUtils.getTextColorSize(skuNoStr, skuNoStr.length() <= 4 ? 0 : skuNoStr.length() - 4, skuNoStr.length(),
                    mContext.getResources().getColor(R.color.txt_color_red), 1.2f));
            holder.skuNo.setVisibility(View.VISIBLE);
        } else {
            holder.skuNo.setVisibility(View.INVISIBLE);
        }
        //外部商品编码
        if (!TextUtils.isEmpty(sku.goodsOrOutSkuId)) {
            holder.skuCodeTv.setVisibility(View.VISIBLE);
            int goodsOrOutSkuIdLen = sku.goodsOrOutSkuId.length();
            // Same last-four-characters rule as the UPC line, applied to the external code; the
            // view is removed entirely when there is no code.
            holder.skuCodeTv.setText(CommonUtils.getTextColorSize(sku.goodsOrOutSkuId, goodsOrOutSkuIdLen > 4 ?
                            goodsOrOutSkuIdLen - 4 : 0
                    , goodsOrOutSkuIdLen, mContext.getResources().getColor(R.color.txt_color_red), 1.2f));
        } else {
            holder.skuCodeTv.setVisibility(View.GONE);
        }
    }

    private void setStorageInfo(PickSonHolder holder, Sku sku) {
        // Four cases: only storageName shows the name; only storeAreaId shows the id; neither
        // hides and clears the view; both give "name : id", e.g. "Cold : A-03".
        if (TextUtils.isEmpty(sku.storeAreaId) && !TextUtils.isEmpty(sku.storageName)) {
            holder.storeAreaIdTv.setVisibility(View.VISIBLE);
            holder.storeAreaIdTv.setText(sku.storageName);
        } else if (!TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
            holder.storeAreaIdTv.setVisibility(View.VISIBLE);
            holder.storeAreaIdTv.setText(sku.storeAreaId);
        } else if (TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
            holder.storeAreaIdTv.setVisibility(View.GONE);
            holder.storeAreaIdTv.setText("");
        } else {
            holder.storeAreaIdTv.setVisibility(View.VISIBLE);
            holder.storeAreaIdTv.setText(sku.storageName + " : " + sku.storeAreaId);
        }
    }

    private void setStockNumInfo(PickSonHolder holder, Sku sku) {
        // Set visible first, so a row left invisible by an earlier bind with no counts becomes
        // visible again.
        holder.stockNum.setVisibility(View.VISIBLE);
        if (sku.pickingAreaStockCount == null && sku.storeStockCount == null) {
            holder.stockNum.setVisibility(View.INVISIBLE);
        } else if (sku.pickingAreaStockCount == null && sku.storeStockCount != null) {
            holder.stockNum.setText("库存: 卖场 " + sku.storeStockCount);
        } else if (sku.pickingAreaStockCount != null && sku.storeStockCount == null) {
            // A picking-area count below 3 is styled red at 1.1 size from index 8, because the
            // prefix "库存: 拣货区 " is eight characters; count 2 gives "库存: 拣货区 2" with range 8..9.
            if (sku.pickingAreaStockCount < 3) {
                String stockStr = "库存: 拣货区 " + sku.pickingAreaStockCount;

                holder.stockNum.setText(CommonUtils.getTextColorSize(stockStr, 8, stockStr.length(),
                        mContext.getResources().getColor(R.color.txt_color_red), 1.1f));
            } else {
                // At 3 or more, only the bare number is set, without any prefix.
                String stockStr = sku.pickingAreaStockCount + "";
                holder.stockNum.setText(stockStr);
            }
        } else if (sku.pickingAreaStockCount != null && sku.storeStockCount != null) {
            if (sku.pickingAreaStockCount < 3) {

                // The digit length of the picking count locates it at the end of the string: store
                // 12 and picking 2 give "库存: 卖场 12 | 拣货区 2", so the range passed is only the final
                // "2".
                int pickingAreaStockLen = String.valueOf(sku.pickingAreaStockCount).length();
                String stockStr = "库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount;

                holder.stockNum.setText(CommonUtils.getTextColorSize(stockStr, stockStr.length() - pickingAreaStockLen
                        , stockStr.length(),
                        mContext.getResources().getColor(R.color.txt_color_red), 1.1f));
            } else {
                String stockStr = "库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount;
                holder.stockNum.setText(stockStr);
            }
        }
    }

    private void setProductGiftInfo(PickSonHolder holder, Sku sku) {
        // A new GiftGoodsAdapter is built on every bind with this adapter's pageType; it is given
        // an order id only when orderIdList is non-empty, and then only the first one.
        if (sku.slaveSkuList != null && sku.slaveSkuList.size() > 0) {
            holder.giftGoodsLV.setVisibility(View.VISIBLE);
            ArrayList<Sku> slaveskuList = sku.slaveSkuList;
            GiftGoodsAdapter giftAdapter = new GiftGoodsAdapter(mContext, slaveskuList, pageType);
            if (orderIdList != null && orderIdList.size() > 0) {
                giftAdapter.setOrderId(orderIdList.get(0));
            }
            holder.giftGoodsLV.setAdapter(giftAdapter);

        } else {
            holder.giftGoodsLV.setVisibility(View.GONE);
        }
    }

    private void setProductTagInfo(PickSonHolder holder, Sku sku) {
        // "1101" maps to the buy-gift icon, "1102" to the full-gift icon, and "1103" to "1105" to
        // the plain gift icon; any other code, or an empty one, hides the icon.
        if (!TextUtils.isEmpty(sku.promotionType)) {
            holder.goodsGiftTypeIV.setVisibility(View.VISIBLE);
            if ("1101".equals(sku.promotionType)) {
                holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_buy_gift);
            } else if ("1102".equals(sku.promotionType)) {
                holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_full_gift);
            } else if ("1103".equals(sku.promotionType) || "1104".equals(sku.promotionType) || "1105".equals(sku.promotionType)) {
                holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_gift);
            } else {
                holder.goodsGiftTypeIV.setVisibility(View.GONE);
            }
        } else {
            holder.goodsGiftTypeIV.setVisibility(View.GONE);
        }
    }

    private void setProductFeaturesInfo(PickSonHolder holder, Sku sku) {
        //商品特征
        if (pageType == 2) {
            // The text is built by CommonUtils from orderBoughtList, and an empty result hides the
            // view.
            String features = CommonUtils.getProductFeatures(sku.orderBoughtList);
            if (TextUtils.isEmpty(features)) {
                holder.productFeaturesTV.setVisibility(View.GONE);
            } else {
                holder.productFeaturesTV.setVisibility(View.VISIBLE);
                holder.productFeaturesTV.setText(features);
            }
        } else {
            holder.productFeaturesTV.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after getItemView has set the count colour and the quehuolb label, so in pageType 2 it
     * overrides them. A row with exchange goods gets a gray struck-through count, a "原品" circle
     * badge and a nested exchange list. A row without them gets its label text, background and
     * count styling restored, but keeps the label visibility chosen earlier. Other page types are
     * left untouched.
     */
    private void setProductExchangeInfo(PickSonHolder holder, Sku sku) {
        if (pageType == 2) {//换货商品
            if (sku.exchangeSkuList != null && sku.exchangeSkuList.size() > 0) {//原品 有换货品的时候才显示原品
                holder.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_gray));//灰色
                // setFlags replaces the whole flag set, so the strike-through added here stays on
                // the shared paint until the else branch replaces the flags again.
                holder.skuCount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.quehuolb.setVisibility(View.VISIBLE);
                holder.quehuolb.setText("原品");
                // The badge drawable is loaded through the application context rather than
                // mContext.
                Drawable yuanpDrawable = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.drawable.bg_circle);
                holder.quehuolb.setBackground(yuanpDrawable);
                holder.quehuolb.setGravity(Gravity.CENTER);

                holder.exchangeGoodsLV.setVisibility(View.VISIBLE);
                ArrayList<Sku> exchangeskuList = sku.exchangeSkuList;
                ExchangeGoodsAdapter exchangeAdapter = new ExchangeGoodsAdapter(mContext, exchangeskuList, 0);
                holder.exchangeGoodsLV.setAdapter(exchangeAdapter);
            } else {
                holder.exchangeGoodsLV.setVisibility(View.GONE);
                holder.quehuolb.setBackground(null);
                // Restores the text the layout gave this view when the holder was created, since a
                // previous bind as an exchange row replaced it with "原品".
                holder.quehuolb.setText(holder.quehuolbText);
                holder.skuName.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_dark));
                // Replacing the flags with LINEAR_TEXT_FLAG drops the strike-through left by an
                // exchange row.
                holder.skuCount.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);

                // Repeats getItemView's colour rule, because a recycled exchange row would
                // otherwise stay gray.
                if (sku.skuCount == 0) {
                    holder.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                } else {
                    holder.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_red));
                }
            }
        }
    }

    private void setRegressionGoodsCodeInfo(PickSonHolder holder, Sku sku) {

        // Only the first OrderBoughtAmount's skuCodeList is shown, even when the list has several
        // entries.
        ArrayList<OrderBoughtAmount> boughtAmountList = sku.orderBoughtList;
        int backedWeight = sku.backedWeight;

        if (boughtAmountList != null && boughtAmountList.size() > 0) {

            holder.goodsCodeLL.setVisibility(View.VISIBLE);

            List<GoodsCodeInfo> regressionGoodsCodeList = boughtAmountList.get(0).skuCodeList;
            if (regressionGoodsCodeList != null && regressionGoodsCodeList.size() > 0) {
                holder.goodsCodeRV.setVisibility(View.VISIBLE);
                holder.goodsCodeNameTV.setVisibility(View.VISIBLE);

                // The holder keeps one RegressionGoodsCodeAdapter across binds and swaps its list;
                // the branches below set it to null so that the next row with codes builds a fresh
                // one.
                if (holder.codeAdapter == null) {
                    holder.codeAdapter = new RegressionGoodsCodeAdapter(regressionGoodsCodeList);
                } else {
                    holder.codeAdapter.setRegressionGoodsCodeList(regressionGoodsCodeList);
                }
                holder.goodsCodeRV.setAdapter(holder.codeAdapter);

            } else {
                // INVISIBLE rather than GONE keeps these views' space inside the visible code
                // block.
                holder.goodsCodeRV.setVisibility(View.INVISIBLE);
                holder.goodsCodeNameTV.setVisibility(View.INVISIBLE);
                holder.codeAdapter = null;
                holder.goodsCodeRV.setAdapter(null);
            }

        } else {

            // With no bought list the block still shows when backedWeight is positive, so the
            // regression text below has its container.
            if (backedWeight > 0) {
                holder.goodsCodeLL.setVisibility(View.VISIBLE);
            } else {
                holder.goodsCodeLL.setVisibility(View.GONE);
            }

            holder.codeAdapter = null;
            holder.goodsCodeRV.setAdapter(null);
        }

        // backedWeight is formatted into scan_code_regression_info; zero or negative hides both
        // regression views.
        if (backedWeight > 0) {
            holder.regressionNameTV.setVisibility(View.VISIBLE);
            holder.regressionInfoTV.setVisibility(View.VISIBLE);

            holder.regressionInfoTV.setText(mContext.getString(R.string.scan_code_regression_info, backedWeight));
        } else {
            holder.regressionNameTV.setVisibility(View.GONE);
            holder.regressionInfoTV.setVisibility(View.GONE);
        }
    }

    private void setSkuFinishState(PickSonHolder holder, int skuState) {
        // Only state 2 shows the completion flag; any other value hides it.
        if (skuState != 2) {
            holder.state.setVisibility(View.GONE);
        } else {
            holder.state.setVisibility(View.VISIBLE);
        }
    }

    private void setSkuQHState(PickSonHolder holder, int skuState) {
        // Only state 1 shows the label and darkens the icon; other states clear the filter with
        // null.
        if (skuState != 1) {
            holder.quehuolb.setVisibility(View.GONE);
            holder.icon.setColorFilter(null);
        } else {
            holder.quehuolb.setVisibility(View.VISIBLE);
            holder.icon.setColorFilter(Color.parseColor("#77000000"));
        }
    }

    private void setProductGuiGeAndWeightInfo(PickSonHolder holder, Sku sku) {
        // Spec "500ml", unit "box" and weight 250 give "500ml/box  重量250g". A missing part becomes
        // "-", and if both are missing the "-/-" is dropped, so weight 250 alone gives "  重量250g"
        // with its leading spaces. A null sku leaves the view as it was, and an empty result hides
        // it.
        if (sku != null) {
            String guiGrWeight = "";
            if (!TextUtils.isEmpty(sku.basicSpec)) {
                guiGrWeight += sku.basicSpec + "/";
            } else {
                guiGrWeight += "-/";
            }
            if (!TextUtils.isEmpty(sku.unit)) {
                guiGrWeight += sku.unit;
            } else {
                guiGrWeight += "-";
            }

            if ("-/-".equals(guiGrWeight)) {
                guiGrWeight = "";
            }
            if (sku.skuWeight > 0) {
                guiGrWeight += "  重量" + sku.skuWeight + "g";
            }

            if (!TextUtils.isEmpty(guiGrWeight)) {
                holder.basicSpecTv.setText(guiGrWeight);
                holder.basicSpecTv.setVisibility(View.VISIBLE);
            } else {
                holder.basicSpecTv.setText("");
                holder.basicSpecTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        PickFatherHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_category_right_header, parent, false);
            holder = new PickFatherHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PickFatherHolder) convertView.getTag();
        }
        // The count in the header is the size of the section's skuList, formatted into
        // category_count_tip_1.
        holder.categoryName.setText(mList.get(section).categoryName);
        holder.categoryCount.setText(String.format(mContext.getString(R.string.category_count_tip_1), mList.get(section).skuList.size()));
        return convertView;
    }

    class PickFatherHolder {
        TextView categoryName;
        TextView categoryCount;

        public PickFatherHolder(View v) {
            categoryName = (TextView) v.findViewById(R.id.categoryName);
            categoryCount = (TextView) v.findViewById(R.id.categoryCount);

        }
    }

    /**
     * Caches the row's views, and also keeps quehuolbText and codeAdapter from one bind to the
     * next.
     */
    class PickSonHolder {
        ImageView icon;
        TextView skuName;
        TextView skuPrice;
        TextView skuNo;
        TextView skuCodeTv;
        TextView skuCount;
        TextView skuRealNumTv;
        ImageView state;
        ImageView cangFlag;
        TextView quehuolb;
        /**
         * The label's original layout text, used to restore it after an exchange row changed it.
         */
        CharSequence quehuolbText;
        TextView storeAreaIdTv;
        TextView pickedNumTv;
        TextView stockNum;
        TextView basicSpecTv;
        View parentLayout;
        MyListView giftGoodsLV;
        ImageView goodsGiftTypeIV;
        View combineProductLL;
        TextView combineCountTv;
        View goodsCodeLL;
        RecyclerView goodsCodeRV;
        TextView goodsCodeNameTV;
        TextView regressionNameTV;
        TextView regressionInfoTV;
        /**
         * One per row, reused across binds; it is null whenever the row last bound showed no
         * codes.
         */
        RegressionGoodsCodeAdapter codeAdapter;
        MyListView exchangeGoodsLV;
        TextView productFeaturesTV;

        public PickSonHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.goods_icon);
            skuName = (TextView) v.findViewById(R.id.goods_name);
            skuPrice = (TextView) v.findViewById(R.id.goods_price);
            skuNo = (TextView) v.findViewById(R.id.upc_no);
            skuCodeTv = (TextView) v.findViewById(R.id.skuCodeTv);
            skuCount = (TextView) v.findViewById(R.id.goods_count);
            skuRealNumTv = (TextView) v.findViewById(R.id.skuRealNumTv);
            state = (ImageView) v.findViewById(R.id.goods_complete_flag);
            cangFlag = (ImageView) v.findViewById(R.id.fs_flag);
            quehuolb = (TextView) v.findViewById(R.id.quehuoflag);
            quehuolbText = quehuolb.getText();
            storeAreaIdTv = (TextView) v.findViewById(R.id.storeAreaIdTv);
            pickedNumTv = (TextView) v.findViewById(R.id.pickedNumTv);
            stockNum = (TextView) v.findViewById(R.id.stockNum);
            basicSpecTv = (TextView) v.findViewById(R.id.basicSpecTv);
            parentLayout = v.findViewById(R.id.parentLayout);
            giftGoodsLV = (MyListView) v.findViewById(R.id.giftGoodsLV);
            goodsGiftTypeIV = (ImageView) v.findViewById(R.id.goodsGiftTypeIV);
            combineProductLL = v.findViewById(R.id.combineProductLL);
            combineCountTv = (TextView) v.findViewById(R.id.combineCountTv);
            goodsCodeLL = v.findViewById(R.id.goodsCodeLL);
            goodsCodeRV = (RecyclerView) v.findViewById(R.id.goodsCodeRV);
            // The layout manager and the 5.0 spacing decoration are attached once per holder;
            // doing this on every bind would stack decorations, since addItemDecoration adds
            // rather than replaces.
            goodsCodeRV.setLayoutManager(new LinearLayoutManager(mContext));
            goodsCodeRV.addItemDecoration(new ItemDecorationLastNo(mContext, 5.0f, R.color.transparent));
            goodsCodeNameTV = (TextView) v.findViewById(R.id.goodsCodeNameTV);
            regressionNameTV = (TextView) v.findViewById(R.id.regressionNameTV);
            regressionInfoTV = (TextView) v.findViewById(R.id.regressionInfoTV);
            exchangeGoodsLV = (MyListView) v.findViewById(R.id.exchangeGoodsLv);
            productFeaturesTV = (TextView) v.findViewById(R.id.productFeaturesTV);
        }
    }
}
