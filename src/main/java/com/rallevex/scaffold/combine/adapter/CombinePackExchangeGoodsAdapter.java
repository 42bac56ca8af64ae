/*
 * Renders the exchange goods of one detail row as a nested list. Each entry shows image, name, UPC
 * and SKU codes, quantity, an optional combination block and a fixed exchange tag. The detail
 * adapter builds it with a list and calls setExchangeGoodsList when a recycled row reuses it.
 * Tapping the combination count opens CombineComposeSkuListDialog for that SKU. Tapping the image
 * starts LargeImgUpcShowActivity with the SKU's id, name, image URL, outer id and a formatted
 * price. It takes no listener, so all click handling stays inside this class.
 */
package com.rallevex.scaffold.combine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.LargeImgUpcShowActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.CombineSku;

import com.rallevex.scaffold.combine.entity.CombinePackGoodsInfo;
import com.rallevex.scaffold.combine.widget.CombineComposeSkuListDialog;
import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CombinePackExchangeGoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    private String orderId;
    private List<CombinePackGoodsInfo> data;

    /**
     * Keeps the given list reference; orderId is only used to build the dialog's order id list.
     */
    public CombinePackExchangeGoodsAdapter(Context context, String orderId, List<CombinePackGoodsInfo> data) {
        this.context = context;
        this.orderId = orderId;
        this.data = data;
    }

    /**
     * Replaces the list and rebinds all entries; the parent calls it when its holder already has
     * this adapter.
     */
    public void setExchangeGoodsList(List<CombinePackGoodsInfo> exchangeGoodsList) {
        this.data = exchangeGoodsList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_combine_pack_exchange_goods, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // For a null entry nothing below runs and the holder's views stay as they were.
        final CombinePackGoodsInfo skuInfo = data.get(position);
        if (skuInfo != null) {
            GlideImageLoader.getInstance().displayImage(data.get(position).getIconUrl(), R.mipmap.ic_default_goods_img, myViewHolder.goodsIconIV, 0);
            myViewHolder.goodsNameTV.setText(skuInfo.skuName);
            // Same combination rule as the detail rows: shown when either flag is 1, moreSpecFlag
            // wins the label when both are, and the count is the size of combinationDetails or 0
            // when it is null.
            if (skuInfo.moreSpecFlag == 1
                    || skuInfo.combinationFlag == 1) {
                myViewHolder.combineProductLL.setVisibility(View.VISIBLE);
                int combineCount = skuInfo.combinationDetails != null ? skuInfo.combinationDetails.size() : 0;
                myViewHolder.combineCountTv.setText(context.getString(R.string.combine_product_count, combineCount));
                myViewHolder.combineFlag.setText(context.getString(skuInfo.moreSpecFlag == 1 ? R.string.market_product : R.string.combine_product));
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
                myViewHolder.combineProductLL.setVisibility(View.GONE);
                // Clearing the listener stops a recycled holder from opening the dialog for an
                // entry without a combination block.
                myViewHolder.combineCountTv.setOnClickListener(null);
            }

            // For codes longer than four characters the range starts at len - 4; a 12-character
            // code gives 8 to 12, and shorter codes use the whole string. An empty code makes the
            // view INVISIBLE so the row keeps its layout.
            String upcNo = skuInfo.upcCode;
            if (!TextUtils.isEmpty(upcNo)) {
                int len = upcNo.length();
                CharSequence upcNoStr = CommonUtils.getTextColorSize(upcNo, (len <= 4 ? 0 : len - 4), len, context.getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.2f);
                myViewHolder.upcNoTV.setText(upcNoStr);
                myViewHolder.upcNoTV.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.upcNoTV.setVisibility(View.INVISIBLE);
            }

            String skuCode = skuInfo.goodsOrOutSkuId;
            if (!TextUtils.isEmpty(skuCode)) {
                int len = skuCode.length();
                CharSequence skuCodeStr = CommonUtils.getTextColorSize(skuCode, (len <= 4 ? 0 : len - 4), len, context.getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.2f);
                myViewHolder.skuCodeTV.setText(skuCodeStr);
                myViewHolder.skuCodeTV.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.skuCodeTV.setVisibility(View.INVISIBLE);
            }

            // Quantity is shown as "x" plus skuNum, for example "x2".
            myViewHolder.goodsCountTV.setText("x" + skuInfo.skuNum);
            myViewHolder.goodsIconIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the list at click time because it may have been swapped or shortened
                    // since this entry was bound.
                    if (data == null || position >= data.size()) {
                        return;
                    }
                    CombinePackGoodsInfo skuInfo = data.get(position);
                    // skuPrice is converted to a double, divided by 100 and formatted with two
                    // decimals, so 1999 becomes "¥19.99".
                    String skuPriceString = "¥" + String.format("%.2f", Double.valueOf(Double.valueOf(skuInfo.skuPrice) / 100));
                    // The extras use plain string keys, so the receiving activity has to read the
                    // same names.
                    Intent intent = new Intent(context, LargeImgUpcShowActivity.class);
                    intent.putExtra("skuId", skuInfo.skuId);
                    intent.putExtra("skuPrice", skuPriceString);
                    intent.putExtra("skuName", skuInfo.skuName);
                    intent.putExtra("skuImageUrl", skuInfo.iconUrl);
                    intent.putExtra("outSkuId", skuInfo.goodsOrOutSkuId);
                    context.startActivity(intent);
                }
            });

            // 换货标识
            myViewHolder.middleTagTV.setVisibility(View.VISIBLE);
            // The tag is shown on every exchange entry with no condition, so a recycled holder
            // never needs it hidden.
            myViewHolder.middleTagTV.setText("换货");
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Inner class holding only the views this layout binds; it has no nested lists or adapters.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsIconIV;
        TextView goodsNameTV;
        TextView upcNoTV;
        TextView skuCodeTV;

        //组合拆分商品模块
        View combineProductLL;
        TextView combineCountTv;
        TextView combineFlag;

        TextView goodsCountTV;

        TextView middleTagTV;

        MyViewHolder(View itemView) {
            super(itemView);
            goodsIconIV = itemView.findViewById(R.id.goodsIconIV);
            goodsNameTV = itemView.findViewById(R.id.goodsNameTV);
            upcNoTV = itemView.findViewById(R.id.upcNoTV);
            skuCodeTV = itemView.findViewById(R.id.skuCodeTV);

            //组合拆分
            combineProductLL = itemView.findViewById(R.id.combineProductLL);
            combineCountTv = itemView.findViewById(R.id.combineCountTv);
            combineFlag = itemView.findViewById(R.id.combineFlag);

            goodsCountTV = itemView.findViewById(R.id.goodsCountTV);
            middleTagTV = itemView.findViewById(R.id.middleTagTV);
        }
    }

}
