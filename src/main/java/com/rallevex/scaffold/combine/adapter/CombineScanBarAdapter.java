/*
 * Lists the component SKUs of a combined product found by a PDA scan, one row each with name, UPC
 * and count, using the shared goods-choose row layout. The rows are for display only, and no click
 * handling is set here.
 */
package com.rallevex.scaffold.combine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.CombineSku;

import java.util.List;

/**
 * PDA扫码组合商品：组合品及其组成商品列表
 */
public class CombineScanBarAdapter extends BaseAdapter {
    /**
     * Used as passed in; nothing in this class refreshes it.
     */
    private List<CombineSku> skuList;

    public CombineScanBarAdapter(List<CombineSku> skuList) {
        this.skuList = skuList;
    }

    @Override
    public int getCount() {
        return skuList != null ? skuList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unguarded, so positions must come from within getCount.
        return skuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled row is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combine_goods_choose, parent, false);
        }
        // Entries must be non-null, since their fields are read directly; the count shows as, for
        // example, "x2".
        CombineSku sku = skuList.get(position);
        ((TextView) convertView.findViewById(R.id.goodsNameTv)).setText(sku.skuName);
        ((TextView) convertView.findViewById(R.id.upcNoTv)).setText(sku.upcCode);
        ((TextView) convertView.findViewById(R.id.goodsCountTv)).setText("x" + sku.skuCount);
        return convertView;
    }
}
