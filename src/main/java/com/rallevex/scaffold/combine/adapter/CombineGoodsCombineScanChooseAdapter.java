/*
 * Lists CombineDetailSkuInfo entries matched by a combine scan, one row each with name, UPC and
 * real count, using the same row layout as the other goods-choose lists. No click handler is set
 * on the rows here, so any choice has to be read by the hosting list, for example through getItem.
 */
package com.rallevex.scaffold.combine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

import com.rallevex.scaffold.combine.entity.CombineDetailSkuInfo;

import java.util.List;

/**
 * 合流扫码匹配到多个商品时的选择列表
 */
public class CombineGoodsCombineScanChooseAdapter extends BaseAdapter {
    private List<CombineDetailSkuInfo> skuList;

    public CombineGoodsCombineScanChooseAdapter(List<CombineDetailSkuInfo> skuList) {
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
        CombineDetailSkuInfo skuInfo = skuList.get(position);
        ((TextView) convertView.findViewById(R.id.goodsNameTv)).setText(skuInfo.skuName);
        ((TextView) convertView.findViewById(R.id.upcNoTv)).setText(skuInfo.upcCode);
        ((TextView) convertView.findViewById(R.id.goodsCountTv)).setText("x" + skuInfo.skuRealCount);
        return convertView;
    }
}
