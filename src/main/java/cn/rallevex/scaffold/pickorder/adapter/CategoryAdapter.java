/*
 * Binds a pick order's goods, grouped into categories, to a pinned-header sectioned list. Each
 * SkuCategory becomes a section header showing its name and item count, and each Sku in its
 * skuList becomes a row with price, UPC, storage location, stock, gift and exchange lists.
 * Depending on flags set by the host, a row shows either a count editor or an exchange/back-price
 * button. Counts typed into the editor are gathered in a map keyed by yztSkuId, which the host
 * reads back through getModifyCount; when the first category is the out-of-stock group, its items
 * are seeded into that map each time the list is set. The flags are read only while binding, so
 * rows already on screen keep their old look until they are bound again.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.LargeImgUpcShowActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.BackPriceProduct;
import cn.rallevex.scaffold.entity.BackPriceProductResult;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.CountHandleEditTextListener;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import cn.rallevex.scaffold.pickorderstore.adapter.GiftGoodsAdapter;
import cn.rallevex.scaffold.util.ClickUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CountHandleEditText;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.scaffold.widget.SkuBackPriceCalcDialog;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CategoryAdapter extends SectionedBaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<SkuCategory> mList;
    Context mcontext;
    /**
     * When true, rows whose sku has canAdjust == 1 show the count editor instead of the plain
     * count.
     */
    private boolean modifyFlag = false;
    /**
     * Order id kept as a string: it is handed to each gift adapter, parsed with Long.parseLong for
     * the exchange page, and sent as-is in the back-price query.
     */
    public String orderId;
    //是否可换货
    private boolean isCanExchange = false;
    //是否可退差
    private boolean isCanBackPrice = false;
    /**
     * Edited counts keyed by Sku.yztSkuId. Out-of-stock items keep an entry once seeded. For other
     * categories an entry exists only while the edited count differs from skuCount, so the map
     * holds just the changes.
     */
    private HashMap<Long, Integer> modifycount = new HashMap<Long, Integer>();

    /**
     * The context must be a BaseFragmentActivity or a BaseActivity, because the back-price query
     * casts it to one of them to show and hide its progress dialog. It is also used to inflate
     * rows and start activities.
     */
    public CategoryAdapter(Context context, String orderId, ArrayList<SkuCategory> mList) {
        this.mcontext = context;
        this.mList = mList;
        this.orderId = orderId;
        inflater = LayoutInflater.from(mcontext);
        initModifyCountList();
    }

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
     * Empties the edit map without touching the category list, so the out-of-stock seeds are gone
     * as well until setmList or a new adapter seeds them again.
     */
    public void clearModifyCount() {
        if (modifycount != null) {
            modifycount.clear();
        }
    }

    /**
     * Returns the live field rather than a copy, so changes the caller makes are seen by the
     * editors on their next bind.
     */
    public HashMap<Long, Integer> getModifyCount() {
        return modifycount;
    }

    // 如果第一组是缺货商品，在这里把第一组的所有商品存到modifycount
    private void initModifyCountList() {
        if (mList != null && mList.size() > 0) {
            SkuCategory skuCategory = mList.get(0);
            if (skuCategory != null && "缺货商品".equals(skuCategory.categoryName)) {
                SkuCategory outStockGoods = mList.get(0);
                if (outStockGoods != null && outStockGoods.skuList != null) {
                    int outStockCount = outStockGoods.skuList.size();
                    for (int i = 0; i < outStockCount; i++) {
                        Sku sku = outStockGoods.skuList.get(i);
                        if (sku != null) {
                            modifycount.put(sku.yztSkuId, sku.skuCount);
                        }
                    }
                }
            }
        }
    }

    @Override
    public Object getItem(int section, int position) {
        if (mList == null) {
            return null;
        }
        if (mList.get(section) == null || mList.get(section).skuList == null) {
            return null;
        }
        return mList.get(section).skuList.size();
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        // A null list gives zero sections, so an adapter built before the data arrives shows
        // nothing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // A null list, a null category or a null skuList all count as an empty section.
        if (mList == null) {
            return 0;
        }
        if (mList.get(section) == null || mList.get(section).skuList == null) {
            return 0;
        }
        return mList.get(section).skuList.size();
    }

    @Override
    public View getItemView(final int section, final int position, View convertView,
                            ViewGroup parent) {
        // Standard view-holder reuse. A recycled row keeps whatever state the previous binding
        // left, which is why most branches below set visibility and colors in both directions.
        PickSonHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_category_order_item, parent, false);
            holder = new PickSonHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PickSonHolder) convertView.getTag();
        }
        // 给视图赋值
        final SkuCategory skuCategory = mList.get(section);
        // Stored in the shared field sku, which every bind overwrites. The click listeners below
        // therefore look the item up again by section and position when they fire, instead of
        // using this field.
        sku = skuCategory.skuList.get(position);
        if (sku != null) {
            holder.skuName.setText(sku.skuName);
            // skuPrice is divided by 100 and shown with two decimals, so 1250 becomes ¥12.50.
            String skuPriceStr = "¥" + String.format("%.2f", Double.valueOf(sku.skuPrice).doubleValue() / 100);
            holder.skuPrice.setText(skuPriceStr);
            final String upcNo = sku.upcCode;
            if (!TextUtils.isEmpty(upcNo)) {
                // Emphasizes the last four characters in red at 1.2 scale: a 13-character code
                // gets the span 9 to 13, and a code of four characters or fewer is emphasized
                // whole from 0. INVISIBLE rather than GONE keeps the row layout steady when there
                // is no code.
                holder.skuNo.setText(CommonUtils.getTextColorSize(upcNo, upcNo.length() <= 4 ? 0 : upcNo.length() - 4, upcNo.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.2f));
                holder.skuNo.setVisibility(View.VISIBLE);
            } else {
                holder.skuNo.setVisibility(View.INVISIBLE);
            }
            // Picks storageName alone, storeAreaId alone, empty text, or both joined as "name :
            // id" when both are present.
            if (TextUtils.isEmpty(sku.storeAreaId) && !TextUtils.isEmpty(sku.storageName)) {
                holder.storeAreaIdTv.setText(sku.storageName);
            } else if (!TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
                holder.storeAreaIdTv.setText(sku.storeAreaId);
            } else if (TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
                holder.storeAreaIdTv.setText("");
            } else {
                String storeAreaId = sku.storageName + " : " + sku.storeAreaId;
                holder.storeAreaIdTv.setText(storeAreaId);
            }

            // Reset to visible first because a recycled row may have been hidden by the both-null
            // case.
            holder.stockNum.setVisibility(View.VISIBLE);
            if (sku.pickingAreaStockCount == null && sku.storeStockCount == null) {
                holder.stockNum.setVisibility(View.GONE);
            } else if (sku.pickingAreaStockCount == null && sku.storeStockCount != null) {
                String storeStockCountStr = "库存: 卖场 " + sku.storeStockCount;
                holder.stockNum.setText(storeStockCountStr);
            } else if (sku.pickingAreaStockCount != null && sku.storeStockCount == null) {
                // A picking-area stock below 3 is highlighted in red. Index 8 is the first
                // character after the eight-character prefix "库存: 拣货区 ", so only the number is
                // emphasized; a stock of 2 gets the span 8 to 9.
                if (sku.pickingAreaStockCount < 3) {
                    String storeStockCountStr = "库存: 拣货区 " + sku.pickingAreaStockCount;
                    holder.stockNum.setText(CommonUtils.getTextColorSize(storeStockCountStr, 8, storeStockCountStr.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.1f));
                } else {
                    String storeStockCountStr = "库存: 拣货区 " + sku.pickingAreaStockCount;
                    holder.stockNum.setText(storeStockCountStr);
                }
            } else if (sku.pickingAreaStockCount != null && sku.storeStockCount != null) {
                if (sku.pickingAreaStockCount < 3) {
                    // len is the character length of the picking-area number, so the span covers
                    // just that trailing number. With store stock 40 and picking stock 2, only the
                    // final "2" is red.
                    int len = String.valueOf(sku.pickingAreaStockCount).length();
                    String storeStockCountStr = "库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount;
                    holder.stockNum.setText(CommonUtils.getTextColorSize(storeStockCountStr, storeStockCountStr.length() - len, storeStockCountStr.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.1f));
                } else {
                    String storeStockCountStr = "库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount;
                    holder.stockNum.setText(storeStockCountStr);
                }
            }

            // The back-price summary appears only after some portions were refunded; backedCount 2
            // and backedWeight 300 read "退差2份，退差300g".
            if (sku.backedCount > 0) {
                holder.backPriceInfoLayout.setVisibility(View.VISIBLE);
                String info = "退差" + sku.backedCount + "份，退差" + sku.backedWeight + "g";
                holder.backPriceInfoTv.setText(info);
            } else {
                holder.backPriceInfoLayout.setVisibility(View.GONE);
            }
            // count_tip_2 is filled with skuCount and passed to getSpannableString with 1.5f. The
            // remaining count below uses the same format.
            String counttip = String.format(mcontext.getString(R.string.count_tip_2), sku.skuCount);
            holder.skuCount.setText(CommonUtils.getSpannableString(counttip, 1.5f));
            // The image loads with a default placeholder. A tap opens LargeImgUpcShowActivity with
            // the Sku as the "Sku" extra. A long press posts a PickDetailLongClickEvent carrying
            // skuId on the default EventBus, as the two side layouts also do below.
            GlideImageLoader.getInstance().displayImage(sku.getIconUrl(), R.mipmap.ic_default_goods_img, holder.icon, 0);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Sku tmpSku = mList.get(section).skuList.get(position);
                    Intent toOneKeyPrintIntent = new Intent(mcontext, LargeImgUpcShowActivity.class);
                    toOneKeyPrintIntent.putExtra("Sku", tmpSku);
                    mcontext.startActivity(toOneKeyPrintIntent);
                }
            });
            holder.icon.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                    return true;
                }
            });

            // Called before the exchange block, so for a sku with exchanges the label text and
            // background set there replace the out-of-stock label set here.
            setSkuState(holder, sku.state);

            holder.pickedNumTv.setVisibility(View.GONE);


            // A fresh GiftGoodsAdapter is built on every bind and given this adapter's exchange
            // flag and orderId, so a flag change reaches gift rows only when this row is rebound.
            if (sku.slaveSkuList != null && sku.slaveSkuList.size() > 0) {
                holder.giftGoodsLV.setVisibility(View.VISIBLE);
                ArrayList<Sku> giftGoodslist = sku.slaveSkuList;
                GiftGoodsAdapter giftGoodsAdapter = new GiftGoodsAdapter(mcontext, giftGoodslist, 0);
                giftGoodsAdapter.setIsCanExchange(isCanExchange);
                giftGoodsAdapter.setOrderId(orderId);
                holder.giftGoodsLV.setAdapter(giftGoodsAdapter);
            } else {
                holder.giftGoodsLV.setVisibility(View.GONE);
            }

            //有换货商品时：原数量划掉，显示剩余数量，标记为原品，并展示换货商品列表
            if (sku.exchangeSkuList != null && sku.exchangeSkuList.size() > 0) {
                holder.skuCount.setTextColor(ContextCompat.getColor(mcontext, R.color.txt_color_gray));
                // setFlags replaces the paint flags as a whole. The else branch sets them back to
                // LINEAR_TEXT_FLAG, so a recycled row does not keep the strike-through.
                holder.skuCount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                        Paint.ANTI_ALIAS_FLAG);
                // A remainderNum of zero or less means nothing of the original is left, so the
                // name is grayed and no remaining count is shown. A positive value, such as 2,
                // shows its own count in the count_tip_2 format.
                if (sku.remainderNum <= 0) {
                    holder.skuName.setTextColor(ContextCompat.getColor(mcontext, R.color.txt_color_gray));
                    holder.remindGoodsCount.setVisibility(View.GONE);
                } else {
                    holder.skuName.setTextColor(ContextCompat.getColor(mcontext, R.color.txt_color_dark));
                    holder.remindGoodsCount.setVisibility(View.VISIBLE);
                    String remindCountTip = String.format(mcontext.getString(R.string.count_tip_2), sku.remainderNum);
                    holder.remindGoodsCount.setText(CommonUtils.getSpannableString(remindCountTip, 1.5f));
                }
                holder.quehuolb.setVisibility(View.VISIBLE);
                holder.quehuolb.setText("原品");
                holder.quehuolb.setBackground(ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.drawable.bg_circle));
                holder.quehuolb.setGravity(Gravity.CENTER);

                // The "原品" label with a circular background marks this row as the original item,
                // and a new ExchangeGoodsAdapter fills the exchange list on each bind.
                holder.exchangeGoodsLV.setVisibility(View.VISIBLE);
                ArrayList<Sku> exchangeGoodslist = sku.exchangeSkuList;
                ExchangeGoodsAdapter exchangeGoodsAdapter = new ExchangeGoodsAdapter(mcontext, exchangeGoodslist, 0);
                holder.exchangeGoodsLV.setAdapter(exchangeGoodsAdapter);
            } else {
                // Undoes everything the exchange branch changes, because the holder may come from
                // a row that had exchanges.
                holder.exchangeGoodsLV.setVisibility(View.GONE);
                holder.remindGoodsCount.setVisibility(View.GONE);
                holder.skuName.setTextColor(ContextCompat.getColor(mcontext, R.color.txt_color_dark));
                holder.skuCount.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);
                holder.skuCount.setTextColor(ContextCompat.getColor(mcontext, R.color.txt_color_red));
            }

            //显示商品的赠品类型
            if (TextUtils.isEmpty(sku.promotionType)) {
                holder.goodsGiftTypeIV.setVisibility(View.GONE);
            } else {
                holder.goodsGiftTypeIV.setVisibility(View.VISIBLE);
                // Codes 1101 and 1102 each get their own icon and 1103 to 1105 share one. Any
                // other non-empty code hides the icon, just as an empty one does.
                if ("1101".equals(sku.promotionType)) {
                    holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_buy_gift);
                } else if ("1102".equals(sku.promotionType)) {
                    holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_full_gift);
                } else if ("1103".equals(sku.promotionType) || "1104".equals(sku.promotionType) || "1105".equals(sku.promotionType)) {
                    holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_gift);
                } else {
                    holder.goodsGiftTypeIV.setVisibility(View.GONE);
                }
            }

            // The editor appears only in modify mode and only for skus with canAdjust == 1. It is
            // limited to 0..skuCount and starts at the stored edit or, when none is stored, at
            // skuCount.
            if (modifyFlag && sku.canAdjust == 1) {
                modifyState(holder);
                int count = modifycount.get(sku.yztSkuId) == null ? sku.skuCount : modifycount.get(sku.yztSkuId);
                holder.et.setRange(0, sku.skuCount);
                holder.et.setCount(count);
                // The sku rides in the editor's tag, and the listener reads it back from there
                // when the count changes.
                holder.et.setTag(sku);
                holder.et.setListener(new CountHandleEditTextListener() {

                    @Override
                    public void countChangeInterface(int count) {
                        Sku tmpsku1 = (Sku) holder.et.getTag();
                        if (tmpsku1 != null) {
                            // Out-of-stock rows always keep an entry. Elsewhere, returning to the
                            // ordered amount drops the entry: skuCount 5 edited to 3 stores 3, and
                            // edited back to 5 removes it.
                            if ("缺货商品".equals(skuCategory.categoryName)) {
                                modifycount.put(tmpsku1.yztSkuId, count);
                            } else {
                                if (count == tmpsku1.skuCount) {
                                    modifycount.remove(tmpsku1.yztSkuId);
                                } else {
                                    modifycount.put(tmpsku1.yztSkuId, count);
                                }
                            }
                        }
                    }
                });

            } else {
                // Outside modify mode, or for a sku that cannot be adjusted, the editor is hidden
                // and the plain count is shown.
                if (section == 0) {
                    if (mList.get(section).categoryName.equals("缺货商品")) {
                        normalOut(holder);
                    } else {
                        normal(holder);
                    }
                } else {
                    normal(holder);
                }
            }
            // isMark == 1 shows the cangFlag marker, and any other value hides it.
            if (sku.isMark == 1) {
                holder.cangFlag.setVisibility(View.VISIBLE);
            } else {
                holder.cangFlag.setVisibility(View.GONE);
            }
            //在详情展示换货或退差按钮
            if ((isCanExchange && sku.canExchange == 1) || (isCanBackPrice && sku.canBackPrice == 1)) {
                holder.skuCount.setVisibility(View.GONE);
                holder.remindGoodsCount.setVisibility(View.GONE);
                holder.exchangeBtn.setVisibility(View.VISIBLE);
                if (isCanExchange && sku.canExchange == 1) {
                    holder.exchangeBtn.setText("换货");
                } else {
                    holder.exchangeBtn.setText("退差");
                }
                holder.exchangeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Proceeds only when ClickUtils.isNormalClick returns true. The exchange
                        // arguments come from the item looked up at click time. A non-numeric
                        // orderId makes Long.parseLong throw; the catch swallows it, so no page
                        // opens.
                        if (ClickUtils.isNormalClick()) {
                            if (isCanExchange && mList.get(section).skuList.get(position).canExchange == 1) {
                                try {
                                    HashMap<String, Object> prmaMap = new HashMap<>(5);
                                    prmaMap.put("orderId", Long.parseLong(orderId));
                                    prmaMap.put("yztSkuId", mList.get(section).skuList.get(position).yztSkuId);
                                    prmaMap.put("count", mList.get(section).skuList.get(position).skuCount);
                                    prmaMap.put("stationPrice", mList.get(section).skuList.get(position).skuPrice);
                                    prmaMap.put("source", 1);
                                    prmaMap.put("isNewExchange", 0);
                                    prmaMap.put("skuId",mList.get(section).skuList.get(position).skuId);
                                    PageRouter.openPageByUrl(SSApplication.getInstance(), "openPage://flutterPage_exchange_goods_intelligent", prmaMap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Otherwise the button was shown for back price, so the server is
                                // asked how much of this sku can still be refunded.
                                querySkuBackPriceList(mList.get(section).skuList.get(position));
                            }
                        }
                    }
                });
            } else {
                holder.skuCount.setVisibility(View.VISIBLE);
                holder.exchangeBtn.setVisibility(View.GONE);
            }
            holder.leftLayoutLL.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                    return true;
                }
            });

            holder.rightLayoutLL.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                    return true;
                }
            });
        }
        return convertView;
    }

    /**
     * Caches a row's child views once per inflated row, so rebinding avoids repeated findViewById
     * calls.
     */
    class PickSonHolder {
        ImageView icon;
        TextView skuName;
        TextView skuPrice;
        TextView skuNo;
        TextView skuCount;
        ImageView state;
        TextView quehuolb;
        ImageView cangFlag;
        CountHandleEditText et;
        TextView stockNum;
        TextView pickedNumTv;
        LinearLayout leftLayoutLL;
        LinearLayout rightLayoutLL;
        MyListView giftGoodsLV;
        TextView storeAreaIdTv;
        ImageView goodsGiftTypeIV;
        MyListView exchangeGoodsLV;
        TextView remindGoodsCount;
        Button exchangeBtn;
        View backPriceInfoLayout;
        TextView backPriceInfoTv;

        public PickSonHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.goods_icon);
            skuName = (TextView) convertView.findViewById(R.id.goods_name);
            skuPrice = (TextView) convertView.findViewById(R.id.goods_price);
            skuNo = (TextView) convertView.findViewById(R.id.upc_no);
            skuCount = (TextView) convertView.findViewById(R.id.goods_count);
            state = (ImageView) convertView.findViewById(R.id.goods_complete_flag);
            quehuolb = (TextView) convertView.findViewById(R.id.quehuoflag);
            cangFlag = (ImageView) convertView.findViewById(R.id.fs_flag);
            storeAreaIdTv = (TextView) convertView.findViewById(R.id.storeAreaIdTv);
            et = (CountHandleEditText) convertView.findViewById(R.id.modify_layout);
            stockNum = (TextView) convertView.findViewById(R.id.stockNum);
            pickedNumTv = (TextView) convertView.findViewById(R.id.pickedNumTv);
            leftLayoutLL = (LinearLayout) convertView.findViewById(R.id.leftLayoutLL);
            rightLayoutLL = (LinearLayout) convertView.findViewById(R.id.rightLayoutLL);
            giftGoodsLV = (MyListView) convertView.findViewById(R.id.giftGoodsLV);
            goodsGiftTypeIV = (ImageView) convertView.findViewById(R.id.goodsGiftTypeIV);
            exchangeGoodsLV = (MyListView) convertView.findViewById(R.id.exchangeGoodsLv);
            remindGoodsCount = (TextView) convertView.findViewById(R.id.remind_goods_count);
            exchangeBtn = (Button) convertView.findViewById(R.id.exchange_btn);
            backPriceInfoLayout = convertView.findViewById(R.id.backPriceInfoLayout);
            backPriceInfoTv = (TextView) convertView.findViewById(R.id.backPriceInfoTv);

        }

    }

    /**
     * Same caching for section header views.
     */
    class PickFatherHolder {
        TextView categoryName;
        TextView categoryCount;

        public PickFatherHolder(View convertView) {
            categoryName = (TextView) convertView.findViewById(R.id.categoryName);
            categoryCount = (TextView) convertView.findViewById(R.id.categoryCount);

        }

    }

    /**
     * Shows the editor in place of both the plain count and the remaining count.
     */
    private void modifyState(PickSonHolder holder) {
        holder.et.setVisibility(View.VISIBLE);
        holder.skuCount.setVisibility(View.GONE);
        holder.remindGoodsCount.setVisibility(View.GONE);
    }

    private void normalOut(PickSonHolder holder) {
        holder.et.setVisibility(View.GONE);
        holder.skuCount.setVisibility(View.VISIBLE);
    }

    private void normal(PickSonHolder holder) {
        holder.et.setVisibility(View.GONE);
        holder.skuCount.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the last row bound by getItemView. It is reassigned on every bind and is not used to
     * answer clicks.
     */
    Sku sku;

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        PickFatherHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_category_right_header, parent, false);
            holder = new PickFatherHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PickFatherHolder) convertView.getTag();
        }
        // 给视图赋值
        if (mList != null) {
            final SkuCategory skuCategory = mList.get(section);
            if (skuCategory != null) {
                if (!TextUtils.isEmpty(skuCategory.categoryName)) {
                    holder.categoryName.setText(skuCategory.categoryName);
                }
                ArrayList<Sku> skuList = skuCategory.skuList;
                if (skuList != null) {
                    String categoryCountStr = String.format(mcontext.getString(R.string.category_count_tip_1), skuList.size());
                    holder.categoryCount.setText(categoryCountStr);
                }
            }
        }
        return convertView;
    }

    /**
     * State 1 marks the sku out of stock: the label reads "缺货" with its background cleared, and
     * the icon gets a translucent black tint. Every other state hides the label and clears the
     * tint. The goods_complete_flag image is hidden in all cases.
     */
    private void setSkuState(PickSonHolder holder, int state) {
        switch (state) {
            case 1:
                holder.state.setVisibility(View.GONE);
                holder.quehuolb.setVisibility(View.VISIBLE);
                holder.quehuolb.setBackground(null);
                holder.quehuolb.setText("缺货");
                holder.icon.setColorFilter(Color.parseColor("#77000000"));
                break;
            default:
                holder.state.setVisibility(View.GONE);
                holder.quehuolb.setVisibility(View.GONE);
                holder.icon.setColorFilter(null);
                break;
        }

    }

    //查询商品退差信息，可退差时弹出退差计算框
    private void querySkuBackPriceList(final Sku sku) {
        // Each callback casts the context to BaseFragmentActivity, or else BaseActivity, to show
        // or hide the progress dialog. Every outcome hides the dialog before reacting.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.querySkuBackPriceList(orderId, sku.yztSkuId), BackPriceProductResult.class, new HttpRequestCallBack<BackPriceProductResult>() {
            @Override
            public void onStart() {
                if (mcontext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mcontext).showProgressDialog();
                } else {
                    ((BaseActivity) mcontext).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(BackPriceProductResult result) {
                if (mcontext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mcontext).hideProgressDialog();
                } else {
                    ((BaseActivity) mcontext).hideProgressDialog();
                }
                if (result.code == 0) {
                    BackPriceProduct backPriceProduct = result.result;
                    if (backPriceProduct != null) {
                        // Back price is offered only while skuAmendNum exceeds refundedNum. Values
                        // 3 and 1 leave 2, so the sku's weight is copied onto the result and the
                        // dialog opens in mode 1. Values 3 and 3 leave 0, so only a toast says
                        // everything was returned. A null result with code 0 does nothing.
                        if (backPriceProduct.skuAmendNum - backPriceProduct.refundedNum > 0) {
                            backPriceProduct.weight = sku.skuWeight;
                            SkuBackPriceCalcDialog skuBackPriceCalcDialog = new SkuBackPriceCalcDialog(mcontext, 1, backPriceProduct);
                            skuBackPriceCalcDialog.show();
                        } else {
                            ToastUtil.show("商品已全部退货，不可操作退差");
                        }
                    }
                } else {
                    // A non-zero code shows the server's message.
                    ToastUtil.show(result.msg);
                }

            }

            @Override
            public void onFailure(Throwable error, int errCode, String msg) {
                if (mcontext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mcontext).hideProgressDialog();
                } else {
                    ((BaseActivity) mcontext).hideProgressDialog();
                }
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Replaces the data and reseeds the out-of-stock counts. Entries from the previous list stay
     * in the map unless clearModifyCount is called first, and the view is not refreshed here.
     */
    public void setmList(ArrayList<SkuCategory> mList) {
        this.mList = mList;
        initModifyCountList();
    }

}
