/*
 * Presents a list of SKU category strings by delegating to SkuTypeAdapter, always passing null as
 * the third constructor argument.
 */
package cn.rallevex.scaffold.pickorderstore.adapter;

import android.content.Context;

import cn.rallevex.scaffold.adapter.SkuTypeAdapter;

import java.util.List;

/**
 * 订单详情头部的商品品类网格，不在列表行内（没有所在行的列表适配器）
 */
public class SkuTypeCommonAdapter extends SkuTypeAdapter {

    public SkuTypeCommonAdapter(Context context, List<String> skuCategories) {
        super(context, skuCategories, null);
    }
}
