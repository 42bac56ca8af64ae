/*
 * Renders a list of CombinePackGoodsInfo entries as rows of a combined-pack detail screen. Each
 * row shows the goods image, name, required and picked counts, UPC and SKU codes and status tags,
 * plus optional blocks for combination goods, exchange goods, gift goods and return details. The
 * image, modify and sign buttons do not act here: they pass the row position to the
 * SortingSignFinishListener. The combination count opens a CombineComposeSkuListDialog directly.
 * Exchange and gift entries go to their own nested adapters, which each ViewHolder keeps and
 * reuses, and refreshListData can swap the whole list at any time.
 */
package com.rallevex.scaffold.combine.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.CombineSku;
import cn.rallevex.scaffold.widget.MyItemDecoration;
import cn.rallevex.scaffold.widget.MyListView;

import com.rallevex.scaffold.combine.activity.SortingSignFinishListener;
import com.rallevex.scaffold.combine.entity.CombinePackGoodsInfo;
import com.rallevex.scaffold.combine.widget.CombineComposeSkuListDialog;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CombinePackDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private String orderId;
    private List<CombinePackGoodsInfo> data;
    /**
     * May be null; each click handler checks it first, so with no listener the image, modify and
     * sign buttons do nothing.
     */
    private SortingSignFinishListener mListener;
    /**
     * Only the value 1 shows the sign button in rows; any other value hides it and leaves the
     * modify button enabled.
     */
    private long combinePackSign;

    /**
     * Keeps the caller's list reference as given; orderId is forwarded to the nested exchange and
     * gift adapters and to the combination dialog.
     */
    public CombinePackDetailAdapter(Context context, String orderId, List<CombinePackGoodsInfo> data, long combinePackSign, SortingSignFinishListener listener) {
        this.context = context;
        this.orderId = orderId;
        this.data = data;
        mListener = listener;
        this.combinePackSign = combinePackSign;
    }

    /**
     * Replaces the whole list and rebinds every row; passing null makes getItemCount return 0.
     */
    public void refreshListData(List<CombinePackGoodsInfo> skuList) {
        this.data = skuList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the holder
        // constructor then overrides the row's layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_combine_pack_detail, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // For a null entry nothing below runs, so no view in the holder is changed.
        final CombinePackGoodsInfo skuInfo = data.get(position);
        if (skuInfo != null) {
            GlideImageLoader.getInstance().displayImage(data.get(position).getIconUrl(), R.mipmap.ic_default_goods_img, myViewHolder.goodsIconIV, 0);
            myViewHolder.goodsNameTV.setText(skuInfo.skuName);
            // The combination block shows when either flag is 1. When both are 1, moreSpecFlag
            // decides the label and market_product is chosen over combine_product. The count is
            // the size of combinationDetails, or 0 when that list is null.
            if (skuInfo.moreSpecFlag == 1
                    || skuInfo.combinationFlag == 1) {
                myViewHolder.combineProductLL.setVisibility(View.VISIBLE);
                int combineCount = skuInfo.combinationDetails != null ? skuInfo.combinationDetails.size() : 0;
                myViewHolder.combineCountTv.setText(context.getString(R.string.combine_product_count, combineCount));
                myViewHolder.combineFlag.setText(context.getString(skuInfo.moreSpecFlag == 1 ? R.string.market_product : R.string.combine_product));
                // The click reads data.get(position) again instead of using skuInfo, so after
                // refreshListData it uses whatever entry is now at that index. The dialog gets a
                // one-element order id list and a new empty CombineSku list.
                myViewHolder.combineCountTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CombinePackGoodsInfo currentSku = data.get(position);
                        if (currentSku != null) {
                            List<String> orderIds = new ArrayList<>();
                            orderIds.add(orderId);
                            ArrayList<CombineSku> combineSkus = new ArrayList<>();
                            CombineComposeSkuListDialog combinePickSkuListDialog = new CombineComposeSkuListDialog(context, orderIds, currentSku.skuId, combineSkus);
                            combinePickSkuListDialog.show();
                        }
                    }
                });
            } else {
                // Both visibility and listener are reset because holders are recycled; otherwise a
                // row that once showed a combination entry would keep its click handler.
                myViewHolder.combineProductLL.setVisibility(View.GONE);
                myViewHolder.combineCountTv.setOnClickListener(null);
            }
            // The two labels read "should pick N items" and "picked N items", filled from skuNum
            // and pickSkuCount.
            myViewHolder.goodsCountTV.setText("应拣" + skuInfo.skuNum + "件");
            myViewHolder.goodsPickedCountTV.setText("已拣" + skuInfo.pickSkuCount + "件");
            // Red whenever the picked count differs from the required count in either direction,
            // green only on an exact match. For example, skuNum 3 with pickSkuCount 2 gives red,
            // and 3 with 3 gives green. API 23 and above uses getColor with a null theme; older
            // versions use the one-argument form.
            if (skuInfo.pickSkuCount != skuInfo.skuNum) {
                if (Build.VERSION.SDK_INT >= 23) {
                    myViewHolder.goodsPickedCountTV.setTextColor(context.getResources().getColor(com.jd.appbase.R.color.txt_color_red, null));
                } else {
                    myViewHolder.goodsPickedCountTV.setTextColor(context.getResources().getColor(com.jd.appbase.R.color.txt_color_red));
                }
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    myViewHolder.goodsPickedCountTV.setTextColor(context.getResources().getColor(com.zt.common.res.R.color.color_green_47b34f, null));
                } else {
                    myViewHolder.goodsPickedCountTV.setTextColor(context.getResources().getColor(com.zt.common.res.R.color.color_green_47b34f));
                }
            }

            // The range passed to getTextColorSize, with red and 1.2f, covers the last four
            // characters. A 13-character UPC gives start 9 and end 13, while a code of four or
            // fewer characters gives start 0, so the whole code is the range. An empty or null
            // code makes the view INVISIBLE, so it keeps its space.
            String upcNo = skuInfo.upcCode;
            if (!TextUtils.isEmpty(upcNo)) {
                int len = upcNo.length();
                CharSequence upcNoStr = CommonUtils.getTextColorSize(upcNo, (len <= 4 ? 0 : len - 4), len, context.getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.2f);
                myViewHolder.upcNoTV.setText(upcNoStr);
                myViewHolder.upcNoTV.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.upcNoTV.setVisibility(View.INVISIBLE);
            }

            // Same last-four-characters range as the UPC, applied to goodsOrOutSkuId.
            String skuCode = skuInfo.goodsOrOutSkuId;
            if (!TextUtils.isEmpty(skuCode)) {
                int len = skuCode.length();
                CharSequence skuCodeStr = CommonUtils.getTextColorSize(skuCode, (len <= 4 ? 0 : len - 4), len, context.getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.2f);
                myViewHolder.skuCodeTV.setText(skuCodeStr);
                myViewHolder.skuCodeTV.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.skuCodeTV.setVisibility(View.INVISIBLE);
            }

            // 换货商品列表
            if (null != skuInfo.exchangeSkuList && skuInfo.exchangeSkuList.size() > 0) {
                myViewHolder.exchangeGoodsListRV.setVisibility(View.VISIBLE);
                // The nested adapter lives on the holder, so a recycled row reuses it and only
                // swaps its list. setAdapter still runs every time because the else branch below
                // may have detached it.
                if (myViewHolder.exchangeGoodsAdapter == null) {
                    myViewHolder.exchangeGoodsAdapter = new CombinePackExchangeGoodsAdapter(context, orderId, skuInfo.exchangeSkuList);
                } else {
                    myViewHolder.exchangeGoodsAdapter.setExchangeGoodsList(skuInfo.exchangeSkuList);
                }
                myViewHolder.exchangeGoodsListRV.setAdapter(myViewHolder.exchangeGoodsAdapter);
            } else {
                // Clearing the reference and detaching the adapter makes the next bind that has
                // exchange goods build a fresh adapter.
                myViewHolder.exchangeGoodsListRV.setVisibility(View.GONE);
                myViewHolder.exchangeGoodsAdapter = null;
                myViewHolder.exchangeGoodsListRV.setAdapter(null);
            }

            // 赠送商品列表
            if (null != skuInfo.mzSkuList && skuInfo.mzSkuList.size() > 0) {
                myViewHolder.giftGoodsListRV.setVisibility(View.VISIBLE);
                // Same keep-and-reuse pattern as the exchange list, with its own adapter field on
                // the holder.
                if (myViewHolder.giftGoodsAdapter == null) {
                    myViewHolder.giftGoodsAdapter = new CombinePackGiftGoodsAdapter(context, orderId, skuInfo.mzSkuList);
                } else {
                    myViewHolder.giftGoodsAdapter.setGiftGoodsList(skuInfo.mzSkuList);
                }
                myViewHolder.giftGoodsListRV.setAdapter(myViewHolder.giftGoodsAdapter);
            } else {
                myViewHolder.giftGoodsListRV.setVisibility(View.GONE);
                myViewHolder.giftGoodsAdapter = null;
                myViewHolder.giftGoodsListRV.setAdapter(null);
            }

            // 有换货商品时显示【原品】标识并隐藏【修改】按钮
            if (null != skuInfo.exchangeSkuList && skuInfo.exchangeSkuList.size() > 0) {
                // Reached exactly when the exchange list above is visible, so such rows carry the
                // original-item tag and have no modify button.
                myViewHolder.middleTagTV.setVisibility(View.VISIBLE);
                myViewHolder.middleTagTV.setText("原品");
                myViewHolder.modifyGoodsBtnTV.setVisibility(View.GONE);
            } else {
                myViewHolder.modifyGoodsBtnTV.setVisibility(View.VISIBLE);
                // 不可售 --  缺货不可售
                // 缺货  --  缺货可售
                if (skuInfo.lackProduct == 1) {
                    // With no exchange goods the tag is chosen as follows. lackProduct 1 with
                    // saleStatus 0 gives quehuo_nosale, and lackProduct 1 with any other
                    // saleStatus gives quehuo. lackProduct not 1 with saleStatus 0 gives the
                    // not-for-sale text, and any other case hides the tag.
                    myViewHolder.middleTagTV.setVisibility(View.VISIBLE);
                    if (skuInfo.saleStatus == 0) {
                        myViewHolder.middleTagTV.setText(context.getString(com.jd.appbase.R.string.quehuo_nosale));
                    } else {
                        myViewHolder.middleTagTV.setText(context.getString(com.jd.appbase.R.string.quehuo));
                    }
                } else {
                    if (skuInfo.saleStatus == 0) {
                        myViewHolder.middleTagTV.setVisibility(View.VISIBLE);
                        myViewHolder.middleTagTV.setText("不可售");
                    } else {
                        myViewHolder.middleTagTV.setVisibility(View.GONE);
                    }
                }
            }

            // Listeners are replaced on every bind and capture this bind's position; the listener
            // gets only the index and must look the entry up itself.
            myViewHolder.goodsIconIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.sortingGoodsImage(position);
                    }
                }
            });
            // Action code 1 comes from the modify button and code 2 from the sign button, so one
            // operationAction callback tells the two apart.
            myViewHolder.modifyGoodsBtnTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.operationAction(1, position);
                    }
                }
            });

            // 开启标记时按商品标记状态切换按钮样式
            if (combinePackSign == 1) {
                // signState 1 shows the sign icon and a green "cancel mark" button, and greys out
                // and disables modify. Any other state shows a blue "mark done" button and
                // re-enables modify. Every branch sets modify's background and enabled state, so a
                // recycled row never carries over a disabled button.
                myViewHolder.goodsSignBtnTV.setVisibility(View.VISIBLE);
                if (skuInfo.signState == 1) {
                    myViewHolder.goodsSignBtnIV.setVisibility(View.VISIBLE);
                    myViewHolder.goodsSignBtnTV.setBackgroundResource(R.drawable.bg_green_gradient_corners);
                    myViewHolder.goodsSignBtnTV.setText("取消标记");
                    myViewHolder.modifyGoodsBtnTV.setBackgroundResource(R.drawable.bg_gray_gradient_corners);
                    myViewHolder.modifyGoodsBtnTV.setEnabled(false);
                } else {
                    myViewHolder.goodsSignBtnIV.setVisibility(View.GONE);
                    myViewHolder.goodsSignBtnTV.setBackgroundResource(R.drawable.bg_common_btn_blue);
                    myViewHolder.goodsSignBtnTV.setText("标记完成");
                    myViewHolder.modifyGoodsBtnTV.setBackgroundResource(R.drawable.bg_common_btn_blue);
                    myViewHolder.modifyGoodsBtnTV.setEnabled(true);
                }
            } else {
                myViewHolder.goodsSignBtnTV.setVisibility(View.GONE);
                myViewHolder.goodsSignBtnIV.setVisibility(View.GONE);
                myViewHolder.modifyGoodsBtnTV.setBackgroundResource(R.drawable.bg_common_btn_blue);
                myViewHolder.modifyGoodsBtnTV.setEnabled(true);
            }

            // Set on every bind, but the button can only be tapped when combinePackSign is 1 makes
            // it visible.
            myViewHolder.goodsSignBtnTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.operationAction(2, position);
                    }
                }
            });

            //退货重量、退货码信息
            if (TextUtils.isEmpty(skuInfo.backWeight) && (null == skuInfo.skuCodeDTOList || skuInfo.skuCodeDTOList.size() <= 0)) {
                // Hidden only when backWeight is empty and there are no return codes; otherwise
                // each part below decides its own visibility. For example, a set backWeight with a
                // null code list shows the section with only the weight and price line.
                myViewHolder.backParentView.setVisibility(View.GONE);
            } else {
                myViewHolder.backParentView.setVisibility(View.VISIBLE);

                //退货码
                if (null != skuInfo.skuCodeDTOList && skuInfo.skuCodeDTOList.size() > 0) {
                    myViewHolder.skuCodeListLL.setVisibility(View.VISIBLE);
                    // A new code adapter is built on every bind, unlike the nested RecyclerView
                    // adapters kept on the holder.
                    CombineBackCodeAdapter backCodeAdapter = new CombineBackCodeAdapter(skuInfo.skuCodeDTOList);
                    myViewHolder.backCodeLV.setAdapter(backCodeAdapter);
                } else {
                    myViewHolder.skuCodeListLL.setVisibility(View.GONE);
                }

                //退货重量和金额
                if (!TextUtils.isEmpty(skuInfo.backWeight)) {
                    myViewHolder.backWeightPriceLL.setVisibility(View.VISIBLE);
                    // Fills one string resource with backWeight and backPrice; only backWeight is
                    // tested, so backPrice is used as it is.
                    myViewHolder.backWeightPriceTV.setText(context.getResources().getString(com.zt.common.res.R.string.combine_back_weight_price, skuInfo.backWeight, skuInfo.backPrice));
                } else {
                    myViewHolder.backWeightPriceLL.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, matching refreshListData(null).
        return data == null ? 0 : data.size();
    }

    /**
     * Inner (non-static) so its constructor can use the adapter's context for the nested layout
     * managers and decorations.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsIconIV;
        TextView middleTagTV;
        TextView goodsNameTV;
        TextView goodsCountTV;
        TextView goodsPickedCountTV;
        TextView upcNoTV;
        TextView skuCodeTV;

        // 组合拆分商品模块
        View combineProductLL;
        TextView combineCountTv;
        TextView combineFlag;

        //修改、标签
        TextView modifyGoodsBtnTV;
        TextView goodsSignBtnTV;
        ImageView goodsSignBtnIV;

        //退货码和退货信息
        View backParentView;
        View skuCodeListLL;
        MyListView backCodeLV;
        View backWeightPriceLL;
        TextView backWeightPriceTV;

        //换货商品RV
        RecyclerView exchangeGoodsListRV;
        CombinePackExchangeGoodsAdapter exchangeGoodsAdapter;

        //赠送商品RV
        RecyclerView giftGoodsListRV;
        CombinePackGiftGoodsAdapter giftGoodsAdapter;

        MyViewHolder(View itemView) {
            super(itemView);
            goodsIconIV = itemView.findViewById(R.id.goodsIconIV);
            middleTagTV = itemView.findViewById(R.id.middleTagTV);
            goodsNameTV = itemView.findViewById(R.id.goodsNameTV);
            goodsCountTV = itemView.findViewById(R.id.goodsCountTV);
            goodsPickedCountTV = itemView.findViewById(R.id.goodsPickedCountTV);
            upcNoTV = itemView.findViewById(R.id.upcNoTV);
            skuCodeTV = itemView.findViewById(R.id.skuCodeTV);

            //组合拆分
            combineProductLL = itemView.findViewById(R.id.combineProductLL);
            combineCountTv = itemView.findViewById(R.id.combineCountTv);
            combineFlag = itemView.findViewById(R.id.combineFlag);

            //修改、标签
            modifyGoodsBtnTV = itemView.findViewById(R.id.modifyGoodsBtnTV);
            goodsSignBtnTV = itemView.findViewById(R.id.goodsSignBtnTV);
            goodsSignBtnIV = itemView.findViewById(R.id.goodsSignBtnIV);


            //退货码和退货信息：退货码、退货重量和金额
            backParentView = itemView.findViewById(R.id.backParentView);
            skuCodeListLL = itemView.findViewById(R.id.skuCodeListLL);
            backCodeLV = itemView.findViewById(R.id.backCodeLV);
            backWeightPriceLL = itemView.findViewById(R.id.backWeightPriceLL);
            backWeightPriceTV = itemView.findViewById(R.id.backWeightPriceTV);

            //多个换货商品
            exchangeGoodsListRV = itemView.findViewById(R.id.exchangeGoodsListRV);
            // Layout manager and item decoration are set once per holder, not in onBindViewHolder,
            // so rebinding a recycled holder does not add another decoration each time.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            exchangeGoodsListRV.setLayoutManager(linearLayoutManager);
            exchangeGoodsListRV.addItemDecoration(new MyItemDecoration(context, 0.5f, com.jd.appbase.R.color.bg_color_gray2));

            //赠送商品列表
            giftGoodsListRV = itemView.findViewById(R.id.giftGoodsListRV);
            LinearLayoutManager giftGoodsLayoutManager = new LinearLayoutManager(context);
            giftGoodsListRV.setLayoutManager(giftGoodsLayoutManager);
            giftGoodsListRV.addItemDecoration(new MyItemDecoration(context, 0.5f, com.jd.appbase.R.color.bg_color_gray2));

            // Replaces the params from inflation with a width equal to the screen width and
            // wrap-content height, so each row spans the screen whatever the parent measures.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = ScreenUtils.getScreenWidth();
            itemView.setLayoutParams(lp);
        }
    }

}
