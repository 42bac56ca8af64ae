/*
 * Binds a list of Sku gift items to ListView rows, reusing each row's GiftItemHolder when Android
 * hands back a recycled view. For every row, getView fills in the name, pack info, price,
 * location, barcode, stock, count, image and promotion icon, and sets the lack-of-stock label and
 * mark flag. It then calls handleExchangeGoods to overlay exchange details and may show an
 * exchange button. Because rows are recycled, each branch resets the visibility, colors and
 * listeners that another branch may have set. Clicks open a pack dialog, a large-image activity or
 * an exchange page, and long clicks post a PickDetailLongClickEvent through EventBus.
 */
package cn.rallevex.scaffold.pickorderstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.LargeImgUpcShowActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.CombineSkuRequest;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.pickorder.adapter.ExchangeGoodsAdapter;
import cn.rallevex.scaffold.pickorder.window.CombineSkuListDialog;
import cn.rallevex.scaffold.widget.MyListView;

import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 赠品商品列表adapter
 */

public class GiftGoodsAdapter extends BaseAdapter {
    private Context mContext;                       // 上下文
    private LayoutInflater inflater;                // 加载布局解析类
    private ArrayList<Sku> mList;                // 商品数据
    private String orderId;
    /**
     * Read while a row is bound, so rows bound before a change keep the old exchange-button state
     * until the list is rebound.
     */
    private boolean isCanExchange = false;
    /**
     * Page types 1 and 2 take the lack-of-stock label from lackProduct; every other value takes it
     * from the sku's state via setSkuQHState.
     */
    private int mPageType;

    /**
     * Only rows bound after this call see the new value; visible rows need a rebind such as
     * notifyDataSetChanged.
     */
    public void setIsCanExchange(boolean isCanExchange){
        this.isCanExchange = isCanExchange;
    }

    /**
     * Read only inside click handlers, so a later call still affects rows that are already shown.
     */
    public void setOrderId(String orderId){
        this.orderId = orderId;
    }

    /**
     * Keeps the caller's list reference, so changes the caller makes to that list appear after the
     * next rebind.
     */
    public GiftGoodsAdapter(Context mContext, ArrayList<Sku> mList, int pageType) {
        this.mContext = mContext;
        this.mList = mList;
        inflater = LayoutInflater.from(mContext);
        mPageType = pageType;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never called and never dereferences it.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        GiftItemHolder itemHolder = null;

        // A fresh row stores its holder in the view tag, and a recycled row gets it back from the
        // tag, so findViewById runs once per inflated view.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_multitask_detail_gift, parent, false);
            itemHolder = new GiftItemHolder(view);
            view.setTag(itemHolder);
        } else {
            itemHolder = (GiftItemHolder) convertView.getTag();
            view = convertView;
        }

        Sku sku = mList.get(position);

        itemHolder.skuName.setText(sku.skuName);

