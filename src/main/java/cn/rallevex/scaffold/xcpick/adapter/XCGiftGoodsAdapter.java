/*
 * Binds a list of Sku items to gift-item rows, filling name, price, location, barcode, stock,
 * promotion icon, combine info, lack marking and exchange state from each Sku. getView reuses rows
 * through GiftItemHolder. A reused row keeps whatever the previous item set, so each branch resets
 * the views it may change. Row actions open a large-image screen, a combine-SKU dialog or a routed
 * exchange page, and long presses post a PickDetailLongClickEvent on the default EventBus.
 * isCanExchange is read while binding, so changing it needs a refresh; orderId is read only when a
 * button is clicked.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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

public class XCGiftGoodsAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    private ArrayList<Sku> mList;

    /**
     * Page type given at construction. 1 or 2 make the lack marking follow Sku.lackProduct; any
     * other value makes it follow Sku.state.
     */
    private int mPageType;

    private boolean isCanExchange = false;//是否可以执行换货操作

    private String orderId; // 订单Id


    public void setIsCanExchange(boolean isCanExchange) {
        this.isCanExchange = isCanExchange;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show after
     * notifyDataSetChanged.
     */
    public XCGiftGoodsAdapter(Context context, ArrayList<Sku> list, int pageType) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(context);
        mPageType = pageType;
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter. getView indexes mList directly and relies on this
        // count.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        GiftItemHolder holder = null;
        // Inflates only when no reused row is offered. A reused row carries the holder stored in
        // its tag here.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_multitask_detail_gift, parent, false);
            holder = new GiftItemHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GiftItemHolder) view.getTag();
        }
        // sp is this position's Sku at bind time. The listeners below instead re-read
        // mList.get(position) when they fire.
        final Sku sp = mList.get(position);
        holder.skuName.setText(sp.skuName);
        // 多规格/拼单商品
        if (sp.moreSpecFlag == 1 || sp.combinationNum > 0) {
            holder.combineProductLL.setVisibility(View.VISIBLE);
            // moreSpecFlag 1 takes the label over combinationNum, so a Sku with both shows
            // market_product. The count text still shows combinationNum.
            holder.combineFlagTv.setText(mContext.getString(sp.moreSpecFlag == 1 ? R.string.market_product : R.string.combine_product));
            holder.combineCountTv.setText(SSApplication.getInstance().getString(R.string.combine_product_count, sp.combinationNum));
            holder.combineCountTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog request carries the Sku's yztSkuId as text and a one-element
                    // order list built from the orderId current at click time.
                    CombineSkuRequest request = new CombineSkuRequest();
                    request.skuId = mList.get(position).yztSkuId + "";
                    List<String> orderIds = new ArrayList<>();
                    orderIds.add(orderId);
                    request.orderIds = orderIds;
                    CombineSkuListDialog dialog = new CombineSkuListDialog(mContext, request);
                    dialog.show();
                }
            });
        } else {
            holder.combineProductLL.setVisibility(View.GONE);
            // Clearing the listener keeps a reused row from opening the previous item's dialog.
            holder.combineCountTv.setOnClickListener(null);
        }
        // skuPrice is in hundredths, so 1299 becomes "¥ 12.99". String.format uses the default
        // locale, so the decimal separator can differ.
        String price = "¥ " + String.format("%.2f", Double.valueOf(sp.skuPrice).doubleValue() / 100);

        holder.skuPrice.setText(price);

        // Location shows storageName alone, storeAreaId alone, or empty when both are empty. When
        // both are present it shows "storageName : storeAreaId", e.g. "A : 12".
        if (TextUtils.isEmpty(sp.storeAreaId) && !TextUtils.isEmpty(sp.storageName)) {
            holder.storeAreaIdTv.setText(sp.storageName);
        } else if (!TextUtils.isEmpty(sp.storeAreaId) && TextUtils.isEmpty(sp.storageName)) {
            holder.storeAreaIdTv.setText(sp.storeAreaId);
        } else if (TextUtils.isEmpty(sp.storeAreaId) && TextUtils.isEmpty(sp.storageName)) {
            holder.storeAreaIdTv.setText("");
        } else {
            holder.storeAreaIdTv.setText(sp.storageName + " : " + sp.storeAreaId);
        }

        String outSkuId = "";
        if (!TextUtils.isEmpty(sp.upcCode)) {
            outSkuId = sp.upcCode;
        } else {
            outSkuId = sp.skuId;// 如果没有条码，外部sku就显示skuid
        }
        String skuNo = new StringBuilder(outSkuId).toString();
        if (!TextUtils.isEmpty(skuNo)) {
            // The last four characters, or all of them when there are four or fewer, are passed as
            // the red, 1.2-scaled range. For example, "6901234567890" gives range 9 to 13, which
            // is "7890".
            holder.skuNo.setText(CommonUtils.getTextColorSize(skuNo, skuNo.length() <= 4 ? 0 : skuNo.length() - 4, skuNo.length(), mContext.getResources().getColor(R.color.txt_color_red), 1.2f));
            holder.skuNo.setVisibility(View.VISIBLE);
        } else {
            holder.skuNo.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(sp.goodsOrOutSkuId)){
            holder.skuCodeTv.setVisibility(View.VISIBLE);
            int skuCodeLength = sp.goodsOrOutSkuId.length();
            // Same last-four highlighting as the barcode line, applied to goodsOrOutSkuId.
            holder.skuCodeTv.setText(CommonUtils.getTextColorSize(sp.goodsOrOutSkuId, skuCodeLength <= 4 ? 0 : skuCodeLength - 4, skuCodeLength, mContext.getResources().getColor(R.color.txt_color_red), 1.2f));
        }else{
            holder.skuCodeTv.setVisibility(View.GONE);
        }


        // Made visible first because a reused row may have been hidden by the both-null case
        // below.
        holder.stockNum.setVisibility(View.VISIBLE);
        if (sp.pickingAreaStockCount == null && sp.storeStockCount == null) {
            holder.stockNum.setVisibility(View.GONE);
        } else if (sp.pickingAreaStockCount == null && sp.storeStockCount != null) {
            holder.stockNum.setText("库存: 卖场 " + sp.storeStockCount);
        } else if (sp.pickingAreaStockCount != null && sp.storeStockCount == null) {
            // A picking-area count below 3 is highlighted. Index 8 is where the number starts,
            // after the eight-character prefix "库存: 拣货区 ".
            if ((sp.pickingAreaStockCount) < 3) {
                String tipStr = "库存: 拣货区 " + sp.pickingAreaStockCount;
                holder.stockNum.setText(CommonUtils.getTextColorSize(tipStr, 8, tipStr.length(), mContext.getResources().getColor(R.color.txt_color_red), 1.1f));
            } else {
                holder.stockNum.setText("库存: 拣货区 " + sp.pickingAreaStockCount);
            }
        } else if (sp.pickingAreaStockCount != null && sp.storeStockCount != null) {
            if ((sp.pickingAreaStockCount) < 3) {
                // The highlight covers only the picking-area digits at the end. With store 40 and
                // picking area 2, the text ends in "2", and a skuCountLength of 1 marks that last
                // character.
                int skuCountLength = String.valueOf(sp.pickingAreaStockCount).length();
                String tipStr = "库存: 卖场 " + sp.storeStockCount + " | 拣货区 " + sp.pickingAreaStockCount;
                holder.stockNum.setText(CommonUtils.getTextColorSize(tipStr, tipStr.length() - skuCountLength, tipStr.length(), mContext.getResources().getColor(R.color.txt_color_red), 1.1f));
            } else {
                holder.stockNum.setText("库存: 卖场 " + sp.storeStockCount + " | 拣货区 " + sp.pickingAreaStockCount);
            }
        }

        // The count uses the count_tip_2 format with skuCount and is drawn red.
        // handleExchangeGoods below may turn it grey and strike it through.
        String skuCount = String.format(mContext.getString(R.string.count_tip_2), mList.get(position).skuCount);
        holder.skuCount.setText(CommonUtils.getSpannableString(skuCount, 1.5f));
        holder.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_red));
        // Loads the icon URL, with ic_default_goods_img as the fallback image.
        GlideImageLoader.getInstance().displayImage(mList.get(position).getIconUrl(), R.mipmap.ic_default_goods_img, holder.icon, 0);
        if (!TextUtils.isEmpty(sp.promotionType)) {
            holder.goodsGiftTypeIV.setVisibility(View.VISIBLE);
            // 1101 and 1102 each have their own icon and 1103 to 1105 share ic_gift. Any other
            // non-empty value hides the image, the same as an empty one.
            if ("1101".equals(sp.promotionType)) {
                holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_buy_gift);
            } else if ("1102".equals(sp.promotionType)) {
                holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_full_gift);
            } else if ("1103".equals(sp.promotionType) || "1104".equals(sp.promotionType) || "1105".equals(sp.promotionType)) {
                holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_gift);
            } else {
                holder.goodsGiftTypeIV.setVisibility(View.GONE);
            }
        } else {
            holder.goodsGiftTypeIV.setVisibility(View.GONE);
        }

        // Tapping the icon passes the Sku object as the "Sku" extra to LargeImgUpcShowActivity, so
        // Sku has to be a type an Intent extra accepts.
        holder.icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Sku sku = mList.get(position);
                Intent intent = new Intent(mContext, LargeImgUpcShowActivity.class);
                intent.putExtra("Sku", sku);

                mContext.startActivity(intent);
            }
        });

        //长按监听图片
        holder.icon.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the icon's click does not also fire.
                // The event carries only skuId.
                PickDetailLongClickEvent pickDetailLongClickEvent = new PickDetailLongClickEvent(mList.get(position).skuId);
                EventBus.getDefault().post(pickDetailLongClickEvent);
                return true;
            }
        });

        int skuState = sp.state;
        // Page types 1 and 2 mark lack by lackProduct == 1; other pages use state == 1 through
        // setSkuQHState. Either way, a lacking item shows quehuolb and a translucent black filter
        // over the icon.
        if (mPageType == 1 || mPageType == 2) {
            if (mList.get(position).lackProduct == 1) {
                holder.quehuolb.setVisibility(View.VISIBLE);
                holder.icon.setColorFilter(Color.parseColor("#77000000"));
            } else {
                holder.quehuolb.setVisibility(View.GONE);
                holder.icon.setColorFilter(Color.parseColor("#00000000"));
            }
        } else {
            setSkuQHState(holder, skuState);//为缺货设置提示
        }
        setSkuFinishState(holder, skuState);//为捡货完成设置提示
        if (mList.get(position).isMark == 1) {
            holder.cangFlag.setVisibility(View.VISIBLE);
        } else {
            holder.cangFlag.setVisibility(View.GONE);
        }

        // Runs after the lack step because an item with exchange SKUs overrides quehuolb with
        // "原品". It runs before the exchange-button step, which may hide skuCount and
        // remindGoodsCount again.
        handleExchangeGoods(holder, sp);
        handleExchangeGoodsIcon(holder.state);

        //跳转换货页面
        if (isCanExchange && sp.canExchange == 1) {
            // The button replaces the count texts only when the adapter allows exchange and the
            // Sku's canExchange is 1.
            holder.skuCount.setVisibility(View.GONE);
            holder.remindGoodsCount.setVisibility(View.GONE);
            holder.exchangeBtn.setVisibility(View.VISIBLE);
            holder.exchangeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        HashMap<String, Object> params = new HashMap<>(5);
                        // orderId must be numeric text. A null or non-numeric value makes
                        // parseLong throw, the catch prints it, and no page opens.
                        params.put("orderId", Long.parseLong(orderId));
                        params.put("yztSkuId", mList.get(position).yztSkuId);
                        params.put("count", mList.get(position).skuCount);
                        params.put("stationPrice", mList.get(position).skuPrice);
                        params.put("source", 1);
                        params.put("isNewExchange", 0);
                        params.put("skuId", mList.get(position).skuId);
                        String url = "openPage://flutterPage_exchange_goods_intelligent";
                        // Opens the exchange page by route URL with these parameters. stationPrice
                        // is the raw skuPrice, not divided by 100.
                        PageRouter.openPageByUrl(mContext, url, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // remindGoodsCount is left as handleExchangeGoods set it.
            holder.skuCount.setVisibility(View.VISIBLE);
            holder.exchangeBtn.setVisibility(View.GONE);
        }

        // Both content layouts post the same long-press event as the icon, so long presses on
        // either side of the row reach the same listener.
        holder.goodsLeftLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PickDetailLongClickEvent pickDetailLongClickEvent = new PickDetailLongClickEvent(mList.get(position).skuId);
                EventBus.getDefault().post(pickDetailLongClickEvent);
                return true;
            }
        });
        //添加出现空白，长按监听空白
        holder.goodsRightLayout.setOnLongClickListener(new OnLongClickListener() {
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
     * 处理捡货商品界面的换货商品展示
     *
     * @param holder 捡货商品界面的ViewHolder
     * @param sku    捡货商品
     */
    public void handleExchangeGoods(GiftItemHolder holder, final Sku sku) {
        // When there are exchange SKUs, the original count is greyed and struck through. The name
        // is greyed when remainderNum <= 0; otherwise a remaining-count line is shown. quehuolb
        // becomes a circled "原品" badge, and the nested list shows the exchange SKUs.
        if (sku != null && sku.exchangeSkuList != null && sku.exchangeSkuList.size() > 0) {

            holder.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_gray));

            // setFlags replaces every paint flag, so anti-aliasing is set again alongside
            // strike-through.
            holder.skuCount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            if (sku.remainderNum <= 0) {
                holder.skuName.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_gray));
                holder.remindGoodsCount.setVisibility(View.GONE);
            } else {
                holder.skuName.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_dark));
                holder.remindGoodsCount.setVisibility(View.VISIBLE);
                String remainderTip = String.format(mContext.getString(R.string.count_tip_2), sku.remainderNum);
                holder.remindGoodsCount.setText(CommonUtils.getSpannableString(remainderTip, 1.5f));
            }
            holder.quehuolb.setVisibility(View.VISIBLE);
            holder.quehuolb.setText("原品");
            holder.quehuolb.setBackground(ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.drawable.bg_circle));
            holder.quehuolb.setGravity(Gravity.CENTER);

            holder.exchangeGoosLv.setVisibility(View.VISIBLE);
            // A new nested adapter is built on every bind, with 1 as its third argument.
            ExchangeGoodsAdapter adapter = new ExchangeGoodsAdapter(mContext, sku.exchangeSkuList, 1);
            holder.exchangeGoosLv.setAdapter(adapter);
        } else {
            holder.exchangeGoosLv.setVisibility(View.GONE);
            holder.quehuolb.setBackground(null);
            // Restores the text the layout gave quehuolb, which an earlier exchange item may have
            // replaced with "原品". Visibility stays as the lack step left it.
            holder.quehuolb.setText(holder.quehuolbText);
            holder.remindGoodsCount.setVisibility(View.GONE);
            holder.skuName.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_dark));
            // Resetting to LINEAR_TEXT_FLAG removes a strike-through left on a reused row.
            holder.skuCount.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);
            holder.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_red));
        }
    }

    /**
     * 处理捡货商品界面的换货商品出库图标
     *
     * @param skuStateImg 捡货商品界面的商品状态ImageView
     */
    public void handleExchangeGoodsIcon(ImageView skuStateImg) {
        //不显示出库图标
        skuStateImg.setVisibility(View.GONE);
    }


    /**
     * Both branches hide the state image, so it stays hidden for every skuState, as in
     * handleExchangeGoodsIcon.
     */
    private void setSkuFinishState(GiftItemHolder holder, int skuState) {
        if (skuState == 2) {
            holder.state.setVisibility(View.GONE);
        } else {
            holder.state.setVisibility(View.GONE);
        }
    }

    /**
     * State 1 shows quehuolb and darkens the icon. Any other state hides it and removes the
     * filter.
     */
    private void setSkuQHState(GiftItemHolder holder, int skuState) {
        if (skuState == 1) {
            holder.quehuolb.setVisibility(View.VISIBLE);
            holder.icon.setColorFilter(Color.parseColor("#77000000"));
        } else {
            holder.quehuolb.setVisibility(View.GONE);
            holder.icon.setColorFilter(null);
        }
    }


    /**
     * Holds the row's views, found once at inflation and reused across binds through the row's
     * tag.
     */
    public class GiftItemHolder {
        public ImageView icon;
        public TextView skuNo;
        public TextView skuCodeTv;
        public Button exchangeBtn;
        public TextView remindGoodsCount;
        public LinearLayout goodsLeftLayout;
        public MyListView exchangeGoosLv;
        TextView skuName;
        TextView skuPrice;

        TextView skuCount;
        ImageView state;
        View combineProductLL;
        TextView combineCountTv;
        TextView combineFlagTv;
        ImageView cangFlag;
        TextView quehuolb;
        /**
         * The layout's original quehuolb text, saved so a row can be reset after showing "原品".
         */
        CharSequence quehuolbText;

        TextView storeAreaIdTv;

        TextView stockNum;

        RelativeLayout goodsRightLayout;
        ImageView goodsGiftTypeIV;

        public GiftItemHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.goods_icon);
            skuName = (TextView) convertView.findViewById(R.id.goods_name);
            skuPrice = (TextView) convertView.findViewById(R.id.goods_price);
            skuNo = (TextView) convertView.findViewById(R.id.upc_no);
            skuCodeTv = (TextView) convertView.findViewById(R.id.skuCodeTv);
            skuCount = (TextView) convertView.findViewById(R.id.goods_count);
            state = (ImageView) convertView.findViewById(R.id.goods_complete_flag);
            cangFlag = (ImageView) convertView.findViewById(R.id.fs_flag);
            quehuolb = (TextView) convertView.findViewById(R.id.quehuoflag);
            quehuolbText = quehuolb.getText();
            storeAreaIdTv = (TextView) convertView.findViewById(R.id.storeAreaIdTv);
            stockNum = convertView.findViewById(R.id.stockNum);
            goodsLeftLayout = (LinearLayout) convertView.findViewById(R.id.goodsLeftLayout);
            goodsRightLayout = convertView.findViewById(R.id.goodsRightLayout);
            goodsGiftTypeIV = convertView.findViewById(R.id.goodsGiftTypeIV);
            exchangeGoosLv = convertView.findViewById(R.id.exchangeGoodsLv);
            remindGoodsCount = convertView.findViewById(R.id.remind_goods_count);
            exchangeBtn = convertView.findViewById(R.id.exchange_btn);
            combineProductLL = convertView.findViewById(R.id.combineProductLL);
            combineCountTv = (TextView) convertView.findViewById(R.id.combineCountTv);
            combineFlagTv = (TextView) convertView.findViewById(R.id.combineFlag);
        }
    }
}
