/*
 * Lists the SKUs that a scan matched, one row each with name, UPC and quantity, and hands the
 * tapped row's SkuInfo to a CombineMyListener. The list is fixed at construction, and this class
 * has no method to refresh it.
 */
package com.rallevex.scaffold.combine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

import com.rallevex.scaffold.combine.entity.SkuInfo;
import com.rallevex.scaffold.combine.lisenter.CombineMyListener;

import java.util.List;

/**
 * 扫码匹配到多个商品时的选择列表，点击一行把该商品交给监听
 */
public class CombineGoodsChooseAdapter extends BaseAdapter {
    private List<SkuInfo> skuList;
    private CombineMyListener myListener;

    public CombineGoodsChooseAdapter(List<SkuInfo> skuList, CombineMyListener listener) {
        this.skuList = skuList;
        this.myListener = listener;
    }

    @Override
    public int getCount() {
        return skuList != null ? skuList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Has no null guard, unlike getCount, so callers must keep positions within getCount.
        return skuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates a new one only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combine_goods_choose, parent, false);
        }
        // Final so the click handler below keeps the SKU of this position.
        final SkuInfo skuInfo = skuList.get(position);
        ((TextView) convertView.findViewById(R.id.goodsNameTv)).setText(skuInfo.skuName);
        ((TextView) convertView.findViewById(R.id.upcNoTv)).setText(skuInfo.upcCode);
        ((TextView) convertView.findViewById(R.id.goodsCountTv)).setText("x" + skuInfo.skuNum);
        // The handler is set again on every call because a reused row would otherwise keep the
        // handler, and the SKU, of the position it last showed; with a null listener taps do
        // nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myListener != null) {
                    myListener.onHandle(skuInfo);
                }
            }
        });
        return convertView;
    }
}
