/*
 * Lists the SKUs that make up a combined product, each with image, name, UPC, price and count.
 * Prices are held in cents and shown in yuan with two decimals. The list and the order id are
 * stored at construction, and this class has no method to refresh them.
 */
package com.rallevex.scaffold.combine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.CombineSku;

import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.List;

/**
 * 组合商品明细列表：每行商品图、名称、条码、单价（分转元）和数量
 */
public class CombineSkuDialogAdapter extends BaseAdapter {
    private List<CombineSku> skuList;
    private String orderId;

    public CombineSkuDialogAdapter(List<CombineSku> skuList, String orderId) {
        this.skuList = skuList;
        this.orderId = orderId;
    }

    @Override
    public int getCount() {
        return skuList != null ? skuList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return skuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates a row only when no recycled row is given.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combine_sku_dialog, parent, false);
        }
        CombineSku sku = skuList.get(position);
        // A null entry leaves the row as it was inflated or last bound.
        if (sku != null) {
            GlideImageLoader.getInstance().displayImage(sku.iconUrl, R.mipmap.ic_default_goods_img, (ImageView) convertView.findViewById(R.id.goodsIconIv), 0);
            ((TextView) convertView.findViewById(R.id.goodsNameTv)).setText(sku.skuName);
            ((TextView) convertView.findViewById(R.id.upcNoTv)).setText(sku.upcCode);
            ((TextView) convertView.findViewById(R.id.goodsPriceTv)).setText("¥ " + String.format("%.2f", Double.valueOf(sku.skuPrice) / 100));
            ((TextView) convertView.findViewById(R.id.goodsCountTv)).setText("x" + sku.skuCount);
        }
        return convertView;
    }
}