        //商品打包信息
        if (sku.moreSpecFlag == 1 || sku.combinationNum > 0) {
            itemHolder.combineProductLL.setVisibility(View.VISIBLE);
            itemHolder.combineFlagTv.setText(mContext.getString(sku.moreSpecFlag == 1 ? R.string.market_product : R.string.combine_product));
            itemHolder.combineCountTv.setText(SSApplication.getInstance().getString(R.string.combine_product_count, sku.combinationNum));
            itemHolder.combineCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //去往打包页
                    CombineSkuRequest combineSkuRequest = new CombineSkuRequest();
                    // Reads the list again at click time, so the dialog uses whatever sku sits at
                    // this position when the user taps.
                    combineSkuRequest.skuId = String.valueOf(mList.get(position).yztSkuId);
                    List<String> orderIds = new ArrayList<>();
                    orderIds.add(orderId);
                    combineSkuRequest.orderIds = orderIds;
                    CombineSkuListDialog combineSkuListDialog = new CombineSkuListDialog(mContext, combineSkuRequest);
                    combineSkuListDialog.show();
                }
            });
        } else {
            itemHolder.combineProductLL.setVisibility(View.GONE);
            // Clears the listener so a recycled row that showed pack info earlier no longer opens
            // the dialog.
            itemHolder.combineCountTv.setOnClickListener(null);
        }

        // skuPrice is treated as hundredths, so a value of 1990 is divided by 100 and shows as "¥
        // 19.90".
        String string = "¥ " + String.format("%.2f", Double.valueOf(sku.skuPrice) / 100);
        itemHolder.skuPrice.setText(string);
        // A name alone or an area alone is shown as is, neither gives an empty text, and both give
        // "name : area", for example "A : 03".
        if (TextUtils.isEmpty(sku.storeAreaId) && !TextUtils.isEmpty(sku.storageName)) {
            itemHolder.storeAreaIdTv.setText(sku.storageName);
        } else if (!TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
            itemHolder.storeAreaIdTv.setText(sku.storeAreaId);
        } else if (TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
            itemHolder.storeAreaIdTv.setText("");
        } else {
            itemHolder.storeAreaIdTv.setText(sku.storageName + " : " + sku.storeAreaId);
        }

        // 商品条码，优先展示upc
        StringBuilder builder = !TextUtils.isEmpty(sku.upcCode) ? new StringBuilder(sku.upcCode) : new StringBuilder(sku.skuId);
        String tempstr = builder.toString();
        if (!TextUtils.isEmpty(tempstr)) {
            // The highlighted range is the last four characters in red at 1.2 scale; for a
            // 13-character code it runs from 9 to 13, and a code of four characters or fewer is
            // highlighted whole.
            itemHolder.skuNo.setText(CommonUtils.getTextColorSize(tempstr, tempstr.length() <= 4 ? 0 : tempstr.length() - 4, tempstr.length(),
                    mContext.getResources().getColor(R.color.txt_color_red), 1.2f));
            itemHolder.skuNo.setVisibility(View.VISIBLE);
        } else {
            itemHolder.skuNo.setVisibility(View.GONE);
        }
        //自定义商品编码
        if (!TextUtils.isEmpty(sku.goodsOrOutSkuId)) {
            itemHolder.skuCodeTv.setVisibility(View.VISIBLE);
            String goodsOrOutSkuId = sku.goodsOrOutSkuId;
            int length = goodsOrOutSkuId.length();
            // Uses the same last-four-characters highlight as the barcode, for example "AB12345"
            // highlights from 3 to 7.
            itemHolder.skuCodeTv.setText(CommonUtils.getTextColorSize(goodsOrOutSkuId,
                    length <= 4 ? 0 : length - 4, length, mContext.getResources().getColor(R.color.txt_color_red), 1.2f));

        } else {
            itemHolder.skuCodeTv.setVisibility(View.GONE);
        }
        //门店商品信息
        itemHolder.stockNum.setVisibility(View.VISIBLE);
        if (sku.pickingAreaStockCount == null && sku.storeStockCount == null) {
            itemHolder.stockNum.setVisibility(View.GONE);
        } else if (sku.pickingAreaStockCount == null && sku.storeStockCount != null) {
            itemHolder.stockNum.setText("库存: 卖场 " + sku.storeStockCount);
        } else if (sku.pickingAreaStockCount != null && sku.storeStockCount == null) {
            //库存少于3个，拣货区库存红色显示
            if (sku.pickingAreaStockCount < 3) {
                String stockNumStr = "库存: 拣货区 " + sku.pickingAreaStockCount;
                itemHolder.stockNum.setText(CommonUtils.getTextColorSize(stockNumStr, 8, stockNumStr.length(),
                        mContext.getResources().getColor(R.color.txt_color_red), 1.1f));
            } else {
                itemHolder.stockNum.setText("库存: 拣货区 " + sku.pickingAreaStockCount);
            }
        } else if (sku.pickingAreaStockCount != null && sku.storeStockCount != null) {
            //库存少于3个，拣货区库存红色显示
            if (sku.pickingAreaStockCount < 3) {
                // The span starts at the total length minus the digit count, so for store 20 and
                // picking 2 only the final "2" is highlighted.
                int length = String.valueOf(sku.pickingAreaStockCount).length();
                String stockNumStr = "库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount;
                itemHolder.stockNum.setText(CommonUtils.getTextColorSize(stockNumStr, stockNumStr.length() - length, stockNumStr.length(),
                        mContext.getResources().getColor(R.color.txt_color_red), 1.1f));
            } else {
                itemHolder.stockNum.setText("库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount);
            }
        }

        String skuCountStr = String.format(mContext.getString(R.string.count_tip_2), mList.get(position).skuCount);
        itemHolder.skuCount.setText(CommonUtils.getSpannableString(skuCountStr, 1.5f));
        // Red is the default here; handleExchangeGoods, which runs later, turns it gray for items
        // with exchange goods.
        itemHolder.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_red));

        GlideImageLoader.getInstance().displayImage(mList.get(position).getIconUrl(), R.mipmap.ic_default_goods_img, itemHolder.icon, 0);
        //商品促销类型
        if(TextUtils.isEmpty(sku.promotionType)){
            itemHolder.goodsGiftTypeIV.setVisibility(View.GONE);
        } else {
            itemHolder.goodsGiftTypeIV.setVisibility(View.VISIBLE);
            if ("1101".equals(sku.promotionType)) {
                itemHolder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_buy_gift);
            } else if ("1102".equals(sku.promotionType)) {
                itemHolder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_full_gift);
            } else if ("1103".equals(sku.promotionType)
                    || "1104".equals(sku.promotionType) || "1105".equals(sku.promotionType)) {
                itemHolder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_gift);
            } else {
                itemHolder.goodsGiftTypeIV.setVisibility(View.GONE);
            }
        }
        // Opens the large-image activity with the sku sent as an extra, fetched from the list at
        // click time.
        itemHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sku sku = mList.get(position);
                Intent intent = new Intent(mContext, LargeImgUpcShowActivity.class);
                intent.putExtra("Sku", sku);
                mContext.startActivity(intent);
            }
        });

        itemHolder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PickDetailLongClickEvent pickDetailLongClickEvent = new PickDetailLongClickEvent(mList.get(position).skuId);
                EventBus.getDefault().post(pickDetailLongClickEvent);
                // Returning true consumes the long press, so no plain click fires after it.
                return true;
            }
        });

        // 商品状态初始化
        int packState = sku.state;

         // 设置缺货展示  mList.get(position).lackProduct为1表示缺货  其它不缺货
        if (mPageType == 1 || mPageType == 2) {
            if (mList.get(position).lackProduct == 1) {
                itemHolder.quehuolb.setVisibility(View.VISIBLE);
                itemHolder.icon.setColorFilter(Color.parseColor("#77000000"));
            } else {
                itemHolder.quehuolb.setVisibility(View.GONE);
                itemHolder.icon.setColorFilter(Color.parseColor("#00000000"));
            }
        } else {
            setSkuQHState(itemHolder, packState);
        }
        //设置拣货完成或未完成状态
        setSkuFinishState(itemHolder, packState);

        if (mList.get(position).isMark == 1) {
            itemHolder.cangFlag.setVisibility(View.VISIBLE);
        } else {
            itemHolder.cangFlag.setVisibility(View.GONE);
        }

        // Must run after the lack-of-stock step, because with exchange goods it overwrites the
        // same label with "原品" and restyles the count.
        handleExchangeGoods(itemHolder, sku);
        handleExchangeGoodsIcon(itemHolder.state);

        // The button appears only when both the adapter-wide switch and the sku's canExchange flag
        // allow it; the count and remaining-count texts are then hidden.
        if (isCanExchange && sku.canExchange == 1) {
            itemHolder.skuCount.setVisibility(View.GONE);
            itemHolder.remindGoodsCount.setVisibility(View.GONE);
            itemHolder.exchangeBtn.setVisibility(View.VISIBLE);
            itemHolder.exchangeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        HashMap<String, Object> map = new HashMap<String, Object>(5);
                        // A null or non-numeric orderId makes parseLong throw, the catch prints
                        // it, and the exchange page is not opened.
                        map.put("orderId", Long.parseLong(orderId));
                        map.put("yztSkuId", mList.get(position).yztSkuId);
                        map.put("count", mList.get(position).skuCount);
                        map.put("stationPrice", mList.get(position).skuPrice);
                        map.put("source",1);
                        map.put("isNewExchange",0);
                        map.put("skuId", mList.get(position).skuId);
                        PageRouter.openPageByUrl(mContext, "openPage://flutterPage_exchange_goods_intelligent", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // The remaining-count text is left as handleExchangeGoods set it.
            itemHolder.skuCount.setVisibility(View.VISIBLE);
            itemHolder.exchangeBtn.setVisibility(View.GONE);
        }

        // The left and right layouts repeat the icon's long-press behavior, so a long press
        // anywhere on them posts the same event with the skuId.
        itemHolder.goodsLeftLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PickDetailLongClickEvent pickDetailLongClickEvent = new PickDetailLongClickEvent(mList.get(position).skuId);
                EventBus.getDefault().post(pickDetailLongClickEvent);
                return true;
            }
        });

        itemHolder.goodsRightLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PickDetailLongClickEvent pickDetailLongClickEvent = new PickDetailLongClickEvent(mList.get(position).skuId);
                EventBus.getDefault().post(pickDetailLongClickEvent);
                return true;
            }
        });

        return view;
    }

    /**
     * Switches a row between normal display and "original item" display, based on whether the sku
     * has a non-empty exchangeSkuList.
     */
    public void handleExchangeGoods(GiftItemHolder itemHolderParam, Sku skuParam) {
        if (skuParam != null && skuParam.exchangeSkuList != null && skuParam.exchangeSkuList.size() > 0) {
            itemHolderParam.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_gray)); // 数量文字灰色显示
            // Replaces the paint flags so the count shows struck through, marking the original
            // quantity as exchanged.
            itemHolderParam.skuCount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 数量带删除线

            // A remainderNum of zero or less grays the name and hides the remaining count; a
            // positive value shows it with the same format and scale as the main count.
            if (skuParam.remainderNum <= 0) {
                itemHolderParam.skuName.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_gray)); //名字灰色显示
                itemHolderParam.remindGoodsCount.setVisibility(View.GONE);
            } else {
                itemHolderParam.skuName.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_dark)); //名字正常显示
                itemHolderParam.remindGoodsCount.setVisibility(View.VISIBLE);
                String remindCountStr = String.format(mContext.getString(R.string.count_tip_2), skuParam.remainderNum);
                itemHolderParam.remindGoodsCount.setText(CommonUtils.getSpannableString(remindCountStr, 1.5f));
            }

            //设置原商品字样显示
            itemHolderParam.quehuolb.setVisibility(View.VISIBLE);
            itemHolderParam.quehuolb.setText("原品");
            itemHolderParam.quehuolb.setBackground(ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.drawable.bg_circle));

            itemHolderParam.quehuolb.setGravity(Gravity.CENTER);

            // 设置listView 展示
            itemHolderParam.exchangeGoosLv.setVisibility(View.VISIBLE);
            // A new nested adapter is created on every bind, so the sub-list always shows this
            // sku's current exchange items.
            ExchangeGoodsAdapter adapter = new ExchangeGoodsAdapter(mContext, skuParam.exchangeSkuList,1);
            itemHolderParam.exchangeGoosLv.setAdapter(adapter);
        } else {
            // Restores the holder's saved label text and clears the badge background, but the
            // label's visibility stays as the lack-of-stock step set it.
            itemHolderParam.exchangeGoosLv.setVisibility(View.GONE);
            itemHolderParam.quehuolb.setBackground(null);
            itemHolderParam.quehuolb.setText(itemHolderParam.quehuolbText);
            itemHolderParam.remindGoodsCount.setVisibility(View.GONE);
            itemHolderParam.skuName.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_dark)); //名字正常显示
            // Replacing the flags drops the strike-through a recycled row may still carry from the
            // exchange branch.
            itemHolderParam.skuCount.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);// 清除数量带删除线
            itemHolderParam.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_red)); // 数量文字红色显示
        }
    }

    public void handleExchangeGoodsIcon(ImageView state) {
        // Hides the status icon for every row.
        state.setVisibility(View.GONE);
    }

    /**
     * 设置item 拣货完成状态
     *
     * @param itemHolderParam
     * @param state
     */
    private void setSkuFinishState(GiftItemHolder itemHolderParam, int state) {
        // Every row hides the completion flag, whatever state is passed in.
        itemHolderParam.state.setVisibility(View.GONE);
    }

    /**
     * 处理item 缺货展示
     *
     * @param itemHolderParam
     * @param packState
     */
    private void setSkuQHState(GiftItemHolder itemHolderParam, int packState) {
        // A pack state of 1 shows the label and dims the icon; other values hide the label and
        // remove the color filter entirely.
        if (packState == 1) {
            itemHolderParam.quehuolb.setVisibility(View.VISIBLE);
            itemHolderParam.icon.setColorFilter(Color.parseColor("#77000000"));
        } else {
            itemHolderParam.quehuolb.setVisibility(View.GONE);
            itemHolderParam.icon.setColorFilter(null);
        }
    }

    /**
     * Caches the row's child views so recycled rows skip repeated lookups.
     */
    public class GiftItemHolder {
        public ImageView icon;
        TextView skuName;                  // 商品名
        ImageView state;                   // 拣货状态
        public TextView skuNo;                   // 商品条码
        TextView quehuolb;                 // 缺货标签
        CharSequence quehuolbText;
        TextView skuPrice;                 // 商品价格
        ImageView cangFlag;
        TextView skuCount;                 // 商品数量
        TextView storeAreaIdTv;            // 存放点位/库区
        TextView stockNum;
        public TextView skuCodeTv;               // 商品编号
        public LinearLayout goodsLeftLayout;               // 商品左侧layout
        RelativeLayout goodsRightLayout;              // 商品右侧layout
        View combineProductLL;
        TextView combineFlagTv;
        TextView combineCountTv;
        ImageView goodsGiftTypeIV;
        public MyListView exchangeGoosLv;
        public TextView remindGoodsCount;
        public Button exchangeBtn;

        public GiftItemHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.goods_icon);
            skuName = (TextView) view.findViewById(R.id.goods_name);
            skuPrice = (TextView) view.findViewById(R.id.goods_price);
            skuNo = (TextView) view.findViewById(R.id.upc_no);
            skuCodeTv = (TextView) view.findViewById(R.id.skuCodeTv);
            skuCount = (TextView) view.findViewById(R.id.goods_count);
            state = (ImageView) view.findViewById(R.id.goods_complete_flag);
            cangFlag = (ImageView) view.findViewById(R.id.fs_flag);
            quehuolb = (TextView) view.findViewById(R.id.quehuoflag);
            // Keeps the label's text from the layout so handleExchangeGoods can put it back after
            // writing "原品" into a recycled row.
            quehuolbText = quehuolb.getText();
            storeAreaIdTv = (TextView) view.findViewById(R.id.storeAreaIdTv);//库区字段
            stockNum = (TextView) view.findViewById(R.id.stockNum);//库存
            goodsLeftLayout = (LinearLayout) view.findViewById(R.id.goodsLeftLayout);//商品左侧图片和数量layout
            goodsRightLayout = (RelativeLayout) view.findViewById(R.id.goodsRightLayout);//商品右侧数目layout
            goodsGiftTypeIV = (ImageView) view.findViewById(R.id.goodsGiftTypeIV);//商品促销类型
            exchangeGoosLv = (MyListView) view.findViewById(R.id.exchangeGoodsLv);// 兑换商品列表
            remindGoodsCount = (TextView) view.findViewById(R.id.remind_goods_count);// 剩余商品数量文字显示
            exchangeBtn = (Button) view.findViewById(R.id.exchange_btn);//兑换商品按钮
            combineProductLL = view.findViewById(R.id.combineProductLL);
            combineCountTv = (TextView) view.findViewById(R.id.combineCountTv);
            combineFlagTv = (TextView) view.findViewById(R.id.combineFlag);
        }
    }
}
