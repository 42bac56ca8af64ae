/*
 * Fills a RecyclerView with the SKUs of a merged order, one row per item. A row shows the image,
 * name, UPC and goods codes with their last four characters emphasised, picked and ordered counts,
 * and a combination or multi-spec badge that opens a dialog. It also shows a returned-goods
 * section with code list and weight/price. Image taps go to the SortingSignFinishListener with the
 * row position. refreshListData replaces the whole list and rebinds every row. Each row's width is
 * forced to the screen width in the holder.
 */
package com.rallevex.scaffold.combine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.CombineSku;
import cn.rallevex.scaffold.widget.MyListView;

import com.rallevex.scaffold.combine.activity.SortingSignFinishListener;
import com.rallevex.scaffold.combine.entity.CombineDetailSkuInfo;
import com.rallevex.scaffold.combine.widget.CombineComposeSkuListDialog;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 合单数据容器adapter
 */
public class CombineDetailContainerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CombineDetailSkuInfo> data;
    /**
     * May be null; the image click handler checks it before calling.
     */
    private SortingSignFinishListener mListener;

    public CombineDetailContainerAdapter(Context context, List<CombineDetailSkuInfo> data, SortingSignFinishListener listener) {
        this.context = context;
        this.data = data;
        this.mListener = listener;
    }

    /**
     * Keeps the given list reference, not a copy, and redraws all rows.
     */
    public void refreshListData(List<CombineDetailSkuInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; MyViewHolder then sets the row's layout params itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combine_detail_container, null);
        RecyclerView.ViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        final CombineDetailSkuInfo itemData = data.get(position);
        // Null entries bind nothing.
        if (itemData != null) {
            //商品图片
            GlideImageLoader.getInstance().displayImage(data.get(position).getIconUrl(), R.mipmap.ic_default_goods_img, viewHolder.goodsIconIV, 0);
            //商品名称
            viewHolder.goodsNameTV.setText(itemData.skuName);
            // 组合品相关
            if (itemData.moreSpecFlag == 1 || itemData.combinationNum > 0) {
                // The badge appears when moreSpecFlag is 1 or combinationNum is above 0; the label
                // shows market_product text for moreSpecFlag 1 and combine_product text otherwise.
                viewHolder.combineProductLL.setVisibility(View.VISIBLE);
                viewHolder.combineCountTv.setText(context.getString(R.string.combine_product_count, itemData.combinationNum));
                viewHolder.combineFlag.setText(context.getString(itemData.moreSpecFlag == 1 ? R.string.market_product : R.string.combine_product));
                viewHolder.combineCountTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the list at click time with the position captured at bind time, so
                        // it sees whatever refreshListData last set.
                        CombineDetailSkuInfo combineDetailSkuInfo = data.get(position);
                        if (null != combineDetailSkuInfo) {
                            List<String> orderIdList = new ArrayList<>();
                            orderIdList.add(combineDetailSkuInfo.orderId);
                            ArrayList<CombineSku> dataList = new ArrayList<>();
                            // The dialog gets a one-element order id list, the SKU id and an empty
                            // list.
                            CombineComposeSkuListDialog dialog = new CombineComposeSkuListDialog(context, orderIdList, combineDetailSkuInfo.skuId, dataList);
                            dialog.show();
                        }
                    }
                });
            } else {
                viewHolder.combineProductLL.setVisibility(View.GONE);
                // Clears the listener so a recycled row without a badge cannot open the dialog.
                viewHolder.combineCountTv.setOnClickListener(null);
            }
            // UPC码
            String upcNo = itemData.upcCode;
            if (!TextUtils.isEmpty(upcNo)) {
                int length = upcNo.length();
                // Emphasises the last four characters: a 13-character code gets range 9..13 in red
                // at 1.2; codes of four or fewer characters use start 0, so the whole code is
                // emphasised.
                viewHolder.upcNoTV.setText(CommonUtils.getTextColorSize(upcNo, length <= 4 ? 0 : length - 4, length, context.getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.2f));
                viewHolder.upcNoTV.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same height and spacing when
                // the code is missing.
                viewHolder.upcNoTV.setVisibility(View.INVISIBLE);
            }
            //商品码
            String skuCode = itemData.goodsOrOutSkuId;
            if (!TextUtils.isEmpty(skuCode)) {
                int length = skuCode.length();
                viewHolder.skuCodeTV.setText(CommonUtils.getTextColorSize(skuCode, length <= 4 ? 0 : length - 4, length, context.getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.2f));
                viewHolder.skuCodeTV.setVisibility(View.VISIBLE);
            } else {
                viewHolder.skuCodeTV.setVisibility(View.INVISIBLE);
            }
            //已拣商品数
            if (itemData.skuRealCount == itemData.skuCount) {
                viewHolder.pickedGoodsNumTV.setTextColor(context.getResources().getColor(com.jd.appbase.R.color.color_green_47B34F));
            } else {
                viewHolder.pickedGoodsNumTV.setTextColor(context.getResources().getColor(com.jd.appbase.R.color.txt_color_red));
            }
            viewHolder.pickedGoodsNumTV.setText("已拣" + itemData.skuRealCount + "件");
            //下单商品数
            viewHolder.placeOrderGoodsNumTV.setText("下单" + itemData.skuCount + "件");
            //图片点击查看大图
            viewHolder.goodsIconIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.sortingGoodsImage(position);
                    }
                }
            });
            // 退货品
            if (!TextUtils.isEmpty(itemData.backWeight) || (null != itemData.skuCodeDTOList && itemData.skuCodeDTOList.size() > 0)) {
                viewHolder.backParentView.setVisibility(View.VISIBLE);
                //商品码列表
                if (null != itemData.skuCodeDTOList && itemData.skuCodeDTOList.size() > 0) {
                    viewHolder.skuCodeListLL.setVisibility(View.VISIBLE);
                    // A new adapter is built on every bind from the item's code list.
                    CombineBackCodeAdapter codeAdapter = new CombineBackCodeAdapter(itemData.skuCodeDTOList);
                    viewHolder.backCodeLV.setAdapter(codeAdapter);
                } else {
                    viewHolder.skuCodeListLL.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(itemData.backWeight)) {
                    viewHolder.backWeightPriceLL.setVisibility(View.VISIBLE);
                    // Fills the string resource with the back weight and back price in that order.
                    viewHolder.backWeightPriceTV.setText(context.getResources().getString(com.zt.common.res.R.string.combine_back_weight_price, itemData.backWeight, itemData.backPrice));
                } else {
                    viewHolder.backWeightPriceLL.setVisibility(View.GONE);
                }
            } else {
                viewHolder.backParentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return null == data ? 0 : data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsIconIV;//商品图
        TextView goodsNameTV;//商品名称
        TextView pickedGoodsNumTV;//已拣数量
        TextView placeOrderGoodsNumTV;//下单数量
        TextView upcNoTV;//upc码
        TextView skuCodeTV;// sku码
        View combineProductLL;//组合品相关信息
        TextView combineCountTv;  // 组合品数量按钮
        TextView combineFlag;  // 组合品/多规格品标识
        View backParentView;  // 退货品容器
        View skuCodeListLL;  // 商品码容器,内有listView
        MyListView backCodeLV; //商品码列表
        View backWeightPriceLL;  // 退货称重/金额 容器
        TextView backWeightPriceTV; // 退货称重/金额  文字

        public MyViewHolder(View itemView) {
            super(itemView);
            goodsIconIV = itemView.findViewById(R.id.goodsIconIV);
            goodsNameTV = itemView.findViewById(R.id.goodsNameTV);
            pickedGoodsNumTV = itemView.findViewById(R.id.pickedGoodsNumTV);
            placeOrderGoodsNumTV = itemView.findViewById(R.id.placeOrderGoodsNumTV);
            upcNoTV = itemView.findViewById(R.id.upcNoTV);
            skuCodeTV = itemView.findViewById(R.id.skuCodeTV);
            combineProductLL = itemView.findViewById(R.id.combineProductLL);
            combineCountTv = itemView.findViewById(R.id.combineCountTv);
            combineFlag = itemView.findViewById(R.id.combineFlag);
            backParentView = itemView.findViewById(R.id.backParentView);
            skuCodeListLL = itemView.findViewById(R.id.skuCodeListLL);
            backCodeLV = itemView.findViewById(R.id.backCodeLV);
            backWeightPriceLL = itemView.findViewById(R.id.backWeightPriceLL);
            backWeightPriceTV = itemView.findViewById(R.id.backWeightPriceTV);
            // Height wraps content while width is set to the screen width, so each row spans the
            // screen.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //子view宽度设为屏幕宽度
            params.width = ScreenUtils.getScreenWidth();
            itemView.setLayoutParams(params);
        }
    }
}
